/*
 * During the typing phase, taps one key per tick for the current sequence element: key 5 plus the
 * element, so element 2 maps to key 7.
 */
package com.lordenor.dmzautotrainer.client.minigames;

import com.dragonminez.common.training.MemoryLogic;

public class MemoryAutomation {

    public static void tick(MemoryLogic memory, InputSink sink) {
        if (memory.isFinished() || memory.phase() != MemoryLogic.Phase.TYPING) {
            return;
        }

        int[] sequence = memory.sequence();
        int index = memory.index();

        if (index >= sequence.length) {
            return;
        }

        sink.tap(5 + sequence[index], 0.0F);
    }
}
