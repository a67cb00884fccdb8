/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s InterstitialAd, which no registry here serves. A shown ad
 * is closed by its viewer after DISPLAY_MILLIS.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    static final long DISPLAY_MILLIS = 3000;

    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the AdParam and answers from the inventory, read at call time; HMS fetches the ad
     * from its servers.
     */
    public void loadAd(AdParam adParam) {
        final boolean hasAd = AdInventory.has(adId);
        AdInventory.post(() -> {
            loaded = hasAd;
            if (hasAd) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(AdInventory.NO_AD);
            }
        }, AdInventory.latencyMillis);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        AdInventory.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
        }, 0);
        AdInventory.post(() -> listener.onAdClosed(), DISPLAY_MILLIS);
    }
}
