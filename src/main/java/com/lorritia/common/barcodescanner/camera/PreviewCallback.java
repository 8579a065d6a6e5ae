/*
 * Receives each camera preview frame as SourceData, or the exception raised when previewing fails.
 */
package com.lorritia.common.barcodescanner.camera;

import com.lorritia.common.barcodescanner.SourceData;

public interface PreviewCallback {
    void onPreview(SourceData sourceData);

    void onPreviewError(Exception e);
}
