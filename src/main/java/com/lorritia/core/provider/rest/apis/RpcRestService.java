package com.lorritia.core.provider.rest.apis;

import com.lorritia.core.data.dao.responses.RpcResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for the business host's RPC gateway (base: RestConstants.getHostUrl()). Every
 * method posts a JSON body (HEADER / BODY as the callers build it) to
 * "api/v2/business/rpc/rest/esb/&lt;method&gt;" and answers with the gateway's "ROOT" envelope.
 * The SIM-writing steps hand the raw envelope on as a JsonObject (checked with
 * RestConstant.hasRpcSuccessfully); the others parse it as {@link RpcResponse} (occupy2 as the
 * raw type, its callers read only the return code and message).
 */
public interface RpcRestService {

    /**
     * 申请写卡数据（动态数据）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sApplyDynDataAll")
    Observable<JsonObject> sApplyDynDataAll(@Body RequestBody requestBody);

    /**
     * 申请写卡数据（携号转网业务）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/IPApplyDynDataCoSvc_pApplyDynData")
    Observable<JsonObject> IPApplyDynDataCoSvc_pApplyDynData(@Body RequestBody requestBody);

    /**
     * 上报写卡结果
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sWriteCardStatusAll")
    Observable<JsonObject> sWriteCardStatusAll(@Body RequestBody requestBody);

    /**
     * 更新写卡数据状态
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sUpdateDynDataAll")
    Observable<JsonObject> sUpdateDynDataAll(@Body RequestBody requestBody);

    /**
     * 查询白卡信息
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sQryBlankSimAll")
    Observable<JsonObject> sQryBlankSimAll(@Body RequestBody requestBody);

    /**
     * 查询白卡信息（携号转网业务）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/ISQryBlankSimSvc_sQryBlankSim")
    Observable<JsonObject> ISQryBlankSimSvc_sQryBlankSim(@Body RequestBody requestBody);

    /**
     * 写卡校验
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sChkWriteCardAll")
    Observable<JsonObject> sChkWriteCardAll(@Body RequestBody requestBody);

    /**
     * 写卡入库
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sUpWriteCardAll")
    Observable<JsonObject> sUpWriteCardAll(@Body RequestBody requestBody);

    /**
     * 查询号码卡状态
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sChkPhoneSimSta")
    Observable<JsonObject> sChkPhoneSimSta(@Body RequestBody requestBody);

    /**
     * 查询号码卡状态（携号转网业务）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/ISChkPhoneSimStaSvc_sChkPhoneSimSta")
    Observable<JsonObject> ISChkPhoneSimStaSvc_sChkPhoneSimSta(@Body RequestBody requestBody);

    /**
     * 号码征信检查
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sPubCheckId")
    Observable<RpcResponse<JsonObject>> sPubCheckId(@Body RequestBody requestBody);

    /**
     * 查询号码信息
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/sQrySimByBindNo")
    Observable<RpcResponse<JsonObject>> sQrySimByBindNo(@Body RequestBody requestBody);

    /**
     * 开户确认
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/s1895CfmL")
    Observable<RpcResponse<JsonObject>> s1895CfmL(@Body RequestBody requestBody);

    /**
     * 号码预占
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/occupy2")
    Observable<RpcResponse> occupy2(@Body RequestBody requestBody);

    /**
     * 查询开户费用
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/business/rpc/rest/esb/getFeeInfo")
    Observable<RpcResponse<JsonObject>> getFeeInfo(@Body RequestBody requestBody);
}
