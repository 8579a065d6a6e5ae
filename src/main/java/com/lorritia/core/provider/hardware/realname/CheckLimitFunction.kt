/*
 * Decides whether an ID-card holder can continue the flow, given the result of an earlier call.
 * When the response body has LIMIT_FLAG set to "Y", youth-card tariffs reuse a response already
 * stored on the engine. All other tariffs send a new sPubCheckId request built from the card, the
 * operator prefs and the tariff code. Any other flag value resets two engine fields and fails the
 * stream with the server's RETURN_MSG. The class is an RxJava Function, so its result is meant to
 * be returned from a flatMap-style operator.
 */
package com.lorritia.core.provider.hardware.realname

import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.RestProvider
import com.lorritia.core.provider.rest.kt.RpcResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obmemex.model.IdentityCard
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.loading
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.text.equals

/**
 * Shares the VerifiedEngine with the other realname callbacks, so it both reads engine state and
 * writes to it.
 */
internal class CheckLimitFunction(
    private val data: VerifiedExtra,
    private val engine: VerifiedEngine,
    private val identityCard: IdentityCard
) : io.reactivex.rxjava3.functions.Function<DzgResponse<JsonObject>, ObservableSource<RpcResponse<JsonObject>>> {
    override fun apply(it: DzgResponse<JsonObject>): ObservableSource<RpcResponse<JsonObject>> {
        // The comparison ignores case, so "y" also passes. Any other value, such as "N", goes to
        // the error path at the end.
        if (it.body.getString("LIMIT_FLAG").equals("Y", ignoreCase = true)) {
            val observable: Observable<RpcResponse<JsonObject>>
            // Youth-card tariffs make no network call here. The JSON in engine.rpcResponse is
            // parsed again into an RpcResponse and emitted as if it were a fresh reply.
            if (DzgConstant.isYouthCard(data.tariffCode)) {
                val rpcResponse: RpcResponse<JsonObject> =
                    Gson().fromJson(engine.rpcResponse, object : TypeToken<RpcResponse<JsonObject>>() {}.type)
                observable = Observable.just(rpcResponse)
            } else {
                // Uses the !! operator, so a null engine.activity throws before any request is
                // built. The loading message is shown before the request starts.
                engine.activity!!.loading("核查中...")
                var params = JsonObject()
                val HEADER = JsonObject()
                HEADER.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername())
                params.add("HEADER", HEADER)
                val BODY = JsonObject()
                val REQUEST_INFO = JsonObject()
                val OPR_INFO = JsonObject()
                OPR_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode())
                OPR_INFO.addProperty("REGION_ID", UserPrefs.cityCodeId())
                OPR_INFO.addProperty("GROUP_ID", UserPrefs.cityChannelId())
                OPR_INFO.addProperty("CHANNEL_TYPE", "96")
                OPR_INFO.addProperty("LOGIN_PWD", "")
                OPR_INFO.addProperty("IP_ADDRESS", "")
                OPR_INFO.addProperty("CONTACT_ID", "-1")
                OPR_INFO.addProperty("OP_CODE", "1000")
                // IS_TRANS_FLAG is only set for these two tariff codes. For any other code,
                // OPR_INFO is sent without the field.
                if (DzgConstant.BUSINESS_CODE_XHRWXK == data.tariffCode) {
                    OPR_INFO.addProperty("IS_TRANS_FLAG", "N")
                } else if (DzgConstant.BUSINESS_CODE_H5_JK == data.tariffCode) {
                    OPR_INFO.addProperty("IS_TRANS_FLAG", "Y")
                }
                // BUSI_INFO_LIST is a JSON object with a single BUSI_INFO child, not an array.
                val BUSI_INFO_LIST = JsonObject()
                val BUSI_INFO = JsonObject()
                BUSI_INFO.addProperty("TYPE_CODE", "")
                BUSI_INFO.addProperty("ID_TYPE", identityCard.idType)
                BUSI_INFO.addProperty("ID_ICCID", identityCard.identityNumber)
                BUSI_INFO.addProperty(
                    "CERTIFICATE_VALIDITY_PERIOD",
                    VerifiedConstant.getValidityPeriod(
                        false,
                        identityCard.validityPeriod
                    )
                )
                // ID_INFO is added directly to BODY, beside REQUEST_INFO, and is not nested inside
                // it. It repeats the card number given in BUSI_INFO.
                val ID_INFO = JsonObject()
                ID_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode())
                ID_INFO.addProperty("PHONE_NO", RestConstant.parseRegPhone(data.regPhone, false))
                ID_INFO.addProperty("ID_ICCID", identityCard.identityNumber)
                ID_INFO.addProperty("ID_ADDRESS", identityCard.address)
                ID_INFO.addProperty("ID_NAME", identityCard.name)
                BUSI_INFO_LIST.add("BUSI_INFO", BUSI_INFO)
                REQUEST_INFO.add("OPR_INFO", OPR_INFO)
                REQUEST_INFO.add("BUSI_INFO_LIST", BUSI_INFO_LIST)
                // Only the XHRWXK tariff adds a routing region, taken from the global
                // transferNetRegionId.
                if (DzgConstant.BUSINESS_CODE_XHRWXK == data.tariffCode) {
                    BODY.addProperty("ROUTE_REGION_ID", DzgGlobal.get().transferNetRegionId)
                }
                BODY.add("REQUEST_INFO", REQUEST_INFO)
                BODY.add("ID_INFO", ID_INFO)
                BODY.addProperty("BUSINESS_CODE", data.tariffCode)
                params.add("BODY", BODY)
                observable = RestProvider.getNormalApiService().sPubCheckId(RestConstants.toBody(params))
            }
            return observable
        }
        // On the rejected path, the black-list message is cleared and isCheckBusiness is set
        // before the error is emitted. Observers therefore see this engine state together with the
        // server's RETURN_MSG.
        engine.mIdBlackMessage = ""
        engine.isCheckBusiness = true
        return Observable.error(Throwable(it.body.getString("RETURN_MSG")))
    }
}
