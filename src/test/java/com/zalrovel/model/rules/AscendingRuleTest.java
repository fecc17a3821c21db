/*
 * Checks the foundation rule through a CardPile: which card an empty pile accepts, which card
 * follows an ace, and what the pile lists as playable as cards are added.
 */
package com.zalrovel.model.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

/** The foundation rule: an ace on an empty foundation, then the same suit one higher up to the king. */
public class AscendingRuleTest {

	@Test
	public void emptyTakesAnAceThenTheSameSuitOneHigher() {
		CardPile<AscendingRule> foundation = new CardPile<AscendingRule>("foundation", 13, new AscendingRule());
		assertFalse(foundation.canPlay(new Card(2, Suit.Pique, 0)));
		assertTrue(foundation.canPlay(new Card(1, Suit.Pique, 0)));
		// On an empty pile, the only playable card for the asked suit is that suit's ace.
		assertArrayEquals(new Card[] {new Card(1, Suit.Trefle, 0)}, foundation.getCardsOfSuits(new Suit[] {Suit.Trefle}));
		foundation.addCard(new Card(1, Suit.Pique, 0));
		assertTrue(foundation.canPlay(new Card(2, Suit.Pique, 0)));
		assertFalse(foundation.canPlay(new Card(2, Suit.Trefle, 0)));
		assertFalse(foundation.canPlay(new Card(3, Suit.Pique, 0)));
		// With the ace of Pique on top, the 2 of the same suit is the only playable card.
		assertArrayEquals(new Card[] {new Card(2, Suit.Pique, 0)}, foundation.getCards());
		// addCard does not check canPlay, so a king can go straight onto the ace; with a king on
		// top nothing can follow, and getCards answers null.
		foundation.addCard(new Card(13, Suit.Pique, 0));
		assertNull(foundation.getCards());
	}
}
