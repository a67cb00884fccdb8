/*
 * Stand-in for the host SDK's NewPictureLoader: no registry serves the host SDK. Decodes the image
 * at a file or http URL off the main thread and answers on the main thread.
 */
package com.vimedia.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class NewPictureLoader {

    private static NewPictureLoader instance;

    public static NewPictureLoader getInstance() {
        if (instance == null) {
            instance = new NewPictureLoader();
        }
        return instance;
    }

    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            String error = "cannot decode " + url;
            try {
                if (url.startsWith("http")) {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (new File(Uri.parse(url).getPath()).isFile()) {
                    bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath());
                } else {
                    error = "no file at " + url;
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final Bitmap result = bitmap;
            final String reason = error;
            main.post(() -> {
                if (result != null) {
                    listener.onLoadSuccess(url, result);
                } else {
                    listener.onLoadFail(url, reason);
                }
            });
        }).start();
    }

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String errorMessage);
    }
}
