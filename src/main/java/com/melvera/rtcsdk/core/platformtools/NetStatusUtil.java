package com.melvera.rtcsdk.core.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.melvera.rtcsdk.ECNetworkType;
import com.melvera.rtcsdk.core.debug.ECLogger;

/**
 * Network state for the SDK. The network code used towards the native layer and in presence
 * messages is the ordinal of ECNetworkType: 0 none, 1 WiFi, 2 4G, 3 3G, 4 GPRS, 5 LAN, 6 other.
 */
public final class NetStatusUtil {

    private static final String TAG = ECLogger.getLogger(NetStatusUtil.class);

    private NetStatusUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** The current network as an ECNetworkType ordinal. */
    public static int transferNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return ECNetworkType.ECNetworkType_NONE.ordinal();
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ECNetworkType.ECNetworkType_WIFI.ordinal();
            case ConnectivityManager.TYPE_ETHERNET:
                return ECNetworkType.ECNetworkType_LAN.ordinal();
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype()).ordinal();
            default:
                return ECNetworkType.ECNetworkType_Other.ordinal();
        }
    }

    private static ECNetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return ECNetworkType.ECNetworkType_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ECNetworkType.ECNetworkType_GPRS;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return ECNetworkType.ECNetworkType_Other;
            default:
                return ECNetworkType.ECNetworkType_3G;
        }
    }

    /** The network type for a code from transferNetType; unknown codes give NONE. */
    public static ECNetworkType getNetworkObj(int code) {
        ECNetworkType[] values = ECNetworkType.values();
        if (code < 0 || code >= values.length) {
            return ECNetworkType.ECNetworkType_NONE;
        }
        return values[code];
    }

    public static void dumpNetStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            ECLogger.i(TAG, "[dumpNetStatus] no active network");
            return;
        }
        ECLogger.i(TAG, "[dumpNetStatus] type %s(%s) connected %b state %s extra %s",
                info.getTypeName(), info.getSubtypeName(), info.isConnected(), info.getState(),
                info.getExtraInfo());
    }
}
