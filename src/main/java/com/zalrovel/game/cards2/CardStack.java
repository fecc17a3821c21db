package com.zalrovel.game.cards2;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.PileList;

import java.util.ArrayList;

/**
 * List of card actors that also feeds each added actor's model into a PileList; the pile answers
 * the emptiness, fullness, count and matching queries.
 */
public class CardStack<T extends DeckActor> extends ArrayList<T> {
    protected PileList pile = new PileList();

    public CardStack() {
    }

    @Override
    public boolean add(T object) {
        // Goes through pushCard so the pile gets the model too. A non-DeckActor fails the cast
        // with ClassCastException.
        return this.pushCard((T) (DeckActor) object);
    }

    @Override
    public T remove(int i) {
        return this.removeCardAt(i);
    }

    public PileList getPile() {
        return this.pile;
    }

    public boolean pushCard(T deckActor) {
        // The model enters the pile before the actor enters the list.
        this.pile.add(deckActor.getModel());
        return super.add(deckActor);
    }

    public T removeCardAt(int i) {
        this.pile.remove(i);
        return (T) super.remove(i);
    }

    @Override
    public boolean remove(Object object) {
        int i = indexOf(object);
        if (i >= 0) this.pile.remove(i);
        return super.remove(object);
    }

    public boolean isPileEmpty() {
        return this.pile.noTopFaceDown();
    }

    public boolean isPileFull() {
        return this.pile.allDescending();
    }

    public int countCards() {
        return this.pile.countEmpty();
    }

    /**
     * Matches on the cards behind the actors, as one array in the given order. Returns null when
     * no pile accepts them.
     */
    public DeckActor findMatch(CardActor[] cardActorArr) {
        Card[] cardArr = new Card[cardActorArr.length];
        for (int i = 0; i < cardActorArr.length; i++) {
            cardArr[i] = cardActorArr[i].getCard();
        }
        CardPile findPileAccepting = this.pile.findPileAccepting(cardArr);
        if (findPileAccepting == null) {
            return null;
        }
        return (DeckActor) findPileAccepting.getOwner();
    }

    /**
     * Returns null when no pile holds the card.
     */
    public CardActor findCardFor(Card card) {
        Card findCardInPiles = this.pile.findCardInPiles(card);
        if (findCardInPiles != null) {
            return (CardActor) findCardInPiles.getOwner();
        }
        return null;
    }
}
