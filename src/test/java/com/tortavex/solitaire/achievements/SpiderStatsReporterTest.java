/*
 * Checks the calls made to a recording analytics list. After a scored Freecell win, three entries
 * carry the score 600 or the value 1. A single onMove call on a new SpiderAchievements records
 * exactly one entry.
 */
package com.tortavex.solitaire.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.freecell.FreecellGame;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpiderStatsReporterTest {

    @Test
    public void aFreecellWinPostsScoreWinsAndStreak() {
        GdxTestSupport.start();
        List<String> calls = new ArrayList<String>();
        FreecellGame game = new FreecellGame(null, null, RecordingAnalytics.create(calls, ""));
        // Clears saved progress so that the win counts start from zero.
        game.getPreferences().getProgressPreferences().clear();
        Statistics stats = game.getStatsStore();
        GameProgress won = new GameProgress();
        won.setScore(600);
        won.setScored(true);

        // The settings are the unchanged result of copy().
        stats.recordGame(won, Settings.getInstance().copy(), game);

        assertTrue(calls.contains("CgkI3YPR7J8DEAIQEw=600"));
        assertTrue(calls.contains("CgkI3YPR7J8DEAIQFA=1"));
        assertTrue(calls.contains("CgkI3YPR7J8DEAIQFQ=1"));
    }

    @Test
    public void sharingUnlocksTheShareAchievement() {
        List<String> calls = new ArrayList<String>();
        new SpiderAchievements().onMove(0, RecordingAnalytics.create(calls, ""));
        // Compares the whole list, so any extra call fails the test.
        assertEquals(Arrays.asList("CgkI3YPR7J8DEAIQAg=0"), calls);
    }
}
