/*
 * Checks FreeCell columns through Column and SolitaireGame.maxMovable. The tests build columns
 * with a KingStartRule whose kingOnly is off, then check which cards a column accepts, which cards
 * start a movable run, and how many cards can move at once for given free cells and empty columns.
 */
package com.tortavex.solitaire.moves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.PileList;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.model.rules.KingStartRule;

/**
 * FreeCell column rules: what a column takes, which of its cards move together, and how many
 * cards the free cells and empty columns let move at once.
 */
public class ColumnTest {

	@Test
	public void anEmptyColumnTakesAnyCardWhenKingOnlyIsOff() {
		// With kingOnly off, an empty column accepts a 5.
		Column column = column();
		assertTrue(column.canPlay(new Card(5, Suit.Coeur, 0)));
		column.addCard(new Card(7, Suit.Pique, 0));
		// On a Pique 7 the Coeur 6 is accepted, the Trefle 6 and the Coeur 5 are refused, and so
		// is a face-down card of a valid rank and suit.
		assertTrue(column.canPlay(new Card(6, Suit.Coeur, 0)));
		assertFalse(column.canPlay(new Card(6, Suit.Trefle, 0)));
		assertFalse(column.canPlay(new Card(5, Suit.Coeur, 0)));
		Card down = new Card(6, Suit.Carreau, 0);
		down.setFaceDown(true);
		assertFalse(column.canPlay(down));
	}

	@Test
	public void onlyTheTopRunIsMovable() {
		Column column = column();
		Card king = new Card(13, Suit.Pique, 0);
		Card nine = new Card(9, Suit.Coeur, 0);
		column.addCard(king);
		column.addCard(nine);
		column.addCard(new Card(8, Suit.Pique, 0));
		column.addCard(new Card(7, Suit.Coeur, 0));
		// 9-8-7 is the top run; the King below the 9 does not continue it, and a card that is not
		// in the column is never movable.
		assertTrue(column.isMovable(nine));
		assertFalse(column.isMovable(king));
		assertFalse(column.isMovable(new Card(7, Suit.Trefle, 0)));
	}

	@Test
	public void maxMovableMultipliesFreeCellsAndEmptyColumns() {
		PileList cells = piles(4, 2);
		PileList columns = piles(8, 1);
		// Two empty cells and one empty column give (2 + 1) × 2 = 6; moving into an empty column
		// leaves none to double with, so (2 + 1) × 1 = 3.
		assertEquals(6, SolitaireGame.maxMovable(cells, columns, false));
		assertEquals(3, SolitaireGame.maxMovable(cells, columns, true));
	}

	private static Column column() {
		KingStartRule rule = new KingStartRule();
		rule.kingOnly = false;
		return new Column("column", 52, rule);
	}

	/** count piles, the first empty ones of them empty. */
	private static PileList piles(int count, int empty) {
		// Uses Columns as the cells too, since only whether a pile is empty counts.
		PileList list = new PileList();
		for (int i = 0; i < count; i++) {
			CardPile<?> pile = column();
			// Non-empty piles get one card of value 1 + i, so each filled pile holds a different
			// card.
			if (i >= empty) pile.addCard(new Card(1 + i, Suit.Pique, 0));
			list.add(pile);
		}
		return list;
	}
}
