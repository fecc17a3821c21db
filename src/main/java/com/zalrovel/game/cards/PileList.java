/*
 * A list of piles with queries that check layout conditions or find a target pile or card, each
 * walking the piles in list order. The bottom card is getFirstCard and the top card is peekLast.
 * Empty piles are skipped by noBottomFaceDown, getOpenSuits and getSmallestPile, and they count as
 * descending in allDescending, so an empty list passes both checks.
 */
package com.zalrovel.game.cards;

import java.util.ArrayList;

public class PileList extends ArrayList<CardPile> {
    public PileList() {
    }

    public boolean noBottomFaceDown() {
        for (CardPile pile : this) {
            Card card = pile.getFirstCard();
            if (card == null) continue;
            if (card.isFaceDown()) return false;
        }
        return true;
    }

    public boolean allDescending() {
        for (CardPile pile : this) {
            if (!pile.isDescending()) return false;
        }
        return true;
    }

    /**
     * Only cards[0] is tested, and the first accepting pile in list order wins. An empty array
     * throws.
     */
    public CardPile findPileAccepting(Card[] cards) {
        Card topCard = cards[0];
        for (CardPile pile : this) {
            if (pile.canPlay(topCard)) {
                return pile;
            }
        }
        return null;
    }

    /**
     * Returns the match from the first pile that holds one. It may be a different instance that is
     * only equal by Card.equals.
     */
    public Card findCardInPiles(Card card) {
        for (CardPile pile : this) {
            Card found = pile.findCard(card);
            if (found != null) return found;
        }
        return null;
    }

    public int countEmpty() {
        int empty = 0;
        for (CardPile pile : this) {
            if (pile.isEmpty()) empty++;
        }
        return empty;
    }

    public CardPile getEmptyPileFrom(int idx) {
        int pileIdx = indexOfEmptyFrom(idx);
        return pileIdx >= 0 ? get(pileIdx) : null;
    }

    /**
     * The search starts at idx itself. It returns -1 when no empty pile follows, including when
     * idx is at or past the end of the list.
     */
    public int indexOfEmptyFrom(int idx) {
        while (idx < size()) {
            if (get(idx).isEmpty()) return idx;
            idx++;
        }
        return -1;
    }

    /**
     * Gives one suit per non-empty pile, so two tops of the same suit add that suit twice.
     */
    public Suit[] getOpenSuits() {
        ArrayList<Suit> openSuits = new ArrayList<>();
        for (CardPile pile : this) {
            Card card = pile.peekLast();
            if (card != null) openSuits.add(card.suit);
        }
        Suit[] suits = new Suit[openSuits.size()];
        openSuits.toArray(suits);
        return suits;
    }

    /**
     * Ties go to the earliest pile. Piles of 10000 or more cards are never picked. Returns null
     * when every pile is empty.
     */
    public CardPile getSmallestPile() {
        int smallestSize = 10000;
        CardPile smallest = null;
        for (CardPile pile : this) {
            if (pile.isEmpty()) continue;
            if (pile.size() < smallestSize) {
                smallestSize = pile.size();
                smallest = pile;
            }
        }
        return smallest;
    }
}
