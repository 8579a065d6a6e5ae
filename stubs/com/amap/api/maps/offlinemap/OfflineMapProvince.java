// Stand-in for the AMap 3D map SDK offline maps (not served by any registry here): one province and its cities.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapProvince {
    private String provinceName = "";
    private List<OfflineMapCity> cityList = new ArrayList<>();
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public ArrayList<OfflineMapCity> getCityList() { return new ArrayList<>(cityList); }
    public void setCityList(List<OfflineMapCity> cityList) { this.cityList = cityList == null ? new ArrayList<>() : cityList; }
    public long getSize() { return size; }
    public int getState() { return state; }
    public int getcompleteCode() { return completeCode; }
}
