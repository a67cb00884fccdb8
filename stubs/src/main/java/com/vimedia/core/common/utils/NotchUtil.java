/*
 * Stand-in for the host SDK's NotchUtil: no registry serves the host SDK. Asks the device's Huawei
 * notch API where it has one, and the system for the status bar's height.
 */
package com.vimedia.core.common.utils;

import android.content.Context;

public class NotchUtil {

    public static boolean hasNotchHuawei(Context context) {
        try {
            Class<?> notchUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) notchUtil.getMethod("hasNotchInScreen").invoke(notchUtil);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
