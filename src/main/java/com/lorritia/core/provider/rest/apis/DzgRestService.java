/*
 * Maps the backend's HTTP endpoints onto Java methods for Retrofit, which builds the
 * implementation at runtime from these annotations, so the only things defined here are the shape
 * of each request and the type its reply is decoded into. Every method returns an RxJava
 * Observable, so no request is sent until something subscribes, and each new subscription sends
 * the request again. A request carries its data in one of three ways: a prebuilt OkHttp
 * RequestBody sent as JSON, form fields taken from a map or a single @Field, or URL query
 * parameters. Most replies are decoded into the DzgResponse envelope, whose payload is either a
 * model class or a raw Gson JsonObject, JsonArray or String that the caller reads field by field.
 * The interface holds no state and enforces no order of calls.
 */
package com.lorritia.core.provider.rest.apis;

import com.lorritia.core.data.dao.ActivityDao;
import com.lorritia.core.data.dao.Analyse;
import com.elnevel.sell.data.model.Areas;
import com.lorritia.core.data.dao.CampusCardDao;
import com.lorritia.core.data.dao.ChoosePkg;
import com.lorritia.core.data.dao.Encode;
import com.lorritia.core.data.dao.HomeDaoV3;
import com.elnevel.sell.data.model.MeData;
import com.lorritia.core.data.dao.MultiplePayResult;
import com.lorritia.core.data.dao.PaymentType;
import com.lorritia.core.data.dao.ProblemTicket;
import com.lorritia.core.data.dao.Sales;
import com.lorritia.core.data.dao.Statistic;
import com.lorritia.core.data.dao.SystemConfig;
import com.lorritia.core.data.dao.TerminalOrderData;
import com.lorritia.core.data.dao.TerminalOrderDetailData;
import com.lorritia.core.data.dao.TransferPkgsDao;
import com.lorritia.core.data.dao.Update;
import com.lorritia.core.data.dao.items.Classs;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Paths without a leading slash are resolved against the Retrofit base URL, so they are appended
 * to its path. Retrofit requires that base URL to end in '/'. Because every method returns
 * Observable, the Retrofit instance must have an RxJava2 call adapter registered.
 */
public interface DzgRestService {


    /**
     * 获取历史业绩
     *
     * @param empCode
     * @return
     */
    @GET("api/v2/business/statistic")
    Observable<DzgResponse<Statistic>> statistic(@Query("empCode") String empCode);

    /**
     * 查询所有商品列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryAllProductList")
    Observable<DzgResponse<Sales>> QueryAllProductList(@FieldMap Map<String, Object> params);

    /**
     * A null serviceType leaves the parameter out of the URL instead of sending an empty value.
     * For example, getSystemConfig("x") issues GET
     * <base>api/v2/common/getSystemConfig?serviceType=x.
     */
    @GET("api/v2/common/getSystemConfig")
    Observable<DzgResponse<SystemConfig>> getSystemConfig(@Query("serviceType") String serviceType);

    /**
     * The annotation's Content-Type takes the place of whatever media type the RequestBody
     * carries, so the caller's bytes must already be JSON. A null body throws
     * IllegalArgumentException when the call is built. The payload arrives as a bare String.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/diffBusinessNumCard/generateBusinessSerial")
    Observable<DzgResponse<String>> generateBusinessSerial(@Body RequestBody requestBody);

    /**
     * Sends the same kind of JSON body as generateBusinessSerial to the login endpoint under the
     * same diffBusinessNumCard prefix; the payload is a String.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/diffBusinessNumCard/login")
    Observable<DzgResponse<String>> diffNumberLogin(@Body RequestBody requestBody);

    /**
     * The payload is left as an undecoded JsonObject, so the callers that read it depend directly
     * on the server's field names.
     */
    @GET("api/v2/business/ydt/gzsb")
    Observable<DzgResponse<JsonObject>> gzsb(@Query("empCode") String empCode);

    /**
     * 保存或更新DeviceToken
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/umengDeviceToken/saveOrUpdateDeviceToken")
    Observable<DzgResponse> saveOrUpdateDeviceToken(@Body RequestBody requestBody);

    /**
     * 获取实名制图片
     *
     * @param businessCode
     * @return
     */
    @GET("api/v2/business/getYdtImg")
    Observable<DzgResponse<String>> getYdtImg(@Query("id") String businessCode);

    /**
     * 保存人像记录
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/identity/portraitRecord")
    Observable<DzgResponse> portraitRecord(@Body RequestBody requestBody);

    /**
     * 验证身份证 后续业务
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/business/idcheck/commit/new")
    Observable<DzgResponse<JsonObject>> idCheck2(@Body RequestBody requestBody);

    /**
     * 营业厅人脸比对验证身份证
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/business/emp/idcheck/commit")
    Observable<DzgResponse<String>> clerkCommit(@Body RequestBody requestBody);

    /**
     * 查询号码信息
     *
     * @param params
     * @return
     */
    @GET("api/v2/selectedNumber/searchPhones/Occupied")
    Observable<DzgResponse<JsonObject>> getPhonesListOccupied(@QueryMap Map<String, Object> params);

    /**
     * 查询当天入网用户列表接口，不需要选择空白卡
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/phoneNumberTogetherV2/getPhonesListNoWriteCard")
    Observable<DzgResponse<JsonObject>> getPhonesListNoWriteCard(@Body RequestBody requestBody);

    /**
     * 查询入网用户列表接口，需要选择空白卡
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/phoneNumberTogetherV2/getPhonesListWriteCard")
    Observable<DzgResponse<JsonObject>> getPhonesListWriteCard(@Body RequestBody requestBody);

    /**
     * 校验证件有效期
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/openCardDraftsNew/checkCertificateInfo")
    Observable<DzgResponse> checkCertificateInfo(@Body RequestBody requestBody);

    /**
     * 保存证件有效期信息
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/openCardDraftsNew/saveCertificateInfo")
    Observable<DzgResponse<JsonObject>> saveCertificateInfo(@Body RequestBody requestBody);

    /**
     * 获取我的数据
     *
     * @param empCode
     * @return
     */
    @GET("api/v2/banliKanban/v2/detail")
    Observable<DzgResponse<JsonObject>> userDetail(@Query("empCode") String empCode);

    /**
     * 获取排行
     *
     * @param userName
     * @return
     */
    @GET("api/v2/business/rankingRough")
    Observable<DzgResponse<JsonObject>> rankingRough(@Query("userId") String userName);

