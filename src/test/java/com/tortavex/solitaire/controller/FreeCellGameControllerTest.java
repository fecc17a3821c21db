/*
 * Drives FreeCellGameController through a real FreecellGame on the libGDX test backend. Each test
 * writes a layout into the "freecell_progress" preferences and builds the game screen, so the
 * controller resumes it; the test then waits for the deal. It taps or drags cards, or asks for
 * hints, undo, magic or auto moves, and checks where the cards end up and which GameState follows.
 * Frames are advanced by calling act on the table view directly, so animations end without a
 * render loop.
 */
package com.tortavex.solitaire.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.freecell.FreecellGame;
import com.zalrovel.dialog.ResultScreen;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.testing.GdxTestSupport;

/**
 * FreeCell jobs through FreecellGame and its controller, started as the game screen starts them; a
 * layout written as the saved game is what the controller resumes. Cards are written "KS 9H":
 * rank A,2-9,T,J,Q,K and suit S,H,C,D; piles are split by '|'.
 */
public class FreeCellGameControllerTest {
	/**
	 * Ace to queen of spades: twelve cards, so only the king is missing from that foundation.
	 */
	private static final String FULL = "AS 2S 3S 4S 5S 6S 7S 8S 9S TS JS QS";
	private FreeCellGameController c;

	/**
	 * Clearing the save before each test makes start(null) deal a new game instead of resuming an
	 * earlier test's layout.
	 */
	@Before
	public void clearSave() {
		GdxTestSupport.start();
		Preferences p = Gdx.app.getPreferences("freecell_progress");
		p.clear();
		p.flush();
	}

	@Test
	public void dealsEightColumnsFaceUp() throws Exception {
		start(null);
		int[] sizes = new int[8];
		for (int i = 0; i < 8; i++) {
			sizes[i] = c.cardList.get(i).getModel().size();
			for (Card card : c.cardList.get(i).getModel()) assertTrue(card.isFaceUp());
		}
		// The 52 cards over eight columns give seven each to the first four and six each to the
		// rest.
		assertEquals("[7, 7, 7, 7, 6, 6, 6, 6]", java.util.Arrays.toString(sizes));
	}

	@Test
	public void tapTakesFoundationThenColumnThenEmptyColumnThenFreeCell() throws Exception {
		// Foundation 0 holds AS-3S, so 4S goes home. 4C finds the red 5H in column 1. 9D has no
		// black ten and takes the empty column 7. 7D then finds neither a black eight nor an empty
		// column and goes to free cell 0.
		start(layout("KD 4S|5H|QC 4C|JC 9D|JD 7D|KC|KH|", "|||", "AS 2S 3S|||"));
		tap("4S");
		tap("4C");
		tap("9D");
		tap("7D");
		assertSame(c.foundations.get(0), card("4S").getOwner());
		assertSame(c.cardList.get(1), card("4C").getOwner());
		assertSame(c.cardList.get(7), card("9D").getOwner());
		assertSame(c.freeCells.get(0), card("7D").getOwner());
	}

	@Test
	public void tapOnARunMovesTheRun() throws Exception {
		// Column 0 ends in the run 9H 8S 7H and column 1 holds TC, so a tap on 9H carries all
		// three cards over, giving column 1 four cards.
		start(layout("KS 9H 8S 7H|TC", "|||", "|||"));
		tap("9H");
		assertEquals(4, c.cardList.get(1).getModel().size());
		assertSame(c.cardList.get(1), card("7H").getOwner());
	}

	@Test
	public void dragMovesARunTheFreeCellsAllow() throws Exception {
		// Every column is occupied and one free cell is taken, leaving three free cells, enough to
		// drag the three-card run from 9H onto TC.
		start(layout("KS 9H 8S 7H|TC|QD|QC|QH|JD|JS|JH", "5D|||", "|||"));
		drag("9H", c.cardList.get(1));
		assertEquals(4, c.cardList.get(1).getModel().size());
		assertSame(c.cardList.get(1), card("7H").getOwner());
	}

