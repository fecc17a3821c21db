/*
 * An ordered pile stored in a fixed-capacity array, bottom at index 0 and top at size-1, whose
 * generic Rule decides moves. addCard sets each card's pile back-link, and canPlay passes that
 * link to the rule as the move's source. getCards and getCardsOfSuits do not return the stored
 * array; they return whatever rule.legalMoves gives. The iterator snapshots size and the array
 * when it is created. JSON holds only the card list.
 */
package com.zalrovel.game.cards;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.model.rules.Rule;
import com.zalrovel.game.cards2.DeckActor;

import java.util.Iterator;

public class CardPile<R extends Rule> implements Json.Serializable, Iterable<Card> {
    protected Card[] cards;
    public int size;
    public R rule;
    String name;
    DeckActor owner;

    public DeckActor getOwner() {
        return owner;
    }

    public void setOwner(DeckActor owner) {
        this.owner = owner;
    }

    public CardPile(String name, int capacity, R rule) {
        cards = new Card[capacity];
        this.rule = rule;
        this.name = name;
    }

    /**
     * The source is the pile the card was last added to. That is null for a card that was never
     * added to a pile.
     */
    public boolean canPlay(Card card) {
        return rule.isValidMove(card.pile, this, card);
    }

    public Card[] getCards() {
        return getCardsOfSuits(new Suit[0]);
    }

    public Card[] getCardsOfSuits(Suit[] suits) {
        return rule.legalMoves(this, suits);
    }

    /**
     * There is no capacity check, so adding past the constructor's capacity throws
     * ArrayIndexOutOfBoundsException. card.pile is overwritten, but the card stays in its previous
     * pile.
     */
    public void addCard(Card card) {
        cards[size++] = card;
        card.pile = this;
    }

    public Card getCard(int idx) {
        if (idx < 0 || idx >= size) {
            throw new RuntimeException("size is " + size + " or you want to get " + idx);
        }
        return cards[idx];
    }

    /**
     * Only size is reset. Old references stay in the array until overwritten, and the cards' pile
     * links are kept.
     */
    public void clear() {
        size = 0;
    }

    public Card getFirstCard() {
        if (size == 0) return null;
        return cards[0];
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public Card peekLast() {
        if (size == 0) return null;
        return cards[size - 1];
    }

    public Card pop() {
        if (isEmpty()) return null;
        size--;
        Card card = cards[size];
        // The freed slot is nulled so the array does not keep the popped card.
        cards[size] = null;
        return card;
    }

    /**
     * Later cards shift down one slot. For example, removing B from [A,B,C] leaves [A,C] with size
     * 2. The match uses Card.equals, so the returned card can be a different instance from the
     * argument.
     */
    public Card removeCard(Card card) {
        int idx = indexOf(card);
        if (idx < 0) return null;
        Card c = getCard(idx);
        while (idx < size - 1) {
            cards[idx] = cards[idx + 1];
            idx++;
        }
        size--;
        return c;
    }

    public void insertCard(Card card, int idx) {
        if (idx > cards.length) {
            throw new IllegalArgumentException("idx:" + idx);
        }
        // Cards are shifted from the top down so none is overwritten before it moves. Unlike
        // addCard, this does not set card.pile.
        for (int i = size - 1; i >= idx; i--) {
            cards[i + 1] = cards[i];
        }
        cards[idx] = card;
        size++;
    }

    /**
     * Returns the first match from the bottom using Card.equals, or -1 if there is none.
     */
    public int indexOf(Card card) {
        Iterator<Card> it = iterator();
        int cpt = -1;
        while (it.hasNext()) {
            cpt++;
            Card cd = it.next();
            if (cd.equals(card)) return cpt;
        }
        return -1;
    }

    public Card findCard(Card card) {
        int idx = indexOf(card);
        return idx >= 0 ? getCard(idx) : null;
    }

    /**
     * Returns the matched card and every card above it, bottom first, or null if the card is
     * absent.
     */
    public Card[] getCardsStartingAt(Card card) {
        int idx = indexOf(card);
        if (idx < 0) return null;
        return getCardsFrom(idx);
    }

    /**
     * idx must be in 0..size. For example, size 5 and idx 3 give the top two cards, and idx equal
     * to size gives an empty array.
     */
    public Card[] getCardsFrom(int idx) {
        Card[] cards = new Card[size - idx];
        int j = 0;
        while (idx < size) {
            cards[j++] = getCard(idx++);
        }
        return cards;
    }


    public int size() {
        return size;
    }

    public String toString() {
        String cards = "";
        for (Card card : this) {
            cards += card.toString() + ":";
        }
        return "[" + name + "(" + size() + ")]" + cards;
    }

    public Iterator<Card> iterator() {
        // Because end and the array are fixed at creation, adding or popping cards during
        // iteration does not change what this iterator visits. remove does nothing.
        return new Iterator<Card>() {
            Card[] cards;
            int index;
            private int end;

            @Override
            public boolean hasNext() {
                return (index != end);
            }

            public Card next() {
                return cards[index++];
            }

            Iterator<Card> reset(int sz, Card[] cards) {
                this.index = 0;
                this.end = sz;
                this.cards = cards;
                return this;
            }

            public void remove() {

            }
        }.reset(size, cards);
    }

    @Override
    public void write(Json json) {
        // Name, rule and owner are not written, only the cards as nested Card objects.
        json.writeArrayStart("cards");
        for (Card card : this) {
            json.writeValue(card);
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue cardValues = jsonData.get("cards");
        // Capacity becomes the saved card count, so a later addCard on a pile read this way
        // throws. The rebuilt cards have id -1 and no pile link.
        cards = new Card[cardValues.size];
        int i = 0;
        cardValues = cardValues.child();
        while (cardValues != null) {
            Card card = new Card(cardValues.get("v").asInt(), Suit.fromIndex(cardValues.get("f").asInt()), 0);
            card.setFaceDown(cardValues.get("b").asBoolean());
            cards[i++] = card;
            cardValues = cardValues.next;
        }
        size = i;
    }

    /**
     * @return true if card values never increase from the first card to the last
     */
    public boolean isDescending() {
        if (size() <= 1) {
            return true;
        }
        int lastValue = cards[0].value;
        for (int i = 1; i < size(); i++) {
            int value = cards[i].value;
            if (value > lastValue) return false;
            lastValue = value;
        }
        return true;
    }
}
