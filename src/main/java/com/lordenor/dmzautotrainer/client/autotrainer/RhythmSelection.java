/*
 * Saves and reapplies the track, difficulty and variant chosen on a rhythm minigame screen by
 * reflecting into the screen. capture reads the selected track's key and the difficulty and
 * variant fields into a Choice. restore looks up that key in the screen's tracks list and drives
 * the screen's own selectTrack, setVariant and setDifficulty methods through call. call finds each
 * method with findMethod, which searches the class hierarchy.
 */
package com.lordenor.dmzautotrainer.client.autotrainer;

import com.dragonminez.client.gui.character.minigames.BaseMinigameScreen;

import java.lang.reflect.Method;
import java.util.List;

public final class RhythmSelection {

    public record Choice(String trackKey, int difficulty, int variant) {
    }

    private RhythmSelection() {
    }

    public static Choice capture(BaseMinigameScreen screen) {
        Object track = Reflect.invoke(screen, "selectedTrack");
        String key = track == null ? "" : (String) Reflect.invoke(track, "key");
        return new Choice(
                key,
                (Integer) Reflect.get(screen, "difficulty"),
                (Integer) Reflect.get(screen, "variant")
        );
    }

    public static boolean restore(BaseMinigameScreen screen, Choice choice) {
        List<?> tracks = (List<?>) Reflect.get(screen, "tracks");
        // Stays -1 when no listed track has the saved key; restore then returns false without
        // touching the screen.
        int wanted = -1;

        for (int i = 0; i < tracks.size(); i++) {
            if (choice.trackKey().equals(Reflect.invoke(tracks.get(i), "key"))) {
                wanted = i;
                break;
            }
        }

        if (wanted < 0) {
            return false;
        }

        // Variant and difficulty are applied after selectTrack, which runs only when the track
        // index differs.
        if (wanted != (Integer) Reflect.get(screen, "trackIndex")) {
            call(screen, "selectTrack", wanted);
        }
        call(screen, "setVariant", choice.variant());
        call(screen, "setDifficulty", choice.difficulty());

        return true;
    }

    /**
     * Boxes the int argument for Method.invoke and rethrows any reflective failure unchecked,
     * naming the method.
     */
    private static void call(Object target, String name, int value) {
        try {
            Method method = findMethod(target.getClass(), name);
            method.setAccessible(true);
            method.invoke(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to call " + name, e);
        }
    }

    /**
     * Starts at the runtime class and climbs through its superclasses, because getDeclaredMethod
     * sees only methods declared on that exact class, private ones included. The search ends with
     * NoSuchMethodException once the hierarchy is exhausted.
     */
    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        Class<?> clazz = type;

        while (clazz != null) {
            try {
                return clazz.getDeclaredMethod(name, int.class);
            } catch (NoSuchMethodException ignored) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException(name);
    }
}
