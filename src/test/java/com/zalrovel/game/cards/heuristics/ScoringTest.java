/*
 * Measures the score each heuristic gives a move by wrapping an ActionPair in CountingAction
 * against one GameProgress. The helper starts the action, reads the score, then stops it to take
 * back both score and move. Piles are real deck actors on a fresh Stage made before each test,
 * with cards placed face up or down. The second test drives a stock and waste with SnapshotAction
 * to count Vegas recycles.
 */
package com.zalrovel.game.cards.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.zalrovel.assets.textures.GameProgress;
import com.zalrovel.common.Assets;
import com.zalrovel.d.actions.UndoableAction;
import com.zalrovel.d.actions.ActionPair;
import com.zalrovel.d.actions.CountingAction;
import com.zalrovel.d.actions.SnapshotAction;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.DrawPileActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.cards2.NoteActor;
import com.zalrovel.game.cards2.StackedDeckActor;
import com.zalrovel.testing.GdxTestSupport;

/**
 * Standard (AdvancedHeuristic) and Vegas (BasicHeuristic) scores of moves as the controller counts
 * them, the time bonus, and the Vegas passes through the stock.
 */
public class ScoringTest {
	private Stage stage;
	private final GameProgress progress = new GameProgress();

	@Before
	public void table() {
		GdxTestSupport.start();
		stage = new Stage(new ScreenViewport());
		// Negative scores must be allowed, or the -15 for taking a card off a foundation could not
		// be read.
		progress.setAllowNegativeScore(true);
	}

	@Test
	public void standardAndVegasScores() {
		NoteActor foundation = add(new NoteActor(13, true));
		GridDeckActor column = add(new GridDeckActor(52, true)), three = add(new GridDeckActor(52, true)), seven = add(new GridDeckActor(52, true));
		StackedDeckActor waste = add(new StackedDeckActor(52, true, true));
		CardActor ace = card(1, Suit.Coeur, foundation, false);
		card(5, Suit.Carreau, column, true);
		CardActor two = card(2, Suit.Coeur, column, false);
		CardActor threeOfSpades = card(3, Suit.Pique, three, false);
		card(7, Suit.Trefle, seven, false);
		CardActor six = card(6, Suit.Coeur, waste, false);
		Heuristic standard = new AdvancedHeuristic(), vegas = new BasicHeuristic();

		// Each score call undoes its move, so every line starts from this same layout, with the 5♦
		// face down under the 2♥.
		assertEquals(10, score(standard, new ActionPair(two, column, foundation)));
		assertEquals(-15, score(standard, new ActionPair(ace, foundation, seven)));
		assertEquals(5, score(standard, new ActionPair(six, waste, seven)));
		// Moving the 2♥ to another column leaves the 5♦ on top to be turned, and that is worth 5.
		// The same card going to a foundation scores 10 with no extra 5.
		assertEquals("turns the 5 up", 5, score(standard, new ActionPair(two, column, three)));
		assertEquals(0, score(standard, new ActionPair(threeOfSpades, three, seven)));
		assertEquals(0, standard.scoreByTime(29));
		assertEquals(7000, standard.scoreByTime(100));
		assertEquals(0, standard.baseScore());

		assertEquals(5, score(vegas, new ActionPair(two, column, foundation)));
		assertEquals(0, score(vegas, new ActionPair(six, waste, seven)));
		assertEquals(0, score(vegas, new ActionPair(ace, foundation, seven)));
		assertEquals(0, vegas.scoreByTime(100));
		assertEquals(-52, vegas.baseScore());
	}

	@Test
	public void vegasGivesOnePassDrawingOneAndThreeDrawingThreeAndUndoingARecycleGivesAPassBack() {
		Heuristic vegas = new BasicHeuristic();
		StackedDeckActor waste = add(new StackedDeckActor(52, true, true));
		DrawPileActor stock = add(new DrawPileActor(52, false));
		stock.setSource(waste);
		// Two face-down cards are the whole stock, so one SnapshotAction of three empties it onto
		// the waste.
		card(9, Suit.Pique, stock, true);
		card(4, Suit.Coeur, stock, true);
		assertFalse("drawing one", vegas.acceptsCount(stock.pileSize(), false));
		for (int pass = 1; pass <= 3; pass++) {
			// pileSize() starts at 1 and rises by one per recycle. Vegas drawing three accepts 1
			// and 2 but not 3, and drawing one does not accept even 1.
			assertEquals(pass < 3, vegas.acceptsCount(stock.pileSize(), true));
			new SnapshotAction(stock, 3).start();
			assertEquals(2, waste.getModel().size());
			// A second SnapshotAction on the empty stock recycles the waste, raising pileSize to
			// pass + 1.
			SnapshotAction recycle = new SnapshotAction(stock, 3);
			recycle.start();
			assertEquals(pass + 1, stock.pileSize());
			if (pass == 1) {
				// Undoing the first recycle returns pileSize to 1 and both cards to the waste;
				// starting it again restores the loop's count.
				recycle.stop();
				assertEquals(1, stock.pileSize());
				assertEquals(2, waste.getModel().size());
				recycle.start();
			}
		}
	}

	/** What a move adds through CountingAction, as buildSlot counts it; undoing takes score and move back. */
	private int score(Heuristic rules, UndoableAction move) {
		// progress is shared across the test, so the checks that score and moves are back to 0
		// keep each measured score independent of the ones before it.
		CountingAction counted = new CountingAction(move, rules, progress);
		counted.start();
		int added = progress.getScore();
		assertEquals(1, progress.getMoves());
		counted.stop();
		assertEquals(0, progress.getScore());
		assertEquals(0, progress.getMoves());
		return added;
	}

	private <T extends DeckActor> T add(T deck) {
		stage.addActor(deck);
		return deck;
	}

	/**
	 * Cards go on top in the order placed, so the last card placed in a deck is its top card.
	 */
	private CardActor card(int value, Suit suit, DeckActor deck, boolean faceDown) {
		Card card = new Card(value, suit, 0);
		card.setFaceDown(faceDown);
		CardActor actor = new CardActor(card, Assets.getInstance());
		stage.addActor(actor);
		deck.place(actor);
		return actor;
	}
}
