/*
 * Shows short toasts from any thread by posting each one to the UI thread through ALib and using
 * ALib's context. The private constructor throws, so the class can only be used statically.
 */
package com.melvera.rtc.alib;

import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException();
    }

    public static void show(final String msg) {
        ALib.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ALib.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(final int strResId) {
        ALib.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The resource id is resolved inside the runnable, on the UI thread.
                Toast.makeText(ALib.getContext(), ResourceUtils.getString(strResId), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
