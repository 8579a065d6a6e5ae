/*
 * Gson-mapped response envelope holding a result code, message and RPC root; only code 1000 counts
 * as success.
 */
package com.lorritia.core.provider.rest.kt

import com.google.gson.annotations.SerializedName

data class ApiResponse(@SerializedName("ResultCode") var code: Int,
                       @SerializedName("Message") val message: String = "",
                       @SerializedName("ROOT") val rpcRoot: RpcRoot) {
    fun successfully() = code == 1000
}
