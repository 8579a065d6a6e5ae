package com.lorritia.core.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Null-safe reading of Gson trees and conversion between JSON text, trees and objects. One Gson
 * instance serves every call (Gson is thread-safe).
 */
@SuppressWarnings("unused")
public class JsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object src) {
        if (src == null) return "";
        if (src instanceof JsonElement) return GSON.toJson((JsonElement) src);
        return GSON.toJson(src);
    }

    public static JsonElement toJsonTree(Object src) {
        if (src == null) return JsonNull.INSTANCE;
        return GSON.toJsonTree(src);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Timber.w(e, "fromJson %s", clazz.getSimpleName());
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        if (isJsonNull(json)) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Timber.w(e, "fromJson %s", clazz.getSimpleName());
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(JsonElement json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.w(e, "fromJson %s", type);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        if (isJsonNull(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.w(e, "fromJson %s", type);
            return null;
        }
    }

    /** Each element of a JSON array converted to clazz; anything that is not an array gives an empty list. */
    public static <T> List<T> fromJsonClass(JsonElement array, Class<T> clazz) {
        if (!isJsonArray(array)) return Collections.emptyList();
        List<T> list = new ArrayList<>();
        for (JsonElement element : array.getAsJsonArray()) {
            list.add(fromJson(element, clazz));
        }
        return list;
    }

    public static <T> List<T> fromJsonClass(String json, Class<T> clazz) {
        if (!isJsonArray(json)) return Collections.emptyList();
        return fromJsonClass(parse(json), clazz);
    }

    /** Parses JSON text; null, empty or malformed text gives JsonNull. */
    public static JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(json);
        } catch (Exception e) {
            Timber.w("parse: not json: %s", json);
            return JsonNull.INSTANCE;
        }
    }

    public static JsonArray parseArray(String json) {
        JsonElement element = parse(json);
        return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The element as an object, or an empty object when it is none. */
    public static JsonObject getAsJsonObject(JsonElement element) {
        return isJsonObject(element) ? element.getAsJsonObject() : new JsonObject();
    }

    public static boolean isJson(String json) {
        JsonElement element = parse(json);
        return element.isJsonObject() || element.isJsonArray();
    }

    public static boolean isJsonNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    public static boolean isJsonArray(JsonElement element) {
        return element != null && element.isJsonArray();
    }

    public static boolean isJsonArray(String json) {
        return parse(json).isJsonArray();
    }

    public static boolean isJsonObject(JsonElement element) {
        return element != null && element.isJsonObject();
    }

    public static boolean isJsonObject(String json) {
        return parse(json).isJsonObject();
    }

    public static boolean has(JsonElement json, String key) {
        return isJsonObject(json) && key != null && json.getAsJsonObject().has(key);
    }

    /** The member under key, or JsonNull when json is no object or has no such member. */
    public static JsonElement getJsonElement(JsonElement json, String key) {
        if (!has(json, key)) return JsonNull.INSTANCE;
        JsonElement element = json.getAsJsonObject().get(key);
        return element == null ? JsonNull.INSTANCE : element;
    }

    /** The object under key; a missing or non-object member gives an empty object. */
    public static JsonObject getJsonObject(JsonElement json, String key) {
        JsonElement element = getJsonElement(json, key);
        if (element.isJsonObject()) return element.getAsJsonObject();
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            // Some services send nested objects as JSON text.
            JsonElement parsed = parse(element.getAsString());
            if (parsed.isJsonObject()) return parsed.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The array under key; a missing or non-array member gives an empty array. */
    public static JsonArray getJsonArray(JsonElement json, String key) {
        JsonElement element = getJsonElement(json, key);
        if (element.isJsonArray()) return element.getAsJsonArray();
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            JsonElement parsed = parse(element.getAsString());
            if (parsed.isJsonArray()) return parsed.getAsJsonArray();
        }
        return new JsonArray();
    }

    public static String getString(JsonElement json, String key) {
        return getString(json, key, "");
    }

    /** Text of the member under key: primitives as their value, objects/arrays as JSON; else defValue. */
    public static String getString(JsonElement json, String key, String defValue) {
        JsonElement element = getJsonElement(json, key);
        if (element.isJsonNull()) return defValue;
        if (element.isJsonPrimitive()) return element.getAsString();
        return element.toString();
    }

    public static int getInt(JsonElement json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JsonElement json, String key, int defValue) {
        JsonElement element = getJsonElement(json, key);
        if (!element.isJsonPrimitive()) return defValue;
        try {
            return element.getAsInt();
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(element.getAsString().trim());
            } catch (Exception e2) {
                return defValue;
            }
        }
    }

    public static boolean getBoolean(JsonElement json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JsonElement json, String key, boolean defValue) {
        JsonElement element = getJsonElement(json, key);
        if (!element.isJsonPrimitive()) return defValue;
        if (element.getAsJsonPrimitive().isBoolean()) return element.getAsBoolean();
        String value = element.getAsString().trim();
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) return true;
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) return false;
        return defValue;
    }
}
