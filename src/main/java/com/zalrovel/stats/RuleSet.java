/*
 * Gives subclasses a shared evaluate loop over getRules in array order; onMove is left to
 * subclasses through MoveListener.
 */
package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.d.tracking.Analytics;

public abstract class RuleSet implements MoveListener {
    public void evaluate(GameProgress result, Statistics stats, Settings settings, Analytics analytics) {
        // getRules must not return null, or this loop throws NullPointerException.
        for (Rule rule : getRules()) {
            if (rule.matches(result, stats, settings)) {
                rule.writeTo(analytics);
            }
        }
    }

    protected abstract Rule[] getRules();
}
