/*
 * Exercises the adapter's native ad paths (banner, plaque, video, splash and msg). Each test fills
 * AdInventory with a creative, loads through load() and then opens or closes through the shared
 * manager. Results are read from three places: the param's status and reported callbacks, the
 * views that land in SDKManager's named layers, and the NativeAdData the agent keeps per param id.
 * loadedData reaches that data by reflection. Buttons are found by their label through click,
 * which searches a whole view tree for a TextView with matching text.
 */
package com.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.ads.AdInventory;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.huawei.widget.HwNativeVideoAdActivity;
import com.vimedia.huawei.widget.NativeBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** Native banner, plaque, video, splash and msg through HuaweiNativeAgent and its widgets. */
public class NativeAgentTest extends AdapterTestBase {

    /**
     * Takes the agent from the manager's private nativeAgent field and looks the data up by the
     * param's id. The no-image case in loadedDataFollowsTheAdsImages expects null here when a load
     * failed.
     */
    private NativeAdData loadedData(ADParam param) {
        HuaweiNativeAgent agent = ReflectionHelpers.getField(manager, "nativeAgent");
        return agent.mNativeAdsById.get(param.getId());
    }

    /**
     * run(100) lets the answer the inventory posts after latencyMillis arrive, which holds while
     * latencyMillis stays below 100.
     */
    private ADParam load(String type, int id) {
        ADParam param = param(type, CODE, id);
        manager.loadAd(param);
        run(100);
        return param;
    }

