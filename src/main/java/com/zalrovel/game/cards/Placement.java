/*
 * Pairs a card with a deck actor. Both are fixed at construction and read through getters.
 */
package com.zalrovel.game.cards;

import com.zalrovel.game.cards2.DeckActor;

public class Placement {
    public Card getCard() {
        return card;
    }

    Card card;
    DeckActor owner;

    public DeckActor getOwner() {
        return owner;
    }

    public Placement(Card card, DeckActor owner) {
        this.card = card;
        this.owner = owner;
    }
}
