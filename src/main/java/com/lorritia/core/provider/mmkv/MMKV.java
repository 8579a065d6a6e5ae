package com.lorritia.core.provider.mmkv;

import com.obmemex.shared.AppCompat;

/**
 * Static access to the app's MMKV store. {@link MMKVBuilder#build()} installs the store; a call
 * made before that builds it with the default settings for the running Application.
 */
public final class MMKV {
    private static volatile MMKVFacade sFacade = new MMKVFacade.EmptyMMKVFacade();

    private MMKV() {
    }

    static void build(MMKVBuilder builder) {
        sFacade = new DefaultMMKVFacade(builder);
    }

    public static boolean isBuilt() {
        return sFacade.isBuilt();
    }

    private static MMKVFacade facade() {
        if (!sFacade.isBuilt()) {
            synchronized (MMKV.class) {
                if (!sFacade.isBuilt()) {
                    new MMKVBuilder(AppCompat.get()).build();
                }
            }
        }
        return sFacade;
    }

    public static boolean put(String key, boolean value) {
        return facade().put(key, value);
    }

    public static boolean put(String key, int value) {
        return facade().put(key, value);
    }

    public static boolean put(String key, long value) {
        return facade().put(key, value);
    }

    public static boolean put(String key, float value) {
        return facade().put(key, value);
    }

    public static boolean put(String key, double value) {
        return facade().put(key, value);
    }

    public static boolean put(String key, String value) {
        return facade().put(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return facade().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return facade().getString(key, defaultValue);
    }

    public static void delete(String key) {
        facade().delete(key);
    }
}
