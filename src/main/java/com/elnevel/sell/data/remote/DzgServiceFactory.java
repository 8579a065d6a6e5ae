package com.elnevel.sell.data.remote;

import com.elnevel.sell.util.DzgUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorritia.core.provider.rest.Rx2CallAdapterFactory;
import com.lorritia.core.provider.rest.kt.logger.OkHttpLogger;
import com.obmemex.shared.helper.RestConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the {@link DzgService} instances behind DataManager, on the H5/business base
 * ({@link DzgUtils#getDynamicBaseUrl()}), with {@link AuthInterceptor} on every request and
 * Flowables delivered on the main thread.
 */
public final class DzgServiceFactory {

    private static final int TIMEOUT_SECONDS = 20;
    private static final int UPLOAD_TIMEOUT_SECONDS = 60;

    private DzgServiceFactory() {
    }

    /**
     * Service whose Gson reads dates as "yyyy-MM-dd HH:mm:ss" and reads empty or null numbers as 0.
     */
    public static DzgService makeBourbonService() {
        return create(customGson(), TIMEOUT_SECONDS);
    }

    /**
     * Service with a plain Gson.
     */
    public static DzgService makeBourbonService2() {
        return create(new Gson(), TIMEOUT_SECONDS);
    }

    /**
     * Service for uploads and JSON-body calls: the custom Gson and longer timeouts.
     */
    public static DzgService makeBourbonService3() {
        return create(customGson(), UPLOAD_TIMEOUT_SECONDS);
    }

    private static DzgService create(Gson gson, int timeoutSeconds) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                // Full URLs (vctrl) go to the setting's host too, when one is set.
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(RestConstants.localUrl(chain.request().url().toString())).build()));
        OkHttpLogger logger = new OkHttpLogger();
        logger.level(OkHttpLogger.Level.BODY);
        client.addInterceptor(logger);
        return new Retrofit.Builder()
                .baseUrl(DzgUtils.getDynamicBaseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(Rx2CallAdapterFactory.createOnMain())
                .build()
                .create(DzgService.class);
    }

    private static Gson customGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(int.class, INT)
                .registerTypeAdapter(Integer.class, INT)
                .registerTypeAdapter(long.class, LONG)
                .registerTypeAdapter(Long.class, LONG)
                .registerTypeAdapter(double.class, DOUBLE)
                .registerTypeAdapter(Double.class, DOUBLE)
                .create();
    }

    /**
     * The server sends some numbers as "" or null; those read as 0.
     */
    private static String readNumberText(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString().trim();
        return text.isEmpty() ? null : text;
    }

    private static final TypeAdapter<Number> INT = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) return 0;
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    throw new JsonParseException("Expected an int but was " + text, e2);
                }
            }
        }
    };

    private static final TypeAdapter<Number> LONG = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) return 0L;
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw new JsonParseException("Expected a long but was " + text, e);
            }
        }
    };

    private static final TypeAdapter<Number> DOUBLE = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) return 0d;
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                throw new JsonParseException("Expected a double but was " + text, e);
            }
        }
    };
}
