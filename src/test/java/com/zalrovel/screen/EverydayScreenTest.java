/*
 * Runs the daily-challenge screen of one shared headless game. The game is built once for the
 * class, with an emptied challenge preference file, English texts and a callback that collects
 * each tracked label in events. Tests reach buttons by their text or position and tap them by
 * calling their click listeners directly. They then read labels, the screen in front, and records
 * loaded back from preferences. The game, its screens and events persist across tests, so what one
 * test saves stays visible to the next.
 */
package com.zalrovel.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zalrovel.calendar.CalendarView;
import com.zalrovel.calendar.DayCell;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.calendar.DayRecordStore;
import com.zalrovel.common.Assets;
import com.zalrovel.calendar.ProgressPanel;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.MainGame;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.game.round.RoundPersistence;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The daily challenge as the game runs it: the start button, the day's challenge menu, the
 * challenge's round, and its win coming back to the calendar.
 */
public class EverydayScreenTest {

    /**
     * Collects only the label argument of each tracked event; it is never cleared, so it grows
     * across tests.
     */
    static final List<String> events = new ArrayList<String>();
    static MainGame game;

    @BeforeClass
    public static void startGame() {
        GdxTestSupport.start();
        Gdx.app.getPreferences("classic_everyday").clear();
        Gdx.app.getPreferences("classic_everyday").flush();
        // The language is set before the game is built, so the texts looked up with
        // Assets.getString match the buttons and labels that find searches.
        Assets.getInstance().setLanguage("en");
        // The second argument is a three-argument callback that keeps each label in events.
        game = new MainGame(null, (category, action, label) -> events.add(label),
                RecordingAnalytics.create(new ArrayList<String>(), ""));
        game.getScreen(1).build();
    }

    @Test
    public void aChosenChallengeStartsAndItsWinMarksTheDayAndTheMonthRow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The 1st of last month gets an H3 record first, so the month's stats row sums over a
        // second day.
        game.getChallenges().getRecord(day.getTime()).applyType(game, "H3");
        // From here on, day is the 15th of that same month.
        day.set(Calendar.DAY_OF_MONTH, 15);
        EverydayScreen screen = (EverydayScreen) game.getScreen(2);
        tap(find(screen.stage.getRoot(), Assets.getString("start")));
        tap(find(screen.stage.getRoot(), Assets.getString("challenge1")));
        // Tapping start and then the first challenge tracks this label and brings the game screen
        // to the front.
        assertTrue(events.contains("start_evd_nh1"));
        assertSame(game.getGameScreen(), game.getScreen());

        // A record for the 15th keyed NH1 is opened as a round, and the 20 one-second acts give
        // the screen time to process its result.
        DayRecord won = new DayRecord(day.getTime());
        won.setKey("NH1");
        RoundPersistence.openRoundScreen(game.getController(), won);
        for (int i = 0; i < 20; i++) screen.stage.act(1f);

        DayRecordStore saved = new DayRecordStore(game);
        // Loading into a new store from preferences shows the count was saved. The year comes from
        // the shifted calendar, so a run in January reads the previous year.
        saved.loadYear(game.getPreferences().getEverydayPreferences(), day.get(Calendar.YEAR));
        assertEquals(1, saved.getRecord(day.getTime()).getNh1Count());
        // The stats row sums the month: H3 (2) on the 1st and NH1 (2) on the 15th.
        assertEquals("4", ((Label) screen.statsRow.getChildren().get(1)).getText().toString());
    }

    @Test
    public void helpPagesForwardAndBack() {
        EverydayScreen screen = (EverydayScreen) game.getScreen(2);
        // The stage holds the background, the title, the grid, then the help and close buttons.
        tap(screen.stage.getRoot().getChildren().get(3));
        Group help = screen.helpPopup;
        assertTrue(find(help, Assets.getString("everydayhelp0")) != null);
        // With null, find returns the last visible image button in the popup. From page 0 that
        // button leads to page 1, and tapping it again from page 1 leads back to page 0.
        tap(find(help, null));
        assertTrue(find(help, Assets.getString("everydayhelp1")) != null);
        tap(find(help, null));
        assertTrue(find(help, Assets.getString("everydayhelp0")) != null);
    }

    @Test
    public void theRightArrowStopsAtTheCurrentMonthFromItsFirstDay() throws Exception {
        EverydayScreen screen = (EverydayScreen) game.getScreen(2);
        CalendarView grid = null;
        // Child 2 of the stage root is a group, and the CalendarView inside it is picked out by
        // type.
        for (Actor actor : ((Group) screen.stage.getRoot().getChildren().get(2)).getChildren()) {
            if (actor instanceof CalendarView) grid = (CalendarView) actor;
        }
        grid.setDate(new Date());
        Thread.sleep(5);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid's last child holds the day cells. Cells without a date are skipped, and the
        // cell for the 1st is tapped so the selection starts on the first day of the current
        // month.
        for (Actor cell : ((Group) grid.getChildren().peek()).getChildren()) {
            if (cell instanceof DayCell && ((DayCell) cell).getDate() != null
                    && LayoutUtils.isSameDay(first.getTime(), ((DayCell) cell).getDate())) tap(cell);
        }
        // the right arrow
        tap(grid.getChildren().get(2));
        Calendar shown = Calendar.getInstance();
        shown.setTime(grid.getSelectedCell().getDate());
        // The arrow must not move past the current month, so the selection stays in the same month
        // as first.
        assertEquals(first.get(Calendar.MONTH), shown.get(Calendar.MONTH));
    }

    @Test
    public void anotherDayStopsThePlaysTheFormerDayScheduled() {
        ProgressPanel panel = new ProgressPanel();
        // The first record starts plays on the panel's slots; the second, empty record for the
        // same date must stop them.
        panel.setData(new DayRecord(new Date(), 0, 1, 1, 1));
        panel.setData(new DayRecord(new Date()));
        AnimatedIcon slot = panel.getSlotFor("H1");
        Drawable shown = slot.getDrawable();
        // Acting 0.65 s in two steps would let any play still scheduled change the slot's
        // drawable.
        panel.act(0.5f);
        panel.act(0.15f);
        assertSame(shown, slot.getDrawable());
    }

    private static void tap(Actor actor) {
        // Calls clicked directly on each ClickListener at (1, 1), skipping touch handling and hit
        // tests, so hidden or covered actors are tapped too. Iterating over a copied array keeps
        // the loop steady if a click changes the listeners.
        for (EventListener listener : actor.getListeners().toArray(EventListener.class)) {
            if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 1, 1);
        }
    }

    /** The first visible actor under root showing text, or with null the last visible image button. */
    private static Actor find(Group root, String text) {
        // For a text, the search is depth-first and returns the first match. For null, each match
        // replaces the previous one, including one found deeper inside a group, so the result is
        // the last visible image button in tree order. Invisible actors are skipped together with
        // their children. A matching button is taken before its own children are searched, so a
        // TextButton wins over the Label inside it that has the same text.
        Actor result = null;
        for (Actor actor : root.getChildren()) {
            if (!actor.isVisible()) continue;
            if (text == null ? actor instanceof ImageButton
                    : actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())
                    || actor instanceof Label && text.equals(((Label) actor).getText().toString())) {
                result = actor;
                if (text != null) return result;
            } else if (actor instanceof Group && find((Group) actor, text) != null) {
                result = find((Group) actor, text);
                if (text != null) return result;
            }
        }
        return result;
    }
}
