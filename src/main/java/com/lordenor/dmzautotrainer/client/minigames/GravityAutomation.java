/*
 * Decides each tick whether to flap in the gravity minigame by simulating the pod ahead for up to
 * 70 ticks. decide runs a Planner for each safety margin in MARGINS. Each Planner searches
 * flap-or-not choices depth-first with memoization and reports its first move and how many ticks
 * it survives. tick taps key 4 when the chosen first move is a flap.
 */
package com.lordenor.dmzautotrainer.client.minigames;

import com.dragonminez.common.config.TrainingConfig;
import com.dragonminez.common.training.GravityLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GravityAutomation {

    static final int HORIZON = 70;
    /**
     * Vertical clearance demanded around pillars, tried from widest to none.
     */
    private static final double[] MARGINS = {2.0, 1.0, 0.0};

    public static void tick(GravityLogic gravity, InputSink sink) {
        if (gravity.isFinished()) {
            return;
        }

        if (decide(gravity)) {
            sink.tap(4, 0.0F);
        }
    }

    /**
     * Returns the first move of the first margin whose plan survives the full horizon. Otherwise
     * it returns the move of the longest-surviving plan, and on ties the earlier, wider margin
     * wins.
     */
    static boolean decide(GravityLogic gravity) {
        boolean bestFlap = false;
        int bestDepth = -1;

        for (double margin : MARGINS) {
            Planner planner = new Planner(gravity, margin);
            planner.plan();

            if (planner.depth >= HORIZON) {
                return planner.flap;
            }

            if (planner.depth > bestDepth) {
                bestDepth = planner.depth;
                bestFlap = planner.flap;
            }
        }

        return bestFlap;
    }

    private static final class Planner {
        private final double gravity;
        private final double flapVelocity;
        private final double maxFall;
        private final double scroll;
        private final double groundTop = 158.0;
        private final double margin;
        private final double startY;
        private final double startVelocity;
        private final double startPodWorldX;
        private final List<GravityLogic.Pillar> pillars = new ArrayList<>();
        private final Map<Integer, Integer> memo = new HashMap<>();

        boolean flap;
        int depth;

        Planner(GravityLogic logic, double margin) {
            TrainingConfig.GravityConfig cfg = logic.cfg();
            gravity = cfg.getGravityAcceleration();
            flapVelocity = cfg.getFlapVelocity();
            maxFall = cfg.getMaxFallSpeed();
            scroll = logic.scrollSpeed();
            this.margin = margin;
            startY = logic.podY();
            startVelocity = logic.velocity();
            // The pod's world x is taken as worldX plus 120.
            startPodWorldX = logic.worldX() + 120.0;

            // Keeps only unhit pillars from 60 behind the pod to 60 past where it reaches in
            // HORIZON ticks. With scroll 2 that is start minus 60 to start plus 200.
            double from = startPodWorldX - 60.0;
            double to = startPodWorldX + HORIZON * scroll + 60.0;

            for (GravityLogic.Pillar pillar : logic.pillars()) {
                if (!pillar.hit && pillar.x >= from && pillar.x <= to) {
                    pillars.add(pillar);
                }
            }
        }

        /**
         * Both first moves are tried, heuristic choice first; on equal depth the heuristic choice
         * is kept.
         */
        void plan() {
            boolean flapFirst = prefersFlap(0, startY, startVelocity);
            int first = reached(0, startY, startVelocity, flapFirst);
            int second = reached(0, startY, startVelocity, !flapFirst);

            if (second > first) {
                flap = !flapFirst;
                depth = second;
            } else {
                flap = flapFirst;
                depth = first;
            }
        }

        /**
         * Simulates one tick and returns how many steps the pod survives. A flap replaces velocity
         * with -flapVelocity, then gravity is added and capped at maxFall. Hitting the ceiling at
         * 8 pins y and cancels upward speed. The pod's bottom (y+8) passing 158, or a pillar hit
         * at the next x, ends the run at this step.
         */
        private int reached(int step, double y, double velocity, boolean doFlap) {
            double v = doFlap ? -flapVelocity : velocity;
            v = Math.min(maxFall, v + gravity);
            y += v;

            if (y < 8.0) {
                y = 8.0;
                v = Math.max(0.0, v);
            }

            if (y + 8.0 > groundTop) {
                return step;
            }

            if (collides(startPodWorldX + (step + 1) * scroll, y)) {
                return step;
            }

            return search(step + 1, y, v);
        }

        /**
         * Returns the deepest step reachable from this state, capped at HORIZON.
         */
        private int search(int step, double y, double velocity) {
            if (step >= HORIZON) {
                return HORIZON;
            }

            // Packs step, quantized height and quantized velocity into one memo key
            int key = (step << 18)
                    | (Math.min(1023, (int) Math.round(y * 4.0)) << 8)
                    | (Math.max(0, Math.min(255, (int) Math.round(velocity * 10.0) + 128)));

            // Example: step 3, y 50.3, velocity -1.5 gives height 201 and velocity 113. Nearby
            // states share one entry, and heights above 255.75 all map to 1023.
            Integer known = memo.get(key);

            if (known != null) {
                return known;
            }

            boolean flapFirst = prefersFlap(step, y, velocity);
            int best = reached(step, y, velocity, flapFirst);

            // The other move is explored only when the preferred one falls short of the horizon.
            if (best < HORIZON) {
                best = Math.max(best, reached(step, y, velocity, !flapFirst));
            }

            memo.put(key, best);
            return best;
        }

        /**
         * Targets the gap centre of the nearest pillar whose x plus 28 is not behind the pod, or
         * 79 with none. It flaps when next tick's y would be more than 10 past the target; larger
         * y is lower, toward the ground at 158.
         */
        private boolean prefersFlap(int step, double y, double velocity) {
            double podWorldX = startPodWorldX + step * scroll;
            GravityLogic.Pillar next = null;
            double reach = 28.0;

            for (GravityLogic.Pillar pillar : pillars) {
                if (pillar.x + reach >= podWorldX && (next == null || pillar.x < next.x)) {
                    next = pillar;
                }
            }

            double target = next == null ? 79.0 : next.gapCenter;
            double predicted = y + Math.min(maxFall, velocity + gravity);
            return predicted > target + 10.0;
        }

        /**
         * Ignores pillars more than 60 away; with a margin, also tests y shifted up and down by
         * it.
         */
        private boolean collides(double podWorldX, double y) {
            for (GravityLogic.Pillar pillar : pillars) {
                if (Math.abs(pillar.x - podWorldX) > 60.0) {
                    continue;
                }

                if (GravityLogic.collides(pillar, podWorldX, y)) {
                    return true;
                }

                if (margin > 0.0
                        && (GravityLogic.collides(pillar, podWorldX, y - margin)
                        || GravityLogic.collides(pillar, podWorldX, y + margin))) {
                    return true;
                }
            }

            return false;
        }
    }
}