    /**
     * 查询主题配置
     *
     * @param userName
     * @return
     */
    @GET("api/v2/newThemesV2/getModuleList")
    Observable<DzgResponse<HomeDaoV3>> newThemesV3(@Query("user_name") String userName, @Query("user_type") String type, @Query("isHandle") int isHandle);

    /**
     * This POST has no parameters, so Retrofit sends an empty request body. The envelope has no
     * type argument, so no payload type is declared.
     */
    @POST("api/v2/store/logout")
    Observable<DzgResponse> logout();

    @GET("https://service.example/dzg/api/v2/common/env")
    Observable<DzgResponse<JsonObject>> env(@Query("imei") String imei);

    /**
     * The user_name value is URL-encoded into the query string. A null value leaves the parameter
     * out.
     */
    @GET("api/v2/getStore/loginType")
    Observable<DzgResponse<JsonObject>> loginType(@Query("user_name")String user_name);

    /**
     * This is a GET keyed only by empCode; the JsonObject payload is passed through to the caller
     * unparsed.
     */
    @GET("api/v2/business/createAiuapTokenSoap")
    Observable<DzgResponse<JsonObject>> createAiuapTokenSoap(@Query("empCode")String empCode);

    /**
     * Each map entry becomes one query parameter, converted with toString and sent in the map's
     * iteration order, so {"page":1} yields ?page=1. A null key or value throws
     * IllegalArgumentException when the request is built.
     */
    @GET("api/v2/selectedNumberV2/goodPhone/phones")
    Observable<DzgResponse<JsonObject>> goodPhonePhones(@QueryMap Map<String,Object>map);
    /**
     * Takes the same map-to-query conversion as goodPhonePhones but targets the searchPhones
     * endpoint, so any filter keys the caller puts in the map reach the server unchanged.
     */
    @GET("api/v2/selectedNumberV2/goodPhone/searchPhones")
    Observable<DzgResponse<JsonObject>> goodPhoneSearch(@QueryMap Map<String,Object>map);
    /**
     * 改版手机号选号 查询号池规则
     */
    @GET("api/v2/selectedNumberV2/goodPhone/phoneRule")
    Observable<DzgResponse<JsonArray>> phoneRule(@QueryMap Map<String,Object>map);
    /**
     * 改版手机号选号  调用接口纳入白名单
     */
    @GET("api/v2/selectedNumber/goodPhone/phoneShow")
    Observable<DzgResponse<JsonObject>>phoneShow(@QueryMap Map<String,Object> map);

    /**
     * Posts a JSON body to the bangZhanShuaiDan getDetails endpoint, which shares its prefix with
     * getOrderList, updateSerialNumber and stopOpenCard.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/bangZhanShuaiDan/getDetails")
    Observable<DzgResponse<JsonObject>>getDetails(@Body RequestBody requestBody);
    /**
     * 获取订单号
     */
    @POST("api/v2/product/order/getOrderId")
    Observable<DzgResponse<JsonObject>> getOrderId();

    /**
     * This POST has no parameters, so Retrofit sends an empty body. splash targets a separate page
     * endpoint and takes a JSON body.
     */
    @POST("api/v2/splash/pageNew")
    Observable<DzgResponse<JsonObject>> pageNew();

    /**
     * Adds an Accept header next to Content-Type, so the server is asked for JSON explicitly.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v2/member/gps/save")
    Observable<DzgResponse>saveMemberGPS(@Body RequestBody requestBody);

    /**
     * Both values are URL-encoded into the query string, so an orgName containing spaces or
     * non-ASCII text is sent percent-encoded. The reply is a JSON array.
     */
    @GET("api/v2/quickMember/findOrgByName")
    Observable<DzgResponse<JsonArray>>quickMemberFindOrgByName(@Query("orgName")String orgName,@Query("empCode")String empCode);

    /**
     * 移动后付费办卡校验号码
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/business/checkLoginIdIccid")
    Observable<DzgResponse>checkLoginIdIccid(@Body RequestBody requestBody);
    /**
     * 移动后付费办卡提交证件照片进行办理
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/shuaidan/card/new")
    Observable<DzgResponse<JsonObject>>submitDump(@Body RequestBody requestBody);

    //上传快速入网的所用的OrgId
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/updateOrderStatus")
    Observable<DzgResponse> updateOrderStatus(@Body RequestBody requestBody);

    //联网宝充值
    @GET("api/v2/net/paymentPlatform/orderQuery")
    Observable<DzgResponse<JsonObject>> orderQuery(@Query("order_id") String order_id);

    //获取联网宝充值链接
    @GET("api/v2/client/oao/pay/url")
    Observable<DzgResponse<JsonObject>> oaoPayUrl(@Query("phone_no") String phone_no, @Query("order_id") String order_id);

    //微住汇专属入网和电子合同
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/client/mobileSign/url")
    Observable<DzgResponse<JsonObject>> wzhUrl(@Body RequestBody requestBody);

    // GPS开关状态
    @GET("api/v2/member/gps/getChangeMapSwitch")
    Observable<DzgResponse<JsonObject>> getChangeMapSwitch();

    /**
     * Uses the same body and response shape as submitOpenCard but posts to the newWithMark0 path.
     * The path alone decides which server handler runs.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/card/newWithMark0")
    Observable<DzgResponse<JsonObject>> submitOpenCard0(@Body RequestBody requestBody);

    /**
     * This is the new0 path alongside submitDump's shuaidan/card/new endpoint, and it takes the
     * same JSON body and JsonObject reply.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/shuaidan/card/new0")
    Observable<DzgResponse<JsonObject>> submitDump0(@Body RequestBody requestBody);

    //扫管家---流程提交
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/card/newWithMark")
    Observable<DzgResponse<JsonObject>> submitOpenCard(@Body RequestBody requestBody);

    //历史业务查询
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/bangZhanShuaiDan/getOrderList")
    Observable<DzgResponse<JsonObject>> getOrderList(@Body RequestBody requestBody);

    /**
     * Posts a JSON body to updateSerialNumber. The envelope declares no payload type.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/bangZhanShuaiDan/updateSerialNumber")
    Observable<DzgResponse> updateSerialNumber(@Body RequestBody requestBody);

    /**
     * Despite the method name, this posts to the bangZhanShuaiDan refund endpoint.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/bangZhanShuaiDan/refund")
    Observable<DzgResponse> stopOpenCard(@Body RequestBody requestBody);

    /**
     * 店子固开卡审核登录接口
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify/dec")
    Observable<DzgResponse<JsonObject>> dzglogin(@FieldMap Map<String, Object> params);

    /**
     * The map entries are sent as form fields, each converted with toString. A null map, key or
     * value throws IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("api/v2/store/passwd/modify")
    Observable<DzgResponse> dzgpsd(@FieldMap Map<String, Object> params);

    /**
     * The form fields go to the faceChecked register endpoint, and the reply payload is a bare
     * String.
     */
    @FormUrlEncoded
    @POST("api/v2/store/faceChecked/register/verifyAndBuildToken")
    Observable<DzgResponse<String>> dzgverifyAndBuildToken(@FieldMap Map<String, Object> params);

