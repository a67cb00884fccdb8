/*
 * Stand-in for the host SDK's ConfigVigame: no registry serves the host SDK. The host's launch
 * settings: black-first is off unless the system property vigame.blackFirst is true.
 */
package com.vimedia.core.kinetic.config;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vimedia.ad.common.SDKManager;

public class ConfigVigame {

    private static ConfigVigame instance;

    public static ConfigVigame getInstance() {
        if (instance == null) {
            instance = new ConfigVigame();
        }
        return instance;
    }

    public boolean isBlackFirst() {
        return Boolean.getBoolean("vigame.blackFirst");
    }

    public View createSplashView(Context context, boolean black) {
        FrameLayout view = new FrameLayout(context);
        if (black) {
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setBackgroundColor(Color.WHITE);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return view;
    }

    public int getScreenOrientation() {
        int orientation = SDKManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
