/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s RewardAd, which no registry here serves. A shown video
 * plays for VIDEO_MILLIS; a viewer who watches it to the end is rewarded, then closes it.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.AdParam;

public class RewardAd {

    static final long VIDEO_MILLIS = 15000;

    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        final boolean hasAd = AdInventory.has(adId);
        AdInventory.post(() -> {
            loaded = hasAd;
            if (hasAd) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(AdInventory.NO_AD);
            }
        }, AdInventory.latencyMillis);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        loaded = false;
        AdInventory.post(() -> listener.onRewardAdOpened(), 0);
        final boolean watched = AdInventory.watchMillis >= VIDEO_MILLIS;
        AdInventory.post(() -> {
            if (watched) {
                listener.onRewarded(new Reward());
            }
            listener.onRewardAdClosed();
        }, Math.min(AdInventory.watchMillis, VIDEO_MILLIS));
    }
}
