/*
 * Static helpers for a daily round keyed by a short string. They apply the round's settings, store
 * and restore its date and key in Preferences, and open the daily screen. applyRoundFlags always
 * clears both lasvegas flags, then sets the hint, animation and three-card flags for the keys H1,
 * NH1 and H3. Any other key leaves those three flags as they were.
 */
package com.zalrovel.game.round;

import com.badlogic.gdx.Preferences;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.screen.EverydayScreen;

import java.util.Date;

public class RoundPersistence {

    public static void applyRoundFlags(Settings settings, DayRecord record) {
        String key = record.getKey();
        settings.lasvegasMode = false;
        settings.lasvegasSum = false;
        if (key.equals("H1")) {
            settings.autoHint = true;
            settings.showAnimations = true;
            settings.threeCards = false;
        } else if (key.equals("NH1")) {
            settings.autoHint = false;
            settings.showAnimations = false;
            settings.threeCards = false;
        } else if (key.equals("H3")) {
            settings.autoHint = true;
            settings.showAnimations = true;
            settings.threeCards = true;
        }
    }

    public static void saveRound(Preferences prefs, DayRecord record) {
        // The date is stored as epoch milliseconds, which loadRound turns back into a Date.
        prefs.putLong("edshp_date", record.getDate().getTime());
        prefs.putString("edshp_roundId", record.getKey());
    }

    public static void loadRound(Preferences prefs, DayRecord record) {
        // A missing or non-positive stored time falls back to the current moment. A missing key
        // defaults to H1.
        long millis = prefs.getLong("edshp_date", 0L);
        if (millis <= 0L) {
            record.setDate(new Date());
        } else {
            record.setDate(new Date(millis));
        }
        record.setKey(prefs.getString("edshp_roundId", "H1"));
    }

    public static void openRoundScreen(AbstractController controller, DayRecord record) {
        BaseGame game = controller.getApp();
        // The screen at slot 2 is cast to EverydayScreen. It is made the root's screen before the
        // record is handed to playDay.
        EverydayScreen everydayScreen = (EverydayScreen) game.getScreen(2);
        game.getRoot().setScreen(everydayScreen);
        everydayScreen.playDay(record);
    }
}
