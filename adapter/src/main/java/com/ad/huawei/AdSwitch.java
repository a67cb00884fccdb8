package com.ad.huawei;

/**
 * 广告服开关. With it enabled, loadAd reports loaded at once and openAd requests the plaque and
 * native formats itself; in its ad-test mode a native ad loaded with a container opens at once.
 * Both are off until the host turns them on.
 */
public class AdSwitch {
    private static boolean enabled;
    private static boolean adTest;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AdSwitch.enabled = enabled;
    }

    public static boolean isAdTest() {
        return adTest;
    }

    public static void setAdTest(boolean adTest) {
        AdSwitch.adTest = adTest;
    }
}
