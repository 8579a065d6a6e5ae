/*
 * Encrypts JSON bodies of outgoing POST requests before they are sent. It reads the body into a
 * buffer and replaces it with the output of encryptBody. Every other request is passed to
 * chain.proceed unchanged.
 */
package com.lorritia.core.provider.rest.interceptors

import com.obmemex.shared.helper.RestConstants
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class EncryptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val path = request.url.encodedPath
        // Only POST requests whose path passes RestConstants.verifyBase are encrypted.
        if (request.method.equals("POST", true)
            && RestConstants.verifyBase(path)) {
            val body = request.body
            body?.let {
                val mediaType = body.contentType()
                // A missing content type turns into the string null, which fails this check, so
                // such bodies are sent as they are.
                if (mediaType.toString().startsWith("application/json", true)) {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    val data = buffer.clone().readUtf8()
                    buffer.clear()
                    buffer.close()
                    // The encrypted body keeps the original media type.
                    request = request.newBuilder()
                        .post(encryptBody(data).toRequestBody(mediaType))
                        .build()
                }
            }
        }
        return chain.proceed(request)
    }
}
