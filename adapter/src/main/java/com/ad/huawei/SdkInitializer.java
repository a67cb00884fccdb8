package com.ad.huawei;

import android.content.Context;
import android.content.Intent;

import com.vimedia.core.common.utils.LogUtil;

/**
 * The adapter's start-up step beside HwAds.init: binds the HMS exclusive-splash service with
 * ExSplashMonitor as the connection, which sends the user-agreement state and watches the
 * exclusive-splash broadcasts.
 */
public class SdkInitializer {
    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        // The monitor registers its receivers and unbinds on this same context.
        Context appContext = context.getApplicationContext();
        ExSplashMonitor monitor = ExSplashMonitor.getInstance(appContext, new ExSplashMonitor.ExSplashCallback() {
            @Override
            public void onStateChanged(boolean showing) {
                LogUtil.i("ad-huawei", "SdkInitializer exsplash " + (showing ? "displayed" : "dismissed"));
            }
        });
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        boolean bound = appContext.bindService(intent, monitor, Context.BIND_AUTO_CREATE);
        LogUtil.i("ad-huawei", "SdkInitializer bindService result: " + bound);
    }
}
