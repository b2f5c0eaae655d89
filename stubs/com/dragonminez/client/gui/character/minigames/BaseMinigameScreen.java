// Stand-in for the minigame mod's screen: runs one logic and holds the rhythm track choice.
package com.dragonminez.client.gui.character.minigames;

import com.dragonminez.common.training.MinigameEvent;
import com.dragonminez.common.training.MinigameLogic;
import net.minecraft.client.gui.screens.Screen;

import java.util.Arrays;
import java.util.List;

public class BaseMinigameScreen extends Screen {
    private final MinigameLogic logic;
    private final List<Track> tracks;
    private int trackIndex = -1;
    private int difficulty;
    private int variant;

    public record Track(String key) {
    }

    public BaseMinigameScreen(MinigameLogic logic, String... trackKeys) {
        this.logic = logic;
        tracks = Arrays.stream(trackKeys).map(Track::new).toList();
    }

    /** The player's clicks on the track, variant and difficulty buttons. */
    public void choose(int track, int variant, int difficulty) {
        selectTrack(track);
        setVariant(variant);
        setDifficulty(difficulty);
    }

    public Track selectedTrack() {
        return trackIndex < 0 ? null : tracks.get(trackIndex);
    }

    @Override
    public void tick() {
        logic.tick();
    }

    private void emit(MinigameEvent event) {
        logic.accept(event);
    }

    private void selectTrack(int index) {
        trackIndex = index;
        variant = 0;
        difficulty = 0;
    }

    private void setVariant(int variant) {
        this.variant = variant;
    }

    private void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
}
