/*
 * Reversible action: start applies it, stop reverses it, and copy returns an action.
 */
package com.zalrovel.d.actions;

public interface UndoableAction {
    public void start();
    public void stop();
    public UndoableAction copy();
}
