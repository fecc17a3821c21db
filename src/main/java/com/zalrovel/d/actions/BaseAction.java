/*
 * Base for card moves between two decks: start runs the subclass's move, then reveals the top of a
 * grid source deck, and stop hides that top again before the subclass reverses the move.
 */
package com.zalrovel.d.actions;

import com.badlogic.gdx.math.Vector3;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;

public abstract class BaseAction implements UndoableAction  {

    protected DeckActor first, second;
    protected boolean started;

    public boolean isStarted()
    {
        return started;
    }

    /**
     * Base implementation
     */
    @Override
    public void start() {
        doStart();
        if (first instanceof GridDeckActor) {
            GridDeckActor gridDeckActor = (GridDeckActor) first;
            CardActor state = gridDeckActor.revealTop();
            // started records whether revealTop returned a card, so stop hides the top only after
            // a real reveal.
            started = state != null;
        }
    }

    /**
     * Base implementation
     */
    @Override
    public void stop() {
        // The steps run in the reverse of start's order: the top is hidden first, then the move is
        // undone.
        if (first instanceof GridDeckActor) {
            GridDeckActor gridDeckActor = (GridDeckActor) first;
            if (started) gridDeckActor.hideTop();
        }
        doStop();
    }

    public DeckActor getFirst() {
        return first;
    }

    public DeckActor getSecond() {
        return second;
    }

    protected abstract void doStart();
    protected abstract void doStop();

    public abstract CardActor[] getTargets();
    public abstract void reapply();

    protected void layoutTargets(CardActor[] targets) {
        // Each target is brought to the front and flown to the destination's top, shifted down by
        // one spacing per index; with spacing s, the third target lands at y minus 2s.
        Vector3 pos = getSecond().topPosition();
        int index = 0;
        for(CardActor target : targets) {
            target.toFront();
            target.flyTo(new Vector3(pos.x, pos.y - GridDeckActor.spacingValue(false) * index, 0));
            ++index;
        }
    }

    @Override
    public UndoableAction copy() {
        return this;
    }
}
