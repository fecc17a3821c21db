/*
 * Android entry activity that makes the window fullscreen and builds the ad, tracking and billing
 * helpers. It starts the game collection inside a libGDX view, with a hidden banner ad stacked at
 * the bottom of a relative layout. It then sets up the sign-in helper, a notification channel and
 * billing. onStart, onStop and onActivityResult call into the sign-in helper created in onCreate,
 * and onActivityResult lets billing see results first.
 */
package com.tortavex.solitaire.collection;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalrovel.common.GameHelper;
import com.zalrovel.core.AnalyticsTracker;
import com.zalrovel.core.BillingHelper;
import com.zalrovel.game.ads.BannerAd;
import com.zalrovel.game.ads.InterstitialAdController;

public class AndroidLauncher extends AndroidApplication implements GameHelper.SignInListener {

    protected GameHelper gameHelper;
    /**
     * These two values are read only when getGameHelper first builds the helper, so changing them
     * later does not affect a helper that already exists.
     */
    protected int clientType = 1;
    protected boolean autoSignIn = false;
    BillingHelper billingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);

        // Window features must be requested before setContentView, which runs near the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        InterstitialAdController interstitialAd = new InterstitialAdController(this);
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.init(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        billingHelper = new BillingHelper(this);

        // The ad controller, tracker and billing helper become the game's ad controller, analytics and
        // billing services.
        GameCollection app = new GameCollection(interstitialAd, tracker, billingHelper);

        // initializeForView returns the libGDX view instead of taking over the activity's content,
        // so the view can share the layout with the banner.
        View view = initializeForView(app, config);
        layout.addView(view);

        // The game collection is set as listener for both the interstitial and the banner, so ad
        // callbacks reach the game.
        interstitialAd.setListener(app);
        interstitialAd.load(this);
        BannerAd bannerAd = BannerAd.getInstance(this);

        bannerAd.setListener(app);
        bannerAd.load(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(bannerAd.getAdView(), params);
        // The banner starts as GONE and takes no layout space until its visibility is changed.
        bannerAd.getAdView().setVisibility(View.GONE);
        setContentView(layout);

        // Builds the helper if needed, so that the listener call below and onStart find a non-null
        // helper.
        if (gameHelper == null) {
            getGameHelper();
        }
        gameHelper.setListener(this);
        setUpNotifications(savedInstanceState);
        billingHelper.setup(savedInstanceState);
    }

     public GameHelper getGameHelper() {
        if (gameHelper == null) {
            gameHelper = new GameHelper(this, clientType);
            gameHelper.setAutoSignIn(autoSignIn);
        }
        return gameHelper;
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at the result; when it handles the result, neither the
        // superclass nor the sign-in helper sees it.
        if (!billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            gameHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("BaseGameActivity", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onSignInFailed() {
        // Both sign-in callbacks only write a log line.
        Log.println(Log.INFO, "Google Play Client", "************onSignInFailed");

    }

    @Override
    public void onSignInSucceeded() {
        Log.println(Log.INFO, "Google Play Client", "************onSignInSucceeded");
    }

    protected void setUpNotifications(Bundle savedInstanceState) {
        // Notification channels exist only from API 26 (Android O), so older devices skip this
        // step; the channel is created with low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            String channel1Id = "fcm_default_channel";
            CharSequence channel1Name = "News";
               notificationManager.createNotificationChannel(new NotificationChannel(channel1Id,
                    channel1Name, NotificationManager.IMPORTANCE_LOW));
        }
        // Logs any data that came with the launching intent.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("BaseGameActivity", "Key: " + key + " Value: " + value);
            }
        }

    }
}
