/*
 * Drives the HMS ads SDK directly for interstitials, banners and rewarded video, and hands splash
 * ads to a HuaweiSplashManager. Each format has a load step and a show step: openPlaque requests
 * an InterstitialAd kept in plaqueAds by param id and showPlaque shows it later, while loadVideo
 * caches a RewardAd by ad code and openVideo shows it. Results go back to the caller only through
 * ADParam status calls made from SDK listeners. Banner state is a static int shared by every
 * instance, and the video flags and saved music volume link openVideo to closeVideo.
 */
package com.ad.huawei;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.HashMap;
import java.util.Map;

public class HuaweiAgent {
    /**
     * 0 means no banner, 2 a banner request in flight, 1 a banner loaded. openBanner builds a new
     * banner only at 0, and both closeBanner and a failed load set it back to 0.
     */
    private static int bannerState = 0;
    /**
     * Millisecond time of the last video close or show failure; loadVideo refuses to load within
     * 10 s of it.
     */
    private long lastVideoTime;
    private ADParam bannerParam;
    /**
     * True from a video show until its close or show failure, and loadVideo refuses to load while
     * it is set.
     */
    private boolean videoPlaying;
    /**
     * Set on a click and cleared on each impression; while it is set, onAdClosed leaves the banner
     * attached.
     */
    private boolean bannerClicked;
    /**
     * Music stream volume read in openVideo and written back by closeVideo.
     */
    private int savedVolume = 0;
    /**
     * plaqueShowing tells onAdFailed whether a failure happened while showing or while loading;
     * videoRewarded records that onRewarded fired for the current video and is reset in
     * closeVideo.
     */
    private boolean plaqueShowing, videoRewarded;
    private HuaweiSplashManager splashManager;

    /**
     * The key is the trimmed code, or an empty string when the code is null or empty, and each
     * RewardAd is reused across loads of the same code.
     */
    private Map<String, RewardAd> rewardAds;//激励视频广告位ID:RewardAd
    /**
     * Keyed by ADParam id; each openPlaque call stores its new ad there, replacing any earlier one
     * under that id.
     */
    private SparseArray<InterstitialAd> plaqueAds;

    /**
     * Keyed by ADParam id; openBanner clears it before storing, so it holds at most one banner.
     */
    private SparseArray<BannerView> bannerViews;

    public HuaweiAgent() {
        plaqueAds = new SparseArray<>();
        splashManager = new HuaweiSplashManager();
        rewardAds = new HashMap<>();
        bannerViews = new SparseArray<>();
    }

    public void onPause() {
        splashManager.onPause();
    }

    public void onResume() {
        splashManager.onResume();
    }

    /**
     * Takes the first stored banner off the screen, removes the map entry under this param's id,
     * and resets bannerState so the next openBanner builds again. The param is marked closed even
     * when no banner is stored.
     */
    public void closeBanner(@NonNull ADParam param) {
        LogUtil.i("ad-huawei", "HuaweiAgent closeBanner");
        if (bannerViews.size() > 0) {
            bannerState = 0;
            BannerView bannerView = bannerViews.valueAt(0);
            UIConmentUtil.removeView(bannerView);
            bannerViews.remove(param.getId());
        }
        param.setStatusClosed();
    }

