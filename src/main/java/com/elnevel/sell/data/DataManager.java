/*
 * Lets callers reach every remote request through one object, returning each service Flowable as
 * it is, with no mapping, caching, retry or error handling added here, so subscribing, threading
 * and unwrapping CommonResponse, CommonResponse3, Response or raw Gson results are the caller's
 * work. The two service fields are set only in the constructors and never reassigned, so the
 * public methods need no particular call order. Request bodies come from three private helpers:
 * parseJson for string input, and formatRequestBodyKey with formatRequestBody for the single file
 * upload.
 */
package com.elnevel.sell.data;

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
import com.elnevel.sell.data.remote.DzgService;
import com.elnevel.sell.data.remote.DzgServiceFactory;
import com.elnevel.sell.ui.adapter.TerminalOrderDetailData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.QueryMap;

/**
 * Facade that forwards each request to one of two DzgService instances built by DzgServiceFactory.
 * Each method is bound to one specific instance, so moving a call from mDzgService to
 * mLongTimeoutDzgService, or back, changes which factory-built service handles it. Methods taking a String
 * send it unchanged as a JSON request body. Methods taking a Map hand it straight to the service.
 */
public final class DataManager {

    /**
     * Built by makeBourbonService in the no-argument constructor, or by makeBourbonService2 or
     * makeBourbonService in the boolean one. Carries sign-in, order, product list and bank card
     * binding calls, among others.
     */
    private DzgService mDzgService;
    /**
     * Built by makeBourbonService3 in both constructors. Handles every method that takes a String
     * except bindBankcard and unbindBankcard, and also the upload, version check, collection and
     * most store calls.
     */
    private DzgService mLongTimeoutDzgService;

    /**
     * Makes the same two factory calls as DataManager(false), though in the opposite order, so
     * both give the same pair of services as far as this class decides.
     */
    public DataManager() {
        mDzgService = DzgServiceFactory.makeBourbonService();
        mLongTimeoutDzgService = DzgServiceFactory.makeBourbonService3();
    }

    /**
     * isNoCustomGson only decides how mDzgService is built: true picks makeBourbonService2, false
     * picks makeBourbonService. mLongTimeoutDzgService is created the same way in both cases.
     */
    public DataManager(boolean isNoCustomGson) {
        // The field has no initializer, so it is still null when this runs and makeBourbonService3
        // is called on every construction.
        if (mLongTimeoutDzgService == null){
            mLongTimeoutDzgService = DzgServiceFactory.makeBourbonService3();
        }

        if (isNoCustomGson) {
            mDzgService = DzgServiceFactory.makeBourbonService2();
        } else {
            mDzgService = DzgServiceFactory.makeBourbonService();
        }
    }

    /**
     * faceImage, sinaShorten and vctrl pass straight to mLongTimeoutDzgService and return raw Gson trees for
     * the caller to read.
     */
    public Flowable<JsonElement> faceImage(@NonNull Map<String, Object> options) {return mLongTimeoutDzgService.faceImage(options);}

    public Flowable<JsonElement> sinaShorten(@NonNull Map<String, Object> options) {return mLongTimeoutDzgService.sinaShorten(options);}

    /**
     * Takes no parameters and returns a JsonObject, unlike the JsonElement returned by faceImage
     * and sinaShorten above.
     */
    public Flowable<JsonObject> vctrl() {
        return mLongTimeoutDzgService.vctrl();
    }

    /**
     * Uploads exactly one file as a multipart part named file_0, with the file's own name as its
     * filename, through mLongTimeoutDzgService. The name is also passed separately as the first argument of
     * the service call.
     */
    public Flowable<UploadFile> onUploadFile(@NonNull File file) {
        // A new map on each call, so one upload never carries parts left from an earlier one; it
        // only ever holds the single entry put below.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // The key is built with index 0, so this request always has exactly one file part; see
        // formatRequestBodyKey for the key's exact form.
        requestBodyMap.put(formatRequestBodyKey(file.getName()), formatRequestBody(file));
        // getName drops the directory, so two files with the same name in different folders upload
        // under the same filename.
        return mLongTimeoutDzgService.onUploadFile(file.getName(), requestBodyMap);
    }

