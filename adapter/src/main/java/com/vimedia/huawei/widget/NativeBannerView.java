/*
 * Builds a banner strip for an HMS NativeAd and reports its life through a BannerListener. The
 * constructor lays out the picture, texts, button and close label inside a NativeView, then hides
 * the whole view. show() picks a picture, makes the strip visible and reports onADPresent, or
 * reports onADError when there is nothing to show. A click on the strip or the button reports
 * onADClicked, and the close label reports onADClosed; the view never removes itself.
 * setBannerListener has to come before show() or any click, since each path calls the listener
 * directly.
 */
package com.vimedia.huawei.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.img.NewPictureLoader;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.utils.LogUtil;

/**
 * 原生banner: a banner-sized strip with the ad's icon (or first image), title, description,
 * call-to-action and a close button, inside an HMS NativeView. Hidden until show().
 */
public class NativeBannerView extends FrameLayout {
    private final NativeAd nativeAd;
    private final ADParam adParam;
    private final ImageView imageView;
    /**
     * The only field set after construction; every callback below reads it.
     */
    private BannerListener bannerListener;

    public NativeBannerView(Activity activity, NativeAd nativeAd, ADParam adParam) {
        super(activity);
        this.nativeAd = nativeAd;
        this.adParam = adParam;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The 4 dp base padding is doubled for the text column's sides, giving 8 dp.
        int padding = DipUtils.dip2px(activity, 4);
        content.setPadding(padding, padding, padding, padding);

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 49 dp square picture plus 4 dp padding above and below fills the 57 dp strip height
        // exactly: 49 + 4 + 4 = 57.
        int imageSize = DipUtils.dip2px(activity, 49);
        content.addView(imageView, new LinearLayout.LayoutParams(imageSize, imageSize));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding * 2, 0, padding * 2, 0);
        TextView title = new TextView(activity);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine();
        texts.addView(title);
        TextView desc = new TextView(activity);
        desc.setText(nativeAd.getDescription());
        desc.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        desc.setSingleLine();
        texts.addView(desc);
        // Zero width with weight 1 lets the texts take whatever width the picture, button and
        // close label leave.
        content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button action = new Button(activity);
        // A null or empty call-to-action falls back to "查看详情".
        action.setText(TextUtils.isEmpty(nativeAd.getCallToAction()) ? "查看详情" : nativeAd.getCallToAction());
        content.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        close.setPadding(padding * 2, padding, padding, padding);
        content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NativeView nativeView = new NativeView(activity);
        // The strip's height is fixed at 57 dp while its width follows the parent.
        nativeView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(activity, 57)));
        // The button is registered as the call-to-action view before the ad is bound to the
        // NativeView.
        nativeView.setCallToActionView(action);
        nativeView.setNativeAd(nativeAd);
        addView(nativeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The strip and the button share one listener, so a click on either gives the same single
        // onADClicked.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerListener.onADClicked();
            }
        };
        content.setOnClickListener(clickListener);
        action.setOnClickListener(clickListener);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerListener.onADClosed();
            }
        });
        // GONE takes no space in the host layout until show() makes it visible.
        setVisibility(View.GONE);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Shows the strip and reports onADPresent; an ad without a title and a picture reports
     * onADError instead. The picture loads afterwards.
     */
    public void show() {
        // The icon wins over the images, and only the first image is tried. The picture is passed
        // on as a URI string.
        String picture = null;
        if (nativeAd.getIcon() != null) {
            picture = nativeAd.getIcon().getUri().toString();
        } else if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
            picture = nativeAd.getImages().get(0).getUri().toString();
        }
        // Only an ad missing both fails. For example, an empty title with an icon still shows,
        // with the icon and no title text.
        if (TextUtils.isEmpty(nativeAd.getTitle()) && picture == null) {
            bannerListener.onADError(-1, "native banner has no title and no picture");
            return;
        }
        if (picture != null) {
            // The picture loads asynchronously, so the strip is visible and onADPresent is
            // reported before the bitmap arrives. A failed load is only logged, and the strip
            // stays up with an empty image.
            NewPictureLoader.getInstance().getPictureBitmap(getContext(), picture, new NewPictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String errorMessage) {
                    LogUtil.e("ad-huawei", "NativeBannerView " + adParam.getType() + " picture failed: " + errorMessage);
                }
            });
        }
        setVisibility(View.VISIBLE);
        bannerListener.onADPresent();
    }

    public interface BannerListener {
        void onADClosed();

        void onADError(int code, String msg);

        void onADClicked();

        void onADPresent();
    }
}
