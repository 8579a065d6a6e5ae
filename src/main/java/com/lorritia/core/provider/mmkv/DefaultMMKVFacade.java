/*
 * Wraps one encrypted MMKV instance, taken from the builder, behind typed put and get calls. Each
 * put checks the key, logs, and returns whether MMKV's encode reported success. Null or empty
 * values first delete the key. JSON objects, JSON arrays and Parcelable lists are stored as JSON
 * strings, and the matching getters parse them back. Every getter returns a zero, empty or
 * caller-supplied default for a null key, and also when decoding or parsing throws, since each one
 * catches the exception. Log text goes through the length-capped log helper.
 */
package com.lorritia.core.provider.mmkv;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class DefaultMMKVFacade implements MMKVFacade {

    /**
     * The only state in the facade, fetched once in the constructor; every read, write, count and
     * delete goes through it.
     */
    private final com.tencent.mmkv.MMKV storage;

    public DefaultMMKVFacade(@NonNull MMKVBuilder builder) {
        storage = builder.getStorage();
    }

    /**
     * Intentionally does nothing: no resource is released and the storage stays usable after this
     * call.
     */
    @Override
    public void destroy() {
    }

    /**
     * Constant true, because the constructor already obtained the storage before any caller can
     * reach this method.
     */
    @Override
    public boolean isBuilt() {
        return true;
    }

    @Override
    public boolean put(@NonNull String key, boolean value) {
        // The key is passed to MMKVHelper.checkNull before it is logged or written; the other put
        // overloads follow the same order.
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        // The boolean from encode is the method's result, so callers see false when MMKV does not
        // accept the write rather than an exception.
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, int value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, long value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, float value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, double value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, @Nullable String value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        // InputHelper.isEmpty decides here, so an empty string as well as null removes the key.
        // Execution then still falls through to encode with the same value, and the returned flag
        // comes from that encode call.
        if (InputHelper.isEmpty(value)) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, @Nullable Set<String> value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        // Only null triggers the delete for sets; an empty set goes straight to encode.
        if (value == null) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }
        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, @Nullable Parcelable value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (value == null) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }

        if (storage.encode(key, value)) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, @Nullable JsonObject value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        // JsonHelper.isJsonNull decides whether the key is cleared first; the value is then still
        // serialized and encoded below.
        if (JsonHelper.isJsonNull(value)) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }
        // Stored as a JSON string produced by JsonHelper.toJson, which is the form getJsonObject
        // reads back and parses.
        if (storage.encode(key, JsonHelper.toJson(value))) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean put(@NonNull String key, @Nullable JsonArray value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (JsonHelper.isJsonNull(value)) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }
        // Arrays use the same string form, which getJsonArray parses back with getAsJsonArray.
        if (storage.encode(key, JsonHelper.toJson(value))) {
            log("MMKV.put -> Stored successfully");
            return true;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public <T extends Parcelable> boolean put(@NonNull String key, @Nullable List<T> value) {
        MMKVHelper.checkNull("Key", key);
        log("MMKV.put -> key: " + key + ", value: " + value);
        if (value == null) {
            log("MMKV.put -> Value is null. Any existing value will be deleted with the given key");
            delete(key);
        }
        // Unlike the other puts, this overload wraps serialization and encoding in try, so any
        // exception thrown there becomes a false result instead of propagating.
        try {
            // The list is kept as a JSON string, not as Parcelable bytes; getList parses it back
            // from that string.
            if (storage.encode(key, JsonHelper.toJson(value))) {
                log("MMKV.put -> Stored successfully");
                return true;
            }
        } catch (Exception e) {
            log("MMKV.put -> Store operation failed");
            return false;
        }
        log("MMKV.put -> Store operation failed");
        return false;
    }

    @Override
    public boolean getBoolean(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        // The key is annotated non-null but still checked: a null key skips storage entirely and
        // returns the type's neutral value. That value is false here, 0, 0L, 0F or 0D for numbers,
        // and an empty set, empty list or new JSON container for the other getters.
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return false;
        }
        // Preset so that an exception caught below leaves false as the result.
        boolean returnValue = false;
        try {
            returnValue = storage.decodeBool(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        boolean returnValue = defaultValue;
        try {
            // MMKV returns the supplied default when the key is absent; the same default is also
            // what remains if decoding throws.
            returnValue = storage.decodeBool(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public int getInt(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return 0;
        }
        int returnValue = 0;
        try {
            returnValue = storage.decodeInt(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        int returnValue = defaultValue;
        try {
            returnValue = storage.decodeInt(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public long getLong(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return 0L;
        }
        long returnValue = 0L;
        try {
            returnValue = storage.decodeLong(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public long getLong(@NonNull String key, long defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        long returnValue = defaultValue;
        try {
            returnValue = storage.decodeLong(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public float getFloat(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return 0F;
        }
        float returnValue = 0F;
        try {
            returnValue = storage.decodeFloat(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public float getFloat(@NonNull String key, float defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        float returnValue = defaultValue;
        try {
            returnValue = storage.decodeFloat(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public double getDouble(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return 0D;
        }
        double returnValue = 0D;
        try {
            returnValue = storage.decodeDouble(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public double getDouble(@NonNull String key, double defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        double returnValue = defaultValue;
        try {
            returnValue = storage.decodeDouble(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public String getString(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            // A null key yields an empty string, while a missing key yields whatever decodeString
            // returns, so the two cases can give different results.
            return "";
        }
        String returnValue = null;
        try {
            returnValue = storage.decodeString(key);
            // The decoded value is logged only when it is non-empty and shorter than 100
            // characters. A 40-character token is logged; a 500-character JSON payload is not.
            if (!InputHelper.isEmpty(returnValue) && returnValue.length() < 100)
                log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public String getString(@NonNull String key, String defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        String returnValue = defaultValue;
        try {
            // The default is used by MMKV for an absent key and by the preset above if decoding
            // throws.
            returnValue = storage.decodeString(key, defaultValue);
            if (!InputHelper.isEmpty(returnValue) && returnValue.length() < 100)
                log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public Set<String> getStringSet(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return Collections.emptySet();
        }
        // The empty set survives only if decodeStringSet throws; otherwise its return value
        // replaces it as is.
        Set<String> returnValue = Collections.emptySet();
        try {
            returnValue = storage.decodeStringSet(key);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, Set<String> defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        Set<String> returnValue = defaultValue;
        try {
            returnValue = storage.decodeStringSet(key, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> cls) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return null;
        }
        T returnValue = null;
        try {
            // The Class argument is passed to MMKV, which uses it to recreate the stored
            // Parcelable.
            returnValue = storage.decodeParcelable(key, cls);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> cls, @Nullable T defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        T returnValue = defaultValue;
        try {
            // A missing key returns defaultValue through MMKV's own fallback, and a thrown
            // exception keeps the preset defaultValue.
            returnValue = storage.decodeParcelable(key, cls, defaultValue);
            log("MMKV.get -> Decrypted to : " + returnValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public <E extends Parcelable> List<E> getList(@NonNull String key, Class<E> cls) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return Collections.emptyList();
        }
        List<E> returnValue = Collections.emptyList();
        try {
            // Reads the JSON string written by the Parcelable list put. If decoding or parsing
            // throws, the preset empty list is returned.
            String decryptedValue = storage.decodeString(key);
            returnValue = JsonHelper.fromJson(decryptedValue, new TypeToken<List<E>>() {
            });
            log("MMKV.get -> Decrypted to : " + decryptedValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public <E extends Parcelable> List<E> getList(@NonNull String key, Class<E> cls, @Nullable List<E> defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        List<E> returnValue = defaultValue;
        try {
            // The default is serialized and handed to decodeString as its fallback. For a missing
            // key the default's JSON is parsed again, so the caller gets a freshly parsed list
            // rather than the defaultValue instance itself.
            String decryptedValue = storage.decodeString(key, JsonHelper.toJson(defaultValue));
            returnValue = JsonHelper.fromJson(decryptedValue, new TypeToken<List<E>>() {
            });
            log("MMKV.get -> Decrypted to : " + decryptedValue);
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @NonNull
    public JsonObject getJsonObject(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return new JsonObject();
        }
        JsonObject returnValue = new JsonObject();
        try {
            String decryptedValue = storage.decodeString(key);
            log("MMKV.get -> Decrypted to : " + decryptedValue);
            // Gson's getAsJsonObject throws when the stored JSON is not an object, for example an
            // array. That exception is caught, and the new empty JsonObject is returned.
            returnValue = JsonHelper.parse(decryptedValue).getAsJsonObject();
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public JsonObject getJsonObject(@NonNull String key, @Nullable JsonObject defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        // Preset to a new empty object, not to defaultValue. After a caught exception the caller
        // gets an empty object; defaultValue reaches the caller only for a null key, or through
        // the decodeString fallback for a missing key.
        JsonObject returnValue = new JsonObject();
        try {
            String decryptedValue = storage.decodeString(key, JsonHelper.toJson(defaultValue));
            log("MMKV.get -> Decrypted to : " + decryptedValue);
            returnValue = JsonHelper.parse(decryptedValue).getAsJsonObject();
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @NonNull
    public JsonArray getJsonArray(@NonNull String key) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return new JsonArray();
        }
        JsonArray returnValue = new JsonArray();
        try {
            String decryptedValue = storage.decodeString(key);
            log("MMKV.get -> Decrypted to : " + decryptedValue);
            returnValue = JsonHelper.parse(decryptedValue).getAsJsonArray();
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    @Nullable
    public JsonArray getJsonArray(@NonNull String key, @Nullable JsonArray defaultValue) {
        log("MMKV.get -> key: " + key);
        if (key == null) {
            log("MMKV.get -> null key, returning null value ");
            return defaultValue;
        }
        // Same arrangement as the JsonObject variant: a caught exception yields an empty array,
        // and defaultValue is used only for a null key or as the JSON fallback for a missing key.
        JsonArray returnValue = new JsonArray();
        try {
            String decryptedValue = storage.decodeString(key, JsonHelper.toJson(defaultValue));
            log("MMKV.get -> Decrypted to : " + decryptedValue);
            returnValue = JsonHelper.parse(decryptedValue).getAsJsonArray();
        } catch (Exception e) {
            log("MMKV.get -> Decrypt failed: " + e.getMessage());
        }

        return returnValue;
    }

    @Override
    public long count() {
        // Counts the keys held in this instance ID only.
        return storage.count();
    }

    @Override
    public void delete(@NonNull String key) {
        // Also called by the put overloads to clear a key before encoding a null or empty value.
        // Unlike the puts, this method does not run MMKVHelper.checkNull on the key.
        storage.removeValueForKey(key);
    }

    @Override
    public void delete(@NonNull String[] arrKeys) {
        storage.removeValuesForKeys(arrKeys);
    }

    @Override
    public void clearAll() {
        // Removes every key in this instance, including entries written by any overload above.
        storage.clearAll();
    }

    @Override
    public boolean contains(@NonNull String key) {
        return storage.containsKey(key);
    }

    /**
     * 超长日志截断到 1500 个字符后再输出
     */
    private void log(@NonNull String msg) {
        // Worked example: substring(0, 1499) keeps 1499 characters, so a 1600-character message is
        // printed as 1499 characters plus the truncation marker, while a message of exactly 1500
        // characters is printed whole.
        int infinity = 1500;
        if (msg.length() > infinity) {
            msg = msg.substring(0, infinity - 1) + "...【log长度超过" + infinity + "，截断显示】";
        }
        // Output goes to Timber at debug level, so it appears only where a Timber tree is planted.
        Timber.d(msg);
    }
}
