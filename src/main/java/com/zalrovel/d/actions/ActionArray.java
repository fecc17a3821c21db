/*
 * Moves a group of cards as one undoable step from a grid deck to another deck, and lays them out
 * as a column under the destination's top.
 */
package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;

public class ActionArray extends BaseAction {
    CardActor[] cards;

    @Override
    public CardActor[] getTargets() {
        return cards;
    }

    @Override
    public void reapply() {
        // Lays out all cards as one column under second's top, in array order.
        layoutTargets(getTargets());
    }

    public ActionArray(CardActor[] cards, GridDeckActor source, DeckActor destination) {
        this.cards = cards;
        this.first = source;
        this.second = destination;
    }

    @Override
    public void doStart() {
        // Every card leaves the source before any is placed, and doStop runs the same two steps
        // with the roles of the decks swapped.
        first.takeAll(cards);
        second.placeAll(cards, 0.0f);
    }

    @Override
    public void doStop() {
        second.takeAll(cards);
        first.placeAll(cards, 0.0f);
    }
}
