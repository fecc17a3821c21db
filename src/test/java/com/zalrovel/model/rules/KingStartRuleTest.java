/*
 * Checks the tableau rule through a CardPile: what an empty column accepts, what may go onto a
 * card, and which cards the column lists as playable.
 */
package com.zalrovel.model.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;

/** The tableau rule: a king on an empty column, else one lower in the other colour, face up. */
public class KingStartRuleTest {

	@Test
	public void emptyTakesAKingAndACardTakesOneLowerOfTheOtherColour() {
		CardPile<KingStartRule> column = new CardPile<KingStartRule>("column", 52, new KingStartRule());
		assertTrue(column.canPlay(new Card(13, Suit.Coeur, 0)));
		assertFalse(column.canPlay(new Card(12, Suit.Coeur, 0)));
		assertEquals(4, column.getCards().length);
		column.addCard(new Card(7, Suit.Trefle, 0));
		// On a black 7 of Trefle a red 6 fits, but a black 6 or a card two ranks lower does not.
		assertTrue(column.canPlay(new Card(6, Suit.Carreau, 0)));
		assertFalse(column.canPlay(new Card(6, Suit.Pique, 0)));
		assertFalse(column.canPlay(new Card(5, Suit.Coeur, 0)));
		Card faceDown = new Card(6, Suit.Coeur, 0);
		faceDown.setFaceDown(true);
		// A face-down card is refused even when its rank and colour fit.
		assertFalse(column.canPlay(faceDown));
		// Sorting by suit ordinal makes the comparison independent of the order getCards returns.
		assertArrayEquals(new Card[] {new Card(6, Suit.Coeur, 0), new Card(6, Suit.Carreau, 0)}, sorted(column.getCards()));
		column.addCard(new Card(1, Suit.Coeur, 0));
		// Nothing ranks below an ace, so an ace on top leaves no playable card and getCards
		// answers null.
		assertNull(column.getCards());
	}

	private static Card[] sorted(Card[] cards) {
		// Sorts the array in place by suit ordinal and returns that same array.
		java.util.Arrays.sort(cards, (a, b) -> a.suit.ordinal() - b.suit.ordinal());
		return cards;
	}
}
