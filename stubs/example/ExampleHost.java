// Example host: does Forge's and Minecraft's part, and prints the outcomes of the stand-in games.
package example;

import com.dragonminez.client.gui.character.minigames.BaseMinigameScreen;
import com.dragonminez.common.training.GravityLogic;
import com.dragonminez.common.training.KiControlLogic;
import com.dragonminez.common.training.MemoryLogic;
import com.dragonminez.common.training.MinigameLogic;
import com.dragonminez.common.training.RhythmLogic;
import com.lordenor.dmzautotrainer.DMZAutoTrainer;
import com.lordenor.dmzautotrainer.client.autotrainer.RhythmSelection;
import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class ExampleHost {
    public static final String[] TRACKS = {"calm", "storm", "finale"};

    public static void main(String[] args) {
        new DMZAutoTrainer();

        GravityLogic gravity = play(new GravityLogic(7), 3000);
        System.out.printf("gravity: %d pillars passed, %d hit, pod on the ground: %b%n",
                gravity.pillars().stream().filter(p -> !p.hit && p.x + 28.0 < gravity.worldX() + 120.0).count(),
                gravity.pillars().stream().filter(p -> p.hit).count(), gravity.podY() + 8.0 > 158.0);
        KiControlLogic control = play(new KiControlLogic(7), 3000);
        System.out.printf("ki control: orb in the bar %d of 600 ticks%n", control.ticksInside());
        MemoryLogic memory = play(new MemoryLogic(7), 3000);
        System.out.printf("memory: %d of 4 rounds typed%n", memory.rounds());
        RhythmLogic rhythm = play(new RhythmLogic(7, 24), 3000);
        System.out.printf("rhythm: %d of 24 notes hit, %d missed%n",
                rhythm.notes().stream().filter(n -> n.state == RhythmLogic.NoteState.HIT).count(),
                rhythm.notes().stream().filter(n -> n.state == RhythmLogic.NoteState.MISSED).count());

        BaseMinigameScreen chosen = new BaseMinigameScreen(new RhythmLogic(8, 24), TRACKS);
        chosen.choose(2, 1, 3);
        open(chosen);
        BaseMinigameScreen next = new BaseMinigameScreen(new RhythmLogic(9, 24), TRACKS);
        open(next);
        System.out.println("next rhythm screen shows: " + RhythmSelection.capture(next));
    }

    /** Opens a screen on the logic and ticks until its game ends or maxTicks have passed. */
    public static <T extends MinigameLogic> T play(T logic, int maxTicks) {
        // Assigns the field directly, whereas real Minecraft opens a screen through setScreen,
        // which also calls the new screen's init.
        Minecraft.getInstance().screen = new BaseMinigameScreen(logic, TRACKS);
        for (int i = 0; i < maxTicks && !logic.isFinished(); i++) {
            tick();
        }
        return logic;
    }

    public static void open(BaseMinigameScreen screen) {
        Minecraft.getInstance().screen = screen;
        tick();
    }

    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Minecraft.getInstance().screen.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