    /**
     * The form map is posted to the fingerprintLogin endpoint under store/login/verify. The
     * biometricBind, biometricQuery and biometricUnBind calls use JSON bodies instead.
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify/fingerprintLogin")
    Observable<DzgResponse<JsonObject>> biometricLogin(@FieldMap Map<String, Object> params);

    /**
     *  店子固密码忘记接口
     */
    @FormUrlEncoded
    @POST("api/v2/store/passwd/resetPasswordDec")
    Observable<DzgResponse> dzgrepsd(@FieldMap Map<String, Object> params);

    /**
     * 单点登录接口
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify/dzgtoken")
    Observable<DzgResponse<JsonObject>> onelogin(@FieldMap Map<String, Object> params);
    /**
     * 第三方登录接口
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify/third")
    Observable<DzgResponse<JsonObject>> znzlogin(@FieldMap Map<String, Object> params);

    /**
     * 提交快速办理
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/openCard/cart/saveOrderAndCommit")
    Observable<DzgResponse> saveOrderAndCommit(@Body RequestBody requestBody);

    /**
     * 电子账单businessCode
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/client/electronicBill/saveInfo")
    Observable<DzgResponse<JsonObject>> saveInfo(@Body RequestBody requestBody);
    /**
     * 电子账单businessCode
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/client/electronicBill/saveInfoBySecret")
    Observable<DzgResponse<JsonObject>> saveInfoBySecret(@Body RequestBody requestBody);

    /**
     * 终端商品订单列表
     * @param userId
     */
    @GET("api/v2/product/order/list")
    Observable<DzgResponse<List<TerminalOrderData>>> getTerminalOrderData(@Query("userId") String userId);

    /**
     * This form request has exactly one field. A null orderId is dropped, so the server would
     * receive an empty form.
     */
    @FormUrlEncoded
    @POST("api/v2/product/order/detail")
    Observable<DzgResponse<TerminalOrderDetailData>> getTerminalOrderDetailData(@Field("order_id") String orderId);


    /*获取赠送活动更多列表*/
    @GET("api/v2/promotion/getPromotionList")
    Observable<DzgResponse<JsonObject>> getPromotionList(@Query("module_type") int moduleType);

    /*领取赠送活动*/
    @GET("api/v2/promotion/obtain")
    Observable<DzgResponse<ActivityDao>> obtain();

    /*查询主题功能模块列表*/
    @GET("api/v2/newThemesV2/getMoreModuleList")
    Observable<DzgResponse<JsonArray>> getMoreModuleList(@Query("user_name")String user_name);

    /**
     * Sends both user_name and module_id as query parameters; a null module_id is simply omitted
     * from the URL.
     */
    @GET("api/v2/newThemesV2/getSecondModuleList")
    Observable<DzgResponse<JsonArray>> getSecondModuleList(@Query("user_name")String user_name, @Query("module_id")String module_id);

    /**
     * The query map is flattened into URL parameters, and a null entry throws
     * IllegalArgumentException.
     */
    @GET("api/v2/newThemesV2/getSearchModuleList")
    Observable<DzgResponse<JsonObject>> getSearchModuleList(@QueryMap Map<String, Object> params);

    /**
     * 履约:人脸比对
     * businessSerial
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/lssueWorkOrder/electronWorkOrderPush")
    Observable<DzgResponse<String>> electronWorkOrderPush(@Body RequestBody requestBody);

    /**
     * 电子卡重复入网提示
     * @param requestBody
     * @return
     */
    @GET("api/v2/quickMember/valid")
    Observable<DzgResponse<String>> quickMemberValid(@Query("phoneNo") String requestBody);

    /**
     * @param phoneNo
     * @param empCode
     * @param iccId
     * @return
     */
    @GET("api/v2/xy/identity/queryRegisterInfo")
    Observable<DzgResponse<CampusCardDao>> queryRegisterInfo(@Query("phoneNo") String phoneNo, @Query("empCode") String empCode, @Query("iccId") String iccId);

    /**
     * 联网策略三户校验接口
     * @param phoneNo
     * @param empCode
     * @param iccId
     * @return
     */
    @GET("api/v2/identity/dbrw/queryRegisterInfo")
    Observable<DzgResponse>queryRegister(@Query("phoneNo") String phoneNo, @Query("empCode") String empCode, @Query("iccId") String iccId);

    /**
     * 联网策略三户校验删除登记信息
     * @param phoneNo
     * @param empCode
     * @param iccId
     * @return
     */
    @GET("api/v2/identity/dbrw/delRegisterInfo")
    Observable<DzgResponse>delRegisterInfo(@Query("phoneNo") String phoneNo, @Query("empCode") String empCode, @Query("iccId") String iccId);

    /**
     * 实名登记
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/xy/identity/p4801Submit")
    Observable<DzgResponse<JsonObject>> p4801Submit(@FieldMap Map<String, Object> params);

    /**
     * This is the GET check on the p4801 path; p4801Submit posts the registration as form fields.
     */
    @GET("api/v2/xy/identity/p4801Check")
    Observable<DzgResponse<JsonObject>> p4801Check(@Query("phoneNo") String phoneNo, @Query("empCode") String empCode);

    /**
     * Posts a JSON body and returns a JsonObject. qryUrPreOpenInfoXy takes the same shape on its
     * Xy path.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/shuaidan/qryUrPreOpenInfo")
    Observable<DzgResponse<JsonObject>> qryUrPreOpenInfo(@Body RequestBody requestBody);

    /**
     * 易户易号信息回显接口
     * @param phone_no
     * @return
     */
    @GET("api/v2/phoneNumberTogether/sQryNoDetInfo")
    Observable<DzgResponse> sQryNoDetInfo(@Query("phone_no") String phone_no);

