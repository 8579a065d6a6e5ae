package com.lorritia.core.provider.rest.apis;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service for the paperless (boss) file service (base: RestConstants.getWzhBaseUrl()):
 * certification videos with their snapshots, and the zipped pictures of a problem-ticket reply.
 * Replies are bare JsonObjects.
 */
public interface UploadBossRestService {

    /**
     * 上传认证视频
     */
    @Multipart
    @POST("wzhFile/uploadVideoFile")
    Observable<JsonObject> uploadVideoFile(@Part MultipartBody.Part video,
                                           @Part("phoneNo") RequestBody phoneNo,
                                           @Part("perusalFlag") RequestBody perusalFlag,
                                           @Part("isSupplement") RequestBody isSupplement);

    /**
     * 上传认证视频及多卡人像截图（facePic1..facePic4，空位不发送）
     */
    @Multipart
    @POST("wzhFile/uploadVideoFileMultiples")
    Observable<JsonObject> uploadVideoFileMultiples(@Part MultipartBody.Part video,
                                                    @Part("portraitId") RequestBody portraitId,
                                                    @Part("phoneNo") RequestBody phoneNo,
                                                    @Part MultipartBody.Part[] images,
                                                    @Part("perusalFlag") RequestBody perusalFlag,
                                                    @Part("isSupplement") RequestBody isSupplement);

    /**
     * 上传一点通全景视频
     */
    @Multipart
    @POST("wzhFile/uploadPanoramaVideoFile")
    Observable<JsonObject> uploadYdtVideoFile(@Part MultipartBody.Part video,
                                              @Part("source") RequestBody source,
                                              @Part("voiceResults") RequestBody voiceResults,
                                              @Part("faceResults") RequestBody faceResults,
                                              @Part("customerAliveResult") RequestBody customerAliveResult,
                                              @Part("videoAliveResult") RequestBody videoAliveResult,
                                              @Part("phoneNo") RequestBody phoneNo,
                                              @Part("faceNo") RequestBody faceNo);

    /**
     * 上传一点通全景视频及多卡人像截图
     */
    @Multipart
    @POST("wzhFile/uploadPanoramaVideoFileMultiples")
    Observable<JsonObject> uploadYdtVideoFileMultiples(@Part MultipartBody.Part video,
                                                       @Part MultipartBody.Part[] images,
                                                       @Part("source") RequestBody source,
                                                       @Part("voiceResults") RequestBody voiceResults,
                                                       @Part("faceResults") RequestBody faceResults,
                                                       @Part("customerAliveResult") RequestBody customerAliveResult,
                                                       @Part("videoAliveResult") RequestBody videoAliveResult,
                                                       @Part("phoneNo") RequestBody phoneNo,
                                                       @Part("faceNo") RequestBody faceNo);

    /**
     * 问题工单整改：上传整改图片压缩包
     */
    @Multipart
    @POST("lssueWorkOrder/disposeLssueWorkOrder")
    Observable<JsonObject> disposeLssueWorkOrder(@Part MultipartBody.Part zip,
                                                 @Part("caseNo") RequestBody caseNo,
                                                 @Part("opTime") RequestBody opTime,
                                                 @Part("loginNo") RequestBody loginNo,
                                                 @Part("imageCount") RequestBody imageCount);
}
