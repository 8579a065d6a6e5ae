package com.renletro.app;

import android.app.Application;

/**
 * Keeps the device service's Application for code that has no Context at hand.
 */
public class ApplicationHolder {

    private static volatile Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}
