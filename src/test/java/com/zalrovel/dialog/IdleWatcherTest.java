/*
 * Checks IdleWatcher against RecordingAds and a callback that writes each report into a buffer.
 * Instead of waiting ten real seconds, a test moves the watcher's startTime back by eleven seconds
 * and then sleeps so the watcher's timer can run.
 */
package com.zalrovel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Timer;
import com.zalrovel.common.AdCallback;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rewarded video's wait: ten seconds without an ad report -1; a shown ad ends the wait. */
public class IdleWatcherTest {
    /**
     * A StringBuffer, whose appends are synchronized, because reports come from the timer's thread
     * while the test thread reads them; JUnit makes a new instance per test, so each test starts
     * with an empty buffer.
     */
    final StringBuffer reports = new StringBuffer();
    final AdCallback callback = new AdCallback() {
        public void onReward(String type, int amount) {
            reports.append("reward ");
        }

        public void onFailed(int code, int extra) {
            reports.append(code).append(' ');
        }
    };

    @BeforeClass
    public static void start() {
        GdxTestSupport.start();
    }

    static void waitFor(StringBuffer text) throws InterruptedException {
        // Polls at most 100 times at 50 ms, so it gives up after about five seconds even if
        // nothing is ever written.
        for (int i = 0; i < 100 && text.length() == 0; i++) Thread.sleep(50);
    }

    @Test
    public void noAdInTenSecondsReportsNotAvailable() throws Exception {
        IdleWatcher watcher = new IdleWatcher(new RecordingAds(), callback);
        watcher.startTime -= 11000;
        waitFor(reports);
        // The extra 1.5 s would let a second report arrive; exactly one -1 is expected.
        Thread.sleep(1500);
        assertEquals("-1 ", reports.toString());
    }

    @Test
    public void aShownAdIsNotReportedMissingAndOtherTimersKeepRunning() throws Exception {
        Timer.Task other = Timer.schedule(new Timer.Task() {
            public void run() {
            }
        }, 60);
        RecordingAds ads = new RecordingAds();
        ads.loaded = true;
        IdleWatcher watcher = new IdleWatcher(ads, callback);
        waitFor(ads.shown);
        // The ad plays longer than the wait: the app was paused meanwhile.
        watcher.startTime -= 11000;
        Thread.sleep(1500);
        // The loaded ad is selected as 0 and shown at level 0 exactly once, and nothing reaches
        // the callback.
        assertEquals("0:0 ", ads.shown.toString());
        assertEquals("", reports.toString());
        // The watcher must not clear libGDX's shared Timer, so an unrelated task due in 60 s stays
        // scheduled.
        assertTrue(other.isScheduled());
        other.cancel();
    }
}