    /**
     * 加载插屏广告
     */
    public void openPlaque(@NonNull final ADParam param, final ADContainer container) {
        // A new InterstitialAd is built on each call in the current activity rather than the
        // container's, so this also works with the null container loadAd passes.
        Activity activity = SDKManager.getInstance().getCurrentActivity();//获取当前上下文
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(param.getCode());//setAdId(插屏的广告位ID）
        //设置广告事件监听接口
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载成功回调。
                // Ad loaded successfully.
                InterstitialAd storedAd = plaqueAds.get(param.getId());
                // A load counts as a success only if plaqueAds still holds an ad under this id,
                // which put stores right after loadAd starts; otherwise a -18 load failure is
                // reported.
                if (null != storedAd) {
                    LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdLoaded  getId:" + param.getId());
                    param.onDataLoaded();
                    param.setStatusLoadSuccess();
                    // Shows at once only on the AdSwitch path, where openAd passed a real
                    // container for showPlaque to use.
                    if (AdSwitch.isEnabled()) {
                        showPlaque(param, container);
                    }
                } else {
                    LogUtil.i("ad-huawei", "HuaweiAgent plaque load failed isLoaded:" + interstitialAd.isLoaded());
                    param.setStatusLoadFail("-18", "ad failed to load", "", "");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 广告加载失败回调。
                // Ad failed to load.
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdFailed  errorCode = " + errorCode + " getId:" + param.getId());
                // plaqueShowing is true only after showPlaque called show, so a failure at that
                // point becomes an open failure and closes the param; otherwise it is a load
                // failure.
                if (!plaqueShowing) {
                    param.setStatusLoadFail("-20", "", errorCode + "", "ad failed to load");
                } else {
                    plaqueShowing = false;
                    param.openFail("-20", "", errorCode + "", "ad failed to show");
                    param.setStatusClosed();
                }
            }

            @Override
            public void onAdImpression() {
                // 广告的展示回调。
                // An impression is recorded for an ad.

            }

            @Override
            public void onAdClicked() {
                // 广告的点击回调。
                // An ad is clicked.
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdClicked  getId:" + param.getId());
                param.onClicked();
            }

            @Override
            public void onAdOpened() {
                // 广告打开回调。
                // An ad is opened.
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdOpened ");
            }

            @Override
            public void onAdLeave() {
                // 广告离开应用回调。
                // A user has left the app.
            }

            @Override
            public void onAdClosed() {
                // 广告关闭回调。
                // An ad is closed.
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdClosed  getId:" + param.getId());
                // A close counts as a successful open; clearing plaqueShowing makes any later
                // failure count as a load failure.
                plaqueShowing = false;
                param.openSuccess();
                param.setStatusClosed();
            }
        });

        //创建广告请求。
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        // onAdLoaded relies on this entry to accept the load.
        plaqueAds.put(param.getId(), interstitialAd);
    }

    /**
     * Needs a container and fails with -10 without one. Only when bannerState is 0 does it build,
     * attach and load a new BANNER_SIZE_360_57 banner in a 50 dp bottom-centred slot. While a
     * banner is loading or loaded, it just reports openSuccess again with no new request.
     */
    public void openBanner(@NonNull final ADParam param, final boolean openFailedNotify, @Nullable final ADContainer container) {
        String code = param.getCode();
        LogUtil.i("ad-huawei", "HuaweiAgent banner bannerState=" + bannerState);
        if (null != container) {
            if (bannerState == 0) {
                // Set before the request so a second openBanner during loading does not start
                // another one.
                bannerState = 2;

                final BannerView banner = new BannerView(container.getActivity());
                if (bannerViews.size() > 0) {
                    bannerViews.clear();
                }
                BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
                banner.setAdId(code);//banner广告位ID
                banner.setBannerAdSize(bannerAdSize);//广告尺寸

                banner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        //广告加载成功回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner  onAdLoaded");
                        bannerState = 1;
                        bannerParam = param;
                        param.onDataLoaded();
                        param.openSuccess();
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        // 广告加载失败回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdFailedToLoad   eCode=" + errorCode);
                        // openFailedNotify gates only the failure report; the state returns to 0
                        // either way, so the next openBanner tries again.
                        if (openFailedNotify) {
                            param.openFail("-20", "", errorCode + "", "banner ad failed to load");
                        }
                        bannerState = 0;
                    }

                    @Override
                    public void onAdImpression() {
                        // 广告的展示回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdImpression");
                        // Clearing the flag on each impression means only a click since the latest
                        // impression keeps onAdClosed from removing the banner.
                        bannerClicked = false;
                        param.onADShow();
                    }

                    @Override
                    public void onAdClicked() {
                        // 广告的点击回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdClicked");
                        bannerClicked = true;
                        param.onClicked();
                    }

                    @Override
                    public void onAdOpened() {
                        // 广告打开回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner  onAdOpened");
                    }

                    @Override
                    public void onAdLeave() {
                        // 广告离开应用回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdLeave");
                    }

                    @Override
                    public void onAdClosed() {
                        // 广告关闭回调。
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdClosed");
                        // Without a click, the close removes the view through closeBanner, which
                        // also marks the param closed.
                        if (!bannerClicked) {
                            closeBanner(param);
                        }

                    }
                });

                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(container.getActivity(), 50));
                bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                banner.setLayoutParams(bannerParams);
                container.addADView(banner, "banner");

                AdParam adParam = new AdParam.Builder().build();//创建广告请求
                banner.loadAd(adParam);
                // Stored under the param id so closeBanner can find and remove the entry.
                bannerViews.put(param.getId(), banner);
                LogUtil.i("ad-huawei", "HuaweiAgent banner start load");
            } else {
                param.openSuccess();
            }
        } else {
            LogUtil.i("ad-huawei", "HuaweiAgent banner could not be open,set open failed");
            param.openFail("-10", "Can't show banner", "", "");
        }
    }

    /**
     * Clears videoPlaying and stamps lastVideoTime, which starts loadVideo's 10 s wait. It reports
     * openSuccess only if onRewarded fired, otherwise openFail -17 with a toast, then closes the
     * param, resets videoRewarded and restores the saved music volume. A null param skips only the
     * reporting.
     */
    public void closeVideo(@Nullable ADParam param) {
        videoPlaying = false;
        lastVideoTime = System.currentTimeMillis();

        if (param != null) {
            if (!videoRewarded) {
                param.openFail("-17", "Didn't finish watching the video", "", "");
                Toast.makeText(CoreManager.getInstance().getActivity(), "视频未播放完成", Toast.LENGTH_SHORT).show();
            } else {
                param.openSuccess();
            }
            param.setStatusClosed();
        }

        videoRewarded = false;
        AudioManager am = (AudioManager) CoreManager.getInstance().getActivity()
                .getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 restore the volume without showing volume UI or playing a sound.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    }

    /**
     * Shows the interstitial stored for this param id only if the SDK reports it loaded, and
     * otherwise reports -18. On the show path the container must be non-null, because its activity
     * is used. plaqueShowing is set before show so a later onAdFailed counts as a show failure.
     */
    public void showPlaque(@NonNull ADParam param, @Nullable ADContainer container) {
        InterstitialAd interstitialAd = plaqueAds.get(param.getId());
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            LogUtil.i("ad-huawei", "HuaweiAgent open plaque failed：interstitialAd is null");
            plaqueShowing = false;
            param.openFail("-18", "unknow error", "", "");

        } else {
            plaqueShowing = true;
            interstitialAd.show(container.getActivity());
            param.onADShow();
        }
    }

    /**
     * Only records load success; the banner itself is requested in openBanner.
     */
    public void markBannerLoaded(@NonNull ADParam param) {
        param.setStatusLoadSuccess();
    }

    public void openSplash(@NonNull ADParam param, ADContainer container) {
        splashManager.openSplash(param, container);
    }

    /**
     * Only records load success; openSplash makes the request through the splash manager.
     */
    public void markSplashLoaded(@NonNull ADParam param) {
        param.setStatusLoadSuccess();
    }

    /**
     * Saves the music volume so closeVideo can restore it, then shows the RewardAd that loadVideo
     * cached under the trimmed code. For example, code " v1 " finds the ad stored under "v1". If
     * no ad is cached or it is not loaded, -18 is reported.
     */
    public void openVideo(@NonNull final ADParam param, @NonNull ADContainer container) {
        // 保存音量
        AudioManager am = (AudioManager) container.getActivity().getSystemService(Context.AUDIO_SERVICE);
        savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        RewardAd rewardAd = rewardAds.get(TextUtils.isEmpty(param.getCode()) ? "" : param.getCode().trim());
        if (rewardAd != null && rewardAd.isLoaded()) {
            // Set before show so loadVideo refuses new loads while this video is up.
            videoPlaying = true;
            rewardAd.show(container.getActivity(), new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    // 广告展示
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onADShow");
                    param.onADShow();
                }

                @Override
                public void onRewardAdFailedToShow(int eCode) {
                    // 广告错误
                    LogUtil.i("ad-huawei", "HuaweiAgent video   adError:" + eCode);
                    // A show failure also starts the 10 s load wait, as closeVideo does.
                    videoPlaying = false;
                    lastVideoTime = System.currentTimeMillis();
                    if (null != param) {
                        param.openFail( eCode + "", "video ad error:" + eCode);
                    }
                }

                @Override
                public void onRewardAdClosed() {
                    // 广告关闭
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onADClose");
                    closeVideo(param);
                }

                @Override
                public void onRewarded(Reward reward) {
                    // 广告激励
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onReward");
                    if (null != param) {
                        // Only records the reward; closeVideo turns it into openSuccess.
                        videoRewarded = true;
                    }
                }
            });
        } else {
            if (null != param) {
                LogUtil.i("ad-huawei", "HuaweiAgent video open failed：openVideoParam is null");
                param.openFail("-18", "video open failed", "", "");
            }
        }
    }

    /**
     * 加载视频
     */
    public void loadVideo(@NonNull final ADParam param) {
        // Refuses with -19 while a video plays or within 10 000 ms of the last close or show
        // failure; a load 4 s after a close fails, and one 10 s after passes. lastVideoTime starts
        // at 0, so the first load passes unless a video is playing.
        if (!videoPlaying && System.currentTimeMillis() - lastVideoTime >= 10000) {
            Activity activity = SDKManager.getInstance().getCurrentActivity();
            // 创建广告对象

            String code = TextUtils.isEmpty(param.getCode()) ? "" : param.getCode().trim();

            RewardAd rewardAd = rewardAds.get(code);
            // Each code gets one RewardAd, created on first load, so openVideo shows the same
            // object this load fills.
            if (null == rewardAd) {
                rewardAd = new RewardAd(activity, code);
                rewardAds.put(code, rewardAd);
            }

            RewardAdLoadListener loadListener = new RewardAdLoadListener() {
                @Override
                public void onRewardedLoaded() {
                    // Success is reported to this call's param, while openVideo later finds the ad
                    // by code, not by param.
                    param.onDataLoaded();
                    param.setStatusLoadSuccess();
                }

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    param.setStatusLoadFail("-20", "", errorCode + "", "video ad failed to load");
                }
            };

            AdParam adParam = new AdParam.Builder().build();
            rewardAd.loadAd(adParam, loadListener);
        } else {
            param.setStatusLoadFail("-19", "Has RewardAd，can not load more video", "", "");
        }
    }

}
