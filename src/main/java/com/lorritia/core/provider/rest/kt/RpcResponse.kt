/*
 * Wraps the reply body found under the ROOT key of the JSON.
 */
package com.lorritia.core.provider.rest.kt

import com.google.gson.annotations.SerializedName

data class RpcResponse<T>(
        @SerializedName("ROOT")
        val body: RpcBody<T>
)
