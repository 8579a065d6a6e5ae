package com.lorritia.core.provider.rest.kt.logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import timber.log.Timber;

/**
 * Logs requests and responses through Timber under the tag "okhttp.OkHttpClient". The amount
 * written follows the level; values of redacted headers are written as "██".
 */
public class OkHttpLogger implements Interceptor {

    public enum Level {
        /** Nothing is logged. */
        NONE,
        /** Request and response lines only. */
        BASIC,
        /** Lines plus headers. */
        HEADERS,
        /** Lines, headers and text bodies. */
        BODY
    }

    private static final String TAG = "okhttp.OkHttpClient";

    private volatile Level level = Level.NONE;
    private final Set<String> headersToRedact = new HashSet<>();

    public OkHttpLogger level(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    public void redactHeader(String name) {
        synchronized (headersToRedact) {
            headersToRedact.add(name.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        StringBuilder out = new StringBuilder();
        RequestBody requestBody = request.body();
        out.append("--> ").append(request.method()).append(' ').append(request.url());
        if (requestBody != null) {
            out.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        if (logHeaders) {
            appendHeaders(out, request.headers());
        }
        if (logBody && requestBody != null && !requestBody.isDuplex() && !requestBody.isOneShot()) {
            MediaType type = requestBody.contentType();
            if (isText(type)) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                out.append('\n').append(buffer.readString(charset(type)));
            } else {
                out.append("\n(binary ").append(type).append(" body omitted)");
            }
        }
        out.append("\n--> END ").append(request.method());
        Timber.tag(TAG).d(out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Timber.tag(TAG).d("<-- HTTP FAILED: %s", e.toString());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder in = new StringBuilder();
        in.append("<-- ").append(response.code());
        if (!response.message().isEmpty()) {
            in.append(' ').append(response.message());
        }
        in.append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(in, response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            MediaType type = responseBody.contentType();
            if (type == null || isText(type)) {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE);
                in.append('\n').append(source.getBuffer().clone().readString(charset(type)));
            } else {
                in.append("\n(binary ").append(type).append(" body omitted)");
            }
        }
        in.append("\n<-- END HTTP");
        Timber.tag(TAG).d(in.toString());
        return response;
    }

    private void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            boolean redact;
            synchronized (headersToRedact) {
                redact = headersToRedact.contains(name.toLowerCase(Locale.ROOT));
            }
            sb.append('\n').append(name).append(": ").append(redact ? "██" : headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) return true;
        String subtype = type.subtype().toLowerCase(Locale.ROOT);
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    private static Charset charset(MediaType type) {
        Charset charset = type == null ? null : type.charset(StandardCharsets.UTF_8);
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }
}
