/*
 * Decrypts identity-card data with a Tink keyset read from a stream in cleartext JSON, and
 * verifies signatures with the public half of such a keyset. decrypt base64-decodes the ciphertext
 * and decrypts it with the AEAD primitive, then checks the result step by step: it must be JSON,
 * have a chip photo, have identity tokens that match the caller's header and the MD5 of the
 * caller's flag, have an eight-character birthday, and have a validity period of length 17 or 11.
 * The first failed check throws a RuntimeException, and the keyset stream is consumed by each
 * call.
 */
package com.obmemex.hardware

import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.JsonKeysetReader
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.PublicKeyVerify
import com.google.gson.JsonObject
import com.obmemex.model.IdentityCard
import com.obmemex.shared.AppCompat
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.isJson
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

object Constants {
    const val TINK_FILE_PATH = "mmkv"
    /**
     * Computed on every access as the absolute path of the app-private file named by
     * TINK_FILE_PATH.
     */
    val chipPhotoPath: String
        get() = AppCompat.get().getFileStreamPath(TINK_FILE_PATH).absolutePath
    const val HS_IDENTITY = "dzg-kts://hs-tink-1:1582169464724:key/75d982749cf6ffa8415e1b5cfdca1c7b"
    const val SDXT_IDENTITY = "dzg-kts://sdxt-tink-1:1582168664861:key/e1169ddb9fee260f0cd56f2980408901"
    const val HHD_IDENTITY = "dzg-kts://hhd-tink-1:1582168187284:key/bec70fa9d78f7e4d01547711bfe332e4"
    const val SS_IDENTITY = "dzg-kts://ss-tink-1:1582168258082:key/b50d2e604a7f58e9229c260684c082cf"
    const val SR_IDENTITY = "dzg-kts://sr-tink-1:1582168080124:key/2db8ccbf40c7402cf909e382fd714b3d"
    const val SDXT_JK_IDENTITY = "dzg-kts://sdxt-jk-tink-1:1611801485020:key/343cf12a1b907d395a6fe83e56da1e04"

    /**
     * Passed as decrypt's iv, whose bytes serve as AEAD associated data, so a mismatch makes
     * decryption fail.
     */
    const val HS_IV = "ilZbRoua64"
    const val SDXT_IV = "cORcyRmg57"
    const val HHD_IV = "FmjD6fhVzm"
    const val SS_IV = "RzBfiMxv1N"
    const val SR_IV = "fVAZ4tLc3t"
    const val SDXT_JK_IV = "Y3ILPHMcu3"

    /**
     * Passed as decrypt's flag; the MD5 hex of it must equal the third identity token, ignoring
     * case.
     */
    const val SDXT_FLAG = "SDXT_tink_cORcyRmg57"
    const val SDXT_JK_FLAG = "SDXT_JK_tink_Y3ILPHMcu3"
    const val HS_FLAG = "HS_tink_ilZbRoua64"
    const val HHD_FLAG = "HHD_tink_FmjD6fhVzm"
    const val SS_FLAG = "SS_tink_RzBfiMxv1N"
    const val SR_FLAG = "SR_tink_fVAZ4tLc3t"

    /**
     * Passed as decrypt's header; the second identity token must start with it.
     */
    const val HS_HEADER = "hs-tink"
    const val SDXT_HEADER = "sdxt-tink"
    const val SDXT_JK_HEADER = "sdxt-jk-tink"
    const val HHD_HEADER = "hhd-tink"
    const val SS_HEADER = "ss-tink"
    const val SR_HEADER = "sr-tink"

    private fun aead(input: InputStream): Aead =
        loaderKeyset(input).getPrimitive(Aead::class.java)

    /**
     * Derives the public keyset from the loaded one, so the stream must hold a private signing
     * keyset.
     */
    private fun verifyBase(input: InputStream): PublicKeyVerify {
        val keysetHandle = loaderKeyset(input)
        return keysetHandle.publicKeysetHandle.getPrimitive(PublicKeyVerify::class.java)
    }

    private fun loaderKeyset(input: InputStream): KeysetHandle {
        return CleartextKeysetHandle.read(JsonKeysetReader.withInputStream(input))
    }

    /**
     * Returns false for a null stream, an empty sign or aeda, or a caught Tink or I/O failure.
     * Otherwise the decoded sign is the signature and the decoded aeda is the signed data.
     */
    fun verify(input: InputStream?, sign: String, aeda: String): Boolean {
        try {
            if (input != null && sign.isNotEmpty() && aeda.isNotEmpty()) {
                // Tink reports a bad signature by throwing, so reaching the next line means it
                // matched.
                verifyBase(input).verify(Base64.decode(sign, Base64.DEFAULT), Base64.decode(aeda, Base64.DEFAULT))
                return true
            }
        } catch (e: GeneralSecurityException) {
            Timber.e(e)
        } catch (e: IOException) {
            Timber.e(e)
        }
        return false
    }

