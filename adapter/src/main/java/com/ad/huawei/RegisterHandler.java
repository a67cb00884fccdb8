/*
 * Bridges the NativeData register callback to registerNativeView, passing the load's code, ADParam
 * and data. This lets a host that lays out a loaded ad get its views wrapped in a Huawei
 * NativeView.
 */
package com.ad.huawei;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeData;

import java.util.List;

class RegisterHandler implements NativeData.RegisterListener {
    final NativeAdLoadedHandler handler;
    final NativeAdData data;

    RegisterHandler(NativeAdLoadedHandler handler, NativeAdData data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void registerAd(ViewGroup parent, List<View> clickView, FrameLayout.LayoutParams params) {
        // The parent becomes the root that registerNativeView wraps and records under the ADParam
        // id.
        handler.agent.registerNativeView(parent, clickView, handler.code, handler.param, data);
    }
}
