/*
 * Persists app settings in one private SharedPreferences file. Ints, longs, booleans and strings
 * are stored directly. Lists, maps and other Serializable values are Java-serialized,
 * Base64-encoded and stored as strings under the given key. Every public method goes through
 * getSp, which opens the file once and caches it in a static field, so later calls use that file
 * whichever Context they pass. Readers of serialized values return null when the key is absent or
 * the stored bytes cannot be read back.
 */
package com.melvera.cmallmedialib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SPUtil {
    /**
     * Holds the same name that getSp passes as a literal when it opens the preferences file.
     */
    public static final String CMOS_IM = "cmos_im";
    /**
     * Set on the first getSp call and reused for the rest of the process.
     */
    private static SharedPreferences sp;

    public static void clearSharePre(Context context) {
        try {
            // commit writes synchronously and removes every key in the file; any exception is
            // swallowed, so callers never see a failure.
            getSp(context).edit().clear().commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reverses put: the stored string is Base64-decoded and read with ObjectInputStream, so the
     * result has whatever runtime type was written and each caller casts it.
     */
    private static Object get(Context context, String key) throws IOException, ClassNotFoundException {
        String string = getString(context, key);
        // getString returns the empty string for a missing key, so a missing entry and an empty
        // entry both come back as null here.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT, the same flag put uses to encode.
        byte[] decode = Base64.decode(string.getBytes(), 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        Object readObject = objectInputStream.readObject();
        byteArrayInputStream.close();
        objectInputStream.close();
        return readObject;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    public static <E extends Serializable> List<E> getList(Context context, String key) {
        try {
            // A stored value that is not a List makes this cast throw inside the try, which yields
            // null; the element type is not checked here.
            return (List<E>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        try {
            return (Map<K, V>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T extends Serializable> T getObject(Context context, String key) {
        try {
            // The cast is erased to Serializable, so a value of the wrong class is not caught here
            // and fails only where the caller uses it as T.
            return (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences getSp(Context context) {
        // Only the first Context passed is used to open the file; MODE_PRIVATE keeps it readable
        // by this app alone.
        if (sp == null) {
            sp = context.getSharedPreferences("cmos_im", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, which get relies on to detect absence.
        return getSp(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    private static void put(Context context, String key, Object obj) throws IOException {
        // A null value leaves any existing entry under the key untouched rather than removing it.
        if (obj == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // The DEFAULT flag can insert line breaks into long output; get decodes with the same
        // flag, so the round trip still matches.
        String str = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
        byteArrayOutputStream.close();
        objectOutputStream.close();
        putString(context, key, str);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putBoolean(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        edit.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            // Serialization errors, such as an element that is not serializable, are printed and
            // dropped, so nothing is stored for the key.
            put(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        try {
            put(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> void putObject(Context context, String key, T object) {
        try {
            put(context, key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(key, value);
        edit.commit();
    }
}
