/*
 * Initializes the Mobile Ads SDK and drives its rewarded video instance: it loads a video, shows
 * it on request, and logs progress events to the game. Call setListener before load, which reads
 * both the app id and the rewarded unit id from the listener's ad config. After each close the
 * loaded flag is cleared and a new video is requested, so one object serves repeated views.
 */
package com.zalrovel.game.ads;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.AdCallback;
import com.zalrovel.assets.tracking.AdConfig;
import com.zalrovel.d.tracking.LevelProgress;

/**
 * Wraps a rewarded video ad. The reward and close callbacks go to the AdCallback given to
 * setCallback.
 */
public class RewardedAd  implements LevelProgress {

    /**
     * May stay null; every callback checks it first, so with none set a reward is only logged.
     */
    private AdCallback rewardListener;

    private BaseGame listener = null;
    private AndroidApplication app;

    private RewardedVideoAd rewardedAd;
    private String adUnitId;

    private boolean loaded = false;

    public RewardedAd(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public void setCallback(AdCallback pro) {
        this.rewardListener = pro;
    }


    private void initialize(Object data) {
        AdConfig settings = listener.getAdConfig();
        adUnitId = settings.getRewardedUnitId();

        Context context = (Context) data;
        // The SDK is initialized with the app id before the rewarded instance is taken from it
        // with the same Context.
        MobileAds.initialize(context, settings.getAppId());

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {


                // The reward event is logged before the callback runs; the type and amount are
                // passed on unchanged.
                notifyListener("adrv_reward");

                Gdx.app.log("EngagementAdMob", "onRewarded! currency: " + reward.getType() + "  amount: " +
                        reward.getAmount());

                // Reward the user.
                if (rewardListener != null) {
                    rewardListener.onReward(reward.getType(), reward.getAmount());
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Gdx.app.log("EngagementAdMob", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                loaded = false;
                // Rewarded video ad is closed.
                if (rewardListener != null) {
                    // A close is always reported as onFailed(0, 0), even after onReward has
                    // already run for the same video, so the callback gets both calls for a
                    // watched video.
                    rewardListener.onFailed(0, 0);
                }

                // Requests again with the same unit id so a video is ready for the next show.
                rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
                Gdx.app.log("EngagementAdMob", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Rewarded video ad failed to load.
                loaded = false;
                // A failed load sends no new request here; only a close does.
                Gdx.app.log("EngagementAdMob", "onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // Rewarded video ad is loaded.
                loaded = true;
                Gdx.app.log("EngagementAdMob", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Rewarded video ad is opened.
                notifyListener("adrv_open");
                Gdx.app.log("EngagementAdMob", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                // Rewarded video ad starts to play.
                notifyListener("adrv_start");

                Gdx.app.log("EngagementAdMob", "onRewardedVideoStarted");
            }

            // No event on completion, because the reward arrives through onRewarded.
            @Override
            public void onRewardedVideoCompleted() {
            }
        });

        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first request is posted to the UI thread; loaded turns true only when
                    // onRewardedVideoAdLoaded fires.
                    rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {

            // ignored;
        }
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

                    // "adshow_0" is logged for every attempt, and "adshow_1" only when a ready
                    // video is actually shown.
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();

                        notifyListener("adshow_1");
                    }
                }
            });
        } catch (Exception e) {
            //ignored
        }

        // Returns true whatever happens, since the display runs later on the UI thread.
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
        if (listener != null) {
            listener.logEvent(message);
        }
    }

    @Override
    public LevelProgress select(int index) {
        // Always returns null; this object offers no other ads by index.
        return null;
    }

    @Override
    public void finalize() {

    }
}