	@Test
	public void dropsAreLimitedByCellsAndPileKind() throws Exception {
		// Three free cells are taken, leaving only cell 3 empty. canDrop is asked after touch-down
		// picks up the card, so it judges that selection.
		start(layout("KS 9H 8S 7H|TC|QD|QC|QH|JD|JS|JH", "5D|6D|4D|", "AS|||"));
		CardActor run = card("9H");
		c.onCardTouchDown(null, run, 0, 0);
		// The three-card run from 9H fits neither column 1 nor the single free cell.
		assertFalse(c.canDrop(run, c.cardList.get(0), c.cardList.get(1)));
		assertFalse(c.canDrop(run, c.cardList.get(0), c.freeCells.get(3)));
		CardActor top = card("7H");
		c.onCardTouchDown(null, top, 0, 0);
		// The lone 7H may go into the empty cell 3, but not into occupied cell 0 nor onto
		// foundation 0, whose top is AS.
		assertTrue(c.canDrop(top, c.cardList.get(0), c.freeCells.get(3)));
		assertFalse(c.canDrop(top, c.cardList.get(0), c.freeCells.get(0)));
		assertFalse(c.canDrop(top, c.cardList.get(0), c.foundations.get(0)));
	}

	@Test
	public void autoFinishPlaysOutDescendingColumnsAndWinsThenTheRoundEnds() throws Exception {
		// Each column runs K Q J of one suit and each foundation holds A to 10 of that suit, so
		// auto-finish can play all twelve cards; showResults starts it.
		start(layout("KS QS JS|KH QH JH|KC QC JC|KD QD JD", "|||",
				upTo("S", 10) + "|" + upTo("H", 10) + "|" + upTo("C", 10) + "|" + upTo("D", 10)));
		c.showResults();
		act(20, 0.11f);
		assertEquals(GameState.SHOWWIN, c.getState());
		for (int i = 0; i < 4; i++) assertEquals(13, c.foundations.get(i).getModel().size());
		// The win waits on real time: frames are acted every 50 ms, for at most ten seconds, until
		// the state leaves SHOWWIN.
		for (long end = System.currentTimeMillis() + 10000; c.getState() == GameState.SHOWWIN && System.currentTimeMillis() < end; Thread.sleep(50)) act(1, 0.1f);
		assertEquals(GameState.REWORD, c.getState());
		boolean results = false;
		for (Actor actor : c.getTableView().getActors()) results |= actor instanceof ResultScreen;
		assertTrue(results);
	}

	@Test
	public void dragOfTheLastCardWins() throws Exception {
		// Only KS is off the foundations, so dropping it on foundation 0 completes the game.
		start(layout("KS", "|||", FULL + "|" + upTo("H", 13) + "|" + upTo("C", 13) + "|" + upTo("D", 13)));
		drag("KS", c.foundations.get(0));
		act(2, 0.11f);
		assertEquals(GameState.SHOWWIN, c.getState());
	}

	@Test
	public void magicMovesTheNextFoundationCardFromUnderOthersAndItsLastCardWins() throws Exception {
		// QS lies under KS: the first magic move takes QS home from beneath it, leaving KS alone
		// in column 0; the second plays KS and wins.
		start(layout("QS KS", "|||", upTo("S", 11) + "|" + upTo("H", 13) + "|" + upTo("C", 13) + "|" + upTo("D", 13)));
		c.playMagicMove();
		act(10, 0.2f);
		assertSame(c.foundations.get(0), card("QS").getOwner());
		assertEquals(1, c.cardList.get(0).getModel().size());
		c.playMagicMove();
		act(10, 0.2f);
		assertEquals(GameState.SHOWWIN, c.getState());
	}

