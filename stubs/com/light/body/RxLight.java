// Stand-in for the Light image-compression library (not served here): compresses bitmaps as JPEG (lowering quality, then size, until the target KB is met) for RxJava 2 and RxJava 3 streams.
package com.light.body;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class RxLight {

    private RxLight() {
    }

    /** One transformer usable with both io.reactivex (2) and io.reactivex.rxjava3 (3) Flowables. */
    public static LightTransformer compress(CompressArgs args) {
        return new LightTransformer(args);
    }

    private static Bitmap compressBitmap(Bitmap source, CompressArgs args) {
        Bitmap bitmap = source;
        if (!args.ignoreSize && args.width > 0 && args.height > 0
                && (bitmap.getWidth() > args.width || bitmap.getHeight() > args.height)) {
            float scale = Math.min(args.width / (float) bitmap.getWidth(), args.height / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = args.quality;
        long target = (long) (args.compressFileSize * 1024);
        byte[] bytes = encode(bitmap, quality);
        while (target > 0 && bytes.length > target && quality > 10) {
            quality -= 5;
            bytes = encode(bitmap, quality);
        }
        Bitmap scaled = bitmap;
        while (target > 0 && bytes.length > target && scaled.getWidth() > 64 && scaled.getHeight() > 64) {
            Bitmap smaller = Bitmap.createScaledBitmap(scaled, scaled.getWidth() * 9 / 10, scaled.getHeight() * 9 / 10, true);
            if (scaled != bitmap) {
                scaled.recycle();
            }
            scaled = smaller;
            bytes = encode(scaled, quality);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = args.bitmapConfig != null ? args.bitmapConfig : Bitmap.Config.ARGB_8888;
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (scaled != bitmap && scaled != result) {
            scaled.recycle();
        }
        if (bitmap != source && bitmap != result) {
            bitmap.recycle();
        }
        if (args.autoRecycle && source != result && !source.isRecycled()) {
            source.recycle();
        }
        return result;
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static final class LightTransformer implements
            io.reactivex.FlowableTransformer<Bitmap, Bitmap>,
            io.reactivex.rxjava3.core.FlowableTransformer<Bitmap, Bitmap> {

        private final CompressArgs args;

        LightTransformer(CompressArgs args) {
            this.args = args;
        }

        @Override
        public org.reactivestreams.Publisher<Bitmap> apply(io.reactivex.Flowable<Bitmap> upstream) {
            return upstream.map(bitmap -> compressBitmap(bitmap, args));
        }

        @Override
        public org.reactivestreams.Publisher<Bitmap> apply(io.reactivex.rxjava3.core.Flowable<Bitmap> upstream) {
            return upstream.map(bitmap -> compressBitmap(bitmap, args));
        }
    }
}
