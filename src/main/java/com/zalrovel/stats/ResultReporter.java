/*
 * Posts a scored result's numbers to Analytics. The score and a win count go to one key pair when
 * threeCards is off and another when it is on. The streak is always posted, and the Las Vegas key
 * is added last.
 */
package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.d.tracking.Analytics;

public class ResultReporter implements ResultListener {
    BaseGame game;

    public ResultReporter(BaseGame game) {
        this.game = game;
    }

    @Override
    public void report(GameProgress result, Settings settings, Analytics analytics) {
        if (!result.isScored()) return;

        // With threeCards off, level 0 wins are posted; with it on, level 1 wins.
        if (!settings.threeCards) {
            analytics.putLong("", "CgkI8emAnt4KEAIQBQ", result.getScore());
            analytics.putLong("", "CgkI8emAnt4KEAIQBw", game.getStatsStore().getLevelStats(0).wins);
        } else {
            analytics.putLong("", "CgkI8emAnt4KEAIQBg", result.getScore());
            analytics.putLong("", "CgkI8emAnt4KEAIQCA", game.getStatsStore().getLevelStats(1).wins);
        }

        analytics.putLong("", "CgkI8emAnt4KEAIQCQ", game.getStatsStore().getStreak());
        // The score goes to a further key when Las Vegas mode and its cumulative sum are on.
        if (settings.lasvegasMode && settings.lasvegasSum)
            analytics.putLong("", "CgkI8emAnt4KEAIQCg", result.getScore());
    }
}
