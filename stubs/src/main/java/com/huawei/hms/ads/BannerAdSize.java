/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s BannerAdSize, which no registry here serves.
 */
package com.huawei.hms.ads;

public class BannerAdSize {

    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();

    private BannerAdSize() {
    }
}
