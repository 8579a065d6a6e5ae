package com.lorritia.core.provider.rest.kt

import com.lorritia.core.data.dao.CountryItem
import com.lorritia.core.data.dao.HomeDaoV3
import com.lorritia.core.data.dao.MultiplePayResult
import com.lorritia.core.data.dao.QueryRecordsItem
import com.lorritia.core.data.dao.TerminalOrderData
import com.lorritia.core.data.dao.TerminalOrderDetailData
import com.lorritia.core.data.dao.TransferPkgsDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obmemex.model.FactoryItem
import com.obmemex.model.FusionItem
import com.obmemex.model.ModuleItem
import com.obmemex.model.PayModeItem
import com.obmemex.model.SmallPerItem
import com.obmemex.model.TalentVideo
import com.obmemex.model.TariffItem
import com.obmemex.model.Update

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * Retrofit generates the implementation of this interface at runtime. Paths without a scheme are
 * relative and resolve against the base URL, which must end in "/". Because none of them start
 * with "/", the base URL's own path segments are kept. Observable and Single need an RxJava3 call
 * adapter on the Retrofit instance, and the Gson tree types and model classes need a Gson-based
 * converter. RequestBody, MultipartBody and ResponseBody pass through without one. Each Observable
 * emits the single parsed reply and then completes. A non-2xx status reaches subscribers through
 * onError as an HttpException, not as a DzgResponse or ApiResponse.
 */
