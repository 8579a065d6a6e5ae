/*
 * Encrypts one request body with a new random AES key made on each call. That key is wrapped with
 * the RSA public key, and both are written as Encryption JSON with key and enc fields.
 */
@file:JvmName("EncryptionInterceptorKt")

package com.lorritia.core.provider.rest.interceptors

import com.lorritia.core.helper.AESHelper
import com.obmemex.security.shared.CryptoHelper
import com.obmemex.security.shared.Keys
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.toJsonString

fun encryptBody(body: String): String {
    val generateRandom = RestConstants.generateRandom(16)
    val encode = Encryption(
        CryptoHelper.encryption(generateRandom, Keys.rsaPub()!!),
        AESHelper.encrypt(body, generateRandom)
    )
    return encode.toJsonString()
}
