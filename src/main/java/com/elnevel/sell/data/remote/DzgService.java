/*
 * Declares the app's HTTP API as a Retrofit service: each abstract method maps to one endpoint,
 * and Retrofit builds the implementation at runtime, turning annotated parameters into a request
 * and the response body into the declared return type. Most paths are relative and resolve against
 * the base URL of the Retrofit instance that creates the proxy, while a few carry absolute URLs
 * and go to other hosts. Most requests take one of three shapes: form fields from a map, query
 * parameters from a map, or a caller-built RequestBody sent as is. One method uploads multipart
 * parts, and a few take no arguments. Every method returns a cold Flowable, so nothing is sent
 * until a caller subscribes, and each new subscription sends the request again.
 */
package com.elnevel.sell.data.remote;

import android.support.annotation.NonNull;

import com.elnevel.sell.data.model.Activity;
import com.elnevel.sell.data.model.AddOrders;
import com.elnevel.sell.data.model.AllData;
import com.elnevel.sell.data.model.Analyse;
import com.elnevel.sell.data.model.Areas;
import com.elnevel.sell.data.model.Banner;
import com.elnevel.sell.data.model.Business;
import com.elnevel.sell.data.model.Channel;
import com.elnevel.sell.data.model.ChkWapFlag;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.Data;
import com.elnevel.sell.data.model.Encode;
import com.elnevel.sell.data.model.Features;
import com.elnevel.sell.data.model.IDCheck;
import com.elnevel.sell.data.model.MeData;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.model.ProductDetails;
import com.elnevel.sell.data.model.QrySimDet;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.model.Sales;
import com.elnevel.sell.data.model.Splash;
import com.elnevel.sell.data.model.Tariff;
import com.elnevel.sell.data.model.TerminalOrderData;
import com.elnevel.sell.data.model.Update;
import com.elnevel.sell.data.model.UploadFile;
import com.elnevel.sell.ui.adapter.TerminalOrderDetailData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Instances come from Retrofit.create on this interface, which needs a call adapter that can
 * produce Flowable and a converter that can build Gson types such as JsonObject as well as the
 * model classes; without them Retrofit throws when it first parses a method.
 */
public interface DzgService {

    /**
     * Each map entry is sent as a form field in the POST body, with its value turned into a
     * string; a null key or value in the map makes Retrofit throw before any request is sent, and
     * the same holds for every FieldMap and QueryMap method below.
     */
    @FormUrlEncoded
    @POST("api/v2/sms/login/send")
    Flowable<Response> sendSmsCode(@FieldMap Map<String, Object> params);

    /**
     * Map entries become URL query parameters; a GET has no body, so the declared Content-Type
     * goes out only as a plain header. sendSmsCode above posts form fields to a different path.
     */
    @GET("api/v2/sms/send")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<Response> onSendSmsCode(@QueryMap Map<String, Object> params);

    /**
     * Verification uses the same query-map pattern as onSendSmsCode, and its reply is parsed into
     * the same Response type, with no typed payload.
     */
    @GET("api/v2/sms/validate")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<Response> onVerifySignCode(@QueryMap Map<String, Object> params);

    /**
     * The login result is parsed into CommonResponse with a raw JsonObject payload, so callers
     * read fields by name; a field the server leaves out comes back as null from JsonObject.get
     * rather than as a parse error.
     */
    @FormUrlEncoded
    @POST("api/v2/store/login/verify")
    Flowable<CommonResponse<JsonObject>> onSignin(@FieldMap Map<String, Object> params);

    /**
     * Password reset and onChangePassword below post to different paths; both send form fields and
     * parse only the Response wrapper.
     */
    @FormUrlEncoded
    @POST("api/v2/store/passwd/resetPassword")
    Flowable<Response> onResetPassword(@FieldMap Map<String, Object> params);

