/*
 * Holds undoable actions on a stack: push clears the redo stack, records the action and starts it,
 * and undo stops the latest action and moves it to the redo stack.
 */
package com.zalrovel.d.actions;

import java.util.ArrayList;

public class ActionHistory<T extends UndoableAction> {

    private static ActionHistory instance;
    private ArrayList<T> undoStack;
    private ArrayList<T> redoStack;

    public static ActionHistory getInstance() {
        // The shared history is created on first use; the constructor stays public, so other
        // instances can exist beside it.
        if (instance == null) instance = new ActionHistory();
        return instance;
    }

    public ActionHistory() {
        undoStack = new ArrayList<T>();
        redoStack = new ArrayList<T>();
    }

    /**
     * Returns null and changes nothing when the undo stack is empty.
     */
    public T undo() {
        T result = null;
        if (undoStack.size() > 0) {
            result = undoStack.remove(undoStack.size() - 1);
            result.stop();
            redoStack.add(result);
        }
        return result;
    }

    public void push(T action) {
        redoStack.clear();
        undoStack.add(action);
        action.start();
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public void clear() {
        redoStack.clear();
        undoStack.clear();
    }

}
