/*
 * Signs each outgoing OkHttp request and attaches identity and session headers before passing it
 * on. intercept creates one random nonce and one timestamp and hands them to signature. signature
 * hashes one of three things: the sorted query parameters for GET, the sorted form fields for a
 * form POST, or the MD5 of a plain-text POST body. It then appends the fixed authorization fields
 * plus ts and noncestr, all joined with "|". The other headers are read from UserPrefs, DzgGlobal
 * and SpHelper at call time, and a rebuilt copy of the request goes down the chain.
 */
package com.lorritia.core.provider.rest.interceptors;

import android.os.Build;

import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.SharedApp;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.prefs.SpHelper;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 接口签名认证拦截器
 *
 */
public class SignatureInterceptor implements Interceptor {

    /**
     * Fallback charset for when the body's media type is absent or names no charset.
     */
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The same nonce and ts go into the hashed string and into the trailing ts= and noncestr=
        // fields, so the receiver can recompute the hash. Both are made once per call and are not
        // stored.
        String sign = signature(request, request.body(),
                RestConstants.generateRandom(8), String.valueOf(DateHelper.getNowMillis()));

        // newBuilder copies the request, and header() replaces any existing value of the same name
        // rather than adding a second one.
        Request.Builder builder = request.newBuilder();

        // auth header
        builder.header("Authorization", sign);
        // 用户信息
        builder.header("token", UserPrefs.token());
        builder.header("empCode", UserPrefs.getEmpCode());
        // 接口内部调用KEY
        builder.header("method-invoke-key", RestConstants.generateRandom(8));
        // 业务编码
        builder.header("businessCode", DzgGlobal.get().getDzgTariffCode());
        // 接口连接标识
        builder.header("business_connection_key", RestConstant.getRestBusinessString());
        // 流程步骤
        builder.header("step_key", DzgGlobal.get().getDurationStepString());
        // 进入模块时间
        builder.header("X-Enter-At",
                DateHelper.format("yyyy-MM-dd HH:mm:ss", DzgGlobal.get().getModuleGoTime()));
        // 进入模块时长（秒）
        builder.header("X-Enter-Duration", String.valueOf((
                DateHelper.getNowMillis() - DzgGlobal.get().getModuleGoTime()) / 1000L));

        // 位置信息头部
        builder.header("location", SpHelper.getString("location2_header"));

