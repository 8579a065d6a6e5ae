/*
 * Builds RSA key objects from Base64 text. The public key is read as X.509 and the private key as
 * PKCS#8, and both go through the same RSA KeyFactory steps.
 */
package com.obmemex.security

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

fun generateRSAPublicKey(alias: String): RSAPublicKey? {
    // Base64.DEFAULT decoding accepts line breaks in the key text, and malformed input throws
    // IllegalArgumentException.
    val decoded = Base64.decode(alias, Base64.DEFAULT)
    val x509KeySpec = X509EncodedKeySpec(decoded)
    val factory: KeyFactory = KeyFactory.getInstance("RSA")
    // The non-null cast means this function returns a key or throws; it never returns null,
    // despite the nullable type.
    return factory.generatePublic(x509KeySpec) as RSAPublicKey
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun generateRSAPrivateKey(alias: String): RSAPrivateKey? {
    val decoded = Base64.decode(alias, Base64.DEFAULT)
    val encodedKeySpec = PKCS8EncodedKeySpec(decoded)
    val factory: KeyFactory = KeyFactory.getInstance("RSA")
    return factory.generatePrivate(encodedKeySpec) as RSAPrivateKey
}
