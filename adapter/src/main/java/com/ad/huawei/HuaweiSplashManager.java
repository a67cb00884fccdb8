/*
 * Shows a Huawei splash ad, either through the system's fast-launch splash service or through an
 * in-app SplashView, and reports the outcome to the framework's ADParam. openSplash stores the
 * param and creates a main-looper handler the first time it runs. On a supported EMUI build it
 * binds the service first and queues a message for 400 ms later, which falls back to showSplash
 * unless the service callback cancels it. showSplash inflates the layout into the framework's
 * "splash" container and starts the load and a 4000 ms timeout; the dismiss, click, failure and
 * timeout paths all end in closeSplash, which stops the timer and hands off to removeSplash. The
 * flags canShow, removing, closed and loaded are shared across these paths, and an ADParam id of
 * -1 marks the app-launch splash, which is tracked through ADParam.splashTrack rather than the
 * per-slot open, show and click reports.
 */
package com.ad.huawei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vimedia.core.kinetic.config.ConfigVigame;

import java.lang.reflect.Method;

/**
 * Holds the state of one splash attempt at a time; callers go through openSplash, since
 * showSplash, removeSplash and the handler all read adParam, which only openSplash sets.
 */
public class HuaweiSplashManager {

    // 当前类需要的参数信息对象
    private ADParam adParam = null;
    // 当前类需要展示的关闭了
    private boolean closed = false;
    // 当前类时候在调用关闭
    private boolean removing = false;
    // 是否能展示
    private boolean canShow = true;
    // 当前类最外层view
    private RelativeLayout rootView = null;
    // 功能处理句柄
    private Handler handler = null;
    // 开屏view
    private SplashView splashView;

    // 开屏加载超时计时，超时未回调（包括失败或成功） 取消显示开屏
    private CountDownTimer timer;

    private boolean clicked;

    // 无广告时展示的view
    private View customView;

    /**
     * Set by onAdLoaded and read in removeSplash to choose between openSuccess and openFail for
     * non-launch slots; showSplash resets it to false on each attempt.
     */
    private boolean loaded;

