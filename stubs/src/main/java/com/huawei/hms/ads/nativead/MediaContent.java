/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s MediaContent, which no registry here serves: a native
 * ad's video.
 */
package com.huawei.hms.ads.nativead;

public class MediaContent {

    MediaContent() {
    }
}