    /**
     * 易户选号入网
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/selectedNumber/addCmccXHRWOrder0New")
    Observable<DzgResponse<JsonObject>> addCmccXHRWOrderFree(@FieldMap Map<String, Object> params);

    /**
     * p1000停复机与欠费查询
     * @param phone_no
     * @return
     */
    @GET("api/v2/selectedNumber/p1000Xsyy")
    Observable<DzgResponse<JsonObject>> p1000Xsyy(@Query("idCard") String phone_no,@Query("empCode") String empCode,@Query("regionId") String regionId);

    /**
     * 200流量体验包接口确认接收流量体验包
     * @param user_name
     * @return
     */
    @GET("api/v2/selectedNumber/supdnobyapp")
    Observable<DzgResponse> supdnobyapp(@QueryMap Map<String, Object> user_name);
    /**
     * 插卡读码 获取串口信息
     * @return
     */
    @GET("api/v2/cardRead/listDevices")
    Observable<DzgResponse<JsonArray>> listDevices2();

    /**
     * 插卡读码 获取序列号
     * @return
     */
    @GET("api/v2/cardRead/serialNumber")
    Observable<DzgResponse<String> >serialNumber();
    /**
     * 插卡读码 验证iccid和序列号是否和营业厅的匹配
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/cardRead/verify")
    Observable<DzgResponse>verify(@Body RequestBody requestBody);
    /**
     * 插卡读码 查询列表
     * @return
     */
    @GET("api/v2/cardRead/listWriteCardDevices")
    Observable<DzgResponse<JsonArray> >listWriteCardDevices();
    /**
     * 插卡读码记录
     * @param iccid
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/readRecords/submitReadRecords")
    Observable<DzgResponse>submitReadRecords(@Body RequestBody iccid);

    /**
     * The parameter name does not matter: the whole RequestBody is sent as the JSON body.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/shuaidan/qryUrPreOpenInfoXy")
    Observable<DzgResponse<JsonObject>> qryUrPreOpenInfoXy(@Body RequestBody position);


    /**
     * As with qryUrPreOpenInfoXy, the parameter is the entire JSON request body.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/newOpenCard/isXiekaGejie")
    Observable<DzgResponse<JsonObject>> isXiekaGejie(@Body RequestBody position);


    /**
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/business/checkBusinessCanSubmit")
    Observable<DzgResponse<JsonObject>> checkBusinessCanSubmit(@Body RequestBody requestBody);
    //送话费
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/net/pay/payOrder")
    Observable<DzgResponse<JsonObject>> payOrder2(@Body RequestBody requestBody);

    /**
     * The iccid parameter is the entire JSON request body, not a single field. It is posted to the
     * stateBack endpoint under diffBusinessNumCard.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/diffBusinessNumCard/stateBack")
    Observable<DzgResponse>stateBack(@Body RequestBody iccid);

    //判断性别和年龄
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/shuaidan/JudgeAge")
    Observable<DzgResponse>JudgeAge(@Body RequestBody  requestBody);

    /**
     * The reply payload is decoded into the Analyse model rather than a raw JSON tree, so a change
     * in the server's field names shows up as null fields on that model.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v2/contactmarketing/analyse")
    Observable<DzgResponse<Analyse>>analyse(@Body RequestBody requestBody);

    /**
     * Map entries become query parameters, and the payload is a bare String.
     */
    @GET("api/v2/contactmarketing/isAnalysed")
    Observable<DzgResponse<String>>isAnalysed(@QueryMap Map<String,Object>map);

    /**
     * The unnamed part must be a complete MultipartBody.Part carrying its own name and file
     * headers. The three named parts each get a form-data name taken from their annotation. A null
     * part is skipped, so that field is missing from the upload.
     */
    @Multipart
    @POST("api/v2/diffBusinessNumCard/uploadImage")
    Observable<DzgResponse>diffUploadImage(@Part MultipartBody.Part requestBody, @Part("businessSerial") RequestBody businessSerial, @Part("stateCode") RequestBody stateCode, @Part("phoneNo") RequestBody phoneNo);


    /**
     * The JSON body goes to the batch card endpoint, and the reply payload is a JSON array.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/identity/card/new/batch")
    Observable<DzgResponse<JsonArray>>cardBatch(@Body RequestBody requestBody);

    /**
     * This is the single-number electronic bill call. The MultiPhone variant below posts to its
     * own path with the same body and reply types.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/client/electronicBill/saveElectronicInfoByPhoneAndIccid")
    Observable<DzgResponse<JsonObject>>saveElectronicInfoByPhoneAndIccid(@Body RequestBody requestBody);
    //批量电子账单
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/client/electronicBill/saveElectronicInfoByPhoneAndIccidMultiPhone")
    Observable<DzgResponse<JsonObject>>saveElectronicInfoByPhoneAndIccidMultiPhone(@Body RequestBody requestBody);

    /**
     * The form map goes to queryTransferNumResult, and a null map or entry throws
     * IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("api/v2/transferNumber/queryTransferNumResult")
    Observable<DzgResponse<JsonObject>>queryTransferNumResult(@FieldMap Map<String, Object> params);

    /**
     * Posts a JSON body to the cart cleanBill endpoint. cleanWithPhone instead uses a GET with
     * only a phoneNumber query.
     */
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/openCard/cart/cleanBill")
    Observable<DzgResponse>cleanBill(@Body RequestBody requestBody);
    //删除全局订单信息
    @GET("api/v2/openCardDraftsNew/cleanWithPhone")
    Observable<DzgResponse>cleanWithPhone(@Query("phoneNumber")String phoneNumber);
    //批量开户
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
    @POST("api/v2/batchOpenCard/queryCanOpenCardNum")
    Observable<DzgResponse<JsonObject>>queryCanOpenCardNum(@Body RequestBody requestBody);
    //查询订单状态
    @Headers({"Content-Type: application/json","Accept: application/json"})//body
    @POST("api/v2/batchOpenCard/queryOrderStatus")
    Observable<DzgResponse<List<MultiplePayResult>>>queryOrderStatus(@Body RequestBody requestBody);

    /**
     * Posts JSON and gets back a JsonObject payload from the identity queryCustInfoByPhoneNo
     * endpoint.
     */
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/identity/queryCustInfoByPhoneNo")
    Observable<DzgResponse<JsonObject>>queryCustInfoByPhoneNo(@Body RequestBody requestBody);
    //开户协议
    @Headers({"Content-Type: application/json","Accept: application/json"})//body
    @POST("api/v2/agreement/sign")
    Observable<DzgResponse<String>>agreementSign(@Body RequestBody requestBody);
    //终端问题工单
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/lssueWorkOrder/queryLssueWorkOrder")
    Observable<DzgResponse<List<ProblemTicket>>>queryLssueWorkOrder(@Body RequestBody requestBody);

