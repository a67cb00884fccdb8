/*
 * Routes ad requests for the HMS ads SDK to two worker agents, choosing by the ADParam type
 * string: a HuaweiAgent for splash, banner, interstitial and rewarded video, and a
 * HuaweiNativeAgent for the native formats. initialize must run first, because it creates both
 * agents and starts the SDK, and openAd, loadAd, closeAd, onPause and onResume use the agents
 * without null checks. loadAd loads msg and video at once; for other types, when
 * AdSwitch.isEnabled() is true it only marks the param loaded and leaves the request to openAd.
 * The singleton also holds one NativeAd for other code through its setter and getter.
 */
package com.ad.huawei;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

public class HuaweiADManager {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static HuaweiADManager instance;
    private String logTag = "HuaweiADManager";

    /**
     * Set before the init calls run, so the body of initSdk runs at most once even though both
     * initialize and onSourceReady reach it.
     */
    private boolean initialized;//华为sdk是否已初始化

    private HuaweiAgent huaweiAgent;
    /**
     * Made by initialize, or made earlier on demand by openNativeSplash.
     */
    private HuaweiNativeAgent nativeAgent;
    /**
     * Only stored and returned here; no method of this class reads it.
     */
    private NativeAd nativeAd;

    public static HuaweiADManager getInstance() {
        if (instance == null) {
            instance = new HuaweiADManager();
        }
        return instance;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Does nothing; loading goes through loadAd.
     */
    public void preload(ADParam param) {
    }

    /**
     * Dispatches on param.getType(); msg, yuans and any unknown type do nothing. For plaque and
     * the native plaque, banner and video types, AdSwitch decides between requesting now or
     * showing what loadAd already fetched.
     */
    public void openAd(ADParam param, ADContainer container) {
        String type = param.getType();
        LogUtil.i("ad-huawei", logTag + " openAD type " + type + ",openType=" + param.getOpenType());

        switch (type) {
            case "splash":
                huaweiAgent.openSplash(param, container);
                break;
            case "natSplash":
                nativeAgent.showNativeSplash(param.getCode(), param, container);
                break;
            case "plaque":
                // With the switch on, loadAd only set the status, so the interstitial is requested
                // here with the container, and its onAdLoaded sees the switch and shows it; with
                // it off, showPlaque shows the ad loadAd stored.
                if (AdSwitch.isEnabled()) {
                    huaweiAgent.openPlaque(param, container);
                } else {
                    huaweiAgent.showPlaque(param, container);
                }
                break;
            case "plaqueVideo":
                // Always the show-only path, whatever the switch says, because loadAd fetched this
                // type through openPlaque.
                huaweiAgent.showPlaque(param, container);
                break;
            case "natPlaque":
                if (AdSwitch.isEnabled()) {
                    nativeAgent.requestNativeAd(param.getCode(), param, container);
                } else {
                    nativeAgent.openPlaque(param, container);
                }
                break;
            case "msg":
                break;
            case "banner":
                // Passing true makes a failed banner load report openFail to the param.
                huaweiAgent.openBanner(param, true, container);
                break;
            case "natBanner":
                if (AdSwitch.isEnabled()) {
                    nativeAgent.requestNativeAd(param.getCode(), param, container);
                } else {
                    nativeAgent.openBanner(param, container);
                }
                break;
            case "video":
                huaweiAgent.openVideo(param, container);
                break;
            case "natVideo":
                if (AdSwitch.isEnabled()) {
                    nativeAgent.loadNativeVideo(param, container);
                } else {
                    nativeAgent.openNativeVideo(param, container);
                }

                break;
            case "yuans":
                break;
        }

    }

    /**
     * Loads a native ad with no container, and creates the native agent first if initialize has
     * not run.
     */
    public void openNativeSplash(ADParam param, String code) {

        if (nativeAgent == null) nativeAgent = new HuaweiNativeAgent();

        nativeAgent.loadNativeAd(param, null);

    }

    public void onSourceReady(ADSourceParam source) {
        initSdk();
    }

    /**
     * Builds an ADParam from the given values with id "-1", and opens a splash with a null
     * container only when adType equals "splash" (case-sensitive, and adType must be non-null).
     * Any other type only creates the agent if needed. It can run before initialize because the
     * agent is created lazily.
     */
    public void prepareSplash(String code, String appId, String appKey, String adType) {

        if (huaweiAgent == null) huaweiAgent = new HuaweiAgent();

        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("appid", appId);
        params.put("appkey", appKey);
        params.put("type", adType);
        params.put("id", "-1");

        ADParam adParam = new ADParam(params);

        if (adType.equals("splash")) {
            huaweiAgent.openSplash(adParam, null);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * First maps the type string to a number, which stays -1 for unknown types and then matches no
     * case. Only banner, natBanner, msg and natVideo do work here. Plaque, for one, is already
     * closed by its own onAdClosed callback. msg is the only type whose param is marked closed in
     * this method.
     */
    public void closeAd(ADParam param) {
        String type = param.getType();
        int closeType = -1;
        switch (type) {
            case "splash":
                closeType = 0;
                break;
            case "natSplash":
                closeType = 1;
                break;
            case "banner":
                closeType = 2;
                break;
            case "natBanner":
                closeType = 3;
                break;
            case "yuans":
                closeType = 4;
                break;
            case "natPlaque":
                closeType = 5;
                break;
            case "msg":
                closeType = 6;
                break;
            case "plaque":
                closeType = 7;
                break;
            case "plaqueVideo":
                closeType = 8;
                break;
            case "video":
                closeType = 9;
                break;
            case "natVideo":
                closeType = 10;
                break;
        }
        LogUtil.i("ad-huawei", logTag + " Close type " + type + ",openType=" + param.getOpenType());

        switch (closeType) {
            case 0:
                //splash
                break;
            case 1:
                //nativesplash
                break;
            case 2:
                //banner
                huaweiAgent.closeBanner(param);
                break;
            case 3:
                //natbanner
                nativeAgent.closeBanner(param);
                break;
            case 4:
                //yuan
                break;
            case 5:
                //natplaque
                break;
            case 6:
                //msg
                nativeAgent.closeMsg(param);
                param.setStatusClosed();
                break;
            case 7:
                //plaque
                break;
            case 8:
                //plaqueVideo
                break;
            case 9:
                //video    9
                break;
            case 10:
                //natvideo
                nativeAgent.closeNativeVideo(param);
                break;
        }
    }

    /**
     * msg and video load right away whatever AdSwitch says, and return early. Every other type is
     * either marked loaded at once (switch on) or mapped to a numbered case below; for example,
     * "natBanner" with the switch off maps to 4 and calls nativeAgent.loadBanner.
     */
    public void loadAd(ADParam param) {
        String type = param.getType();
        switch (type) {
            case "msg":
                LogUtil.i("ad-huawei", logTag + " loadAD type " + type + ",openType=" + param.getOpenType());
                nativeAgent.loadPlaque(param);
                return;
            case "video":
                LogUtil.i("ad-huawei", logTag + " loadAD type " + type + ",openType=" + param.getOpenType());
                huaweiAgent.loadVideo(param);
                return;

        }
        // Stays -1 for an unknown type, which then reaches the default case: nothing loads and no
        // status is set.
        int loadType = -1;
        // openAd makes the real request on this path, so only the status is recorded here.
        if (AdSwitch.isEnabled()) {
            param.setStatusLoadSuccess();
            return;
        }
        LogUtil.i("ad-huawei", logTag + " loadAD type " + type + ",openType=" + param.getOpenType());
        switch (type) {
            case "splash":
                loadType = 0;
                break;
            case "natSplash":
                loadType = 1;
                break;
            case "natPlaque":
                loadType = 2;
                break;
            case "banner":
                loadType = 3;
                break;
            case "yuans":
                loadType = 5;
                break;
            case "natBanner":
                loadType = 4;
                break;
            case "plaqueVideo":
                loadType = 7;
                break;
            case "natVideo":
                loadType = 8;
                break;
            case "plaque":
                loadType = 6;
                break;
        }
        // Splash (0) and banner (3) only mark the param loaded: markSplashLoaded and
        // markBannerLoaded both just call setStatusLoadSuccess. Plaque and plaqueVideo load
        // through openPlaque with a null container; AdSwitch is off on this path, so onAdLoaded
        // does not show the ad.
        switch (loadType) {
            case 0:
                huaweiAgent.markSplashLoaded(param);
                break;
            case 7:
            case 6:
                huaweiAgent.openPlaque(param, null);
                break;
            // natSplash and natPlaque both load through the native agent's plaque loader, the same
            // one msg uses.
            case 1:
            case 2:
                nativeAgent.loadPlaque(param);
                break;
            case 3:
                huaweiAgent.markBannerLoaded(param);
                break;
            case 4:

                nativeAgent.loadBanner(param);

                break;
            // yuans loads nothing and sets no status.
            case 5:
                break;
            // No container is passed because nothing is shown at load time; with the switch off,
            // openAd later calls openNativeVideo.
            case 8:
                nativeAgent.loadNativeVideo(param, null);
                break;
            default:
                break;
        }
    }

    /**
     * Always builds fresh agents, replacing any that prepareSplash or openNativeSplash made on
     * demand, then starts the SDK; it returns true in every case.
     */
    public boolean initialize() {

        huaweiAgent = new HuaweiAgent();
        nativeAgent = new HuaweiNativeAgent();

        initSdk();

        return true;
    }

    /**
     * 华为sdk初始化
     */
    public void initSdk() {

        // The flag makes repeat calls from initialize and onSourceReady do nothing.
        if (!initialized) {

            initialized = true;

            LogUtil.v("ad-huawei", logTag + " huawei sdk init");

            SDKManager.getInstance().setVisibilityType(1);
            HwAds.init(SDKManager.getInstance().getApplication());
            SdkInitializer.getInstance().init(SDKManager.getInstance().getApplication());

        }
    }

    /**
     * Forwards the pause to both agents; initialize must have run, because neither agent is
     * null-checked.
     */
    public void onPause() {
        nativeAgent.handleSplashClick();
        huaweiAgent.onPause();
    }

    /**
     * Dismisses any native plaque before resuming the splash manager; like onPause, it needs both
     * agents to exist.
     */
    public void onResume() {
        nativeAgent.dismissPlaque();
        huaweiAgent.onResume();
    }
}
