/*
 * Reads the display's pixel width and height into static fields the first time it is accessed, and
 * offers static helpers that parse and format dates using SimpleDateFormat patterns. getInstance
 * creates the single instance lazily, so the metrics come from the first Context passed in. parse
 * returns null for empty input or any failure, and format returns an empty string for a null date.
 */
package com.melvera.cmallmediartcbase.view.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerUtil {

    /**
     * Patterns for callers of parse and format; the second adds seconds.
     */
    public final static String timePattern = "yyyy-MM-dd HH:mm";
    public final static String timePattern1 = "yyyy-MM-dd HH:mm:ss";
    public final static SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    private static TimePickerUtil instance = null;
    /**
     * Static fields, set only when the single instance is constructed.
     */
    public static int width, height;

    private TimePickerUtil(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }

    public static TimePickerUtil getInstance(Context context) {
        // Only the first call builds the instance; any Context passed later is ignored.
        if (instance == null) {
            instance = new TimePickerUtil(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return width;
    }

    public static Date parse(String time, String pattern) {
        // Null or empty text returns null without attempting a parse.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // A new formatter is made on each call, using the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String format(Date time, String pattern) {
        // A null date gives the empty string rather than null.
        String time_str = "";
        if (time != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            time_str = sdf.format(time);
        }
        return time_str;
    }
}