    /**
     * Both query values are optional at the HTTP level, because a null one is left out of the URL.
     * The payload is a String.
     */
    @GET("api/v2/faceScan/getFaceScanBusinessSwitch")
    Observable<DzgResponse<String>>getFaceScanBusinessSwitch(@Query("phoneNo")String phoneNo,@Query("businessCode") String businessCode);
    //提交保存日志
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/lssueWorkOrder/saveLogs")
    Observable<DzgResponse>saveLogs(@Body RequestBody requestBody);

    /**
     * A single phoneNo query is sent, and the payload is a bare String.
     */
    @GET("api/v2/business/certification")
    Observable<DzgResponse<String>> certification(@Query("phoneNo") String phoneNo);

    /**
     * Map entries are turned into query parameters with toString, in the map's iteration order.
     */
    @GET("api/v2/selectedNumber/getFeeInfo")
    Observable<DzgResponse<JsonObject>>getFeeInfo(@QueryMap Map<String, Object> params);

    /**
     * Posts a JSON body to the shuaidan sqlQryAoSvcQry endpoint and returns a JsonObject.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
    @POST("api/v2/identity/shuaidan/sqlQryAoSvcQry")
    Observable<DzgResponse<JsonObject>>sqlQryAoSvcQry(@Body RequestBody requestBody);
    //好评选号,提交，生成订单
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/newOpenCard/p1112OrderSub")
    Observable<DzgResponse<JsonObject>> p1112OrderSub(@Body RequestBody requestBody);
    //好评选号返回结果查询
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/newOpenCard/p1112Query")
    Observable<DzgResponse<JsonObject>> p1112Query(@Body RequestBody requestBody);

    /**
     * The JSON body is posted to the drafts saveRecordedVideo endpoint. saveSignInfo,
     * saveWriteCardInfo and savePayInfo post to sibling paths under openCardDraftsNew.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
    @POST("api/v2/openCardDraftsNew/saveRecordedVideo")
    Observable<DzgResponse> saveRecordedVideo(@Body RequestBody requestBody);
    //开户草稿箱
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
    @POST("api/v2/openCardDraftsNew/saveSignInfo")
    Observable<DzgResponse> saveSignInfo(@Body RequestBody requestBody);

    /**
     * 第三方家庭宽带接口获取webview连接
     *
     * @return
     */
    @GET("api/v2/jiake/entry/schoolUrl")
    Observable<DzgResponse<JsonObject>> getJiaKeEntrySchoolUrl();

    /**
     * 第三方家庭宽带接口获取webview连接
     *
     * @return
     */
    @GET("api/v2/jiake/entry/url")
    Observable<DzgResponse<JsonObject>> getJiaKeEntryUrl();

    /**
     * 第三方家庭宽带接口获取webview连接
     *
     * @return
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v2/jiakeMoshi/entry/url")
    Observable<DzgResponse<JsonObject>> getJiaKeUrl2(@Body RequestBody requestBody);
    /**
     * 第三方家庭宽带接口获取webview连接
     *
     * @return
     */
    @GET("api/v2/jijian/entry/url")
    Observable<DzgResponse<JsonObject>> getJJFamilyUrl();
    /**
     * 第三方接口获取Url
     *
     * @return
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v2/channel/operate/url")
    Observable<DzgResponse<String>>getChanneloperate(@Body RequestBody requestBody);

    /**
     * This GET takes no parameters, and the JsonObject payload is returned as is.
     */
    @GET("api/v2/booking/url")
    Observable<DzgResponse<JsonObject>> getPhUrl();

    /**
     * Posts a JSON body to the openCardDraftsNew saveWriteCardInfo endpoint.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
    @POST("api/v2/openCardDraftsNew/saveWriteCardInfo")
    Observable<DzgResponse> saveWriteCardInfo(@Body RequestBody requestBody);

    /**
     * 广分精选的商品接口
     *
     * @param requestBody
     * @return
     */
    @Headers({"Content-Type: application/json"})//body
    @POST("api/v2/openCard/cart/openCardBusinessAdd")
    Observable<DzgResponse<JsonObject>> openCardBusinessAdd(@Body RequestBody requestBody);

    //公告
    @GET("api/v2/common/getSystemTip")
    Observable<DzgResponse<JsonObject>> getSystemTip();

    /**
     * Both query parameters are Strings, so a null one is omitted. The reply is a JSON array.
     */
    @GET("api/v2/transferNumber/getCityList")
    Observable<DzgResponse<JsonArray>> getCityList(@Query("emp_code") String emp_code, @Query("order_id") String order_id);

    //转网查询
    @GET("api/v2/transferNumber/pGroupTreeAndPrc")
    Observable<DzgResponse<TransferPkgsDao>> pGroupTreeAndPrc(@Query("emp_code") String emp_code, @Query("chg_area_flag") String chg_area_flag, @Query("phone_no") String phone_no);


    /**
     * pageNumber and pageSize are primitive ints, so they are always sent. For example, 1 and 20
     * give ...&pageNumber=1&pageSize=20. A null searchKey or empCode is dropped.
     */
    @GET("api/v2/orgGpsCollect/findStoreInfo")
    Observable<DzgResponse<JsonObject>> findStoreInfo(
            @Query("searchKey") String searchKey,
            @Query("empCode") String empCode,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize
    );

    // 离线版定位回传
    @Headers({"Content-Type: application/json;charset=UTF-8"})//body
            @POST("api/v2/orgGpsCollect/saveGpsInfo")
    Observable<DzgResponse> saveGpsInfo(@Body RequestBody requestBody);

    /**
     * 查询草稿箱中的数据
     *
     * @return
     */
    @GET("api/v2/openCardDraftsNew/getList")
    Observable<DzgResponse<JsonObject>> draftBoxList(@Query("empCode") String empCode,
                                                     @Query("pageIndex") int pageIndex,
                                                     @Query("pageSize") int pageSize
    );

    /**
     * This form call goes to selectedNumber/addCmccXHRWOrder. addCmccXHRWOrderWeb takes the same
     * map and reply type but uses the CmccBussServer/Dzg path.
     */
    @FormUrlEncoded
    @POST("api/v2/selectedNumber/addCmccXHRWOrder")
    Observable<DzgResponse<JsonObject>> addCmccXHRWOrder(@FieldMap Map<String, Object> params);