    /**
     * 版本更新
     */
    public Flowable<CommonResponse<Update>> onCheckVersion(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.onCheckVersion(options);
    }

    /**
     * 登陆
     */
    public Flowable<CommonResponse<JsonObject>> onSignin(@NonNull Map<String, Object> options) {
        // Sign-in goes through mDzgService while onSendSmsCode and onVerifySignCode below use
        // mLongTimeoutDzgService; the sign-in payload comes back as an untyped JsonObject inside
        // CommonResponse.
        return mDzgService.onSignin(options);
    }

    /**
     * 登陆
     */
    public Flowable<Response> sendSmsCode(@NonNull Map<String, Object> options) {
        // Goes through mDzgService and the service method sendSmsCode. onSendSmsCode below uses
        // mLongTimeoutDzgService and a different service method, so the two are not interchangeable.
        return mDzgService.sendSmsCode(options);
    }

    /**
     * 发送短信验证码
     */
    public Flowable<Response> onSendSmsCode(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.onSendSmsCode(options);
    }

    /**
     * 验证短信验证码
     */
    public Flowable<Response> onVerifySignCode(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.onVerifySignCode(options);
    }

    /**
     * 首页Banner
     */
    public Flowable<CommonResponse<List<Banner>>> getBanner(@QueryMap Map<String, Object> options) {
        // @QueryMap on a method of this plain class is read by nothing here, and this parameter
        // has no @NonNull, unlike its neighbours. @NonNull is a lint hint only, and no method in
        // this class checks its input, so whatever map is given, null included, goes to the
        // service unchanged.
        return mLongTimeoutDzgService.getBanner(options);
    }

    /**
     * 首页 业务分类
     */
    public Flowable<CommonResponse<List<Business>>> getBusiness(@NonNull Map<String, Object> options) {
        // getBusiness uses mDzgService while getBanner above uses mLongTimeoutDzgService, so the
        // two home page loads travel through different services.
        return mDzgService.getBusiness(options);
    }

    /**
     * 首页 指标 数据
     */
    public Flowable<CommonResponse<Data>> getData(@NonNull Map<String, Object> options) {
        // Delegates to the service method getOperateData, not one named getData, so trace this
        // request under that name.
        return mDzgService.getOperateData(options);
    }

    /**
     * 选号成功后 更新订单号
     */
    public Flowable<JsonObject> UpdateWriteCardOrder(@NonNull Map<String, Object> options) {
        return mDzgService.UpdateWriteCardOrder(options);
    }

    /**
     * 首页 指标 总数据
     */
    public Flowable<CommonResponse<List<AllData>>> getAllData(@NonNull Map<String, Object> options) {
        // getData returns one Data and getAllData a List of AllData, each from its own service
        // method on mDzgService.
        return mDzgService.getAllData(options);
    }

    /**
     * 获取产品详情
     */
    public Flowable<CommonResponse<ProductDetails<JsonObject>>> getProductById(@NonNull Map<String, Object> options) {
        // ProductDetails is typed with JsonObject, so its generic part stays an untyped Gson tree
        // for the caller to read.
        return mDzgService.getProductById(options);
    }

    /**
     * 提交重置密码
     */
    public Flowable<Response> onResetPassword(@NonNull Map<String, Object> options) {
        // Reset goes through mDzgService while onChangePassword below goes through
        // mLongTimeoutDzgService; both return a plain Response.
        return mDzgService.onResetPassword(options);
    }

    /**
     * 修改密码
     */
    public Flowable<Response> onChangePassword(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.onChangePassword(options);
    }

    /**
     * 获取新闻地址
     */
    public Flowable<CommonResponse<String>> gainNewsUrl(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.gainNewsUrl(options);
    }

    /**
     * 获取渠道商信息
     */
    public Flowable<Channel> getChannelInfo(@NonNull String ver) {
        // The whole String becomes the request body; the parameter name ver has no effect on how
        // it is sent.
        return mLongTimeoutDzgService.getChannelInfo(parseJson(ver));
    }

