package com.lorritia.core.provider.rest.apis;

import com.elnevel.sell.data.model.UploadFile;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service for the file upload service (base: RestConstants.getRestBaseUrl()). The reply
 * carries status (1 = saved), path and msg.
 */
public interface DzgUploadRestService {

    /**
     * 上传门店照片
     */
    @Multipart
    @POST("storeFileUpload")
    Observable<UploadFile> storeFileUpload(@Part MultipartBody.Part file);
}
