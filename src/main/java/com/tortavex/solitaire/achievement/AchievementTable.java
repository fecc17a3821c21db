/*
 * Holds a fixed table of rules that the RuleSet base reads through getRules, and writes one entry
 * of that table to the stats store on every move.
 */
package com.tortavex.solitaire.achievement;

import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.stats.MoveListener;
import com.zalrovel.stats.Rule;
import com.zalrovel.stats.RuleSet;

public class AchievementTable extends RuleSet implements MoveListener {

    /**
     * Order matters because onMove picks an entry by position, so inserting or removing an entry
     * before the fourth one changes which rule a move writes.
     */
    private static final Rule[] achievements = {new Rule("CgkIqfbg3asSEAIQAw", 14, 1L),
        new Rule("CgkIqfbg3asSEAIQFg", 2, 1L),
        new Rule("CgkIqfbg3asSEAIQBA", 13, 2L),
        new Rule("CgkIqfbg3asSEAIQBQ", 3, 1L),
        new Rule("CgkIqfbg3asSEAIQBg", 1, 10L, true),
        new Rule("CgkIqfbg3asSEAIQBw", 13, 3L),

        new Rule("CgkIqfbg3asSEAIQCA", 1, 100L, true),
        new Rule("CgkIqfbg3asSEAIQCQ", 0, 1000L, true),
        new Rule("CgkIqfbg3asSEAIQCg", 7, 5L, true),
        new Rule("CgkIqfbg3asSEAIQCw", 8, 10L, true),
        new Rule("CgkIqfbg3asSEAIQDA", 1, 500L, true),
        new Rule("CgkIqfbg3asSEAIQFw", 2, 50L, true),
        new Rule("CgkIqfbg3asSEAIQDQ", 0, 5000L, true),
        new Rule("CgkIqfbg3asSEAIQDg", 0, 10000L, true),

        new Rule("CgkIqfbg3asSEAIQDw", 4, 105L),
        new Rule("CgkIqfbg3asSEAIQEA", 4, 95L),
        new Rule("CgkIqfbg3asSEAIQEQ", 5, 135L),
        new Rule("CgkIqfbg3asSEAIQEg", 5, 105L),

        new Rule("CgkIqfbg3asSEAIQEw", 6, 5000L),
        new Rule("CgkIqfbg3asSEAIQFA", 6, 7000L),
        new Rule("CgkIqfbg3asSEAIQFQ", 6, 10000L)
    };

    @Override
    public void onMove(int move, Analytics stats) {
        // Writes the fourth table entry on each move whatever the move value is, since the move
        // argument is not read.
        achievements[3].writeTo(stats);
    }

    @Override
    protected Rule[] getRules() {
        // Returns the shared static array itself, so every instance works from the same rules.
        return achievements;
    }
}
