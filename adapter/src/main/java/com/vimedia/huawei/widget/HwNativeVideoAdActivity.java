/*
 * Shows the native ad held by HuaweiADManager on a black full-screen NativeView: a MediaView, the
 * title at the bottom and a close label at the top right. onCreate reports onADShow once the
 * content view is set. Only the close click reports openSuccess, marks the param closed and
 * finishes the activity. The ad comes from the manager singleton, not the intent, so the manager
 * must already hold a native ad when this activity starts.
 */
package com.vimedia.huawei.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.huawei.HuaweiADManager;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.ui.DipUtils;

/**
 * 原生视频: plays the native ad that HuaweiADManager holds in a MediaView with its title and a
 * close button; closing reports the open to the ADParam passed as extra AD_PARAM.
 */
public class HwNativeVideoAdActivity extends Activity {
    private ADParam adParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry the ADParam as a Serializable extra under "AD_PARAM";
        // every report below goes to that object.
        adParam = (ADParam) getIntent().getSerializableExtra("AD_PARAM");
        NativeAd nativeAd = HuaweiADManager.getInstance().getNativeAd();

        NativeView nativeView = new NativeView(this);
        nativeView.setBackgroundColor(Color.BLACK);
        MediaView mediaView = new MediaView(this);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        nativeView.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The 12 dp padding is converted to pixels once. The close label uses half of it
        // vertically, so 12 dp sides and 6 dp top and bottom.
        int padding = DipUtils.dip2px(this, 12);
        TextView title = new TextView(this);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.WHITE);
        title.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nativeView.addView(title, titleParams);

        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(padding, padding, padding, padding);
        nativeView.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is open reported, then status closed, then finish, so the host sees a
                // complete open before the activity goes away.
                adParam.openSuccess();
                adParam.setStatusClosed();
                finish();
            }
        });

        // The ad is bound to the NativeView after all its children are added, and the MediaView is
        // linked to it before the view becomes the content.
        nativeView.setNativeAd(nativeAd);
        nativeView.setMediaView(mediaView);
        setContentView(nativeView);
        // onADShow is reported only after setContentView, when the ad is actually on screen.
        adParam.onADShow();
    }
}
