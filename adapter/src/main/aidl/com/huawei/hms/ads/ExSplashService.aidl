// The app's own interface to HMS's exclusive-splash service, as HMS documents that the app writes it.
package com.huawei.hms.ads;

interface ExSplashService {
    void enableUserInfo(boolean enable);
}
