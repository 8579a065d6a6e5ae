/*
 * Produces Base64 RSA ciphertext with no line wraps, the counterpart of Decipher.kt. The public
 * functions parse the key string through Generate.kt. Then encipher encrypts the UTF-8 bytes in
 * chunks and joins the output blocks.
 */
package com.obmemex.security

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher

fun encipherRSAPublicKey(plaintext: String, alias: String) =
    Base64.encodeToString(generateRSAPublicKey(alias)?.let {
        encipher(plaintext, it)
    }, Base64.NO_WRAP)

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun encipherWithPrivateKey(plaintext: String, alias: String): String {
    val key = generateRSAPrivateKey(alias)
    return Base64.encodeToString(key?.let {
        encipher(plaintext, it)
    }, Base64.NO_WRAP)
}

private fun encipher(plaintext: String, key: Key): ByteArray {
    return try {
        val content = plaintext.toByteArray(StandardCharsets.UTF_8)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val inputLength = content.size
        val outputStream = ByteArrayOutputStream()
        var offSet = 0
        var cache: ByteArray
        var i = 0
        // 分段加密, 每段最多 117 字节
        while (inputLength - offSet > 0) {
            // 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding needs, so each chunk fits one
            // 1024-bit block. For example, 300 input bytes make chunks of 117, 117 and 66, which
            // give 384 output bytes.
            cache = if (inputLength - offSet > 117) {
                cipher.doFinal(content, offSet, 117)
            } else {
                cipher.doFinal(content, offSet, inputLength - offSet)
            }
            outputStream.write(cache, 0, cache.size)
            i++
            offSet = i * 117
        }
        val encryptedData = outputStream.toByteArray()
        outputStream.close()
        encryptedData
    } catch (e: Exception) {
        // Any failure while encrypting is rethrown as a RuntimeException with a fixed message.
        throw RuntimeException("数据加密失败！")
    }
}
