/*
 * Stand-in for the host mediation SDK's NativeData: no registry serves the host SDK.
 */
package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public abstract class NativeData {

    public interface RegisterListener {
        void registerAd(ViewGroup parent, List<View> clickViews, FrameLayout.LayoutParams params);
    }
}
