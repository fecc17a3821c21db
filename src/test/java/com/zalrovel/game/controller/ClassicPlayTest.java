/*
 * Plays classic solitaire through GameController as the desktop start builds it, covering dealing,
 * moves, undo, hints, magic, autotaire, scoring, saving and layout. Three preference files are
 * cleared before each test. A test then either deals fresh with start() or writes a saved round
 * into classic_progress with restore() before starting, so the new game resumes that table.
 * start() builds a new MainGame each time, which is also how a restart is imitated. waitNormal()
 * waits for the NORMAL state, settle() runs slides to their end, and pile() and layout() turn
 * piles into comparable strings.
 */
package com.zalrovel.game.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.core.MainGame;
import com.zalrovel.dialog.ResultScreen;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.CardPile;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.testing.GdxTestSupport;

/**
 * Classic play through GameController as the desktop start builds it (MainGame, its first screen),
 * with taps, drops and the footer's calls. A saved round ("cards") is how a test lays out a table.
 */
public class ClassicPlayTest {
	/**
	 * Both are replaced by every start(), so a test that restarts must read the controller again
	 * through c.
	 */
	private MainGame game;
	private GameController c;

	@Before
	public void noSavedRoundNorSettings() {
		GdxTestSupport.start();
		// Round, settings and player preferences are cleared and flushed, so nothing saved by one
		// test reaches the next.
		for (String name : new String[] {"classic_progress", "setting", "classic_player"}) {
			Preferences p = Gdx.app.getPreferences(name);
			p.clear();
			p.flush();
		}
	}

	@Test
	public void newDealLaysSevenColumnsAndOnceMoreDealsTheSameCards() throws Exception {
		start();
		for (int i = 0; i < 7; i++) {
			DeckActor column = c.cardList.get(i);
			// Column i holds i + 1 cards, and only its last card is face up; dealing 1 + 2 + ... +
			// 7 = 28 cards leaves 24 in the stock.
			assertEquals(i + 1, column.getModel().size());
			for (int j = 0; j <= i; j++) assertEquals(j < i, column.getModel().getCard(j).isFaceDown());
		}
		assertEquals(24, c.getDrawPile().getModel().size());
		String deal = layout();
		// Playing again must deal the same cards with the same faces, compared pile by pile
		// through layout().
		c.onPlayAgain();
		waitNormal();
		assertEquals(deal, layout());
	}

	@Test
	public void drawThreeRecyclesAndVegasAllowsThreePasses() throws Exception {
		setting("threeCards", true);
		setting("lasvegasMode", true);
		start();
		assertEquals(-52, c.getScoreboard().getScore());
		for (int pass = 1; pass <= 3; pass++) {
			// Eight taps drawing three move all 24 stock cards to the waste, and flipReserve
			// recycles them. The third recycle is refused, so the stock stays empty.
			for (int i = 0; i < 8; i++) c.onCardTap(c.getDrawPile().topCard());
			assertEquals(24, c.getDrawOnePile().getModel().size());
			c.flipReserve(c.getDrawPile());
		}
		assertEquals("the third pass is the last", 0, c.getDrawPile().getModel().size());
	}

	@Test
	public void tapAndDropMoveCardsAndTurnTheCardBelow() {
		// In the saved JSON, v is the value, f the suit in ♠♥♣♦ order and b whether the card is
		// face down. Column 0 is a face-down 5♥ under a 6♠, and column 1 holds a 7♥.
		restore(columns("{v:5,f:1,b:true},{v:6,f:0,b:false}", "{v:7,f:1,b:false}"), "", "");
		// The tap plays the 6♠ onto the 7♥, and the 5♥ left on top turns face up.
		c.onCardTap(card(6, Suit.Pique));
		assertEquals("7♥ 6♠ |", pile(1));
		assertTrue(card(5, Suit.Coeur).getCard().isFaceUp());
		// The turned 5♥ is then dragged onto the 6♠, emptying column 0.
		drop(card(5, Suit.Coeur), c.cardList.get(1));
		assertEquals("7♥ 6♠ 5♥ |", pile(1));
		assertEquals(0, c.cardList.get(0).getModel().size());
	}

