/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s SplashView, which no registry here serves. A plain
 * coloured view that a layout inflates; a loaded ad shows for DISPLAY_MILLIS, then is dismissed,
 * and a click on it is reported.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {

    static final long DISPLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int logoResId;
    private int mediaNameResId;
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
        setOnClickListener(v -> displayListener.onAdClick());
    }

    /**
     * The logo and media-name resources are only stored in this stub and never shown, unlike
     * HUAWEI Ads, where the splash screen shows them beneath the ad.
     */
    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setMediaNameResId(int mediaNameResId) {
        this.mediaNameResId = mediaNameResId;
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        final boolean hasAd = AdInventory.has(adId);
        handler.postDelayed(() -> {
            if (hasAd) {
                listener.onAdLoaded();
                displayListener.onAdShowed();
                handler.postDelayed(() -> listener.onAdDismissed(), DISPLAY_MILLIS);
            } else {
                listener.onAdFailedToLoad(AdInventory.NO_AD);
            }
        }, AdInventory.latencyMillis);
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class SplashAdLoadListener {

        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
