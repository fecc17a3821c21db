/*
 * Sends a finished game's numbers to the analytics store. Unscored results write nothing.
 * Otherwise it writes the score and the stored top score under one of two key pairs, chosen by the
 * suit setting, and then the streak.
 */
package com.tortavex.solitaire.achievement;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.stats.ResultListener;

public class AchievementReporter implements ResultListener {

    BaseGame game;

    public AchievementReporter(BaseGame game) {
        this.game = game;
    }

    @Override
    public void report(GameProgress result, Settings settings, Analytics storage) {
        if (!result.isScored()) {
            return;
        }
        // Suit setting 1 reads level 0 stats and any other value reads level 1, the same split
        // DeckIndexSelector makes in levelOf.
        if (settings.getSpiderSuit() == 1) {
            storage.putLong("", "CgkIqfbg3asSEAIQAA", result.getScore());
            storage.putLong("", "CgkIqfbg3asSEAIQAQ", game.getStatsStore().getLevelStats(0).topScore);
        } else {
            storage.putLong("", "CgkIqfbg3asSEAIQGA", result.getScore());
            storage.putLong("", "CgkIqfbg3asSEAIQGQ", game.getStatsStore().getLevelStats(1).topScore);
        }

        // The streak is written after either suit branch.
        storage.putLong("", "CgkIqfbg3asSEAIQAg", game.getStatsStore().getStreak());
    }
}