	@Test
	public void undoPutsTheMoveBackAndHidesTheTurnedCard() {
		restore(columns("{v:5,f:1,b:true},{v:6,f:0,b:false}", "{v:7,f:1,b:false}"), "", "");
		c.onCardTap(card(6, Suit.Pique));
		// Undo returns the 6♠, turns the 5♥ back down, takes back the move count and records that
		// undo was used.
		c.requestUndo();
		assertEquals("5♥ 6♠ |", pile(0));
		assertTrue(card(5, Suit.Coeur).getCard().isFaceDown());
		assertEquals(0, c.getScoreboard().getMoves());
		assertTrue(c.getScoreboard().isUndoUsed());
	}

	@Test
	public void hintShowsTheFirstMoveAndComesByItselfAfterFifteenIdleSeconds() {
		restore(columns("{v:6,f:0,b:false}", "{v:7,f:1,b:false}"), "", "");
		c.requestHint();
		// The hint shows as actions on the card to move, not as a move.
		assertTrue(card(6, Suit.Pique).hasActions());
		assertTrue(c.getScoreboard().isHintUsed());
		// Running the hint's actions out first lets the next check see only the idle hint.
		settle();
		// Putting the last input 16 s back passes the 15 s idle limit, so the next tick gives the
		// hint by itself.
		c.lastInputTime = System.currentTimeMillis() - 16000;
		c.tick();
		assertTrue(card(6, Suit.Pique).hasActions());
		assertEquals("nothing moved", "6♠ |", pile(0));
	}

	@Test
	public void magicPlaysTheNextFoundationCardWinsWithItAndWithoutMagicOpensTheShopOnce() {
		// Vegas hides the autotaire button: only the win check after the magic move ends the round
		setting("lasvegasMode", true);
		// Spades up to the Q♠ on foundation 0 and the other suits complete leave only the K♠ in
		// column 0.
		restore(columns("{v:13,f:0,b:false}"), "", foundationsUpTo(12));
		game.getProfile().setMagic(1);
		// With one magic, the hint target plays the K♠; the win check then ends the round and the
		// magic is used up.
		click(c.getHintTarget());
		settle();
		assertEquals("|", pile(0));
		assertEquals(GameState.SHOWWIN, c.getState());
		assertEquals(0, game.getProfile().getMagic());
		// With no magic left, the same click opens the shop dialog instead of playing.
		click(c.getHintTarget());
		assertTrue(c.shopDialog.isVisible());
		c.shopDialog.dismiss();
		assertFalse(c.shopDialog.isVisible());
	}

	@Test
	public void autotaireFinishesWinsAndEndsTheRoundWithTheResultPanel() throws Exception {
		// Spades up to 10 on the foundations and K♠, Q♠, J♠ in columns 0 to 2 leave three moves to
		// play home.
		restore(columns("{v:13,f:0,b:false}", "{v:12,f:0,b:false}", "{v:11,f:0,b:false}"), "", foundationsUpTo(10));
		c.settingButton.fire(new ChangeListener.ChangeEvent());
		settle();
		assertEquals(GameState.SHOWWIN, c.getState());
		// Three moves to a foundation at 10 each give 30.
		assertEquals(30, c.getScoreboard().getScore());
		Thread.sleep(6000);
		settle();
		assertEquals(GameState.REWORD, c.getState());
		boolean shown = false;
		// The result panel is found by type among the table view's visible actors.
		for (Actor actor : c.getTableView().getActors()) shown |= actor instanceof ResultScreen && actor.isVisible();
		assertTrue(shown);
	}

	@Test
	public void aDropThatFillsTheFoundationsWinsTheRound() {
		restore(columns("{v:13,f:0,b:false}"), "", foundationsUpTo(12));
		// The K♠ is dropped on whatever pile owns the Q♠, which is the spades foundation.
		drop(card(13, Suit.Pique), card(12, Suit.Pique).getOwner());
		settle();
		assertEquals(GameState.SHOWWIN, c.getState());
		assertTrue(c.getScoreboard().isScored());
	}

