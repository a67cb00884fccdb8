/*
 * Stand-in for the host mediation SDK's ADManager: no registry serves the host SDK. Keeps the
 * callbacks that ADParam reports to.
 */
package com.vimedia.ad.common;

import java.util.ArrayList;
import java.util.List;

public class ADManager {

    private static ADManager instance;

    private final List<ADParamCallback> callbacks = new ArrayList<>();

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    List<ADParamCallback> callbacks() {
        return new ArrayList<>(callbacks);
    }

    public interface ADParamCallback {
        void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError);

        void onClicked(ADParam adParam);

        void onStatusChanged(ADParam adParam, int status);

        void onNativeLoaded(ADParam adParam);
    }
}
