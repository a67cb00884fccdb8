/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s NativeAdConfiguration, which no registry here serves.
 */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

public class NativeAdConfiguration {

    public final VideoConfiguration videoConfiguration;

    private NativeAdConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public static class Builder {
        private VideoConfiguration videoConfiguration;

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            this.videoConfiguration = videoConfiguration;
            return this;
        }

        /**
         * Keeps only the video configuration; the HMS builder also sets other options, such as the
         * choices position.
         */
        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(videoConfiguration);
        }
    }
}
