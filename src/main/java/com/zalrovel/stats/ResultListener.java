/*
 * Callback handed a GameProgress, the Settings and an Analytics target to post values to.
 */
package com.zalrovel.stats;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.d.tracking.Analytics;

public interface ResultListener {
    public void report(GameProgress result, Settings settings, Analytics analytics);
}
