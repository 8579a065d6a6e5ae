package com.renletro.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class FontCopier {

    /** Copies an asset to dir/name unless it is there already. Returns true when the file exists. */
    public static boolean copyFromAssets(Context context, String assetName, String dir, String name) {
        File out = new File(dir, name);
        if (out.exists()) return true;
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             FileOutputStream fos = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            Timber.e(e, "copyFromAssets %s", assetName);
            return false;
        }
    }
}
