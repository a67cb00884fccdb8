/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s BannerView, which no registry here serves. A plain
 * coloured strip that loads from the stand-in's inventory.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends View {

    private String adId;
    private BannerAdSize bannerAdSize;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the AdParam and the stored banner size, answering from the inventory; HMS fetches
     * the ad from its servers.
     */
    public void loadAd(AdParam adParam) {
        final boolean hasAd = AdInventory.has(adId);
        AdInventory.post(() -> {
            if (hasAd) {
                listener.onAdLoaded();
                listener.onAdImpression();
            } else {
                listener.onAdFailed(AdInventory.NO_AD);
            }
        }, AdInventory.latencyMillis);
    }
}