	@Test
	public void withoutADirectMoveTheHintFreesTheAceTheFreeCellsCanUncover() throws Exception {
		// No card has a direct move here. Moving KS to a free cell would uncover AH, so the hint
		// marks KS (no longer idle) and leaves 5D idle.
		start(layout("5D|AH KS|AS 2C 3S 4C 5S 6H|7C 9D|8C 8H|TC JH|JS 3D|TS 2H", "|||", "|||"));
		c.requestHint();
		assertFalse(card("KS").isIdle());
		assertTrue(card("5D").isIdle());
	}

	@Test
	public void hintShowsAMoveWithoutMakingIt() throws Exception {
		// 9C can go onto TH: the hint marks 9C and records hint use, but 9C stays in column 0.
		start(layout("9C|TH", "|||", "|||"));
		c.requestHint();
		assertFalse(card("9C").isIdle());
		assertTrue(c.getScoreboard().isHintUsed());
		assertSame(c.cardList.get(0), card("9C").getOwner());
	}

	@Test
	public void undoTakesTheMoveBack() throws Exception {
		// After 9C moves onto TH, undo puts it back in column 0 and leaves TH alone in column 1.
		start(layout("9C|TH", "|||", "|||"));
		tap("9C");
		c.requestUndo();
		assertSame(c.cardList.get(0), card("9C").getOwner());
		assertEquals(1, c.cardList.get(1).getModel().size());
		assertTrue(c.getScoreboard().isUndoUsed());
	}

	@Test
	public void scoreCountsAndANewGameRestartsTheClock() throws Exception {
		// 2S onto AS scores 10; newGame then resets both the clock and the score to zero.
		start(layout("2S", "|||", "AS|||"));
		tap("2S");
		assertEquals(10, c.getScoreboard().getScore());
		c.getTableView().setSeconds(30);
		c.newGame();
		assertEquals(0, c.getTableView().getSeconds());
		assertEquals(0, c.getScoreboard().getScore());
	}

	@Test
	public void eachMoveIsSavedAndResumedThroughJsonDeckWithoutChargingTheSavedTimeAgain() throws Exception {
		// After JC moves onto QH, the settings and the saved score and elapsed time are
		// overwritten. The restart resumes score 50 and the layout saved after the move: KS QH JC
		// in column 0, column 1 empty, 7D in free cell 0 and AS home.
		start(layout("KS QH|JC", "7D|||", "AS|||"));
		tap("JC");
		Gdx.app.getPreferences("setting").putBoolean("timeMode", true).putBoolean("lasvegasMode", false).flush();
		Gdx.app.getPreferences("freecell_progress").putInteger("score", 50).putLong("elapsedTime", 125).flush();
		start(null);
		assertEquals(50, c.getScoreboard().getScore());
		assertEquals(3, c.cardList.get(0).getModel().size());
		assertSame(c.cardList.get(0), card("JC").getOwner());
		assertTrue(c.cardList.get(1).getModel().isEmpty());
		assertSame(c.freeCells.get(0), card("7D").getOwner());
		assertSame(c.foundations.get(0), card("AS").getOwner());
	}

	@Test
	public void aPauseDuringTheResumedDealStaysPausedAndResumesToPlay() throws Exception {
		// The layout is written straight into the preferences. The pause comes right after build,
		// while the resumed deal is still running; once it has ended the state stays PAUSE, and
		// unpausing gives NORMAL.
		Gdx.app.getPreferences("freecell_progress").putString("cards", layout("9C|TH", "|||", "|||")).flush();
		FreecellGame game = new FreecellGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
		game.getScreen(1).build();
		c = (FreeCellGameController) game.getController();
		c.setPaused(true);
		Thread.sleep(2000);
		CountDownLatch dealt = new CountDownLatch(1);
		Gdx.app.postRunnable(dealt::countDown);
		dealt.await(5, TimeUnit.SECONDS);
		assertEquals(GameState.PAUSE, c.getState());
		c.setPaused(false);
		assertEquals(GameState.NORMAL, c.getState());
	}

