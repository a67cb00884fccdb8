/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s AdParam, which no registry here serves. A request with
 * the default settings.
 */
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
