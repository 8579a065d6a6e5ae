package com.renletro.utils;

import com.renletro.storage.EventType;

import java.io.File;

public class FileUtils2 {

    /** The crash report folder under the service root, created when missing. */
    public static File getCrashDir() {
        File dir = new File(EventType.ROOT_PATH + "crash/");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }
}
