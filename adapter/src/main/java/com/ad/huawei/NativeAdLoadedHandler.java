/*
 * Receives a loaded Huawei NativeAd and turns it into NativeAdData: texts, icon URL, image URLs, a
 * render type and, for natVideo, a MediaView. It stores the data in the agent by ADParam id, or as
 * splashData when there is no ADParam. It attaches the close and register bridges, then either
 * opens the ad at once or reports the load to the ADParam. Ads with no images are reported as load
 * failures.
 */
package com.ad.huawei;

import android.text.TextUtils;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.ArrayList;
import java.util.List;

class NativeAdLoadedHandler implements NativeAd.NativeAdLoadedListener {
    final HuaweiNativeAgent agent;
    final ADParam param;
    final String code;
    final ADContainer container;

    NativeAdLoadedHandler(HuaweiNativeAgent agent, ADParam param, String code, ADContainer container) {
        this.agent = agent;
        this.param = param;
        this.code = code;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdData nativeData = new NativeAdData(CoreManager.getInstance().getActivity(), param);
        // Lets the SDK download the advertised app automatically on click.
        nativeAd.setAutoDownloadApp(true);
        nativeData.setData(nativeAd);
        nativeData.setTittle(nativeAd.getTitle());
        nativeData.setDesc(nativeAd.getDescription());
        nativeData.setButtonText(nativeAd.getCallToAction());
        if (!TextUtils.isEmpty(nativeAd.getAdSource())) {
            nativeData.setAdSource(nativeAd.getAdSource());
        }
        if (nativeAd.getIcon() != null) {
            nativeData.setIconBitmapUrl(nativeAd.getIcon().getUri().toString());
        }
        List<Image> images = nativeAd.getImages();

        // A load without images fails with "-13", even for natVideo, and nothing is stored.
        if (images == null || images.size() <= 0) {
            if (param == null) {
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
            } else {
                param.setStatusLoadFail("-13", "ad image is null", "", "");
            }
            return;
        }
        LogUtil.d("ad-huawei", param != null ? "HuaweiNativeAgent " + param.getType() + " onAdsLoaded success" : "HuaweiNativeAgent natSplash onAdsLoaded success");
        // natVideo gets the "video" render type and a MediaView; other ads are typed by image
        // count, with two or more giving "GroupImgs" and exactly one "SignleImg".
        if (param != null && TextUtils.equals(param.getType(), "natVideo")) {
            MediaView mediaView = new MediaView(SDKManager.getInstance().getApplication());
            nativeData.setMediaView(mediaView);
            nativeData.setRenderType("video");//设置Video模式
        } else if (nativeAd.getImages().size() > 1) {
            nativeData.setRenderType("GroupImgs");//多图
        } else if (nativeAd.getImages().size() == 1) {
            nativeData.setRenderType("SignleImg");//小图
        }
        ArrayList<String> imgList = new ArrayList<>();
        // Only images with a non-empty URI are listed; if none qualify, the image list is left
        // unset.
        for (Image image : images) {
            if (image.getUri() != null && !TextUtils.isEmpty(image.getUri().toString())) {
                imgList.add(image.getUri().toString());
            }
        }
        if (imgList.size() > 0) {
            nativeData.setImageList(imgList);
        }

        // Without an ADParam there is nothing to close by id, so no close bridge is attached.
        if (param != null) {
            param.setmNativeDataColseListener(new NativeCloseHandler(this));
        }
        // Lets the framework call back into registerNativeView when a host lays out this ad's
        // views.
        nativeData.setRegisterListener(new RegisterHandler(this, nativeData));

        if (param != null) {
            agent.mNativeAdsById.put(param.getId(), nativeData);
        } else {
            agent.splashData = nativeData;
        }
        //广告服
        if (param != null && container != null && AdSwitch.isAdTest()) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent setStatusLoadSuccess isAdTest = true, type " + param.getType() + ",openType=" + param.getOpenType());
            param.setStatusLoadSuccess();//可以进行状态回调
            switch (param.getType()) {//广告服状态处理
                case "natBanner":
                    agent.openBanner(param, container);
                    break;
                case "natPlaque":
                    agent.openPlaque(param, container);
                    break;
                case "natSplash"://原生开屏
                    agent.showNativeSplash(code, param, container);
                    break;
                case "natVideo"://原生激励
                    agent.openNativeVideo(param, container);
                    break;
            }
        } else if (param != null && !TextUtils.equals(param.getType(), "msg") && !TextUtils.equals(param.getType(), "natSplash")) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent setStatusLoadSuccess type " + param.getType() + ",openType=" + param.getOpenType());
            param.setStatusLoadSuccess();//可以进行状态回调
        } else if (param != null) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent setNativeDataLoadSuccess type " + param.getType() + ",openType=" + param.getOpenType());
            param.setNativeDataLoadSuccess(nativeData);
        }
    }
}
