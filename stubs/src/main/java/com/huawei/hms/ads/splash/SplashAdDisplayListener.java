/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s SplashAdDisplayListener, which no registry here serves.
 */
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {

    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
