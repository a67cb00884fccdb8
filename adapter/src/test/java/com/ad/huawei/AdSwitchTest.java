/*
 * Checks the two AdSwitch modes through the manager. With both flags on, each of four types
 * reports LoadSuccess straight after loadAd. About 3 s after opening, there are plaque and banner
 * opens, a showing dialog and a started activity. With only the enabled flag, an open with nothing
 * loaded loads a natBanner but does not show it.
 */
package com.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.hms.ads.AdInventory;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Ad-server mode: loads report at once, opens request and show. */
public class AdSwitchTest extends AdapterTestBase {

    @Test
    public void adServerModeLoadsAtOnceAndShowsWhatOpenRequests() throws Exception {
        AdSwitch.setEnabled(true);
        AdSwitch.setAdTest(true);
        AdInventory.add(CODE, creative(true, picture("a.png")));
        String[] types = {"plaque", "natBanner", "natPlaque", "natVideo"};
        ADParam[] params = new ADParam[types.length];
        for (int i = 0; i < types.length; i++) {
            // Ids 1 to 4 keep each param's logged reports apart.
            params[i] = param(types[i], CODE, i + 1);
            manager.loadAd(params[i]);
            assertEquals(ADParam.ADItemStaus_LoadSuccess, params[i].getStatus());
            manager.openAd(params[i], container);
        }
        // 3100 ms is 62 looper steps, enough for the requests started by the opens to answer.
        run(3100);
        assertReported(params[0], "openSuccess()");
        assertEquals(1, SDKManager.getInstance().getLayout("natBanner").getChildCount());
        assertReported(params[1], "openSuccess()");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertReported(params[2], "onADShow()");
        // Only the presence of a started intent is checked for natVideo, not its target.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAdTestANativeLoadedAtOpenIsOnlyMarkedLoaded() throws Exception {
        AdSwitch.setEnabled(true);
        AdInventory.add(CODE, creative(false, picture("a.png")));
        ADParam param = param("natBanner", CODE, 1);
        // openAd is called without a prior loadAd, so the open itself must request the ad.
        manager.openAd(param, container);
        run(100);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
        assertNotReported(param, "openSuccess()");
    }
}
