package com.tortavex.solitaire.game.factory;

import static com.zalrovel.testing.GdxTestSupport.gdx;
import static com.zalrovel.testing.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.game.SpiderGame;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.DayRecordStore;
import com.zalrovel.game.cards.Suit;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Spider's daily challenge as EverydayScreen starts it (the game's createChallenge(DayRecord) as the
 * controller's delegate, then a new round), resumed after a restart and won.
 */
public class EvdGameControllerTest {

    @Test
    public void aDaysChallengeDealsItsOwnCardsAndItsWinMarksTheDay() throws Exception {
        GdxTestSupport.start();
        SpiderGame game = spider();
        game.getPreferences().getProgressPreferences().clear();
        game.getPreferences().getEverydayPreferences().clear();
        game.getPreferences().getEverydayPreferences().flush();
        SpiderGameController c = open(game);
        String deal = challenge(game, c, 5);
        assertEquals(deal, challenge(game, c, 5));
        assertTrue("H3 deals two suits", deal.contains(Suit.Coeur.getDisplayName()));
        assertNotEquals(deal, challenge(game, c, 6));

        // The challenge of the 6th is saved with its round; a restart resumes it one move from
        // its win: every run home but one, that run split over two columns.
        String home = "";
        for (int id = 13; id < 104; id++) home += (id > 13 ? "," : "") + card(id);
        String run = "";
        for (int id = 12; id > 1; id--) run += (id < 12 ? "," : "") + card(id);
        String columns = "{cards:[" + run + "]},{cards:[" + card(1) + "," + card(0) + "]}";
        for (int i = 2; i < 10; i++) columns += ",{cards:[]}";
        game.getPreferences().getProgressPreferences().putString("cards",
                "{decks:[" + columns + "],distr:{cards:[]},asDeck:[{cards:[" + home + "]}]}").flush();
        SpiderGameController again = open(spider());
        gdx(() -> again.onCardTap(again.cardList.get(1).cardAt(0)));
        waitFor(again, GameState.REWORD);

        DayRecordStore saved = new DayRecordStore(game);
        saved.loadYear(game.getPreferences().getEverydayPreferences(), 2024);
        assertEquals(1, saved.getRecord(day(6)).getH3Count());
        assertEquals(0, saved.getRecord(day(5)).getTotal());
    }

    /** Starts that day's H3 challenge as EverydayScreen does; the cards dealt to columns and stock. */
    private static String challenge(SpiderGame game, SpiderGameController c, int day) throws Exception {
        DayRecord record = new DayRecord(day(day));
        record.setKey("H3");
        String[] layout = {""};
        gdx(() -> {
            c.setDelegate(game.createChallenge(record));
            c.newGame();
            for (DeckActor pile : c.cardList) layout[0] += pile.getModel() + "|";
            layout[0] += c.stock.getModel();
        });
        return layout[0];
    }

    private static Date day(int day) {
        return new GregorianCalendar(2024, 2, day, 10, 0).getTime();
    }

    private static String card(int id) {
        return "{v:" + (id % 13 + 1) + ",f:0,b:false,id:" + id + "}";
    }

    private static SpiderGame spider() {
        return new SpiderGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
    }

    /** Builds the game screen as the desktop start does and waits until cards can be played. */
    private static SpiderGameController open(SpiderGame game) throws Exception {
        gdx(() -> game.getScreen(1).build());
        SpiderGameController c = (SpiderGameController) game.getController();
        waitFor(c, GameState.NORMAL);
        return c;
    }
}