	@Test
	public void scoresStandardForADrawOfThreeAndTimeModeTakesTwoEveryTenSeconds() {
		setting("threeCards", true);
		// Column 0 is a face-down 5♥ under the A♥, the waste holds the 2♠ and foundation 0 the A♠.
		restore(columns("{v:5,f:1,b:true},{v:1,f:1,b:false}"), "{v:2,f:0,b:false}",
				"{cards:[{v:1,f:0,b:false}]},{cards:[]},{cards:[]},{cards:[]}");
		c.onCardTap(card(2, Suit.Pique));
		c.onCardTap(card(1, Suit.Coeur));
		// The 2♠ and then the A♥ going to foundations score 10 each, 20 in all; undoing the second
		// leaves 10 and one move.
		assertEquals(20, c.getScoreboard().getScore());
		c.requestUndo();
		assertEquals(10, c.getScoreboard().getScore());
		assertEquals(1, c.getScoreboard().getMoves());
		c.getTableView().setSeconds(11);
		// At 11 seconds one ten-second block has passed and costs 2, leaving 8.
		c.tick();
		assertEquals(8, c.getScoreboard().getScore());
	}

	@Test
	public void eachMoveIsSavedAndARestartBringsTheRoundBack() throws Exception {
		// The stock holds a face-down 9♣ under a face-down 4♦, next to the A♥ over a face-down 5♥
		// and the A♠ on a foundation.
		restore(columns("{v:5,f:1,b:true},{v:1,f:1,b:false}"), "{v:9,f:2,b:true},{v:4,f:3,b:true}", "",
				"{cards:[{v:1,f:0,b:false}]},{cards:[]},{cards:[]},{cards:[]}");
		// A tap, two draws, a recycle and a draw make five moves, each saved as it is made.
		c.onCardTap(card(1, Suit.Coeur));
		c.onCardTap(c.getDrawPile().topCard());
		c.onCardTap(c.getDrawPile().topCard());
		c.flipReserve(c.getDrawPile());
		c.onCardTap(c.getDrawPile().topCard());
		c.getTableView().setSeconds(55);
		c.tick();
		String round = layout();
		// A fresh start reads the round saved after the last move and must lay out the same table.
		start();
		assertEquals(round, layout());
		assertEquals("5♥ |", pile(0));
		// the block up to 55 s was charged before the restart, and not again after it
		c.tick();
		assertEquals(8, c.getScoreboard().getScore());
		assertEquals(5, c.getScoreboard().getMoves());
		// pileSize, which is 1 before any recycle, is 2 after the one recycle made before the
		// restart.
		assertEquals(2, c.getDrawPile().pileSize());
	}

	@Test
	public void aResumedRoundKeepsItsOwnRulesAndTheNextDealTakesTheSettings() throws Exception {
		setting("threeCards", true);
		setting("lasvegasMode", true);
		start();
		// In this draw-three Vegas round, one tap moves three cards to the waste and saves the
		// round.
		c.onCardTap(c.getDrawPile().topCard());
		setting("threeCards", false);
		setting("lasvegasMode", false);
		// After the settings turn to draw one and standard, the resumed round still draws three (3
		// + 3 = 6 in the waste) and keeps its Vegas score of -52.
		start();
		c.onCardTap(c.getDrawPile().topCard());
		assertEquals(6, c.getDrawOnePile().getModel().size());
		assertEquals(-52, c.getScoreboard().getScore());
		// A new deal takes the current settings, so one tap now moves a single card.
		c.onPlayAgain();
		waitNormal();
		c.onCardTap(c.getDrawPile().topCard());
		assertEquals(1, c.getDrawOnePile().getModel().size());
	}

