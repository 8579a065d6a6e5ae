package com.lorritia.core.provider.rest.kt

import com.lorritia.core.helper.InputHelper
import com.google.gson.annotations.SerializedName

data class RpcRoot(
        @SerializedName("RETURN_CODE")
        var code: Int,
        @SerializedName("RETURN_MSG")
        val returnMessage: String = "",
        @SerializedName("USER_MSG")
        val userMessage: String = "",
        @SerializedName("DETAIL_MSG")
        val detailMessage: String = "",
        @SerializedName("PROMPT_MSG")
        val promptMessage: String = "") {
    /**
     * This uses the same success codes, "0000" or "0", as RpcBody; RETURN_CODE is read as a number here, so both
     * arrive as 0.
     */
    fun successfully(): Boolean = code == 0

    /**
     * This picks detailMessage unless it is empty or equals "OK!" in any case, otherwise
     * returnMessage.
     */
    val message: String
        get() = if (!InputHelper.isEmpty(detailMessage) &&
                !InputHelper.equalsIgnoreCase(detailMessage, "OK!")) {
            detailMessage
        } else returnMessage
}
