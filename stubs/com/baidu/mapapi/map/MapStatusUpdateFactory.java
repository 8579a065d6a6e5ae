// Stand-in for the Baidu map SDK (not served by any registry here): builds map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() { }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(c -> new MapStatus(latLng, zoom, c.rotate, c.overlook));
    }
}
