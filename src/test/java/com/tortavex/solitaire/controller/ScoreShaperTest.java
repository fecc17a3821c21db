package com.tortavex.solitaire.controller;

import static com.zalrovel.testing.GdxTestSupport.gdx;
import static com.zalrovel.testing.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tortavex.solitaire.collection.desktop.DesktopAds;
import com.tortavex.solitaire.collection.desktop.DesktopAnalytics;
import com.tortavex.solitaire.collection.desktop.DesktopBilling;
import com.tortavex.solitaire.freecell.FreecellGame;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.DayRecordStore;
import com.zalrovel.game.cards2.DeckActor;
import com.zalrovel.game.controller.AbstractController.GameState;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * FreeCell's daily challenge as EverydayScreen starts it (the game's createChallenge(DayRecord) as the
 * controller's delegate, then a new round), resumed after a restart and won.
 */
public class ScoreShaperTest {

    @Test
    public void aDaysChallengeDealsItsOwnCardsAndItsWinMarksTheDay() throws Exception {
        GdxTestSupport.start();
        FreecellGame game = freecell();
        game.getPreferences().getProgressPreferences().clear();
        game.getPreferences().getEverydayPreferences().clear();
        game.getPreferences().getEverydayPreferences().flush();
        FreeCellGameController c = open(game);
        String deal = challenge(game, c, 5);
        assertEquals(deal, challenge(game, c, 5));
        assertNotEquals(deal, challenge(game, c, 6));

        // The challenge of the 6th is saved with its round; a restart resumes it one card from
        // its win: the king of spades on a column, every other card home.
        String home = "";
        for (int suit = 0; suit < 4; suit++) {
            home += (suit > 0 ? "," : "") + "{cards:[";
            for (int v = 1; v <= (suit == 0 ? 12 : 13); v++) home += (v > 1 ? "," : "") + "{v:" + v + ",f:" + suit + ",b:false}";
            home += "]}";
        }
        String columns = "{cards:[{v:13,f:0,b:false}]}";
        for (int i = 1; i < 8; i++) columns += ",{cards:[]}";
        game.getPreferences().getProgressPreferences().putString("cards", "{decks:[" + columns
                + "],freecell:[{cards:[]},{cards:[]},{cards:[]},{cards:[]}],asDeck:[" + home + "]}").flush();
        FreeCellGameController again = open(freecell());
        gdx(() -> again.onCardTap(again.cardList.get(0).topCard()));
        waitFor(again, GameState.REWORD);

        DayRecordStore saved = new DayRecordStore(game);
        saved.loadYear(game.getPreferences().getEverydayPreferences(), 2024);
        assertEquals(1, saved.getRecord(day(6)).getNh1Count());
        assertEquals(0, saved.getRecord(day(5)).getTotal());
    }

    /** Starts that day's NH1 challenge as EverydayScreen does; the cards dealt to the columns. */
    private static String challenge(FreecellGame game, FreeCellGameController c, int day) throws Exception {
        DayRecord record = new DayRecord(day(day));
        record.setKey("NH1");
        String[] layout = {""};
        gdx(() -> {
            c.setDelegate(game.createChallenge(record));
            c.newGame();
            for (DeckActor pile : c.cardList) layout[0] += pile.getModel() + "|";
        });
        return layout[0];
    }

    private static Date day(int day) {
        return new GregorianCalendar(2024, 2, day, 10, 0).getTime();
    }

    private static FreecellGame freecell() {
        return new FreecellGame(new DesktopAds(), new DesktopAnalytics(), new DesktopBilling());
    }

    /** Builds the game screen as the desktop start does and waits until cards can be played. */
    private static FreeCellGameController open(FreecellGame game) throws Exception {
        gdx(() -> game.getScreen(1).build());
        FreeCellGameController c = (FreeCellGameController) game.getController();
        waitFor(c, GameState.NORMAL);
        return c;
    }
}