        // All header values above are computed at this moment. X-Enter-Duration is the difference
        // from getModuleGoTime divided by 1000 with integer truncation, so a difference of 90500
        // gives 90.
        return chain.proceed(builder.build());
    }


    /**
     * Returns the pipe-separated Authorization value. Only three cases add a leading sign= field:
     * GET, POST with a FormBody, and POST with another application-type body that passes
     * isPlaintext. Other methods, a POST without a body, or a non-application type such as
     * multipart get only the authorization, ts and noncestr fields.
     */
    private String signature(Request request, RequestBody body, String nonce, String ts) throws IOException {
        boolean hasRequestBody = body != null;

        // headers collects the final output, while sign holds the text that is hashed.
        StringBuilder headers = new StringBuilder();
        StringBuilder sign = new StringBuilder();

        if (InputHelper.equalsIgnoreCase("GET", request.method())) {
            // get 只支持Query
            HttpUrl httpUrl = request.url();
            Set<String> names = httpUrl.queryParameterNames();

            // 从url里获取请求参数
            Map<String, String> params = new TreeMap<>((o1, o2) -> o1.compareTo(o2));
            // ts and noncestr are inserted before the URL parameters, so a query parameter of the
            // same name replaces them in the hashed text but not in the trailing fields.
            params.put("ts", ts);
            params.put("noncestr", nonce);
            for (String name : names) {
                // For a repeated name, queryParameter yields the first value, and the map keeps
                // one entry per name.
                params.put(name, httpUrl.queryParameter(name));
            }
            sign.delete(0, sign.length());
            //生成query字符串
            for (Map.Entry<String, String> item : params.entrySet()) {
                String k = item.getKey();
                String v = item.getValue();
                // The token parameter and empty values are left out of the hash here, while the
                // form branch skips only empty values.
                if (InputHelper.equals(k, "token") || InputHelper.isEmpty(v)) {
                    continue;
                }
                // With ?b=2&a=1, nonce N and ts T, this builds a=1&b=2&noncestr=N&ts=T& before the
                // secret. Keys sort by String.compareTo, so uppercase names come before lowercase
                // ones.
                sign.append(k).append("=").append(v).append("&");
            }
            sign.append("keysecret=YOUR_KEY_SECRET");
            String val = MD5Helper.calculate(sign.toString());
            // An empty hash result adds no sign field at all.
            if (!InputHelper.isEmpty(val)) {
                headers.append("sign=").append(val).append("|");
            }

        } else {
            if (InputHelper.equalsIgnoreCase("POST", request.method()) && hasRequestBody) {
                // @FormUrlEncoded
                MediaType mediaType = body.contentType();
                // A body with no content type is treated as application and is therefore signed.
                String type = mediaType != null ? mediaType.type() : "application";
                if (InputHelper.equalsIgnoreCase(type, "application")) {
                    RequestBody requestBody = request.body();
                    // Form bodies are signed field by field, and other application bodies such as
                    // JSON are signed by a hash of their raw text.
                    if (requestBody instanceof FormBody) {
                        FormBody formBody = (FormBody) requestBody;
                        // 从body里获取请求参数
                        Map<String, String> params = new TreeMap<>((o1, o2) -> o1.compareTo(o2));
                        params.put("ts", ts);
                        params.put("noncestr", nonce);
                        for (int i = 0; i < formBody.size(); i++) {
                            // Names and values are taken in percent-encoded form, so the receiver
                            // must hash the encoded text. A repeated name keeps only its last
                            // value.
                            params.put(formBody.encodedName(i), formBody.encodedValue(i));
                        }
                        sign.delete(0, sign.length());
                        //生成query字符串
                        for (Map.Entry<String, String> item : params.entrySet()) {
                            String k = item.getKey();
                            String v = item.getValue();
                            if (InputHelper.isEmpty(v)) {
                                continue;
                            }
                            sign.append(k).append("=").append(v).append("&");
                        }
                        sign.append("keysecret=YOUR_KEY_SECRET");
                        String val = MD5Helper.calculate(sign.toString());
                        if (!InputHelper.isEmpty(val)) {
                            headers.append("sign=").append(val).append("|");
                        }
                    } else {
                        // @body Json data
                        Buffer bodyBuffer = new Buffer();// 1﹒获取body数据
                        // Serializes the body into a local buffer so its bytes can be inspected
                        // and hashed.
                        body.writeTo(bodyBuffer);

                        Charset charset = UTF8;
                        if (mediaType != null) {
                            // charset(UTF8) returns UTF-8 when the media type names no charset.
                            charset = mediaType.charset(UTF8);
                        }
                        // Bodies that isPlaintext judges to be binary get no sign field.
                        if (charset != null && isPlaintext(bodyBuffer)) {
                            // 2﹒获取body的md5的值 - hex
                            sign.delete(0, sign.length());
                            // Unlike the form case, the order here is fixed: noncestr, then param
                            // (the MD5 of the body text), then ts, then the secret.
                            sign.append("noncestr=").append(nonce);
                            sign.append("&param=").append(MD5Helper.calculate(bodyBuffer.readString(charset))); //body参数
                            sign.append("&ts=").append(ts);
                            sign.append("&keysecret=YOUR_KEY_SECRET");
                            String val = MD5Helper.calculate(sign.toString());// 3﹒参与加签的字符串用md5加密
                            if (!InputHelper.isEmpty(val)) {
                                headers.append("sign=").append(val).append("|");
                            }
                        }
                        // The local buffer is emptied and closed whether or not a sign was
                        // produced.
                        bodyBuffer.clear();
                        bodyBuffer.close();// 4﹒关闭buffer
                    }
                }
            }
        }
        // Final layout is
        // sign=<hash>|appkey=…|origin=1|v=…|token=…|model=…|vname=…|ts=T|noncestr=N, with the sign
        // part absent when no hash was made.
        headers.append(authorization()).append("|");
        headers.append("ts=").append(ts).append("|");
        headers.append("noncestr=").append(nonce);
        return headers.toString();
    }

    /**
     * Decodes at most 16 code points from a copy of the first 64 bytes. copyTo leaves the source
     * buffer unread, so the caller can still read the whole body afterwards. An empty buffer
     * counts as text.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long size = buffer.size();
            long byteCount = size < 64L ? size : 64L;
            buffer.copyTo(prefix, 0L, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace, such as NUL, mark the data as binary,
                // while tab and newline are allowed.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // This also happens when the 64-byte cut splits a multi-byte character, so such a text
            // body is treated as binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Builds the client-identity part appended to every signature: app key, origin, version code
     * and name, the current user token, and Build.MODEL joined with the SDK level after
     * InputHelper.clearSpace.
     */
    private String authorization() {

        StringBuilder authorization = new StringBuilder();
        authorization.append("appkey").append("=").append("YOUR_APP_KEY").append("|");
        authorization.append("origin").append("=").append("1").append("|");
        authorization.append("v").append("=").append(SharedApp.getVersionCode()).append("|");
        authorization.append("token").append("=").append(UserPrefs.token()).append("|");
        authorization.append("model").append("=").append(InputHelper.clearSpace(Build.MODEL + "_" + Build.VERSION.SDK_INT)).append("|");
        authorization.append("vname").append("=").append(SharedApp.getVersionName());
        return authorization.toString();
    }
}
