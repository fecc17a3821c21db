/*
 * Runs AndroidLauncher under Robolectric, with ShadowAndroidGraphics answering libGDX's GL check.
 * onCreate is checked for wiring the game to Android ad, analytics and billing services, for
 * attaching a hidden banner and for creating a notification channel. A BillingHelper is also
 * checked for sharing text through a chooser and for reading the network state.
 */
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
import com.zalrovel.game.ads.BannerAd;
import com.zalrovel.game.ads.InterstitialAdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Android start: what AndroidLauncher.onCreate sets up; billing, sharing and the network check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    @Test
    public void onCreateSetsUpTheGameAndItsServices() {
        // setup() takes the activity through create, start and resume, so onCreate has run before
        // the checks.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        GameCollection game = (GameCollection) launcher.getApplicationListener();
        assertTrue(game.getAdController() instanceof InterstitialAdController);
        assertTrue(game.getAnalytics() instanceof AnalyticsTracker);
        assertTrue(game.getBilling() instanceof BillingHelper);

        AdView banner = BannerAd.getInstance(launcher).getAdView();
        // The banner sits in a wrapper view whose parent is the activity's content view.
        assertSame(launcher.findViewById(android.R.id.content), banner.getParent().getParent());
        assertEquals(View.GONE, banner.getVisibility());
        // In this test a positive second argument to showAd makes the banner visible and a
        // negative one hides it again.
        game.showAd(1, 100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.showAd(1, -100);
        assertEquals(View.GONE, banner.getVisibility());

        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);
        // getNotificationChannel returns null unless a channel with exactly this id was created.
        assertNotNull(notifications.getNotificationChannel("fcm_default_channel"));
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        // get() without setup() only constructs the activity, so onCreate never runs; the share
        // needs the activity only as a Context.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        new BillingHelper(launcher).putString("Share", "Solitaire", "Play with me");
        // The started activity is a chooser; the ACTION_SEND intent it offers travels as its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkCheckFollowsTheConnection() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        BillingHelper billing = new BillingHelper(launcher);
        assertTrue(billing.isEnabled());
        // Clearing the shadow's active network turns isEnabled false on the same helper, so the
        // check reads the connection at each call.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(billing.isEnabled());
    }
}
