package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;

/**
 * Pairs a player with a game result. Both fields are set only in the constructor and have no
 * setters.
 */
public class RankEntry {
    private GameProgress result;
    private Fighter progress;

    public GameProgress getResult() {
        return result;
    }

    public Fighter getProgress() {
        return progress;
    }

    public RankEntry(Fighter progress, GameProgress result) {
        this.result = result;
        this.progress = progress;
    }
}
