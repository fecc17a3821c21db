package com.zalrovel.dialog;

import com.badlogic.gdx.utils.Timer;
import com.zalrovel.common.AdCallback;
import com.zalrovel.d.tracking.LevelProgress;

import java.util.Date;

/**
 * Starts polling as soon as it is constructed, once right away and then every second.
 */
public class IdleWatcher {
    long startTime = new Date().getTime();
    boolean active = true;
    LevelProgress game;
    AdCallback callback;

    public IdleWatcher(LevelProgress game, AdCallback callback) {
        this.game = game;
        this.callback = callback;
        startWatching();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private void startWatching() {
        game.setProfile(callback);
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
                    // Polling continues until level 0 reports completed.
                    active = !game.isCompleted(0);
                    if (!active) {
                        game.isUnlocked(0);
                    }
                }
            }
        }, 0, 1f);
    }

}
