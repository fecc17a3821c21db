/*
 * Serves the generic Analytics interface on Android by giving its methods platform meanings.
 * putLong, putInt, getInt and getCount go to leaderboards and achievements through the activity's
 * game helper, and each returns 0. purchase runs the billing flow and reports to the one IntStore
 * listener set through addListener. Its random session id stays fixed for the object's life.
 */
package com.zalrovel.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.tortavex.solitaire.collection.AndroidLauncher;
import com.zalrovel.d.tracking.Analytics;
import com.zalrovel.d.tracking.IntStore;

import java.util.Map;
import java.util.UUID;

/**
 * The Android platform services: in-app purchases (results go to the IntStore listener), sharing,
 * the network check, leaderboards and achievements through the sign-in helper, and event logs.
 */
public class BillingHelper implements Analytics {
    private static final String TAG = "BillingHelper";
    /**
     * The purchase flow starts its activity with this request code; results under it belong to
     * purchases.
     */
    private static final int RC_REQUEST = 10001;

    private final AndroidLauncher activity;
    private final IabHelper helper;
    private final String sessionId = UUID.randomUUID().toString();
    private IntStore listener;

    public BillingHelper(AndroidLauncher activity) {
        this.activity = activity;
        this.helper = new IabHelper(activity);
    }

    public IabHelper getHelper() {
        return helper;
    }

    /**
     * The setup result goes only to the debug log, and no field records whether setup succeeded.
     */
    public void setup(Bundle savedInstanceState) {
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "setup: " + result.getMessage());
            }
        });
    }

    @Override
    public void addListener(IntStore intStore) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = intStore;
    }

    @Override
    public void purchase(String productId) {
        helper.launchPurchaseFlow(activity, productId, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                // Without a listener the result is dropped and the purchase is not consumed.
                if (listener == null) {
                    return;
                }
                // A failure hands the listener the response code and message. On success the SKU
                // is consumed only when the listener's getValue, asked with 1 as its second
                // argument, is above 0.
                if (result.isFailure()) {
                    listener.setLabel(result.getResponse(), result.getMessage());
                } else if (listener.getValue(info.getSku(), 1) > 0) {
                    // A product the listener uses up is consumed, so it can be bought again.
                    helper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            if (result.isFailure()) {
                                // A failed consume goes to removeLabel, and a successful one sets
                                // the SKU's value to 0.
                                listener.removeLabel(result.getResponse(), result.getMessage());
                            } else {
                                listener.setValue(purchase.getSku(), 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Shares a text through the apps that take ACTION_SEND. */
    @Override
    public void putString(String title, String subject, String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        final Intent chooser = Intent.createChooser(intent, title);
        // The intent and chooser are built on the calling thread, and only startActivity is posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(chooser);
            }
        });
    }

    /** True when a network is connected. */
    @Override
    public boolean isEnabled() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network still connecting also counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /** Submits a leaderboard score. */
    @Override
    public int putLong(String group, String key, long value) {
        // group is ignored and key names the leaderboard.
        activity.getGameHelper().submitScore(key, value);
        return 0;
    }

    /** Reports an achievement. */
    @Override
    public int putInt(String group, String key, int value) {
        activity.getGameHelper().submitAchievement(key, value);
        return 0;
    }

    /** Shows the leaderboards. */
    @Override
    public int getInt(String key) {
        // The key is ignored and the whole leaderboard list is shown.
        activity.getGameHelper().showLeaderboards();
        return 0;
    }

    /** Shows the achievements. */
    @Override
    public int getCount(String key) {
        activity.getGameHelper().showAchievements();
        return 0;
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void logEvent(String category, String action, String label, Map<String, Object> values) {
        // values is printed with the map's toString, and a null argument prints as "null".
        Log.i(TAG, category + " " + action + " " + label + " " + values);
    }

    /** The signed-in player's id, null when nobody is signed in. */
    @Override
    public String getUserId() {
        return activity.getGameHelper().getPlayerId();
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
