package com.tortavex.solitaire.collection.desktop;

import com.zalrovel.common.AdCallback;
import com.zalrovel.d.tracking.LevelProgress;

/**
 * Desktop stand-in for the Android ad controller (interstitial, banner, rewarded video): no ad
 * ever loads, so none is shown and no reward is ever given.
 */
public class DesktopAds implements LevelProgress {

    public DesktopAds() {
    }

    @Override
    public void setCallback(AdCallback callback) {
    }

    @Override
    public LevelProgress select(int ad) {
        return this;
    }

    /** Shows nothing: no ad is loaded. */
    @Override
    public boolean show(int level) {
        return false;
    }

    /** Never loaded. */
    @Override
    public boolean isLoaded(int level) {
        return false;
    }

    @Override
    public void finalize() {
    }
}
