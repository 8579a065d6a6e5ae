package com.obmemex.shared.provider.image.compress.body;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import io.reactivex.rxjava3.core.FlowableTransformer;

/**
 * Bitmap compression as an Rx step: each bitmap is JPEG-encoded, quality (and, unless ignoreSize,
 * the size) is lowered until the data fits the target size, and the result is decoded again.
 */
public final class RxLight {

    private RxLight() {
    }

    public static FlowableTransformer<Bitmap, Bitmap> compress(CompressArgs args) {
        return upstream -> upstream.map(bitmap -> compress(bitmap, args));
    }

    public static Bitmap compress(Bitmap source, CompressArgs args) {
        Bitmap bitmap = source;
        int quality = args.getQuality();
        long limit = args.getCompressFileSize() * 1024L;
        byte[] data = encode(bitmap, quality);
        while (limit > 0 && data.length > limit) {
            if (quality > 10) {
                quality -= 10;
            } else if (!args.isIgnoreSize() && bitmap.getWidth() > 64 && bitmap.getHeight() > 64) {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
                if (bitmap != source) bitmap.recycle();
                bitmap = smaller;
            } else {
                break;
            }
            data = encode(bitmap, quality);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = args.getBitmapConfig();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != source) bitmap.recycle();
        if (args.isAutoRecycle() && result != source && !source.isRecycled()) source.recycle();
        if (result == null) throw new IllegalStateException("图片压缩失败");
        return result;
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
