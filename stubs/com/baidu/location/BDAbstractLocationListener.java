// Stand-in for the Baidu location SDK (not served by any registry here): callback for a location fix and the diagnosis of a failed one.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
