package com.lorritia.common.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Callback for the result from decoding a barcode image.
 * <p>
 * Optionally, {@link ResultPoint}s can be sent at intermediate steps of the decoding process.
 */
public interface BarcodeCallback {
    /**
     * Called with the decoded barcode.
     */
    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);
}
