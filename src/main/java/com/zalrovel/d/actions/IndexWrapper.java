package com.zalrovel.d.actions;

/**
 * Wraps an action together with an index.
 */
public class IndexWrapper extends ActionWrapper {
    /**
     * Start and stop pass straight through; the index is only stored for callers.
     */
    int index;

    public int getIndex() {
        return index;
    }

    public IndexWrapper(UndoableAction action, int index) {
        this.wrapped = action;
        this.index = index;
    }

}
