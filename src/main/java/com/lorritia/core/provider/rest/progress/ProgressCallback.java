/*
 * Receives Progress updates, here from UploadProgressRequestBody as it streams a file.
 */
package com.lorritia.core.provider.rest.progress;

import com.obmemex.model.Progress;

/**
 * 进度回调接口
 *
 */
public interface ProgressCallback {

    void onProgress(Progress progress);
}
