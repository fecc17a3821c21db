/*
 * Holds a coin count and stores it in, or restores it from, libGDX Preferences under the key
 * "coins".
 */
package com.zalrovel.assets.textures;

import com.badlogic.gdx.Preferences;

/**
 * Serialized amount of coins user gathered.
 */
public class CoinWallet {
    public long coins = 0L;

    public void saveCoins(Preferences pref) {
        pref.putLong("coins", this.coins);
    }

    public void loadCoins(Preferences pref) {
        // A missing key restores zero coins.
        this.coins = pref.getLong("coins", 0L);
    }
}
