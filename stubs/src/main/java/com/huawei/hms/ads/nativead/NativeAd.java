/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s NativeAd, which no registry here serves. Made from a
 * creative of the stand-in's inventory.
 */
package com.huawei.hms.ads.nativead;

import android.net.Uri;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.Image;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private final AdInventory.Creative creative;
    private final List<Image> images = new ArrayList<>();
    private boolean autoDownloadApp;

    NativeAd(AdInventory.Creative creative) {
        this.creative = creative;
        for (String uri : creative.imageUris) {
            images.add(new Image(Uri.parse(uri)));
        }
    }

    public String getTitle() {
        return creative.title;
    }

    public String getDescription() {
        return creative.description;
    }

    public String getCallToAction() {
        return creative.callToAction;
    }

    public String getAdSource() {
        return creative.adSource;
    }

    public Image getIcon() {
        return creative.iconUri == null ? null : new Image(Uri.parse(creative.iconUri));
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Each call makes a new, empty MediaContent for a video creative; in HMS it carries the ad's
     * video.
     */
    public MediaContent getMediaContent() {
        return creative.video ? new MediaContent() : null;
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
        this.autoDownloadApp = autoDownloadApp;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
