package com.elnevel.sell.util.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Files behind the photos of the older screens: saving a bitmap as a JPEG in the app's picture
 * folder, finding the file of a picked or captured image, and deleting one again.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    private static File pictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.w("cannot create %s", dir);
        }
        return dir;
    }

    /**
     * Saves {@code bitmap} as a JPEG in the app's picture folder and returns the file path, or
     * null when it could not be written.
     */
    public static String saveImage2Gallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File file = new File(pictureDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Deletes the image file at {@code path} (a file path or a file:// / content:// uri) when it
     * exists.
     */
    public static void deleteImageWithUriIfExists(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Uri uri = Uri.parse(path);
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                context.getContentResolver().delete(uri, null, null);
                return;
            }
            File file = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new File(uri.getPath()) : new File(path);
            if (file.exists() && !file.delete()) {
                Timber.w("cannot delete %s", file);
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
    }

    /**
     * The file path of an image uri: the path itself for file:// uris, the media store's file for
     * content:// uris when it has one, otherwise a copy of the content in the app's cache.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (RuntimeException e) {
            Timber.w(e);
        }
        File copy = new File(context.getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Timber.e(e);
            return null;
        }
    }
}
