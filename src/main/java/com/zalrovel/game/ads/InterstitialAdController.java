/*
 * Loads and shows a full-screen interstitial ad, reports its clicks and impressions to the game as
 * events, and hands out the other ad objects by index. Call setListener before load, since
 * initialize reads the unit ids from the listener's ad config. load builds the interstitial for
 * the given Context, attaches callbacks that track a loaded flag and request a new ad after each
 * close, and posts the first request to the UI thread. select returns this object, the shared
 * banner, or a rewarded ad created on first use.
 */
package com.zalrovel.game.ads;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.AdCallback;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.d.tracking.LevelProgress;

public class InterstitialAdController implements LevelProgress {

    private BaseGame listener = null;
    private AndroidApplication app;

    private InterstitialAd interstitial;

    private String defaultUnitId;
    /**
     * Starts empty, so the first initialize falls back to the default unit id; a value that is
     * already non-empty is kept on later calls.
     */
    private String currentUnitId = "";

    private boolean loaded = false;
    RewardedAd rewardedAd;

    public InterstitialAdController(AndroidApplication app) {
        this.app = app;
    }

    private void initialize(Object data) {

        AdConfig settings = listener.getAdConfig();
        defaultUnitId = settings.getInterstitialUnitId();

        // data must be an Android Context, or the cast throws.
        interstitial = new InterstitialAd((Context) data);

        if (currentUnitId == null || currentUnitId.equals("")) {
            currentUnitId = defaultUnitId;
        }

        interstitial.setAdUnitId(currentUnitId);

        // One builder serves both the first request and every new request after a close.
        final AdRequest.Builder builder = new AdRequest.Builder();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);

                loaded = false;
            }

            @Override
            public void onAdLoaded() {

                loaded = true;
            }

            @Override
            public void onAdClosed() {

                loaded = false;
                interstitial.loadAd(builder.build());
            }

            @Override
            public void onAdClicked() {

                // Events are tagged "normal" when the current unit id equals the default id from
                // the config, and "pause" otherwise.
                if (currentUnitId.equals(defaultUnitId)) {
                    notifyListener("ad_clk_normal");
                } else {
                    notifyListener("ad_clk_pause");
                }
            }

            @Override
            public void onAdImpression() {

                if (currentUnitId.equals(defaultUnitId)) {
                    notifyListener("ad_imp_normal");
                } else {
                    notifyListener("ad_imp_pause");
                }
            }
        });

        try {
            app.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    interstitial.loadAd(builder.build());
                }
            });
        } catch (Exception e) {

            // ignored
        }
    }

    @Override

    public LevelProgress select(int index) {

        switch (index) {

            case 0:
                return this;

            case 1:

                // Index 1 returns the process-wide banner instance; its load is not started here.
                return BannerAd.getInstance(app);

            case 2:

                // The rewarded ad is created only on the first request for index 2. It takes this
                // object's listener, loads on the UI thread with app as its Context, and is reused
                // on later calls.
                if (rewardedAd == null) {

                    rewardedAd = new RewardedAd(app);
                    rewardedAd.setListener(listener);

                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            rewardedAd.load(app);
                        }
                    });
                }

                return rewardedAd;

            default:
                // Any other index yields null.
                return null;
        }
    }


    @Override
    public void setCallback(AdCallback pro) {

    }

    public Object load(Object data) {

        initialize(data);
        return null;
    }

    @Override
    public boolean show(int anyThing) {

        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    notifyListener("adshow_0");

                    // Shows the ad only if the SDK reports it ready. "adshow_0" is logged for
                    // every attempt, and "adshow_1" only when an ad is actually displayed.
                    if (interstitial.isLoaded()) {
                        interstitial.show();

                        notifyListener("adshow_1");
                    }
                }
            });
        } catch (Exception e) {

            // Ignored;
        }

        // Returns true whether or not an ad appears, because the display happens later on the UI
        // thread.
        return true;
    }

    @Override
    public boolean isLoaded(int anyThing) {

        return loaded;
    }

    public void setListener(BaseGame listener) {
        this.listener = listener;
    }

    private void notifyListener(String message) {
        // Events sent before setListener is called are dropped.
        if (listener != null) {
            listener.logEvent(message);
        }
    }

    @Override
    public void finalize() {

    }
}
