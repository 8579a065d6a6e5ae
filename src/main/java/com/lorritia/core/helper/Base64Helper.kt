/*
 * Converts between Base64 text and bitmaps, files or raw bytes. Encoding uses NO_WRAP, so the text
 * has no line breaks. A file path that is empty, missing or unreadable yields an empty string
 * instead of an error. save strips a data:image header before decoding and reports any failure as
 * false.
 */
package com.lorritia.core.helper

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.apache.commons.io.FileUtils
import timber.log.Timber

object Base64Helper {
    @JvmStatic
    fun encode(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Re-encodes as JPEG at quality 95, so transparency and exact pixel values are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return encode(byteArray)
    }

    @JvmStatic
    fun encode(absPath: String? = ""): String {
        return if (!absPath.isNullOrEmpty()) base64Encode(File(absPath)) else ""
    }

    /**
     * Checks only the data:image prefix, not the payload; null gives false.
     */
    fun isBase64(text: String? = ""): Boolean {
        return text?.startsWith("data:image") ?: false
    }

    private fun base64Encode(input: File?): String {
        var result = ""
        if (input != null && input.exists()) {
            try {
                val byte = FileUtils.readFileToByteArray(input)
                result = encode(byte)
            } catch (_: IOException) {
            }
        }
        return result
    }

    fun encode(input: ByteArray): String = Base64.encodeToString(input, Base64.NO_WRAP)

    @JvmStatic
    fun decode(input: String): ByteArray {
        Timber.e("decode:${input.length}")
        // DEFAULT also accepts line breaks in the input; malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(input, Base64.DEFAULT)
    }

    @JvmStatic
    fun decodeToString(input: String): String {
        Timber.e("decode:${input.length}")
        return decode(input).toString(StandardCharsets.UTF_8)
    }

    @JvmStatic
    fun base64Encode(bitmap: Bitmap): String = encode(bitmap)

    @JvmStatic
    fun base64EncodeFile(absPath: String?): String = encode(absPath)

    /** Writes the decoded Base64 text to the file at path; false when it cannot be written. */
    @JvmStatic
    fun save(path: String, base64: String): Boolean = try {
        // Drops a data URI header, so data:image/png;base64,QUJD decodes QUJD. A comma without
        // that prefix is left in place.
        val data = if (base64.contains(",") && isBase64(base64)) base64.substringAfter(",") else base64
        FileUtils.writeByteArrayToFile(File(path), decode(data))
        true
    } catch (e: Exception) {
        Timber.e(e, "save base64 to %s", path)
        false
    }
}
