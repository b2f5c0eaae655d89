package com.lordenor.dmzautotrainer;

import com.dragonminez.client.gui.character.minigames.BaseMinigameScreen;
import com.dragonminez.common.training.GravityLogic;
import com.dragonminez.common.training.KiControlLogic;
import com.dragonminez.common.training.MemoryLogic;
import com.dragonminez.common.training.MinigameEvent;
import com.dragonminez.common.training.MinigameLogic;
import com.dragonminez.common.training.RhythmLogic;
import com.lordenor.dmzautotrainer.client.DMZAutoTrainerClient;
import com.lordenor.dmzautotrainer.client.autotrainer.RhythmSelection;
import com.lordenor.dmzautotrainer.client.autotrainer.ScreenInputSink;
import com.lordenor.dmzautotrainer.client.minigames.ControlAutomation;
import com.lordenor.dmzautotrainer.client.minigames.InputSink;
import com.lordenor.dmzautotrainer.client.minigames.MemoryAutomation;
import com.lordenor.dmzautotrainer.client.minigames.RhythmAutomation;
import example.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DMZAutoTrainerTest {
    /**
     * Relative to the working directory, like the config folder the mod writes to, so both name
     * the same file.
     */
    private static final Path CONFIG = Path.of("config", "dmzautotrainer-client.json");

    /** Records what an automation sends and hands it on to the logic, as the screen does. */
    private record RecordingSink(MinigameLogic logic, List<MinigameEvent> sent) implements InputSink {
        RecordingSink(MinigameLogic logic) {
            this(logic, new ArrayList<>());
        }

        @Override
        public void key(int key, boolean down, float frac) {
            // Stamps each event with the logic's current tick, matching what ScreenInputSink does
            // in the sink test, so the rhythm timing checks rely on it.
            MinigameEvent event = MinigameEvent.key(logic.tickCount(), down, key, frac);
            sent.add(event);
            logic.accept(event);
        }

        /**
         * Clicks are dropped, so this sink suits only the key-driven games.
         */
        @Override
        public void click(double x, double y, float frac) {
        }
    }

    @BeforeAll
    static void startMod() throws IOException {
        // Deleted first, so the following assertion shows that starting the mod wrote the default
        // file.
        Files.deleteIfExists(CONFIG);
        new DMZAutoTrainer();
    }

    @Test
    void startWritesDefaultConfigAndDisabledLeavesGamesAlone() throws IOException {
        // Gson writes compact JSON, so the default appears with no spaces around the colon.
        assertTrue(Files.readString(CONFIG).contains("\"enabled\":true"));

        Files.writeString(CONFIG, "{\"enabled\": false}");
        // Re-run so the written false takes effect; with no input, MemoryLogic(1) shows its 3-key
        // sequence for 30 ticks and then sits in TYPING at index 0 for the rest of the 200.
        DMZAutoTrainerClient.init();
        try {
            MemoryLogic memory = ExampleHost.play(new MemoryLogic(1), 200);
            assertEquals(MemoryLogic.Phase.TYPING, memory.phase());
            assertEquals(0, memory.index());
        } finally {
            // Deleting the file and re-running setup brings back the enabled default for the later
            // tests, which share the one handler.
            Files.delete(CONFIG);
            DMZAutoTrainerClient.init();
        }
    }

    @Test
    void gravityPassesEveryPillar() {
        // Seed 3, and 2000 ticks is more than enough: the pod's world x starts at 120 and gains
        // 1.6 a tick, and the last pillar sits at 2200, so the game ends past 2228 after 1318
        // ticks.
        GravityLogic gravity = ExampleHost.play(new GravityLogic(3), 2000);

        assertTrue(gravity.isFinished());
        // Hitting the ground also ends the game, so this checks that the game ended by passing the
        // pillars: the pod's bottom edge, podY + 8, stayed within 158.
        assertTrue(gravity.podY() + 8.0 <= 158.0);
        assertTrue(gravity.pillars().stream().noneMatch(pillar -> pillar.hit));
    }

    @Test
    void kiControlKeepsTheOrbInTheBar() {
        KiControlLogic control = ExampleHost.play(new KiControlLogic(3), 1000);

        // The game lasts 600 ticks, so 540 means the orb was inside the 40-high bar for at least
        // 90% of them.
        assertTrue(control.ticksInside() >= 540);
    }

    @Test
    void memoryTypesEveryRound() {
        MemoryLogic memory = ExampleHost.play(new MemoryLogic(3), 1000);

        // Rounds use sequences of 3, 4, 5 and 6 keys, and the fourth completed round sets
        // finished, so 4 is the full count.
        assertEquals(4, memory.rounds());
    }

    @Test
    void rhythmHitsEveryNote() {
        // The first assertion makes sure this seed produces at least one held note, so hold
        // handling is exercised, not just taps.
        RhythmLogic rhythm = ExampleHost.play(new RhythmLogic(3, 24), 1000);

        assertTrue(rhythm.notes().stream().anyMatch(note -> note.lengthMs > 0));
        assertTrue(rhythm.notes().stream().allMatch(note -> note.state == RhythmLogic.NoteState.HIT));
    }

    @Test
    void rhythmChoiceCarriedToNewScreen() {
        // Track 1 of TRACKS is "storm"; the expected Choice below lists 3 then 2, the reverse of
        // the variant-then-difficulty order passed to choose.
        BaseMinigameScreen chosen = new BaseMinigameScreen(new RhythmLogic(1, 8), ExampleHost.TRACKS);
        chosen.choose(1, 2, 3);
        // Opening ticks once, so the handler captures this screen's choice; opening next then
        // restores that choice before capturing it again.
        ExampleHost.open(chosen);
        BaseMinigameScreen next = new BaseMinigameScreen(new RhythmLogic(2, 8), ExampleHost.TRACKS);
        ExampleHost.open(next);
        RhythmSelection.Choice carried = new RhythmSelection.Choice("storm", 3, 2);
        assertEquals(carried, RhythmSelection.capture(next));

        // A track key that is not among the screen's tracks is refused, and restore reports false.
        assertFalse(RhythmSelection.restore(next, new RhythmSelection.Choice("missing", 1, 1)));
        carried = new RhythmSelection.Choice("storm", 0, 1);
        assertTrue(RhythmSelection.restore(next, carried));
        assertEquals(carried, RhythmSelection.capture(next));
    }

    @Test
    void inputReachesTheLogicStampedWithItsTick() {
        List<MinigameEvent> received = new ArrayList<>();
        // A bare logic that records each input and has no game step, so only the sink's forwarding
        // is observed.
        MinigameLogic logic = new MinigameLogic() {
            @Override
            protected void onInput(MinigameEvent event) {
                received.add(event);
            }

            @Override
            protected void step() {
            }
        };
        // Two ticks first, so the stamp of 2 shows the sink reads the logic's current count, not a
        // stored or zero value.
        logic.tick();
        logic.tick();
        ScreenInputSink sink = new ScreenInputSink(new BaseMinigameScreen(logic));
        sink.attach(logic);

        sink.key(2, true, 0.5F);
        sink.click(10.0, 20.0, 0.25F);

        assertEquals(List.of(MinigameEvent.key(2, true, 2, 0.5F), MinigameEvent.click(2, 10.0, 20.0, 0.25F)), received);
        // Key 99 is past the logic's held keys, so the logic throws inside the screen's emit.
        assertThrows(RuntimeException.class, () -> sink.key(99, true, 0.0F));
    }

    @Test
    void rhythmReleasesWhileRestingAndHoldsEndWithinTheTick() {
        // isResting is forced true, so the automation must release the key left held by the press
        // below.
        RhythmLogic resting = new RhythmLogic(1, 0) {
            @Override
            public boolean isResting() {
                return true;
            }
        };
        resting.notes().add(new RhythmLogic.Note(0, 20, 0));
        // The press at tick 1 leaves lane 0 held; the only output expected is its release, stamped
        // at tick 1 with fraction 0.
        resting.accept(MinigameEvent.key(0, true, 1, 0.0F));
        RecordingSink sink = new RecordingSink(resting);
        RhythmAutomation.tick(resting, sink);
        assertEquals(List.of(MinigameEvent.key(0, false, 1, 0.0F)), sink.sent());

        RhythmLogic rhythm = new RhythmLogic(1, 0);
        // Lane 2, starting at 0 ms and held 120 ms; the expected release at tick 2, fraction 0.4,
        // is (2 + 0.4) * 50 = 120 ms, exactly where the hold ends.
        RhythmLogic.Note hold = new RhythmLogic.Note(2, 0, 120);
        rhythm.notes().add(hold);
        sink = new RecordingSink(rhythm);
        // The automation runs before each logic tick, in the same order as the host, where the
        // handler's START tick precedes the screen tick.
        for (int i = 0; i < 3; i++) {
            RhythmAutomation.tick(rhythm, sink);
            rhythm.tick();
        }
        assertEquals(List.of(MinigameEvent.key(0, true, 2, 0.0F), MinigameEvent.key(2, false, 2, 0.4F)), sink.sent());
        assertEquals(RhythmLogic.NoteState.HIT, hold.state);
    }

    @Test
    void controlAndMemorySendNothingThatIsNotOwed() {
        KiControlLogic control = new KiControlLogic(1);
        RecordingSink sink = new RecordingSink(control);
        ControlAutomation.tick(control, sink);
        ControlAutomation.tick(control, sink);
        // Two calls with no logic tick between: the first presses key 4 at tick 0, and the second
        // sends nothing more.
        assertEquals(List.of(MinigameEvent.key(0, true, 4, 0.0F)), sink.sent());

        MemoryLogic memory = new MemoryLogic(1);
        sink = new RecordingSink(memory);
        MemoryAutomation.tick(memory, sink);
        // Memory starts in SHOWING, so no key is owed yet and none is sent.
        assertEquals(List.of(), sink.sent());
    }
}
