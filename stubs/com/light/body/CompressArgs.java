// Stand-in for the Light image-compression library (not served here): the compression options.
package com.light.body;

import android.graphics.Bitmap;

public class CompressArgs {
    public final int quality;
    public final boolean ignoreSize;
    public final boolean autoRotation;
    public final boolean autoRecycle;
    public final Bitmap.Config bitmapConfig;
    /** Target size in KB; 0 means no target. */
    public final float compressFileSize;
    public final int width;
    public final int height;

    private CompressArgs(Builder builder) {
        quality = builder.quality;
        ignoreSize = builder.ignoreSize;
        autoRotation = builder.autoRotation;
        autoRecycle = builder.autoRecycle;
        bitmapConfig = builder.bitmapConfig;
        compressFileSize = builder.compressFileSize;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int quality = 85;
        private boolean ignoreSize;
        private boolean autoRotation = true;
        private boolean autoRecycle;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private float compressFileSize;
        private int width;
        private int height;

        public Builder quality(int quality) {
            this.quality = Math.max(0, Math.min(100, quality));
            return this;
        }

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

        public Builder bitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        public Builder compressFileSize(float sizeKb) {
            this.compressFileSize = sizeKb;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public CompressArgs build() {
            return new CompressArgs(this);
        }
    }
}
