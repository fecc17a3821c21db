/*
 * Checks that DayRecordStore marks challenges on days, saves them to the everyday preferences,
 * logs them through analytics, and sums them by month. setUp clears the everyday file so each test
 * starts with no marked days.
 */
package com.zalrovel.calendar;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Preferences;
import com.zalrovel.core.MainGame;
import com.zalrovel.stats.RecordingAnalytics;
import com.zalrovel.testing.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayRecordTest {

    private final List<String> calls = new ArrayList<String>();
    private MainGame game;
    private Preferences everyday;

    @Before
    public void setUp() {
        GdxTestSupport.start();
        // The analytics stub records each call as a string into calls, tagged with user id u1.
        game = new MainGame(null, null, RecordingAnalytics.create(calls, "u1"));
        everyday = game.getPreferences().getEverydayPreferences();
        everyday.clear();
        everyday.flush();
    }

    @Test
    public void aMarkedChallengeIsSavedLoggedAndLoadedAgain() {
        // The deprecated Date constructor counts years from 1900 and months from zero, so these
        // arguments fall in the year loadYear reads below.
        Date day = new Date(124, 2, 5);
        game.getChallenges().getRecord(day).applyType(game, "NH1");

        // A second store reading the same preferences checks that the mark was written, not just
        // held in memory.
        DayRecordStore reloaded = new DayRecordStore(game);
        reloaded.loadYear(everyday, 2024);
        DayRecord record = reloaded.getRecord(day);
        assertEquals(0, record.getH1Count());
        assertEquals(1, record.getNh1Count());
        // One NH1 mark adds 2 to the total and none to the H1 count.
        assertEquals(2, record.getTotal());
        // The first call logged is the mark, tagged with the u1 user id.
        assertEquals("GP_u1 CL_EVERYDAY 20240305 {t=20240305, NH1=1}", calls.get(0));
    }

    @Test
    public void monthSummaryCountsTheMonthsMarkedDays() {
        DayRecordStore store = game.getChallenges();
        store.getRecord(new Date(124, 2, 1)).applyType(game, "H1");
        store.getRecord(new Date(124, 2, 1)).applyType(game, "H3");
        store.getRecord(new Date(124, 2, 31)).applyType(game, "NH1");
        store.getRecord(new Date(124, 3, 1)).applyType(game, "H1");

        DayRecord march = store.getMonthSummary(new Date(124, 2, 15));
        // The NH1 adds 2, so the day with H1 and H3 adds 3; the H1 in the next month is left out.
        assertEquals(3 + 2, march.getTotal());
        assertEquals(1, march.getH1Count());
        assertEquals(1, march.getNh1Count());
        assertEquals(1, march.getH3Count());
        // A month with no marks sums to zero.
        assertEquals(0, store.getMonthSummary(new Date(124, 4, 15)).getTotal());
    }
}
