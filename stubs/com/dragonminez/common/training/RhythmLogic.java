// Stand-in for the minigame mod's rhythm game: notes in four lanes, a third of them held, and a
// rest of two seconds halfway.
package com.dragonminez.common.training;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RhythmLogic extends MinigameLogic {
    private static final double WINDOW_MS = 100.0;

    public enum NoteState {
        PENDING, HOLDING, HIT, MISSED
    }

    public static class Note {
        public final int lane;
        public final int timeMs;
        public final int lengthMs;
        public NoteState state = NoteState.PENDING;

        public Note(int lane, int timeMs, int lengthMs) {
            this.lane = lane;
            this.timeMs = timeMs;
            this.lengthMs = lengthMs;
        }
    }

    private final List<Note> notes = new ArrayList<>();

    public RhythmLogic(long seed, int noteCount) {
        Random random = new Random(seed);
        int time = 1000;
        for (int i = 0; i < noteCount; i++) {
            int length = random.nextInt(3) == 0 ? 200 + random.nextInt(400) : 0;
            notes.add(new Note(random.nextInt(4), time, length));
            time += length + 150 + random.nextInt(300) + (i == noteCount / 2 ? 2000 : 0);
        }
    }

    public static double songTimeMs(int tick, float frac) {
        return (tick + frac) * 50.0;
    }

    public List<Note> notes() {
        return notes;
    }

    public boolean isResting() {
        double now = songTimeMs(tickCount(), 0.0F);
        return notes.stream().noneMatch(note ->
                note.timeMs < now + 500.0 && note.timeMs + note.lengthMs + WINDOW_MS > now);
    }

    @Override
    protected void onInput(MinigameEvent event) {
        double time = songTimeMs(event.tick(), event.frac());
        for (Note note : notes) {
            if (note.lane == event.key() && event.down() && note.state == NoteState.PENDING
                    && Math.abs(time - note.timeMs) <= WINDOW_MS) {
                note.state = note.lengthMs > 0 ? NoteState.HOLDING : NoteState.HIT;
                return;
            }
            if (note.lane == event.key() && !event.down() && note.state == NoteState.HOLDING) {
                note.state = time >= note.timeMs + note.lengthMs - WINDOW_MS ? NoteState.HIT : NoteState.MISSED;
                return;
            }
        }
    }

    @Override
    protected void step() {
        double next = songTimeMs(tickCount() + 1, 0.0F);
        for (Note note : notes) {
            if (note.state == NoteState.PENDING && next - note.timeMs > WINDOW_MS
                    || note.state == NoteState.HOLDING && next - note.timeMs - note.lengthMs > WINDOW_MS) {
                note.state = NoteState.MISSED;
            }
        }
        finished = notes.stream().allMatch(note -> note.state == NoteState.HIT || note.state == NoteState.MISSED);
    }
}
