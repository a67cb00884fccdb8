/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s VideoConfiguration, which no registry here serves.
 */
package com.huawei.hms.ads;

public class VideoConfiguration {

    public final boolean startMuted;

    private VideoConfiguration(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted);
        }
    }
}
