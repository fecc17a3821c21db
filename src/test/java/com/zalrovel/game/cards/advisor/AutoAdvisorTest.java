package com.zalrovel.game.cards.advisor;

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
 * The classic computer seat's play, on the piles it builds for itself.
 */
public class AutoAdvisorTest {

	@BeforeClass
	public static void startGdx() {
		GdxTestSupport.start();
	}

	@Test
	public void firstTurnOnlyStartsTheClockThenTheAceGoesToAFoundation() {
		AutoAdvisor seat = seat();
		CardActor ace = card(1, Suit.Pique);
		seat.tableau.get(0).place(ace);
		assertEquals(-1, seat.getAdvice(false));
		assertSame(seat.tableau.get(0), ace.getOwner());
		seat.getAdvice(false);
		assertSame(seat.foundations.get(0), ace.getOwner());
		assertEquals(1, seat.foundations.get(0).getModel().size());
		assertTrue(seat.getBoardScore() > 0);
	}

	@Test
	public void withOnlyARecycleLeftItIsStuckOnceHelpIsAllowed() {
		AutoAdvisor seat = seat();
		seat.waste.place(card(5, Suit.Pique));
		assertEquals(-1, seat.getAdvice(true));
		assertEquals(-1, seat.getAdvice(true));
		assertSame(seat.stock, seat.stock.topCard().getOwner());
		assertFalse(seat.isStuck());
		assertEquals(1, seat.getAdvice(true));
		assertTrue(seat.isStuck());
	}

	private static AutoAdvisor seat() {
		AutoAdvisor seat = new AutoAdvisor(null, null, null, null);
		seat.setBoard(new GameProgress());
		seat.setRules(new AdvancedHeuristic());
		seat.setDelaySeconds(0);
		return seat;
	}

	private static CardActor card(int value, Suit suit) {
		return new CardActor(new Card(value, suit, 0), Assets.getInstance());
	}
}
