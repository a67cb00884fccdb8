/*
 * Stand-in for the host SDK's DipUtils: no registry serves the host SDK.
 */
package com.vimedia.core.common.ui;

import android.content.Context;

public class DipUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