interface ApiService {
    /**
     * Only the annotation value goes over the wire. The phone argument is sent as user_name.
     */
    @GET("getStore/getLoginType")
    fun getLoginType(@Query("user_name") phone: String): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("store/passwd/resetPasswordDec")
    fun resetPassword(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("store/passwd/modify")
    fun changePassword(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    @GET("sms/validate")
    fun verifySms(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    /**
     * The argument is sent under the key phoneNumber; the Kotlin name phoneNo is not used.
     */
    @GET("sms/sendCodeByUserName")
    fun sendBindSms(@Query("phoneNumber") phoneNo: String): Observable<DzgResponse<String>>

    @GET("sms/send")
    fun sendDzgSms(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    /**
     * The payload is typed JsonObject?, unlike dzgLogin, so subscribers must handle a missing
     * object.
     */
    @FormUrlEncoded
    @POST("sms/login/send/dec")
    fun sendLoginSms(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject?>>

    @FormUrlEncoded
    @POST("store/login/verify/fingerprintLogin")
    fun biometricLogin(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject?>>

    @FormUrlEncoded
    @POST("recoverSignal/checkIdCard")
    fun verifyPauseId(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("recoverSignal/submit")
    fun submitPause(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("store/login/verify/dec")
    fun dzgLogin(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    /**
     * The reply is a bare JsonObject with no DzgResponse envelope. The same is true of the other
     * scanface endpoints, the file uploads and generateShortUrl.
     */
    @FormUrlEncoded
    @POST("scanface/user/face/login")
    fun faceLogin(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("store/login/verify/third")
    fun znzLogin(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("store/login/verify/dzgtoken")
    fun tokenLogin(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("store/login/verify/faceChecked")
    fun verifyFace(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("store/faceChecked/register/verifyAndBuildToken")
    fun verifyFaceToken(@FieldMap params: Map<String, Any>): Observable<DzgResponse<String>>

    @FormUrlEncoded
    @POST("scanface/user/face/register")
    fun faceJoin(@FieldMap params: Map<String, Any>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("scanface/dzg/valid/registered/delete")
    fun deleteFace(@FieldMap params: Map<String, Any>): Observable<JsonObject>

    @Multipart
    @POST("scanface/api/v1/audio/file/upload")
    fun uploadAudio(
        @Part file: MultipartBody.Part,
        @Part("portraitNo") portraitNo: RequestBody,
        @Part("userAccount") userAccount: RequestBody,
        @Part("bizType") bizType: RequestBody,
        @Part("phoneNo") phoneNo: RequestBody
    ): Observable<JsonObject>

    /**
     * The part layout matches uploadAudio; only the path differs.
     */
    @Multipart
    @POST("scanface/api/v1/help/audio/file/upload")
    fun uploadHelperAudio(
        @Part file: MultipartBody.Part,
        @Part("portraitNo") portraitNo: RequestBody,
        @Part("userAccount") userAccount: RequestBody,
        @Part("bizType") bizType: RequestBody,
        @Part("phoneNo") phoneNo: RequestBody
    ): Observable<JsonObject>

    @POST("wzhFile/uploadPanoramaVideoFile")
    fun uploadYdtVideo(@Body body: MultipartBody): Observable<JsonObject>

    @POST("wzhFile/uploadVideoFile")
    fun uploadVideo(@Body body: MultipartBody): Observable<JsonObject>

    @FormUrlEncoded
    @POST("quickMember/createQuickMemberOrder")
    fun createQuickEmpCode(@FieldMap params: Map<String, Any>): Observable<DzgResponse<String>>

    @GET("quickMember/valid")
    fun verifyQuickEmpCode(@Query("phoneNo") phoneNo: String): Observable<DzgResponse<String>>

    /**
     * Paging parameter names vary by endpoint: pageNumber here, and pageIndex or pageNum
     * elsewhere. Int values are sent as their decimal string.
     */
    @GET("quickMember/list")
    fun getQuickEmpCodeRecords(
        @Query("empCode") empCode: String,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<DzgResponse<JsonObject>>

    @GET("quickMember/findOrgByName")
    fun findEmpCodeChannel(
        @Query("orgName") orgName: String,
        @Query("empCode") empCode: String
    ): Observable<DzgResponse<JsonArray>>

    @FormUrlEncoded
    @POST("member/isInStudyWhiteList")
    fun verifyStudy(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @GET("member/empCode/getOAOEmpCode")
    fun replaceOaoEmpCode(@Query("empCode") empCode: String): Observable<DzgResponse<String>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("member/empCode/query")
    fun queryEmpCode(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    /**
     * This overload shares its name with the JSON queryEmpCode above but hits a different path and
     * returns a different payload type. Kotlin picks the overload by argument type alone, so
     * passing a Map instead of a RequestBody silently changes the endpoint.
     */
    @FormUrlEncoded
    @POST("store/login/queryEmpcodeByUsername")
    fun queryEmpCode(@FieldMap params: Map<String, Any>): Observable<DzgResponse<String>>

    @FormUrlEncoded
    @POST("member/empCode/identify")
    fun submitEmpCodeRealname(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("member/empCode/check")
    fun verifyEmpCode(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("member/syncMember")
    fun syncEmpCode(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("changeCard/checkIdCard")
    fun verifyReplaceCardId(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("changeCard/checkCallRecords")
    fun verifyReplaceCardCallRecords(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("changeCardNew/checkCanChangeCard")
    fun verifyReplaceCard(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("changeCard/saveOrder")
    fun replaceCardPay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("changeCard/saveOrderAndCommit")
    fun replaceCardCommit(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("transferNumber/transferNumApplication")
    fun submitTransferApplication(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @FormUrlEncoded
    @POST("transferNumber/queryTransferNumResult")
    fun queryTransferResult(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("newOpenCard/p1112Query")
    fun verifyTransfer(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    /**
     * This overload of verifyTransfer uses another path, a form body and a Single<ApiResponse>.
     * Which endpoint is called depends only on whether a RequestBody or a Map is passed.
     */
    @FormUrlEncoded
    @POST("transferNumber/transferNumCheck")
    fun verifyTransfer(@FieldMap params: Map<String, Any>): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("readRecords/submitReadRecords")
    fun readRecords(@Body requestBody: RequestBody): Single<ApiResponse>

    /**
     * Retrofit passes the full generic return type to the converter. The element type
     * QueryRecordsItem inside the list therefore survives erasure, as it does for the other List
     * payloads.
     */
    @GET("transferNumber/iUpQryWorkInfo")
    fun queryTransferWorkList(@QueryMap params: Map<String, Any>): Observable<DzgResponse<List<QueryRecordsItem>>>

    @GET("promotion/getPromotionListNew")
    fun getPromotionList(
        @Query("module_type") moduleType: Int
    ): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("newOpenCard/p1112OrderSub")
    fun submitTransfer(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    /**
     * Query names must match the server literally, because Retrofit does not translate them. This
     * endpoint takes emp_code and order_id, while transferNumber/sQryNoGoodInfo below takes
     * empCode.
     */
    @GET("transferNumber/getCityList")
    fun getTransferCityList(
        @Query("emp_code") empCode: String,
        @Query("order_id") orderId: String
    ): Observable<DzgResponse<JsonArray>>

    @GET("transferNumber/sQryNoGoodInfo")
    fun getTransferGoodInfo(
        @Query("empCode") empCode: String,
        @Query("phoneNo") phoneNo: String
    ): Observable<DzgResponse<JsonObject>>

    @GET("transferNumber/pGroupTreeAndPrc")
    fun getTransferTariffList(
        @Query("emp_code") empCode: String,
        @Query("chg_area_flag") areaFlag: String,
        @Query("phone_no") phoneNo: String
    ): Observable<DzgResponse<TransferPkgsDao>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("bangZhanShuaiDan/getDetails")
    fun findReplenishDetails(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("bangZhanShuaiDan/getOrderList")
    fun queryReplenishList(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("bangZhanShuaiDan/refund")
    fun replenishRefund(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("bangZhanShuaiDan/updateSerialNumber")
    fun replenishUpSerial(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/card/new0")
    fun submitDump0(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/card/new")
    fun submitDump(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/JudgeAge")
    fun verifyAge(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/qryUrPreOpenInfo")
    fun qryUrPreOpenInfo(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/qryUrPreOpenInfoXy")
    fun qryUrPreOpenInfoXy(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/shuaidan/sqlQryAoSvcQry")
    fun sqlQryAoSvcQry(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    /**
     * The reply is parsed into RpcResponse, a separate envelope type from DzgResponse. The
     * business/rpc endpoints, sPubCheckId and the POST getFeeInfo use it as well.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/rpc/esop/rest/sQBroadPortNum")
    fun sQBroadPortNum(@Body requestBody: RequestBody): Observable<RpcResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/openCardBusinessAdd")
    fun openCardBusinessAdd(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("realOpenCard/activate")
    fun submit1895(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/rpc/esop/rest/s1093GetPrcInfo")
    fun s1093GetPrcInfo(@Body requestBody: RequestBody): Observable<RpcResponse<JsonObject>>

    /**
     * This Content-Type carries no charset parameter, unlike the ";charset=UTF-8" used on most
     * JSON endpoints. The server receives the string exactly as written here.
     */
    @Headers("Content-Type: application/json")
    @POST("publicAuth/qryAuthen")
    fun queryModuleAuth(@Body requestBody: RequestBody): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/real/cust")
    fun sAppCustReal(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/rpc/rest/esb/sQrySimByBindNo")
    fun sQrySimByBindNo(@Body requestBody: RequestBody): Observable<RpcResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/rpc/esop/rest/sQrySimDetInfo")
    fun sQrySimDetInfo(@Body requestBody: RequestBody): Observable<RpcResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/sPubIDCheck")
    fun sPubIDCheck(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json")
    @POST("publicAuth/sendSmsCode")
    fun sendAuthCode(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json")
    @POST("publicAuth/checkSmsCode")
    fun verifyAuthCode(@Body requestBody: RequestBody): Single<ApiResponse>

    @GET("switch/isValid")
    fun switchValid(@Query("phoneNo") phone: String): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/queryCustInfoByPhoneNo")
    fun queryCustInfoByPhoneNo(@Body requestBody: RequestBody): Single<DzgResponse<JsonObject>>

    @GET("captcha/generate")
    @Streaming
    fun generateCaptcha(@QueryMap params: Map<String, Any>): Observable<ResponseBody>

    @GET("common/getSystemTip")
    fun getSystemTip(): Observable<DzgResponse<JsonObject>>

    @GET("common/getSystemConfig")
    fun getSystemConfig(@Query("serviceType") serviceType: String): Observable<DzgResponse<JsonObject>>

    @GET("business/logPdomChkService")
    fun getUserPermissions(
        @Query("empCode") empCode: String,
        @Query("businessCode") businessCode: String,
        @Query("type") type: Int
    ): Observable<DzgResponse<List<SmallPerItem>>>

    @GET("questionnaire/checkSubmit")
    fun checkSubmit(
        @Query("id") id: String,
        @Query("empCode") empCode: String
    ): Observable<DzgResponse<Boolean>>

    @GET("booking/url")
    fun getPhUrl(): Observable<DzgResponse<JsonObject>>

    @GET("getStore/thirdParty/index")
    fun getYptUrl(
        @Query("empCode") empCode: String,
        @Query("loginNo") loginNo: String
    ): Observable<DzgResponse<String>>

    @GET("sjjf/xiaopingUrl")
    fun getXpUrl(): Observable<DzgResponse<JsonObject>>

    @GET("business/ydt/gzsb")
    fun getBzUrl(@Query("empCode") empCode: String): Observable<DzgResponse<JsonObject>>

    @GET("znz/buildToken")
    fun getZnzAppToken(): Single<DzgResponse<JsonObject>>

    @GET("znz/taskListUrl")
    fun getZnzUrl(): Observable<DzgResponse<JsonObject>>

    @GET("business/createAiuapTokenSoap")
    fun getZzUrl(@Query("empCode") empCode: String): Observable<DzgResponse<JsonObject>>

    @GET("jijian/entry/url")
    fun getJjUrl(): Observable<DzgResponse<JsonObject>>

    @GET("jiake/entry/url")
    fun getJkEntryUrl(): Observable<DzgResponse<JsonObject>>

    @GET("jiake/entry/schoolUrl")
    fun getJkSchoolUrl(): Observable<DzgResponse<JsonObject>>

    @GET("client/oao/pay/url")
    fun getOaoPayUrl(
        @Query("phone_no") phoneNo: String,
        @Query("order_id") orderId: String
    ): Observable<DzgResponse<JsonObject>>

    @GET("simInventory/url")
    fun getSimInventoryUrl(): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("jiakeMoshi/entry/url")
    fun getJkUrl(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("channel/operate/url")
    fun getQdUrl(@Body requestBody: RequestBody): Observable<DzgResponse<String>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/mobileSign/url")
    fun getWzhUrl(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/cleanBill")
    fun delBill(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    /**
     * The path is the same as delBill's. Only the reply handling differs: here the body is parsed
     * as ApiResponse, and in delBill as DzgResponse with a JsonObject payload.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/cleanBill")
    fun delPayBill(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/updatePayBillStep")
    fun updateBill(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/saveOrderAndPay")
    fun storePay(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCard/cart/saveOrderAndCommit")
    fun storeCommit(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("business/ydtGetPush")
    fun getYdtPushData(@Query("empCode") empCode: String): Observable<DzgResponse<JsonObject>>

    @GET("config/cityHomePageConfig")
    fun getCityImage(): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("fingerprintLogin/bind")
    fun biometricBind(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("fingerprintLogin/unbind")
    fun biometricUnBind(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("agreement/sign")
    fun agreementSign(@Body requestBody: RequestBody): Single<ApiResponse>

    @GET("switch/logOut")
    fun logOutCRM(): Single<DzgResponse<JsonObject>>

    @GET("store/logout")
    fun logOut(): Single<ApiResponse>

    /**
     * This overload of logOut is a POST with a JSON body to store/sLoginOut. The no-argument
     * logOut is a GET to store/logout, so the two reach different endpoints.
     */
    @Headers("Content-Type: application/json")
    @POST("store/sLoginOut")
    fun logOut(@Body requestBody: RequestBody): Single<ApiResponse>

    @GET("switch/isLogin")
    fun switchCheckLogin(): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json")
    @POST("scanface/api/v1/search/audio/compare/result")
    fun compareAudio(@Body params: RequestBody): Observable<JsonObject>

    /**
     * Retrofit splits a header at its first colon and trims both halves, so the missing space
     * after "Content-Type:" does not change the header.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("scanface/api/v1/photo/compare")
    fun photoCompare(@Body requestBody: RequestBody): Observable<JsonObject>

    /**
     * This header is fixed in the annotation and sent on every call of this method. No parameter
     * can override it per call.
     */
    @GET("SoapApiServer/Version/checkSSLCertificate")
    @Headers("accesskey: ACCESS_KEY_PLACEHOLDER")
    fun getRestPins(): Observable<DzgResponse<JsonObject>>

    @GET("SoapApiServer/Version/sslCertificateUpdateSuccess")
    fun syncRestPins(
        @Query("imei") imei: String,
        @Query("sslId") sslId: Int
    ): Observable<DzgResponse<JsonObject>>

    @GET("https://rest.example/dzg-rest-normal/common/env")
    fun getRestHost(@Query("imei") deviceId: String): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json")
    @POST("dzg/api/v3/urls")
    fun generateShortUrl(@Body params: RequestBody): Observable<JsonObject>

    @GET("SoapApiServer/Version/versionCheck")
    fun checkUpdate(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<Update>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("CmccBussServer/Dzg/collect")
    fun syncOao(@Body params: RequestBody): Single<ApiResponse>

    /**
     * This absolute URL also bypasses the base URL, and it names its own port. The reply is a bare
     * JsonObject rather than a DzgResponse, so the caller reads its fields without the usual
     * envelope.
     */
    @Headers("Content-Type: application/json")
    @POST("https://token.cmpassport.com:8300/uniapi/uniTokenValidate")
    fun cmccToken(@Body params: RequestBody): Observable<JsonObject>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("deviceCodeMulti/bindingDec")
    fun deviceBinding(@Body params: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("deviceCodeMulti/unBindingDec")
    fun deviceUnBinding(@Body params: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/card/new/batch")
    fun submitMultipleRealname(@Body params: RequestBody): Observable<DzgResponse<JsonArray>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/card/newWithMark")
    fun submitOpenCard(@Body params: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/card/newWithMark0")
    fun submitOpenCard0(@Body params: RequestBody): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("scanface/dzg/new/valid/registered/face")
    fun faceAlreadyExists(@FieldMap params: Map<String, Any>): Observable<JsonObject>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("batchOpenCard/queryCanOpenCardNum")
    fun getOpenSimCount(@Body params: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("newThemesV2/getModuleList")
    fun getModuleList(
        @Query("user_name") userName: String,
        @Query("user_type") userType: String,
        @Query("isHandle") isHandle: Int,
        @Query("actionType") actionType: Int
    ): Observable<DzgResponse<HomeDaoV3>>

    @GET("newThemesV2/getMoreModuleList")
    fun getMoreModuleList(@Query("user_name") userName: String): Observable<DzgResponse<JsonArray>>

    @GET("newThemesV2/getSearchModuleList")
    fun searchModule(@QueryMap params: Map<String, Any>): Observable<DzgResponse<JsonObject>>

    @GET("newThemesV2/getSecondModuleList")
    fun getSecondModuleList(
        @Query("module_id") moduleId: String,
        @Query("user_name") userName: String
    ): Observable<DzgResponse<JsonArray>>

    @GET("nameplate/getMine")
    fun getMine(): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/rpc/rest/esb/com_sitech_res_deal_atom_phone_inter_ISUpdNoByNoGrpSvc_sUpdNoByNoGrp")
    fun sUpdNoByNoGrp(@Body params: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("cardRead/verify")
    fun verifySR(@Body params: RequestBody): Single<ApiResponse>

    @GET("cardRead/serialNumber")
    fun generateSrSerial(): Observable<DzgResponse<String>>

    @GET("cardRead/listDevices")
    fun getFactoryList(): Observable<DzgResponse<List<FactoryItem>>>

    @GET("cardRead/listWriteCardDevices")
    fun getSimDeviceList(): Observable<DzgResponse<JsonArray>>

    @GET("business/getYdtImg")
    fun getYdtImage(@Query("id") id: String): Observable<DzgResponse<String>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("identity/portraitRecord")
    fun portraitRecord(@Body params: RequestBody): Single<ApiResponse>

    @GET("business/queryFusionList")
    fun queryFusionList(
        @Query("empCode") empCode: String,
        @Query("phoneNo") phoneNo: String
    ): Observable<DzgResponse<List<FusionItem>>>

    @GET("business/queryFusionDetail")
    fun queryFusionDetail(
        @Query("empCode") empCode: String,
        @Query("phoneNo") phoneNo: String,
        @Query("sceneId") sceneId: String
    ): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardBusinessLimit/checkPositionInfo")
    fun verifyLocation(@Body requestBody: RequestBody): Single<ApiResponse>

    @GET("business/qryIsForeignersAndFirstBus")
    fun verifyIdFirst(
        @Query("empCode") empCode: String?,
        @Query("number") number: String?,
        @Query("name") name: String?
    ): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("newOpenCard/readCardInfoInterface")
    fun saveTransferOld(@Body params: RequestBody): Single<ApiResponse>

    @GET("identity/dbrw/queryRegisterInfo")
    fun queryRegister(
        @Query("phoneNo") phoneNo: String,
        @Query("empCode") empCode: String,
        @Query("iccId") iccId: String
    ): Single<ApiResponse>

    @GET("identity/dbrw/delRegisterInfo")
    fun deleteRegister(
        @Query("phoneNo") phoneNo: String,
        @Query("empCode") empCode: String,
        @Query("iccId") iccId: String
    ): Single<ApiResponse>

    /**
     * The same part rules as uploadAudio apply: the MultipartBody.Part brings its own name and
     * filename, and userName and fromType are named by their annotations.
     */
    @Multipart
    @POST("common/avatarFileUpload")
    fun avatarUpload(
        @Part part: MultipartBody.Part,
        @Part("userName") userName: RequestBody,
        @Part("fromType") fromType: RequestBody
    ): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("promotion/saveDailyExam")
    fun saveDailyExam(@Body params: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("recoverSignal/check")
    fun verifyPause(@Body params: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/saveCertificateInfo")
    fun saveCertificateInfo(@Body params: RequestBody?): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/checkCertificateInfo")
    fun verifyDraftBoxId(@Body params: RequestBody?): Single<ApiResponse>

    @GET("openCardDraftsNew/isExistsWithPhone")
    fun isPhoneDraftBox(@Query("phoneNumber") phoneNumber: String?): Observable<DzgResponse<JsonObject>>

    @GET("openCardDraftsNew/getList")
    fun getDraftBoxList(@Query("empCode") empCode: String?, @Query("pageIndex") index: Int, @Query("pageSize") size: Int): Observable<DzgResponse<JsonObject>>

    @GET("openCardDraftsNew/getDetail")
    fun queryDraftBoxDetail(@Query("draftsOrderId") orderId: String?, @Query("moduleCode") code: String?): Observable<DzgResponse<JsonObject>>

    @GET("openCardDraftsNew/cleanWithPhone")
    fun cleanDraftBox(@Query("phoneNumber") phoneNumber: String?): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/saveWriteCardInfo")
    fun saveWriteCardInfo(@Body params: RequestBody?): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/savePayInfo")
    fun savePayInfo(@Body params: RequestBody?): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/saveSignInfo")
    fun saveElectronicSign(@Body params: RequestBody?): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("openCardDraftsNew/saveRecordedVideo")
    fun saveVideoInfo(@Body params: RequestBody?): Single<ApiResponse>

    @GET("postInfo/collectOrThumbs")
    fun collectOrThumbs(
        @Query("userId") userId: String?,
        @Query("postId") postId: Int,
        @Query("type") type: Int,
        @Query("opType") opType: Int
    ): Single<ApiResponse>

    @GET("postInfo/listAll/video")
    fun getTalentVideoAll(
        @Query("userId") userId: String?,
        @Query("currPostId") currPostId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Single<DzgResponse<TalentVideo>>

    @GET("userInfo/saveFollowed")
    fun followedUser(
        @Query("userId") userId: String?,
        @Query("followedId") followedId: Int,
        @Query("type") type: Int
    ): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("comment/saveCommentInfo")
    fun saveComment(@Body requestBody: RequestBody?): Observable<DzgResponse<JsonObject>>

    @GET("comment/thumbsComment")
    fun likeComment(@Query("userId") userId: String?, @Query("commentId") commentId: Int, @Query("type") type: Int): Single<ApiResponse>

    @GET("comment/getCommentList")
    fun getCommentList(
        @Query("userId") userId: String?,
        @Query("postId") postId: Int,
        @Query("orderBy") orderBy: Int,
        @Query("baseId") baseId: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<DzgResponse<JsonObject>>

    @GET("comment/deleteComment")
    fun deleteComment(@Query("userId") userId: String?, @Query("commentId") commentId: Int): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("postInfo/saveWatchPostHistory")
    fun saveWatchPostHistory(@Body requestBody: RequestBody?): Single<ApiResponse>

    @GET("userInfo/getFollowedAndFansList")
    fun getFollowedAndFansList(
        @Query("userId") userId: String,
        @Query("type") type: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<DzgResponse<JsonObject>>

    /**
     * The part layout matches avatarUpload; only the path differs.
     */
    @Multipart
    @POST("directSale/voiceUpload")
    fun voiceUpload(
        @Part part: MultipartBody.Part,
        @Part("userName") userName: RequestBody,
        @Part("fromType") fromType: RequestBody
    ): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("CmccBussServer/Dzg/addCmccXHRWOrder")
    fun submitSimWebOrder(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject>>

    @GET("CmccBussServer/Dzg/getPayList")
    fun getPaymentList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<List<PayModeItem>>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("fingerprintLogin/queryFingerprintLoginAuth")
    fun queryBiometric(@Body params: RequestBody?): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("broadband/searchAddressV2")
    fun queryBroadbandAddress(@Body params: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumberV2/goodPhone/phoneRule")
    fun getGoodTypes(@QueryMap params: Map<String, Any>): Observable<DzgResponse<JsonArray>>

    @GET("selectedNumber/getFeeInfo")
    fun getFeeInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    /**
     * This overload of getFeeInfo differs from the GET version above in path, HTTP method and
     * reply envelope (RpcResponse rather than DzgResponse).
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("newOpenCard/getFeeInfo")
    fun getFeeInfo(@Body params: RequestBody?): Observable<RpcResponse<JsonObject>>

    @GET("selectedNumberV2/goodPhone/searchPhones")
    fun findGoodPhoneList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("phoneNumberTogetherV2/getPhonesListNoWriteCard")
    fun getNoWriteCardList(@Body params: RequestBody?): Observable<DzgResponse<JsonObject>>

    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("phoneNumberTogetherV2/getPhonesListWriteCard")
    fun getWriteCardList(@Body params: RequestBody?): Observable<DzgResponse<JsonObject>>

    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("phoneNumberTogetherV2/occupy")
    fun phoneOccupy(@Body body: RequestBody?): Single<ApiResponse>

    @GET("splash/pageNew")
    fun getSplashAds(): Observable<DzgResponse<JsonObject>>

    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("umengDeviceToken/saveOrUpdateDeviceToken")
    fun savePushToken(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers(
        "Content-Type: application/json;charset=UTF-8"
    )
    @POST("business/idcheck/commit/new")
    fun portraitComparison(@Body params: RequestBody?): Observable<DzgResponse<JsonObject>>

    @GET("product/order/list")
    fun findOrderList(@Query("userId") userId: String): Observable<DzgResponse<List<TerminalOrderData>>>

    @GET("net/paymentPlatform/orderQuery")
    fun orderQuery(@Query("order_id") orderId: String): Single<DzgResponse<JsonObject>>

    @GET("announce/announceList")
    fun getNoticeList(@Query("userId") userId: String): Observable<DzgResponse<HomeDaoV3>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/sPubCheckId")
    fun sPubCheckId(@Body requestBody: RequestBody): Observable<RpcResponse<JsonObject>>

    @GET("product/order/detail")
    fun findOrderDetail(@Query("order_id") orderId: String): Observable<DzgResponse<TerminalOrderDetailData>>

    @GET("business/getCountryInfo")
    fun getCountryList(): Observable<DzgResponse<List<CountryItem>>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("member/gps/save")
    fun collectionStoreLocation(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/electronicBill/saveInfo")
    fun electronicSign(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/electronicBill/saveElectronicInfoByPhoneAndIccid")
    fun electronicSignByIccId(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/electronicBill/saveInfoBySecret")
    fun electronicSignBySecret(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/electronicBill/saveElectronicInfoForFusion")
    fun electronicSignForFusion(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("client/electronicBill/saveElectronicInfoByPhoneAndIccidMultiPhone")
    fun electronicSignForMultiple(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("business/pPubBaseInfoQry")
    fun getCustPubInfo(@Query("phoneNo") phoneNo: String): Observable<DzgResponse<JsonObject>>

    @GET("lszc/day/getLDayByUser")
    fun getDayByUser(@Query("empCode") empCode: String): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumber/goodPhone/phoneShow")
    fun getGoodInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumberV2/goodPhone/phones")
    fun getGoodPhoneList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @GET("CmccBussServer/Dzg/ChooseTelphoneNetin/getHotTop")
    fun getHotTariffList(
        @Query("type") type: Int,
        @Query("isWriteCard") isWriteCard: String,
        @Query("empCode") empCode: String
    ): Observable<DzgResponse<List<TariffItem>>>

    @GET("redYellowCard/customerQueryRecord")
    fun getIdQueryRecord(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @GET("member/gps/getChangeMapSwitch")
    fun getMapMode(): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumber/p1000Xsyy")
    fun getPreSelectPhone(
        @Query("idCard") idCard: String,
        @Query("empCode") empCode: String,
        @Query("regionId") regionId: String
    ): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumber/searchPhones/Occupied")
    fun getPreoccupiedNumber(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @GET("business/getProductInfoByNewCard")
    fun getProductInfoByNewCard(
        @Query("empCode") empCode: String,
        @Query("phoneNo") phoneNo: String,
        @Query("regionId") regionId: String
    ): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("changeCardNew/getChangeCardFee")
    fun getReplaceCardFee(@Body requestBody: RequestBody): Observable<DzgResponse<JsonArray>>

    @GET("newThemesV2/getSecondModuleListNew")
    fun getSecondModules(
        @Query("module_id") moduleId: String,
        @Query("user_name") userName: String
    ): Observable<DzgResponse<List<ModuleItem>>>

    @GET("padAdapterConfig/getList")
    fun getTabletAdaptationList(@Query("name") name: String): Single<DzgResponse<JsonObject>>

    @GET("CmccBussServer/Dzg/ChooseTelphoneNetin/newV2")
    fun getTariffList(
        @Query("type") type: Int,
        @Query("isWriteCard") isWriteCard: String,
        @Query("empCode") empCode: String
    ): Observable<DzgResponse<List<TariffItem>>>

    @GET("faceScan/getFaceScanBusinessSwitch")
    fun isClerkPortrait(
        @Query("phoneNo") phoneNo: String,
        @Query("businessCode") businessCode: String
    ): Observable<DzgResponse<Boolean>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("appError/save")
    fun locationError(@Body requestBody: RequestBody): Single<ApiResponse>

    @GET("xy/identity/p4801Check")
    fun p4801Check(
        @Query("phoneNo") phoneNo: String,
        @Query("empCode") empCode: String
    ): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("xy/identity/p4801Submit")
    fun p4801Submit(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("net/pay/payOrder")
    fun payOrder(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("newOpenCard/queryActivityForOAO")
    fun queryActivityForOAO(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/specialSmsApproveQry")
    fun queryApproveSms(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumber/goodPhone/sQryNoDetInfo")
    fun queryGoodNoDetInfo(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DzgResponse<JsonObject>>

    @GET("phoneNumberTogether/sQryNoDetInfo")
    fun queryNoDetInfo(
        @Query("phone_no") phoneNo: String,
        @Query("checkPreoccupation") checkPreoccupation: String
    ): Observable<DzgResponse<JsonObject>>

    /**
     * The path matches the two-argument queryNoDetInfo. This overload sends no checkPreoccupation
     * parameter at all and parses the reply as ApiResponse instead of DzgResponse.
     */
    @GET("phoneNumberTogether/sQryNoDetInfo")
    fun queryNoDetInfo(@Query("phone_no") phoneNo: String): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("batchOpenCard/queryOrderStatus")
    fun queryOrderList(@Body requestBody: RequestBody): Observable<DzgResponse<List<MultiplePayResult>>>

    @GET("business/querySimNoByPhone")
    fun querySimNoByPhone(
        @Query("empCode") empCode: String,
        @Query("phoneNo") phoneNo: String
    ): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("share/shareOne")
    fun replaceShareUrl(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("broadband/sQueryKeyPhoneNo")
    fun sQueryKeyPhoneNo(@Query("account") account: String): Single<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("cardRead/saveCardReadInfo")
    fun saveReadIdInfo(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/specialSmsApprove")
    fun sendApproveSms(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("share/statistics/save")
    fun shareSave(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/ratify")
    fun submitQuickEmpCode(@Body requestBody: RequestBody): Observable<DzgResponse<String>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("appraise/save/new")
    fun submitScore(@Body requestBody: RequestBody): Single<ApiResponse>

    @FormUrlEncoded
    @POST("selectedNumber/addCmccXHRWOrder0New")
    fun submitSimFreeOrder(@FieldMap params: Map<String, Any>): Observable<DzgResponse<JsonObject>>

    @FormUrlEncoded
    @POST("selectedNumber/addCmccXHRWOrder")
    fun submitSimOrder(@FieldMap params: Map<String, String>): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/specialUpdateNum")
    fun syncQuickEmpCode(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/updateOrderStatus")
    fun syncQuickEmpCodeOrder(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("quickMember/specialNumCheck")
    fun verifyApprove(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("deviceCodeMulti/checkBindingInfo")
    fun verifyBinding(@Body requestBody: RequestBody): Observable<DzgResponse<List<String>>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/emp/idcheck/commit")
    fun verifyClerk(@Body requestBody: RequestBody): Observable<DzgResponse<String>>

    @GET("faceScan/clerkIdVerification")
    fun verifyClerkId(
        @Query("phoneNo") phoneNo: String,
        @Query("businessCode") businessCode: String
    ): Observable<DzgResponse<String>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/checkIccidStatusNew")
    fun verifyIdStatus(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("selectedNumber/supdnobyapp")
    fun verifyPreSelectPhone(@QueryMap params: Map<String, Any>): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/checkBusinessCanSubmit")
    fun verifyProdPrcId(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("appraise/lastMonthHasAppraiseRecord")
    fun verifyScore(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @GET("transferNumber/timeValidity")
    fun verifyTransferDate(@Query("time") time: String): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("business/checkLoginIdIccid")
    fun verifyUserId(@Body requestBody: RequestBody): Single<ApiResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("writeCard/writeCardAfter")
    fun writeCardAfter(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("writeCard/writeCardBefore")
    fun writeCardBefore(@Body requestBody: RequestBody): Observable<DzgResponse<JsonObject>>
}
