package com.renletro.storage;

import java.io.File;

public class FileUtils2 {

    /** The log folder under the service root, created when missing. */
    public static File getLogDir() {
        File dir = new File(EventType.ROOT_PATH + "log/");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }
}
