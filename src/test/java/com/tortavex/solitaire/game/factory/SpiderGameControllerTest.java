/*
 * Drives SpiderGameController end to end on the libGDX thread. start() writes the settings and,
 * when given, a saved board into the preferences, and open() builds the table and waits for
 * NORMAL. The tests then tap, drag, deal, undo or hint, and read piles back with ids(). board()
 * and pile() write the saved JSON in the same id notation that ids() prints, so an expected string
 * can be compared with the string that built the board. Work on the controller goes through gdx(),
 * while waitFor watches the controller's state until it reaches the wanted one.
 */
package com.tortavex.solitaire.game.factory;

import static com.zalrovel.testing.GdxTestSupport.gdx;
import static com.zalrovel.testing.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.game.SpiderGame;
import com.zalrovel.common.Assets;
import com.zalrovel.dialog.ResultScreen;
import com.zalrovel.game.cards.Card;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.CardActor;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.cards2.GridDeckActor;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

/**
 * Spider's jobs through SpiderGameController as the desktop start joins it: a fresh deal, or a
 * saved board resumed from the progress preferences. Everything runs on the libGDX thread.
 */
public class SpiderGameControllerTest {

    /** Column 0 holds a 5; column 1 a 4 and a 3 (card ids 3, 2) on a face-down card. */
    private static final String RUN = board("", "", "4", "25d 3 2");

    /**
     * Runs a fresh deal (no saved board) and records each column as "size:faceDown" so the whole
     * layout is checked in one string.
     */
    @Test
    public void aNewGameDeals104CardsWithTheTopsUpAndFiftyInTheStock() throws Exception {
        SpiderGameController c = start(1, null);
        gdx(() -> {
            String shape = "";
            for (GridDeckActor column : c.cardList) {
                int down = 0;
                for (Card card : column.getModel()) if (card.isFaceDown()) down++;
                assertTrue(column.topCard().getCard().isFaceUp());
                shape += column.getModel().size() + ":" + down + " ";
            }
            // Four columns of 6 and six of 5 make 54 dealt cards; with the 50 in the stock that is
            // all 104, and every column ends in a face-up card.
            assertEquals("6:5 6:5 6:5 6:5 5:4 5:4 5:4 5:4 5:4 5:4 ", shape);
            assertEquals(50, c.stock.getModel().size());
            // A new round starts at 500 points, the same figure start() saves with every prepared
            // board.
            assertEquals(500, c.getScoreboard().getScore());
        });
    }

    @Test
    public void theTwoSuitSettingDealsFiftyTwoCardsOfEachSuit() throws Exception {
        SpiderGameController c = start(2, null);
        gdx(() -> {
            Map<Suit, Integer> count = new EnumMap<Suit, Integer>(Suit.class);
            for (DeckActor pile : c.cardList) count(pile, count);
            count(c.stock, count);
            // EnumMap prints its keys in enum order; only two suits appear, so the 104 cards split
            // 52 and 52.
            assertEquals("{Pique=52, Coeur=52}", count.toString());
        });
    }

    @Test
    public void tappingARunMovesItAndTurnsUpTheCardBelowForOnePoint() throws Exception {
        SpiderGameController c = start(1, RUN);
        gdx(() -> {
            // cardAt(1) of column 1 is the 4 (id 3), so the tap takes the 4 and the 3 together
            // onto the 5 in column 0.
            c.onCardTap(c.cardList.get(1).cardAt(1));
            assertEquals("4 3 2", ids(c.cardList.get(0)));
            // The 25 lost its "d", so the move turned it face up; the score drops from 500 to 499
            // and one move is counted.
            assertEquals("25", ids(c.cardList.get(1)));
            assertEquals(499, c.getScoreboard().getScore());
            assertEquals(1, c.getScoreboard().getMoves());
        });
    }

    @Test
    public void draggingARunDropsItOnTheColumnUnderIt() throws Exception {
        SpiderGameController c = start(1, RUN);
        gdx(() -> {
            CardActor four = c.cardList.get(1).cardAt(1);
            GridDeckActor target = c.cardList.get(0);
            // Starts the drag on the 4 with the point inside the card; touch-up decides the drop,
            // not this touch-down.
            c.onCardTouchDown(null, four, 1, 1);
            // Turns a point just right of the target's x and just below its y (in the parent's
            // space) into the card's own coordinates, which is the space onCardTouchUp reads.
            Vector2 drop = four.parentToLocalCoordinates(new Vector2(target.getX() + 1, target.getY() - 1));
            c.onCardTouchUp(null, four, drop.x, drop.y);
            assertEquals("4 3 2", ids(target));
            assertEquals("25", ids(c.cardList.get(1)));
        });
    }

