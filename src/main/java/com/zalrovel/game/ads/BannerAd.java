/*
 * Creates one banner ad view per process through the Google Mobile Ads AdView, keeps it loading,
 * and shows or hides it based on the game's level value. Call setListener before load, because
 * load reads the banner unit id from the listener's ad config. load builds the view, attaches
 * callbacks that request again after a failure or a close, and sends the first request. show posts
 * a visibility change to the UI thread, and isLoaded reports the flag those callbacks maintain.
 */
package com.zalrovel.game.ads;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.AdCallback;
import com.zalrovel.d.tracking.LevelProgress;

public class BannerAd implements LevelProgress {

    private AndroidApplication app;

    private AdView adView;
    private String adUnitId;

    private BaseGame listener = null;

    /**
     * Shared instance, built on the first getInstance call; later calls return it and ignore their
     * app argument.
     */
    private static BannerAd instance;
    private boolean loaded = false;

    private BannerAd(AndroidApplication app) {
        this.app = app;
    }

    public AdView getAdView() {
        return adView;
    }

    public static BannerAd getInstance(AndroidApplication app) {

        if (instance == null) {

            instance = new BannerAd(app);
        }

        return instance;
    }

    public Object load(Object data) {

        // Needs setListener to have been called first, because the unit id comes from the
        // listener's ad config.
        adUnitId = listener.getAdConfig().getBannerUnitId();
         adView = new AdView(app);

         adView.setAdSize(AdSize.FULL_BANNER);
         adView.setAdUnitId(adUnitId);

        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                loaded = true;
                Gdx.app.log("BannerAd", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int code) {
                // A failed load sends a new request at once, so the banner keeps trying until a
                // load succeeds.
                loaded = false;

                Gdx.app.log("BannerAd", "onAdFailedToLoad:" + code);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                Gdx.app.log("BannerAd", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Gdx.app.log("BannerAd", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // After a close, the flag is cleared and a fresh banner is requested.
                loaded = false;

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                Gdx.app.log("BannerAd", "onAdClosed");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return null;
    }


    @Override
    public boolean show(final int level) {

        // Any positive level shows the banner, and zero or a negative level hides it with GONE, so
        // it takes no layout space. For example, show(3) makes it VISIBLE and returns true, while
        // show(0) makes it GONE and returns false.
        final boolean visible = level > 0;

        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (visible) {
                        adView.setVisibility(View.VISIBLE);
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            //ignored
        }

        // Returns the requested visibility, which may not yet be applied because the change runs
        // later on the UI thread.
        return visible;

    }

    @Override
    public boolean isLoaded(int anyThing) {
        return loaded;
    }

    public void setListener(BaseGame listener) {
        this.listener = listener;
    }

    @Override
    public LevelProgress select(int index) {
        return null;
    }

    @Override
    public void setCallback(AdCallback pro) {

    }

    @Override
    public void finalize() {

    }
}
