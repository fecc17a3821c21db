package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

import java.util.Date;

public class HourlyStats {
    long[] hourCounts = new long[24];

    public void loadHourCounts(Preferences pref) {
        // Load hourly distribution data
        for (int i = 0; i < 24; i++) hourCounts[i] = pref.getLong("t"+i, 0L);
    }

    public void saveHourCounts(Preferences pref) {
        // Keys t0 to t23 must match loadHourCounts; flush writes them to storage.
        for (int i = 0; i < 24; i++) pref.putLong("t"+i, hourCounts[i]);
        pref.flush();
    }

    public boolean hasRecordedHours() {
        for (int i = 0; i < 24; i++) if (hourCounts[i] > 0L) return true;
        return false;
    }

    public void recordSessions(Statistics statistics) {
        // Count every positive score of both histories by the hour it was made
        for (int i = 0; i <= 1; i++) {
            for (ScoreRecord rec : statistics.getHistory(i)) {
                if (rec.score > 0) hourCounts[rec.date.getHours()]++;
            }
        }
    }

    public int peakHour() {
        // Falls back to hour 20 when no hour has a count
        long maxTime = hourCounts[0];
        int maxHour = maxTime > 0 ? 0 : 20;
        // Strict > keeps the earliest of tied hours; with all counts zero the result is 20.
        for (int i = 1; i < 24; i++) if (hourCounts[i] > maxTime) { maxTime = hourCounts[i]; maxHour = i; }
        return maxHour;
    }

    public void recordTime(Date time) {
        // getHours is local time, 0 to 23, so the index stays in range.
        hourCounts[time.getHours()]++;
    }
}
