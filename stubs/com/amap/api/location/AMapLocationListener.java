// Stand-in for the AMap location SDK (not served by any registry here): callback for a location fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
