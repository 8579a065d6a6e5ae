/*
 * Generic Gson-mapped envelope around a typed Data payload; only code 1000 is success, so the
 * default -1 reads as failure.
 */
package com.lorritia.core.provider.rest.kt

import com.google.gson.annotations.SerializedName

data class DzgResponse<out T>(@SerializedName("ResultCode") var code: Int = -1,
                              @SerializedName("Message") val message: String = "",
                              @SerializedName("Data") val body: T) {
    fun successfully() = code == 1000
}
