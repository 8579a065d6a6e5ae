package com.elnevel.sell.util;

import android.graphics.Bitmap;

import com.flurgle.camerakit.Size;

/**
 * Hands the last photo from the camera screen to the preview screen, with the capture size and
 * how long the capture took.
 */
public final class ResultHolder {

    private static Bitmap image;
    private static Size nativeCaptureSize;
    private static long timeToCallback;

    private ResultHolder() {
    }

    public static void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public static Bitmap getImage() {
        return image;
    }

    public static void setNativeCaptureSize(Size size) {
        nativeCaptureSize = size;
    }

    public static Size getNativeCaptureSize() {
        return nativeCaptureSize;
    }

    public static void setTimeToCallback(long millis) {
        timeToCallback = millis;
    }

    public static long getTimeToCallback() {
        return timeToCallback;
    }

    /** Forgets the held photo; the bitmap itself is left to its other holders. */
    public static void dispose() {
        image = null;
        nativeCaptureSize = null;
        timeToCallback = 0;
    }
}
