/*
 * Wraps an action with locked, hidden, skipped, repeat and paused flags that only record state;
 * start and stop pass straight through to the wrapped action.
 */
package com.zalrovel.d.actions;

public class FlaggedAction extends ActionWrapper {
    protected boolean locked = false;
    protected boolean hidden = false;
    boolean skipped = false;
    boolean repeat = false;
    boolean paused = false;
    public boolean isLocked() {
        return locked;
    }
    public boolean isHidden() {
        return hidden;
    }
    /**
     * The first three flags are fixed here; repeat and paused start as false and change only
     * through their setters.
     */
    public FlaggedAction(UndoableAction action, boolean locked, boolean hidden, boolean skipped) {
        this.wrapped = action;
        this.locked = locked;
        this.hidden = hidden;
        this.skipped = skipped;
    }
    public boolean isSkipped() {
        return skipped;
    }
    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The shorter constructors set the flags they omit to false.
     */
    public FlaggedAction(UndoableAction action) {
        this(action, false, false, false);
    }
    public FlaggedAction(UndoableAction action, boolean locked, boolean hidden) {
        this(action, locked, hidden, false);
    }
}
