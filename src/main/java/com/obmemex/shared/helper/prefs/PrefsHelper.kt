/*
 * Process-wide key-value store over SharedPreferences that prefers an encrypted file and falls
 * back to a plain private one. One of the init overloads must run before set, get or remove,
 * because they all use the lateinit sPrefsLoader. Writes go through a helper that applies each
 * edit asynchronously.
 */
package com.obmemex.shared.helper.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import timber.log.Timber

object PrefsHelper {
    lateinit var sPrefsLoader: SharedPreferences


    fun init(ctx: Context, fileName: String = "prefs_app") {

        sPrefsLoader = create(ctx, fileName)

        Timber.e("sPrefsLoader$sPrefsLoader \nfileName=$fileName")
    }

    /**
     * Adopts a caller-supplied instance; fileName here is only logged.
     */
    fun init(fileName: String = "prefs_app", prefsLoader: SharedPreferences) {
        sPrefsLoader = prefsLoader
        Timber.e("sPrefsLoader2$sPrefsLoader \nfileName=$fileName")
    }


    fun create(ctx: Context, fileName: String = "prefs_app"): SharedPreferences {
        return try {
            val masterKey = MasterKey.Builder(ctx)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                ctx,
                fileName,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // Any exception from building the master key or the encrypted file lands here and
            // returns unencrypted preferences under the same name.
            ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }
    }

    private fun SharedPreferences.edit(
        operation: (SharedPreferences.Editor) -> Unit
    ) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    fun set(key: String, value: Any?) {
        when (value) {
            is String? -> sPrefsLoader.edit { it.putString(key, value) }
            is Int -> sPrefsLoader.edit { it.putInt(key, value) }
            is Boolean -> sPrefsLoader.edit { it.putBoolean(key, value) }
            is Float -> sPrefsLoader.edit { it.putFloat(key, value) }
            is Long -> sPrefsLoader.edit { it.putLong(key, value) }
            else -> TODO("Not yet implemented")
        }
    }

    inline fun <reified T> get(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            // Without a defaultValue, a missing key yields "", -1, false, -1f or -1L for the
            // matching type. The reified T, not the stored value, picks the getter, so reading a
            // key stored as another type throws ClassCastException.
            String::class -> sPrefsLoader.getString(key, defaultValue as? String ?: "") as T
            Int::class -> sPrefsLoader.getInt(key, defaultValue as? Int ?: -1) as T
            Boolean::class -> sPrefsLoader.getBoolean(
                key,
                defaultValue as? Boolean ?: false
            ) as T
            Float::class -> sPrefsLoader.getFloat(key, defaultValue as? Float ?: -1f) as T
            Long::class -> sPrefsLoader.getLong(key, defaultValue as? Long ?: -1L) as T
            else -> TODO("Not yet implemented")
        }
    }

    @JvmStatic
    fun remove(key: String) {
        sPrefsLoader.edit { it.remove(key) }
    }
}
