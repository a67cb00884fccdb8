/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s Image, which no registry here serves. The stand-in loads
 * no drawables, so callers load the URI themselves.
 */
package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class Image {

    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Drawable getDrawable() {
        return null;
    }
}