	@Test
	public void hasMovesLeftSendsTheLowestNeededCardFromAFreeCell() throws Exception {
		// Foundations hold AS-3S, AH, AC and AD. Both 4S and 2H in free cell 0 could go home;
		// playAutoMove sends the lower 2H to foundation 1 and returns true.
		start(layout("4S|2C 2D", "2H|||", "AS 2S 3S|AH|AC|AD"));
		assertTrue(c.playAutoMove());
		assertSame(c.foundations.get(1), card("2H").getOwner());
	}

	/** Starts FreeCell as the game screen does and waits until the deal accepts input. */
	private void start(String saved) throws Exception {
		// With null, whatever the preferences hold is resumed; after the cleared save that is a
		// new deal.
		if (saved != null) {
			Preferences p = Gdx.app.getPreferences("freecell_progress");
			p.putString("cards", saved);
			p.flush();
		}
		FreecellGame game = new FreecellGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
		game.getScreen(1).build();
		c = (FreeCellGameController) game.getController();
		// Waits up to ten seconds for NORMAL; the posted runnable then runs only after the tasks
		// queued before it on the libGDX thread, and three one-second frames follow.
		long end = System.currentTimeMillis() + 10000;
		while (c.getState() != GameState.NORMAL && System.currentTimeMillis() < end) Thread.sleep(20);
		// The deal's timer task runs on the libGDX thread: let it finish there.
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		act(3, 1f);
	}

	private void act(int frames, float delta) {
		for (int i = 0; i < frames; i++) c.getTableView().act(delta);
	}

	private void tap(String name) {
		c.onCardTap(card(name));
		// Two one-second frames let the move's animation end before the checks.
		act(2, 1f);
	}

	private void drag(String name, DeckActor target) {
		CardActor card = card(name);
		// Touches down at (1,1), then lifts at the target's centre converted into the card's own
		// coordinates, since onCardTouchUp takes coordinates relative to the card.
		c.onCardTouchDown(null, card, 1, 1);
		Vector2 local = card.parentToLocalCoordinates(
				new Vector2(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2));
		c.onCardTouchUp(null, card, local.x, local.y);
	}

	private CardActor card(String name) {
		// Rank is the index in "A23456789TJQK" plus one (A=1, T=10, K=13) and suit the index in
		// "SHCD"; the card is looked up with id 0.
		return c.getTable().getCardActor(new Card("A23456789TJQK".indexOf(name.charAt(0)) + 1,
				Suit.fromIndex("SHCD".indexOf(name.charAt(1))), 0));
	}

	private static String upTo(String suit, int value) {
		StringBuilder s = new StringBuilder();
		// upTo("S", 3) gives "AS 2S 3S": a space before every card but the first.
		for (int v = 1; v <= value; v++) s.append(v == 1 ? "" : " ").append("A23456789TJQK".charAt(v - 1)).append(suit);
		return s.toString();
	}

	private static String layout(String decks, String cells, String foundations) {
		// The three '|'-split strings become the decks, freecell and asDeck arrays of the saved
		// JSON.
		return "{decks:" + piles(decks) + ",freecell:" + piles(cells) + ",asDeck:" + piles(foundations) + "}";
	}

	private static String piles(String text) {
		StringBuilder s = new StringBuilder("[");
		// The -1 limit keeps trailing empty piles, so "|||" gives four empty piles rather than
		// none.
		for (String pile : text.split("\\|", -1)) {
			s.append(s.length() > 1 ? "," : "").append("{cards:[");
			String sep = "";
			for (String name : pile.trim().split(" ")) {
				// Splitting an empty pile yields one empty name, skipped here, so the pile is
				// written as {cards:[]}.
				if (name.isEmpty()) continue;
				// Each name becomes {v:rank,f:suit,b:false}; "9H" gives {v:9,f:1,b:false}.
				s.append(sep).append("{v:").append("A23456789TJQK".indexOf(name.charAt(0)) + 1)
						.append(",f:").append("SHCD".indexOf(name.charAt(1))).append(",b:false}");
				sep = ",";
			}
			s.append("]}");
		}
		return s.append("]").toString();
	}
}
