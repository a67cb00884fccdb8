/*
 * Covers startup. initialize and onSourceReady together start the SDK once and bind one service.
 * ExSplashMonitor binds the exclusive splash service, passes it the user agreement, unbinds, and
 * forwards display and dismiss broadcasts. The singletons of HuaweiADManager and ExSplashMonitor
 * are reset by reflection where a test needs a fresh instance.
 */
package com.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.hms.ads.ExSplashService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Start, the exclusive splash monitor and the lifecycle. */
public class StartTest extends AdapterTestBase {

    @Test
    public void initializeStartsTheSdkOnce() {
        // The HwAds stub logs one line per init call, so a single HwAds line after both calls
        // means the SDK was started once.
        manager.initialize();
        manager.onSourceReady(null);
        assertEquals(1, ShadowLog.getLogsForTag("HwAds").size());
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void monitorSendsTheUserAgreementAndUnbinds() {
        // A one-element array lets the anonymous binder record the flag it is sent.
        final boolean[] enabled = {false};
        Application application = activity.getApplication();
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE").setPackage("com.huawei.hwid");
        // Robolectric answers a bindService for this intent with the given component and binder,
        // so the monitor talks to this binder.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "ExSplashService"), new ExSplashService.Stub() {
                    @Override
                    public void enableUserInfo(boolean enable) {
                        enabled[0] = enable;
                    }
                });
        // Clearing the static instance makes getInstance build a new manager, whose initialize
        // then binds against the registered service.
        ReflectionHelpers.setStaticField(HuaweiADManager.class, "instance", null);
        HuaweiADManager.getInstance().initialize();
        run(100);
        assertTrue(enabled[0]);
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }

    @Test
    public void monitorForwardsDisplayAndPermittedDismissBroadcasts() {
        final StringBuilder states = new StringBuilder();
        // A fresh monitor registers for the broadcasts with the callback given here.
        ReflectionHelpers.setStaticField(ExSplashMonitor.class, "instance", null);
        ExSplashMonitor.getInstance(activity.getApplication(), new ExSplashMonitor.ExSplashCallback() {
            @Override
            public void onStateChanged(boolean showing) {
                states.append(showing).append(' ');
            }
        });
        activity.sendBroadcast(new Intent("com.huawei.hms.ads.EXSPLASH_DISPLAYED"));
        // Without the download permission this dismiss is not forwarded, so only the display's
        // true is recorded. After the grant, the same broadcast gives false.
        activity.sendBroadcast(new Intent("com.huawei.hms.ads.EXSPLASH_AD_DISMISS"));
        run(100);
        assertEquals("true ", states.toString());
        shadowOf(activity.getApplication()).grantPermissions("com.huawei.permission.app.DOWNLOAD");
        activity.sendBroadcast(new Intent("com.huawei.hms.ads.EXSPLASH_AD_DISMISS"));
        run(100);
        assertEquals("true false ", states.toString());
    }
}