    /**
     * Only the path differs from addCmccXHRWOrder; the form map is sent the same way.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/addCmccXHRWOrder")
    Observable<DzgResponse<JsonObject>> addCmccXHRWOrderWeb(@FieldMap Map<String, Object> params);

    /**
     * The reply is decoded into the Areas model imported from a different package.
     */
    @FormUrlEncoded
    @POST("api/v2/broadband/areas")
    Observable<DzgResponse<Areas>> areas(@FieldMap Map<String, Object> params);

    /**
     * Posts JSON to bindingDec, and the payload is a String. unBinding posts to the matching
     * unBindingDec path.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/deviceCode/bindingDec")
    Observable<DzgResponse<String>> binding(@Body RequestBody requestBody);

    /**
     * This is one of three fingerprintLogin JSON calls, with biometricQuery and biometricUnBind;
     * each returns a JsonObject.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/fingerprintLogin/bind")
    Observable<DzgResponse<JsonObject>> biometricBind(@Body RequestBody requestBody);

    /**
     * Posts JSON to queryFingerprintLoginAuth under the fingerprintLogin prefix.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/fingerprintLogin/queryFingerprintLoginAuth")
    Observable<DzgResponse<JsonObject>> biometricQuery(@Body RequestBody requestBody);

    /**
     * Posts JSON to the fingerprintLogin unbind endpoint.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/fingerprintLogin/unbind")
    Observable<DzgResponse<JsonObject>> biometricUnBind(@Body RequestBody requestBody);

    /**
     * 获取图形验证码
     */
    @GET("api/v2/captcha/generate")
    @Streaming
    Observable<ResponseBody> captcha(@QueryMap Map<String, Object> params);

    /**
     * Posts JSON to deviceCode checkBindingInfo, and the payload is a String.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/deviceCode/checkBindingInfo")
    Observable<DzgResponse<String>> checkBindingInfo(@Body RequestBody requestBody);

    /**
     * Posts JSON to changeCard checkCallRecords and returns a JsonObject.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/changeCard/checkCallRecords")
    Observable<DzgResponse<JsonObject>> checkCallRecords(@Body RequestBody requestBody);

    /**
     * This call targets the changeCardNew path, not changeCard.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/changeCardNew/checkCanChangeCard")
    Observable<DzgResponse<JsonObject>> checkCanChangeCard2(@Body RequestBody requestBody);

    /**
     * Posts a JSON body to business/checkIccidStatus.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/business/checkIccidStatus")
    Observable<DzgResponse<JsonObject>> checkIccidStatus(@Body RequestBody requestBody);

    /**
     * Sends the map as form fields to changeCard/checkIdCard.
     */
    @FormUrlEncoded
    @POST("api/v2/changeCard/checkIdCard")
    Observable<DzgResponse<JsonObject>> checkIdCard(@FieldMap Map<String, Object> params);

    /**
     * The envelope declares no payload type.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/openCardBusinessLimit/checkPositionInfo")
    Observable<DzgResponse> checkPositionInfo(@Body RequestBody requestBody);

    @GET("api/v2/SoapApiServer/Version/checkSSLCertificate")
    @Headers({"accesskey: YOUR_ACCESS_KEY"})
    Observable<DzgResponse<JsonObject>> checkSSLCertificate();

    /**
     * Both values are sent as query parameters, and the payload is a String.
     */
    @GET("api/v2/questionnaire/checkSubmit")
    Observable<DzgResponse<String>> checkSubmit(@Query("id") String id, @Query("empCode") String empCode);

    /**
     * The map is sent as query parameters, and the reply is a JSON array.
     */
    @GET("api/v2/products/lib/details/list")
    Observable<DzgResponse<JsonArray>> classDetails(@QueryMap Map<String, Object> params);

    /**
     * The reply is a list of Classs models decoded from the payload array.
     */
    @GET("api/v2/products/lib/class/list")
    Observable<DzgResponse<List<Classs>>> classs();

    /**
     * Posts JSON to the CmccBussServer/Dzg collect endpoint.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/CmccBussServer/Dzg/collect")
    Observable<DzgResponse> collect(@Body RequestBody requestBody);

    /**
     * The form map is posted, and the payload is a String.
     */
    @FormUrlEncoded
    @POST("api/v2/quickMember/createQuickMemberOrder")
    Observable<DzgResponse<String>> createQuickMemberOrder(@FieldMap Map<String, Object> params);

    /**
     * Because this is a GET, every map entry lands in the URL query string rather than in a
     * request body.
     */
    @GET("api/v2/sms/send")
    Observable<DzgResponse> dzgsend(@QueryMap Map<String, Object> params);

    /**
     * Form POST to sms/login/send/dec, returning a JsonObject.
     */
    @FormUrlEncoded
    @POST("api/v2/sms/login/send/dec")
    Observable<DzgResponse<JsonObject>> dzgsmslogin(@FieldMap Map<String, Object> params);

    /**
     * A GET whose map entries all become query parameters.
     */
    @GET("api/v2/sms/validate")
    Observable<DzgResponse> dzgsmsvalidate(@QueryMap Map<String, Object> params);

    /**
     * Form POST to member/empCode/check. The identify and query calls below use the same prefix.
     */
    @FormUrlEncoded
    @POST("api/v2/member/empCode/check")
    Observable<DzgResponse> empCodeCheck(@FieldMap Map<String, Object> params);

    /**
     * Form POST to member/empCode/identify.
     */
    @FormUrlEncoded
    @POST("api/v2/member/empCode/identify")
    Observable<DzgResponse> empCodeIdentify(@FieldMap Map<String, Object> params);

    /**
     * Unlike check and identify, this one sends a JSON body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/member/empCode/query")
    Observable<DzgResponse<JsonObject>> empCodeQuery(@Body RequestBody requestBody);

    /**
     * The reply payload is decoded into the Encode model.
     */
    @FormUrlEncoded
    @POST("api/v2/security/encode")
    Observable<DzgResponse<Encode>> encode(@FieldMap Map<String, Object> params);

    /**
     * Form POST to store/login/verify/faceChecked.
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify/faceChecked")
    Observable<DzgResponse<JsonObject>> faceChecked(@FieldMap Map<String, Object> params);

    /**
     * The payload is typed JsonElement, so it may be an object, an array, a primitive or JSON
     * null, and callers must test which before casting.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/changeCardNew/getChangeCardFee")
    Observable<DzgResponse<JsonElement>> getChangeCardFee2(@Body RequestBody requestBody);

    /**
     * A single draftsOrderId query, returning a JsonObject.
     */
    @GET("api/v2/openCardDraftsNew/getDetail")
    Observable<DzgResponse<JsonObject>> getDetail(@Query("draftsOrderId") String draftsOrderId);

