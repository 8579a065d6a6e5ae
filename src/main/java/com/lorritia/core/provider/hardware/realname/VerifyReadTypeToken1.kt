/*
 * Captures DzgResponse<JsonObject> as a full generic type, so Gson can deserialize the wrapper
 * despite type erasure.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.provider.rest.kt.DzgResponse
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class VerifyReadTypeToken1 : TypeToken<DzgResponse<JsonObject>>()
