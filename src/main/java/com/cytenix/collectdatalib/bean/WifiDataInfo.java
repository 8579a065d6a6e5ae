package com.cytenix.collectdatalib.bean;

/**
 * The Wi-Fi network the phone is connected to: name, access point and signal level (dBm).
 */
public class WifiDataInfo {
    private String ssid;
    private String bssid;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "WifiDataInfo{ssid=" + ssid + ", bssid=" + bssid + ", rssi=" + rssi + '}';
    }
}
