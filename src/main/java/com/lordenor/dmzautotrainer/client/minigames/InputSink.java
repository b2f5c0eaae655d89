package com.lordenor.dmzautotrainer.client.minigames;

public interface InputSink {

    void key(int lane, boolean down, float tickFraction);

    void click(double x, double y, float tickFraction);

    /**
     * Press and release share one tick fraction.
     */
    default void tap(int lane, float tickFraction) {
        key(lane, true, tickFraction);
        key(lane, false, tickFraction);
    }
}
