/*
 * On start, moves cards out of a draw pile, chosen by the stored index, into a kept list; on stop,
 * gives that list back to the pile, so stop must follow a start.
 */
package com.zalrovel.d.actions;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards2.DrawPileActor;

import java.util.ArrayList;

public class SnapshotAction implements UndoableAction {

    private ArrayList<Card> items;

    public DrawPileActor getTarget() {
        return target;
    }

    private DrawPileActor target;

    private int index;

    public SnapshotAction(DrawPileActor target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void start() {
        items = target.moveFromPile(index);
    }

    @Override
    public void stop() {
        target.returnToSource(items);
    }

    @Override
    public UndoableAction copy() {
        return this;
    }
}
