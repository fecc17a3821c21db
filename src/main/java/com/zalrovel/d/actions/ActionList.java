/*
 * Groups undoable actions so they start in list order and stop in reverse order, which undoes
 * later children before the earlier ones they followed.
 */
package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.DeckActor;

import java.util.List;

public class ActionList implements UndoableAction {

    protected List<UndoableAction> children;

    public ActionList(List<UndoableAction> children) {
        this.children = children;
    }

    /**
     * Sets a reference to the new list.
     */
    public void setChildren(List<UndoableAction> children) {
        this.children = children;
    }

    public List<UndoableAction> getChildren() {
        return children;
    }

    @Override
    public void start() {
        for(int i = 0; i < children.size(); ++i)
            children.get(i).start();
    }

    @Override
    public void stop() {
        for(int i = children.size() - 1; i >= 0; --i)
            children.get(i).stop();
    }

    /**
     * Re-runs each child's layout, then lays out the source deck of the first child. Every child
     * must be a BaseAction and the list must not be empty, because the cast and the final layout
     * call depend on both.
     */
    public void prepare() {
        DeckActor last = null;
        for(UndoableAction action : getChildren()) {
            BaseAction baseAction = (BaseAction) action;
            baseAction.reapply();
            if (last == null) last = baseAction.getFirst();
        }
        last.layout(0, false);
    }

    @Override
    public UndoableAction copy() {
        return this;
    }
}
