/*
 * Encrypts outgoing OkHttp request bodies and decrypts response bodies through an MSecClient
 * looked up by the request URL, announcing the mode in a header whose name the client supplies.
 * intercept resolves the client and swaps the request body for an encrypted one: in memory when
 * the body is small, streaming when it is large or of unknown length. It then rewrites the mode
 * header and Content-Length, proceeds, passes the response header back to the client and replaces
 * the response body with a decrypted copy. readStream drains a decrypting stream into bytes for
 * the response side.
 */
package com.valvivik.net.okhttp3;

import com.valvivik.LogHelper;
import com.valvivik.MSecClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

public class TSInterceptor implements Interceptor {

    /**
     * 读取响应输入流
     * @param inStream 输入流
     * @return 响应字节数组
     * @throws IOException
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        // The whole stream is accumulated in memory, so the result is as large as the full body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len = 0;
        // The input stream is closed even when a read throws; closing the ByteArrayOutputStream
        // afterwards leaves its contents intact.
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        bos.close();
        return bos.toByteArray();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogHelper.log(6001);

        //原始请求
        Request request = chain.request();

        MSecClient mSecClient;
        try {
            final String shareName = request.url().url().toExternalForm();
            // getClient reports an unusable URL with a RuntimeException; the request then goes out
            // unchanged, with no mode header and no response decryption.
            mSecClient = MSecClient.getClient(shareName);
        } catch (RuntimeException e) {
            return chain.proceed(request);
        }

        //配置
        final String msecHeader = mSecClient.getHeaderKey();
        final boolean isMSecEnable = mSecClient.isValid();

        //构造加密请求
        RequestBody originalBody = request.body();
        RequestBody outBody = originalBody;
        // Computed even when encryption is off so the header can still announce the mode; a null
        // or empty value later skips the whole request rewrite.
        final String encryptHeaderType = mSecClient.getRequestHeader(isMSecEnable ? 2 : 0);
        if (isMSecEnable && originalBody != null) {
            // Bodies of unknown length, or of 24576 bytes or more, are encrypted as they are
            // written so they are never fully buffered here.
            if (originalBody.contentLength() == -1 || originalBody.contentLength() >= 24576) {
                //长度未知或超过24K时，写出时流式加密
                outBody = new RequestBody() {

                    @Override
                    public long contentLength() throws IOException {
                        // Predicts the encrypted size, e.g. 30000 bytes is 3 full 8192-byte blocks
                        // plus a partial one, so 4 blocks and 30000 + 4*46 = 30184; an unknown
                        // length stays -1, which makes OkHttp send the body chunked.
                        long totalLen = originalBody.contentLength();
                        if (totalLen != -1) {
                            //每8192字节一块，每块额外46字节
                            long blockCount = totalLen / 8192L;
                            if ((totalLen % 8192L) != 0L) {
                                ++blockCount;
                            }
                            totalLen += blockCount * 46;
                            return totalLen;
                        }
                        return -1;
                    }

                    @Override
                    public MediaType contentType() {
                        return originalBody.contentType();
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {
                        // Closing new_buffer flushes the bytes Okio still holds into the
                        // encrypting stream; without it the tail of the body would never reach the
                        // sink.
                        BufferedSink new_buffer = Okio.buffer(Okio.sink(mSecClient.encryptRequestBody(bufferedSink.outputStream())));
                        originalBody.writeTo(new_buffer);
                        new_buffer.close();
                    }
                };
            } else {
                Buffer buffer = new Buffer();
                originalBody.writeTo(buffer);
                byte[] txt = buffer.readByteArray();
                byte[] crypt = mSecClient.encryptRequestBody(txt);
                // Built from a byte array, so this body's contentLength is the exact encrypted
                // size.
                outBody = RequestBody.create(originalBody.contentType(), crypt);
            }
        }

        //配置修改后的请求
        if (msecHeader != null && !"".equals(msecHeader) &&
                encryptHeaderType != null && !"".equals(encryptHeaderType)) {
            Request.Builder builder = request.newBuilder();
            // Removing first leaves a single value even if the caller already set this header.
            builder.removeHeader(msecHeader);
            builder.addHeader(msecHeader,encryptHeaderType);
            if (isMSecEnable && originalBody != null && outBody != null) {
                builder.method(request.method(), outBody);
                // Only an explicit Content-Length header is rewritten, to outBody's length, which
                // for the streaming body is the computed estimate or -1.
                if (request.header("content-Length") != null) {
                    builder.removeHeader("content-Length").addHeader("content-Length", String.valueOf(outBody.contentLength()));
                }
            }
            request = builder.build();
        }

        //执行请求
        Response response = chain.proceed(request);

        //处理响应头
        if (msecHeader != null && !"".equals(msecHeader)) {
            // Runs whether or not encryption is enabled; response.header returns null when the
            // header is absent.
            mSecClient.onResponseHeader(response.header(msecHeader));
        }

        //获取解密响应
        ResponseBody originalResponseBody = response.body();
        if (originalResponseBody != null && isMSecEnable ) {
            Response.Builder respBuilder = response.newBuilder();
            long contentLength = originalResponseBody.contentLength();
            // Gzip responses always take the streaming path because the bytes must be inflated
            // before they can be decrypted; other responses stream only when their length is
            // unknown or large.
            if (contentLength == -1 || contentLength >= 8238 ||
                    "gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                InputStream inStream = originalResponseBody.byteStream();

                if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                    inStream = mSecClient.decryptResponseBody(new GZIPInputStream(inStream));
                    // The body passed on is decompressed, so the headers describing the compressed
                    // bytes no longer apply.
                    respBuilder.removeHeader("Content-Encoding").removeHeader("Content-Length");
                } else {
                    inStream = mSecClient.decryptResponseBody(inStream);
                }
                byte[] new_response_body = readStream(inStream);
                originalResponseBody = ResponseBody.create(originalResponseBody.contentType(), new_response_body);
            } else {
                byte[] txt = originalResponseBody.bytes();
                txt = mSecClient.decryptResponseBody(txt);
                originalResponseBody = ResponseBody.create(originalResponseBody.contentType(), txt);
            }
            // Content-Length is dropped in every case because the decrypted size differs from the
            // transmitted one; the created ResponseBody reports its own length.
            response = respBuilder.removeHeader("Content-Length").body(originalResponseBody).build();
        }
        return response;
    }
}
