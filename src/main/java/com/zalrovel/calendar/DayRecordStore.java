/*
 * Keeps DayRecords in memory, keyed by DayRecord.formatKey. loadYear fills the map from
 * preferences one year at a time. getRecord creates and stores an empty record for any day not yet
 * present, while getMonthSummary only reads the map.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.zalrovel.core.BaseGame;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DayRecordStore {

    protected BaseGame game;
    protected Map<String, DayRecord > records = new HashMap<>();
    public DayRecordStore(BaseGame game) {
        this.game =  game;
    }

    public DayRecord getRecord (Date date)
    {
        String key = DayRecord.formatKey(date);
        DayRecord rec = records.get(key);

        if (rec == null)
        {
            rec = new DayRecord(date);
            records.put(key, rec);
        }

        return rec;
    }

    /**
     * Tries all 12 by 31 keys; impossible days, such as the 31st of a 30-day month, find no value.
     * Empty strings count as missing.
     */
    public void loadYear(Preferences preferences, int year) {
        Json json = new Json();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        for (int month = 1; month <= 12; month++) {
            cal.set(Calendar.MONTH, month - 1);
            for (int day = 1; day <= 31; day++) {
                String key = String.format("%04d%02d%02d", year, month, day);
                String value = preferences.getString(key);
                if (value != null && !value.equals("")) {
                    // fromJson builds a record dated now and fills only its counts, so the date is
                    // set from cal afterwards.
                    DayRecord record = json.fromJson(DayRecord.class, value);
                    cal.set(Calendar.DATE, day);
                    record.setDate(cal.getTime());
                    records.put(key, record);
                }
            }
        }
    }

    /**
     * total sums each day's weighted total, and the other three fields count the days with that
     * flag set; a month where H1 was set on four days gives h1 = 4.
     */
    public DayRecord getMonthSummary (Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int total = 0;
        int h1 = 0;
        int nh1 = 0;
        int h3 = 0;

        for (int day=1; day<=cal.getActualMaximum(Calendar.DAY_OF_MONTH); day++)
        {
            cal.set(Calendar.DAY_OF_MONTH, day);
            String key = DayRecord.formatKey(cal.getTime());
            DayRecord record = records.get(key);
            if (record!= null)
            {
                total+= record.getTotal();
                if (record.getH1Count() > 0) {
                    h1++;
                }
                if (record.getNh1Count() > 0) {
                    nh1++;
                }
                if (record.getH3Count() > 0) {
                    h3++;
                }
            }
        }

        return new DayRecord(date, total, h1, nh1,h3);

    }
}
