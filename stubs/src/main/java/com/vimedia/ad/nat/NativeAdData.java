/*
 * Stand-in for the host mediation SDK's NativeAdData: no registry serves the host SDK. A loaded
 * native ad as the host renders it; registerAd hands the host's views to the adapter.
 */
package com.vimedia.ad.nat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADParam;

import java.util.List;

public class NativeAdData extends NativeData {

    private Object data;
    private String title;
    private String desc;
    private String buttonText;
    private String adSource;
    private String iconBitmapUrl;
    private View mediaView;
    private String renderType;
    private List<String> imageList;
    private RegisterListener registerListener;

    public NativeAdData(Context context, ADParam param) {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTittle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setIconBitmapUrl(String iconBitmapUrl) {
        this.iconBitmapUrl = iconBitmapUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void registerAd(ViewGroup parent, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (registerListener != null) {
            registerListener.registerAd(parent, clickViews, params);
        }
    }
}
