/*
 * Forwards the framework's native-data close callback to closeMsg for the ADParam of the load,
 * which detaches the ad's view and drops its cached data.
 */
package com.ad.huawei;

import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;

class NativeCloseHandler implements ADParam.NativeDataColseListener {
    final NativeAdLoadedHandler handler;

    NativeCloseHandler(NativeAdLoadedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void nativeClose() {
        LogUtil.e("ad-huawei", "HuaweiNativeAgent nativeClose type=" + handler.param.getType());
        handler.agent.closeMsg(handler.param);
    }
}
