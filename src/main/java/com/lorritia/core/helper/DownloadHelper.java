package com.lorritia.core.helper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Downloads a URL to a file, reporting progress as it goes. The file is written under a ".part"
 * name and renamed when complete, so a broken download never looks finished.
 */
public final class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private DownloadHelper() {
    }

    public static DownloadHelper get() {
        return INSTANCE;
    }

    /**
     * Emits progress while downloading url into file, then one last item that isDone() with the
     * file as data. Disposing cancels the download.
     */
    public Observable<DownloadProgress<File>> execute(String url, File file) {
        return Observable.create(emitter -> {
            Call call = mClient.newCall(new Request.Builder().url(url).build());
            emitter.setCancellable(call::cancel);
            File part = new File(file.getAbsolutePath() + ".part");
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("下载失败（HTTP " + response.code() + "）");
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("无法创建目录：" + dir);
                long total = body.contentLength();
                long read = 0;
                float lastReported = -1f;
                try (InputStream in = body.byteStream(); OutputStream out = new java.io.FileOutputStream(part)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            float progress = (float) read / total;
                            if (progress - lastReported >= 0.01f) {
                                lastReported = progress;
                                emitter.onNext(new DownloadProgress<>(progress, false, null));
                            }
                        }
                    }
                }
                if (file.exists() && !file.delete()) Timber.w("cannot replace %s", file);
                if (!part.renameTo(file)) throw new IOException("无法保存文件：" + file);
                emitter.onNext(new DownloadProgress<>(1f, true, file));
                emitter.onComplete();
            } catch (Exception e) {
                if (part.exists() && !part.delete()) Timber.w("cannot delete %s", part);
                if (!emitter.isDisposed()) emitter.onError(e);
            }
        });
    }

    /** Progress of a download (0..1); when done, data holds the result. */
    public static final class DownloadProgress<T> {
        private final float progress;
        private final boolean done;
        private final T data;

        public DownloadProgress(float progress, boolean done, T data) {
            this.progress = progress;
            this.done = done;
            this.data = data;
        }

        public float getProgress() {
            return progress;
        }

        public boolean isDone() {
            return done;
        }

        public T getData() {
            return data;
        }
    }
}
