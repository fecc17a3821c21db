package com.zalrovel.d.actions;

/**
 * Delegates start and stop to wrapped. copy returns the wrapped action's copy, so the wrapper
 * itself is dropped.
 */
public abstract class ActionWrapper implements Action2 {

    protected  Action2 wrapped;

    @Override
    public Action2 copy() {
        return wrapped.copy();
    }

    /**
     * Gets the wrapped action.
     */
    public Action2 getWrapped() {
        return wrapped;
    }

    /**
     * Sets the wrapped action.
     */
    public void setWrapped(Action2 action) {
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