    @Test
    public void aRowIsDealtUnlessStrictModeFindsAnEmptyColumnAndUndoTakesItBack() throws Exception {
        // Twenty face-down stock cards (ids 14 to 33); the last id is the stock's top.
        String stock = "14d 15d 16d 17d 18d 19d 20d 21d 22d 23d 24d 25d 26d 27d 28d 29d 30d 31d 32d 33d";
        // Column 0 is empty and columns 1 to 9 each hold one face-up card (ids 40 to 48).
        SpiderGameController c = start(1, board("", stock, "", "40", "41", "42", "43", "44", "45", "46", "47", "48"));
        gdx(() -> {
            // With strict mode on, the empty column 0 blocks the deal, so the stock string stays
            // exactly the same.
            c.setRestrictMode(true);
            c.onCardTap(c.stock.topCard());
            assertEquals(stock, ids(c.stock));
            c.setRestrictMode(false);
            // The deal takes ten cards from the stock's top: id 33 lands on column 0, then one
            // card per column down to id 24 on column 9, each face up.
            c.onCardTap(c.stock.topCard());
            assertEquals(10, c.stock.getModel().size());
            assertEquals("33", ids(c.cardList.get(0)));
            assertEquals("48 24", ids(c.cardList.get(9)));
            // Undo restores all twenty stock cards face down and empties column 0 again; the score
            // is 500 because a deal costs no point.
            c.requestUndo();
            assertEquals(stock, ids(c.stock));
            assertEquals("", ids(c.cardList.get(0)));
            assertEquals(500, c.getScoreboard().getScore());
        });
    }

    @Test
    public void aCompletedKingToAceRunGoesToTheFoundationForAHundred() throws Exception {
        // Column 0 runs King to 3 (ids 12 down to 2); column 1 holds a face-down card under the 2
        // and the Ace (ids 1, 0).
        SpiderGameController c = start(1, board("", "", "12 11 10 9 8 7 6 5 4 3 2", "25d 1 0"));
        gdx(() -> {
            // Moving the 2 and Ace onto the 3 completes King to Ace, and the run goes to
            // foundation 0: 500 - 1 for the move + 100 = 599.
            c.onCardTap(c.cardList.get(1).cardAt(1));
            assertEquals("12 11 10 9 8 7 6 5 4 3 2 1 0", ids(c.getAsDecks().get(0)));
            assertEquals("25", ids(c.cardList.get(1)));
            assertEquals(599, c.getScoreboard().getScore());
            assertEquals(GameState.NORMAL, c.getState());
        });
    }

    @Test
    public void undoPutsTheRunBackAndTurnsTheCardBelowDownWithScoreAndMoves() throws Exception {
        SpiderGameController c = start(1, RUN);
        gdx(() -> {
            // The move flips the 25 face up; the undo below must turn it back down along with the
            // score and move count.
            c.onCardTap(c.cardList.get(1).cardAt(1));
            c.requestUndo();
            assertEquals("4", ids(c.cardList.get(0)));
            assertEquals("25d 3 2", ids(c.cardList.get(1)));
            assertEquals(500, c.getScoreboard().getScore());
            assertEquals(0, c.getScoreboard().getMoves());
        });
    }

    @Test
    public void theHintFliesTheRunToItsTargetWithoutMovingIt() throws Exception {
        SpiderGameController c = start(1, RUN);
        gdx(() -> {
            CardActor four = c.cardList.get(1).cardAt(1);
            // Advances one frame by a second so the card starts with no actions, as the next
            // assert checks.
            c.render(1);
            assertFalse(four.hasActions());
            // The hint animates the 4 toward column 0 and marks the hint as used, but the model is
            // unchanged: column 1 still reads "25d 3 2".
            c.requestHint();
            assertTrue(four.hasActions());
            assertTrue(c.getScoreboard().isHintUsed());
            assertEquals("25d 3 2", ids(c.cardList.get(1)));
        });
    }

    @Test
    public void theLastSuitHomeWinsWithTheTimeBonusThenTheRoundEndsWithTheResults() throws Exception {
        String home = "";
        // Ids 13 to 103 put 91 cards home; the 13-card King to Ace run in the columns brings the
        // total to 104.
        for (int id = 13; id < 104; id++) home += id + " ";
        SpiderGameController c = start(1, board(home, "", "12 11 10 9 8 7 6 5 4 3 2", "1 0"));
        // Tapping the Ace is enough: the controller plays the last run home, and the rest runs
        // over later frames, so the test waits on states.
        gdx(() -> c.onCardTap(c.cardList.get(1).cardAt(0)));
        waitFor(c, GameState.SHOWWIN);
        gdx(() -> {
            assertEquals(104, c.getAsDecks().get(0).getModel().size());
            long elapsed = c.getScoreboard().getElapsedTime();
            // Same 599 as the single-run test plus 25 points for each second under 600; elapsed is
            // read back so the test does not depend on timing.
            assertEquals(599 + 25 * (600 - elapsed), c.getScoreboard().getScore());
        });
        // After the win display the state moves on to REWORD, and by then a ResultScreen sits
        // among the table's actors.
        waitFor(c, GameState.REWORD);
        gdx(() -> {
            boolean results = false;
            for (Actor actor : c.getTableView().getActors()) results |= actor instanceof ResultScreen;
            assertTrue(results);
        });
    }

