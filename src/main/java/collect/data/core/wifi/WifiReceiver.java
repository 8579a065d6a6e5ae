/*
 * Broadcast receiver that keeps the owning WifiScanner's connection fields (ssid, bssid, rssi,
 * frequency) and scan result list current by writing straight into its public fields. Each
 * broadcast, whatever its action, ends in refreshWifi, which reads the current connection from
 * WifiManager or resets the fields, then fetches the latest scan results and copies the frequency
 * of the result matching the connected network. The scanner's finish listener is then notified. An
 * exception anywhere in handling is logged and not rethrown.
 */
package collect.data.core.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Locale;

import collect.data.core.util.Logger;

public class WifiReceiver extends BroadcastReceiver {

    public final WifiScanner scanner;

    public WifiReceiver(WifiScanner scanner) {
        this.scanner = scanner;
    }


    /**
     * Connection fields are set before the scan loop because the loop matches results against ssid
     * and bssid; after a reset both are empty, so frequency keeps the -1 from the reset unless a
     * result matches those empty values.
     */
    public final void refreshWifi() {
        WifiManager wm = (WifiManager) scanner.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            resetWifiInfo();
            return;
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSupplicantState() == SupplicantState.DISCONNECTED || wifiInfo.getSupplicantState() == SupplicantState.INVALID)
            resetWifiInfo();
        else {
            // A null SSID or BSSID becomes an empty string so the equals calls in the scan loop
            // never run on null.
            scanner.ssid = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID();
            scanner.bssid = wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();
            scanner.rssi = wifiInfo.getRssi();
            String wifiMac = wifiInfo.getMacAddress();
            int linkSpeed = wifiInfo.getLinkSpeed();

            // A quoted SSID such as "Home" becomes Home, the same unquoted form the scan loop
            // produces for results, so the two can compare equal.
            if (scanner.ssid.startsWith("\"") && scanner.ssid.endsWith("\""))
                scanner.ssid = scanner.ssid.substring(1, scanner.ssid.length() - 1);
            Logger.debug("mScanResultReceiver", "mSSID=" + scanner.ssid + "mBSSID=" + scanner.bssid + "mRssi=" + scanner.rssi);
        }
        // The list is replaced on every refresh, connected or not.
        scanner.scanResults = wm.getScanResults();
        if (scanner.scanResults != null) {
            for (ScanResult result : scanner.scanResults) {
                // Quotes are stripped in place, changing the ScanResult objects held in
                // scanner.scanResults.
                if (result.SSID.startsWith("\"") && result.SSID.endsWith("\""))
                    result.SSID = result.SSID.substring(1, result.SSID.length() - 1);

                // Only a result whose SSID and BSSID both equal the connected network's is used.
                if (!scanner.ssid.equals(result.SSID) || !scanner.bssid.equals(result.BSSID))
                    continue;
                String capabilities = result.capabilities;
                // If several results match, the frequency of the last one is kept.
                scanner.frequency = result.frequency;
                // Wi-Fi frequency (MHz) to channel number table
                String frequencies[] = {"2412", "2417", "2422", "2427", "2432", "2437", "2442", "2447", "2452", "2457", "2462", "2467", "2472", "2484", "5180", "5190", "5200", "5220", "5230", "5240", "5745", "5755", "5765", "5785", "5795", "5805", "5825"};
                String channels[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "36", "38", "40", "44", "46", "48", "149", "151", "153", "157", "159", "161", "165"};
                HashMap<Integer, Integer> channelByFrequency = new HashMap<Integer, Integer>();
                for (int i = 0; i < frequencies.length; i++) {
                    channelByFrequency.put(Integer.valueOf(Integer.parseInt(frequencies[i])), Integer.valueOf(Integer.parseInt(channels[i])));
                }
                int frequency = scanner.frequency;
                Integer intChannel = channelByFrequency.get(Integer.valueOf(frequency));
                if (intChannel != null) {
                    int channel = intChannel.intValue();
                }
            }
        }
    }

    /**
     * Empty strings rather than null keep the equals calls in refreshWifi from running on null;
     * rssi and frequency both become -1.
     */
    public final void resetWifiInfo() {
        if (scanner.getLocalIpAddress() != null) {
            String localInfo = scanner.getLocalIpAddress();
        }
        scanner.ssid = "";
        scanner.bssid = "";
        scanner.rssi = -1;
        scanner.frequency = -1;
    }


    /**
     * Each action only adjusts state before falling through to refreshWifi and the listener; a
     * scan-results broadcast needs no extra step because refreshWifi rereads the scan list.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra reads as 0, which is not WIFI_STATE_DISABLED, so nothing is
                // cleared.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED && scanner.scanResults != null) {
                    // Clears the previous list in place, so any other holder of that list sees it
                    // empty, before refreshWifi fetches a new one.
                    scanner.scanResults.clear();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (null != mNetworkInfo && mNetworkInfo.isAvailable()) {
                    int netType = mNetworkInfo.getType();
                    // With mobile data active the Wi-Fi fields are reset before refreshWifi
                    // rereads them.
                    if (netType == ConnectivityManager.TYPE_MOBILE)
                        resetWifiInfo();
                    else if (netType == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        int ipAddress = wifiInfo.getIpAddress();
                        String ip = String.format(Locale.getDefault(), "%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
                    }
                }
            }
            refreshWifi();
            // Notified after every broadcast handled without an exception, even if nothing
            // changed; a null listener is allowed.
            if (scanner.scanFinishedListener != null)
                scanner.scanFinishedListener.onScanFinished(scanner);
        } catch (Exception ex) {
            // An exception from any step, refreshWifi included, is logged here, and the finish
            // listener is then not called.
            Logger.errorWithException("awen", "", ex);
        }
    }

}
