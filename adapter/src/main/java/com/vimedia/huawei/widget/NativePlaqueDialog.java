/*
 * Builds a native interstitial dialog from NativeAdData and reports to a PlaqueListener. The
 * constructor lays out the content, starts loading the first image and collects the button and
 * content as click views. showPlaque registers the root view with those click views, shows the
 * dialog and reports onADPresent. closePlaque dismisses it and reports onADClosed once. The
 * listener must be set before showPlaque or any click, as every path calls it directly.
 */
package com.vimedia.huawei.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.img.NewPictureLoader;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生插屏: a dialog with the ad's title, first image, description, call-to-action and a close
 * button. Its views are registered through the data's registerAd when it is shown.
 */
public class NativePlaqueDialog extends Dialog {
    /**
     * Kept so that showPlaque can refuse to show on a finishing activity.
     */
    private final Activity activity;
    private final NativeAdData adData;
    private final FrameLayout rootView;
    /**
     * Holds the button and the content, in that order; showPlaque passes the list to registerAd.
     */
    private final List<View> clickViews = new ArrayList<>();
    private PlaqueListener plaqueListener;

    public NativePlaqueDialog(Activity activity, NativeAdData adData) {
        super(activity);
        this.activity = activity;
        this.adData = adData;
        // The window feature has to be requested before setContentView; asking afterwards is
        // rejected by the platform.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so the close label is the
        // viewer's way out.
        setCancelable(false);

        int padding = DipUtils.dip2px(activity, 12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(adData.getTitle());
        title.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(title);

        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        // A fixed 280×158 dp grey area stays visible until a bitmap arrives, and stays grey if
        // none does.
        content.addView(imageView, new LinearLayout.LayoutParams(DipUtils.dip2px(activity, 280), DipUtils.dip2px(activity, 158)));

        TextView desc = new TextView(activity);
        desc.setText(adData.getDesc());
        desc.setTextColor(Color.rgb(0x75, 0x75, 0x75));
        content.addView(desc);

        Button action = new Button(activity);
        action.setText(TextUtils.isEmpty(adData.getButtonText()) ? "查看详情" : adData.getButtonText());
        content.addView(action);

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setPadding(padding, padding / 2, padding, padding / 2);

        rootView = new FrameLayout(activity);
        rootView.addView(content);
        // The FrameLayout lets the close label sit over the top-right corner of the content.
        rootView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(rootView);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plaqueListener.onADClicked();
            }
        };
        content.setOnClickListener(clickListener);
        action.setOnClickListener(clickListener);
        clickViews.add(action);
        clickViews.add(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePlaque();
            }
        });

        // A null or empty image list skips the load, leaving the grey area.
        if (adData.getImageList() != null && adData.getImageList().size() > 0) {
            NewPictureLoader.getInstance().getPictureBitmap(activity, adData.getImageList().get(0), new NewPictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String errorMessage) {
                    LogUtil.e("ad-huawei", "NativePlaqueDialog image failed: " + errorMessage);
                }
            });
        }
    }

    public void setPlaqueListener(PlaqueListener plaqueListener) {
        this.plaqueListener = plaqueListener;
    }

    /**
     * Registers the views and shows the dialog; an activity that is finishing cannot show it.
     */
    public void showPlaque() {
        // The check comes before registerAd and show(), so a refused show registers nothing and
        // reports only onADError.
        if (activity.isFinishing()) {
            plaqueListener.onADError(-1, "activity is finishing");
            return;
        }
        adData.registerAd(rootView, clickViews, null);
        show();
        plaqueListener.onADPresent();
    }

    public void closePlaque() {
        // The isShowing guard means a second call, or a call before showPlaque, reports no extra
        // onADClosed.
        if (isShowing()) {
            dismiss();
            plaqueListener.onADClosed();
        }
    }

    public interface PlaqueListener {
        void onADError(int code, String msg);

        void onADClicked();

        void onADPresent();

        void onADClosed();
    }
}
