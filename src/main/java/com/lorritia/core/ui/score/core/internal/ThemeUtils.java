package com.lorritia.core.ui.score.core.internal;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Some Java based helper functions for styles and theming
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Returns a color from a theme's attr resource.
     */
    public static int getColorFromAttrRes(int attr, Context context) {
        // Gives 0 when the theme does not define the attribute. The TypedArray is recycled even if
        // reading it throws.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }
}
