/*
 * Relays the HMS exclusive-splash display and dismiss broadcasts to one ExSplashCallback as a
 * boolean showing state. Both receivers are registered once, when the singleton is built. They are
 * inner classes that read the outer callback field. The class is also a ServiceConnection: when a
 * bind delivers the ExSplashService binder, it asks the service to enable user info and then
 * unbinds itself.
 */
package com.ad.huawei;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.ads.ExSplashService;

/**
 * Watches the HMS exclusive-splash broadcasts and forwards them as onStateChanged(true) on display
 * and onStateChanged(false) on dismiss.
 */
public final class ExSplashMonitor implements ServiceConnection {

    /**
     * Assigned only by the first getInstance call, so the constructor and its receiver
     * registrations run once.
     */
    private static ExSplashMonitor instance;

    /**
     * Kept so onServiceConnected unbinds from the same context the receivers were registered on.
     */
    private Context context;

    private ExSplashCallback callback;

    private ExSplashMonitor(Context context, ExSplashCallback callback) {

        this.context = context;
        this.callback = callback;

        // The display receiver is registered without a permission, so any sender can trigger it;
        // the dismiss receiver below requires one.
        IntentFilter filter = new IntentFilter("com.huawei.hms.ads.EXSPLASH_DISPLAYED");
        DisplayReceiver displayReceiver = new DisplayReceiver();
        context.registerReceiver(displayReceiver, filter);

        filter = new IntentFilter("com.huawei.hms.ads.EXSPLASH_AD_DISMISS");

        // 清除残留的粘性关闭广播
        Intent stickyIntent = context.registerReceiver(null, filter,
                "com.huawei.permission.app.DOWNLOAD", null);
        // Registering a null receiver only returns the current sticky intent for the filter.
        // Sticky broadcasts are delivered on registration, so removing a stale dismiss first stops
        // the new DismissReceiver from firing onStateChanged(false) straight away.
        if (stickyIntent != null && stickyIntent.getAction() != null && stickyIntent.getAction()
                .equals("com.huawei.hms.ads.EXSPLASH_AD_DISMISS")) {
            context.removeStickyBroadcast(stickyIntent);
        }

        DismissReceiver dismissReceiver = new DismissReceiver();
        context.registerReceiver(dismissReceiver, filter, "com.huawei.permission.app.DOWNLOAD",
                null);

    }

    /**
     * Only the first call's context and callback are kept; later arguments are ignored.
     */
    public static ExSplashMonitor getInstance(Context context,
                                              ExSplashCallback callback) {

        if (instance == null) {
            instance = new ExSplashMonitor(context, callback);
        }

        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        // asInterface gives null for a null binder; the method then returns without unbinding.
        ExSplashService exSplashService = ExSplashService.Stub.asInterface(serviceBinder);

        if (exSplashService == null) {
            return;
        }

        try {

            exSplashService.enableUserInfo(true);

        } catch (RemoteException e) {

        } finally {
            // Unbinds in finally, so the connection is released whether or not enableUserInfo
            // succeeds.
            context.unbindService(this);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * showing is true after a display broadcast and false after a dismiss broadcast.
     */
    public interface ExSplashCallback {
        void onStateChanged(boolean showing);
    }

    /**
     * Inner class so it reads the monitor's callback; a null callback drops the event.
     */
    public class DismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (intent.getAction() != null && intent.getAction()
                    .equals("com.huawei.hms.ads.EXSPLASH_AD_DISMISS")) {
                if (callback != null) {
                    callback.onStateChanged(false);
                }
            }
        }
    }

    /**
     * Registered without a permission, so it filters on the display action before reporting true.
     */
    public class DisplayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (intent.getAction().equals("com.huawei.hms.ads.EXSPLASH_DISPLAYED")) {

                if (callback != null) {
                    callback.onStateChanged(true);
                }
            }
        }
    }
}
