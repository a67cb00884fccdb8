/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s RewardAdStatusListener, which no registry here serves.
 */
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
