/*
 * Receives simulated key and click input, each timed by a fraction of the current tick.
 */
package com.lordenor.dmzautotrainer.client.minigames;

public interface InputSink {

    void key(int key, boolean down, float tickFraction);

    void click(double x, double y, float tickFraction);

    /**
     * Press and release share the same fraction.
     */
    default void tap(int key, float tickFraction) {
        key(key, true, tickFraction);
        key(key, false, tickFraction);
    }
}