    /**
     * 联网实名认证
     */
    public Flowable<IDCheck> idCheck(@NonNull String ver) {
        // Returns its own IDCheck model rather than a CommonResponse wrapper, so the caller reads
        // the result directly.
        return mLongTimeoutDzgService.idCheck(parseJson(ver));
    }

    /**
     * 获取渠道商产品列表
     */
    public Flowable<CommonResponse<List<Sales>>> getProductList(@NonNull Map<String, Object> options) {
        // Shares its doc comment with QueryAllProductList below, but the two call different
        // service methods and return different shapes: a List of Sales here, a single Sales there.
        return mDzgService.getProductList(options);
    }

    /**
     * 获取渠道商产品列表
     */
    public Flowable<CommonResponse<Sales>> QueryAllProductList(@NonNull Map<String, Object> options) {
        return mDzgService.QueryAllProductList(options);
    }

    /**
     * 选号
     */
    public Flowable<CommonResponse<List<PickPkg>>> chooseTelphoneNetin(@NonNull Map<String, Object> options) {
        // Delegates to ChooseTelphoneNetin, which is capitalised differently from this method.
        return mDzgService.ChooseTelphoneNetin(options);
    }

    /**
     * 选号 资费选择
     */
    public Flowable<JsonObject> getPayList(@NonNull Map<String, Object> options) {
        // Tariff options come back as a raw JsonObject through mLongTimeoutDzgService, while
        // chooseTelphoneNetin above uses mDzgService, so the two number-picking steps run on
        // different services.
        return mLongTimeoutDzgService.getPayList(options);
    }

    /**
     * 获取活动列表
     */
    public Flowable<CommonResponse<JsonObject>> getActivities(@NonNull Map<String, Object> options) {
        // Activities come back as one JsonObject inside CommonResponse, not as a typed list.
        return mDzgService.getActivities(options);
    }

    /**
     * 路由同步
     */
    public Flowable<Response> syncOrderStatus(@NonNull Map<String, Object> options) {
        // syncOrderStatus, validateSerial and commit all go through mDzgService and return a plain
        // Response, so callers get no typed payload back.
        return mDzgService.syncOrderStatus(options);
    }

    /**
     * 串码校验
     */
    public Flowable<Response> validateSerial(@NonNull Map<String, Object> options) {
        return mDzgService.validateSerial(options);
    }

    /**
     * 订单提交
     */
    public Flowable<Response> commit(@NonNull Map<String, Object> options) {
        return mDzgService.commit(options);
    }

    /**
     * 获取订单号
     */
    public Flowable<CommonResponse<JsonObject>> getOrderId() {
        // Takes no input; nothing here stores the returned id, so the caller has to keep whatever
        // it needs from the result.
        return mDzgService.getOrderId();
    }

    /**
     * 上传拜访轨迹
     */
    public Flowable<Response> saveVisit(@NonNull Map<String, Object> options) {
        // Visit and garrison tracks are each sent as one map through mDzgService, with nothing
        // queued or retried here.
        return mDzgService.saveVisit(options);
    }

    /**
     * 上传驻点轨迹
     */
    public Flowable<Response> saveGarrison(@NonNull Map<String, Object> options) {
        return mDzgService.saveGarrison(options);
    }

    /**
     * 易信通查询
     */
    public Flowable<ChkWapFlag> sChkWapFlag(@NonNull String ver) {
        // From here through sKtChgCard every card call takes a JSON string and goes through
        // mLongTimeoutDzgService. Apart from sChkWapFlag and sQrySimDetInfo, which have their own
        // model types, each returns a raw JsonObject.
        return mLongTimeoutDzgService.sChkWapFlag(parseJson(ver));
    }

    /**
     * sQrySimDetInfo(实名认证)
     */
    public Flowable<QrySimDet> sQrySimDetInfo(@NonNull String ver) {
        return mLongTimeoutDzgService.sQrySimDetInfo(parseJson(ver));
    }

    /**
     * 白卡查询
     */
    public Flowable<JsonObject> sQryBcSimType(@NonNull String ver) {
        return mLongTimeoutDzgService.sQryBcSimType(parseJson(ver));
    }

