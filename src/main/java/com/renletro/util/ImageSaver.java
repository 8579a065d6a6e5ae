package com.renletro.util;

import android.graphics.Bitmap;

import com.renletro.storage.EventType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Writes bitmaps into the service's image folder.
 */
public class ImageSaver {

    public boolean saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return false;
        File file = new File(EventType.IMAGE_PATH, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "saveBitmap %s", name);
            return false;
        }
    }
}
