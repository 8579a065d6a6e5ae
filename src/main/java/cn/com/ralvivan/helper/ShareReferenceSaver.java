package cn.com.ralvivan.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the reader settings (Bluetooth address, server, port) in the app's shared preferences.
 * A value never saved reads as "".
 */
public class ShareReferenceSaver {

    private static final String NAME = "ralvivan_reader";

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
