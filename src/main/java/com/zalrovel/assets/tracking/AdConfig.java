package com.zalrovel.assets.tracking;

/**
 * The ad network's application id and the unit ids of the banner, the interstitial and the
 * rewarded video.
 */
public class AdConfig {
    private final String appId;
    private final String bannerUnitId;
    private final String interstitialUnitId;
    private final String rewardedUnitId;

    public AdConfig(String appId, String bannerUnitId, String interstitialUnitId, String rewardedUnitId) {
        this.appId = appId;
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.rewardedUnitId = rewardedUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public String getRewardedUnitId() {
        return rewardedUnitId;
    }
}
