/*
 * Exercises the computer seat on its own piles. seat() gives each AutoAdvisor a fresh GameProgress
 * board, AdvancedHeuristic rules and no delay. Cards are then placed straight onto its tableau,
 * draw, open or foundation piles. Each getAdvice call is read together with which pile owns a
 * card, the board score and isStuck.
 */
package com.zalrovel.game.cards.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.common.Assets;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards.heuristics.AdvancedHeuristic;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.NoteActor;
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
		// The first call makes no move, and the ace still belongs to column 0. The second call
		// moves it to foundation 0, which also lifts the board score above zero.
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
		// With a single card in the draw pile, two calls returning -1 leave it on the open pile.
		// The third call finds only a recycle left and, with help allowed, returns 1 and marks the
		// seat stuck.
		seat.drawPile.place(card(5, Suit.Pique));
		assertEquals(-1, seat.getAdvice(true));
		assertEquals(-1, seat.getAdvice(true));
		assertSame(seat.openPile, seat.openPile.topCard().getOwner());
		assertFalse(seat.isStuck());
		assertEquals(1, seat.getAdvice(true));
		assertTrue(seat.isStuck());
	}

	@Test
	public void aRemovedColumnIsNoLongerCounted() {
		AutoAdvisor seat = seat();
		// Removing by index and removing by pile both drop a column: seven empty columns become 6,
		// then 5.
		seat.tableau.remove(6);
		assertEquals(6, seat.tableau.countEmptyPiles());
		seat.tableau.remove(seat.tableau.get(5));
		assertEquals(5, seat.tableau.countEmptyPiles());
	}

	@Test
	public void aResetForgetsTheLastGamesBranches() {
		// A plain SolitaireAdvisor set up like seat(), without a delay.
		SolitaireAdvisor advisor = new SolitaireAdvisor(null, null, null, null);
		advisor.setBoard(new GameProgress());
		advisor.setRules(new AdvancedHeuristic());
		Stage stage = new Stage();
		for (int i = 0; i < 2; i++) {
			CardActor hidden = card(9 + i, Suit.Carreau);
			hidden.getCard().setFaceDown(true);
			stage.addActor(hidden);
			advisor.tableau.get(i).place(hidden);
			advisor.tableau.get(i).place(card(6, i == 0 ? Suit.Pique : Suit.Trefle));
		}
		advisor.tableau.get(2).place(card(7, Suit.Coeur));
		// two moves turn a card: the first is played, the other kept for a backtrack
		advisor.nextChoice(false);
		advisor.reset();
		// After reset no choice is left, so the branch kept before the reset is not offered.
		assertNull(advisor.nextChoice(false));
	}

	@Test
	public void newFoundationsReleaseTheLastNoteTexture() {
		seat();
		TextureAtlas last = NoteActor.atlas;
		seat();
		// Building the second seat disposes the atlas NoteActor held before, leaving that atlas no
		// textures.
		assertEquals(0, last.getTextures().size);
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
