/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s RewardAdLoadListener, which no registry here serves.
 */
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
