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
    public void report(GameProgress progress, Settings value, Analytics analytics) {
        // Unscored games report nothing at all, so their count and streak also go unsent.
        if (!progress.isScored()) {
            return;
        }
        analytics.putLong("", "CgkI3YPR7J8DEAIQEw", (long)progress.getScore());
        // Reads the stats for level index 1 only, whatever level was played.
        analytics.putLong("", "CgkI3YPR7J8DEAIQFA", (long)game.getStatsStore().getLevelStats(1).count);
        analytics.putLong("", "CgkI3YPR7J8DEAIQFQ", (long)game.getStatsStore().getStreak());
    }
}
