package com.lorritia.core.provider.rest.apis;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service for the face / voice service (base: RestConstants.getFaceBaseUrl()). The
 * replies are bare JsonObjects ("code" / "msg" ...) with no DzgResponse envelope.
 */
public interface FaceRestService {

    /**
     * 人脸登录：userAccount, phoneNo, appType, photoBase64。
     * Callers pass either a Map&lt;String, String&gt; or a Map&lt;String, Object&gt;; both are sent as
     * the same form.
     */
    default Observable<JsonObject> facelogin(Map<String, ?> params) {
        return faceLoginForm(new LinkedHashMap<String, Object>(params));
    }

    @FormUrlEncoded
    @POST("scanface/user/face/login")
    Observable<JsonObject> faceLoginForm(@FieldMap Map<String, Object> params);

    /**
     * 绑定人脸：userAccount, phoneNo, appType, photoBase64, registerToken。
     */
    @FormUrlEncoded
    @POST("scanface/user/face/register")
    Observable<JsonObject> facebound(@FieldMap Map<String, Object> params);

    /**
     * 上传录音转文字
     */
    @Multipart
    @POST("scanface/api/v1/audio/file/upload")
    Observable<JsonObject> audio(@Part MultipartBody.Part file,
                                 @Part("portraitNo") RequestBody portraitNo,
                                 @Part("userAccount") RequestBody userAccount,
                                 @Part("bizType") RequestBody bizType,
                                 @Part("phoneNo") RequestBody phoneNo);

    /**
     * 上传协助朗读的录音，部件与 audio 相同，仅路径不同。
     */
    @Multipart
    @POST("scanface/api/v1/help/audio/file/upload")
    Observable<JsonObject> helpAudio(@Part MultipartBody.Part file,
                                     @Part("portraitNo") RequestBody portraitNo,
                                     @Part("userAccount") RequestBody userAccount,
                                     @Part("bizType") RequestBody bizType,
                                     @Part("phoneNo") RequestBody phoneNo);

    /**
     * 人像比对：photoA（留存人像）与 photoB（视频截图）。
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("scanface/api/v1/photo/compare")
    Observable<JsonObject> compare(@Body RequestBody requestBody);
}
