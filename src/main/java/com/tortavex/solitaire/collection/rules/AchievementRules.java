/*
 * Supplies rules to RuleSet.evaluate according to the variant the GameCollection reports. Classic,
 * spider and freecell each have eight rules with the same type and threshold pattern but their own
 * keys. On every move it writes the single finishRule key. The game must be a GameCollection,
 * since getRules casts it on each call.
 */
package com.tortavex.solitaire.collection.rules;

import com.tortavex.solitaire.collection.GameCollection;
import com.zalrovel.core.BaseGame;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.stats.MoveListener;
import com.zalrovel.stats.Rule;
import com.zalrovel.stats.RuleSet;

import java.util.HashMap;
import java.util.Map;

public class AchievementRules extends RuleSet implements MoveListener {
    private static final Rule[] classicRules = {
            new Rule("CgkIqcjHwdIIEAIQBg", 1, 1),
            new Rule("CgkIqcjHwdIIEAIQBw", 13, 2),
            new Rule("CgkIqcjHwdIIEAIQCQ", 1, 10, true),
            new Rule("CgkIqcjHwdIIEAIQCg", 13, 3),
            new Rule("CgkIqcjHwdIIEAIQCw", 1, 100, true),
            new Rule("CgkIqcjHwdIIEAIQDA", 0, 1000, true),
            new Rule("CgkIqcjHwdIIEAIQDQ", 1, 500, true),
            new Rule("CgkIqcjHwdIIEAIQDg", 0, 5000, true),
    };
    private static final Rule[] spiderRules = {
            new Rule("CgkIqcjHwdIIEAIQDw", 1, 1),
            new Rule("CgkIqcjHwdIIEAIQEA", 13, 2),
            new Rule("CgkIqcjHwdIIEAIQEQ", 1, 10, true),
            new Rule("CgkIqcjHwdIIEAIQEg", 13, 3),
            new Rule("CgkIqcjHwdIIEAIQEw", 1, 100, true),
            new Rule("CgkIqcjHwdIIEAIQFA", 0, 1000, true),
            new Rule("CgkIqcjHwdIIEAIQFQ", 1, 500, true),
            new Rule("CgkIqcjHwdIIEAIQFg", 0, 5000, true),
    };
    private static final Rule[] freecellRules = {
            new Rule("CgkIqcjHwdIIEAIQFw", 1, 1),
            new Rule("CgkIqcjHwdIIEAIQGA", 13, 2),
            new Rule("CgkIqcjHwdIIEAIQGQ", 1, 10, true),
            new Rule("CgkIqcjHwdIIEAIQGg", 13, 3),
            new Rule("CgkIqcjHwdIIEAIQGw", 1, 100, true),
            new Rule("CgkIqcjHwdIIEAIQHA", 0, 1000, true),
            new Rule("CgkIqcjHwdIIEAIQHQ", 1, 500, true),
            new Rule("CgkIqcjHwdIIEAIQHg", 0, 5000, true),
    };

    /**
     * Filled once in the constructor; only these three variant names have rule arrays.
     */
    Map<String, Rule[]> rulesByGame = new HashMap<>();
    /**
     * Type 3 and not hidden, so writeTo posts 0 for its key.
     */
    Rule finishRule = new Rule("CgkIqcjHwdIIEAIQCA", 3, 1);
    BaseGame game;

    public AchievementRules(BaseGame game) {
        this.game = game;
        rulesByGame.put("classic", classicRules);
        rulesByGame.put("spider", spiderRules);
        rulesByGame.put("freecell", freecellRules);
    }

    @Override
    public void onMove(int moves, Analytics analytics) {
        // The move count is ignored, so each call posts the same value.
        finishRule.writeTo(analytics);
    }

    @Override
    protected Rule[] getRules() {
        String variant = ((GameCollection)game).getVariant();
        // An unknown or null variant gives null here, and the loop in evaluate then throws
        // NullPointerException.
        return rulesByGame.get(variant);
    }
}
