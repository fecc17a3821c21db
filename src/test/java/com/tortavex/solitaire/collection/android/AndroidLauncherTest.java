package com.tortavex.solitaire.collection.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.tortavex.solitaire.collection.AndroidLauncher;
import com.tortavex.solitaire.collection.GameCollection;
import com.zalrovel.core.AnalyticsTracker;
import com.zalrovel.core.BillingHelper;
import com.zalrovel.d.tracking.IntStore;
import com.zalrovel.game.ads.BannerAd;
import com.zalrovel.game.ads.InterstitialAdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Android start: what AndroidLauncher.onCreate sets up; billing, sharing and the network check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    @Test
    public void onCreateSetsUpTheGameAndItsServices() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        GameCollection game = (GameCollection) launcher.getApplicationListener();
        assertTrue(game.getRenderer() instanceof InterstitialAdController);
        assertTrue(game.getAnalytics() instanceof AnalyticsTracker);
        BillingHelper billing = (BillingHelper) game.getBilling();
        assertTrue(billing.getHelper().isSetupDone());

        AdView banner = BannerAd.getInstance(launcher).getAdView();
        assertSame(launcher.findViewById(android.R.id.content), banner.getParent().getParent());
        assertEquals(View.GONE, banner.getVisibility());
        game.applyMode(1, 100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.applyMode(1, -100);
        assertEquals(View.GONE, banner.getVisibility());

        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("fcm_default_channel"));

        // Asking for the leaderboards needs a sign-in; the helper made in onCreate reports its
        // failure to the launcher.
        billing.getInt("");
        assertEquals(1, ShadowLog.getLogsForTag("Google Play Client").size());
    }

    @Test
    public void aPurchaseAnswersUnpaid() {
        BillingHelper billing = new BillingHelper(Robolectric.buildActivity(AndroidLauncher.class).get());
        final List<String> calls = new ArrayList<>();
        billing.addListener(new IntStore() {
            public int getValue(String name, int n) { calls.add("paid " + name); return 0; }
            public void setValue(String name, int n) { calls.add("consumed " + name); }
            public int increment(String name, int n) { calls.add("owned " + name); return 0; }
            public void setLabel(int code, String message) { calls.add("failed " + code); }
            public void removeLabel(int code, String message) { calls.add("consume failed " + code); }
            public void clearLabel(int code, String message) { calls.add("clear " + code); }
        });

        billing.purchase("solitareclassic_adremove");

        assertEquals("[failed 3]", calls.toString());
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        new BillingHelper(launcher).putString("Share", "Solitaire", "Play with me");
        Intent send = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkCheckFollowsTheConnection() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        BillingHelper billing = new BillingHelper(launcher);
        assertTrue(billing.isEnabled());
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(billing.isEnabled());
    }
}
