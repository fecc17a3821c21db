/*
 * Keeps a list of deck actors and a PileList that holds each actor's model at the same index. Pile
 * rules are checked on the models, and a matching pile or card is mapped back to its actor through
 * getOwner.
 */
package com.zalrovel.game.cards2;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.PileList;

import java.util.ArrayList;

public class CardStack<T extends DeckActor> extends ArrayList<T> {
    protected PileList pile = new PileList();

    public CardStack() {
    }

    @Override
    public boolean add(T object) {
        // Goes through pushCard so the pile gets the model too.
        return this.pushCard(object);
    }

    @Override
    public T remove(int index) {
        return this.removeCardAt(index);
    }

    public PileList getPile() {
        return this.pile;
    }

    /**
     * The model goes into the pile before the actor joins the list. Here, add, pushCard,
     * remove(int), removeCardAt and remove(Object) are the methods that keep both lists at
     * matching indexes.
     */
    public boolean pushCard(T deckActor) {
        this.pile.add(deckActor.getModel());
        return super.add(deckActor);
    }

    public T removeCardAt(int index) {
        this.pile.remove(index);
        return super.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        // indexOf and super.remove both act on the first equal element, so the pile loses the
        // matching model. An absent object gives -1, leaves the pile alone and returns false.
        int index = indexOf(object);
        if (index >= 0) this.pile.remove(index);
        return super.remove(object);
    }

    public boolean noBottomFaceDown() {
        return this.pile.noBottomFaceDown();
    }

    public boolean allDescending() {
        return this.pile.allDescending();
    }

    public int countEmptyPiles() {
        return this.pile.countEmpty();
    }

    /**
     * Maps the actors to their cards and returns the owner of a pile that accepts them, or null
     * when no pile does.
     */
    public DeckActor findMatch(CardActor[] cardActors) {
        Card[] cards = new Card[cardActors.length];
        for (int i = 0; i < cardActors.length; i++) {
            cards[i] = cardActors[i].getCard();
        }
        CardPile accepting = this.pile.findPileAccepting(cards);
        if (accepting == null) {
            return null;
        }
        return accepting.getOwner();
    }

    public CardActor findCardFor(Card card) {
        Card found = this.pile.findCardInPiles(card);
        if (found != null) {
            return found.getOwner();
        }
        return null;
    }
}
