/*
 * Exercises HuaweiAgent through HuaweiADManager for plaque, banner and reward video. Each test
 * fills AdInventory, loads or opens a param, and runs the looper long enough for the ad to show
 * and close on its own. The checks are each param's logged reports and status, the banner layer's
 * children, the music volume, the latest toast, and the reload gap kept in lastVideoTime.
 */
package com.ad.huawei;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.banner.BannerView;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Interstitial, banner and reward video through HuaweiAgent. */
public class HuaweiAgentTest extends AdapterTestBase {

    @Test
    public void plaqueLoadsThenOpensAndClosesWhenTheViewerClosesIt() {
        // add with only a unit fills it with a plain entry and no native creative.
        AdInventory.add(CODE);
        ADParam param = param("plaque", CODE, 1);
        manager.loadAd(param);
        run(100);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
        manager.openAd(param, container);
        // 3100 ms is enough for the interstitial to show and close itself, leaving the status
        // Closed.
        run(3100);
        assertReported(param, "onADShow()");
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void plaqueOpenWithNothingLoadedFails() {
        // A type never loaded fails the open with -18. A unit whose load failed fails with the
        // same -18.
        ADParam never = param("plaqueVideo", CODE, 1);
        manager.openAd(never, container);
        assertReported(never, "openFail(-18");

        ADParam failed = param("plaque", "no-such-unit", 2);
        manager.loadAd(failed);
        run(100);
        assertEquals(ADParam.ADItemStaus_LoadFail, failed.getStatus());
        manager.openAd(failed, container);
        assertReported(failed, "openFail(-18");
    }

    @Test
    public void bannerOpensAtTheBottomAndCloseRemovesIt() {
        AdInventory.add(CODE);
        ADParam param = param("banner", CODE, 1);
        manager.openAd(param, container);
        run(100);
        FrameLayout layer = SDKManager.getInstance().getLayout("banner");
        BannerView banner = (BannerView) layer.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertReported(param, "openSuccess()");
        assertReported(param, "onADShow()");

        // A second open while a banner is up reports openSuccess but adds no second view.
        ADParam again = param("banner", CODE, 2);
        manager.openAd(again, container);
        assertReported(again, "openSuccess()");
        assertEquals(1, layer.getChildCount());

        manager.closeAd(param);
        assertEquals(0, layer.getChildCount());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void bannerFailsWithoutContainerAndRetriesAfterALoadFailure() {
        ADParam param = param("banner", "no-such-unit", 1);
        // A null container fails at once with -10, before any request.
        manager.openAd(param, null);
        assertReported(param, "openFail(-10");

        manager.openAd(param, container);
        run(100);
        // After a failed load, the report begins with code -20, an empty field and 3.
        assertReported(param, "openFail(-20, , 3");
        // Once the unit exists, reopening the same param succeeds, so a failed banner does not
        // block later opens.
        AdInventory.add("no-such-unit");
        manager.openAd(param, container);
        run(100);
        assertReported(param, "openSuccess()");
    }

    @Test
    public void rewardedVideoOpensAndRestoresTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        AdInventory.add(CODE);
        ADParam param = param("video", CODE, 1);
        manager.loadAd(param);
        run(100);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
        manager.openAd(param, container);
        // The volume is changed after the open. Finding 5 again after the close shows the agent
        // restored the level from before the open.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        run(15100);
        assertReported(param, "onADShow()");
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void videoClosedUnrewardedFailsWithAToast() {
        AdInventory.add(CODE);
        // With 5000 ms of watch time, the video closes before a reward: openFail(-17, no
        // openSuccess, and a toast.
        AdInventory.watchMillis = 5000;
        ADParam param = param("video", CODE, 1);
        manager.loadAd(param);
        run(100);
        manager.openAd(param, container);
        run(5100);
        assertReported(param, "openFail(-17");
        assertNotReported(param, "openSuccess()");
        assertEquals("视频未播放完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoReloadWhilePlayingOrWithinTenSecondsFails() {
        AdInventory.add(CODE);
        ADParam param = param("video", CODE, 1);
        manager.loadAd(param);
        run(100);
        manager.openAd(param, container);
        ADParam playing = param("video", CODE, 2);
        manager.loadAd(playing);
        // A load while a video plays fails at once with -19, without running the looper.
        assertReported(playing, "setStatusLoadFail(-19");

        run(15100);
        ADParam soon = param("video", CODE, 3);
        manager.loadAd(soon);
        assertReported(soon, "setStatusLoadFail(-19");
        // The gap runs on the wall clock: move the last close back by 10 s.
        HuaweiAgent agent = ReflectionHelpers.getField(manager, "huaweiAgent");
        long lastVideoTime = ReflectionHelpers.getField(agent, "lastVideoTime");
        // Subtracting 10000 ms makes the gap at least 10 s, so the next load succeeds without real
        // waiting.
        ReflectionHelpers.setField(agent, "lastVideoTime", lastVideoTime - 10000);
        ADParam later = param("video", CODE, 4);
        manager.loadAd(later);
        run(100);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, later.getStatus());
    }
}
