package com.tortavex.solitaire.scoring2;

import com.zalrovel.assets.textures.Settings;
import com.zalrovel.assets.textures.Statistics;

/**
 * stores different records of level stats for each suit level
 */
public class DeckIndexSelector extends Statistics {

    /**
     * Suit setting 1 maps to record 0; every other value shares record 1.
     */
    @Override
    public int levelOf(Settings settings) {
        return settings.getSpiderSuit() == 1 ? 0 : 1;
    }
}
