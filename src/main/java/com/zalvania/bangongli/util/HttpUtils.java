/*
 * Downloads an image over HTTP and returns it shrunk so its longer side is at most THUMB_SIZE
 * pixels, or null on any failure. It blocks on the network, so it must not run on the main thread.
 */
package com.zalvania.bangongli.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final int THUMB_SIZE = 300;

    public static Bitmap getBitmapFromUrlAndCrop(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Bitmap bmp;
            try (InputStream in = conn.getInputStream()) {
                bmp = BitmapFactory.decodeStream(in);
            }
            if (bmp == null) return null;
            // For example, 1200×600 gives scale 0.25 and a 300×150 thumbnail, while 200×100 gives
            // scale 1 and comes back unscaled.
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
            if (scale >= 1f) return bmp;
            // Math.max(1, …) keeps a very thin image from rounding to a zero dimension, which
            // createScaledBitmap rejects.
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
                    Math.max(1, (int) (bmp.getHeight() * scale)), true);
            bmp.recycle();
            return thumb;
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
