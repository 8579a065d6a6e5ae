/*
 * Listener that receives either a ScanResult2 on success or an error string.
 */
package com.renletro.callback2;

import com.renletro.storage.ScanResult2;

public interface ScanCallback2 {

    void onSuccess(ScanResult2 scanResult);

    void onError(String error);
}
