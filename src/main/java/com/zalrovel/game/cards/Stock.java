/*
 * A stock pile linked to a discard pile that moves cards between the two and counts passes in
 * dealCount. Its rule rejects every move and lists no legal moves, so nothing can be played onto
 * it. discardCards deals from the top onto the discard. refillFromDiscard turns the whole discard
 * back into an empty stock and raises dealCount. takeFromDiscard and discardAll undo those two
 * steps. Each move returns the moved cards in move order, or null when its guard pile blocks it.
 */
package com.zalrovel.game.cards;

import com.zalrovel.model.rules.Rule;

import java.util.ArrayList;

public class Stock extends CardPile<Stock.NoRule> {
    class NoRule extends Rule {

        @Override
        public boolean isValidMove(CardPile<?> source, CardPile<?> destination, Card card) {
            return false;
        }

        @Override
        public Card[] legalMoves(CardPile<?> pile, Suit[] openSuits) {
            return null;
        }

    }

    CardPile<?> discard;
    int dealCount = 1;

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void resetDealCount() {
        dealCount = 1;
    }

    public Stock(int capacity, CardPile<?> discard) {
        // NoRule is an inner class and needs the enclosing Stock, so it can only be built after
        // super has returned.
        super("Pioche", capacity, null);
        rule = new NoRule();
        rule.consume();
        this.discard = discard;
    }

    public ArrayList<Card> refillFromDiscard() {
        // A refill only happens from an empty stock. Popping from the discard and adding to the
        // stock reverses the order: discard [A,B,C] becomes stock [C,B,A] with A on top. dealCount
        // rises even when the discard was empty.
        if (peekLast() != null) {
            return null;
        }
        ArrayList<Card> cards = new ArrayList<Card>();
        while (!discard.isEmpty()) {
            Card card = discard.pop();
            addCard(card);
            cards.add(card);
        }
        dealCount++;
        return cards;
    }

    /**
     * Only runs when the discard is empty, and moves every stock card across in reverse order. It
     * undoes refillFromDiscard, so dealCount goes back down.
     */
    public ArrayList<Card> discardAll() {
        if (discard.peekLast() != null) {
            return null;
        }
        ArrayList<Card> cards = new ArrayList<Card>();
        while (!isEmpty()) {
            Card card = pop();
            discard.addCard(card);
            cards.add(card);
        }
        dealCount--;
        return cards;
    }

    public ArrayList<Card> discardCards(int count) {
        // Deals at most count cards and stops early when the stock runs out. For example, stock
        // [X,Y,Z] with count 5 moves Z, Y, X in that order. A count of 0 returns an empty list.
        if (peekLast() == null) {
            return null;
        }
        ArrayList<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < count; i++) {
            Card card = pop();
            discard.addCard(card);
            cards.add(card);
            if (isEmpty()) break;
        }
        return cards;
    }


    /**
     * Only the size of recalled is used. The discard must hold at least that many cards.
     */
    public ArrayList<Card> takeFromDiscard(ArrayList<Card> recalled) {
        if (discard.peekLast() == null) {
            return null;
        }
        // For example, after a deal of Z, Y, X the discard top is X, so X, Y and Z come back in
        // that order and the stock is [X,Y,Z] again.
        int size = recalled.size();
        ArrayList<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < size; i++) {
            Card card = discard.pop();
            addCard(card);
            cards.add(card);
        }
        return cards;
    }
}
