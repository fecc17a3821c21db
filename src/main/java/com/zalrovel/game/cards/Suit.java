/*
 * The four suits, with a letter code, a display name, lookup by ordinal, complement of a set and
 * colour. ALL_SUITS repeats the declaration order, so fromIndex(i) is the suit whose ordinal is i,
 * and Card's JSON relies on this. Colour follows ordinal parity: Pique and Trefle (even) are
 * black, and Coeur and Carreau (odd) are red.
 */
package com.zalrovel.game.cards;

import java.util.ArrayList;

public enum Suit {
    Pique, Coeur, Trefle, Carreau;

    public static final Suit[] ALL_SUITS = new Suit[]{Suit.Pique, Suit.Coeur, Suit.Trefle, Suit.Carreau};


    public String getLetter() {
        String val = "";
        switch (this) {
            case Pique:
                val = "H";
                break;

            case Coeur:
                val = "T";
                break;

            case Trefle:
                val = "C";
                break;

            case Carreau:
                val = "F";
                break;
        }
        return val;
    }

    public String getDisplayName() {
        String val = "";
        switch (this) {
            case Pique:
                val = "黑";
                break;

            case Coeur:
                val = "红";
                break;

            case Trefle:
                val = "梅";
                break;

            case Carreau:
                val = "方";
                break;
        }
        return val;
    }



    /**
     * An index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public static Suit fromIndex(int idx) {
        return ALL_SUITS[idx];
    }

    /**
     * Returns the suits absent from present in ALL_SUITS order; an empty input gives all four.
     */
    public static Suit[] complement(Suit[] present) {
        ArrayList<Suit> suits = new ArrayList<Suit>();
        for (Suit suit1 : ALL_SUITS) {
            boolean contains = false;
            for (Suit suit2 : present) {
                // Suits are matched by ordinal, so duplicates in present are harmless.
                if (suit1.ordinal() == suit2.ordinal()) {
                    contains = true;
                    break;
                }
            }
            if (!contains) suits.add(suit1);
        }
        Suit[] s = new Suit[suits.size()];
        suits.toArray(s);
        return s;
    }

    public boolean isBlack() {
        return ordinal() % 2 == 0;
    }

    public boolean isRed() {
        return !isBlack();
    }
}
