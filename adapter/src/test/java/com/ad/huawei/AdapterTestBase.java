/*
 * Base for the adapter tests. Before each test it clears the singletons and switches, empties
 * AdInventory, builds a fresh activity and container, and initializes a new manager. Subclasses
 * build params with param and creatives with creative and picture, and advance time with run. They
 * check what the adapter reported with assertReported and assertNotReported, which read the host's
 * "ADParam" log lines.
 */
package com.ad.huawei;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.huawei.hms.ads.AdInventory;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host: an activity given to the host stand-in, fresh singletons, an empty inventory. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
    static final String CODE = "unit-1";

    Activity activity;
    ADContainer container;
    HuaweiADManager manager;

    @Before
    public void setUpHost() {
        // The static fields are cleared by name through reflection, so each test starts with a new
        // manager and monitor. The names must match the private fields exactly.
        ReflectionHelpers.setStaticField(HuaweiADManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ExSplashMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(HuaweiAgent.class, "bannerState", 0);
        AdSwitch.setEnabled(false);
        AdSwitch.setAdTest(false);
        AdInventory.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is handed to SDKManager before the manager is created and initialized.
        SDKManager.getInstance().setCurrentActivity(activity);
        container = new ADContainer(activity);
        manager = HuaweiADManager.getInstance();
        manager.initialize();
    }

    /** A native creative whose icon and images are picture files that the host can load. */
    AdInventory.Creative creative(boolean video, String... images) throws Exception {
        // The icon is always icon.png; the images are taken as given and may be none.
        return new AdInventory.Creative("title", "desc", "go", "source", picture("icon.png"), video, images);
    }

    String picture(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // An 8×8 PNG is enough for the loader to decode, and it keeps tests fast.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    static ADParam param(String type, String code, int id) {
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("code", code);
        values.put("id", String.valueOf(id));
        return new ADParam(values);
    }

    /** Runs the main looper for the given time, letting background image loads answer. */
    static void run(long millis) {
        // Same stepping as the example: 100 gives 2 steps and 3100 gives 62. The 2 ms sleeps let
        // background loads answer.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Wrapping the exception keeps run free of a throws clause in every test.
                throw new RuntimeException(e);
            }
        }
    }

    /** What the adapter reported on the param, as the host stand-in logged it. */
    static List<String> reports(ADParam param) {
        List<String> reports = new ArrayList<>();
        // For example, "plaque#1 openSuccess()" yields "openSuccess()". The trailing space keeps
        // "plaque#1 " from matching "plaque#10 ".
        String prefix = param.getType() + "#" + param.getId() + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADParam")) {
            if (item.msg.startsWith(prefix)) {
                reports.add(item.msg.substring(prefix.length()));
            }
        }
        return reports;
    }

    static void assertReported(ADParam param, String report) {
        List<String> reports = reports(param);
        for (String r : reports) {
            // The check is a prefix match, so "openFail(-18" passes whatever message follows.
            if (r.startsWith(report)) {
                return;
            }
        }
        // The failure message lists every report seen, to show what came instead.
        assertTrue(report + " not in " + reports, false);
    }

    static void assertNotReported(ADParam param, String report) {
        for (String r : reports(param)) {
            // An empty report list passes, since the loop then asserts nothing.
            assertFalse(report + " in " + reports(param), r.startsWith(report));
        }
    }
}
