/*
 * Stand-in for the host mediation SDK's ADParam: no registry serves the host SDK that loads this
 * adapter. One ad request's settings; it logs each report the adapter makes on it and hands status
 * changes, open results, clicks and native loads to the callbacks registered with ADManager.
 */
package com.vimedia.ad.common;

import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

public class ADParam implements Serializable {

    public static final int ADItemStaus_LoadSuccess = 2;
    public static final int ADItemStaus_LoadFail = 3;
    public static final int ADItemStaus_Closed = 4;

    private static final String TAG = "ADParam";

    private final HashMap<String, String> values;
    private int status;
    private transient NativeAdData nativeData;
    transient NativeDataColseListener nativeDataColseListener;

    public ADParam(HashMap<String, String> values) {
        this.values = values;
    }

    public String getType() {
        return values.get("type");
    }

    public String getCode() {
        return values.get("code");
    }

    public String getAppKey() {
        return values.get("appkey");
    }

    public String getOpenType() {
        return values.get("openType");
    }

    public int getId() {
        return Integer.parseInt(values.get("id"));
    }

    public int getStatus() {
        return status;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess, "setStatusLoadSuccess()");
    }

    public void setStatusLoadFail(String code, String msg, String platformCode, String platformMsg) {
        setStatus(ADItemStaus_LoadFail, "setStatusLoadFail(" + code + ", " + msg + ", " + platformCode + ", " + platformMsg + ")");
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed, "setStatusClosed()");
    }

    private void setStatus(int status, String call) {
        log(call);
        this.status = status;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onStatusChanged(this, status);
        }
    }

    public void openSuccess() {
        log("openSuccess()");
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onOpenResult(this, ADDefine.ADResult.SUCCESS, null);
        }
    }

    public void openFail(String code, String msg) {
        openFail(code, msg, "", "");
    }

    public void openFail(String code, String msg, String platformCode, String platformMsg) {
        log("openFail(" + code + ", " + msg + ", " + platformCode + ", " + platformMsg + ")");
        ADError error = new ADError(code, msg, platformCode, platformMsg);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onOpenResult(this, ADDefine.ADResult.FAIL, error);
        }
    }

    public void onClicked() {
        log("onClicked()");
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onClicked(this);
        }
    }

    public void onADShow() {
        log("onADShow()");
    }

    public void onSelfShow() {
        log("onSelfShow()");
    }

    public void onDataLoaded() {
        log("onDataLoaded()");
    }

    public void setNativeDataLoadSuccess(NativeAdData nativeData) {
        log("setNativeDataLoadSuccess()");
        this.nativeData = nativeData;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onNativeLoaded(this);
        }
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        this.nativeDataColseListener = listener;
    }

    public static void splashTrack(String platform, EVENTStatus status, String code) {
        LogUtil.i(TAG, "splashTrack(" + platform + ", " + status + ", " + code + ")");
    }

    private void log(String call) {
        LogUtil.i(TAG, getType() + "#" + values.get("id") + " " + call);
    }

    @Override
    public String toString() {
        return "ADParam" + values;
    }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    public enum EVENTStatus {
        LOADFAIL, LOADSUCC, SHOW, CLICKED, CLOSE
    }
}