    @Throws(RuntimeException::class)
    fun decrypt(input: InputStream, aeda: String, iv: String, flag: String, header: String): IdentityCard {
        try {
            Timber.d("aeda= %s", aeda)
            val decode = aead(input).decrypt(Base64.decode(aeda, Base64.DEFAULT), iv.toByteArray()).toString(Charsets.UTF_8)
            // These RuntimeExceptions are not caught below, because only GeneralSecurityException
            // and IOException are.
            if (!decode.isJson()) throw RuntimeException("证件数据解析异常！")
            val identityCard = JsonHelper.parseObject(decode)
            val chipPhoto = identityCard.getString("chip_photo")
            if (chipPhoto.isEmpty()) throw RuntimeException("证件芯片照数据获取失败！")
            //校验
            var identity = identityCard.getString("identity")
            if (identity.isEmpty()) throw RuntimeException("证件数据验证失败！")
            // Normalises separators: "x/y//z" becomes "x&y&&z" and then "x&y&z", which splits into
            // x, y and z.
            identity = identity.replace("/".toRegex(), "&").replace("&&".toRegex(), "&")
            Timber.d("identity: %s", identity)
            val tokens = identity.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (tokens.size < 3 || !tokens[2].equals(md5(flag),ignoreCase = true) || !tokens[1].startsWith(header))
                throw RuntimeException("证件数据验证失败！")
            //验证 生日、有效期
            val birthday = identityCard.getString("birthday")
            val validityPeriod = identityCard.getString("validity_period")
            if (birthday.isEmpty() || birthday.length != 8) throw RuntimeException("证件[生日]数据格式错误！")
            // Length 17 is accepted as it is. Length 11 is accepted only when matchesGarbled finds
            // no stray character, and any other length, including empty, throws.
            return when (validityPeriod.length) {
                17 -> {
                    toIdentityCard(identityCard)
                }
                11 -> {
                    return if (matchesGarbled(validityPeriod)) throw RuntimeException("证件[有效期]数据异常或包含无法识别字符！ $validityPeriod")
                    else {
                        toIdentityCard(identityCard)
                    }
                }
                else -> throw RuntimeException("证件[有效期]数据格式错误！ $validityPeriod")
            }
        } catch (e: GeneralSecurityException) {
            Timber.e(e)
            throw RuntimeException("证件读取失败！${e.message}")
        } catch (e: IOException) {
            Timber.e(e)
            throw RuntimeException("证件读取失败！${e.message}")
        }
    }

    /**
     * Copies nine JSON fields, mapping identification_number to identityNumber and national to
     * ethnic. Trimming with it <= ' ' also strips control characters at both ends.
     */
    private fun toIdentityCard(identityCard: JsonObject): IdentityCard {
        return IdentityCard().apply {
            name = identityCard.getString("name").trim { it <= ' ' }
            address = identityCard.getString("address").trim { it <= ' ' }
            birthday = identityCard.getString("birthday").trim { it <= ' ' }
            chipPhoto = identityCard.getString("chip_photo").trim { it <= ' ' }
            gender = identityCard.getString("gender").trim { it <= ' ' }
            identityNumber = identityCard.getString("identification_number").trim { it <= ' ' }
            issued = identityCard.getString("issued").trim { it <= ' ' }
            ethnic = identityCard.getString("national").trim { it <= ' ' }
            validityPeriod = identityCard.getString("validity_period").trim { it <= ' ' }
        }
    }

    /**
     * Yields the 32-character lowercase hex MD5 of the string's UTF-8 bytes.
     */
    private fun md5(string: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(string.toByteArray(StandardCharsets.UTF_8))
            val sb = StringBuilder()
            for (b in digest) {
                // 0x100 keeps a leading zero so each byte yields two hex digits
                val i: Int = b.toInt() and 0xff or 0x100
                val hexString = Integer.toHexString(i)
                sb.append(hexString.substring(1, 3))
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
        }

        return ""
    }

    /**
     * True when, after whitespace and punctuation are removed, some character is neither a letter
     * or digit nor in U+4E00..U+9FA5. Empty input or an exception gives false.
     */
    fun matchesGarbled(string: String): Boolean {
        if ("" == string) return false
        try {
            //1. 替换 制表，空格，换行符等字符串
            //2. 替换 标点符号
            //3. 直接使用 正则表达式验证
            val input = Pattern.compile("\\s*|\t*|\r*|\n*").matcher(string).replaceAll("")
            // \p{P} removes punctuation such as '-' but not symbols such as '+', so "A1-B" yields
            // false and "A1+" yields true.
            val replace = input.replace("\\p{P}".toRegex(), "").trim { it <= ' ' }
            replace.forEach { char ->
                if (!char.isLetterOrDigit() && !char.toString().matches("[\u4e00-\u9fa5]+".toRegex()))
                    // This return leaves matchesGarbled itself, since forEach is inline.
                    return true
            }
            return false
        } catch (e: Exception) {
        }
        return false
    }
}
