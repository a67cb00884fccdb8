/*
 * Stand-in for the host mediation SDK's ADContainer: no registry serves the host SDK. The activity
 * an ad opens in; views go to the host's layer for their type.
 */
package com.vimedia.ad.common;

import android.app.Activity;
import android.view.View;

public class ADContainer {

    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        SDKManager.getInstance().getLayout(type).addView(view);
    }
}
