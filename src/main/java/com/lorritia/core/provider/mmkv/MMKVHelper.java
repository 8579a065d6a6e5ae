package com.lorritia.core.provider.mmkv;

/**
 * Argument checks shared by the MMKV classes of this package.
 */
final class MMKVHelper {

    private MMKVHelper() {
    }

    /** Throws NullPointerException naming the argument when value is null. */
    static void checkNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " should not be null");
        }
    }
}
