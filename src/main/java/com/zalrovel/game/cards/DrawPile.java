/*
 * A card pile that counts its face-down cards from the bottom up to the first face-up card; for
 * example, down, down, up, down gives 2.
 */
package com.zalrovel.game.cards;

import com.zalrovel.model.rules.Rule;

public class DrawPile<R extends Rule> extends CardPile<R> {
    public DrawPile(String name, int capacity, R rule) {
        super(name, capacity, rule);
    }

    public int countLeadingFaceDown() {
        int down = 0;
        while (down < size()) {
            if (getCard(down).isFaceDown()) {
                down++;
            } else break;
        }
        return down;
    }
}
