/*
 * Wraps one MMKV store as typed key-value preferences for Kotlin and Java callers. init must run
 * before any other method, because every method uses the lateinit mv, and reading it unset throws.
 * Kotlin callers use the reified set, get and put, which pick an MMKV encode or decode call by
 * value type or requested type. Java callers use the plain overloads and typed getters. Lists and
 * JsonElement values are stored as JSON strings, and lists are read back through getList.
 */
package com.obmemex.shared.helper.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import com.google.gson.JsonElement
import com.obmemex.security.shared.Keys
import com.obmemex.shared.SharedApp
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.toJsonString
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import kotlin.jvm.JvmStatic

object SpHelper {
    /**
     * The only store this object touches; it is assigned only in init, so init must run before
     * anything else.
     */
    lateinit var mv: MMKV
    fun init(ctx: Context) {
        println("MMKV-init root: ${MMKV.initialize(ctx)}")
        // The third argument is MMKV's crypt key, so this store is encrypted with the key from
        // Keys.mmkvKey().
        mv = MMKV.mmkvWithID("dzg.shared", MMKV.SINGLE_PROCESS_MODE, Keys.mmkvKey())
        // Log level is changed only for debuggable builds, where it is set to errors only.
        if (SharedApp.isDebuggable()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelError)
        }
    }

    @SuppressLint("UseKtx")
    inline operator fun <reified T : Any> set(key: String, value: T): Boolean {
        // Picks the encode call by the runtime type of value, not by T. A JsonElement is stored as
        // its JSON string, so it is read back with getString, not as a JsonElement. Other types,
        // such as Double or Set, throw UnsupportedOperationException.
        return when (value) {
            is String -> mv.encode(key, value)
            is Int -> mv.encode(key, value)
            is Boolean -> mv.encode(key, value)
            is Float -> mv.encode(key, value)
            is Long -> mv.encode(key, value)
            is ByteArray -> mv.encode(key, value)
            is Parcelable -> mv.encode(key, value)
            is JsonElement -> mv.encode(key, value.toJsonString())
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Picks the decode call by the reified T. A missing key with no default gives type-specific
     * fallbacks: get<Int>("k") returns -1, while getInt("k") returns 0. Parcelable and JsonElement
     * cannot be read here and throw.
     */
    inline operator fun <reified T : Any> get(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            String::class -> mv.decodeString(key, defaultValue as? String ?: "")
            Int::class -> mv.decodeInt(key, defaultValue as? Int ?: -1)
            Boolean::class -> mv.decodeBool(key, defaultValue as? Boolean ?: false)
            Float::class -> mv.decodeFloat(key, defaultValue as? Float ?: -1f)
            Long::class -> mv.decodeLong(key, defaultValue as? Long ?: -1)
            // Unlike the other branches, there is no fallback here, so a missing ByteArray with no
            // default returns null.
            ByteArray::class -> mv.decodeBytes(key, defaultValue as? ByteArray)
            else -> throw UnsupportedOperationException("Not yet implemented")
        } as T?
    }

    @JvmStatic
    inline fun <reified T : Any> put(key: String, value: T): Boolean {
        // Same dispatch as set; a type added to one should be added to the other to keep them in
        // step.
        return when (value) {
            is String -> mv.encode(key, value)
            is Int -> mv.encode(key, value)
            is Boolean -> mv.encode(key, value)
            is Float -> mv.encode(key, value)
            is Long -> mv.encode(key, value)
            is ByteArray -> mv.encode(key, value)
            is Parcelable -> mv.encode(key, value)
            is JsonElement -> mv.encode(key, value.toJsonString())
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    @JvmStatic
    inline fun <reified T : Parcelable> put(key: String, value: List<T>): Boolean {
        // The list is written as a JSON string, so it must be read back with getList and the
        // element class.
        return mv.encode(key, JsonHelper.toString(value))
    }

    /**
     * Plain overloads for Java callers, which cannot reach the reified put above.
     */
    @JvmStatic
    fun put(key: String, value: String?): Boolean = mv.encode(key, value)

    @JvmStatic
    fun put(key: String, value: Int): Boolean = mv.encode(key, value)

    @JvmStatic
    fun put(key: String, value: Boolean): Boolean = mv.encode(key, value)

    @JvmStatic
    fun put(key: String, value: Long): Boolean = mv.encode(key, value)

    @JvmStatic
    fun put(key: String, sets: Set<String>) {
        mv.encode(key, sets)
    }

    @JvmStatic
    fun put(key: String, obj: Parcelable?) {
        mv.encode(key, obj)
    }

    @JvmStatic
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return mv.decodeInt(key, defaultValue)
    }

    @JvmStatic
    fun getDouble(key: String): Double {
        return mv.decodeDouble(key, 0.0)
    }


    @JvmStatic
    fun getLong(key: String): Long {
        return getLong(key, 0L)
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        return mv.decodeLong(key, defaultValue)
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mv.decodeBool(key, defaultValue)
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float): Float {
        return mv.decodeFloat(key, defaultValue)
    }

    @JvmStatic
    fun getFloat(key: String): Float {
        return getFloat(key, 0f)
    }

    @JvmStatic
    fun getBytes(key: String): ByteArray? {
        return mv.decodeBytes(key)
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        // Any null from decodeString becomes "", so callers always get a non-null String.
        return mv.decodeString(key, defaultValue) ?: ""
    }

    @JvmStatic
    fun getString(key: String): String {
        return getString(key, "")
    }


    @JvmStatic
    fun getStringSet(key: String): Set<String> {
        // A missing key yields an empty set rather than null.
        return mv.decodeStringSet(key, setOf()) ?: setOf()
    }

    @JvmStatic
    fun <T> getList(key: String, clazz: Class<T>): List<T> {
        // 使用JsonHelper将字符串转换为List<T>
        return JsonHelper.toList(getString(key), clazz)
    }

    @JvmStatic
    fun removeKey(key:String){
        mv.removeValueForKey(key)
    }
    @JvmStatic
    fun removeKeys(vararg arrKeys: String){
        // The vararg arrives as an array and is handed to MMKV unchanged.
        mv.removeValuesForKeys(arrKeys)
    }
    @JvmStatic
    fun containsKey(key: String): Boolean {
        return mv.containsKey(key)
    }

    @JvmStatic
    fun clearAll() {
        // Removes every key in this store, but other MMKV ids are left as they are.
        mv.clearAll()
    }


}
