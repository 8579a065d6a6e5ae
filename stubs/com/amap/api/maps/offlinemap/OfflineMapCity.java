// Stand-in for the AMap 3D map SDK offline maps (not served by any registry here): one city's offline map package.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city = "";
    private String code = "";
    private String adcode = "";
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getAdcode() { return adcode; }
    public void setAdcode(String adcode) { this.adcode = adcode; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getcompleteCode() { return completeCode; }
    public void setCompleteCode(int completeCode) { this.completeCode = completeCode; }
}
