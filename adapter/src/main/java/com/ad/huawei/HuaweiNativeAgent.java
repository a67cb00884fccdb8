/*
 * Loads Huawei native ads and renders them as a banner, an interstitial dialog, a native splash
 * screen, a native video activity or a message ad. requestNativeAd starts a load, and
 * NativeAdLoadedHandler stores the result in mNativeAdsById under the ADParam id, or in splashData
 * when there is no ADParam. The open and show methods read that entry, build views, and call
 * registerNativeView to wrap the host view in a Huawei NativeView. mAdViewsById keeps the shown
 * views so the close methods can remove them. The splash fields, skipTimer and mRootView are
 * shared across the splash methods, and startSkipCountdown must run before showSplash because
 * showSplash starts the timer.
 */
package com.ad.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADDefine;
import com.vimedia.ad.common.ADError;
import com.vimedia.ad.common.ADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.img.NewPictureLoader;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.NotchUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vimedia.core.kinetic.config.ConfigVigame;
import com.vimedia.huawei.widget.HwNativeVideoAdActivity;
import com.vimedia.huawei.widget.NativeBannerView;
import com.vimedia.huawei.widget.NativePlaqueDialog;

import java.util.ArrayList;
import java.util.List;

public class HuaweiNativeAgent {

    private FrameLayout bannerLayout;
    private NativePlaqueDialog plaqueDialog;

    //记录原生视图和其上的可见视图，方便后续找到
    private SparseArray<View> mAdViewsById = new SparseArray<>();

    /**
     * Loaded ad data keyed by ADParam id, filled by NativeAdLoadedHandler. The open methods read
     * it; closing a banner or message, closing an interstitial, or opening a native video removes
     * the entry, so each load is shown once.
     */
    SparseArray<NativeAdData> mNativeAdsById = new SparseArray<>();
    private ADParam splashParam;
    /**
     * Splash ad data. NativeAdLoadedHandler writes it when a load had no ADParam, and
     * showNativeSplash overwrites it from mNativeAdsById when it is given one.
     */
    NativeAdData splashData;
    /**
     * Placeholder splash view from ConfigVigame, created only when showNativeSplash runs without
     * an ADParam. showSplash hides it to reveal the ad, and removeSplash brings it back or
     * replaces it.
     */
    private View splashView;
    /**
     * Four-second skip timer; startSkipCountdown creates it, showSplash starts it, and
     * removeSplash cancels and clears it.
     */
    private CountDownTimer skipTimer;
    private boolean skipClicked;//防止手速过快多次点击

    /**
     * Ad code of the current splash, used for splashTrack events when the splash has no ADParam.
     */
    private String splashCode;

    /**
     * Set by the splash touch overlays; handleSplashClick consumes and resets it.
     */
    private boolean splashClicked;

