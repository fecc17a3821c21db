package com.zalrovel.d.actions;

/**
 * Undoable step: stop reverses start. copy may return the same instance.
 */
public interface Action2 {
    public void start();
    public void stop();
    public Action2 copy();
}
