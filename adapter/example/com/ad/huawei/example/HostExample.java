/*
 * Drives the adapter end to end inside one Robolectric test, with one activity and one inventory
 * entry. It initializes the manager and requests a splash, then loads, opens and closes each
 * requested type in turn. Between calls, loop advances the main looper so posted callbacks and
 * picture loads can run: 8 s for the splash, 1 s after each load, and 5 s after each open (16 s
 * for video). Every param shares the same activity, ad unit code and HuaweiADManager singleton.
 * Only the id differs, counting up from 1.
 */
package com.ad.huawei.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.huawei.AdSwitch;
import com.ad.huawei.HuaweiADManager;
import com.huawei.hms.ads.AdInventory;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.huawei.widget.HwNativeVideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * Plays the host SDK under Robolectric: gives it an activity, fills the HMS stand-in's inventory
 * for ad unit "hw-demo", starts the adapter and loads, opens and closes each ad type asked.
 * Settings (system properties): types, code (the ad unit requested), adSwitch.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String DEMO_UNIT = "hw-demo";

    @Test
    public void run() throws Exception {
        // The list is split on commas with no trimming, so "splash, banner" would request the type
        // " banner".
        String types = System.getProperty("types", "splash,plaque,plaqueVideo,banner,video,natBanner,natPlaque,natVideo,natSplash,msg");
        String code = System.getProperty("code", DEMO_UNIT);
        // Boolean.getBoolean is true only when the property "adSwitch" equals "true", ignoring
        // case. If the property is absent, both switches stay off.
        boolean adSwitch = Boolean.getBoolean("adSwitch");

        // The activity is registered with SDKManager before anything else, because the adapter
        // builds its views, dialogs and started activities on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setCurrentActivity(activity);
        // Only DEMO_UNIT gets a creative here, whatever the code property says. The true argument
        // marks it as a video creative; its icon and image are local PNG files.
        AdInventory.add(DEMO_UNIT, new AdInventory.Creative("示例广告", "一条示例原生广告", "立即下载", "HUAWEI Ads",
                picture(activity, "icon.png"), true, picture(activity, "image.png")));
        // Both switches are set from the same property before initialize, so the whole run is
        // either plain or in ad-server ad-test mode.
        AdSwitch.setEnabled(adSwitch);
        AdSwitch.setAdTest(adSwitch);

        HuaweiADManager manager = HuaweiADManager.getInstance();
        section("initialize, adSwitch=" + adSwitch);
        manager.initialize();
        section("launch splash");
        manager.prepareSplash(code, "demo-app", "demo-key", "splash");
        loop(8000);

        // Each type gets the next id, so "splash,plaque" gives ids 1 and 2; reports are told apart
        // by type and id.
        int id = 1;
        for (String type : types.split(",")) {
            section(type);
            HashMap<String, String> values = new HashMap<>();
            values.put("type", type);
            values.put("code", code);
            values.put("id", String.valueOf(id++));
            ADParam param = new ADParam(values);
            ADContainer container = new ADContainer(activity);
            manager.loadAd(param);
            loop(1000);
            if (type.equals("msg")) {
                // The msg format is drawn by the host itself, after the load and before the open.
                render(activity, param);
            }
            manager.openAd(param, container);
            // 16000 ms is 320 looper steps of 50 ms, enough for the reward video to run to its
            // end.
            loop(type.equals("video") ? 16000 : 5000);
            // Banner-like types are closed explicitly here. The other types close through their
            // own paths, and types without a case get no close step.
            switch (type) {
                case "banner":
                case "natBanner":
                case "msg":
                    manager.closeAd(param);
                    break;
                case "natPlaque":
                    // The app goes to the background and back: onResume dismisses the dialog.
                    manager.onPause();
                    manager.onResume();
                    break;
                case "natVideo":
                    // Robolectric records the intent from startActivity instead of launching it;
                    // this is null when the open started nothing, and then the step is skipped.
                    Intent intent = shadowOf(activity).getNextStartedActivity();
                    if (intent != null) {
                        // Building the activity from the recorded intent delivers its AD_PARAM
                        // extra to onCreate.
                        Activity video = Robolectric.buildActivity(HwNativeVideoAdActivity.class, intent).setup().get();
                        // Searching the decor view for the label presses the same close button a
                        // viewer would.
                        click(video.getWindow().getDecorView(), "关闭");
                    }
                    break;
            }
            loop(1000);
        }
    }

    /** The host renders msg data with a view of its own and hands it to registerAd. */
    private static void render(Activity activity, ADParam param) {
        // The param carries no native data when the load did not succeed, and then nothing is
        // drawn or registered.
        NativeAdData data = param.getNativeData();
        if (data == null) {
            return;
        }
        LinearLayout view = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(data.getTitle() + " · " + data.getButtonText());
        view.addView(title);
        // The view is attached to the host's "msg" layout before registerAd, so it is on screen
        // when registered.
        SDKManager.getInstance().getLayout("msg").addView(view);
        // Only the title is registered as clickable; the third argument is left null.
        data.registerAd(view, Collections.<View>singletonList(title), null);
    }

    /**
     * A depth-first search that clicks the first TextView whose text equals the given text, and
     * reports whether one was found. Buttons match too, because Button extends TextView.
     */
    private static boolean click(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes a green 64×36 PNG into the cache directory and returns its file: URI, which the image
     * loader can read. Calling it again with the same name overwrites the file.
     */
    private static String picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x43, 0xa0, 0x47));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    private static void section(String title) {
        System.out.println("==== " + title);
    }

    /**
     * Advances the looper clock in 50 ms steps, sleeping 5 ms each time so background threads can
     * post back. For example, 8000 gives 160 steps (about 0.8 s real). A value that is not a
     * multiple of 50 rounds up: 120 gives 3 steps.
     */
    private static void loop(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
