/*
 * Callback that receives a result map together with the scanner that produced it.
 */
package collect.data.core.scan.callback;

import java.util.Map;

import collect.data.core.wifi.ScannerBase;

public interface ResultCallback {
    void onResult(Map<String, Object> res, ScannerBase scanner);
}
