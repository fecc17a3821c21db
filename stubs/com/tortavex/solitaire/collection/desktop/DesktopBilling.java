/*
 * Keeps at most one listener, replaced on each addListener call; a purchase made before any
 * listener is set gets no answer, and the lookups give fixed results (0, null or an empty string).
 */
package com.tortavex.solitaire.collection.desktop;

import com.badlogic.gdx.Gdx;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.IntStore;

import java.util.Map;

/**
 * Desktop stand-in for the Android billing and platform services: every purchase answers unpaid,
 * nobody is signed in (scores and achievements are only logged), sharing and events only log, and the
 * network counts as available.
 */
public class DesktopBilling implements Analytics {
    public static final int BILLING_UNAVAILABLE = 3;

    private IntStore listener;

    public DesktopBilling() {
    }

    @Override
    public void addListener(IntStore intStore) {
        this.listener = intStore;
    }

    @Override
    public void purchase(String productId) {
        if (listener != null) {
            listener.setLabel(BILLING_UNAVAILABLE, "Billing unavailable");
        }
    }

    @Override
    public void logEvent(String category, String action, String label, Map<String, Object> values) {
        Gdx.app.log("Billing", category + " " + action + " " + label + " " + values);
    }

    @Override
    public void putString(String title, String subject, String text) {
        Gdx.app.log("Billing", "share: " + subject + " " + text);
    }

    @Override
    public int putInt(String group, String key, int value) {
        Gdx.app.log("Billing", "achievement " + group + " " + key + " " + value);
        return 0;
    }

    @Override
    public int putLong(String group, String key, long value) {
        Gdx.app.log("Billing", "leaderboard " + group + " " + key + " " + value);
        return 0;
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public int getInt(String key) {
        return 0;
    }

    @Override
    public int getCount(String key) {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSessionId() {
        return "";
    }
}
