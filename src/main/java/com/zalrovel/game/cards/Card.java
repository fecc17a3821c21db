/*
 * A playing card that holds a value, a suit, a face-down flag, an optional numeric id, and links
 * to the pile that last received it and to its display actor. equals compares ids when both cards
 * have one that is not negative, and otherwise compares value and suit. JSON uses the short keys
 * v, f, b and id. Both read and fromJson accept data without an id. fromIndex maps 1..52 to cards
 * in blocks of 13 per suit.
 */
package com.zalrovel.game.cards;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.game.cards2.CardActor;

public class Card implements Json.Serializable {
    private CardActor owner;

    public void setOwner(CardActor owner) {
        this.owner = owner;
    }

    public CardActor getOwner() {
        return owner;
    }

    public int value;
    public Suit suit;
    boolean faceDown;
    public CardPile<?> pile;
    private int id = -1;

    public Card() {
    }

    /**
     * An id of -1 means the card has no id. Any negative id makes equals fall back to comparing
     * value and suit.
     */
    public Card(int value, Suit suit, int category, int id) {
        this.value = value;
        this.suit = suit;
        this.id = id;
        String prefix = "";
        switch (value) {
            case 1:
            case 11:
            case 12:
            case 13:
                break;
            default:
                prefix = "" + value;
                break;
        }
    }

    public Card(int value, Suit suit, int category) {
        this(value, suit, category, -1);
    }

    public void setFaceDown(boolean down) {
        faceDown = down;
    }

    public boolean isFaceDown() {
        return faceDown;
    }

    public boolean isFaceUp() {
        return !isFaceDown();
    }

    public String toString() {
        return suit.getDisplayName() + value;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Card) {
            Card o = (Card) obj;
            // For example, a 5 of Coeur with id 3 equals a 5 of Coeur with id -1, but not a 5 of
            // Coeur with id 4.
            if (o.id >= 0 && this.id >= 0) {
                return o.id == this.id;
            }
            return getValue() == o.getValue() && suit.ordinal() == o.suit.ordinal();
        }
        return false;
    }

    public int getValue() {
        return value;
    }

    /**
     * The blocks run Carreau, Coeur, Pique, Trefle, which is not Suit's declaration order. For
     * example, 30 gives a 4 of Pique. Indexes outside 1..52 return null.
     */
    public static Card fromIndex(int idx) {
        if (idx < 1 || idx > 52) return null;
        if (idx <= 13) return new Card(idx, Suit.Carreau, 0);
        if (idx <= 26) return new Card(idx - 13, Suit.Coeur, 0);
        if (idx <= 39) return new Card(idx - 26, Suit.Pique, 0);
        return new Card(idx - 39, Suit.Trefle, 0);
    }

    public void write(Json json) {
        json.writeValue("v", this.value);
        json.writeValue("f", this.suit.ordinal());
        json.writeValue("b", this.faceDown);
        json.writeValue("id", this.id);
    }

    public void read(Json json, JsonValue jsonData) {
        value = jsonData.get("v").asInt();
        // f holds the suit ordinal, and Suit.fromIndex reads ALL_SUITS in declaration order, so
        // the suit survives the round trip.
        suit = Suit.fromIndex(jsonData.get("f").asInt());
        faceDown = jsonData.get("b").asBoolean();
        // When the id key is missing, the exception is caught and id keeps its previous value,
        // which is -1 for a card built by the no-arg constructor.
        try {
            id = jsonData.get("id").asInt();
        } catch (Exception ignored) {
        }
    }

    public static Card fromJson(JsonValue jsonData) {
        int value = jsonData.get("v").asInt();
        Suit suit = Suit.fromIndex(jsonData.get("f").asInt());
        boolean faceDown = jsonData.get("b").asBoolean();
        int boundId = -1;
        try {
            boundId = jsonData.get("id").asInt();
        } catch (Exception ignored) {
        }
        // The new card has no pile or owner link.
        Card card = new Card(value, suit, 0, boundId);
        card.setFaceDown(faceDown);
        return card;
    }

    public int getId() {
        return id;
    }
}
