/*
 * Holds one day's three activity flags, stored under its date as an eight-digit year, month and
 * day key. applyType sets a flag, reports it through the game's analytics object when the player's
 * play id starts with GP_, and saves the record as JSON into the everyday preferences under that
 * key. write and read handle only the three counts, so the date and cached total live outside the
 * JSON, and loaders set the date themselves. Month summaries reuse the class, with cachedTotal
 * holding a precomputed sum.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zalrovel.assets.textures.Persistable;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.stats.PlayIdStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DayRecord implements Json.Serializable, Persistable, Cloneable {

    /**
     * Index 0 is also what indexOfType returns for keys it does not know.
     */
    public static final String[] TYPE_KEYS = {"H1", "NH1", "H3"};
    private int h1Count = 0;
    private int nh1Count = 0;
    private int h3Count = 0;

    private String key;
    /**
     * When positive, getTotal returns this instead of computing from the flags; the five-argument
     * constructor sets it for month summaries.
     */
    private int cachedTotal = 0;
    private Date date;

    public DayRecord (Date date, int total, int h1Count, int nh1Count, int h3Count)
    {
        this.date = date;
        cachedTotal = total;
        this.h1Count = h1Count;
        this.nh1Count = nh1Count;
        this.h3Count = h3Count;
    }

    /**
     * Weighted score: H1 counts 1, and NH1 and H3 count 2 each, so a day with H1 and H3 set scores
     * 3, and the most is 5. A cachedTotal of 0 falls through to this calculation.
     */
    public int getTotal()
    {
        if (cachedTotal > 0)
        {
            return cachedTotal;
        }
        int result = 0;
        if (h1Count > 0) result += 1;
        if (nh1Count > 0) result += 2;
        if (h3Count > 0) result += 2;

        return result;
    }

    public int getH1Count() {
        return h1Count;
    }

    public int getNh1Count() {
        return nh1Count;
    }

    public int getH3Count() {
        return h3Count;
    }

    /**
     * Returns 0 for an unknown or null key, the same result as for H1.
     */
    public static int indexOfType (String key)
    {
        for (int i = 0; i<TYPE_KEYS.length; i++)
        {
            if (TYPE_KEYS[i].equals(key))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses the current time as the date; loadYear replaces it after reading a record.
     */
    public DayRecord() {
        this(new Date());
    }

    public DayRecord(Date date) {
        this(date, 0, 0, 0, 0);
    }

    /**
     * Counts how many of the three flags are set, from 0 to 3, with no weights.
     */
    public int getFlagCount() {
        int result = 0;
        if (h1Count > 0) {
            result++;
        }
        if (nh1Count > 0) {
            result++;
        }
        if (h3Count > 0) {
            result++;
        }

        return result;
    }

    /**
     * Each call sets one flag to 1 and does not add to it. An unknown type leaves data empty, so
     * nothing is reported or saved.
     */
    public void applyType (BaseGame game,String type) {
        Map<String, Object> data = new HashMap<>();
        if (type.equals("H1")) {
            h1Count = 1;
            data.put("H1", h1Count);
        } else if (type.equals("NH1")) {
            nh1Count = 1;
            data.put("NH1", nh1Count);
        } else if (type.equals("H3")) {
            h3Count = 1;
            data.put("H3", h3Count);
        }

        if (data.size() > 0) {
            reportToPlatform(game, data);
            save(game.getPreferences().getEverydayPreferences());
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Date counts years from 1900 and months from zero, hence the corrections. The result is
     * zero-padded, so month 3 day 5 ends in 0305. Fields are read in the default time zone.
     */
    public static String formatKey(Date date) {
        int year = 1900 + date.getYear();
        int month = date.getMonth() + 1;
        int day = date.getDate();
        String key = String.format("%04d%02d%02d", year, month, day);
        return key;
    }
    private void reportToPlatform(BaseGame game, Map<String, Object> data) {
        String key = formatKey(date);
        Analytics billing = game.getBilling();
        String tag = PlayIdStore.resolvePlayId(billing, game.getPreferences().getPlayerPreferences());
        // Events go out only for play ids with the GP_ prefix; the date key is added to the data
        // under t.
        if (tag != null && tag.startsWith("GP_")) {
            ResultInfo info = game.getStoreInfo();
            data.put("t", key);
            billing.logEvent(tag, info.getCategory(), key, data);
        }
    }

    @Override
    public void save(Preferences preferences) {
        // Stored under the date key, replacing any earlier value for that day, and flushed at
        // once.
        String value = new Json().toJson(this);
        preferences.putString(formatKey(date), value);
        preferences.flush();
    }

    @Override
    public void load(Preferences preferences) {
        String value = preferences.getString(formatKey(date));
        JsonReader jsonReader = new JsonReader();
        JsonValue jsonValue = jsonReader.parse(value);
        // read ignores its Json argument, so null is passed.
        read(null, jsonValue);
    }

    @Override
    public void write(Json json) {
        json.writeValue("H1", h1Count);
        json.writeValue("NH1", nh1Count);
        json.writeValue("H3", h3Count);
    }

    /**
     * All three fields must be present in the JSON; key, date and cachedTotal are left unchanged.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        h1Count = jsonData.get("H1").asInt();
        nh1Count = jsonData.get("NH1").asInt();
        h3Count = jsonData.get("H3").asInt();
    }
}