    /**
     * The status callback clears the message-ad state once the tracked message ADParam reports the
     * closed status.
     */
    public HuaweiNativeAgent() {
        // 注册广告状态的监听
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {

            }

            @Override
            public void onClicked(ADParam adParam) {

            }

            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                // Matches by id so that status changes of other ads leave msgParam alone; only the
                // closed status resets it.
                if (msgParam != null && msgParam.getId() == adParam.getId()) {
                    if (adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                        msgShowing = false;
                        msgParam = null;
                    }
                }
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {

            }

        });
    }

    /**
     * Moves every child of mRootView into a new wrapper inside a Huawei NativeView, puts the
     * NativeView back into mRootView, and binds the NativeAd to it. Video ads bind through a
     * MediaView; other ads use the first click view as the call-to-action. It then records the
     * root for later close or removal, and for natSplash adds a touch overlay that flags clicks.
     */
    final void registerNativeView(ViewGroup mRootView,
                                  List<View> clickViews, //点击区域
                                  String code,
                                  ADParam nativeADParam,
                                  NativeAdData nativeADData) {
        if (nativeADParam != null) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent registerView type " + nativeADParam.getType() + ",openType=" + nativeADParam.getOpenType());
        }
        //外面带上一层来自mRootView，最终效果就是把ADContainer的内容包装成一个NativeView
        Context context = mRootView.getContext();
        NativeAd nativeAd = (NativeAd) nativeADData.getData();
        // The wrapper copies the root's layout type, so the moved children keep LayoutParams of
        // the matching class (weights, relative rules). FrameLayout is the fallback for any other
        // type.
        ViewGroup newLayout = new FrameLayout(context);
        ViewGroup.LayoutParams rootViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mRootView instanceof FrameLayout) {
            rootViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) rootViewLayoutParams).gravity = Gravity.CENTER;
        } else if (mRootView instanceof LinearLayout) {
            newLayout = new LinearLayout(context);
            rootViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) rootViewLayoutParams).gravity = Gravity.CENTER;

        } else if (mRootView instanceof RelativeLayout) {
            newLayout = new RelativeLayout(context);
            rootViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) rootViewLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (mRootView instanceof AbsoluteLayout) {
            newLayout = new AbsoluteLayout(context);
        } else if (mRootView instanceof TableLayout) {
            newLayout = new TableLayout(context);
        } else if (mRootView instanceof GridLayout) {
            newLayout = new GridLayout(context);
        } else {
            // These androidx classes are checked inside a try, so a Throwable raised here is only
            // printed and the FrameLayout wrapper is kept.
            try {
                if (mRootView instanceof ConstraintLayout) {
                    newLayout = new ConstraintLayout(context);
                } else if (mRootView instanceof DrawerLayout) {
                    newLayout = new DrawerLayout(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The wrapper is centered inside the NativeView, and the NativeView is centered in the
        // root by rootViewLayoutParams.
        NativeView nativeView = new NativeView(context);
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nativeView.addView(newLayout, newLayoutParams);

        // 移除ContainerView中已有的视图
        List<View> childList = new ArrayList<View>();
        List<ViewGroup.LayoutParams> paramsList = new ArrayList<ViewGroup.LayoutParams>();
        // The children and their params are collected first, because removing views while indexing
        // into the root would shift the later indices.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            childList.add(mRootView.getChildAt(i));
            paramsList.add(mRootView.getChildAt(i).getLayoutParams());
        }
        for (int i = 0; i < childList.size(); i++) {
            // A child that fails to move is logged and the loop goes on with the rest.
            try {
                mRootView.removeView(childList.get(i));
                newLayout.addView(childList.get(i), paramsList.get(i));
            } catch (Exception e) {
                LogUtil.e("ad-huawei", "HuaweiNativeAgent type " + nativeADParam.getType() + ",openType=" + nativeADParam.getOpenType()
                        + " remove child error:" + e.getMessage());

            }
        }

        // After this the root's only direct child is the NativeView, until the natSplash overlay
        // is added below.
        mRootView.addView(nativeView, rootViewLayoutParams);
        // NativeAdLoadedHandler sets the "video" render type only for natVideo loads, and it also
        // attaches the MediaView checked here.
        if (TextUtils.equals(nativeADData.getRenderType(), "video")) {
            //原生视频处理
            MediaView videoView = null;
            View view = nativeADData.getMediaView();
            if (view instanceof MediaView) {
                videoView = (MediaView) view;
            }

            if (null != videoView) {
                nativeView.setMediaView(videoView);
                videoView.setMediaContent(nativeAd.getMediaContent());
                nativeView.setNativeAd(nativeAd);
            } else {
                // Failures are reported on the ADParam when there is one; otherwise they go
                // through splashTrack for this code.
                if (nativeADParam != null) {
                    nativeADParam.openFail("-10", "NativeAdData's mediaView cannot be cast to NativeVideoView, Please check whether mediaView is correct", "", "");
                } else {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
                }
                return;
            }
        } else {

            // Only the first click view becomes the call-to-action view; any others are not
            // registered.
            if (null != clickViews && clickViews.size() > 0) {
                nativeView.setCallToActionView(clickViews.get(0));
            }
            nativeView.setNativeAd(nativeAd);
        }

        // add view to map
        //将mRootView的根视图放入缓存中
        if (nativeADParam != null) {
            // The whole root is stored, so closeBanner, closeMsg and removeSplash can detach it by
            // id.
            mAdViewsById.put(nativeADParam.getId(), mRootView);
            //如果是msg，则记录下来
            if (TextUtils.equals(nativeADParam.getType(), "msg")) {
                msgParam = nativeADParam;
            } else if (TextUtils.equals(nativeADParam.getType(), "natSplash")) {
                LogUtil.e("ad-huawei", "HuaweiNativeAgent type " + nativeADParam.getType() + ", add touchView");
                // The overlay fills the root and is added last, so it sits on top. Its listener
                // returns false, so the touch still reaches the views below, and it only flags
                // splashClicked.
                splashParam = nativeADParam;
                View touchView = new View(context);
                mRootView.addView(touchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                touchView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        LogUtil.e("ad-huawei", "HuaweiNativeAgent onTouch");
                        splashClicked = true;
                        return false;
                    }
                });
            }
        } else {
            // With no ADParam, the root is kept in the field for removeSplash's self-rendered
            // path.
            this.mRootView = mRootView;
        }
    }


    /**
     * Cancels any earlier timer and creates a new one without starting it; showSplash starts it.
     * When the timer finishes, the splash is removed in the same way as a tap on skip.
     */
    private void startSkipCountdown(final ADParam splashParam, final TextView tvSkip, final boolean isSplash) {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        //华为4s倒计时
        skipTimer = new CountDownTimer(4000, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive every 100 ms over 4000 ms, so time runs 3, 2, 1, 0. For example,
                // 3500 ms left gives time 3 and the label "跳过4s"; 400 ms left gives time 0 and
                // "跳过1s".
                long time = millisUntilFinished / 1000;
                if (tvSkip != null && time < 5) {
                    tvSkip.setVisibility(View.VISIBLE);
                    tvSkip.setText("跳过" + (time + 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                removeSplash(splashParam, isSplash);
            }
        };
    }

    /**
     * Root of the splash being shown: set by registerNativeView when there is no ADParam, or
     * looked up by id in removeSplash.
     */
    private View mRootView;
    /**
     * Message-ad state; registerNativeView sets msgParam for "msg" ads, and the constructor's
     * status callback clears both fields on close.
     */
    private boolean msgShowing;
    private ADParam msgParam;

    /**
     * Removes a splash. When isSplash is false, the root is looked up by id and removed at once.
     * When isSplash is true, the placeholder first covers the ad, and the root is removed 3000 ms
     * later. Either way, success is reported on adParam or through splashTrack.
     */
    private void removeSplash(final ADParam adParam, final boolean isSplash) {

        if (!isSplash) {//如果直接用的广告服，则isSplash=false,自己渲染的为isSplash=true
            // This overwrites the field, so later param-less removals would also use this root
            // unless registerNativeView sets it again.
            mRootView = mAdViewsById.get(adParam.getId());
        }
        final ViewGroup mRootView = (ViewGroup) this.mRootView;
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (isSplash) {
            LogUtil.i("ad-huawei", "HuaweiNativeAgent splash removeSplash isSplash");
            if (splashView != null) {
                // In black-first mode, the black placeholder and everything in the root are
                // removed, and a non-black splash view is added to cover the screen until the
                // delayed removal.
                if (ConfigVigame.getInstance().isBlackFirst()) {
                    UIConmentUtil.removeView(splashView);
                    mRootView.removeAllViews();  //去除黑屏开屏那一层
                    mRootView.addView(ConfigVigame.getInstance().createSplashView(CoreManager.getInstance().getActivity(), false),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); //重新添加logo层 方便去除

                } else {
                    // Otherwise the placeholder that showSplash hid is shown again over the ad.
                    splashView.setVisibility(View.VISIBLE);
                }
            }
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("ad-huawei", "HuaweiNativeAgent splash remove mRootView 3000");
                    UIConmentUtil.removeView(mRootView);
                    // The callers shown pass isSplash as adParam == null, so in this branch
                    // reporting goes through splashTrack with splashCode.
                    if (adParam != null) {
                        adParam.openSuccess();
                        adParam.setStatusClosed();
                    } else {
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADSUCC, splashCode);
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.SHOW, splashCode);
                    }
                }
            }, 3000);
        } else {//非开屏走这里
            LogUtil.i("ad-huawei", "HuaweiNativeAgent splash removeSplash not Splash");
            UIConmentUtil.removeView(mRootView);
            if (adParam != null) {
                adParam.openSuccess();
                adParam.setStatusClosed();
            } else {
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADSUCC, splashCode);
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.SHOW, splashCode);
            }

        }

    }


    /**
     * Shows an already registered splash. With an ADParam, it reports the show and adds the root
     * to the container; without one, the root is already in the SDK splash layout, so it only
     * hides the placeholder. It then starts skipTimer, so startSkipCountdown must have run first.
     */
    private void showSplash(String code, ADParam param, ADContainer container, RelativeLayout mRootView) {
        splashCode = code;
        this.splashParam = param;
        if (param != null) {
            param.onSelfShow();
            param.onADShow();
            container.addADView(mRootView, "splash");
        } else {
            if (splashView != null) {
                splashView.setVisibility(View.GONE);
            }
        }
        skipTimer.start();
    }

    /**
     * Acts only if a splash touch was recorded. It clears the flag and the stored ADParam before
     * calling closeAD, so a repeated call does nothing until the next touch.
     */
    public void handleSplashClick() {
        LogUtil.e("ad-huawei", "HuaweiNativeAgent isSplashClicked=" + splashClicked);
        if (splashClicked) {
            splashClicked = false;
            ADParam splashParam = this.splashParam;
            this.splashParam = null;
            SDKManager.getInstance().closeAD(splashParam);
        }
    }

    /**
     * Detaches the banner view, drops both cached entries for the id, and marks the ADParam
     * closed; a later openBanner needs a new load.
     */
    public void closeBanner(ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner closeBanner");
        View view = mAdViewsById.get(param.getId());
        if (view != null) {
            UIConmentUtil.removeView(view);
        }
        mAdViewsById.remove(param.getId());
        mNativeAdsById.remove(param.getId());
        param.setStatusClosed();
    }

    public void loadNativeAd(ADParam param, ADContainer container) {
        requestNativeAd(param.getCode(), param, container);
    }

    /**
     * param is null for param-less splash loads, and container is non-null only for callers that
     * want NativeAdLoadedHandler to open the ad right after loading. Load results arrive in
     * NativeAdLoadedHandler; failures arrive in the AdListener below.
     */
    public void requestNativeAd(final String code, final ADParam param, final ADContainer container) {

        final NativeAdLoader.Builder builder = new NativeAdLoader.Builder(CoreManager.getInstance().getActivity(), code);

        //设置原生视频物料需，如果仅仅用作请求，没有原生视频的需要，无需设置
        if (param != null && TextUtils.equals(param.getType(), "natVideo")) {
            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                    .setVideoConfiguration(videoConfiguration)
                    .build();
            builder.setNativeAdOptions(adConfiguration);
        }
        NativeAdLoader nativeAdLoader = builder.setNativeAdLoadedListener(new NativeAdLoadedHandler(this, param, code, container))
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        // 加载失败
                        if (param == null) {
                            ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
                        } else {
                            LogUtil.e("ad-huawei", "HuaweiNativeAgent " + param.getType() + " fail to load ad, errorCode is:" + errorCode);
                            param.setStatusLoadFail("-20", "", "" + errorCode, "native ad failed to load");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                })
                .build();

        // Every request uses a default AdParam with no extra targeting.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Acts only on the most recently opened interstitial dialog, and only while it is showing.
     */
    public void dismissPlaque() {
        //关闭插屏广告弹窗
        if (plaqueDialog != null && plaqueDialog.isShowing()) {
            plaqueDialog.closePlaque();
        }
    }

    /**
     * Called through NativeCloseHandler. Unlike closeBanner, it does not mark the ADParam closed;
     * it only detaches the view and drops the cached entries.
     */
    public void closeMsg(ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent msg closeMsg");
        View view = mAdViewsById.get(param.getId());
        if (view != null) {
            UIConmentUtil.removeView(view);
        }
        mAdViewsById.remove(param.getId());
        mNativeAdsById.remove(param.getId());
    }

    public void loadNativeVideo(ADParam param, ADContainer container) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent Load native video");
        requestNativeAd(param.getCode(), param, container);
    }

    /**
     * Builds the splash from the hw_native_splash layout: it fills in app info, texts and the ad's
     * image or media view, and starts the skip countdown. Once the image is ready, it registers
     * the view and shows it. When param is null, it uses splashData and places the root directly
     * in the SDK "splash" layout.
     */
    public void showNativeSplash(final String code, final ADParam param, final ADContainer container) {
        Activity activity = container != null ? container.getActivity() : CoreManager.getInstance().getActivity();
        if (activity == null) {
            LogUtil.e("ad-huawei", "HuaweiNativeAgent activity is null");
            if (param == null) {
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
            } else {
                param.openFail("-14", "activity is null", "", "");
            }
            return;
        }
        if (param != null) {
            // Without an ADParam, splashData must already hold a load made with a null param.
            splashData = mNativeAdsById.get(param.getId());
        }
        if (splashData == null) {
            LogUtil.e("ad-huawei", "HuaweiNativeAgent NativeAdData is null");
            if (param == null) {
                ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
            } else {
                param.openFail("-10", "NativeAdData is null", "", "");
            }
            return;
        }
        LogUtil.i("ad-huawei", "HuaweiNativeAgent create natsplash and open");
        // Resets the skip debounce for this new splash.
        skipClicked = false;
        final NativeAd nativeAd = (NativeAd) splashData.getData();

        final RelativeLayout mRootView = (RelativeLayout) View.inflate(activity, R.layout.hw_native_splash, null);

        // 需要注册的视图
        List<View> clickViews = new ArrayList<View>();
        // The whole root is the only click view, so registerNativeView makes it the
        // call-to-action.
        clickViews.add(mRootView);

        TextView tvAppName = mRootView.findViewById(R.id.app_title);
        TextView tvAppDes = mRootView.findViewById(R.id.app_desc);
        ImageView imgAppIcon = mRootView.findViewById(R.id.app_icon);
        TextView tvSource = mRootView.findViewById(R.id.source_tv);
        final TextView tvSkip = mRootView.findViewById(R.id.skip_view);
        final ImageView imgPic = mRootView.findViewById(R.id.img_pic);
        final FrameLayout mediaLayout = mRootView.findViewById(R.id.media_layout);
        final TextView tvDesc = mRootView.findViewById(R.id.tv_desc);
        final TextView tvTitle = mRootView.findViewById(R.id.tv_title);


        // The placeholder is added on top of the layout, and the root goes straight into the SDK
        // splash layout. With an ADParam, showSplash adds the root through the container instead.
        if (param == null) {
            splashView = ConfigVigame.getInstance().createSplashView(CoreManager.getInstance().getActivity(), ConfigVigame.getInstance().isBlackFirst());
            mRootView.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SDKManager.getInstance().getLayout("splash").addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The header shows the host app's own label, version name and icon, read from its package
        // info.
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            tvAppName.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            tvAppDes.setText(packageInfo.versionName);
            imgAppIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Touches on touch_view only flag a click and return false, so the touch still reaches the
        // views below.
        mRootView.findViewById(R.id.touch_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                splashClicked = true;
                return false;
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores further taps after the first one, so the splash is not removed twice.
                if (skipClicked) {
                    return;
                }
                skipClicked = true;
                LogUtil.i("ad-huawei", "HuaweiNativeAgent 跳过开屏");
                removeSplash(param, param == null);
            }
        });

        tvTitle.setText(!TextUtils.isEmpty(splashData.getTitle()) ?
                splashData.getTitle() : "");
        tvDesc.setText(!TextUtils.isEmpty(splashData.getDesc()) ?
                splashData.getDesc() : "");
        tvSource.setText(!TextUtils.isEmpty(splashData.getAdSource()) ?
                splashData.getAdSource() : "");


        // On Huawei notch screens, the skip label moves down by the status bar height so that it
        // stays below the notch.
        if (NotchUtil.hasNotchHuawei(activity)) {
            int height = NotchUtil.getStatusBarHeight(activity);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSkip.getLayoutParams();
            params.topMargin = params.topMargin + height;
            tvSkip.setLayoutParams(params);
        }

        // Hidden until the first countdown tick makes it visible.
        tvSkip.setVisibility(View.GONE);
        startSkipCountdown(param, tvSkip, param == null);

        // A media view is present only when the load set one, which happens for natVideo.
        if (splashData.getMediaView() != null) { //视频原生
            mediaLayout.addView(splashData.getMediaView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The SDK's decoded drawable is used when there is one. Otherwise the first image URL
            // is loaded asynchronously, and registration and showing happen in its callback, which
            // is why this path returns early.
            if (nativeAd != null && nativeAd.getImages() != null && nativeAd.getImages().size() > 0 && nativeAd.getImages().get(0).getDrawable() != null) {
                imgPic.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            } else if (splashData.getImageList() != null && splashData.getImageList().size() > 0) {
                NewPictureLoader.getInstance().getPictureBitmap(SDKManager.getInstance().getApplication(), splashData.getImageList().get(0), new NewPictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap result) {
                        imgPic.setImageBitmap(result);
                        registerNativeView(mRootView, clickViews, code, param, splashData);
                        showSplash(code, param, container, mRootView);
                    }

                    @Override
                    public void onLoadFail(String url, String errorMessage) {
                        if (param == null) {
                            ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
                        } else {
                            param.openFail("-13", "load image failed", "", "");
                        }
                    }
                });
                return;
            } else {
                if (param == null) {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, code);
                } else {
                    param.openFail("-13", "load image failed", "", "");
                }
                return;
            }
        }
        // Synchronous path: the media view or drawable is already in place.
        registerNativeView(mRootView, clickViews, code, param, splashData);
        showSplash(code, param, container, mRootView);
    }

    public void closeNativeVideo(ADParam adParam) {

    }

    /**
     * Opens a loaded banner in the container's activity. It needs cached data with a NativeAd and
     * a container with an activity; otherwise it reports "-10". The banner's listener maps close,
     * error, click and present to the ADParam.
     */
    public void openBanner(final ADParam param, ADContainer container) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner openBanner");
        NativeAdData nativeData = mNativeAdsById.get(param.getId());
        if (nativeData == null || container == null || container.getActivity() == null || nativeData.getData() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity activity = container.getActivity();
        //准备容器
        // The banner layout is created once per activity and added to the container. Later opens
        // in that activity clear and reuse it, so at most one banner shows at a time.
        if (bannerLayout == null || bannerLayout.getContext() != activity) {
            bannerLayout = new FrameLayout(activity);
            bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addADView(bannerLayout, "natBanner");
        } else {
            bannerLayout.removeAllViews();
        }
        //构造banner
        NativeBannerView bannerView = new NativeBannerView(activity, (NativeAd) nativeData.getData(), param);
        bannerView.setBannerListener(new NativeBannerView.BannerListener() {
            @Override
            public void onADClosed() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADClosed");
                closeBanner(param);
            }

            @Override
            public void onADError(int code, String msg) {
                LogUtil.i("ad-huawei", String.format("HuaweiNativeAgent natbanner onADError, error code: %d, error msg: %s", code, msg));
                param.openFail("-20", "", code + "", msg);
            }

            @Override
            public void onADClicked() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADClicked");
                param.onClicked();
            }

            @Override
            public void onADPresent() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner onADPresent");
                param.openSuccess();
            }
        });

        //添加banner至banner布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner sits at the bottom center of the full-size banner layout.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerLayout.addView(bannerView, layoutParams);
        // Records the banner view itself, not the layout, so closeBanner removes only this banner.
        mAdViewsById.put(param.getId(), bannerView);
        param.onADShow();
        bannerView.show();
    }

    public void loadBanner(ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiNativeAgent natbanner loadBanner");
        requestNativeAd(param.getCode(), param, null);
    }

    /**
     * Creates a new dialog on each open and keeps it in plaqueDialog, so dismissPlaque affects
     * only the latest one.
     */
    public void openPlaque(final ADParam param, ADContainer container) {
        final NativeAdData nativeData = mNativeAdsById.get(param.getId());
        if (nativeData == null || container == null || container.getActivity() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity activity = container.getActivity();
        plaqueDialog = new NativePlaqueDialog(activity, nativeData);
        //显示插屏
        plaqueDialog.setPlaqueListener(new NativePlaqueDialog.PlaqueListener() {
            @Override
            public void onADError(int code, String msg) {
                LogUtil.i("ad-huawei", String.format("HuaweiNativeAgent natPlaque onADError, error code: %d, error msg: %s", code, msg));
                param.openFail("-20", "", code + "", msg);
            }

            @Override
            public void onADClicked() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque onADClicked");
                param.onClicked();
            }

            @Override
            public void onADPresent() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque:" + "onADPresent  id = " + param.getId());
                param.onADShow();
            }

            @Override
            public void onADClosed() {
                LogUtil.i("ad-huawei", "HuaweiNativeAgent natPlaque:" + "onADClosed  id = " + param.getId());
                // On close, it reports success and the closed status and drops the cached data, so
                // another show needs a new load.
                param.openSuccess();
                param.setStatusClosed();
                mNativeAdsById.remove(param.getId());
            }
        });
        plaqueDialog.showPlaque();
    }

    public void loadPlaque(ADParam param) {
        requestNativeAd(param.getCode(), param, null);
    }

    /**
     * Starts HwNativeVideoAdActivity with the ADParam as the AD_PARAM extra, and hands over the
     * NativeAd through HuaweiADManager's setNativeAd. The cached entry is removed right away, so
     * each load opens once.
     */
    public void openNativeVideo(final ADParam param, ADContainer container) {
        NativeAdData nativeData = mNativeAdsById.get(param.getId());
        if (nativeData == null || container == null || container.getActivity() == null) {
            param.openFail("-10", "unknow error", "", "");
            return;
        }
        Activity activity = container.getActivity();
        Intent showIntent = new Intent(activity, HwNativeVideoAdActivity.class);
        HuaweiADManager.getInstance().setNativeAd((NativeAd) nativeData.getData());
        showIntent.putExtra("AD_PARAM", param);
        activity.startActivity(showIntent);  //启动原生视频界面
        mNativeAdsById.remove(param.getId());
    }
}
