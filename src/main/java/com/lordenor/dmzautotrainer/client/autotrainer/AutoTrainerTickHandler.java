/*
 * Each client tick, finds the open minigame screen, reads its private logic field, and hands that
 * logic with an input sink to the automation for that game's type. Three values are kept between
 * ticks: the last screen seen, a sink built for that screen, and the last rhythm track choice. The
 * choice is copied onto a fresh rhythm screen when one opens, before that screen's own choice is
 * captured. Work happens only in the START phase, only while the config is enabled, and only when
 * the open screen is a minigame screen.
 */
package com.lordenor.dmzautotrainer.client.autotrainer;

import com.dragonminez.client.gui.character.minigames.BaseMinigameScreen;
import com.dragonminez.common.training.GravityLogic;
import com.dragonminez.common.training.KiControlLogic;
import com.dragonminez.common.training.MemoryLogic;
import com.dragonminez.common.training.MinigameLogic;
import com.dragonminez.common.training.RhythmLogic;
import com.lordenor.dmzautotrainer.client.minigames.ControlAutomation;
import com.lordenor.dmzautotrainer.client.minigames.GravityAutomation;
import com.lordenor.dmzautotrainer.client.minigames.MemoryAutomation;
import com.lordenor.dmzautotrainer.client.minigames.RhythmAutomation;
import com.lordenor.dmzautotrainer.common.config.ConfigManager;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;

@OnlyIn(Dist.CLIENT)
public final class AutoTrainerTickHandler {

    private BaseMinigameScreen screen;
    private ScreenInputSink sink;
    /**
     * Stays null until a rhythm game has been ticked once, so the first rhythm screen of a session
     * gets nothing restored.
     */
    private RhythmSelection.Choice choice;

    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge posts both START and END, and only START counts, so each game tick is handled
        // once; a disabled config or any other screen leaves all three fields untouched.
        if (event.phase != TickEvent.Phase.START || !ConfigManager.client().enabled
                || !(Minecraft.getInstance().screen instanceof BaseMinigameScreen current)) {
            return;
        }

        // Reflect throws a RuntimeException if no field of this name exists anywhere on the
        // screen's class chain, and the exception is not caught here.
        MinigameLogic logic = (MinigameLogic) Reflect.get(current, "logic");

        // A new rhythm screen gets the last choice before its own is captured.
        if (current != screen) {
            screen = current;
            // The sink is rebuilt for each new screen because its input goes out through that
            // screen.
            sink = new ScreenInputSink(current);

            if (logic instanceof RhythmLogic && choice != null) {
                RhythmSelection.restore(current, choice);
            }
        }

        // Re-attached on every tick with the logic just read, so the sink always targets the
        // object the screen currently holds.
        sink.attach(logic);

        // The four games are exclusive branches; a logic of any other type gets the sink attached
        // but receives no input.
        if (logic instanceof GravityLogic gravity) {
            GravityAutomation.tick(gravity, sink);
        } else if (logic instanceof KiControlLogic control) {
            ControlAutomation.tick(control, sink);
        } else if (logic instanceof MemoryLogic memory) {
            MemoryAutomation.tick(memory, sink);
        } else if (logic instanceof RhythmLogic rhythm) {
            // Captured on every rhythm tick, so whatever the player picks on this screen is what
            // the next rhythm screen receives.
            choice = RhythmSelection.capture(current);
            RhythmAutomation.tick(rhythm, sink);
        }
    }
}
