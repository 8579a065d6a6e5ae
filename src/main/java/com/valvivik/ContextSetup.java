package com.valvivik;

import android.content.Context;

/**
 * Gives the SDK its application context.
 */
public class ContextSetup {

    public static void init(Context context) {
        if (context != null && MSecClient.appContext == null) {
            MSecClient.appContext = context.getApplicationContext();
        }
    }
}
