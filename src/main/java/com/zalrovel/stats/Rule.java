/*
 * Describes one achievement condition as a key, a type code, a threshold and a hidden flag, and
 * decides whether a result meets it. RuleSet calls matches on each rule and writeTo on those that
 * pass. writeTo posts the key as an int, 1 if hidden and 0 otherwise, whatever the result.
 */
package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.d.tracking.Analytics;

public class Rule {
    public static final int TYPE_ALWAYS = 0;
    public static final int TYPE_SCORE_GTE = 6;
    public static final int TYPE_CUMU_GTE = 2;

    public static final int TYPE_MOVES_LTE = 4;
    public static final int TYPE_TIME_LTE = 5;
    public static final int TYPE_LASVEGAS_MODE = 11;
    public static final int TYPE_LASVEGAS_SCORE_GTE = 12;
    public static final int TYPE_ACES_UP_NO_STOCK = 9;
    public static final int TYPE_CARDSUP_NO_SCORE = 10;

    public static final int TYPE_WIN_STREAK_GTE = 13;
    public static final int TYPE_CUMU_INCR = 14; // cumulative incr
    public final String key;
    public final int type;
    public final long value;
    public final boolean hidden;

    public Rule(String key, int type, long value) {
        this(key, type, value, false);
    }

    public Rule(String key, int type, long value, boolean hidden) {
        this.key = key;
        this.type = type;
        this.value = value;
        this.hidden = hidden;
    }

    public boolean matches(GameProgress result, Statistics stats, Settings settings) {
        // Checks run in this order: TYPE_ALWAYS matches even unscored results, then unscored
        // results fail, then hidden rules pass, and only then does the type decide.
        if (type == TYPE_ALWAYS) return true;

        if (!result.isScored()) return false;

        if (hidden) {
            // secret
            return true;
        }

        switch (type) {
            /* score custom events */
            case TYPE_ACES_UP_NO_STOCK:
                return result.isAcesUpNoStock();
            case TYPE_CARDSUP_NO_SCORE:
                return result.isCardsUpNoScore();
            case TYPE_LASVEGAS_MODE:
                return settings.lasvegasMode;
            case TYPE_LASVEGAS_SCORE_GTE:
                if (!settings.lasvegasMode || !settings.lasvegasSum) return false;
                return result.getScore() >= value;
            case TYPE_MOVES_LTE:
                // For example, a type-4 rule with value 105 matches a scored result of 100 moves
                // and fails at 110.
                return result.getMoves() <= value;
            case TYPE_TIME_LTE:
                return result.getElapsedTime() <= value;
            case TYPE_SCORE_GTE:
                return result.getScore() >= value;
            // Reads level 0 wins, while TYPE_CUMU_GTE below reads level 1 wins.
            case TYPE_CUMU_INCR:
                return stats.getLevelStats(0).wins >= value;
            case TYPE_WIN_STREAK_GTE:
                return stats.getStreak() >= value;
            case TYPE_CUMU_GTE: // cumulative events
                return stats.getLevelStats(1).wins >= value;
            // Type codes without a case, such as 1, 3, 7 and 8, fall through to false.
            default:
                break;
        }
        return false;
    }

    public void writeTo(Analytics analytics) {
        analytics.putInt("", key, hidden ? 1 : 0);
    }
}
