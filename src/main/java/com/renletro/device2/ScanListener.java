package com.renletro.device2;

/**
 * Told the outcome of a barcode scan: errorCode 0 with the barcode, or an error code.
 */
public interface ScanListener {

    void onScanResult(int errorCode, String barcode);
}
