package sdk.collect.cell.radio;

import android.telephony.TelephonyManager;

import sdk.collect.cell.util.GlobalCache;
import timber.log.Timber;

/**
 * LTE channel arithmetic after 3GPP TS 36.101 (table 5.7.3-1): F = F_low + 0.1 * (N - N_offset)
 * MHz, per band. Frequencies are in MHz; a channel outside every known band gives
 * Double.MAX_VALUE (and Integer.MAX_VALUE for channel numbers), which callers drop.
 */
public final class FrequencyUtil {

    /**
     * {band, F_DL_low * 10, N_Offs_DL, N_DL_max, F_UL_low * 10, N_Offs_UL}; TDD bands have the
     * same channel and frequency both ways.
     */
    private static final int[][] BANDS = {
            {1, 21100, 0, 599, 19200, 18000},
            {2, 19300, 600, 1199, 18500, 18600},
            {3, 18050, 1200, 1949, 17100, 19200},
            {4, 21100, 1950, 2399, 17100, 19950},
            {5, 8690, 2400, 2649, 8240, 20400},
            {6, 8750, 2650, 2749, 8300, 20650},
            {7, 26200, 2750, 3449, 25000, 20750},
            {8, 9250, 3450, 3799, 8800, 21450},
            {9, 18449, 3800, 4149, 17499, 21800},
            {10, 21100, 4150, 4749, 17100, 22150},
            {11, 14759, 4750, 4949, 14279, 22750},
            {12, 7290, 5010, 5179, 6990, 23010},
            {13, 7460, 5180, 5279, 7770, 23180},
            {14, 7580, 5280, 5379, 7880, 23280},
            {17, 7340, 5730, 5849, 7040, 23730},
            {18, 8600, 5850, 5999, 8150, 23850},
            {19, 8750, 6000, 6149, 8300, 24000},
            {20, 7910, 6150, 6449, 8320, 24150},
            {21, 14959, 6450, 6599, 14479, 24450},
            {25, 19300, 8040, 8689, 18500, 26040},
            {26, 8590, 8690, 9039, 8140, 26690},
            {28, 7580, 9210, 9659, 7030, 27210},
            {33, 19000, 36000, 36199, 19000, 36000},
            {34, 20100, 36200, 36349, 20100, 36200},
            {35, 18500, 36350, 36949, 18500, 36350},
            {36, 19300, 36950, 37549, 19300, 36950},
            {37, 19100, 37550, 37749, 19100, 37550},
            {38, 25700, 37750, 38249, 25700, 37750},
            {39, 18800, 38250, 38649, 18800, 38250},
            {40, 23000, 38650, 39649, 23000, 38650},
            {41, 24960, 39650, 41589, 24960, 39650},
            {42, 34000, 41590, 43589, 34000, 41590},
            {43, 36000, 43590, 45589, 36000, 43590},
    };

    private FrequencyUtil() {
    }

    private static int[] bandOf(int dlEarfcn) {
        for (int[] band : BANDS) {
            if (dlEarfcn >= band[2] && dlEarfcn <= band[3]) {
                return band;
            }
        }
        return null;
    }

    /**
     * min <= value <= max.
     */
    public static boolean isInRange(int min, int max, double value) {
        return value >= min && value <= max;
    }

    /**
     * Downlink frequency of a downlink EARFCN.
     */
    public static double getDlFrequency(int dlEarfcn) {
        int[] band = bandOf(dlEarfcn);
        if (band == null) return Double.MAX_VALUE;
        return round1((band[1] + (dlEarfcn - band[2])) / 10.0);
    }

    /**
     * Uplink EARFCN paired with a downlink EARFCN (the same number in TDD bands).
     */
    public static int getUlEarfcn(int dlEarfcn) {
        int[] band = bandOf(dlEarfcn);
        if (band == null) return Integer.MAX_VALUE;
        return band[5] + (dlEarfcn - band[2]);
    }

    /**
     * Uplink frequency paired with a downlink EARFCN.
     */
    public static double getUlFrequency(int dlEarfcn) {
        int[] band = bandOf(dlEarfcn);
        if (band == null) return Double.MAX_VALUE;
        return round1((band[4] + (dlEarfcn - band[2])) / 10.0);
    }

    private static double round1(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * Records the current data network type of the subscription in {@link GlobalCache} under
     * "network_type_&lt;subId&gt;" (a TelephonyManager.NETWORK_TYPE_* value).
     */
    public static void updateNetworkType(TelephonyManager telephonyManager, int subId) {
        if (telephonyManager == null) return;
        try {
            int type = telephonyManager.getDataNetworkType();
            GlobalCache.cache.put("network_type_" + subId, type);
        } catch (SecurityException e) {
            Timber.w(e, "updateNetworkType: no phone state permission");
        }
    }
}
