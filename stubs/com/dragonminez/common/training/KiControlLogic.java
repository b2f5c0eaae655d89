// Stand-in for the minigame mod's ki control game: push a bar with key 4 to hold it on a wandering orb.
package com.dragonminez.common.training;

import com.dragonminez.common.config.TrainingConfig;

import java.util.Random;

public class KiControlLogic extends MinigameLogic {
    private final TrainingConfig.KiControlConfig cfg = new TrainingConfig.KiControlConfig();
    private final Random random;
    private double barY;
    private double barVelocity;
    private double orbY = 100.0;
    private double orbVelocity;
    private int ticksInside;

    public KiControlLogic(long seed) {
        random = new Random(seed);
    }

    public TrainingConfig.KiControlConfig cfg() {
        return cfg;
    }

    public double barY() {
        return barY;
    }

    public double barHeight() {
        return 40.0;
    }

    public double barVelocity() {
        return barVelocity;
    }

    public double orbY() {
        return orbY;
    }

    public double orbVelocity() {
        return orbVelocity;
    }

    public int ticksInside() {
        return ticksInside;
    }

    @Override
    protected void step() {
        double max = cfg.getMaxBarSpeed();
        barVelocity = Math.max(-max, Math.min(max, barVelocity + (isInputHeld(4) ? 0.5 : -0.5)));
        barY += barVelocity;
        if (tickCount() % 20 == 0) {
            orbVelocity = random.nextDouble() * 4.0 - 2.0;
        }
        orbY += orbVelocity;
        if (orbY < 0.0 || orbY > 200.0) {
            orbY = Math.max(0.0, Math.min(200.0, orbY));
            orbVelocity = -orbVelocity;
        }
        if (orbY >= barY && orbY <= barY + barHeight()) {
            ticksInside++;
        }
        finished = tickCount() + 1 >= 600;
    }
}
