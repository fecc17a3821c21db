/*
 * The key pair is picked from the GameCollection's variant at call time; a variant outside the
 * three names posts nothing.
 */
package com.tortavex.solitaire.collection.rules;

import com.tortavex.solitaire.collection.GameCollection;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.stats.ResultListener;

/**
 * Posts the score and the level 1 wins (level 0 for freecell, the only level ScoreCalculator
 * fills) to a key pair chosen by variant, and only for scored results.
 */
public class StatsReporter implements ResultListener {
    BaseGame game;

    public StatsReporter(BaseGame game) {
        this.game = game;
    }

    @Override
    public void report(GameProgress result, Settings progress, Analytics analytics) {
        // Unscored results stop here, before the variant is read.
        if (!result.isScored()) return;

        // Throws ClassCastException unless the game is a GameCollection; a null variant throws on
        // equals.
        String variant = ((GameCollection)game).getVariant();
        if (variant.equals("classic")) {
            analytics.putLong("", "CgkIqcjHwdIIEAIQAA", result.getScore());
            analytics.putLong("", "CgkIqcjHwdIIEAIQAQ", game.getStatsStore().getLevelStats(1).wins);
        } else if (variant.equals("spider")) {
            analytics.putLong("", "CgkIqcjHwdIIEAIQAg", result.getScore());
            analytics.putLong("", "CgkIqcjHwdIIEAIQAw", game.getStatsStore().getLevelStats(1).wins);
        } else if (variant.equals("freecell")) {
            analytics.putLong("", "CgkIqcjHwdIIEAIQBA", result.getScore());
            analytics.putLong("", "CgkIqcjHwdIIEAIQBQ", game.getStatsStore().getLevelStats(0).wins);
        }
    }
}
