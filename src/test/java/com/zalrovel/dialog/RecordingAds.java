package com.zalrovel.dialog;

import com.zalrovel.common.AdCallback;
import com.zalrovel.d.tracking.LevelProgress;

/**
 * Ads for tests: keeps the reward callback it is given and records each show asked of it as
 * "ad:level"; an ad counts as loaded only when a test says so.
 */
public class RecordingAds implements LevelProgress {
    public volatile AdCallback callback;
    public volatile boolean loaded;
    public final StringBuffer shown = new StringBuffer();
    private int selected;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public LevelProgress select(int ad) {
        selected = ad;
        return this;
    }

    public boolean show(int level) {
        shown.append(selected).append(':').append(level).append(' ');
        return loaded;
    }

    public boolean isLoaded(int level) {
        return loaded;
    }

    public void finalize() {
    }
}