    @Test
    public void everyMoveIsSavedAndResumedAfterARestartWithoutChargingTheSavedTimeAgain() throws Exception {
        SpiderGameController c = start(1, RUN);
        // The move is saved to the progress preferences as it is played; nothing else is flushed
        // before the second game reads them.
        gdx(() -> c.onCardTap(c.cardList.get(1).cardAt(1)));
        SpiderGame game = spider();
        // Time mode on and 125 saved seconds; the resumed score must stay at 499, so the saved
        // time is not taken off again.
        game.getPreferences().getSettingPreferences().putBoolean("timeMode", true).flush();
        game.getPreferences().getProgressPreferences().putLong("elapsedTime", 125).flush();
        // A new SpiderGame opened on the same preferences resumes the saved board instead of
        // dealing.
        SpiderGameController again = open(game);
        gdx(() -> {
            assertEquals("4 3 2", ids(again.cardList.get(0)));
            assertEquals("25", ids(again.cardList.get(1)));
            assertEquals(499, again.getScoreboard().getScore());
            assertEquals(1, again.getScoreboard().getMoves());
        });
    }

    @Test
    public void aPauseDuringTheResumedDealStaysPausedAndResumesToPlay() throws Exception {
        // The first controller saves the prepared board; the second, built from a fresh
        // SpiderGame, resumes it and is the one under test.
        start(1, RUN);
        SpiderGameController again = (SpiderGameController) spider().getController();
        gdx(() -> {
            again.createStage(Assets.getInstance());
            // Pausing straight after createStage lands inside the resumed deal's animation.
            again.setPaused(true);
        });
        // Sleeps past the deal; the deal's end must not move a paused game to NORMAL.
        Thread.sleep(2000);
        gdx(() -> assertEquals(GameState.PAUSE, again.getState()));
        gdx(() -> again.setPaused(false));
        waitFor(again, GameState.NORMAL);
    }

    /** Sets the suit count, strict mode and time mode off, and the saved board (null: none). */
    private static SpiderGameController start(int suits, String savedBoard) throws Exception {
        GdxTestSupport.start();
        SpiderGame game = spider();
        Preferences settings = game.getPreferences().getSettingPreferences();
        settings.putInteger("spiderSuit", suits);
        settings.putBoolean("strictDistr", false);
        settings.putBoolean("timeMode", false);
        settings.putBoolean("autoHint", false);
        settings.flush();
        Preferences progress = game.getPreferences().getProgressPreferences();
        // Clearing the progress drops the previous test's save, so a null board really gives a
        // fresh deal.
        progress.clear();
        if (savedBoard != null) {
            progress.putString("cards", savedBoard);
            // A saved board is written with shapertype 101 and a score of 500, and every expected
            // score above counts from that 500.
            progress.putInteger("shapertype", 101);
            progress.putInteger("score", 500);
        }
        progress.flush();
        return open(game);
    }

    private static SpiderGame spider() {
        return new SpiderGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
    }

    /** Builds the table as the desktop start does and waits until cards can be played. */
    private static SpiderGameController open(SpiderGame game) throws Exception {
        SpiderGameController c = (SpiderGameController) game.getController();
        gdx(() -> c.createStage(Assets.getInstance()));
        waitFor(c, GameState.NORMAL);
        return c;
    }

    /** A saved board; each pile lists card ids bottom to top, "d" marks a face-down card. */
    private static String board(String home, String stock, String... columns) {
        String json = "{decks:[";
        // Always writes ten columns; columns not given are empty.
        for (int i = 0; i < 10; i++) json += (i > 0 ? "," : "") + pile(i < columns.length ? columns[i] : "");
        return json + "],distr:" + pile(stock) + ",asDeck:[" + pile(home) + "]}";
    }

    private static String pile(String ids) {
        String json = "";
        // Splitting on runs of spaces tolerates extra spaces, and an empty string gives one empty
        // token that is skipped.
        for (String id : ids.trim().split(" +")) {
            if (id.isEmpty()) continue;
            // The value is id % 13 + 1, so id 0 is an Ace, id 12 a King and id 25 a King again;
            // "d" sets b (face down), and f is 0 for every card.
            int n = Integer.parseInt(id.replace("d", ""));
            json += (json.isEmpty() ? "" : ",") + "{v:" + (n % 13 + 1) + ",f:0,b:" + id.endsWith("d") + ",id:" + n + "}";
        }
        return "{cards:[" + json + "]}";
    }

    private static String ids(DeckActor pile) {
        String ids = "";
        // Prints in the notation pile() reads: bottom to top, "d" after face-down ids.
        for (Card card : pile.getModel()) ids += (ids.isEmpty() ? "" : " ") + card.getId() + (card.isFaceDown() ? "d" : "");
        return ids;
    }

    private static void count(DeckActor pile, Map<Suit, Integer> count) {
        // merge counts each card under its suit, adding 1 to any count already there.
        for (Card card : pile.getModel()) count.merge(card.suit, 1, Integer::sum);
    }
}
