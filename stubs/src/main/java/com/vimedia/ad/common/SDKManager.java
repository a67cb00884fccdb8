/*
 * Stand-in for the host mediation SDK's SDKManager: no registry serves the host SDK. Knows the
 * current activity and keeps one full-size layer over its content per name.
 */
package com.vimedia.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SDKManager {

    private static SDKManager instance;

    private final Map<String, FrameLayout> layouts = new HashMap<>();
    private Activity currentActivity;
    private int visibilityType;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        layouts.clear();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Application getApplication() {
        return currentActivity.getApplication();
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }

    public FrameLayout getLayout(String name) {
        FrameLayout layout = layouts.get(name);
        if (layout == null) {
            layout = new FrameLayout(currentActivity);
            ViewGroup content = currentActivity.findViewById(android.R.id.content);
            content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    public void closeAD(ADParam param) {
        if (param == null) {
            return;
        }
        if (param.nativeDataColseListener != null) {
            param.nativeDataColseListener.nativeClose();
        }
        param.setStatusClosed();
    }
}
