package com.renletro.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Reads and writes system properties through android.os.SystemProperties. Values written here are
 * also kept in memory, so a later get sees them even where the platform refuses the write.
 */
public class SystemProps {

    private static final Map<String, String> sLocal = new HashMap<>();

    public static synchronized String get(String key, String def) {
        if (sLocal.containsKey(key)) return sLocal.get(key);
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def == null ? "" : def);
            return (value == null || value.isEmpty()) ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public static synchronized void set(String key, String value) {
        sLocal.put(key, value);
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            Timber.d("SystemProps.set %s: %s", key, e.getMessage());
        }
    }

    /** Forgets the values cached by set, so the next get reads the platform again. */
    public static synchronized void refresh() {
        sLocal.clear();
    }
}
