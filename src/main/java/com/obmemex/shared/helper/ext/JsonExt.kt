/*
 * Wraps Gson and org.json with helpers that turn JSON strings or trees into typed objects and
 * lists, and turn any object back into a string, a tree or an OkHttp request body. Generic
 * conversions capture the full reified type through an anonymous TypeToken. The key getters read
 * members of a possibly null JsonElement and fall back to a default instead of throwing. They go
 * through hasKey, which relies on isNull, so a JsonObject whose text is two characters or fewer,
 * such as {}, has no keys.
 */
package com.obmemex.shared.helper.ext

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.Type

/**
 * json字符串转换类
 *
 */
inline fun <reified T> Gson.toClass(jsonString: String): T {
    // The anonymous subclass keeps T's type arguments, so List<User> still knows its element type;
    // malformed input makes Gson throw.
    val type = object : TypeToken<T>() {}.type
    return fromJson(jsonString, type)
}

/**
 * json转换类
 *
 */
inline fun <reified T> Gson.toClass(json: JsonElement): T {
    val type = object : TypeToken<T>() {}.type
    return fromJson(json, type)
}

/**
 * json字符串转集合
 *
 */
inline fun <reified T> Gson.toList(json: String): List<T> {
    // Text that is not an object or an array gives an empty list, not a parse error.
    if (!json.isJson()) return arrayListOf()
    val type = object : TypeToken<ArrayList<T>?>() {}.type
    return fromJson(json, type)
}


/**
 * json转集合
 *
 */
inline fun <reified T> Gson.toList(json: JsonElement): List<T> {
    // Null, JsonNull, [] and {} all give an empty list.
    if (json.isNull()) return arrayListOf()
    val type = object : TypeToken<ArrayList<T>?>() {}.type
    return fromJson(json, type)
}


inline fun <reified T> genericType(): Type {
    return object : TypeToken<T>() {

    }.type
}

inline fun <reified T> toList(json: JsonElement): List<T> {
    // The list type is built from T's raw class only, so T's own type arguments are dropped; a
    // null result, as for JsonNull, becomes an empty list.
    return Gson().fromJson<List<T>>(json, TypeToken.getParameterized(MutableList::class.java, T::class.java).type)
        ?: listOf()
}


/**
 * 是否为json类型
 *
 */
fun String?.isJson(): Boolean {
    // Only the first value is read, so anything after a complete object or array is not checked;
    // any parse exception means false.
    val value = try { JSONTokener(this).nextValue() } catch (e: Exception) { return false }
    return value is JSONObject || value is JSONArray
}

/**
 * json是否为空
 *
 */
fun JsonElement?.isNull() = null == this || this.isJsonNull || this.toString().length <= 2

/**
 * 是否包含key
 *
 * @param memberName key
 * @return boolean
 */
fun JsonElement?.hasKey(memberName: String? = "") = this is JsonObject && !isNull() && asJsonObject.has(memberName)

/**
 * int类型
 *
 */
fun JsonElement?.getInt(key: String? = "", defValue: Int = -1): Int {
    var result = defValue
    this.run {
        // A null receiver, a non-object or a missing key leaves defValue; the labelled return only
        // exits the run block.
        if (this == null || !hasKey(key)) return@run
        try {
            // A member that cannot be read as an int throws, and the empty catch keeps defValue; a
            // string "12" gives 12.
            result = asJsonObject[key].asInt
        } catch (e: Exception) {

        }
    }
    return result
}


/**
 * string类型
 *
 */
fun JsonElement?.getString(key: String, defValue: String = ""): String {
    var result = defValue
    this.run {
        if (this == null || !hasKey(key)) return@run
        val element = asJsonObject[key]
        // An explicit JSON null gives "", not defValue, so a missing key and a null value can
        // differ.
        result = if (null == element || element.isJsonNull) {
            ""
        } else {
            element.asString
        }

    }
    return result
}
/**
 * boolean类型
 *
 */
fun JsonElement?.getBoolean(key: String, defValue: Boolean = false): Boolean {
    var result = defValue
    this.run {
        if (this == null || !hasKey(key)) return@run
        val element = asJsonObject[key]
        // An explicit JSON null gives false; a string member goes through Boolean parsing, so
        // "true" gives true.
        result = if (null == element || element.isJsonNull) {
            false
        } else {
            element.asBoolean
        }

    }
    return result
}


/**
 * json类型
 *
 */
fun JsonElement?.getJsonObject(key: String): JsonObject {
    this.run {
        // Because run is inline, this return leaves getJsonObject itself.
        if (this == null || !hasKey(key)) return JsonObject()
        val element = asJsonObject[key]
        // An empty {} member also gives a fresh JsonObject.
        return if (null == element || element.isNull()) JsonObject() else element.asJsonObject
    }
}

/**
 * json数组
 *
 */
fun JsonElement?.getJsonArray(key: String): JsonArray {
    this.run {
        if (this == null || !hasKey(key)) return JsonArray()
        val element = asJsonObject[key]
        // A member that is not an array gives an empty JsonArray.
        return if (element.isNull() || !element.isJsonArray) JsonArray() else element.asJsonArray
    }
}


/**
 * 将当前json字符串转换为定义类
 *
 */
inline fun <reified T> Gson.fromJson(json: String): T {
    return fromJson(json, object : TypeToken<T>() {}.type)
}

/**
 * 将当前对象转化成json字符串
 *
 */
fun Any?.toJsonString(): String {
    // serializeNulls writes null fields as null; the runtime class is used, so a subclass's own
    // fields are written; a null receiver gives the text null.
    val gson = GsonBuilder().serializeNulls().create()
    this?.let {
        gson.toJson(it, it::class.java)?.let {
            return it
        }
    }
    return gson.toJson(JsonNull.INSTANCE)
}

/**
 * 将当前对象转化成json
 *
 */
fun Any?.toJsonElement(): JsonElement {
    val gson = GsonBuilder().serializeNulls().create()
    this?.let {
        gson.toJsonTree(it, it::class.java)?.let {
            return it
        }
    }
    return JsonNull.INSTANCE
}

/**
 * 转请求体
 *
 */
fun JsonElement.toBody(): RequestBody {
    // The body is created with no content type.
    return toString().toRequestBody()
}
