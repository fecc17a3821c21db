/*
 * Checks Statistics.recordGame across two wins and a loss and the hour search of HourlyStats.
 * Progress and time preferences are cleared first so the counts start at zero, and
 * RecordingAnalytics collects the leaderboard and achievement calls as strings to check.
 */
package com.zalrovel.assets.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrovel.core.MainGame;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTest {

    /**
     * Builds the finished-round progress that recordGame reads: the score and whether the game was
     * won.
     */
    static GameProgress result(int score, boolean won) {
        GameProgress progress = new GameProgress();
        progress.setScore(score);
        progress.setScored(won);
        return progress;
    }

    @Test
    public void winsThenALossKeepStreakTopTenCoinsAndPostLeaderboards() {
        GdxTestSupport.start();
        List<String> calls = new ArrayList<String>();
        MainGame game = new MainGame(null, null, RecordingAnalytics.create(calls, ""));
        game.getPreferences().getProgressPreferences().clear();
        game.getPreferences().getTimeslicePreferences().clear();
        Statistics stats = game.getStatsStore();
        Settings settings = Settings.getInstance().copy();
        // With threeCards off the games are filed under level 0, and level 1 stays untouched.
        settings.threeCards = false;

        stats.recordGame(result(300, true), settings, game);
        stats.recordGame(result(500, true), settings, game);
        assertEquals(2, stats.getStreak());
        // The loss resets the streak of 2 to 0.
        stats.recordGame(result(900, false), settings, game);

        assertEquals(0, stats.getStreak());
        LevelStats level = stats.getLevelStats(0);
        assertEquals(3, level.played);
        assertEquals(2, level.wins);
        // The loss scored 900 but the top score stays 500, so only won games set it.
        assertEquals(500, level.topScore);
        assertEquals(0, stats.getLevelStats(1).played);
        // The history always has 10 slots, with the won scores first from highest to lowest.
        assertEquals(10, stats.getHistory(0).size());
        assertEquals(500, stats.getHistory(0).get(0).score);
        assertEquals(300, stats.getHistory(0).get(1).score);
        // The 900 loss adds no coins; 3 and 5 match the two winning scores in hundreds.
        assertEquals(3 + 5, stats.getCoinBank().coins);
        // ResultReporter's one-card score and win count, DefaultRules' first-win achievement.
        assertTrue(calls.contains("CgkI8emAnt4KEAIQBQ=500"));
        assertTrue(calls.contains("CgkI8emAnt4KEAIQBw=2"));
        assertTrue(calls.contains("CgkI8emAnt4KEAIQAQ=0"));
    }

    @Test
    public void peakHourIsTheBusiestHourEvenMidnight() {
        HourlyStats hours = new HourlyStats();
        // With every count zero the peak hour is 20.
        assertEquals(20, hours.peakHour());
        hours.hourCounts[0] = 3;
        hours.hourCounts[9] = 2;
        // Hour 0 with 3 games beats hour 9 with 2, so midnight counts like any other hour and is
        // not read as "none".
        assertEquals(0, hours.peakHour());
    }
}
