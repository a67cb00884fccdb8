/*
 * Part of the stand-in for HUAWEI Ads (HMS Ads Kit), which no registry here serves; this class is
 * the stand-in's own and has no HMS counterpart. The in-process ad inventory: which ad unit ids have
 * an ad and, for native units, its creative. It starts empty; the host's example and the tests fill
 * it. Answers are posted to the main looper after latencyMillis; a reward video's viewer watches for
 * watchMillis.
 */
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AdInventory {

    /** HMS's error code for "no ad". */
    public static final int NO_AD = 3;

    public static long latencyMillis;
    public static long watchMillis = Long.MAX_VALUE;

    private static final Map<String, Creative> ADS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdInventory() {
    }

    /** An ad unit with a plain (banner, interstitial, reward or splash) ad. */
    public static void add(String adId) {
        ADS.put(adId, null);
    }

    /** A native ad unit and its creative. */
    public static void add(String adId, Creative creative) {
        ADS.put(adId, creative);
    }

    public static void clear() {
        ADS.clear();
        latencyMillis = 0;
        watchMillis = Long.MAX_VALUE;
    }

    public static boolean has(String adId) {
        return adId != null && ADS.containsKey(adId);
    }

    public static Creative creative(String adId) {
        return adId == null ? null : ADS.get(adId);
    }

    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static final class Creative {
        public final String title;
        public final String description;
        public final String callToAction;
        public final String adSource;
        public final String iconUri;
        public final boolean video;
        public final String[] imageUris;

        public Creative(String title, String description, String callToAction, String adSource,
                        String iconUri, boolean video, String... imageUris) {
            this.title = title;
            this.description = description;
            this.callToAction = callToAction;
            this.adSource = adSource;
            this.iconUri = iconUri;
            this.video = video;
            this.imageUris = imageUris;
        }
    }
}
