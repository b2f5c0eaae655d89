/*
 * Each tick, drives the ki control bar toward the orb by holding or releasing key 4.
 */
package com.lordenor.dmzautotrainer.client.minigames;

import com.dragonminez.common.training.KiControlLogic;

public class ControlAutomation {

    private static final double GAIN = 0.25;

    public static void tick(KiControlLogic control, InputSink sink) {
        if (control.isFinished()) {
            return;
        }

        double center = control.barY() + control.barHeight() / 2.0;
        // The target speed is the orb's velocity plus 0.25 times the orb's offset from the bar
        // centre, capped at the max bar speed. An offset of 10 gives +2.5.
        double wanted = control.orbVelocity()
                + clamp(GAIN * (control.orbY() - center),
                -control.cfg().getMaxBarSpeed(),
                control.cfg().getMaxBarSpeed());

        boolean hold = control.barVelocity() < wanted;
        boolean held = control.isInputHeld(4);

        // Sends a key event only when the wanted hold state differs from the current one.
        if (hold != held) {
            sink.key(4, hold, 0.0F);
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
