/*
 * Records one won two-suit Spider game and checks that it lands in the level-one statistics and
 * that the expected calls reach the recording analytics list.
 */
package com.tortavex.solitaire.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.game.SpiderGame;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AchievementReporterTest {

    @Test
    public void aTwoSuitWinIsRecordedAtLevelOneAndPostedToItsKeys() {
        GdxTestSupport.start();
        List<String> calls = new ArrayList<String>();
        SpiderGame game = new SpiderGame(null, null, RecordingAnalytics.create(calls, ""));
        // Clears saved progress so that the counts start from zero.
        game.getPreferences().getProgressPreferences().clear();
        Statistics stats = game.getStatsStore();
        Settings settings = Settings.getInstance().copy();
        // The suit is set on the object that copy() returned, not on the shared Settings instance.
        settings.setSpiderSuit(2);
        GameProgress won = new GameProgress();
        won.setScore(800);
        won.setScored(true);

        stats.recordGame(won, settings, game);

        assertEquals(1, stats.getLevelStats(1).wins);
        assertEquals(0, stats.getLevelStats(0).played);
        // Two of the expected entries carry the score 800 and one carries 1.
        assertTrue(calls.contains("CgkIqfbg3asSEAIQGA=800"));
        assertTrue(calls.contains("CgkIqfbg3asSEAIQGQ=800"));
        assertTrue(calls.contains("CgkIqfbg3asSEAIQAg=1"));
    }
}
