package com.zalrovel.stats;

import static org.junit.Assert.assertEquals;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.MainGame;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports one won three-card Las Vegas result three times through the game's ResultListener and
 * checks the exact key=value writes it sends to a recording analytics double. Each time the result
 * is scored, the report writes the score, the level's wins (set to 4) and the streak. An unscored
 * result writes nothing, and with lasvegasSum on one more key carries the score.
 */
public class ResultReporterTest {

    @Test
    public void keysFollowDrawModeAndVegasSum() {
        GdxTestSupport.start();
        List<String> calls = new ArrayList<String>();
        MainGame game = new MainGame(null, null, RecordingAnalytics.create(calls, ""));
        game.getStatsStore().getLevelStats(1).wins = 4;
        GameProgress won = new GameProgress();
        won.setScore(700);
        won.setScored(true);
        Settings settings = Settings.getInstance().copy();
        settings.threeCards = true;
        settings.lasvegasMode = true;
        settings.lasvegasSum = false;

        ResultListener reporter = game.getPlatformServices();
        // The first report is scored with lasvegasSum off, which gives the first three entries.
        reporter.report(won, settings, game.getBilling());
        settings.lasvegasSum = true;
        // An unscored result writes nothing, so the list goes straight from the first report's
        // three entries to the third report's four.
        won.setScored(false);
        reporter.report(won, settings, game.getBilling());
        won.setScored(true);
        reporter.report(won, settings, game.getBilling());

        // The streak is read after reporting, so the expected entries use the store's value
        // instead of a fixed number.
        int streak = game.getStatsStore().getStreak();
        assertEquals(Arrays.asList("CgkI8emAnt4KEAIQBg=700", "CgkI8emAnt4KEAIQCA=4", "CgkI8emAnt4KEAIQCQ=" + streak,
                "CgkI8emAnt4KEAIQBg=700", "CgkI8emAnt4KEAIQCA=4", "CgkI8emAnt4KEAIQCQ=" + streak,
                "CgkI8emAnt4KEAIQCg=700"), calls);
    }
}
