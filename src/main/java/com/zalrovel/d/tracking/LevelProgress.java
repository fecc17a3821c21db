package com.zalrovel.d.tracking;

import com.zalrovel.common.AdCallback;

/**
 * The ads: select gives the ad of an index (0 interstitial, 1 banner, 2 rewarded video), show
 * shows it, isLoaded tells whether one is ready, and the callback hears a rewarded video's result.
 */
public interface LevelProgress {
    public void setCallback(final AdCallback callback);
    LevelProgress select(int ad);
    boolean show(int level);
    public boolean isLoaded(int level);
    void finalize();
}
