/*
 * Checks each HTTP response before the caller sees it, and turns encrypted JSON bodies back into
 * plain JSON. Status 401 throws AuthorizedException, while 403 and any other status except 200
 * throw IOException. On a 200 the whole body is buffered and read as text. If the text is JSON
 * with an enc field, it is decrypted, checked by parseResponse and put in place of the body. Other
 * JSON is only checked, and text that is not JSON passes through unchanged.
 */
package com.lorritia.core.provider.rest.interceptors

import com.lorritia.core.helper.AESHelper
import com.lorritia.core.provider.rest.AuthorizedException
import com.obmemex.security.shared.CryptoHelper
import com.obmemex.security.shared.Keys
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hasKey
import com.obmemex.shared.helper.ext.isJson
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.HttpURLConnection

class DecryptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val body = response.body
        // A response without a body skips every check and is returned as received.
        if (body != null) {
            val url = request.url.encodedPath
            val code = response.code
            if (HttpURLConnection.HTTP_UNAUTHORIZED == code) {
                // The body is closed before each throw so the connection is released.
                body.close()
                throw AuthorizedException(code, "登录到期失效或请确认工号是否已登录CRM系统！\n请求接口：$url")
            }
            if (HttpURLConnection.HTTP_FORBIDDEN == code) {
                body.close()
                throw IOException("您当前访问大掌柜过于频繁，请明天再试！\n请求接口：$url\n请求时间：${DateHelper.getNow()}")
            }
            if (HttpURLConnection.HTTP_OK != code) {
                body.close()
                throw IOException("服务器开小差了！\n异常码：$code\n请求接口：$url\n请求时间：${DateHelper.getNow()}")
            }
            val source = body.source()
            // This pulls the entire body into the source's buffer, so the clone below holds the
            // full text.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            // Reading a clone leaves the original buffer unread, so an unencrypted body can still
            // be consumed downstream.
            val text = buffer.clone().readUtf8()
            if (text.isJson()) {
                val jsonObject = JsonHelper.parseObject(text)
                if (jsonObject.hasKey("enc")) {
                    // The AES key comes from the key field, which is decrypted with the RSA public
                    // key.
                    val key = CryptoHelper.decryption(jsonObject.getString("key"), Keys.rsaPub()!!)
                        ?: ""
                    val plainText = AESHelper.decrypt(jsonObject.getString("enc"), key)!!
                    // The decrypted JSON is checked for server error codes before the response is
                    // rebuilt, so a failure throws instead of returning.
                    parseResponse(JsonHelper.parseObject(plainText), buffer, body)
                    // The new body keeps the original content type but carries the decrypted text.
                    response = response.newBuilder()
                        .body(plainText.toResponseBody(body.contentType()))
                        .build()
                } else {
                    parseResponse(jsonObject, buffer, body)
                }
            }
        }
        return response
    }
}
