/*
 * Pushes three long values to Analytics under fixed keys when a game result is reported: the final
 * score, the level-0 win count and the current streak. The last two are read from the game's
 * statistics store.
 */
package com.tortavex.solitaire.achievements;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.stats.ResultListener;

public class SpiderStatsReporter implements ResultListener {
    BaseGame game;

    public SpiderStatsReporter(BaseGame game) {
        this.game = game;

    }
    @Override
    public void report(GameProgress progress, Settings settings, Analytics analytics) {
        // Returning early means an unscored result sends none of the three values.
        if (!progress.isScored()) {
            return;
        }
        analytics.putLong("", "CgkI3YPR7J8DEAIQEw", progress.getScore());
        // ScoreCalculator records every game under level 0.
        analytics.putLong("", "CgkI3YPR7J8DEAIQFA", game.getStatsStore().getLevelStats(0).wins);
        analytics.putLong("", "CgkI3YPR7J8DEAIQFQ", game.getStatsStore().getStreak());
    }
}
