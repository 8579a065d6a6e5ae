// Stand-in for the Baidu map search SDK (not served by any registry here): a reverse-geocoding request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    private LatLng location;
    private int newVersion;
    private int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
    public ReverseGeoCodeOption newVersion(int newVersion) { this.newVersion = newVersion; return this; }
    public ReverseGeoCodeOption radius(int radius) { this.radius = radius; return this; }
    public LatLng getLocation() { return location; }
}
