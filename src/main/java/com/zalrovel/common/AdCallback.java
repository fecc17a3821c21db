package com.zalrovel.common;

/**
 * What a rewarded video reports: the reward, or why there is none (-1 no ad, 0 closed).
 */
public interface AdCallback {
    void onReward(String type, int amount);

    void onFailed(int code, int extra);
}
