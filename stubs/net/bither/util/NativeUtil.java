// Stand-in for Bither's libjpeg NativeUtil (never published): compresses with Android's Bitmap.compress to JPEG instead of the native libjpeg.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    private static final int DEFAULT_QUALITY = 80;
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 100 * 1024;

    /** Writes the bitmap to fileName as a JPEG. */
    public static void compressBitmap(Bitmap bitmap, String fileName) {
        compressBitmap(bitmap, DEFAULT_QUALITY, fileName);
    }

    public static void compressBitmap(Bitmap bitmap, int quality, String fileName) {
        if (bitmap == null || fileName == null) return;
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + fileName, e);
        }
    }

    /** Reads the image at path, scaled down so its longer side is at most 1280 px, and writes it to fileName as a JPEG. */
    public static void compressBitmap(String path, String fileName) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sample * 2) >= MAX_SIDE) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IllegalArgumentException("cannot decode " + path);
        compressBitmap(bitmap, fileName);
    }

    /** Lowers the JPEG quality until the image is at most 100 KB, and returns it decoded again. */
    public static Bitmap imageCompress(Bitmap bitmap) {
        if (bitmap == null) return null;
        int quality = 100;
        byte[] bytes = jpeg(bitmap, quality);
        while (bytes.length > MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes = jpeg(bitmap, quality);
        }
        Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return out != null ? out : bitmap;
    }

    /** The bitmap as a JPEG in Base64 (no line breaks); "" for no bitmap. */
    public static String bitmap2Base64(Bitmap bitmap) {
        if (bitmap == null) return "";
        return Base64.encodeToString(jpeg(bitmap, 100), Base64.NO_WRAP);
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
