// Stand-in for the minigame mod's memory game: a sequence is shown, then typed back as keys 5 to 8.
package com.dragonminez.common.training;

import java.util.Random;

public class MemoryLogic extends MinigameLogic {
    public enum Phase {
        SHOWING, TYPING
    }

    private final Random random;
    private Phase phase;
    private int[] sequence;
    private int index;
    private int shown;
    private int rounds;

    public MemoryLogic(long seed) {
        random = new Random(seed);
        newRound(3);
    }

    public Phase phase() {
        return phase;
    }

    public int[] sequence() {
        return sequence;
    }

    public int index() {
        return index;
    }

    public int rounds() {
        return rounds;
    }

    private void newRound(int length) {
        sequence = random.ints(length, 0, 4).toArray();
        phase = Phase.SHOWING;
        index = 0;
        shown = 0;
    }

    @Override
    protected void onInput(MinigameEvent event) {
        if (!event.down() || phase != Phase.TYPING || finished) {
            return;
        }
        if (event.key() != 5 + sequence[index]) {
            finished = true;
        } else if (++index == sequence.length) {
            finished = ++rounds == 4;
            if (!finished) {
                newRound(sequence.length + 1);
            }
        }
    }

    @Override
    protected void step() {
        if (phase == Phase.SHOWING && ++shown >= 10 * sequence.length) {
            phase = Phase.TYPING;
        }
    }
}