	@Test
	public void aChallengeRoundComesBackAsTheSameChallengeAfterARestart() throws Exception {
		// The empty restored table is only a starting point; newGame with the challenge delegate
		// deals the challenge over it.
		restore(columns(), "", "");
		DayRecord record = new DayRecord();
		record.setDate(new GregorianCalendar(2024, 2, 5).getTime());
		record.setKey("H3");
		c.setDelegate(game.createChallenge(record));
		c.newGame();
		waitNormal();
		String deal = layout();
		// A move here makes the challenge round saved before the restart.
		c.onCardTap(c.getDrawPile().topCard());
		start();
		// The restarted controller's delegate must again be a challenge with key H3, and playing
		// again deals the cards recorded before.
		assertEquals("H3", ((ChallengeController) c.delegate).record.getKey());
		c.onPlayAgain();
		waitNormal();
		assertEquals(deal, layout());
	}

	@Test
	public void aSavedColumnReadsBackAndGivesAndTakesACard() {
		restore(columns("{v:5,f:1,b:true},{v:6,f:0,b:false}"), "", "");
		CardPile<?> pile = new CardPile<>("column", 0, null);
		// The column's model is written to JSON and read into a new CardPile, showing that the
		// saved form keeps values, order and faces.
		pile.read(new Json(), new JsonReader().parse(new Json().toJson(c.cardList.get(0).getModel())));
		assertEquals(2, pile.size());
		assertTrue(pile.getCard(0).isFaceDown());
		// removeCard returns the card it took out, and insertCard at 0 puts it back beneath the 6.
		Card five = pile.removeCard(pile.getCard(0));
		assertEquals(6, pile.getCard(0).value);
		pile.insertCard(five, 0);
		assertEquals(five, pile.getCard(0));
		assertEquals(6, pile.getCard(1).value);
	}

	@Test
	public void rightHandPutsTheStockOnTheRight() {
		setting("rightHand", false);
		restore(columns(), "", "");
		assertTrue(c.getDrawPile().getX() < c.getAsDecks().get(0).getX());
		// Both the shared Settings flag and the controller's setRightHand are set before positions
		// are read again.
		Settings.getInstance().rightHand = true;
		c.setRightHand(true);
		assertTrue(c.getDrawPile().getX() > c.getAsDecks().get(3).getX());
		assertTrue(c.getDrawOnePile().getX() < c.getDrawPile().getX());
	}

	private void start() throws Exception {
		// Each call builds a whole new game that reads the preferences as they stand, so calling
		// it again imitates restarting the app.
		game = new MainGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
		game.getScreen(1).build();
		c = (GameController) game.getController();
		waitNormal();
	}

	/** A saved round with an empty stock. */
	private void restore(String columns, String waste, String foundations) {
		restore(columns, "", waste, foundations);
	}

	/** Starts on a saved round: seven columns, the stock's, the waste's cards and the four foundations. */
	private void restore(String columns, String stock, String waste, String foundations) {
		Preferences p = Gdx.app.getPreferences("classic_progress");
		// The saved round as the game reads it: seven columns, stock, waste and four foundations,
		// with an empty foundations string standing for four empty piles.
		p.putString("cards", "{decks:[" + columns + "],poich:{cards:[" + stock + "]},poichOne:{cards:[" + waste + "]},asDeck:["
				+ (foundations.isEmpty() ? "{cards:[]},{cards:[]},{cards:[]},{cards:[]}" : foundations) + "]}");
		p.putInteger("poicheResetNum", 1);
		p.flush();
		try {
			start();
		} catch (Exception e) {
			// Wrapped so that callers need not declare the checked exception start() throws.
			throw new RuntimeException(e);
		}
		// Settling after the start finishes the slides before a test reads positions or taps.
		settle();
	}

	private static String columns(String... cards) {
		String json = "";
		// There are always seven columns, and any not given stay empty: columns("a") gives
		// {cards:[a]} followed by six {cards:[]}.
		for (int i = 0; i < 7; i++) json += (i > 0 ? "," : "") + "{cards:[" + (i < cards.length ? cards[i] : "") + "]}";
		return json;
	}

