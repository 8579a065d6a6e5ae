package com.lorritia.core.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lorritia.core.data.dao.Realname;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import timber.log.Timber;

/**
 * Files of the real-name and sharing screens: dated file names, saving images to the gallery,
 * reading images at a bounded size, and removing files a flow leaves behind.
 */
public final class FileHelper {
    /** Longest side of an image read with decodeSampledBitmapFromFile. */
    private static final int MAX_SIDE = 1920;

    private FileHelper() {
    }

    /** "yyyyMMddHHmmss_name.ext". */
    public static String getFileNameByDate(String name, String extension) {
        return DateHelper.getNow("yyyyMMddHHmmss") + "_" + InputHelper.toEmpty(name) + "." + extension;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return !InputHelper.isEmpty(path) && deleteFile(new File(path));
    }

    /** Removes the chip photo kept for a read document (a file path or a content Uri). */
    public static void delete(Realname realname, ContentResolver resolver) {
        if (realname == null) return;
        String photo = realname.getChip_photo();
        if (InputHelper.isEmpty(photo)) return;
        try {
            if (photo.startsWith(ContentResolver.SCHEME_CONTENT)) {
                resolver.delete(Uri.parse(photo), null, null);
            } else {
                deleteFile(photo);
            }
        } catch (Exception e) {
            Timber.w(e, "delete chip photo");
        }
    }

    /** The image in file, scaled down by a power of two so that its longest side is at most 1920 px. */
    public static Bitmap decodeSampledBitmapFromFile(File file) throws IOException {
        if (file == null || !file.exists()) throw new FileNotFoundException(String.valueOf(file));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("not an image: " + file);
        return bitmap;
    }

    /** Saves bitmap to the gallery (Pictures) under fileName; the new image's Uri, null when not saved. */
    public static Uri saveImage(Context context, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) return null;
        boolean png = fileName.toLowerCase(Locale.ROOT).endsWith(".png");
        Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        String mime = png ? "image/png" : "image/jpeg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return null;
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(format, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            }
            return uri;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return null;
        }
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }
}
