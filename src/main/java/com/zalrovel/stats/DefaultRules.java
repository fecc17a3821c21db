/*
 * Holds one fixed list of twenty-five rules for RuleSet.evaluate and, on each move, writes the key
 * of one entry. Thresholds come in tiers: move limits 105 and 95, time limits 135 and 105, and
 * scores 5000, 7000 and 10000.
 */
package com.zalrovel.stats;

import com.zalrovel.d.tracking.Analytics;

public class DefaultRules extends RuleSet implements MoveListener {
    /**
     * Hidden entries match every scored result whatever their type or value. Type codes without a
     * case in Rule.matches, such as 3, 7 and 8, match only when hidden.
     */
    private static final Rule[] rules = {
            new Rule("CgkI8emAnt4KEAIQAQ", 14, 1),
            new Rule("CgkI8emAnt4KEAIQAg", 2, 1),
            new Rule("CgkI8emAnt4KEAIQAw", 13, 2),
            new Rule("CgkI8emAnt4KEAIQBA", 3, 1),
            new Rule("CgkI8emAnt4KEAIQCw", 1, 10, true),
            new Rule("CgkI8emAnt4KEAIQDA", 13, 3),
            new Rule("CgkI8emAnt4KEAIQDQ", 1, 100, true),
            new Rule("CgkI8emAnt4KEAIQDg", 0, 1000, true),
            new Rule("CgkI8emAnt4KEAIQDw", 7, 5, true),
            new Rule("CgkI8emAnt4KEAIQEA", 8, 10, true),
            new Rule("CgkI8emAnt4KEAIQEQ", 10, 1),
            new Rule("CgkI8emAnt4KEAIQEg", 1, 500, true),
            new Rule("CgkI8emAnt4KEAIQEw", 2, 50, true),
            new Rule("CgkI8emAnt4KEAIQFA", 0, 5000, true),
            new Rule("CgkI8emAnt4KEAIQFQ", 0, 10000, true),
            new Rule("CgkI8emAnt4KEAIQFg", 4, 105),
            new Rule("CgkI8emAnt4KEAIQGQ", 4, 95),
            new Rule("CgkI8emAnt4KEAIQFw", 5, 135),
            new Rule("CgkI8emAnt4KEAIQGA", 5, 105),
            new Rule("CgkI8emAnt4KEAIQGg", 11, 1),
            new Rule("CgkI8emAnt4KEAIQGw", 6, 5000),
            new Rule("CgkI8emAnt4KEAIQHA", 6, 7000),
            new Rule("CgkI8emAnt4KEAIQHQ", 6, 10000),
            new Rule("CgkI8emAnt4KEAIQHg", 9, 1),
            new Rule("CgkI8emAnt4KEAIQHw", 12, 10000),
    };

    @Override
    public void onMove(int moves, Analytics analytics) {
        // Index 3 is the type-3 entry, which is not hidden, so this posts 0 under its key;
        // reordering the array changes which key is written.
        rules[3].writeTo(analytics);
    }

    @Override
    protected Rule[] getRules() {
        return rules;
    }
}
