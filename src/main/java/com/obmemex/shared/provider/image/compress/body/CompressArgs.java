package com.obmemex.shared.provider.image.compress.body;

import android.graphics.Bitmap;

/**
 * How RxLight compresses a bitmap: JPEG quality to start from, target file size in KB (quality is
 * lowered until the JPEG fits, unless ignoreSize), the bitmap config of the result, and whether the
 * source bitmap is recycled afterwards.
 */
public final class CompressArgs {
    private final int quality;
    private final boolean ignoreSize;
    private final boolean autoRotation;
    private final boolean autoRecycle;
    private final Bitmap.Config bitmapConfig;
    private final int compressFileSize;

    private CompressArgs(Builder builder) {
        quality = builder.quality;
        ignoreSize = builder.ignoreSize;
        autoRotation = builder.autoRotation;
        autoRecycle = builder.autoRecycle;
        bitmapConfig = builder.bitmapConfig;
        compressFileSize = builder.compressFileSize;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isIgnoreSize() {
        return ignoreSize;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public boolean isAutoRecycle() {
        return autoRecycle;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getCompressFileSize() {
        return compressFileSize;
    }

    public static final class Builder {
        private int quality = 85;
        private boolean ignoreSize;
        private boolean autoRotation;
        private boolean autoRecycle;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private int compressFileSize = 0;

        public Builder quality(int quality) {
            this.quality = Math.max(1, Math.min(quality, 100));
            return this;
        }

        /** With true the output size is kept; only the JPEG quality is lowered to meet the file size. */
        public Builder ignoreSize(boolean ignoreSize) {
            this.ignoreSize = ignoreSize;
            return this;
        }

        public Builder autoRotation(boolean autoRotation) {
            this.autoRotation = autoRotation;
            return this;
        }

        public Builder autoRecycle(boolean autoRecycle) {
            this.autoRecycle = autoRecycle;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        /** Target JPEG size in KB; 0 for no limit. */
        public Builder compressFileSize(int kb) {
            this.compressFileSize = kb;
            return this;
        }

        public CompressArgs build() {
            return new CompressArgs(this);
        }
    }
}
