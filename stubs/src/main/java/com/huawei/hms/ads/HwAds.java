/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s HwAds, which no registry here serves.
 */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {

    public static void init(Context context) {
        Log.i("HwAds", "init " + context.getPackageName());
    }
}
