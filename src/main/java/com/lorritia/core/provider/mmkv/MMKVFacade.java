/*
 * Declares a typed key/value storage contract covering primitives, strings, string sets, single
 * Parcelables, lists of Parcelables and Gson JSON trees, plus count, delete, clearAll, contains
 * and destroy. Each getter comes in a key-only form and a form taking an explicit default. The
 * nested EmptyMMKVFacade stands in before storage is ready: isBuilt returns false, and every other
 * method throws IllegalStateException through one shared helper. Callers holding this placeholder
 * should check isBuilt before any other call.
 */
package com.lorritia.core.provider.mmkv;

import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

/**
 * MMKV 类似于sp，封装自己的mmkv，封装字段设置与获取。
 */
public interface MMKVFacade {
    /**
     * If the MMKV is built
     *
     * @return true if the MMKV is built, false otherwise
     */
    boolean isBuilt();

    /**
     * Puts a key/value pair into the storage
     *
     * @param key   the key
     * @param value the value
     */
    boolean put(String key, boolean value);

    /**
     * Overloads are chosen by the static type of the value: put(k, 1) selects this int form,
     * put(k, 1L) the long form, and put(k, 1f) the float form.
     */
    boolean put(String key, int value);

    boolean put(String key, long value);

    boolean put(String key, float value);

    boolean put(String key, double value);

    boolean put(String key, String value);

    /**
     * A Set argument resolves here, while a List whose elements are Parcelable resolves to the
     * generic list overload below.
     */
    boolean put(String key, Set<String> values);

    boolean put(String key, Parcelable value);

    /**
     * JsonObject and JsonArray are Gson tree types rather than Parcelables, so they get their own
     * overloads instead of going through put(String, Parcelable).
     */
    boolean put(String key, JsonObject jsonObj);

    boolean put(String key, JsonArray jsonArr);

    <T extends Parcelable> boolean put(String key, List<T> values);

    /**
     * Each getter has a key-only form and a form with an explicit default; the value returned by
     * the key-only form for a missing key is left to the implementation.
     */
    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    <T extends Parcelable> T getParcelable(String key, Class<T> tClass);

    <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defaultValue);

    <E extends Parcelable> List<E> getList(String key, Class<E> tClass);

    <E extends Parcelable> List<E> getList(String key, Class<E> tClass, List<E> defaultValue);

    /**
     * JSON getters mirror the JSON put overloads, returning Gson trees for the same key.
     */
    JsonObject getJsonObject(String key);

    JsonObject getJsonObject(String key, JsonObject defaultJsonObj);

    JsonArray getJsonArray(String key);

    JsonArray getJsonArray(String key, JsonArray defaultJsonArr);

    /**
     * Returns the number of stored entries as a long.
     */
    long count();

    void delete(String key);

    /**
     * Removes several keys in one call, as opposed to the single-key delete above.
     */
    void delete(String[] arrKeys);

    /**
     * 清除所有的对应key的缓存。
     */
    void clearAll();

    /**
     * Checks whether the storage contains this key or not
     *
     * @param key the key
     * @return true if the storage contains the key, false otherwise
     */
    boolean contains(String key);

    void destroy();

    /**
     * The implementation of {@link MMKVFacade} as an empty object. It does nothing but throwing {@link IllegalStateException}
     */
    class EmptyMMKVFacade implements MMKVFacade {

        /**
         * The only member of the placeholder that returns normally, so callers can probe readiness
         * without catching an exception.
         */
        @Override
        public boolean isBuilt() {
            return false;
        }

        @Override
        public boolean put(String key, boolean value) {
            throwValidation();
            // This return never executes; Java still requires it because the compiler cannot see
            // that throwValidation always throws.
            return false;
        }

        @Override
        public boolean put(String key, int value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, long value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, float value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, double value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, String value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, Set<String> values) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, Parcelable value) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, JsonObject jsonObj) {
            throwValidation();
            return false;
        }

        @Override
        public boolean put(String key, JsonArray jsonArr) {
            throwValidation();
            return false;
        }

        @Override
        public <T extends Parcelable> boolean put(String key, List<T> values) {
            throwValidation();
            return false;
        }

        @Override
        public boolean getBoolean(String key) {
            throwValidation();
            return false;
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            throwValidation();
            // The defaultValue argument is never consulted; the call throws before any fallback
            // could apply.
            return false;
        }

        @Override
        public int getInt(String key) {
            throwValidation();
            return 0;
        }

        @Override
        public int getInt(String key, int defaultValue) {
            throwValidation();
            return 0;
        }

        @Override
        public long getLong(String key) {
            throwValidation();
            return 0;
        }

        @Override
        public long getLong(String key, long defaultValue) {
            throwValidation();
            return 0;
        }

        @Override
        public float getFloat(String key) {
            throwValidation();
            return 0;
        }

        @Override
        public float getFloat(String key, float defaultValue) {
            throwValidation();
            return 0;
        }

        @Override
        public double getDouble(String key) {
            throwValidation();
            return 0;
        }

        @Override
        public double getDouble(String key, double defaultValue) {
            throwValidation();
            return 0;
        }

        @Override
        public String getString(String key) {
            throwValidation();
            // Null never reaches a caller, since throwValidation has already thrown.
            return null;
        }

        @Override
        public String getString(String key, String defaultValue) {
            throwValidation();
            return null;
        }

        @Override
        public Set<String> getStringSet(String key) {
            throwValidation();
            return null;
        }

        @Override
        public Set<String> getStringSet(String key, Set<String> defaultValue) {
            throwValidation();
            return null;
        }

        @Override
        public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
            throwValidation();
            return null;
        }

        @Override
        public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defaultValue) {
            throwValidation();
            return null;
        }

        @Override
        public <E extends Parcelable> List<E> getList(String key, Class<E> tClass) {
            throwValidation();
            return null;
        }

        @Override
        public <E extends Parcelable> List<E> getList(String key, Class<E> tClass, List<E> defaultValue) {
            throwValidation();
            return null;
        }

        @Override
        public JsonObject getJsonObject(String key) {
            throwValidation();
            return null;
        }

        @Override
        public JsonObject getJsonObject(String key, JsonObject defaultJsonObj) {
            throwValidation();
            return null;
        }

        @Override
        public JsonArray getJsonArray(String key) {
            throwValidation();
            return null;
        }

        @Override
        public JsonArray getJsonArray(String key, JsonArray defaultJsonArr) {
            throwValidation();
            return null;
        }

        @Override
        public long count() {
            // Throwing here instead of reporting 0 keeps an unbuilt store from being mistaken for
            // an empty one.
            throwValidation();
            return 0;
        }

        @Override
        public void delete(String key) {
            throwValidation();

        }

        @Override
        public void delete(String[] arrKeys) {
            throwValidation();

        }

        @Override
        public void clearAll() {
            // Even clearing fails until storage is built, so cleanup code must also check isBuilt
            // first.
            throwValidation();

        }

        @Override
        public boolean contains(String key) {
            throwValidation();
            return false;
        }

        @Override
        public void destroy() {
            // destroy throws as well, so tearing down a store that was never built raises an
            // exception.
            throwValidation();
        }

        /**
         * Single source of the failure; every method except isBuilt routes through here, so
         * changing the message or exception type affects them all.
         */
        private void throwValidation() {
            // IllegalStateException is unchecked, so the interface methods need no throws clause
            // and callers are not forced to catch it.
            throw new IllegalStateException("MMKV is not built. Please call build() and wait the initialisation finishes.");
        }
    }
}
