package com.renletro.common;

import android.content.Context;

/**
 * Looks resources up by name, so library screens work with the host app's R.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
