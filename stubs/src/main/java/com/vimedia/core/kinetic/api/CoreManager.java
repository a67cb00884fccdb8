/*
 * Stand-in for the host SDK's CoreManager: no registry serves the host SDK.
 */
package com.vimedia.core.kinetic.api;

import android.app.Activity;

import com.vimedia.ad.common.SDKManager;

public class CoreManager {

    private static CoreManager instance;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public Activity getActivity() {
        return SDKManager.getInstance().getCurrentActivity();
    }
}
