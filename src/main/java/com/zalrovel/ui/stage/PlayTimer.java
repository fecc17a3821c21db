/*
 * Tracks play time in whole seconds as a stored total plus the wall-clock segment since the timer
 * was last started. setRunning(true) stamps the start time, and setRunning(false) folds the
 * finished segment into the total. setSeconds and reset replace the total and leave the timer
 * stopped without folding.
 */
package com.zalrovel.ui.stage;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalrovel.core.BaseGame;

import java.util.Date;

public class PlayTimer extends ControlledStage {
    Date startTime;
    int baseSeconds = 0;
    int pendingSeconds = 0;
    boolean running = false;

    public PlayTimer(BaseGame game, Viewport viewport) {
        super(game, viewport);
    }

    public void reset() {
        setSeconds(0);
    }
    public void setSeconds(int seconds) {
        pendingSeconds = 0;
        baseSeconds = seconds;
        running = false;
    }

    public void setRunning(boolean run) {
        // A repeated call with the same state returns early, so a second start does not restart
        // the segment.
        if (running == run)
            return;

        if (!run) {
            baseSeconds += currentSegment();
            pendingSeconds = 0;
        } else {
            startTime = new Date();
        }
        running = run;
    }

    private int currentSegment() {
        if (!running)
            return 0;

        Date nowTime = new Date();
        long timeDiff = nowTime.getTime() - startTime.getTime();
        // Integer division drops partial seconds, so 2999 ms counts as 2.
        return (int) (timeDiff / 1000);
    }

    public int getSeconds() {
        if (!running)
            return baseSeconds;
        else
            return baseSeconds + currentSegment();
    }
}
