/*
 * Declares the same DzgResponse<JsonObject> type capture as VerifyReadTypeToken1, as its own
 * subclass for Gson.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.provider.rest.kt.DzgResponse
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class VerifyReadTypeToken3 : TypeToken<DzgResponse<JsonObject>>()