    /**
     * This targets openCardDrafts, not openCardDraftsNew. Each of the three query values is
     * omitted when null.
     */
    @GET("api/v2/openCardDrafts/getInfoByDraftsOrderId")
    Observable<DzgResponse<JsonObject>> getInfoByDraftsOrderId(@Query("draftsOrderId") String draftsOrderId,
                                                               @Query("idCard") String idCard, @Query("phoneNo") String phoneNo);

    /**
     * Posts JSON to diffBusinessNumCard/getLastInstruction.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/diffBusinessNumCard/getLastInstruction")
    Observable<DzgResponse<JsonObject>> getLastInstruction(@Body RequestBody requestBody);

    /**
     * A single empCode query; the payload is a bare String.
     */
    @GET("api/v2/member/empCode/getOAOEmpCode")
    Observable<DzgResponse<String>> getOAOEmpCode(@Query("empCode") String empCode);

    /**
     * The reply is decoded into a list of PaymentType models.
     */
    @GET("api/v2/CmccBussServer/Dzg/getPayList")
    Observable<DzgResponse<List<PaymentType>>> getPaymentTypes(@QueryMap Map<String, Object> params);

    /**
     * Three String queries, each dropped when null.
     */
    @GET("api/v2/business/getProductInfoByNewCard")
    Observable<DzgResponse<JsonObject>> getProductInfoByNewCard(@Query("empCode") String empCode,
                                                                @Query("phoneNo") String phoneNo, @Query("regionId") String regionId);

    /**
     * A single form field; the reply is a list of MeData models from another package.
     */
    @FormUrlEncoded
    @POST("api/v2/config/getProfileList")
    Observable<DzgResponse<List<MeData>>> getProfileList(@Field("service_type") String serviceType);

    /**
     * A GET with no parameters.
     */
    @GET("api/v2/courseware/getUnreadCount")
    Observable<DzgResponse<JsonObject>> getUnreadCount();

    /**
     * Despite the method name, this posts to appError/save.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/appError/save")
    Observable<DzgResponse> gpsError(@Body RequestBody requestBody);

    /**
     * Map entries become query parameters for orgGpsCollect/isExists.
     */
    @GET("api/v2/orgGpsCollect/isExists")
    Observable<DzgResponse<JsonObject>> isExists(@QueryMap Map<String, Object> params);

    /**
     * Uses the same phoneNumber query name as cleanWithPhone, under openCardDraftsNew.
     */
    @GET("api/v2/openCardDraftsNew/isExistsWithPhone")
    Observable<DzgResponse<JsonObject>> isExistsWithPhone(@Query("phoneNumber") String phoneNumber);

    /**
     * Form POST; the envelope declares no payload type.
     */
    @FormUrlEncoded
    @POST("api/v2/member/isInStudyWhiteList")
    Observable<DzgResponse> isInStudyWhiteList(@FieldMap Map<String, Object> params);

    /**
     * type is a primitive int, so it is always present in the query string.
     */
    @GET("api/v2/business/logPdomChkService")
    Observable<DzgResponse<JsonArray>> logPdomChkService(@Query("empCode") String empCode, @Query("businessCode") String businessCode,
                                                         @Query("type") int type);

    /**
     * Despite the method name, the path is openCardDrafts/getEmpPhotoSerialNumber.
     */
    @GET("api/v2/openCardDrafts/getEmpPhotoSerialNumber")
    Observable<DzgResponse<JsonObject>> queryEmpPhoneRecord(@Query("empCode") String empCode, @Query("moduleCode") String moduleCode);

    /**
     * Form POST returning a String payload.
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/queryEmpcodeByUsername")
    Observable<DzgResponse<String>> queryEmpcodeByUsername(@FieldMap Map<String, Object> params);

    /**
     * Two String queries, each dropped when null.
     */
    @GET("api/v2/business/querySimNoByPhone")
    Observable<DzgResponse<JsonObject>> querySimNoByPhone(@Query("empCode") String empCode, @Query("phoneNo") String phoneNo);

    /**
     * Posts JSON to quickMember/ratify.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/ratify")
    Observable<DzgResponse> ratify(@Body RequestBody requestBody);

    /**
     * Despite the method name, this posts to realOpenCard/activate.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/realOpenCard/activate")
    Observable<DzgResponse> realOpenCard(@Body RequestBody requestBody);

    /**
     * The paging ints are always sent; a null empCode is dropped.
     */
    @GET("api/v2/quickMember/list")
    Observable<DzgResponse<JsonObject>> records(@Query("empCode") String empCode, @Query("pageNumber") int pageNumber,
                                                @Query("pageSize") int pageSize);

    /**
     * This is the JSON check call on the recoverSignal path; checkIdCard and submit below use form
     * maps instead.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/recoverSignal/check")
    Observable<DzgResponse<JsonObject>> recoverSignalCheck(@Body RequestBody requestBody);

    /**
     * Form POST to recoverSignal/checkIdCard.
     */
    @FormUrlEncoded
    @POST("api/v2/recoverSignal/checkIdCard")
    Observable<DzgResponse> recoverSignalCheckIdCard(@FieldMap Map<String, Object> params);

    /**
     * Form POST to recoverSignal/submit.
     */
    @FormUrlEncoded
    @POST("api/v2/recoverSignal/submit")
    Observable<DzgResponse> recoverSignalSubmit(@FieldMap Map<String, Object> params);

    /**
     * Sends a JSON body to store/sLoginOut, unlike logout, which posts to store/logout with no
     * body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/store/sLoginOut")
    Observable<DzgResponse> sLoginOut(@Body RequestBody requestBody);

    /**
     * Posts JSON to business/sPubIDCheck.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/business/sPubIDCheck")
    Observable<DzgResponse> sPubIDCheck(@Body RequestBody requestBody);

    /**
     * Overloads sQryNoDetInfo(String). Java picks this version when the argument is a Map, which
     * sends it to the goodPhone path with a JsonObject payload.
     */
    @GET("api/v2/selectedNumber/goodPhone/sQryNoDetInfo")
    Observable<DzgResponse<JsonObject>> sQryNoDetInfo(@QueryMap Map<String, Object> params);

