/*
 * Links two requests. It reads the previous response to record whether the card holder is a
 * foreigner on a first business. It then shows a loading message and returns a verifyIdStatus
 * request built from the card fields, the tariff code and the operator code. The business extra is
 * written as a side effect before the new request is issued.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.obmemex.model.IdentityCard
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.loading
import io.reactivex.rxjava3.core.ObservableSource

internal class VerifyIdStatusFunction(
    private val data: VerifiedExtra,
    private val engine: VerifiedEngine,
    private val identityCard: IdentityCard
) : io.reactivex.rxjava3.functions.Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>> {
    override fun apply(it: DzgResponse<JsonObject>): ObservableSource<DzgResponse<JsonObject>> {
        val isFirstBus = it.body.getString("isForeignersAndFirstBus")
        // Only the exact string "1" maps to "Y". Any other value, such as "0" or "true", becomes
        // "N".
        data.businessExtra.idFirstBus = if ("1" == isFirstBus) "Y" else "N"
        // Uses the !! operator, so a null activity throws before the request is built.
        engine.activity!!.loading("校验中...")
        val params = JsonObject()
        params.addProperty("ID_CODE", identityCard.identityNumber)
        params.addProperty("ID_NAME", identityCard.name)
        params.addProperty("ID_ADDRESS", identityCard.address)
        params.addProperty("ID_TYPE", identityCard.idType)
        params.addProperty("BUSINESS_CODE", data.tariffCode)
        params.addProperty("LOGIN_NO", RestConstant.parseEmpCode())
        return RestProvider.getNormalApiService()
            .verifyIdStatus(RestConstants.toBody(params))
    }

}
