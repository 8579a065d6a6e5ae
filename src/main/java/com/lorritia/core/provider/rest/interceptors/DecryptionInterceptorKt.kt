/*
 * Turns server error codes inside a response's JSON into thrown Throwables. It closes the shared
 * buffer and response body first, so nothing is left open. It knows two shapes: a top-level
 * ResultCode, or a ROOT object with RETURN_CODE. What counts as failure is decided by
 * RestConstants.restFailure. A JSON object without either key passes silently.
 */
@file:JvmName("DecryptionInterceptorKt")

package com.lorritia.core.provider.rest.interceptors

import com.google.gson.JsonElement
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.getInt
import com.obmemex.shared.helper.ext.getJsonObject
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hasKey
import okhttp3.ResponseBody
import okio.Buffer
import timber.log.Timber

@Throws(Throwable::class)
fun parseResponse(body: JsonElement, buffer: Buffer, response: ResponseBody) {
    if (body.hasKey("ResultCode")) {
        val resultCode = body.getInt("ResultCode")
        // 1009: login session expired
        if (1009 == resultCode) {
            Timber.tag("okhttp.OkHttpClient").i("decrypt: $body")
            // Clearing and closing here matters because the caller's response is abandoned when
            // this throws.
            buffer.clear()
            buffer.close()
            response.close()
            throw Throwable("登录到期失效或请确认工号是否已登录CRM系统！")
        }
        // For a failure code other than 1009, the thrown message is the server's Message field.
        if (RestConstants.restFailure(resultCode)) {
            Timber.tag("okhttp.OkHttpClient").i("decrypt: $body")
            buffer.clear()
            buffer.close()
            response.close()
            throw Throwable(body.getString("Message"))
        }
    } else if (body.hasKey("ROOT")) {
        val root = body.getJsonObject("ROOT")
        val resultCode = root.getString("RETURN_CODE")
        if (RestConstants.restFailure(resultCode)) {
            var msg = root.getString("DETAIL_MSG")
            // The message falls back from DETAIL_MSG to RETURN_MSG to the whole ROOT JSON. For
            // example, an empty DETAIL_MSG, a RETURN_MSG of x and a code of 9 give x【9】.
            if (msg.isEmpty()) {
                msg = root.getString("RETURN_MSG")
                if (msg.isEmpty()) {
                    msg = root.toString()
                }
            }
            Timber.tag("okhttp.OkHttpClient").i("decrypt: $body")
            buffer.clear()
            buffer.close()
            response.close()
            throw Throwable("$msg【$resultCode】")
        }
    } else if (!body.isJsonObject) {
        buffer.clear()
        buffer.close()
        response.close()
        throw Throwable("数据异常：$body\n请求时间：${DateHelper.getNow()}")
    }
}
