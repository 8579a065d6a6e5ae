/*
 * Builds Retrofit ApiService instances. They share one Gson and one certificate pinner, but each
 * gets its own OkHttp client. RestConstants turns base mode 1, 2 or 3 into a base URL. The three
 * matching services are built on first access and then reused, while createApiService builds a new
 * client and Retrofit on every call. Each request passes through host rewriting, signing,
 * debug-only logging, encryption, decryption and TSInterceptor, in that order.
 */
package com.lorritia.core.provider.rest.kt

import com.lorritia.core.helper.AppHelper
import com.lorritia.core.provider.rest.ObserveOnMainCallAdapterFactory
import com.lorritia.core.provider.rest.interceptors.DecryptionInterceptor
import com.lorritia.core.provider.rest.interceptors.EncryptionInterceptor
import com.lorritia.core.provider.rest.interceptors.SignatureInterceptor
import com.lorritia.core.provider.rest.kt.logger.OkHttpLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obmemex.shared.helper.RestConstants
import com.valvivik.net.okhttp3.TSInterceptor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built once on first use and shared by every Retrofit made here, so Date fields are read and
 * written with this one pattern.
 */
private val GSON: Gson by lazy {
    GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create()
}

object RestProvider {

    /**
     * Built once and used by every client that takes the default argument; OkHttp lets a
     * connection to a matching host proceed only if its chain matches at least one listed pin.
     */
    private val certification: CertificatePinner by lazy {
        val builder = CertificatePinner.Builder()
                .add("*.backend.example", "sha256/cU3rn7Kjgx2CkNL3/6xEADYVGEXoSI5R+daNtDrA+7k=")
                .add("*.backend.example", "sha256/4H6OXny7MqJPbCOTpHyS0fSSUeHk/I5nKbIyuQwnfsA=")
                .add("*.backend.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")

        // An additional pin may be supplied at runtime
        val pins = RestConstants.getPins().takeIf { it.isNotEmpty() }
        // The extra pin is added only when getPins yields something non-empty, and it gets the
        // same algorithm prefix as the fixed pins.
        if (null != pins) {
            builder.add("*.backend.example", "sha256/$pins")
        }
        builder.build()
    }


    /**
     * Logs full bodies with the named header redacted; createRetrofit attaches it only in
     * debuggable builds.
     */
    private val logging: OkHttpLogger by lazy {
        OkHttpLogger()
            .also { it.level(OkHttpLogger.Level.BODY) }
            .also { it.redactHeader("m0uaaxbs") }
    }

    /**
     * Every call makes a new OkHttpClient and Retrofit, so callers that want reuse must keep the
     * result, as the lazy services below do.
     */
    private fun createRetrofit(
        baseUrl: String,
        certificate: CertificatePinner = certification
    ): Retrofit {

        val httpClient = OkHttpClient.Builder().apply {
            // Connect, read and write each fail with a timeout after 20 seconds.
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // Uses the shared pinner unless a caller passes another.
            certificatePinner(certificate)
        }
        // Connects directly even when the system has a proxy configured.
        httpClient.proxy(Proxy.NO_PROXY)
        // OkHttp runs interceptors in the order added. The logger sees a request before
        // EncryptionInterceptor and a response after DecryptionInterceptor.
        // Full urls in the interface annotations go to the local host too, when one is set.
        httpClient.addInterceptor { it.proceed(it.request().newBuilder().url(RestConstants.localUrl(it.request().url.toString())).build()) }
        // Added before the logger, so the logged request is the one SignatureInterceptor passes
        // on.
        httpClient.addInterceptor(SignatureInterceptor())
        // Release builds skip only the logger; the rest of the chain is the same.
        if (AppHelper.isDebuggable()) {
            httpClient.addInterceptor(logging)
        }
        httpClient.addInterceptor(EncryptionInterceptor())
        httpClient.addInterceptor(DecryptionInterceptor())
        // Added last, so of these application interceptors it runs closest to the network.
        httpClient.addInterceptor(TSInterceptor())
        // Retrofit tries call adapter factories in the order they were added, so the main-thread
        // factory is asked first; the RxJava 3 factory subscribes its calls on the io scheduler.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(ObserveOnMainCallAdapterFactory(AndroidSchedulers.mainThread()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
    }

    /**
     * Turns a mode number into a base URL through RestConstants; the services below use 1, 2 and
     * 3.
     */
    private fun createRetrofit(baseMode: Int): Retrofit {
        return createRetrofit(RestConstants.getBaseUrl(baseMode))
    }

    /**
     * The JvmName keeps the generated getter from clashing with getNormalApiService on the JVM;
     * the service is created on first access and then shared.
     */
    @get:JvmName("normalApiService")
    val normalApiService: ApiService by lazy {
        createRetrofit(1).create(ApiService::class.java)
    }

    /**
     * Static accessor for Java callers that returns the same shared instance.
     */
    @JvmStatic
    fun getNormalApiService(): ApiService = normalApiService

    /**
     * Same pattern as normalApiService, for mode 2.
     */
    @get:JvmName("queryApiService")
    val queryApiService: ApiService by lazy {
        createRetrofit(2).create(ApiService::class.java)
    }

    @JvmStatic
    fun getQueryApiService(): ApiService = queryApiService

    /**
     * Same pattern as normalApiService, for mode 3.
     */
    @get:JvmName("showApiService")
    val showApiService: ApiService by lazy {
        createRetrofit(3).create(ApiService::class.java)
    }

    @JvmStatic
    fun getShowApiService(): ApiService = showApiService

    /**
     * Unlike normalApiService, this builds a new client and service for mode 1 on every call.
     */
    @JvmStatic
    fun createApiService(): ApiService = createRetrofit(1).create(ApiService::class.java)

    /**
     * Retrofit rejects a base URL it cannot parse or whose path does not end in a slash.
     */
    @JvmStatic
    fun createApiService(baseUrl: String): ApiService {
        return createRetrofit(baseUrl).create(ApiService::class.java)
    }
}
