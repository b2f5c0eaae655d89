// Stand-in for the minigame mod's gravity game: flap a falling pod through the gaps of passing pillars.
package com.dragonminez.common.training;

import com.dragonminez.common.config.TrainingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GravityLogic extends MinigameLogic {
    private final TrainingConfig.GravityConfig cfg = new TrainingConfig.GravityConfig();
    private final List<Pillar> pillars = new ArrayList<>();
    private double podY = 79.0;
    private double velocity;
    private double worldX;

    public static class Pillar {
        public final double x;
        public final double gapCenter;
        public boolean hit;

        Pillar(double x, double gapCenter) {
            this.x = x;
            this.gapCenter = gapCenter;
        }
    }

    public GravityLogic(long seed) {
        Random random = new Random(seed);
        for (int i = 0; i < 20; i++) {
            pillars.add(new Pillar(300.0 + 100.0 * i, 45.0 + random.nextInt(76)));
        }
    }

    /** Within 28 across, a pod 16 high touches a pillar unless it lies inside the 52 high gap. */
    public static boolean collides(Pillar pillar, double podWorldX, double y) {
        return Math.abs(pillar.x - podWorldX) < 28.0 && Math.abs(y - pillar.gapCenter) > 18.0;
    }

    public TrainingConfig.GravityConfig cfg() {
        return cfg;
    }

    public double scrollSpeed() {
        return 1.6;
    }

    public double podY() {
        return podY;
    }

    public double velocity() {
        return velocity;
    }

    public double worldX() {
        return worldX;
    }

    public List<Pillar> pillars() {
        return pillars;
    }

    @Override
    protected void onInput(MinigameEvent event) {
        if (event.key() == 4 && event.down()) {
            velocity = -cfg.getFlapVelocity();
        }
    }

    @Override
    protected void step() {
        velocity = Math.min(cfg.getMaxFallSpeed(), velocity + cfg.getGravityAcceleration());
        podY += velocity;
        if (podY < 8.0) {
            podY = 8.0;
            velocity = Math.max(0.0, velocity);
        }
        worldX += scrollSpeed();
        double podWorldX = worldX + 120.0;
        for (Pillar pillar : pillars) {
            pillar.hit |= collides(pillar, podWorldX, podY);
        }
        finished = podY + 8.0 > 158.0 || podWorldX > pillars.get(pillars.size() - 1).x + 28.0;
    }
}
