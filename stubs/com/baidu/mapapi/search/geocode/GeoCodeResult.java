// Stand-in for the Baidu map search SDK (not served by any registry here): the answer to a forward-geocoding request (not asked by this app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }
}
