/*
 * Turns Base64 RSA ciphertext back into a UTF-8 string. Each public function parses its key string
 * into an RSA key through Generate.kt, then passes it to decipher, which decrypts the decoded
 * bytes block by block and joins the results.
 */
package com.obmemex.security

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher

/**
 * Errors from parsing the key here happen outside decipher's try block, so they reach the caller
 * unwrapped.
 */
fun decipherRSAPublicKey(plaintext: String?, alias: String): String? {
    return generateRSAPublicKey(alias)?.let {
        decipher(plaintext, it)
    }
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun decipherRSAPrivateKey(plaintext: String, alias: String): String? {
    return generateRSAPrivateKey(alias)?.let {
        decipher(plaintext, it)
    }
}

private fun decipher(encryptText: String? = "", key: Key): String {
    return try {
        ByteArrayOutputStream().use { outputStream ->
            val inputBytes = Base64.decode(encryptText, Base64.DEFAULT)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val inputLength = inputBytes.size
            var offSet = 0
            var cache: ByteArray
            var i = 0
            // 分段解密, 每段最多 128 字节
            while (inputLength - offSet > 0) {
                // Each block is one whole 128-byte RSA ciphertext, which matches a 1024-bit key.
                // With 384 input bytes the loop runs three times, at offsets 0, 128 and 256.
                cache = if (inputLength - offSet > 128) {
                    cipher.doFinal(inputBytes, offSet, 128)
                } else {
                    cipher.doFinal(inputBytes, offSet, inputLength - offSet)
                }
                outputStream.write(cache, 0, cache.size)
                i++
                offSet = i * 128
            }
            val decryptedText = outputStream.toString("UTF-8")
            outputStream.close()
            decryptedText
        }
    } catch (e: Exception) {
        // Any failure in Base64 decoding, cipher setup or decryption becomes a RuntimeException
        // with a fixed message.
        throw RuntimeException("数据验证失败！")
    }
}
