package com.zalrovel.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.SolvedScoring;
import com.zalrovel.assets.textures.Statistics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks Rule.matches for several rule types against scored and unscored results with a
 * SolvedScoring statistics object. It also checks that DefaultRules.evaluate writes each matching
 * rule to a recording analytics double. JUnit makes a new instance for each test, so each test
 * gets its own settings and statistics fields.
 */
public class RuleTest {

    private final Settings settings = Settings.getInstance().copy();
    private final Statistics stats = new SolvedScoring();

    /**
     * Builds a result with the given score and move count; won sets its scored flag.
     */
    private static GameProgress result(int score, int moves, boolean won) {
        GameProgress progress = new GameProgress();
        progress.setScore(score);
        progress.setMoves(moves);
        progress.setScored(won);
        return progress;
    }

    @Test
    public void rulesMatchByTypeOnScoredResults() {
        GameProgress won = result(10000, 90, true);
        settings.lasvegasMode = true;
        settings.lasvegasSum = false;
        // 90 moves meet a limit of 95 but not a limit of 85.
        assertTrue(new Rule("k", Rule.TYPE_MOVES_LTE, 95).matches(won, stats, settings));
        assertFalse(new Rule("k", Rule.TYPE_MOVES_LTE, 85).matches(won, stats, settings));
        // With lasvegasSum off the Las Vegas score rule fails even at exactly 10000; once it is
        // on, 10000 meets the threshold of 10000.
        assertFalse(new Rule("k", Rule.TYPE_LASVEGAS_SCORE_GTE, 10000).matches(won, stats, settings));
        settings.lasvegasSum = true;
        assertTrue(new Rule("k", Rule.TYPE_LASVEGAS_SCORE_GTE, 10000).matches(won, stats, settings));

        GameProgress lost = result(10000, 90, false);
        // The unscored result fails the score rule even though 10000 is above 1, while TYPE_ALWAYS
        // still matches it.
        assertFalse(new Rule("k", Rule.TYPE_SCORE_GTE, 1, true).matches(lost, stats, settings));
        assertTrue(new Rule("k", Rule.TYPE_ALWAYS, 1000).matches(lost, stats, settings));

        // After one recorded win, the cumulative-increment rule matches at 1 but the cumulative
        // threshold rule of 1 does not.
        stats.recordResult(won, 0);
        assertTrue(new Rule("k", Rule.TYPE_CUMU_INCR, 1).matches(won, stats, settings));
        assertFalse(new Rule("k", Rule.TYPE_CUMU_GTE, 1).matches(won, stats, settings));
    }

    @Test
    public void evaluateWritesEveryMatchingRuleAndHiddenOnesAsIncrements() {
        List<String> calls = new ArrayList<String>();
        settings.lasvegasMode = false;
        // One win is recorded before evaluate, and it is the same result that is then evaluated.
        stats.recordResult(result(100, 200, true), 0);
        new DefaultRules().evaluate(result(100, 200, true), stats, settings, RecordingAnalytics.create(calls, ""));
        // Type 14 (a win at level 0) and the two time rules unlock, the nine hidden rules
        // increment; a streak of 2 (type 13) is not reached.
        assertTrue(calls.contains("CgkI8emAnt4KEAIQAQ=0"));
        assertFalse(calls.contains("CgkI8emAnt4KEAIQAw=0"));
        assertTrue(calls.contains("CgkI8emAnt4KEAIQCw=1"));
        // The exact size also shows that no other rule wrote anything.
        assertEquals(3 + 9, calls.size());
    }
}
