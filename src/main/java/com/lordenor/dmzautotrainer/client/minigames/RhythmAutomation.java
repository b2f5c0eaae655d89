/*
 * Plays rhythm notes in 50 ms tick windows. Each tick it releases held notes ending in the window
 * and releases lanes held with no holding note. Unless resting, it then presses pending notes that
 * start in the window.
 */
package com.lordenor.dmzautotrainer.client.minigames;

import com.dragonminez.common.training.RhythmLogic;

import java.util.ArrayList;
import java.util.List;

public class RhythmAutomation {

    public static void tick(RhythmLogic rhythm, InputSink sink) {
        if (rhythm.isFinished()) {
            return;
        }

        double now = RhythmLogic.songTimeMs(rhythm.tickCount(), 0.0F);
        double next = now + 50.0;
        List<RhythmLogic.Note> notes = new ArrayList<>(rhythm.notes());
        boolean[] holding = new boolean[4];

        // A holding note that ends after this window keeps its lane held; it is released in a
        // later tick.
        for (RhythmLogic.Note note : notes) {
            if (note.state != RhythmLogic.NoteState.HOLDING) {
                continue;
            }

            double end = note.timeMs + note.lengthMs;

            if (end < next) {
                sink.key(note.lane, false, fraction(end, now));
            } else {
                holding[note.lane] = true;
            }
        }

        for (int lane = 0; lane < 4; lane++) {
            if (rhythm.isInputHeld(lane) && !holding[lane]) {
                sink.key(lane, false, 0.0F);
            }
        }

        if (rhythm.isResting()) {
            return;
        }

        for (RhythmLogic.Note note : notes) {
            if (note.state != RhythmLogic.NoteState.PENDING) {
                continue;
            }

            // Skips notes starting beyond this window or on a lane already held.
            if (note.timeMs >= next || rhythm.isInputHeld(note.lane)) {
                continue;
            }

            float frac = fraction(note.timeMs, now);
            sink.key(note.lane, true, frac);

            // Notes with no length are tapped, pressed and released at the same instant.
            if (note.lengthMs <= 0) {
                sink.key(note.lane, false, frac);
            }
        }
    }

    /**
     * A note 20 ms into the tick gives 0.4; past times give 0, and the cap of 0.996 keeps events
     * inside this tick.
     */
    private static float fraction(double timeMs, double tickStartMs) {
        double frac = (timeMs - tickStartMs) / 50.0;
        return (float) Math.max(0.0, Math.min(0.996, frac));
    }
}
