/*
 * Pairs a Fighter with a GameProgress result; both are set once in the constructor and only read
 * afterward.
 */
package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;

public class RankEntry {
    private GameProgress result;
    private Fighter player;

    public GameProgress getResult() {
        return result;
    }

    public Fighter getPlayer() {
        return player;
    }

    public RankEntry(Fighter player, GameProgress result) {
        this.result = result;
        this.player = player;
    }
}
