/*
 * Models a server reply body: status code, several messages and an optional payload of type T,
 * each read from a fixed JSON key.
 */
package com.lorritia.core.provider.rest.kt

import com.lorritia.core.helper.InputHelper
import com.google.gson.annotations.SerializedName

data class RpcBody<T>(
        @SerializedName("RETURN_CODE")
        val code: String = "",
        @SerializedName("RETURN_MSG")
        val returnMessage: String = "",
        @SerializedName("USER_MSG")
        val userMessage: String = "",
        @SerializedName("DETAIL_MSG")
        val detailMessage: String = "",
        @SerializedName("PROMPT_MSG")
        val promptMessage: String = "",
        @SerializedName("OUT_DATA")
        val data: T?) {

    /**
     * Only "0000" and "0" count as success; any other code fails.
     */
    fun successfully(): Boolean = InputHelper.equals("0000", code) || InputHelper.equals("0", code)

    /**
     * Prefers detailMessage unless it is empty or "OK!" in any letter case, so "ok!" falls back to
     * returnMessage.
     */
    val message: String
        get() = if (!InputHelper.isEmpty(detailMessage) &&
                !InputHelper.equalsIgnoreCase(detailMessage, "OK!")) {
            detailMessage
        } else returnMessage

}
