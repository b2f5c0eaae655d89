// Stand-in for the minigame mod's training settings.
package com.dragonminez.common.config;

public final class TrainingConfig {

    public static class GravityConfig {
        public double getGravityAcceleration() {
            return 0.35;
        }

        public double getFlapVelocity() {
            return 3.2;
        }

        public double getMaxFallSpeed() {
            return 5.0;
        }
    }

    public static class KiControlConfig {
        public double getMaxBarSpeed() {
            return 4.0;
        }
    }
}
