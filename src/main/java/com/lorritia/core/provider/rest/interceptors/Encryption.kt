/*
 * Holds the RSA-wrapped AES key and the AES ciphertext sent as a request.
 */
package com.lorritia.core.provider.rest.interceptors

data class Encryption(
    val key: String? = "",
    val enc: String? = ""
)