	/** Spades up to the given value, the other suits complete. */
	private static String foundationsUpTo(int spades) {
		String json = "";
		for (int f = 0; f < 4; f++) {
			json += (f > 0 ? "," : "") + "{cards:[";
			// Foundation f holds suit f from the ace up; foundationsUpTo(12) writes 12 spades and
			// 13 of each other suit, 51 cards.
			for (int v = 1; v <= (f == 0 ? spades : 13); v++) json += (v > 1 ? "," : "") + "{v:" + v + ",f:" + f + ",b:false}";
			json += "]}";
		}
		return json;
	}

	/**
	 * Flushed to the setting preferences, which the game reads when it is built, so tests set them
	 * before start() or restore().
	 */
	private void setting(String key, boolean value) {
		Preferences p = Gdx.app.getPreferences("setting");
		p.putBoolean(key, value);
		p.flush();
	}

	private void waitNormal() throws Exception {
		// Polls every 20 ms for up to 10 s until the controller reports NORMAL.
		long end = System.currentTimeMillis() + 10000;
		while (c.getState() != GameState.NORMAL && System.currentTimeMillis() < end) Thread.sleep(20);
		// A runnable posted to the app thread must then run, so anything queued before it has run
		// as well; that wait is capped at 5 s before the state is asserted.
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		assertSame(GameState.NORMAL, c.getState());
	}

	/** Runs the cards' slides to their end, as frames would. */
	private void settle() {
		// Eight frames of one second each are taken as enough for every slide to end.
		for (int i = 0; i < 8; i++) c.getTableView().act(1f);
	}

	private CardActor card(int value, Suit suit) {
		// Looks the actor up through the table by value and suit.
		return c.getTable().getCardActor(new Card(value, suit, 0));
	}

	/** A drag as CardDragListener reports it: grab, move, release over the target. */
	private void drop(CardActor card, DeckActor target) {
		// Grabs at 10,10 and drags to 20,20, then releases at the target's corner plus 10,
		// converted into the card's own coordinates as the listener would pass them.
		c.onCardTouchDown(null, card, 10, 10);
		c.onCardDrag(null, card, 20, 20);
		Vector2 at = card.parentToLocalCoordinates(new Vector2(target.getX() + 10, target.getY() + 10));
		c.onCardTouchUp(null, card, at.x, at.y);
	}

	private static void click(Actor button) {
		// Calls every ClickListener directly with no event, so no hit test takes place.
		for (EventListener l : button.getListeners()) if (l instanceof ClickListener) ((ClickListener) l).clicked(null, 0, 0);
	}

	private String pile(int column) {
		return cards(c.cardList.get(column));
	}

	private String foundations() {
		String s = "";
		for (DeckActor f : c.getAsDecks()) if (f.getModel().size() > 0) s += cards(f);
		return s;
	}

	private static String cards(DeckActor deck) {
		String s = "";
		// The value minus 1 indexes A23456789TJQK and the suit ordinal indexes ♠♥♣♦. T is widened
		// to 10 at the end, so a ten of spades reads 10♠.
		for (Card card : deck.getModel()) s += "A23456789TJQK".charAt(card.value - 1) + "♠♥♣♦".substring(card.suit.ordinal(), card.suit.ordinal() + 1) + " ";
		return s.replace("T", "10") + "|";
	}

	/** Every pile's cards with their faces, tableau, stock, waste and foundations. */
	private String layout() {
		String s = "";
		// Each card's text gets v when face down or ^ when face up, with | after each pile, so
		// equal layouts mean the same cards, order and faces.
		for (GridDeckActor column : c.cardList) s += faces(column);
		s += faces(c.getDrawPile()) + faces(c.getDrawOnePile());
		for (DeckActor f : c.getAsDecks()) s += faces(f);
		return s;
	}

	private static String faces(DeckActor deck) {
		String s = "";
		for (Card card : deck.getModel()) s += card + (card.isFaceDown() ? "v" : "^");
		return s + "|";
	}
}
