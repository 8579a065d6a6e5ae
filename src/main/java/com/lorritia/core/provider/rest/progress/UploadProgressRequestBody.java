/*
 * Streams a file as an OkHttp request body and reports upload progress. The length comes from the
 * file size, and the media type comes from the given string, multipart/form-data by default.
 * writeTo copies the file in 2048-byte chunks, flushing and notifying the callback after each one.
 */
package com.lorritia.core.provider.rest.progress;

import com.obmemex.model.Progress;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadProgressRequestBody extends RequestBody {

    // 每次写入字节数
    private static final int SEGMENT_SIZE = 2048;
    private final File mUploadFile;
    private final String mContentType;
    private final ProgressCallback callback;

    public UploadProgressRequestBody(File file, String contentType, ProgressCallback callback) {
        mUploadFile = file;
        mContentType = contentType;
        this.callback = callback;
    }

    public UploadProgressRequestBody(File file, ProgressCallback callback) {
        mUploadFile = file;
        mContentType = "multipart/form-data";
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        // Read from disk on each call; it has to match the byte count writeTo later sends.
        return mUploadFile.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call reopens the file and restarts the count from zero, so a repeated write
        // reports progress again from the start.
        Source source = null;
        try {
            source = Okio.source(mUploadFile);
            long total = 0;
            long read;

            // Reads go straight into the sink's buffer. A 5000-byte file gives reads of 2048, 2048
            // and 904, reporting 40.96, 81.92 and 100 percent with totals 2048, 4096 and 5000. An
            // empty file triggers no callback.
            while ((read = source.read(sink.getBuffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                //回调上传接口
                callback.onProgress(new Progress(((float) total / mUploadFile.length()) * 100, total));
            }
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
        }

    }
}
