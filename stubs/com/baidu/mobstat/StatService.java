// Stand-in for the Baidu Mobile Stat SDK (vendor, not served here): records nothing, only logs page and event calls with android.util.Log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {

    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onResume(android.support.v4.app.Fragment fragment) {
        Log.d(TAG, "onResume " + fragment.getClass().getSimpleName());
    }

    public static void onPause(android.support.v4.app.Fragment fragment) {
        Log.d(TAG, "onPause " + fragment.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.d(TAG, "onEvent " + eventId + " label=" + label + " count=" + count);
    }

    private static String name(Context context) {
        return context != null ? context.getClass().getSimpleName() : "null";
    }
}