    /** Waits, without moving the clock, until the native splash's picture loads and it shows. */
    private static FrameLayout showSplashPicture() throws InterruptedException {
        FrameLayout layer = SDKManager.getInstance().getLayout("splash");
        // At most 500 rounds of a 10 ms sleep, about five seconds of real time. Each round idles
        // the main looper, which runs due work without advancing the clock. The loop ends as soon
        // as the layer has a child. The layer is returned even if still empty, so the caller's
        // assertions fail instead.
        for (int i = 0; i < 500 && layer.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return layer;
    }

    /**
     * Depth first: the view itself is checked before its children, and children in index order.
     * The first match returns performClick's result, and false means no TextView had that text.
     * contentEquals compares the CharSequence, so styled text still matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // For a view that is not a ViewGroup the condition is false at once, so leaves end the
        // search here.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nativeBannerShowsAtTheBottomReportsClicksAndCloses() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = load("natBanner", 1);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
        manager.openAd(param, container);
        // The banner layer holds a FrameLayout whose first child is the NativeBannerView. The "go"
        // label is clicked for the call to action and 关闭 for close.
        FrameLayout layout = (FrameLayout) SDKManager.getInstance().getLayout("natBanner").getChildAt(0);
        NativeBannerView banner = (NativeBannerView) layout.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertReported(param, "openSuccess()");
        assertTrue(click(banner, "go"));
        assertReported(param, "onClicked()");
        assertTrue(click(banner, "关闭"));
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertEquals(0, layout.getChildCount());

        // A second banner is closed by the manager before it is reopened. closeAd also leaves the
        // layout empty, and the later openAd reports openFail with code -10.
        ADParam again = load("natBanner", 2);
        manager.openAd(again, container);
        manager.closeAd(again);
        assertEquals(0, layout.getChildCount());
        manager.openAd(again, container);
        assertReported(again, "openFail(-10");

        // After the activity is recreated and made current, a third banner opened in a container
        // on the new activity still ends up as a NativeBannerView in the banner layer. That layer
        // is looked up again rather than reused.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setCurrentActivity(recreated);
        manager.openAd(load("natBanner", 3), new ADContainer(recreated));
        layout = (FrameLayout) SDKManager.getInstance().getLayout("natBanner").getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof NativeBannerView);
    }

    @Test
    public void nativePlaqueShowsADialogAndClosingDropsItsData() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = load("natPlaque", 1);
        manager.openAd(param, container);
        // The plaque is a Dialog, and ShadowDialog.getLatestDialog returns the most recent one
        // Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertReported(param, "onADShow()");
        // Closing from the dialog's decor view dismisses it, reports openSuccess and marks the
        // param Closed. The loaded data goes with it, so a second openAd on the same param fails
        // with -10.
        assertTrue(click(dialog.getWindow().getDecorView(), "关闭"));
        assertFalse(dialog.isShowing());
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        manager.openAd(param, container);
        assertReported(param, "openFail(-10");
    }

    @Test
    public void onResumeDismissesAnOpenNativePlaque() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = load("natPlaque", 1);
        manager.openAd(param, container);
        // A pause followed by a resume, with no clock run, is enough to dismiss an open plaque,
        // and the open still counts as a success.
        manager.onPause();
        manager.onResume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertReported(param, "openSuccess()");
    }

    @Test
    public void nativeVideoOpensItsActivityWhichReportsTheOpen() throws Exception {
        // creative(true, ...) makes the creative a video, so the stored data gets the "video"
        // render type and a MediaView.
        AdInventory.add(CODE, creative(true, picture("a.png")));
        ADParam param = load("natVideo", 1);
        NativeAdData data = loadedData(param);
        assertEquals("video", data.getRenderType());
        assertTrue(data.getMediaView() instanceof MediaView);
        manager.openAd(param, container);
        // openAd starts HwNativeVideoAdActivity with the param as the AD_PARAM extra. Robolectric
        // records the intent without launching it, so the test builds the activity from that
        // intent to drive onADShow and the close.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(param, intent.getSerializableExtra("AD_PARAM"));
        Activity video = Robolectric.buildActivity(HwNativeVideoAdActivity.class, intent).setup().get();
        assertReported(param, "onADShow()");
        // Closing reports openSuccess, marks the param Closed and finishes the activity.
        assertTrue(click(video.getWindow().getDecorView(), "关闭"));
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
        assertTrue(video.isFinishing());
    }

    @Test
    public void nativeSplashCountsDownThenRemovesItself() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = param("natSplash", CODE, 1);
        // openNativeSplash loads the native data first and reports setNativeDataLoadSuccess, and
        // the later openAd shows it in the splash layer.
        manager.openNativeSplash(param, CODE);
        run(100);
        assertReported(param, "setNativeDataLoadSuccess()");
        manager.openAd(param, container);
        FrameLayout layer = showSplashPicture();
        run(200);
        View root = layer.getChildAt(0);
        // The title comes from the creative, and the app title and description read 华为广告 and 1.0
        // here. About 200 ms after the picture shows, the skip view reads 4 seconds left.
        assertEquals("title", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("华为广告", ((TextView) root.findViewById(R.id.app_title)).getText().toString());
        assertEquals("1.0", ((TextView) root.findViewById(R.id.app_desc)).getText().toString());
        assertEquals("跳过4s", ((TextView) root.findViewById(R.id.skip_view)).getText().toString());
        // One second takes the countdown from 4s to 3s. Three more seconds, 4.2 s after the
        // picture showed, the layer is empty and the open has counted as a success.
        run(1000);
        assertEquals("跳过3s", ((TextView) root.findViewById(R.id.skip_view)).getText().toString());
        run(3000);
        assertEquals(0, layer.getChildCount());
        assertReported(param, "openSuccess()");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());

        // Without a param but with a container, the countdown still removes the splash.
        HuaweiNativeAgent agent = ReflectionHelpers.getField(manager, "nativeAgent");
        agent.requestNativeAd(CODE, null, container);
        run(100);
        agent.showNativeSplash(CODE, null, container);
        View skip = layer.getChildAt(0).findViewById(R.id.skip_view);
        // This polls in real time like showSplashPicture, but on the skip view's visibility. The
        // layer already holds the splash root right after showNativeSplash, so that helper would
        // return at once.
        for (int i = 0; i < 500 && skip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        run(7100);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void nativeSplashSkipRemovesItOnceAndATouchThenOnPauseClosesIt() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        // Clearing labelRes and setting nonLocalizedLabel makes the app's label read Demo, which
        // the splash then shows as its app title.
        ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        app.labelRes = 0;
        app.nonLocalizedLabel = "Demo";
        ADParam skipped = load("natSplash", 1);
        manager.openAd(skipped, container);
        FrameLayout layer = showSplashPicture();
        assertEquals("Demo", ((TextView) layer.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        View skip = layer.getChildAt(0).findViewById(R.id.skip_view);
        // Two clicks on skip still give exactly one openSuccess once the clock has run past the
        // countdown.
        skip.performClick();
        skip.performClick();
        run(5000);
        assertEquals(0, layer.getChildCount());
        assertEquals(1, Collections.frequency(reports(skipped), "openSuccess()"));

        ADParam touched = load("natSplash", 2);
        manager.openAd(touched, container);
        showSplashPicture();
        long now = SystemClock.uptimeMillis();
        // A touch down on the touch view followed by onPause removes the splash at once and marks
        // the param Closed, with no clock run in between.
        layer.getChildAt(0).findViewById(R.id.touch_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        manager.onPause();
        assertEquals(0, layer.getChildCount());
        assertEquals(ADParam.ADItemStaus_Closed, touched.getStatus());
    }

    @Test
    public void msgDataIsWrappedInANativeViewAndRemovedOnClose() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = load("msg", 1);
        // For msg the data is handed to the host through param.getNativeData, and the host lays it
        // out itself.
        NativeAdData data = param.getNativeData();
        LinearLayout host = new LinearLayout(activity);
        TextView title = new TextView(activity);
        host.addView(title);
        SDKManager.getInstance().getLayout("msg").addView(host);
        // registerAd puts a NativeView as the host's first child, and closeAd then detaches the
        // host from the msg layer.
        data.registerAd(host, Collections.<View>singletonList(title), null);
        assertTrue(host.getChildAt(0) instanceof NativeView);
        manager.closeAd(param);
        assertNull(host.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());

        // Registering with null click views and closing through SDKManager.closeAD instead of the
        // manager also detaches the host.
        ADParam closedByHost = load("msg", 2);
        LinearLayout other = new LinearLayout(activity);
        SDKManager.getInstance().getLayout("msg").addView(other);
        closedByHost.getNativeData().registerAd(other, null, null);
        SDKManager.getInstance().closeAD(closedByHost);
        assertNull(other.getParent());
    }

    @Test
    public void loadedDataFollowsTheAdsImages() throws Exception {
        String a = picture("a.png");
        String b = picture("b.png");
        // Three image entries, a, an empty string and b, give GroupImgs with the image list [a,
        // b], so the empty entry is left out.
        AdInventory.add(CODE, creative(false, a, "", b));
        NativeAdData group = loadedData(load("natPlaque", 1));
        assertEquals("GroupImgs", group.getRenderType());
        assertEquals(Arrays.asList(a, b), group.getImageList());

        // add replaces the earlier creative under the same code, and one picture gives the
        // SignleImg type.
        AdInventory.add(CODE, creative(false, a));
        assertEquals("SignleImg", load("msg", 2).getNativeData().getRenderType());

        // A creative with no images fails to load with -13 and leaves no data stored for the
        // param.
        AdInventory.add(CODE, creative(false));
        ADParam noImage = load("natBanner", 3);
        assertReported(noImage, "setStatusLoadFail(-13");
        assertNull(loadedData(noImage));
    }

    @Test
    public void registeredViewsMoveInOrderIntoAWrapperOfTheRootsType() throws Exception {
        AdInventory.add(CODE, creative(false, picture("a.png")));
        NativeAdData data = load("msg", 1).getNativeData();
        // The same data is registered on each of four common ViewGroup types. Each root ends with
        // one NativeView, whose first child is a new wrapper of the root's own class. The wrapper
        // holds the root's former children in their old order.
        ViewGroup[] roots = {new FrameLayout(activity), new LinearLayout(activity), new RelativeLayout(activity), new ConstraintLayout(activity)};
        for (ViewGroup root : roots) {
            View first = new View(activity);
            View second = new View(activity);
            root.addView(first);
            root.addView(second);
            data.registerAd(root, Collections.singletonList(first), null);
            assertEquals(1, root.getChildCount());
            ViewGroup wrapper = (ViewGroup) ((NativeView) root.getChildAt(0)).getChildAt(0);
            assertEquals(root.getClass(), wrapper.getClass());
            assertEquals(first, wrapper.getChildAt(0));
            assertEquals(second, wrapper.getChildAt(1));
        }
    }
}
