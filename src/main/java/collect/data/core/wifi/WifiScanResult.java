package collect.data.core.wifi;

/**
 * One Wi-Fi reading: network name, access point and signal level (dBm).
 */
public class WifiScanResult {
    public final String ssid;
    public final String bssid;
    public final int rssi;

    public WifiScanResult(String ssid, String bssid, int rssi) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
    }
}
