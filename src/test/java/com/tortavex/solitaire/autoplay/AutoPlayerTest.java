/*
 * Checks the freecell computer seat on a fresh board with heuristic rules and no delay: a lone ace
 * on a tableau pile ends up alone on the seat's first stock pile, and the seat counts as stuck
 * only after a call that asks it to finish.
 */
package com.tortavex.solitaire.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.testing.GdxTestSupport;

/**
 * The freecell computer seat's play, on the piles it builds for itself (its foundations are
 * "stock").
 */
public class AutoPlayerTest {

	/**
	 * Runs once for the class, so card actors and assets can be built in the test.
	 */
	@BeforeClass
	public static void startGdx() {
		GdxTestSupport.start();
	}

	@Test
	public void playsTheAceThenOutOfMovesFinishesOnlyWhenAsked() {
		// All three constructor arguments are null; the board, the rules and the delay come from
		// the setters below.
		AutoPlayer seat = new AutoPlayer(null, null, null);
		seat.setBoard(new GameProgress());
		seat.setRules(new AdvancedHeuristic());
		// With no delay, getAdvice can be called back to back without waiting between moves.
		seat.setDelaySeconds(0);
		CardActor ace = new CardActor(new Card(1, Suit.Coeur, 0), Assets.getInstance());
		// The ace of Coeur (rank 1) on tableau pile 3 is the only card in play.
		seat.tableau.get(3).place(ace);
		assertEquals(-1, seat.getAdvice(false));
		seat.getAdvice(false);
		// By the second non-finishing call the ace's owner is stock pile 0, which then holds
		// exactly that one card.
		assertSame(seat.stock.get(0), ace.getOwner());
		assertEquals(1, seat.stock.get(0).getModel().size());
		assertTrue(seat.getBoardScore() > 0);
		// Once no move is left, a non-finishing call still returns -1 and leaves the seat unstuck;
		// only getAdvice(true) returns 1 and sets the stuck flag.
		assertEquals(-1, seat.getAdvice(false));
		assertFalse(seat.isStuck());
		assertEquals(1, seat.getAdvice(true));
		assertTrue(seat.isStuck());
	}
}
