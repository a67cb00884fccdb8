/*
 * Runs splash ads opened through manager.openAd and launch splashes started by prepareSplash
 * against the inventory. Results come from the param's reports and status, the children of
 * SDKManager's splash layer and the splashTrack lines logged under the ADParam tag. Timing is
 * checked by calling run in steps, so each test brackets a deadline from both sides, such as 3900
 * and 4100 ms around the load timeout.
 */
package com.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdInventory;
import com.huawei.openalliance.ad.R;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Splash and launch splash through HuaweiAgent and HuaweiSplashManager. */
public class SplashTest extends AdapterTestBase {

    private FrameLayout splashLayer() {
        return SDKManager.getInstance().getLayout("splash");
    }

    /**
     * Keeps only the splashTrack messages, in log order, so tests can compare whole sequences.
     */
    private static List<String> tracks() {
        List<String> tracks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADParam")) {
            if (item.msg.startsWith("splashTrack")) {
                tracks.add(item.msg);
            }
        }
        return tracks;
    }

    @Test
    public void splashShowsWithItsTagThenOpensAndCloses() {
        AdInventory.add(CODE);
        ADParam param = param("splash", CODE, 1);
        manager.openAd(param, container);
        run(100);
        // Shortly after opening, the ad tag is visible and onADShow is reported. By 4100 ms in
        // all, the splash has closed itself, counted as a success and left the layer empty.
        assertEquals(View.VISIBLE, splashLayer().findViewById(R.id.ad_tag).getVisibility());
        assertReported(param, "onADShow()");
        run(4000);
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertEquals(0, splashLayer().getChildCount());
    }

    @Test
    public void clickOnTheSplashClosesItAtOnce() {
        AdInventory.add(CODE);
        ADParam param = param("splash", CODE, 1);
        manager.openAd(param, container);
        run(100);
        // A click closes the splash within 100 ms instead of waiting out its display time,
        // reporting both the click and the success.
        splashLayer().findViewById(R.id.pps_splash_view).performClick();
        run(100);
        assertReported(param, "onClicked()");
        assertReported(param, "openSuccess()");
        assertEquals(0, splashLayer().getChildCount());
    }

    @Test
    public void loadFailureAndTimeoutFailTheOpenAndRemoveTheView() {
        // A unit absent from the inventory fails with error 3, the inventory's NO_AD code passed
        // through, and not with -10.
        ADParam missing = param("splash", "no-such-unit", 1);
        manager.openAd(missing, container);
        run(100);
        assertReported(missing, "openFail(, ad failed to load, 3");
        assertNotReported(missing, "openFail(-10");
        assertEquals(0, splashLayer().getChildCount());

        // The launch splash for the same missing unit logs LOADFAIL and then CLOSE within 3100 ms
        // and leaves nothing in the layer.
        manager.prepareSplash("no-such-unit", "app", "key", "splash");
        run(3100);
        assertEquals("[splashTrack(huawei, LOADFAIL, no-such-unit), splashTrack(huawei, CLOSE, no-such-unit)]", tracks().toString());
        assertEquals(0, splashLayer().getChildCount());

        AdInventory.add(CODE);
        // With 5000 ms latency the ad is still loading at 3900 ms and the view is still in the
        // layer. By 4100 ms the open has failed with -15 and the view is gone. The answer arriving
        // at 5000 ms, inside the last 2000 ms run, does not become an openSuccess.
        AdInventory.latencyMillis = 5000;
        ADParam slow = param("splash", CODE, 2);
        manager.openAd(slow, container);
        run(3900);
        assertEquals(1, splashLayer().getChildCount());
        run(200);
        assertReported(slow, "openFail(-15, load timeout");
        assertEquals(0, splashLayer().getChildCount());
        run(2000);
        assertNotReported(slow, "openSuccess()");
    }

    @Test
    public void onAnEmuiThatSupportsItTheFastSplashServiceIsBoundFirst() {
        // Overriding the EMUI version property makes openAd bind one extra service connection
        // before anything is added to the layer, and the ad shows within 500 ms.
        ShadowSystemProperties.override("persist.sys.hiview.base_version", "EMUI 11.0.0.123");
        AdInventory.add(CODE);
        ADParam param = param("splash", CODE, 1);
        int bound = shadowOf(activity.getApplication()).getBoundServiceConnections().size();
        manager.openAd(param, container);
        assertEquals(bound + 1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
        assertEquals(0, splashLayer().getChildCount());
        run(500);
        assertReported(param, "onADShow()");
    }

    @Test
    public void launchSplashTracksEventsAndKeepsItsRootThreeSeconds() {
        AdInventory.add(CODE);
        manager.prepareSplash(CODE, "app", "key", "splash");
        run(100);
        ViewGroup root = (ViewGroup) splashLayer().getChildAt(0);
        // The placeholder is the root's last child. It is hidden at 100 ms and visible by 3700 ms
        // while the root is still in the layer, and the root is gone by 6700 ms. The tracks read
        // LOADSUCC, SHOW and CLOSE in that order.
        View placeholder = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.GONE, placeholder.getVisibility());
        run(3600);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(root, splashLayer().getChildAt(0));
        run(3000);
        assertEquals(0, splashLayer().getChildCount());
        assertEquals("[splashTrack(huawei, LOADSUCC, unit-1), splashTrack(huawei, SHOW, unit-1), splashTrack(huawei, CLOSE, unit-1)]", tracks().toString());
    }

    @Test
    public void launchSplashTracksClicks() {
        AdInventory.add(CODE);
        manager.prepareSplash(CODE, "app", "key", "splash");
        run(3200);
        // After the dismissal, before its delayed close: the splash still closes once.
        splashLayer().findViewById(R.id.pps_splash_view).performClick();
        run(3500);
        assertTrue(tracks().toString(), tracks().contains("splashTrack(huawei, CLICKED, unit-1)"));
        assertEquals(1, Collections.frequency(tracks(), "splashTrack(huawei, CLOSE, unit-1)"));
    }
}