    /**
     * 检查写卡状态
     */
    public Flowable<JsonObject> sChkWriteCard(@NonNull String ver) {
        // Each plain method and its All variant, such as sChkWriteCard and sChkWriteCardAll, maps
        // to a separate service method, so swapping one for the other sends the same body to a
        // different request.
        return mLongTimeoutDzgService.sChkWriteCard(parseJson(ver));
    }

    /**
     * 检查写卡状态(全业务)
     */
    public Flowable<JsonObject> sChkWriteCardAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sChkWriteCardAll(parseJson(ver));
    }

    /**
     * sApplyDynData
     */
    public Flowable<JsonObject> sApplyDynData(@NonNull String ver) {
        return mLongTimeoutDzgService.sApplyDynData(parseJson(ver));
    }

    /**
     * sApplyDynData(全业务)
     */
    public Flowable<JsonObject> sApplyDynDataAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sApplyDynDataAll(parseJson(ver));
    }

    /**
     * 费用查询
     */
    public Flowable<JsonObject> sQryFeeInfoZxtAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sQryFeeInfoZxtAll(parseJson(ver));
    }

    /**
     * 客户保密登记（全业务）
     */
    public Flowable<JsonObject> sUpdOcc4SelfAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sUpdOcc4SelfAll(parseJson(ver));
    }

    /**
     * sWriteCardStatus
     */
    public Flowable<JsonObject> sWriteCardStatus(@NonNull String ver) {
        return mLongTimeoutDzgService.sWriteCardStatus(parseJson(ver));
    }

    /**
     * sWriteCardStatus(全业务)
     */
    public Flowable<JsonObject> sWriteCardStatusAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sWriteCardStatusAll(parseJson(ver));
    }

    /**
     * sUpdateDynData
     */
    public Flowable<JsonObject> sUpdateDynData(@NonNull String ver) {
        return mLongTimeoutDzgService.sUpdateDynData(parseJson(ver));
    }

    /**
     * sUpdateDynData(全业务)
     */
    public Flowable<JsonObject> sUpdateDynDataAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sUpdateDynDataAll(parseJson(ver));
    }

    /**
     * sQryBlankSim
     */
    public Flowable<JsonObject> sQryBlankSim(@NonNull String ver) {
        return mLongTimeoutDzgService.sQryBlankSim(parseJson(ver));
    }

    /**
     * sQryBlankSimAll
     */
    public Flowable<JsonObject> sQryBlankSimAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sQryBlankSimAll(parseJson(ver));
    }

    /**
     * sUpWriteCard
     */
    public Flowable<JsonObject> sUpWriteCard(@NonNull String ver) {
        return mLongTimeoutDzgService.sUpWriteCard(parseJson(ver));
    }

    /**
     * sUpWriteCard（全业务）
     */
    public Flowable<JsonObject> sUpWriteCardAll(@NonNull String ver) {
        return mLongTimeoutDzgService.sUpWriteCardAll(parseJson(ver));
    }

    /**
     * sChkPhoneSimSta
     */
    public Flowable<JsonObject> sChkPhoneSimSta(@NonNull String ver) {
        return mLongTimeoutDzgService.sChkPhoneSimSta(parseJson(ver));
    }

    /**
     * sKtChgCard
     */
    public Flowable<JsonObject> sKtChgCard(@NonNull String ver) {
        return mLongTimeoutDzgService.sKtChgCard(parseJson(ver));
    }

    /**
     * 集团优惠
     */
    public Flowable<JsonObject> queryGrouInfo(@NonNull String ver) {
        return mLongTimeoutDzgService.queryGrouInfo(parseJson(ver));
    }

    /**
     * 保存订单
     */
    public Flowable<JsonObject> saveOrder(@NonNull String ver) {
        // Takes a JSON string through mLongTimeoutDzgService, unlike commit above, which takes a
        // map through mDzgService.
        return mLongTimeoutDzgService.saveOrder(parseJson(ver));
    }

    /**
     * 分润 获取已绑定银行卡
     */
    public Flowable<JsonObject> getBankcard() {
        return mLongTimeoutDzgService.getBankcard();
    }

    /**
     * 分润 绑定银行卡
     */
    public Flowable<Response> bindBankcard(@NonNull String ver) {
        // Binding and unbinding go through mDzgService, while getBankcard above reads through
        // mLongTimeoutDzgService.
        return mDzgService.bindBankcard(parseJson(ver));
    }

    /**
     * 分润 解绑银行卡
     */
    public Flowable<Response> unbindBankcard(@NonNull String ver) {
        return mDzgService.unbindBankcard(parseJson(ver));
    }

    /**
     * 获取个人中心数据
     */
    public Flowable<CommonResponse<List<MeData>>> getMeDatas(@NonNull Map<String, Object> options) {
        // getMeDatas and getProfileList share the return type CommonResponse of List of MeData but
        // call different service methods, so the same parsing code can read either result.
        return mDzgService.getMeDatas(options);
    }

    /**
     * 获取个人中心权限数据
     */
    public Flowable<CommonResponse<List<MeData>>> getProfileList(@NonNull Map<String, Object> options) {
        return mDzgService.getProfileList(options);
    }

    /**
     * 获取图表数据
     */
    public Flowable<CommonResponse<List<TerminalOrderData>>> getTerminalOrderData(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.getTerminalOrderData(options);
    }

    /**
     * 获取列表详情
     */
    public Flowable<CommonResponse<TerminalOrderDetailData>> getTerminalOrderDetailData(@NonNull Map<String, Object> options) {
        // The detail call returns a type from the ui.adapter package and goes through mDzgService,
        // while getTerminalOrderData above goes through mLongTimeoutDzgService.
        return mDzgService.getTerminalOrderDetailData(options);
    }

    private RequestBody formatRequestBody(@NonNull File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    /**
     * Builds a part name with embedded quotes so that a multipart header also carries a filename.
     * Example: idx 0 and key a.png give file_0"; filename="a.png, which, placed inside name="...",
     * reads as name="file_0"; filename="a.png".
     */
    private String formatRequestBodyKey(int idx, @NonNull String key) {
        return "file_" + idx + "\"; filename=\"" + key;
    }

    /**
     * The only caller in this class is onUploadFile, so every upload here uses index 0.
     */
    private String formatRequestBodyKey(@NonNull String key) {
        return formatRequestBodyKey(0, key);
    }

    /**
     * Despite its name this does not parse: the string is wrapped as it stands, so malformed JSON
     * is not caught here and goes out in the request.
     */
    private RequestBody parseJson(@NonNull String json) {
        // The charset in the media type makes okhttp encode the string as UTF-8, so non-ASCII text
        // is sent as UTF-8 bytes.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public Flowable<CommonResponse<JsonObject>> addCmccXHRWOrder(@NonNull Map<String, Object> options) {
        // Returns an untyped JsonObject, while addCmccXHRWOrder2 below returns a typed AddOrders.
        // They call separate service methods, so one cannot stand in for the other.
        return mDzgService.addCmccXHRWOrder(options);
    }

    public Flowable<CommonResponse<JsonElement>> openNet(@NonNull Map<String, Object> options) {
        // A JsonElement may be any JSON value, so the caller must check its kind before reading
        // it.
        return mDzgService.openNet(options);
    }

    public Flowable<CommonResponse<AddOrders>> addCmccXHRWOrder2(@NonNull Map<String, Object> options) {
        return mDzgService.addCmccXHRWOrder2(options);
    }

    public Flowable<CommonResponse<JsonElement>> payOrder(@NonNull String options) {
        // Unlike addCmccXHRWOrder, addCmccXHRWOrder2 and openNet above, which take a Map through
        // mDzgService, payment takes a JSON string and goes through mLongTimeoutDzgService.
        return mLongTimeoutDzgService.payOrder(parseJson(options));
    }

    /**
     *密码加密
     */
    public Flowable<CommonResponse<Encode>> encode(@NonNull Map<String, Object> options) {
        // The map goes through mDzgService and the encoded result comes back in an Encode model;
        // no encoding happens in this class.
        return mDzgService.encode(options);
    }

    /**
     * 选号占用
     */
    public Flowable<CommonResponse3<CommonResponse3.Result>> occupy(@NonNull String options) {
        // From occupy down to s1895CfmL each call takes a JSON string, uses mLongTimeoutDzgService
        // and returns CommonResponse3, holding either a Result or a RootData of JsonObject rather
        // than the CommonResponse wrapper used elsewhere.
        return mLongTimeoutDzgService.occupy(parseJson(options));
    }

    /**
     * 选号
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> getPhoneList(@NonNull String options) {
        return mLongTimeoutDzgService.getPhoneList(parseJson(options));
    }

    /**
     * 全网通 选号
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> getAllNetPhoneList(@NonNull String options) {
        // getPhoneList and getAllNetPhoneList take the same kind of body and return the same type
        // but reach different service methods, so the caller's choice decides which number list is
        // queried.
        return mLongTimeoutDzgService.getAllNetPhoneList(parseJson(options));
    }

    /**
     * 实名认证(用户库存校验)
     */
    public Flowable<CommonResponse3<CommonResponse3.Result>> sChkAppCardStor(@NonNull String options) {
        return mLongTimeoutDzgService.sChkAppCardStor(parseJson(options));
    }

    /**
     * 实名认证（白名单身份库存）
     */
    public Flowable<CommonResponse3<CommonResponse3.Result>> onCheckWhiteCard(@NonNull String options) {
        return mLongTimeoutDzgService.onCheckWhiteCard(parseJson(options));
    }

    /**
     * 校验是否可开机 前
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> sPubOpenUserZxt(@NonNull String options) {
        // Nothing in this class ties these verification calls into a sequence; any order, such as
        // the before and after steps the doc comments name, is kept by the caller.
        return mLongTimeoutDzgService.sPubOpenUserZxt(parseJson(options));
    }

    /**
     * 卡绑定
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> sApCtRelVfyAdd(@NonNull String options) {
        return mLongTimeoutDzgService.sApCtRelVfyAdd(parseJson(options));
    }

    /**
     * sPubCheckId（实名认证第二步）
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> sPubCheckId(@NonNull String options) {
        return mLongTimeoutDzgService.sPubCheckId(parseJson(options));
    }

    /**
     * 通过身份证号码更新白卡
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> sApCtRelVfyUpt(@NonNull String options) {
        return mLongTimeoutDzgService.sApCtRelVfyUpt(parseJson(options));
    }

    /**
     * 实名认证第一步
     */
    public Flowable<CommonResponse3<CommonResponse3.Result>> sAppCustReal(@NonNull String options) {
        return mLongTimeoutDzgService.sAppCustReal(parseJson(options));
    }

    /**
     * 校验是否可开机 后
     */
    public Flowable<CommonResponse3<CommonResponse3.Result>> s1895CfmL(@NonNull String options) {
        return mLongTimeoutDzgService.s1895CfmL(parseJson(options));
    }

    /**
     * 闪屏
     */
    public Flowable<CommonResponse<Splash>> splash(@NonNull String options) {
        // splash and analyse take a JSON string and return CommonResponse, while areas and
        // detailByType below take maps through the same service.
        return mLongTimeoutDzgService.splash(parseJson(options));
    }

    /**
     * 查询指标
     */
    public Flowable<CommonResponse<Analyse>> analyse(@NonNull String options) {
        return mLongTimeoutDzgService.analyse(parseJson(options));
    }

    /**
     * 获取地区
     */
    public Flowable<CommonResponse<Areas>> areas(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.areas(options);
    }

    /**
     * 根据类型查看详情
     */
    public Flowable<JsonObject> detailByType(@NonNull Map<String, Object> options) {
        return mLongTimeoutDzgService.detailByType(options);
    }

    /**
     * 可进行指标分析的门店列表
     */
    public Flowable<CommonResponse<Activity>> obtain() {
        // Takes no input; the result comes back as one Activity inside CommonResponse.
        return mLongTimeoutDzgService.obtain();
    }

    /**
     * 地址联想查询
     */
    public Flowable<CommonResponse3<CommonResponse3.RootData<JsonObject>>> searchAddress(@NonNull String options) {
        // Returns the CommonResponse3 RootData shape used by the number-picking calls, although it
        // sits among the store calls.
        return mLongTimeoutDzgService.searchAddress(parseJson(options));
    }

    /**
     * 门店注册
     */
    public Flowable<JsonObject> mobRegiste(@NonNull String options) {
        // mobRegiste and mobRegisteTrack both return raw JsonObject, and no registration state is
        // kept here between the two calls.
        return mLongTimeoutDzgService.mobRegiste(parseJson(options));
    }

    /**
     * 门店注册状态跟踪
     */
    public Flowable<JsonObject> mobRegisteTrack(@NonNull String options) {
        return mLongTimeoutDzgService.mobRegisteTrack(parseJson(options));
    }

    /**
     * 查询三级机构业绩分析
     */
    public Flowable<JsonObject> channelIndicatorsList(@NonNull Map<String, Object> options) {return mLongTimeoutDzgService.channelIndicatorsList(options);}

    /**
     * 查询三级机构业绩分析
     */
    public Flowable<JsonObject> channelIndicatorsList2(@NonNull Map<String, Object> options) {return mLongTimeoutDzgService.channelIndicatorsList2(options);}

    /**
     * 查询寻访日志
     */
    public Flowable<JsonObject> listXunFangLog(@NonNull String options){
        // The five visit-log calls (list, add, delete, update and detail) share one shape: a JSON
        // string in and a raw JsonObject out through mLongTimeoutDzgService.
        return mLongTimeoutDzgService.listXunFangLog(parseJson(options));
    }

    /**
     * 添加寻访日志
     */
    public Flowable<JsonObject> addXunFangLog(@NonNull String options){
        return mLongTimeoutDzgService.addXunFangLog(parseJson(options));
    }

    /**
     * 删除寻访日志
     */
    public Flowable<JsonObject> deleteXunFangLog(@NonNull String options){
        return mLongTimeoutDzgService.deleteXunFangLog(parseJson(options));
    }

    /**
     * 更新寻访日志
     */
    public Flowable<JsonObject> updateXunFangLog(@NonNull String options){
        return mLongTimeoutDzgService.updateXunFangLog(parseJson(options));
    }

    /**
     * 寻访日志详情
     */
    public Flowable<JsonObject> detailXunFangLog(@NonNull String options){
        return mLongTimeoutDzgService.detailXunFangLog(parseJson(options));
    }

    /**
     * 竞品列表
     */
    public Flowable<JsonObject> listCompetitor(@NonNull String options){
        // The six competitor calls, including the two init calls, follow the same JSON string to
        // JsonObject shape through mLongTimeoutDzgService.
        return mLongTimeoutDzgService.listCompetitor(parseJson(options));
    }

    /**
     * 添加竞品初始化
     */
    public Flowable<JsonObject> addCompetitorInit(@NonNull String options){
        return mLongTimeoutDzgService.addCompetitorInit(parseJson(options));
    }

    /**
     * 更新竞品初始化
     */
    public Flowable<JsonObject> updateCompetitorInit(@NonNull String options){
        return mLongTimeoutDzgService.updateCompetitorInit(parseJson(options));
    }

    /**
     * 更新竞品
     */
    public Flowable<JsonObject> updateCompetitor(@NonNull String options){
        return mLongTimeoutDzgService.updateCompetitor(parseJson(options));
    }

    /**
     * 删除竞品
     */
    public Flowable<JsonObject> deleteCompetitor(@NonNull String options){
        return mLongTimeoutDzgService.deleteCompetitor(parseJson(options));
    }

    /**
     * 添加竞品
     */
    public Flowable<JsonObject> addCompetitor(@NonNull String options){
        return mLongTimeoutDzgService.addCompetitor(parseJson(options));
    }

    /**
     * 根据经纬度查询门店
     */
    public Flowable<JsonElement> mobsByTude(@NonNull String options){
        // Unlike its neighbours this returns JsonElement, so the result may be an array as well as
        // an object and the caller must check which.
        return mLongTimeoutDzgService.mobsByTude(parseJson(options));
    }

    /**
     * 根据分组ID查询门店
     */
    public Flowable<JsonObject> mobInfoByGroupId(@NonNull String options){
        return mLongTimeoutDzgService.mobInfoByGroupId(parseJson(options));
    }

    /**
     * 检测模板查询
     */
    public Flowable<JsonObject> getInspectionModel(@NonNull String options){
        return mLongTimeoutDzgService.getInspectionModel(parseJson(options));
    }

    /**
     * 检测指标查询
     */
    public Flowable<JsonObject> getModelInfo(@NonNull String options){
        return mLongTimeoutDzgService.getModelInfo(parseJson(options));
    }

    /**
     * 标准渠道查询
     */
    public Flowable<JsonObject> getChannelcascade(){
        // getChannelcascade takes no input while getChannelList below takes a map; they share a
        // doc comment but call different service methods.
        return mLongTimeoutDzgService.getChannelcascade();
    }

    /**
     * 标准渠道查询
     */
    public Flowable<JsonObject> getChannelList(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.getChannelList(options);
    }

    /**
     * 新评分
     */
    public Flowable<JsonObject> mobMemberScore(@NonNull String options){
        return mLongTimeoutDzgService.mobMemberScore(parseJson(options));
    }

    /**
     * 收藏列表
     */
    public Flowable<JsonObject> getCollectionList(@NonNull Map<String, Object> options){
        // The four collection calls (list, cancel, exist check and add) pass their maps unchanged
        // and return raw JsonObject. Nothing here stops adding a store that isExist would report,
        // so any such check is the caller's.
        return mLongTimeoutDzgService.getCollectionList(options);
    }

    /**
     * 删除收藏门店
     */
    public Flowable<JsonObject> cancelCollection(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.cancelCollection(options);
    }

    /**
     * 收藏门店判断是否已存在
     */
    public Flowable<JsonObject> isExist(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.isExist(options);
    }

    /**
     * 收藏门店
     */
    public Flowable<JsonObject> addCollection(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.addCollection(options);
    }

    /**
     * 根据分组查看门店
     */
    public Flowable<JsonObject> mobsTerminalByGroupId(@NonNull String options){
        return mLongTimeoutDzgService.mobsTerminalByGroupId(parseJson(options));
    }

    /**
     * 是否被分配
     */
    public Flowable<CommonResponse<String>> isAnalysed(@NonNull Map<String, Object> options){
        // Wraps a String in CommonResponse, unlike the raw JsonObject results around it.
        return mLongTimeoutDzgService.isAnalysed(options);
    }

    /**
     * 验证账号是否有效
     */
    public Flowable<JsonObject> isValidAccount(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.isValidAccount(options);
    }

    /**
     * 渠道指标
     */
    public Flowable<JsonObject> channelPercentData(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.channelPercentData(options);
    }

    /**
     * 获取CA信息
     */
    public Flowable<JsonObject> getUserInfo(@NonNull Map<String, Object> options){
        return mLongTimeoutDzgService.getUserInfo(options);
    }

    /**
     * 获取省市信息
     */
    public Flowable<JsonArray> getCityInfo(){
        // The only method here returning JsonArray, so the top-level JSON of this response is read
        // as an array.
        return mLongTimeoutDzgService.getCityInfo();
    }

    /**
     * 一分钟提号
     */
    public Flowable<JsonObject> sQrySimByBindNo(@NonNull String options){
        return mLongTimeoutDzgService.sQrySimByBindNo(parseJson(options));
    }

    /**
     * 增加实人认证协议记录
     */
    public Flowable<CommonResponse<String>> agreementSign(@NonNull String options){
        return mLongTimeoutDzgService.agreementSign(parseJson(options));
    }

    /**
     * 获取资费列表
     */
    public Flowable<CommonResponse<List<Tariff>>> getTariffList(){
        // getTariffList and getCharacter take no input and return typed models inside
        // CommonResponse.
        return mLongTimeoutDzgService.getTariffList();
    }

    /**
     * 特征值查询
     */
    public Flowable<CommonResponse<com.elnevel.sell.data.model.Character>> getCharacter(){
        // Fully qualified so the type is the model class and not java.lang.Character, which the
        // bare name would mean without an import.
        return mLongTimeoutDzgService.getCharacter();
    }

    /**
     * 附加包查询
     */
    public Flowable<CommonResponse<Features>> getPackages(@NonNull Map<String, Object> options){
        // The map goes through unchanged, and the Features result comes in CommonResponse like the
        // two calls above.
        return mLongTimeoutDzgService.getPackages(options);
    }
}
