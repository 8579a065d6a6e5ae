/*
 * Gives callers one object that forwards to the top-level key and cipher functions and adds no
 * logic of its own. Both encryption and decryption take the key as a Base64 public-key string.
 */
package com.obmemex.security.shared

import com.obmemex.security.decipherRSAPublicKey
import com.obmemex.security.encipherRSAPublicKey
import com.obmemex.security.generateRSAPrivateKey
import com.obmemex.security.generateRSAPublicKey
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException

object CryptoHelper {
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun generateKeyPri(alias: String): RSAPrivateKey? {
        return generateRSAPrivateKey(alias)
    }

    fun generateKeyPub(alias: String): RSAPublicKey? {
        return generateRSAPublicKey(alias)
    }

    /**
     * Returns the chunked RSA ciphertext as Base64 without line wraps.
     */
    fun encryption(plaintext: String, alias: String): String {
        return encipherRSAPublicKey(plaintext, alias)
    }

    /**
     * A failed decryption surfaces as a RuntimeException rather than as null.
     */
    fun decryption(plaintext: String?, alias: String): String? {
        return decipherRSAPublicKey(plaintext, alias)
    }
}
