package com.zalrovel.d.actions;

/**
 * Forwards start, stop and copy to a wrapped action, which subclasses must set before use.
 */
public abstract class ActionWrapper implements UndoableAction {

    protected  UndoableAction wrapped;

    @Override
    public UndoableAction copy() {
        // Returns the wrapped action's copy, not a wrapper, so the wrapping is dropped.
        return wrapped.copy();
    }

    /**
     * Gets the wrapped action.
     */
    public UndoableAction getWrapped() {
        return wrapped;
    }

    /**
     * Sets the wrapped action.
     */
    public void setWrapped(UndoableAction action) {
        this.wrapped = action;
    }

    @Override
    public void start() {
        wrapped.start();
    }

    @Override
    public void stop() {
        wrapped.stop();
    }
}
