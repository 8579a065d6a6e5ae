package com.melvera.rtcsdk.core.storage;

/**
 * Type tags shared by ConfigStorage and ConfigFileStorage for values kept as text.
 */
final class ConfigValues {

    static final int TYPE_INT = 1;
    static final int TYPE_LONG = 2;
    static final int TYPE_STRING = 3;
    static final int TYPE_BOOLEAN = 4;
    static final int TYPE_FLOAT = 5;

    private ConfigValues() {
    }

    static int typeOf(Object value) {
        if (value instanceof Integer) {
            return TYPE_INT;
        } else if (value instanceof Long) {
            return TYPE_LONG;
        } else if (value instanceof String) {
            return TYPE_STRING;
        } else if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (value instanceof Float) {
            return TYPE_FLOAT;
        }
        return 0;
    }

    static Object decode(int type, String text) {
        if (text == null) {
            return null;
        }
        try {
            switch (type) {
                case TYPE_INT:
                    return Integer.valueOf(text);
                case TYPE_LONG:
                    return Long.valueOf(text);
                case TYPE_STRING:
                    return text;
                case TYPE_BOOLEAN:
                    return Boolean.valueOf(text);
                case TYPE_FLOAT:
                    return Float.valueOf(text);
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
