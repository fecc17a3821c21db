/*
 * Checks RankSequenceRule on a plain CardPile: an empty pile takes any face-up card, a full pile
 * takes a card one rank lower of any suit, and a face-down card is always refused.
 */
package com.tortavex.solitaire.moves.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

import org.junit.Test;

public class RankSequenceRuleTest {

    @Test
    public void aFaceUpCardGoesOnAnEmptyColumnOrOneRankHigherOfAnySuit() {
        CardPile<RankSequenceRule> column = new CardPile<RankSequenceRule>("column", 13, new RankSequenceRule());
        Card five = new Card(5, Suit.Coeur, 0);
        assertTrue(column.canPlay(five));
        column.addCard(new Card(6, Suit.Pique, 0));
        // A Coeur 5 goes on a Pique 6 because suit does not matter; a Pique 4 is refused because
        // it is two ranks lower.
        assertTrue(column.canPlay(five));
        assertFalse(column.canPlay(new Card(4, Suit.Pique, 0)));
        five.setFaceDown(true);
        assertFalse(column.canPlay(five));
    }
}
