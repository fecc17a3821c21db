/*
 * Declares event logging, grouped string and number storage, key lookup and removal, purchases
 * reported to a registered IntStore, an enabled check, and user and session ids.
 */
package com.zalrovel.d.tracking;

import java.util.Map;

public interface Analytics {
    public void logEvent(String category, String action, String label, Map<String, Object> values);

    public void putString(String group, String key, String value);

    public int putInt(String group, String key, int value);

    public int putLong(String group, String key, long value);

    public void remove(String key);

    public int getInt(String key);
    public int getCount(String key);

    public void addListener(IntStore intStore);

    /** Buys a product; the result goes to the IntStore given to addListener. */
    public void purchase(String productId);

    public boolean isEnabled();

    String getUserId();

    String getSessionId();
}
