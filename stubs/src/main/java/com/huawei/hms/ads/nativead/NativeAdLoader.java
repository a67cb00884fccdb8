/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s NativeAdLoader, which no registry here serves. Loads a
 * native ad unit's creative from the stand-in's inventory.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    /**
     * The AdParam and the builder's NativeAdConfiguration are never read in this stub, which takes
     * the creative from AdInventory after a fixed delay, unlike HUAWEI Ads, which requests it from
     * its ad server.
     */
    public void loadAd(AdParam adParam) {
        final AdInventory.Creative creative = AdInventory.creative(adId);
        AdInventory.post(() -> {
            if (creative != null) {
                loadedListener.onNativeAdLoaded(new NativeAd(creative));
            } else {
                adListener.onAdFailed(AdInventory.NO_AD);
            }
        }, AdInventory.latencyMillis);
    }

    public static class Builder {
        private final String adId;
        private NativeAdConfiguration options;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            this.options = options;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
