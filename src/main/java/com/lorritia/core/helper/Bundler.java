package com.lorritia.core.helper;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fluent builder of an extras Bundle: {@code Bundler.start().put("k", v).end()}. Each value is
 * stored with the Bundle method that fits its runtime type.
 */
@SuppressWarnings({"unused", "unchecked"})
public class Bundler {
    private final Bundle bundle;

    private Bundler(Bundle bundle) {
        this.bundle = bundle;
    }

    public static Bundler start() {
        return new Bundler(new Bundle());
    }

    public static Bundler start(Bundle source) {
        return new Bundler(source == null ? new Bundle() : new Bundle(source));
    }

    public Bundler put(String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
            bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Bundler: unsupported value for " + key + ": " + value.getClass());
        }
        return this;
    }

    public Bundler putAll(Bundle other) {
        if (other != null) bundle.putAll(other);
        return this;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public Bundle end() {
        return bundle;
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        if (list.isEmpty()) return false;
        for (Object item : list) {
            if (!(item instanceof Parcelable)) return false;
        }
        return true;
    }
}
