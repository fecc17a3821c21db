/*
 * Moves one card from a source deck to a destination deck and back on undo; its layout places the
 * card at the destination's top.
 */
package com.zalrovel.d.actions;

import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;

public class ActionPair extends BaseAction {

    CardActor card;

    public CardActor getCard() {
        return card;
    }

    public ActionPair(CardActor card, DeckActor source, DeckActor destination) {
        this.card = card;
        this.first = source;
        this.second = destination;
    }

    @Override
    public void doStart() {
        first.takeCard(card);
        second.place(card);
    }

    @Override
    public void doStop() {
        second.takeCard(card);
        // The card goes back through place, not to its former index; SavingAction restores that
        // index instead.
        first.place(card);
    }

    @Override
    public CardActor[] getTargets() {
        return new CardActor[]{ card };
    }

    @Override
    public void reapply() {
        layoutTargets(new CardActor[] { getCard() });
    }
}
