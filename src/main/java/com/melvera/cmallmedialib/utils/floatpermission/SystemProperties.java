/*
 * Reads Android system properties through reflection on the framework class
 * android.os.SystemProperties and its static get(String) method. The Method is resolved once, when
 * the class loads; if the class or the method is not found, it stays null and every lookup returns
 * the fallback. Both public get overloads swallow failures during the call, one returning the
 * empty string and the other the caller's default.
 */
package com.melvera.cmallmedialib.utils.floatpermission;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * Null when the reflective lookup fails; each get checks it before invoking.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    public static String get(String name) {
        if (getStringProperty != null) {
            String value = "";
            try {
                // Invoked with a null receiver because the target method is static.
                Object obj = getStringProperty.invoke(null, name);
                if (obj != null) {
                    // Surrounding whitespace is trimmed; a null result leaves the empty string.
                    value = trimToEmpty(obj.toString());
                }
            } catch (Exception e) {
                value = "";
            }
            return value;
        } else {
            return "";
        }
    }

    public static String get(String name, String defaultValue) {
        if (getStringProperty != null) {
            String value = defaultValue;
            try {
                // trimToNull turns an empty or whitespace-only value into null so that
                // defaultString substitutes defaultValue; "  " yields defaultValue and " x "
                // yields "x".
                value = defaultString(trimToNull((String) getStringProperty.invoke(null, name)), defaultValue);
            } catch (Exception e) {}
            return value;
        } else {
            return defaultValue;
        }
    }

    private static Class<?> getClass(String name) {
        Class clazz = null;
        try {
            clazz = Class.forName(name);
            if (clazz == null) {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            // Retries with the system class loader when the first lookup fails; the result stays
            // null if both attempts fail.
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            try {
                clazz = cl.loadClass(name);
            } catch (ClassNotFoundException ex) {
                clazz = null;
            }
        }
        return clazz;
    }

    private static Method getMethod(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        Method method = null;
        try {
            // Looks up the public get(String) overload; any reflection failure yields null.
            method = clazz.getMethod("get", String.class);
        } catch (Exception e) {
            method = null;
        }
        return method;
    }

    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trimToNull(String str) {
        String ts = trim(str);
        if (TextUtils.isEmpty(ts)) {
            ts = null;
        }
        return ts;
    }
}
