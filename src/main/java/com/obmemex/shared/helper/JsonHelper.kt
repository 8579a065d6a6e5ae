/*
 * Converts between JSON text, Gson trees and typed objects through one shared Gson instance and
 * Gson's JsonParser, and uses org.json's JSONTokener for the isJson check. The string overloads of
 * toClass return null for empty text or text failing the isJson extension. The element overloads
 * return null for elements the isNull extension flags. parseObject and parseArray fall back to
 * empty containers when the parsed value has a different shape.
 */
package com.obmemex.shared.helper

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.obmemex.shared.helper.ext.hasKey
import com.obmemex.shared.helper.ext.isJson
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.toJsonString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object JsonHelper {

    /**
     * A single Gson instance is shared by every method; Gson instances are thread-safe.
     */
    private val gson = Gson()

    /**
     * 通过 jsonString 和 类，返回相就与之类
     * @param jsonString
     * @param clazz  返回的类实例
     */
    @JvmStatic
    fun <T> toList(
        jsonString: String? = "",
        clazz: Class<T>
    ): List<T> {
        // Null or empty text gives an empty list. Otherwise the root must be an array, since
        // asJsonArray throws for any other type. Each element is mapped to clazz, so "[{..},{..}]"
        // with a User class yields two Users.
        if (!jsonString.isNullOrEmpty()) {
            val jsonArray = gson.fromJson(jsonString, JsonElement::class.java).asJsonArray
            val list = ArrayList<T>()
            jsonArray.forEach { jsonEle ->
                list.add(gson.fromJson(jsonEle, clazz))
            }
            return list
        }
        return emptyList()
    }

    /**
     * 通过 jsonElement 和 类，返回相就与之类
     * @param element
     * @param classOfT  返回的类实例
     */
    fun <T> toClass(
        element: JsonElement,
        classOfT: Class<T>
    ): T? {
        // Null elements stop here before reaching Gson.
        if (element.isNull()) return null
        return gson.fromJson(element, classOfT)
    }

    /**
     * 通过 jsonString  和 类，返回相就与之类
     * @param jsonString
     * @param classOfT  返回的类实例
     */
    fun <T> toClass(jsonString: String?, classOfT: Class<T>): T? {
        if (jsonString.isNullOrEmpty()) return null
        // Text rejected by isJson yields null rather than a Gson exception.
        return if (jsonString.isJson()) gson.fromJson(jsonString, classOfT) else null
    }

    /**
     * 通过 jsonElement 和 类，返回相就与之类
     * @param element
     * @param typeOfT  返回的类实例
     */
    fun <T> toClass(
        element: JsonElement,
        typeOfT: TypeToken<T>
    ): T? {
        if (element.isNull()) return null
        return gson.fromJson(element, typeOfT)
    }

    /**
     * 通过 jsonString 和 类，返回相就与之类
     * @param jsonString
     * @param typeOfT  返回的类实例
     */
    fun <T> toClass(jsonString: String, typeOfT: TypeToken<T>): T? {
        // Unlike the Class overload, this one takes a non-null string.
        if (jsonString.isEmpty()) return null
        return if (jsonString.isJson()) gson.fromJson(jsonString, typeOfT) else null
    }

    @JvmStatic
    fun toString(obj: Any? = null): String = obj.toJsonString()

    @JvmStatic
    fun parseObject(jsonString: String): JsonObject {
        // Malformed text throws JsonSyntaxException; valid non-object JSON such as "[1]" yields a
        // new empty JsonObject.
        val jsonElement = JsonParser.parseString(jsonString)
        return if (jsonElement is JsonObject) jsonElement.asJsonObject else JsonObject()
    }

    @JvmStatic
    fun parseArray(jsonString: String? = ""): JsonArray {
        val jsonElement = JsonParser.parseString(jsonString)
        // Likewise, "{}" yields a new empty JsonArray.
        return if (jsonElement is JsonArray) jsonElement.asJsonArray else JsonArray()
    }

    @JvmStatic
    fun isNull(json: JsonElement?): Boolean = json != null && json.isNull()

    @JvmStatic
    @Throws(JSONException::class)
    fun isJson(string: String? = ""): Boolean {
        val jsonTokener = JSONTokener(string)
        // nextValue reads a single value, so "123" or "\"a\"" give false, and malformed text
        // throws JSONException.
        val jsonObject = jsonTokener.nextValue()
        return jsonObject is JSONObject || jsonObject is JSONArray
    }

    @JvmStatic
    fun has(json: JsonObject, memberName: String? = ""): Boolean = json.hasKey(memberName)

}
