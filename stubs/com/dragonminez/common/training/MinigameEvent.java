// Stand-in for the minigame mod's input event: a key press or release, or a click (key -1).
package com.dragonminez.common.training;

public record MinigameEvent(int tick, boolean down, int key, double x, double y, float frac) {

    public static MinigameEvent key(int tick, boolean down, int key, float frac) {
        return new MinigameEvent(tick, down, key, 0.0, 0.0, frac);
    }

    public static MinigameEvent click(int tick, double x, double y, float frac) {
        return new MinigameEvent(tick, true, -1, x, y, frac);
    }
}