    /**
     * Replaces any running countdown so only one timeout is live; onFinish reports code "-15" and
     * closes the splash unless onAdLoaded or closeSplash cancels it first.
     */
    private void startTimeout(long millisInFuture) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.i("ad-huawei","HuaweiSplash splash 2s load timeout");
                handleLoadFailure("-15", "load timeout", "", "");
            }
        }.start();
    }

    /**
     * Binds the system fast-splash service in the com.huawei.hwid package and queues message 0
     * carrying the slot code for 400 ms later. If onStateChanged fires before then, it removes
     * that message; otherwise the handler runs showSplash as the in-app fallback. The bind result
     * is only logged, so a failed bind also ends in that fallback.
     */
    private void bindSplashService(final String id) {
        ExSplashMonitor serviceCallback = ExSplashMonitor.getInstance(SDKManager.getInstance().getCurrentActivity(), new ExSplashMonitor.ExSplashCallback() {
            @Override
            public void onStateChanged(boolean isOpenExSplash) {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                LogUtil.i("ad-huawei","HuaweiSplash splash 极速开屏广告打开"
                        + (isOpenExSplash ? "成功" : "失败"));
            }
        });
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        boolean bound = SDKManager.getInstance().getCurrentActivity().bindService(intent, serviceCallback, Context.BIND_AUTO_CREATE);
        LogUtil.i("ad-huawei","HuaweiSplash splash bindService result: " + bound);
        if (handler != null) {
            Message msg = new Message();
            msg.obj = id;
            msg.what = 0;
            handler.sendMessageDelayed(msg, 400);
        }
    }

    /**
     * 广告加载失败
     */
    private void handleLoadFailure(String code, String msg, String platformCode, String platformMsg) {
        // An id of -1 means the app-launch splash, which only gets a LOADFAIL track event; other
        // slots receive the error codes through openFail.
        if (adParam.getId() != -1) {
            LogUtil.i("ad-huawei","HuaweiSplash splash mADParam.openFail");
            adParam.openFail(code, msg, platformCode, platformMsg);
        } else {
            ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, adParam.getCode());
        }
        // Passing true tells removeSplash the failure is already reported, so it does not add a
        // second openFail with "-10".
        closeSplash(true);
    }

    private void removeSplash(boolean isError) {
        LogUtil.i("ad-huawei","HuaweiSplash splash removeSplash");
        // canShow is reopened before the guard, so a new openSplash is allowed even when this call
        // finds nothing to remove.
        canShow = true;
        // The removing flag makes a repeated call skip while the first posted removal is still
        // pending; once closed is set, later calls skip too.
        if (rootView != null && !closed && splashView != null && !removing) {
            removing = true;
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // Setting closed inside the posted runnable makes any later onAdLoaded return
                    // early and blocks further removals until openSplash resets it.
                    closed = true;
                    splashView.destroyView();
                    if (adParam.getId() == -1) {
                        LogUtil.i("ad-huawei","HuaweiSplash splash removeSplash isSplash");

                        // With the black-first setting, the placeholder is replaced by a freshly
                        // built splash view that serves as a background; otherwise the existing
                        // placeholder, which onAdShowed hid, is shown again.
                        if (ConfigVigame.getInstance().isBlackFirst()) {
                            UIConmentUtil.removeView(customView);
                            rootView.removeAllViews();
                            View zoomView = ConfigVigame.getInstance().createSplashView(CoreManager.getInstance().getActivity(), false);
                            if (zoomView != null) {
                                // 添加缩放背景图
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                rootView.addView(zoomView, layoutParams);
                            } else {
                                LogUtil.d("ad-huawei","createSplashView为空");
                            }
                        } else {
                            if (customView != null) {
                                customView.setVisibility(View.VISIBLE);
                            }
                        }

                        // The launch container stays on screen for 3000 ms more before it is
                        // detached and the CLOSE event is tracked.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("ad-huawei","HuaweiSplash splash removeSplash setStatusClosed");
                                if (rootView != null && rootView.getParent() != null) {
                                    LogUtil.i("ad-huawei","HuaweiSplash splash remove mRootView 3000");
                                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                                }
                                ADParam.splashTrack("huawei", ADParam.EVENTStatus.CLOSE, adParam.getCode());
                            }
                        }, 3000);
                    } else {
                        LogUtil.i("ad-huawei","HuaweiSplash splash removeSplash not Splash");
                        if (rootView.getParent() != null) {
                            ((ViewGroup) rootView.getParent()).removeView(rootView);
                        }
                        // For non-launch ads, the outcome is reported here: openSuccess if
                        // onAdLoaded ran, otherwise openFail with "-10" unless handleLoadFailure
                        // already reported the error, then the status is marked closed.
                        if (!loaded) {
                            if (adParam == null) {
                                return;
                            }
                            if (!isError) {
                                adParam.openFail("-10", "splash ad not showed", "", "");
                            }
                        } else {
                            if (adParam == null) {
                                return;
                            }

                            adParam.openSuccess();
                        }
                        adParam.setStatusClosed();
                    }
                }
            });
        }
    }

    private boolean isEMUI() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String buildVersion = (String) get.invoke(c, "persist.sys.hiview.base_version");
            LogUtil.i("ad-huawei","HuaweiSplash  EMUI buildVersion=" + buildVersion);
            String[] split = buildVersion.split(" ");
            String version = split[1];
            String[] strings = version.split("\\.");
            strings[3] = strings[3].substring(0, 3);
            // 第一位版本号
            String major = strings[0];
            // 第二位版本号
            String minor = strings[1];
            // 第三位版本号
            String patch = strings[2];
            // 第四位版本号
            String build = strings[3];

            int versionNumber = Integer.valueOf(major) * 100000 + Integer.valueOf(minor) * 10000
                    + Integer.valueOf(patch) * 1000 + Integer.valueOf(build);
            LogUtil.i("ad-huawei","HuaweiSplash splash version=" + versionNumber);

            // 如果系统版本大于1001170 支持极速开屏 小于等于1001170不支持
            if (versionNumber > 1001170) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * codeId is not read; the request uses adParam.getCode(). The per-attempt flags are reset and
     * any pending fallback message is removed, so the in-app path runs once per attempt.
     */
    private void showSplash(String codeId) {

        LogUtil.d("ad-huawei","HuaweiSplash splash showSplash");
        canShow = false;
        removing = false;
        loaded = false;

        handler.removeMessages(0);

        rootView = (RelativeLayout) View.inflate(SDKManager.getInstance().getCurrentActivity(), R.layout.hw_activity_splash, null);
        // Only the launch splash gets a placeholder behind the ad; the framework config builds it,
        // and it stays visible until onAdShowed hides it.
        if (adParam.getId() == -1) {
            // 真实开屏 显示同时加载广告
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customView = ConfigVigame.getInstance().createSplashView(SDKManager.getInstance().getCurrentActivity(), ConfigVigame.getInstance().isBlackFirst());

            rootView.addView(customView, params);
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root view goes into the framework's "splash" container, which removeSplash later
        // detaches it from.
        SDKManager.getInstance().getLayout("splash").addView(rootView, layoutParams);

        // 创建一个广告配置，这里使用默认配置。
        AdParam requestParam = new AdParam.Builder().build();
        final int orientation = ConfigVigame.getInstance().getScreenOrientation();
        // 获取SplashView
        splashView = rootView.findViewById(R.id.pps_splash_view);

        FrameLayout adContainer = rootView.findViewById(R.id.click_view);
        // Missing layout views go through the normal failure path.
        if (adContainer == null || splashView == null) {
           // A layout without either view is reported as "-10" and closed, like any other load
           // failure.
           handleLoadFailure("-10", "HuaweiSplash splash splashAdView or click_view is null", "", "");
            return;
        }
        // 是否在开屏顶部显示下载的应用信息,不添加则为默认值，不在顶部显示
        splashView.setLogoResId(R.drawable.icon);
        // 设置应用名称
        splashView.setMediaNameResId(R.string.app_name);

        // A successful load only marks loaded and stops the timeout, so the ad stays until it is
        // dismissed or clicked; dismissal closes after a 500 ms delay, and failure closes at once
        // through handleLoadFailure.
        SplashView.SplashAdLoadListener adLoadListener = new SplashView.SplashAdLoadListener() {

            @Override
            public void onAdDismissed() {
                //广告展示完成
                LogUtil.d("ad-huawei","HuaweiSplash splash onAdDismissed");
                // new Handler() binds to the looper of the thread delivering this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSplash(false);
                    }
                }, 500);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //广告加载失败
                LogUtil.e("ad-huawei","HuaweiSplash splash onAdFailedToLoad: " + errorCode);
                // canShow is reset here as well as in removeSplash, so a new open is allowed even
                // if the removal is skipped.
                canShow = true;
                handleLoadFailure("", "ad failed to load", errorCode + "", "ad failed to load");
            }

            @Override
            public void onAdLoaded() {
                //广告加载完成
                LogUtil.d("ad-huawei","HuaweiSplash splash onAdLoaded isClose:" + closed);
                // A load that finishes after a timeout or failure has already closed the splash is
                // ignored, so it neither tracks LOADSUCC nor marks loaded.
                if (closed) {
                    return;
                }
                loaded = true;
                if (adParam.getId() == -1) {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADSUCC, adParam.getCode());
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
        };

        if (splashView != null) {
            LogUtil.d("ad-huawei","HuaweiSplash splashAdView.load");
            SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    // Hides the launch placeholder once the ad is on screen; for other slots the
                    // ad tag is shown and the impression is reported.
                    if (customView != null) {
                        customView.setVisibility(View.GONE);
                    }
                    if (adParam.getId() != -1) {
                        ImageView adTag = rootView.findViewById(R.id.ad_tag);
                        if (adTag != null) {
                            adTag.setVisibility(View.VISIBLE);
                        }
                        adParam.onADShow();

                    } else {
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.SHOW, adParam.getCode());
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtil.d("ad-huawei","HuaweiSplash click_view click");
                    clicked = true;
                    if (adParam.getId() != -1) {
                        adParam.onClicked();
                    } else {
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.CLICKED, adParam.getCode());
                    }
                    // A click ends the splash at once; removeSplash then reports openSuccess for a
                    // non-launch slot whose ad had loaded.
                    closeSplash(false);
                }

            };
            splashView.setAdDisplayListener(adDisplayListener);
            splashView.load(this.adParam.getCode(), orientation, requestParam, adLoadListener);
            // The timeout starts after the load request; if no load callback cancels it first,
            // onFinish reports "-15".
            startTimeout(4000);
        }
    }

    /**
     * Cancels and clears the timer before removal, so the timeout cannot fire a second failure
     * while the splash is closing.
     */
    private void closeSplash(boolean isError) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        removeSplash(isError);
    }

    @SuppressLint("HandlerLeak")
    public void openSplash(ADParam param, ADContainer container) {
        LogUtil.i("ad-huawei","HuaweiSplash splash openSplash - canShow = " + canShow + "， adparam=" + param.toString());

        // While an attempt is in progress (canShow false after showSplash), this call returns
        // without replacing the current param.
        if (!canShow) {
            return;
        }

        adParam = param;

        closed = false;

        // The handler is created once on the main looper and then reused; message 0 carries the
        // code for the delayed fallback to showSplash.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        showSplash((String) msg.obj);
                    }
                }
            };
        }
        LogUtil.i("ad-huawei","HuaweiSplash splash openSplash - id = " + param.getCode() + "  appKey = " + param.getAppKey());
        // On a supported EMUI build the system service is tried first; elsewhere the in-app
        // SplashView path starts at once.
        if (isEMUI()) {
            // 华为 如果是EMUI系统并且版本支持 要优先使用huawei服务开屏功能
            bindSplashService(param.getCode());
            LogUtil.i("ad-huawei","HuaweiSplash splash EMUI版本支持");
        } else {
            showSplash(param.getCode());
        }
    }

    /**
     * Neither lifecycle hook changes the splash state; onResume only logs.
     */
    public void onPause() {
    }

    public void onResume() {
        LogUtil.i("ad-huawei","HuaweiSplash splash onResume");
    }
}
