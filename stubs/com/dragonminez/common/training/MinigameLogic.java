// Stand-in for the minigame mod's base logic: held keys, a tick count, and the end of the game.
package com.dragonminez.common.training;

public abstract class MinigameLogic {
    private final boolean[] held = new boolean[16];
    private int ticks;
    protected boolean finished;

    public int tickCount() {
        return ticks;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isInputHeld(int key) {
        return held[key];
    }

    public void accept(MinigameEvent event) {
        if (event.key() >= 0) {
            held[event.key()] = event.down();
        }
        onInput(event);
    }

    public void tick() {
        if (!finished) {
            step();
            ticks++;
        }
    }

    protected void onInput(MinigameEvent event) {
    }

    protected abstract void step();
}
