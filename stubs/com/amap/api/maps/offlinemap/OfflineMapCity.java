// Stand-in for the AMap 3D map SDK offline maps (not served by any registry here): one city's offline map package.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city = "";
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    public String getCity() { return city; }
    public long getSize() { return size; }
    public int getState() { return state; }
    public int getcompleteCode() { return completeCode; }
}
