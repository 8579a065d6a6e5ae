package com.renletro.storage;

/**
 * One location fix reported to a GPS scan callback.
 */
public class ScanResult2 {

    private String latitude;
    private String lontitude;
    private String radius;
    private String time;
    private String msg;

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLontitude() { return lontitude; }
    public void setLontitude(String lontitude) { this.lontitude = lontitude; }
    public String getRadius() { return radius; }
    public void setRadius(String radius) { this.radius = radius; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