    /**
     * Uses the same path as the String sQryNoDetInfo overload but adds a checkPreoccupation query
     * and types the payload as a JsonObject.
     */
    @GET("api/v2/phoneNumberTogether/sQryNoDetInfo")
    Observable<DzgResponse<JsonObject>> sQryNoDetInfo2(@Query("phone_no") String phoneNo,
                                                       @Query("checkPreoccupation") String checkPreoccupation);

    /**
     * Two query values go to transferNumber/sQryNoGoodInfo.
     */
    @GET("api/v2/transferNumber/sQryNoGoodInfo")
    Observable<DzgResponse<JsonObject>> sQryNoGoodInfo(@Query("empCode") String empCode, @Query("phoneNo") String phoneNo);

    /**
     * Despite the method name, this posts to the collect-user-info endpoint.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/collect-user-info")
    Observable<DzgResponse> saveLocationCount(@Body RequestBody requestBody);

    /**
     * Form POST to changeCard/saveOrder.
     */
    @FormUrlEncoded
    @POST("api/v2/changeCard/saveOrder")
    Observable<DzgResponse<JsonObject>> saveOrder(@FieldMap Map<String, Object> params);

    /**
     * Overloads the RequestBody saveOrderAndCommit. Passing a Map selects this form call on the
     * changeCard path rather than the JSON cart path.
     */
    @FormUrlEncoded
    @POST("api/v2/changeCard/saveOrderAndCommit")
    Observable<DzgResponse<JsonObject>> saveOrderAndCommit(@FieldMap Map<String, Object> params);

    /**
     * Posts JSON to openCardDraftsNew/savePayInfo.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/openCardDraftsNew/savePayInfo")
    Observable<DzgResponse> savePayInfo(@Body RequestBody requestBody);

    /**
     * Posts JSON to appraise/save/new.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/appraise/save/new")
    Observable<DzgResponse> scoreSave(@Body RequestBody requestBody);

    /**
     * Posts JSON to share/shareOne and returns a JsonObject.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/share/shareOne")
    Observable<DzgResponse<JsonObject>> shareOne(@Body RequestBody requestBody);

    /**
     * Posts JSON to share/statistics/save.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/share/statistics/save")
    Observable<DzgResponse> shareStatistics(@Body RequestBody requestBody);

    /**
     * A GET whose map entries become query parameters; the payload is a String.
     */
    @GET("api/v2/sms/sendCodeByUserName")
    Observable<DzgResponse<String>> smsbyuser(@QueryMap Map<String, Object> params);

    /**
     * Posts JSON to quickMember/specialNumCheck. The specialSms calls and specialUpdateNum below
     * share the same prefix.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/specialNumCheck")
    Observable<DzgResponse<JsonObject>> specialNumCheck(@Body RequestBody requestBody);

    /**
     * Posts JSON to quickMember/specialSmsApprove.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/specialSmsApprove")
    Observable<DzgResponse<JsonObject>> specialSmsApprove(@Body RequestBody requestBody);

    /**
     * Posts JSON to quickMember/specialSmsApproveQry.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/specialSmsApproveQry")
    Observable<DzgResponse<JsonObject>> specialSmsApproveQry(@Body RequestBody requestBody);

    /**
     * Posts JSON to quickMember/specialUpdateNum, with no payload type declared.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/quickMember/specialUpdateNum")
    Observable<DzgResponse> specialUpdateNum(@Body RequestBody requestBody);

    /**
     * Unlike pageNew, this sends a JSON body, to the splash/page path.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/splash/page")
    Observable<DzgResponse<JsonObject>> splash(@Body RequestBody requestBody);

    /**
     * A GET with no parameters.
     */
    @GET("api/v2/switch/isLogin")
    Observable<DzgResponse<JsonObject>> switchCheckLogin();

    /**
     * A GET with no parameters, on switch/logOut.
     */
    @GET("api/v2/switch/logOut")
    Observable<DzgResponse<JsonObject>> switchLogOut();

    /**
     * Form POST to member/syncMember.
     */
    @FormUrlEncoded
    @POST("api/v2/member/syncMember")
    Observable<DzgResponse> syncMember(@FieldMap Map<String, Object> params);

    /**
     * Two query values; the payload is a String.
     */
    @GET("api/v2/getStore/thirdParty/index")
    Observable<DzgResponse<String>> thirdParty(@Query("opCode") String opCode, @Query("loginNo") String loginNo);

    /**
     * time is sent as a string query value as given.
     */
    @GET("api/v2/transferNumber/timeValidity")
    Observable<DzgResponse> timeValidity(@Query("time") String time);

    /**
     * Form POST to transferNumber/transferNumApplication.
     */
    @FormUrlEncoded
    @POST("api/v2/transferNumber/transferNumApplication")
    Observable<DzgResponse> transferNumApplication(@FieldMap Map<String, Object> params);

    /**
     * Form POST to transferNumber/transferNumCheck.
     */
    @FormUrlEncoded
    @POST("api/v2/transferNumber/transferNumCheck")
    Observable<DzgResponse> transferNumCheck(@FieldMap Map<String, Object> params);

    /**
     * Posts to unBindingDec and returns a String payload.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("api/v2/deviceCode/unBindingDec")
    Observable<DzgResponse<String>> unBinding(@Body RequestBody requestBody);

    /**
     * Two String query values, each omitted when null.
     */
    @GET("api/v2/payment/uniformedOrderStatus")
    Observable<DzgResponse<JsonObject>> uniformedOrderStatus(@Query("orderId") String orderId, @Query("moduleId") String moduleId);

    /**
     * Posts JSON to openCard/cart/updatePayBillStep.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v2/openCard/cart/updatePayBillStep")
    Observable<DzgResponse> updatePayBillStep(@Body RequestBody requestBody);

    /**
     * 检查版本更新
     */
    @GET("api/v2/SoapApiServer/Version/CheckVersion")
    Observable<DzgResponse<Update>> version(@QueryMap Map<String, Object> params);

    //查询转让已选套餐列表
    @GET("api/v2/CmccBussServer/Dzg/ChooseTelphoneNetin/newV2")
    Observable<DzgResponse<List<ChoosePkg>>>ChooseTelphoneNetinV4(@Query("type") int type,
                                                                  @Query("isWriteCard") String isWriteCard, @Query("empCode") String empCode);

    /**
     * 生成短链接：content 为长链接，应答为 {"code":"0","content":短链接}，无 DzgResponse 外层。
     * 仅用于 OthProvider 的服务（基址为 REST 主机根路径）。
     */
    @Headers("Content-Type: application/json")
    @POST("dzg/api/v3/urls")
    Observable<JsonObject> urls(@Body RequestBody requestBody);
}
