package com.zalrovel.ui.data;

/**
 * Which settings rows a game offers, by index: 0 threeCards, 1 lasvegasMode, 2 lasvegasSum,
 * 3 timeMode, 4 rightHand, 5 music, 6 sound, 7 autoHint, 8 theme, 9 language, 10 famille,
 * 11 restrict.
 */
public class FlagArray {
    private final boolean[] flags;

    public FlagArray(boolean[] flags) {
        this.flags = flags;
    }

    public boolean isSet(int index) {
        return index >= 0 && index < flags.length && flags[index];
    }
}
