package com.zalrovel.dialog;

import com.badlogic.gdx.utils.Timer;
import com.zalrovel.common.AdCallback;
import com.zalrovel.d.tracking.LevelProgress;

import java.util.Date;

/**
 * Polls an ad once per second, starting immediately, and shows it as soon as isLoaded(0) reports
 * true. If ten seconds pass after construction without that, it reports onFailed(-1, 0) to the
 * callback. setActive(false) stops the polling on the next tick, because the task cancels itself
 * whenever active is false.
 */
public class IdleWatcher {
    /**
     * Taken at construction, so the ten-second limit counts from when the watcher is created.
     */
    long startTime = new Date().getTime();
    boolean active = true;
    LevelProgress ad;
    AdCallback callback;

    public IdleWatcher(LevelProgress ad, AdCallback callback) {
        this.ad = ad;
        this.callback = callback;
        startWatching();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private void startWatching() {
        ad.setCallback(callback);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // give up after ten seconds and report -1
                if (active && new Date().getTime() - startTime > 10000L) {
                    active = false;
                    callback.onFailed(-1, 0);
                }
                if (!active) {
                    cancel();
                } else {
                    // Polling continues until the ad reports loaded.
                    active = !ad.isLoaded(0);
                    if (!active) {
                        ad.show(0);
                    }
                }
            }
        }, 0, 1f);
    }

}
