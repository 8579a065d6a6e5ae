/*
 * Adds authentication to each outgoing OkHttp request by building a pipe-separated Authorization
 * header from a digest, an app key, a timestamp, origin and version fields and the stored token.
 * When no user is signed in or the token is empty, only that header is set. Otherwise the token is
 * also appended to the URL as a query parameter, except for detailByType URLs, which get a bare
 * token header instead.
 */
package com.elnevel.sell.data.remote;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String authHeader = "digest=" + DzgUtils.toDigest()
                + "|appkey=YOUR_APP_KEY"
                + "|timestamp=" + DzgUtils.getTimeStamp()
                + "|origin=1"
                + "|v=" + String.valueOf(2230)
                + "|token=" + UserUtils.getToken();
        // Log the header without the token
        Timber.d("===AuthInterceptor：" + authHeader.substring(0, authHeader.lastIndexOf("|token=")));
        Request newRequest;
        // Signed-out or token-less requests still carry a "token=" field in the header, holding
        // whatever UserUtils.getToken() returns.
        if (!UserUtils.isSignin() || TextUtils.isEmpty(UserUtils.getToken())) {
            newRequest = oldRequest.newBuilder().header("Authorization", authHeader).method(oldRequest.method(), oldRequest.body()).build();
        } else {
            // Returning early means this one endpoint gets only the token header, with no
            // Authorization header and no token in its query string.
            if (oldRequest.url().toString().contains("broadbandH5/detailByType")) {
                newRequest = oldRequest.newBuilder().header("token", UserUtils.getToken()).method(oldRequest.method(), oldRequest.body()).build();
                return chain.proceed(newRequest);
            }
            // The separator depends on whether the URL already has a query, e.g. /list?page=2
            // becomes /list?page=2&token=T and /list becomes /list?token=T.
            if (oldRequest.url().toString().contains("?")) {
                newRequest = oldRequest.newBuilder().header("Authorization", authHeader).method(oldRequest.method(), oldRequest.body()).url(oldRequest.url().toString() + "&token=" + UserUtils.getToken()).build();
            } else {
                newRequest = oldRequest.newBuilder().header("Authorization", authHeader).method(oldRequest.method(), oldRequest.body()).url(oldRequest.url().toString() + "?token=" + UserUtils.getToken()).build();
            }
        }
        return chain.proceed(newRequest);
    }
}
