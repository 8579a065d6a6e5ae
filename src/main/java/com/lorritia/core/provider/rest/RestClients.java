package com.lorritia.core.provider.rest;

import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.provider.rest.interceptors.DecryptionInterceptor;
import com.lorritia.core.provider.rest.interceptors.EncryptionInterceptor;
import com.lorritia.core.provider.rest.interceptors.SignatureInterceptor;
import com.lorritia.core.provider.rest.kt.logger.OkHttpLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obmemex.shared.helper.RestConstants;
import com.valvivik.net.okhttp3.TSInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances behind {@link DzgProvider}, {@link OthProvider} and
 * {@link RpcProvider}: the same client set-up as kt.RestProvider (certificate pins, no proxy,
 * signature / logging / encryption / decryption / TS interceptors in that order), with RxJava 2
 * Observables delivered on the main thread.
 */
final class RestClients {

    static final int DEFAULT_TIMEOUT_SECONDS = 20;

    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    private static OkHttpLogger logging;

    private RestClients() {
    }

    private static CertificatePinner certification() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder()
                .add("*.backend.example", "sha256/cU3rn7Kjgx2CkNL3/6xEADYVGEXoSI5R+daNtDrA+7k=")
                .add("*.backend.example", "sha256/4H6OXny7MqJPbCOTpHyS0fSSUeHk/I5nKbIyuQwnfsA=")
                .add("*.backend.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=");
        // An additional pin may be supplied at runtime; an empty one is skipped.
        String pins = RestConstants.getPins();
        if (pins != null && !pins.isEmpty()) {
            builder.add("*.backend.example", "sha256/" + pins);
        }
        return builder.build();
    }

    private static synchronized OkHttpLogger logging() {
        if (logging == null) {
            logging = new OkHttpLogger();
            logging.level(OkHttpLogger.Level.BODY);
            logging.redactHeader("m0uaaxbs");
        }
        return logging;
    }

    static OkHttpClient createClient(int timeoutSeconds) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .certificatePinner(certification())
                .proxy(Proxy.NO_PROXY);
        // Full urls in the interface annotations go to the local host too, when one is set.
        httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(RestConstants.localUrl(chain.request().url().toString())).build()));
        httpClient.addInterceptor(new SignatureInterceptor());
        if (AppHelper.INSTANCE.isDebuggable()) {
            httpClient.addInterceptor(logging());
        }
        httpClient.addInterceptor(new EncryptionInterceptor());
        httpClient.addInterceptor(new DecryptionInterceptor());
        httpClient.addInterceptor(new TSInterceptor());
        return httpClient.build();
    }

    static <T> T create(String baseUrl, int timeoutSeconds, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createClient(timeoutSeconds))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(Rx2CallAdapterFactory.createOnMain())
                .build()
                .create(service);
    }

    static <T> T create(String baseUrl, Class<T> service) {
        return create(baseUrl, DEFAULT_TIMEOUT_SECONDS, service);
    }
}
