/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s NativeView, which no registry here serves: the layout
 * that a native ad's views are registered in.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeView extends RelativeLayout {

    private NativeAd nativeAd;
    private View callToActionView;
    private MediaView mediaView;

    public NativeView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }
}
