package com.obmemex.shared.provider.image.compress.core;

import android.graphics.Bitmap;

import java.util.Locale;

/**
 * Helpers of the image compression.
 */
public final class Utils {

    private Utils() {
    }

    /** Memory a bitmap takes. */
    public static final class MemoryComputeUtil {

        private MemoryComputeUtil() {
        }

        /** Bytes of the bitmap's pixels, readable (e.g. "1.25MB"). */
        public static String getMemorySize(Bitmap bitmap) {
            if (bitmap == null) return "0B";
            long bytes = bitmap.getAllocationByteCount();
            if (bytes >= 1024 * 1024) return String.format(Locale.ROOT, "%.2fMB", bytes / 1024f / 1024f);
            if (bytes >= 1024) return String.format(Locale.ROOT, "%.2fKB", bytes / 1024f);
            return bytes + "B";
        }
    }
}
