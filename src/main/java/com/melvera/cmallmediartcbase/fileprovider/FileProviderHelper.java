/*
 * Returns a content Uri for a new JPEG output file in the first directory the Context supplies,
 * tried in order: external Pictures files dir, external cache, internal cache, internal files. The
 * chosen directory is created if absent, or else its current entries are deleted, so earlier
 * output files there do not pile up. The path is the directory plus IMG_, the current millisecond
 * count and .jpg. The file itself is not created here. Path and Uri are kept in static fields and
 * overwritten on each call.
 */
package com.melvera.cmallmediartcbase.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 管理缓存的 FileProvider 获取类
 */
public class FileProviderHelper {
    private static String path;
    private static Uri outputUri;

    public static Uri getOutputUri(Context context) {
        File itemDir;
        // 优先使用 external files 目录
        if (null != (itemDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))) {
            if (!itemDir.exists()) {
                itemDir.mkdirs();
            } else {
                clearDir(itemDir);
            }
            path = itemDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            // 其次 external cache 目录
        } else if (null != (itemDir = context.getExternalCacheDir())) {
            if (!itemDir.exists()) {
                itemDir.mkdirs();
            } else {
                clearDir(itemDir);
            }
            path = itemDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            // 然后 internal cache 目录
        } else if (null != (itemDir = context.getCacheDir())) {
            if (!itemDir.exists()) {
                itemDir.mkdirs();
            } else {
                clearDir(itemDir);
            }
            path = itemDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            // 如果以上三个目录都不可用，则使用 internal files 目录
        } else if (null != (itemDir = context.getFilesDir())) {
            if (!itemDir.exists()) {
                itemDir.mkdirs();
            } else {
                clearDir(itemDir);
            }
            path = itemDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            // 返回 null 表示异常
        } else {
            // Reached only when all four directory getters return null.
            return null;
        }

        // getUriForFile matches the file against the paths declared for the authority made of the
        // package name plus .ronghe.sdk.fileProvider. The manifest provider must use that
        // authority and cover the chosen directory, or the call throws IllegalArgumentException.
        File outputFile = new File(path);
        // 通过兼容库包装，并给出正确的文件提供者标识
        Uri uri = FileProvider.getUriForFile(
                context, context.getApplicationContext().getPackageName() + ".ronghe.sdk.fileProvider", outputFile);
        outputUri = uri;
        return uri;
    }

    /** 清空目录 */
    private static void clearDir(File dir){
        // The boolean from each delete call is ignored, so an entry that cannot be removed simply
        // stays.
        File[] files = dir.listFiles();
        for (File file : files){
            file.delete();
        }
    }
}
