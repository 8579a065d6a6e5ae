package com.lorritia.core.helper;

import android.app.Application;

/**
 * The same holder as {@link com.obmemex.shared.AppCompat} under this package's name: hands on to it.
 */
public final class AppCompat {

    private AppCompat() {
    }

    public static Application get() {
        return com.obmemex.shared.AppCompat.get();
    }
}
