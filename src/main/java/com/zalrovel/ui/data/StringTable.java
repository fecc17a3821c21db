package com.zalrovel.ui.data;

import java.util.Map;

/**
 * A game's challenge rows (key, description), its tournament rows (description, players) and
 * named values such as the watermark and the statistics tab titles.
 */
public class StringTable {
    private final String[][] challenges;
    private final String[][] tournaments;
    private final Map<String, String> values;

    public StringTable(String[][] challenges, String[][] tournaments, Map<String, String> values) {
        this.challenges = challenges;
        this.tournaments = tournaments;
        this.values = values;
    }

    /** The named value, or null when there is none. */
    public String getValue(String key) {
        return values.get(key);
    }

    public String challengeAt(int row, int column) {
        return challenges[row][column];
    }

    public String tournamentAt(int row, int column) {
        return tournaments[row][column];
    }
}