    /**
     * Returns one Sales object inside CommonResponse, whereas getProductList further down returns
     * a list of Sales from another path, so the two results are read differently.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryAllProductList")
    Flowable<CommonResponse<Sales>> QueryAllProductList(@FieldMap Map<String, Object> params);

    /**
     * The payload must be a JSON array of PickPkg; a payload that is not an array fails in the
     * converter and reaches the subscriber as an error.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/ChooseTelphoneNetin")
    Flowable<CommonResponse<List<PickPkg>>> ChooseTelphoneNetin(@FieldMap Map<String, Object> params);

    /**
     * Visit records and garrison records (saveGarrison) share this form-post pattern and both
     * return only the Response wrapper.
     */
    @FormUrlEncoded
    @POST("api/v2/visit/client/save")
    Flowable<Response> saveVisit(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/v2/store/passwd/modify")
    Flowable<Response> onChangePassword(@FieldMap Map<String, Object> params);

    /**
     * Order commit and validateSerial below sit under the same product/order prefix; nothing in
     * this interface enforces calling one before the other.
     */
    @FormUrlEncoded
    @POST("api/v2/product/order/commit")
    Flowable<Response> commit(@FieldMap Map<String, Object> params);

    /**
     * Only the form fields travel here; the encoded result comes back as an Encode model inside
     * CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/security/encode")
    Flowable<CommonResponse<Encode>> encode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/v2/garrison/client/save")
    Flowable<Response> saveGarrison(@FieldMap Map<String, Object> params);

    /**
     * The module list is parsed as a JSON array of Business items inside CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryDzgModules")
    Flowable<CommonResponse<List<Business>>> getBusiness(@FieldMap Map<String, Object> params);

    /**
     * getOperateData and getAllData post to the same path with the same kind of form map and
     * differ only in how the reply is parsed: a single Data object here, a list of AllData in the
     * next method. The chosen method must match the shape the server returns for the given
     * parameters, or Gson fails and the Flowable errors.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryOperateData")
    Flowable<CommonResponse<Data>> getOperateData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryOperateData")
    Flowable<CommonResponse<List<AllData>>> getAllData(@FieldMap Map<String, Object> params);

    /**
     * Validation returns only the Response wrapper, so the outcome is read from that wrapper
     * rather than from a typed payload.
     */
    @FormUrlEncoded
    @POST("api/v2/product/order/validate")
    Flowable<Response> validateSerial(@FieldMap Map<String, Object> params);

    /**
     * 上传文件
     *
     * @param filedata 文件数据
     * @param params   partMap
     */
    @Multipart
    @POST("common/VPFileUpload?vpUploadFolder=cmcc&isThumbnail=0&action=UpLoadImage&from=1&appid=YOUR_APP_ID")
    Flowable<UploadFile> onUploadFile(@Part("filedata") String filedata, @PartMap Map<String, RequestBody> params);

    /**
     * The area lookup is a form post whose payload is a single Areas object inside CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/broadband/areas")
    Flowable<CommonResponse<Areas>> areas(@FieldMap Map<String, Object> params);

    /**
     * 用户数据分析
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/contactmarketing/analyse")
    Flowable<CommonResponse<Analyse>> analyse(@Body @NonNull RequestBody requestBody);

    /**
     * 是否可以进行用户数据分析
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("api/v2/contactmarketing/isAnalysed")
    Flowable<CommonResponse<String>> isAnalysed(@QueryMap Map<String, Object> params);

    /**
     * 协议签署
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/agreement/sign")
    Flowable<CommonResponse<String>> agreementSign(@Body @NonNull RequestBody requestBody);

    /**
     * 查询渠道组信息
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/ws/queryGrouInfo")
    Flowable<JsonObject> queryGrouInfo(@Body @NonNull RequestBody requestBody);

    /**
     * 内部人员白名单鉴权
     */
    @POST("api/v2/business/rpc/ws/nfc_channel/getChannelInfo")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<Channel> getChannelInfo(@Body @NonNull RequestBody requestBody);

    /**
     * 信息不一致，重新提交审核
     */
    @POST("api/v2/identity/card/new")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.Result>>
    s1895CfmL(@Body @NonNull RequestBody requestBody);

    /**
     * 公共区县接口
     */
    @POST("api/v2/business/rpc/rest/esb/sPubOpenUserZxt")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>>
    sPubOpenUserZxt(@Body @NonNull RequestBody requestBody);

    /**
     * 号码征信检查
     */
    @POST("api/v2/business/rpc/rest/esb/sPubCheckId")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>>
    sPubCheckId(@Body @NonNull RequestBody requestBody);

    /**
     * 号码占用
     */
    @POST("api/v2/phoneNumber/occupy")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.Result>>
    occupy(@Body @NonNull RequestBody requestBody);

    /**
     * Unlike its neighbours, the ID check parses straight into IDCheck with no CommonResponse or
     * CommonResponse3 wrapper. The Content-Type from the header annotation replaces whatever media
     * type the caller's RequestBody carries, so the body bytes must already be JSON text.
     */
    @POST("api/v2/business/idcheck/commit")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<IDCheck>
    idCheck(@Body @NonNull RequestBody requestBody);

    /**
     * 终端订单列表
     */
    @GET("api/v2/product/order/list")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<CommonResponse<List<TerminalOrderData>>>
    getTerminalOrderData(@QueryMap Map<String, Object> params);

    /**
     * 终端订单详情
     */
    @FormUrlEncoded
    @POST("api/v2/product/order/detail")
    Flowable<CommonResponse<TerminalOrderDetailData>> getTerminalOrderDetailData(@FieldMap Map<String, Object> params);

    /**
     * 获取绑卡
     */
    @GET("api/v2/bankcard/findByLoginNo")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    Flowable<JsonObject> getBankcard();

    /**
     * 绑卡
     */
    @POST("api/v2/bankcard/save")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<Response> bindBankcard(@Body @NonNull RequestBody requestBody);

    /**
     * 解绑卡
     */
    @POST("api/v2/bankcard/unbind")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<Response> unbindBankcard(@Body @NonNull RequestBody requestBody);

    /**
     * 获轮播图片
     */
    @GET("api/v2/StoreServer/NewsInfo/GainAdvertisementList")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<CommonResponse<List<Banner>>>
    getBanner(@QueryMap Map<String, Object> params);

    /**
     * 获取快讯
     */
    @GET("api/v2/StoreServer/NewsInfo/GainNewsUrl")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<CommonResponse<String>>
    gainNewsUrl(@QueryMap Map<String, Object> params);

    /**
     * The version check is a GET whose map entries become query parameters, and its reply is
     * parsed into Update inside CommonResponse.
     */
    @GET("api/v2/SoapApiServer/Version/CheckVersionForIos")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<CommonResponse<Update>>
    onCheckVersion(@QueryMap Map<String, Object> params);

    /**
     * 查询物品属性
     */
    @GET("api/v2/internet/things/applicable/industry/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<CommonResponse<com.elnevel.sell.data.model.Character>>
    getCharacter();

    /**
     * 查询套餐类型
     */
    @GET("api/v2/internet/things/business/master/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<CommonResponse<List<Tariff>>>
    getTariffList();

    /**
     * This path lacks the api/v2 prefix used almost everywhere else, so it resolves to a different
     * location under the same base URL; the reply is kept as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("broadbandH5/detailByType")
    Flowable<JsonObject> detailByType(@FieldMap Map<String, Object> params);


    /**
     * 校验选择活动
     */
    @FormUrlEncoded
    @POST("api/v2/product/getActivities")
    Flowable<CommonResponse<JsonObject>> getActivities(@FieldMap Map<String, Object> params);

    /**
     * 获取已选择活动
     */
    @GET("api/v2/promotion/obtain")
    Flowable<CommonResponse<Activity>> obtain();

    /**
     * 老用户首页办理状态查询
     */
    @FormUrlEncoded
    @POST("api/v2/config/getProfileList")
    Flowable<CommonResponse<List<MeData>>> getProfileList(@FieldMap Map<String, Object> params);

    /**
     * 老用户加包查询页面（区分物联网终端）
     */
    @FormUrlEncoded
    @POST("api/v2/config/getProfileListByUserInfo")
    Flowable<CommonResponse<List<MeData>>> getMeDatas(@FieldMap Map<String, Object> params);

    /**
     * The tourshop_competitor endpoints (add, the two Init calls, list, update and delete) all
     * take a caller-built JSON body and return a raw JsonObject, so field names and success checks
     * live in the calling code.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_competitor/addCompetitor")
    Flowable<JsonObject> addCompetitor(@Body @NonNull RequestBody requestBody);


    /**
     * Posts to the Init path next to addCompetitor with the same JSON headers; nothing here ties
     * the two calls to an order.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_competitor/addCompetitorInit")
    Flowable<JsonObject> addCompetitorInit(@Body @NonNull RequestBody requestBody);

    /**
     * Listing is also a POST with a JSON body, so any filters or paging go inside the RequestBody
     * rather than the URL.
     */
    @POST("api/v2/business/rpc/ws/tourshop_competitor/listCompetitor")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> listCompetitor(@Body @NonNull RequestBody
                                                requestBody);

    /**
     * The update Init call mirrors addCompetitorInit, with a raw JsonObject reply read by the
     * caller.
     */
    @POST("api/v2/business/rpc/ws/tourshop_competitor/updateCompetitorInit")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> updateCompetitorInit(@Body @NonNull RequestBody
                                                      requestBody);

    /**
     * The account check is a GET, so its map goes to the query string, and with no body the
     * Content-Type is sent only as a bare header.
     */
    @GET("api/v2/tourShop/isValidAccount")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> isValidAccount(@QueryMap Map<String, Object> params);

    /**
     * 商圈巡访抽模板
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/listXunFangLogTemplate")
    Flowable<JsonObject> getInspectionModel(@Body @NonNull RequestBody requestBody);

    /**
     * 商圈巡访问题模板
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/listXunFangQuestionTemplateV2")
    Flowable<JsonObject> getModelInfo(@Body @NonNull RequestBody requestBody);


    /**
     * 商圈巡访信息记录表
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/listXunFangLog")
    Flowable<JsonObject> listXunFangLog(@Body @NonNull RequestBody requestBody);

    /**
     * 商圈巡访信息记录表
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/addXunFangLog")
    Flowable<JsonObject> addXunFangLog(@Body @NonNull RequestBody requestBody);


    /**
     * 商圈巡访信息记录表
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/deleteXunFangLog")
    Flowable<JsonObject> deleteXunFangLog(@Body @NonNull RequestBody requestBody);

    /**
     * 商圈巡访信息记录表
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/updateXunFangLog")
    Flowable<JsonObject> updateXunFangLog(@Body @NonNull RequestBody requestBody);

    /**
     * A detail lookup for a single log record sends whatever identifies that record inside the
     * JSON body, not as a path or query parameter, like the other tourshop_market methods above.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_market/detailXunFangLog")
    Flowable<JsonObject> detailXunFangLog(@Body @NonNull RequestBody requestBody);

    /**
     * Competitor update takes the same JSON-body shape as addCompetitor and returns a raw
     * JsonObject.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_competitor/updateCompetitor")
    Flowable<JsonObject> updateCompetitor(@Body @NonNull RequestBody requestBody);

    /**
     * Deletion is a POST with a JSON body rather than an HTTP DELETE, and its reply is a raw
     * JsonObject.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/ws/tourshop_competitor/deleteCompetitor")
    Flowable<JsonObject> deleteCompetitor(@Body @NonNull RequestBody requestBody);

    /**
     * 渠道检索
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobInfoByGroupId")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> mobInfoByGroupId(@Body @NonNull RequestBody requestBody);

    /**
     * 渠道成员信息
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobsTerminalByGroupId")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> mobsTerminalByGroupId(@Body @NonNull RequestBody requestBody);

    /**
     * 渠道摄像注册
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobRegiste")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> mobRegiste(@Body @NonNull RequestBody requestBody);

    /**
     * 获取经纬度的商铺
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobsByTude")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonElement> mobsByTude(@Body @NonNull RequestBody requestBody);

    /**
     * 核实该商户是否存在，若存在，生成mob信息；否则，插入信息
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobRegisteTrack")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> mobRegisteTrack(@Body @NonNull RequestBody requestBody);

    /**
     * 日期查询查询商铺积分
     */
    @POST("api/v2/business/rpc/ws/tourshop_mob/mobMemberScore")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> mobMemberScore(@Body @NonNull RequestBody requestBody);

    /**
     * 农村合约计划(列表)
     */
    @GET("api/v2/jfdata/scfe/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> channelPercentData(@QueryMap Map<String, Object> params);

    /**
     * getUserInfo and getCityInfo sit under the same jfdata/scfe prefix as channelPercentData;
     * user info comes back as a JSON object built from the query map.
     */
    @GET("api/v2/jfdata/scfe/getUserInfo")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> getUserInfo(@QueryMap Map<String, Object> params);

    /**
     * The reply must be a top-level JSON array because the declared type is JsonArray, so a
     * top-level object fails in the converter. This call sends no parameters.
     */
    @GET("api/v2/jfdata/scfe/getCityInfo")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonArray> getCityInfo();

    /**
     * 渠道日运营信息查询
     */
    @GET("api/v2/jfdata/daily/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> channelIndicatorsList(@QueryMap Map<String, Object> params);

    /**
     * 渠道月累计运营信息查询
     */
    @GET("api/v2/jfdata/monthly/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> channelIndicatorsList2(@QueryMap Map<String, Object> params);

    /**
     * 第三方代用
     */
    @GET("http://vctrl.example:8965/vctrl")
    Flowable<JsonObject> vctrl();

    /**
     * Splash data is requested with a JSON body and parsed into Splash inside CommonResponse.
     */
    @POST("api/v2/splash/page")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<CommonResponse<Splash>>
    splash(@Body @NonNull RequestBody requestBody);

    /**
     * The empty parentheses on FormUrlEncoded change nothing: the call is an ordinary form post,
     * and the reply stays a raw JsonObject.
     */
    @POST("api/v2/CmccBussServer/Dzg/UpdateWriteCardOrder")
    @FormUrlEncoded()
    Flowable<JsonObject> UpdateWriteCardOrder(@FieldMap Map<String, Object> params);

    /**
     * Returns a list of Sales, unlike QueryAllProductList, which parses a single Sales object.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/GetProductList")
    Flowable<CommonResponse<List<Sales>>> getProductList(@FieldMap Map<String, Object> params);

    /**
     * This 2-suffixed order call and its unsuffixed namesake below post to different paths and
     * parse different payloads: AddOrders here, a raw JsonObject there.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/addCmccXHRWOrder")
    Flowable<CommonResponse<AddOrders>> addCmccXHRWOrder2(@FieldMap Map<String, Object> params);

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/QueryProductDetail")
    Flowable<CommonResponse<ProductDetails<JsonObject>>> getProductById(@FieldMap Map<String, Object> params);

    /**
     * Posts to the selectedNumber path, while the 2-suffixed variant above uses the other order
     * path and a typed payload.
     */
    @FormUrlEncoded
    @POST("api/v2/selectedNumber/addCmccXHRWOrder")
    Flowable<CommonResponse<JsonObject>> addCmccXHRWOrder(@FieldMap Map<String, Object> params);

    /**
     * Order-status sync returns only the Response wrapper; which order and status are sent depends
     * entirely on the form fields.
     */
    @FormUrlEncoded
    @POST("api/v2/CmccBussServer/Dzg/syncOrderStatus")
    Flowable<Response> syncOrderStatus(@FieldMap Map<String, Object> params);

    /**
     * The absolute https URL bypasses the Retrofit base URL, so this form post goes to an external
     * text-recognition service. The reply is kept as a JsonElement, so an object or an array both
     * parse.
     */
    @FormUrlEncoded
    @POST("https://api-cn.faceplusplus.com/imagepp/v1/recognizetext")
    Flowable<JsonElement> faceImage(@FieldMap Map<String, Object> params);


    /**
     * 新增我的收藏
     */
    @FormUrlEncoded
    @POST("api/v2/tourShop/myCollection/add")
    Flowable<JsonObject> addCollection(@FieldMap Map<String, Object> params);

    /**
     * 获取我的收藏列表
     */
    @GET("api/v2/tourShop/myCollection/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> getCollectionList(@QueryMap Map<String, Object> params);

    /**
     * 查询门店存在
     */
    @GET("api/v2/tourShop/myCollection/isExist")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> isExist(@QueryMap Map<String, Object> params);

    /**
     * 删除我的收藏列表
     */
    @GET("api/v2/tourShop/myCollection/delete")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> cancelCollection(@QueryMap Map<String, Object> params);

    /**
     * The channel list follows the query-map GET pattern of the collection calls above and returns
     * a raw JsonObject.
     */
    @GET("api/v2/tourShop/group/list")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> getChannelList(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters, and the cascade of group types comes back as a single JsonObject.
     */
    @GET("api/v2/tourShop/group/type/cascade")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> getChannelcascade();

    /**
     * This GET declares no headers; query parameters carry everything, and with no body no
     * Content-Type is set.
     */
    @GET("api/v2/CmccBussServer/Dzg/getPayList")
    Flowable<JsonObject> getPayList(@QueryMap Map<String, Object> params);

    /**
     * A POST with no body parameter: Retrofit sends an empty request body, and the reply's payload
     * is read as a raw JsonObject inside CommonResponse.
     */
    @POST("api/v2/product/order/getOrderId")
    Flowable<CommonResponse<JsonObject>> getOrderId();

    /**
     * The broadband order save takes a caller-built JSON body, while searchAddress next uses the
     * same broadband prefix but parses into CommonResponse3.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/broadband/saveOrder")
    Flowable<JsonObject> saveOrder(@Body @NonNull RequestBody requestBody);

    /**
     * The address search result is nested two levels deep: CommonResponse3 wraps RootData, which
     * wraps a JsonObject the caller reads by field name.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/broadband/searchAddress")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>>
    searchAddress(@Body @NonNull RequestBody requestBody);

    /**
     * Packages are fetched with a query map and parsed into a single Features object inside
     * CommonResponse.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("api/v2/internet/things/packages/list")
    Flowable<CommonResponse<Features>> getPackages(@QueryMap Map<String, Object> params);

    /**
     * Open-net is a form post whose payload stays a JsonElement, so it may be an object, an array
     * or a primitive.
     */
    @FormUrlEncoded
    @POST("api/v2/internet/things/open/net")
    Flowable<CommonResponse<JsonElement>>
    openNet(@FieldMap Map<String, Object> params);


    //订单商圈校验接口(sChkWapFlag)
    @POST("api/v2/business/rpc/esop/rest/sChkWapFlag")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<ChkWapFlag> sChkWapFlag(@Body @NonNull RequestBody requestBody);


    //空白卡库存查询（sQryBlankSim）
    @POST("api/v2/business/rpc/esop/rest/sQryBlankSim")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> sQryBlankSim(@Body @NonNull RequestBody requestBody);

    //空白卡库存查询（sQryBlankSim）
    @POST("api/v2/business/rpc/rest/esb/sQryBlankSim")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<JsonObject> sQryBlankSimAll(@Body @NonNull RequestBody requestBody);

    //查询用户已绑卡数量（sChkAppCardStor）
    @POST("api/v2/business/rpc/rest/esb/sChkAppCardStor")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.Result>> sChkAppCardStor(@Body @NonNull RequestBody requestBody);

    //查询白卡
    @POST("api/v2/phoneNumber/check")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.Result>> onCheckWhiteCard(@Body @NonNull RequestBody requestBody);

    /**
     * Numbers are listed through the phoneNumber path, while getAllNetPhoneList next returns the
     * same nested type from an rpc/rest/esb path, so both results are read the same way.
     */
    @POST("api/v2/phoneNumber/list")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>> getPhoneList(@Body @NonNull RequestBody requestBody);

    /**
     * The request body is built by the caller, and the reply arrives as a RootData-wrapped
     * JsonObject like getPhoneList.
     */
    @POST("api/v2/business/rpc/rest/esb/sLstNoForSelf")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>> getAllNetPhoneList(@Body @NonNull RequestBody requestBody);

    /**
     * The real-name customer check uses the identity path and the flat Result shape of
     * CommonResponse3, unlike the RootData shape of the add and update calls that follow.
     */
    @POST("api/v2/identity/real/cust")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.Result>> sAppCustReal(@Body @NonNull RequestBody requestBody);

    /**
     * sApCtRelVfyAdd and sApCtRelVfyUpt share request and reply types and differ only in the last
     * path segment.
     */
    @POST("api/v2/business/rpc/rest/esb/sApCtRelVfyAdd")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>> sApCtRelVfyAdd(@Body @NonNull RequestBody requestBody);

    @POST("api/v2/business/rpc/rest/esb/sApCtRelVfyUpt")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Flowable<com.elnevel.sell.data.model.CommonResponse3<CommonResponse3.RootData<JsonObject>>> sApCtRelVfyUpt(@Body @NonNull RequestBody requestBody);

    /**
     * Fee info is declared only on the rpc/rest/esb path. For the card calls below, each
     * unsuffixed method posts under rpc/esop/rest and its All twin posts under rpc/rest/esb, with
     * the same body type and a raw JsonObject reply, so the method the caller picks selects the
     * backend path.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sQryFeeInfoZxt")
    Flowable<JsonObject> sQryFeeInfoZxtAll(@Body @NonNull RequestBody requestBody);

    //绑码接口（sApplyDynData）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sApplyDynData")
    Flowable<JsonObject> sApplyDynData(@Body @NonNull RequestBody requestBody);

    //绑码接口（sApplyDynData）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sApplyDynData")
    Flowable<JsonObject> sApplyDynDataAll(@Body @NonNull RequestBody requestBody);

    //写卡（刷新）（sUpdateDynData）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sUpdateDynData")
    Flowable<JsonObject> sUpdateDynData(@Body @NonNull RequestBody requestBody);

    //写卡（刷新）（sUpdateDynData）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sUpdateDynData")
    Flowable<JsonObject> sUpdateDynDataAll(@Body @NonNull RequestBody requestBody);

    //写卡（sChkWriteCard）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sChkWriteCard")
    Flowable<JsonObject> sChkWriteCard(@Body @NonNull RequestBody requestBody);

    //写卡（sChkWriteCard）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sChkWriteCard")
    Flowable<JsonObject> sChkWriteCardAll(@Body @NonNull RequestBody requestBody);

    /**
     * 订单完成 写卡（sUpWriteCard）
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sUpWriteCard")
    Flowable<JsonObject> sUpWriteCard(@Body @NonNull RequestBody requestBody);

    /**
     * 订单完成 写卡（sUpWriteCard）
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sUpWriteCard")
    Flowable<JsonObject> sUpWriteCardAll(@Body @NonNull RequestBody requestBody);

    /**
     * 换卡（sKtChgCard）
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sKtChgCard")
    Flowable<JsonObject> sKtChgCard(@Body @NonNull RequestBody requestBody);

    //查询真实卡类型（sQryBcSimType）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sQryBcSimType")
    Flowable<JsonObject> sQryBcSimType(@Body @NonNull RequestBody requestBody);

    /**
     * 写卡状态（sWriteCardStatus）
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sWriteCardStatus")
    Flowable<JsonObject>
    sWriteCardStatus(@Body @NonNull RequestBody requestBody);

    /**
     * 写卡状态（sWriteCardStatus）
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sWriteCardStatus")
    Flowable<JsonObject>
    sWriteCardStatusAll(@Body @NonNull RequestBody requestBody);

    //更新订单占用状态（sUpdOcc4Self）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sUpdOcc4Self")
    Flowable<JsonObject>
    sUpdOcc4SelfAll(@Body @NonNull RequestBody requestBody);

    //查询号码信息（sQrySimDetInfo）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/esop/rest/sQrySimDetInfo")
    Flowable<QrySimDet> sQrySimDetInfo(@Body @NonNull RequestBody requestBody);

    //查询号码信息（sQrySimByBindNo）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sQrySimByBindNo")
    Flowable<JsonObject> sQrySimByBindNo(@Body @NonNull RequestBody requestBody);

    //查询号码卡状态（sChkPhoneSimSta）
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/v2/business/rpc/rest/esb/sChkPhoneSimSta")
    Flowable<JsonObject> sChkPhoneSimSta(@Body @NonNull RequestBody requestBody);

    /**
     * Payment sends its JSON as the request body even though the parameter is named params; the
     * trailing comma in the header array is legal Java, and the payload stays a JsonElement.
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
    })
    @POST("api/v2/net/pay/payOrder")
    Flowable<com.elnevel.sell.data.model.CommonResponse<JsonElement>> payOrder(@Body @NonNull RequestBody params);

    /**
     * The absolute URL points at an external link-shortening service, and the base URL plays no
     * part. The fixed query string in the path is kept, and the map entries are appended after it
     * as further query parameters.
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
    })
    @GET("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY")
    Flowable<JsonElement> sinaShorten(@QueryMap Map<String, Object> params);
}
