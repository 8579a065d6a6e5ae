package com.melvera.rtcsdk.core.base.im;

import java.io.File;

/**
 * File and text checks used by the IM message code.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Size of the file at path in bytes; 0 when there is none. */
    public static long getFileLength(String path) {
        if (!isNotEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
