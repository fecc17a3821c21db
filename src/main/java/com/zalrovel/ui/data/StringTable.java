package com.zalrovel.ui.data;

import java.util.Map;

/**
 * A game's challenge rows (key, description), its tournament rows (description, players) and
 * named values such as the watermark and the statistics tab titles.
 */
public class StringTable {
    private final String[][] primary;
    private final String[][] secondary;
    private final Map<String, String> values;

    public StringTable(String[][] primary, String[][] secondary, Map<String, String> values) {
        this.primary = primary;
        this.secondary = secondary;
        this.values = values;
    }

    /** The named value, or null when there is none. */
    public String getValue(String key) {
        return values.get(key);
    }

    public String primaryAt(int row, int column) {
        return primary[row][column];
    }

    public String secondaryAt(int row, int column) {
        return secondary[row][column];
    }
}
