/*
 * Converts LTE channel numbers (EARFCNs) into downlink frequency, matching uplink EARFCN and
 * uplink frequency, and also queries the device's network type through TelephonyManager. The three
 * converters walk the same ordered table of inclusive EARFCN ranges, each tested with isInRange,
 * and return 0 for any value that falls in none of them. getUplinkFrequency builds on
 * getUplinkEarfcn, subtracting the start of the matching uplink range to recover the channel
 * offset, so the range bounds in both methods must stay in step. No fields are kept;
 * updateNetworkType is synchronized on the class, and the converters are plain arithmetic on their
 * argument.
 */
package sdk.core.common.network;

import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import collect.data.core.util.Logger;

public class LteBandUtils {

    /**
     * Reads the network type in three ways: from the default TelephonyManager, then on API 26 and
     * above from the ServiceState through a getHwNetworkType method looked up by reflection, and
     * finally from a manager bound to subscriptionId. Being static synchronized, concurrent
     * callers are serialized on the LteBandUtils class lock.
     */
    public static synchronized void updateNetworkType(TelephonyManager telephonyManager, int subscriptionId) {
        // This query runs on every API level, before any version check.
        telephonyManager.getNetworkType();
        // getServiceState exists only from API 26, so older devices go straight to the
        // subscription-specific query.
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceState serviceState = telephonyManager.getServiceState();
            try {
                // getMethod finds only public methods, inherited ones included; if ServiceState on
                // this device has no getHwNetworkType, NoSuchMethodException is thrown and caught
                // below.
                Method method = ServiceState.class.getMethod("getHwNetworkType");
                // Lets invoke succeed even when the method or its class is not normally accessible
                // from this package.
                method.setAccessible(true);
                ((Integer) method.invoke(serviceState)).intValue();
            } catch (Exception e) {
                // Each failure of the reflective path lands here: a missing method, a null
                // serviceState (invoking an instance method on a null target throws
                // NullPointerException), a null or non-Integer return, or an exception thrown
                // inside the method, wrapped as InvocationTargetException. The exception class
                // name serves as the log tag and execution continues to the subscription query.
                Logger.error(e.getClass().getName(), "getNetWorkType: " + e.getMessage());
            }
        }
        // createForSubscriptionId returns a TelephonyManager scoped to subscriptionId, so this
        // reading reflects that subscription rather than the default one used on the first call.
        telephonyManager.createForSubscriptionId(subscriptionId).getNetworkType();
    }

    // Downlink frequency in MHz for the given EARFCN, or 0 when it is outside the known ranges.
    public static double getDownlinkFrequency(int earfcn) {
        // d starts as the EARFCN itself and is then reused as the MHz offset above the band's
        // downlink base: each branch replaces it with (earfcn - rangeStart) * 0.1, one channel
        // step being 0.1 MHz.
        double d = earfcn;
        // This starting value stays in effect for the ranges 1950–2399 and 4150–4749, whose
        // branches set only d. For example 2000 gives (2000 - 1950) * 0.1 + 2110 = 2115.0 MHz.
        double downlinkBase = 2110.0d;
        // The first two ranges are tested in negated form, so their handling sits in the two else
        // branches near the end; every other range is tried in order inside the inner chain.
        if (!isInRange(0.0d, 599.0d, d)) {
            if (!isInRange(600.0d, 1199.0d, d)) {
                // Example: 1300 gives (1300 - 1200) * 0.1 = 10.0, and 1805 + 10.0 = 1815.0 MHz.
                if (isInRange(1200.0d, 1949.0d, d)) {
                    downlinkBase = 1805.0d;
                    d = (earfcn - 1200) * 0.1d;
                } else if (isInRange(1950.0d, 2399.0d, d)) {
                    d = (earfcn - 1950) * 0.1d;
                } else if (isInRange(2400.0d, 2649.0d, d)) {
                    downlinkBase = 869.0d;
                    d = (earfcn - 2400) * 0.1d;
                } else if (isInRange(2650.0d, 2749.0d, d)) {
                    downlinkBase = 875.0d;
                    d = (earfcn - 2650) * 0.1d;
                } else if (isInRange(2750.0d, 3449.0d, d)) {
                    downlinkBase = 2620.0d;
                    d = (earfcn - 2750) * 0.1d;
                } else if (isInRange(3450.0d, 3799.0d, d)) {
                    downlinkBase = 925.0d;
                    d = (earfcn - 3450) * 0.1d;
                } else if (isInRange(3800.0d, 4149.0d, d)) {
                    downlinkBase = 1844.9d;
                    d = (earfcn - 3800) * 0.1d;
                } else if (isInRange(4150.0d, 4749.0d, d)) {
                    d = (earfcn - 4150) * 0.1d;
                } else if (isInRange(4750.0d, 4949.0d, d)) {
                    downlinkBase = 1475.9d;
                    d = (earfcn - 4750) * 0.1d;
                } else if (isInRange(5010.0d, 5179.0d, d)) {
                    downlinkBase = 729.0d;
                    d = (earfcn - 5010) * 0.1d;
                } else if (isInRange(5180.0d, 5279.0d, d)) {
                    downlinkBase = 746.0d;
                    d = (earfcn - 5180) * 0.1d;
                } else if (isInRange(5280.0d, 5379.0d, d)) {
                    downlinkBase = 758.0d;
                    d = (earfcn - 5280) * 0.1d;
                } else if (isInRange(5730.0d, 5849.0d, d)) {
                    downlinkBase = 734.0d;
                    d = (earfcn - 5730) * 0.1d;
                } else if (isInRange(5850.0d, 5999.0d, d)) {
                    downlinkBase = 860.0d;
                    d = (earfcn - 5850) * 0.1d;
                } else if (isInRange(6000.0d, 6149.0d, d)) {
                    downlinkBase = 875.0d;
                    d = (earfcn - 6000) * 0.1d;
                } else if (isInRange(6150.0d, 6449.0d, d)) {
                    downlinkBase = 791.0d;
                    d = (earfcn - 6150) * 0.1d;
                } else if (isInRange(6450.0d, 6599.0d, d)) {
                    downlinkBase = 1495.9d;
                    d = (earfcn - 6450) * 0.1d;
                } else if (isInRange(6600.0d, 7399.0d, d)) {
                    downlinkBase = 3510.0d;
                    d = (earfcn - 6600) * 0.1d;
                } else if (isInRange(7500.0d, 7699.0d, d)) {
                    downlinkBase = 2180.0d;
                    d = (earfcn - 7500) * 0.1d;
                } else if (isInRange(7700.0d, 8039.0d, d)) {
                    downlinkBase = 1525.0d;
                    d = (earfcn - 7700) * 0.1d;
                } else if (isInRange(8040.0d, 8689.0d, d)) {
                    downlinkBase = 1930.0d;
                    d = (earfcn - 8040) * 0.1d;
                } else if (isInRange(36000.0d, 36199.0d, d)) {
                    downlinkBase = 1900.0d;
                    d = (earfcn - 36000) * 0.1d;
                } else if (isInRange(36200.0d, 36349.0d, d)) {
                    downlinkBase = 2010.0d;
                    d = (earfcn - 36200) * 0.1d;
                } else if (isInRange(36350.0d, 36949.0d, d)) {
                    downlinkBase = 1850.0d;
                    d = (earfcn - 36350) * 0.1d;
                } else if (isInRange(36950.0d, 37549.0d, d)) {
                    downlinkBase = 1930.0d;
                    d = (earfcn - 36950) * 0.1d;
                } else if (isInRange(37550.0d, 37749.0d, d)) {
                    downlinkBase = 1910.0d;
                    d = (earfcn - 37550) * 0.1d;
                } else if (isInRange(37750.0d, 38249.0d, d)) {
                    downlinkBase = 2570.0d;
                    d = (earfcn - 37750) * 0.1d;
                } else if (isInRange(38250.0d, 38649.0d, d)) {
                    downlinkBase = 1880.0d;
                    d = (earfcn - 38250) * 0.1d;
                } else if (isInRange(38650.0d, 39649.0d, d)) {
                    downlinkBase = 2300.0d;
                    d = (earfcn - 38650) * 0.1d;
                } else if (isInRange(39650.0d, 41589.0d, d)) {
                    downlinkBase = 2496.0d;
                    d = (earfcn - 39650) * 0.1d;
                } else if (isInRange(41590.0d, 43589.0d, d)) {
                    downlinkBase = 3400.0d;
                    d = (earfcn - 41590) * 0.1d;
                } else if (isInRange(43590.0d, 45589.0d, d)) {
                    downlinkBase = 3600.0d;
                    d = (earfcn - 43590) * 0.1d;
                } else {
                    // Values in the gaps between ranges, such as 4950–5009, 5380–5729, 7400–7499
                    // or 8690–35999, negative values and anything above 45589 end here; zeroing
                    // both parts makes the method return 0.0.
                    downlinkBase = 0.0d;
                    d = 0.0d;
                }
            } else {
                // Range 600–1199: 900 gives (900 - 600) * 0.1 + 1930 = 1960.0 MHz.
                downlinkBase = 1930.0d;
                d = (earfcn - 600) * 0.1d;
            }
        } else {
            // Range 0–599 starts at 0, so no subtraction is needed: 300 gives 30.0 + 2110 = 2140.0
            // MHz.
            downlinkBase = 2110.0d;
            d = 0.1d * d;
        }
        // Results are built from multiples of 0.1, so they can carry small binary rounding errors
        // rather than exact tenths.
        return d + downlinkBase;
    }

    // Uplink EARFCN matching the given downlink EARFCN, or 0 when it is outside the known ranges.
    public static int getUplinkEarfcn(int earfcn) {
        // Each FDD range maps to an uplink range of the same width. The result is the uplink base
        // plus the offset of earfcn within its downlink range. 1300 gives 19200 + 100 = 19300.
        double d = earfcn;
        // In every FDD branch below, uplinkBase minus the subtracted start is 18000, so the result
        // there is simply earfcn + 18000; 7600 gives 25500 + 100 = 25600.
        int uplinkBase;
        if (isInRange(0.0d, 599.0d, d)) {
            // earfcn keeps its value here because the range starts at 0. 300 gives 18300.
            uplinkBase = 18000;
        } else if (isInRange(600.0d, 1199.0d, d)) {
            earfcn -= 600;
            uplinkBase = 18600;
        } else if (isInRange(1200.0d, 1949.0d, d)) {
            earfcn -= 1200;
            uplinkBase = 19200;
        } else if (isInRange(1950.0d, 2399.0d, d)) {
            earfcn -= 1950;
            uplinkBase = 19950;
        } else if (isInRange(2400.0d, 2649.0d, d)) {
            earfcn -= 2400;
            uplinkBase = 20400;
        } else if (isInRange(2650.0d, 2749.0d, d)) {
            earfcn -= 2650;
            uplinkBase = 20650;
        } else if (isInRange(2750.0d, 3449.0d, d)) {
            earfcn -= 2750;
            uplinkBase = 20750;
        } else if (isInRange(3450.0d, 3799.0d, d)) {
            earfcn -= 3450;
            uplinkBase = 21450;
        } else if (isInRange(3800.0d, 4149.0d, d)) {
            earfcn -= 3800;
            uplinkBase = 21800;
        } else if (isInRange(4150.0d, 4749.0d, d)) {
            earfcn -= 4150;
            uplinkBase = 22150;
        } else if (isInRange(4750.0d, 4949.0d, d)) {
            earfcn -= 4750;
            uplinkBase = 22750;
        } else if (isInRange(5010.0d, 5179.0d, d)) {
            earfcn -= 5010;
            uplinkBase = 23010;
        } else if (isInRange(5180.0d, 5279.0d, d)) {
            earfcn -= 5180;
            uplinkBase = 23180;
        } else if (isInRange(5280.0d, 5379.0d, d)) {
            earfcn -= 5280;
            uplinkBase = 23280;
        } else if (isInRange(5730.0d, 5849.0d, d)) {
            earfcn -= 5730;
            uplinkBase = 23730;
        } else if (isInRange(5850.0d, 5999.0d, d)) {
            earfcn -= 5850;
            uplinkBase = 23850;
        } else if (isInRange(6000.0d, 6149.0d, d)) {
            earfcn -= 6000;
            uplinkBase = 24000;
        } else if (isInRange(6150.0d, 6449.0d, d)) {
            earfcn -= 6150;
            uplinkBase = 24150;
        } else if (isInRange(6450.0d, 6599.0d, d)) {
            earfcn -= 6450;
            uplinkBase = 24450;
        } else if (isInRange(6600.0d, 7399.0d, d)) {
            earfcn -= 6600;
            uplinkBase = 24600;
        } else if (isInRange(7500.0d, 7699.0d, d)) {
            earfcn -= 7500;
            uplinkBase = 25500;
        } else if (isInRange(7700.0d, 8039.0d, d)) {
            earfcn -= 7700;
            uplinkBase = 25700;
        } else if (isInRange(8040.0d, 8689.0d, d)) {
            earfcn -= 8040;
            uplinkBase = 26040;
        } else if (isInRange(36000.0d, 36199.0d, d)) {
            earfcn -= 36000;
            // From here on the uplink base equals the subtracted start, so these ranges return earfcn
            // unchanged. 38000 gives 38000.
            uplinkBase = 36000;
        } else if (isInRange(36200.0d, 36349.0d, d)) {
            earfcn -= 36200;
            uplinkBase = 36200;
        } else if (isInRange(36350.0d, 36949.0d, d)) {
            earfcn -= 36350;
            uplinkBase = 36350;
        } else if (isInRange(36950.0d, 37549.0d, d)) {
            earfcn -= 36950;
            uplinkBase = 36950;
        } else if (isInRange(37550.0d, 37749.0d, d)) {
            earfcn -= 37550;
            uplinkBase = 37550;
        } else if (isInRange(37750.0d, 38249.0d, d)) {
            earfcn -= 37750;
            uplinkBase = 37750;
        } else if (isInRange(38250.0d, 38649.0d, d)) {
            earfcn -= 38250;
            uplinkBase = 38250;
        } else if (isInRange(38650.0d, 39649.0d, d)) {
            earfcn -= 38650;
            uplinkBase = 38650;
        } else if (isInRange(39650.0d, 41589.0d, d)) {
            earfcn -= 39650;
            uplinkBase = 39650;
        } else if (isInRange(41590.0d, 43589.0d, d)) {
            earfcn -= 41590;
            uplinkBase = 41590;
        } else if (isInRange(43590.0d, 45589.0d, d)) {
            earfcn -= 43590;
            uplinkBase = 43590;
        } else {
            // Any EARFCN outside the listed ranges, including the gaps between them and negative
            // values, returns 0 here without reaching the addition.
            return 0;
        }
        // The offset is always below the width of its range, so the result stays inside the
        // matching uplink range: 8689 gives 26040 + 649 = 26689, the top of that range.
        return earfcn + uplinkBase;
    }

    /**
     * Inclusive on both ends: start <= value <= end. Integer EARFCNs are widened to double, which is exact
     * for this int range.
     */
    public static boolean isInRange(double start, double end, double value) {
        return value >= start && value <= end;
    }

    // Uplink frequency in MHz for the given downlink EARFCN, or 0 when it is outside the known ranges.
    public static double getUplinkFrequency(int earfcn) {
        // The range tests mirror getUplinkEarfcn exactly, so inside any branch that call never
        // takes its 0 path.
        double d = earfcn;
        double offset;
        double uplinkBase;
        if (isInRange(0.0d, 599.0d, d)) {
            uplinkBase = 1920.0d;
            // Range 0–599: 300 maps to uplink EARFCN 18300, so the offset is 30.0 and the result
            // 1920 + 30.0 = 1950.0 MHz.
            offset = (getUplinkEarfcn(earfcn) - 18000) * 0.1d;
        } else if (isInRange(600.0d, 1199.0d, d)) {
            uplinkBase = 1850.0d;
            offset = (getUplinkEarfcn(earfcn) - 18600) * 0.1d;
        } else if (isInRange(1200.0d, 1949.0d, d)) {
            uplinkBase = 1710.0d;
            // Subtracting the uplink start undoes the addition in getUplinkEarfcn, so the offset
            // equals (earfcn - downlink start) * 0.1. Example: 1300 maps to 19300, 19300 - 19200 =
            // 100, and 1710 + 10.0 = 1720.0 MHz.
            offset = (getUplinkEarfcn(earfcn) - 19200) * 0.1d;
        } else if (isInRange(1950.0d, 2399.0d, d)) {
            uplinkBase = 1710.0d;
            offset = (getUplinkEarfcn(earfcn) - 19950) * 0.1d;
        } else if (isInRange(2400.0d, 2649.0d, d)) {
            uplinkBase = 824.0d;
            offset = (getUplinkEarfcn(earfcn) - 20400) * 0.1d;
        } else if (isInRange(2650.0d, 2749.0d, d)) {
            uplinkBase = 830.0d;
            offset = (getUplinkEarfcn(earfcn) - 20650) * 0.1d;
        } else if (isInRange(2750.0d, 3449.0d, d)) {
            uplinkBase = 2500.0d;
            offset = (getUplinkEarfcn(earfcn) - 20750) * 0.1d;
        } else if (isInRange(3450.0d, 3799.0d, d)) {
            uplinkBase = 880.0d;
            offset = (getUplinkEarfcn(earfcn) - 21450) * 0.1d;
        } else if (isInRange(3800.0d, 4149.0d, d)) {
            // Fractional base: 3900 maps to uplink 21900, the offset is 10.0, and the result is
            // 1749.9 + 10.0 = 1759.9 MHz.
            uplinkBase = 1749.9d;
            offset = (getUplinkEarfcn(earfcn) - 21800) * 0.1d;
        } else if (isInRange(4150.0d, 4749.0d, d)) {
            uplinkBase = 1710.0d;
            offset = (getUplinkEarfcn(earfcn) - 22150) * 0.1d;
        } else if (isInRange(4750.0d, 4949.0d, d)) {
            uplinkBase = 1427.9d;
            offset = (getUplinkEarfcn(earfcn) - 22750) * 0.1d;
        } else if (isInRange(5010.0d, 5179.0d, d)) {
            uplinkBase = 699.0d;
            offset = (getUplinkEarfcn(earfcn) - 23010) * 0.1d;
        } else if (isInRange(5180.0d, 5279.0d, d)) {
            uplinkBase = 777.0d;
            offset = (getUplinkEarfcn(earfcn) - 23180) * 0.1d;
        } else if (isInRange(5280.0d, 5379.0d, d)) {
            uplinkBase = 788.0d;
            offset = (getUplinkEarfcn(earfcn) - 23280) * 0.1d;
        } else if (isInRange(5730.0d, 5849.0d, d)) {
            uplinkBase = 704.0d;
            offset = (getUplinkEarfcn(earfcn) - 23730) * 0.1d;
        } else if (isInRange(5850.0d, 5999.0d, d)) {
            uplinkBase = 815.0d;
            offset = (getUplinkEarfcn(earfcn) - 23850) * 0.1d;
        } else if (isInRange(6000.0d, 6149.0d, d)) {
            uplinkBase = 830.0d;
            offset = (getUplinkEarfcn(earfcn) - 24000) * 0.1d;
        } else if (isInRange(6150.0d, 6449.0d, d)) {
            uplinkBase = 832.0d;
            offset = (getUplinkEarfcn(earfcn) - 24150) * 0.1d;
        } else if (isInRange(6450.0d, 6599.0d, d)) {
            uplinkBase = 1447.9d;
            offset = (getUplinkEarfcn(earfcn) - 24450) * 0.1d;
        } else if (isInRange(6600.0d, 7399.0d, d)) {
            uplinkBase = 3410.0d;
            offset = (getUplinkEarfcn(earfcn) - 24600) * 0.1d;
        } else if (isInRange(7500.0d, 7699.0d, d)) {
            uplinkBase = 2000.0d;
            offset = (getUplinkEarfcn(earfcn) - 25500) * 0.1d;
        } else if (isInRange(7700.0d, 8039.0d, d)) {
            uplinkBase = 1626.5d;
            offset = (getUplinkEarfcn(earfcn) - 25700) * 0.1d;
        } else if (isInRange(8040.0d, 8689.0d, d)) {
            uplinkBase = 1850.0d;
            offset = (getUplinkEarfcn(earfcn) - 26040) * 0.1d;
        } else if (isInRange(36000.0d, 36199.0d, d)) {
            // From here on both the subtracted start and the base match getDownlinkFrequency, so
            // these ranges give the same uplink as downlink frequency: 38000 gives 2570 + 25.0 =
            // 2595.0 MHz in both methods.
            uplinkBase = 1900.0d;
            offset = (getUplinkEarfcn(earfcn) - 36000) * 0.1d;
        } else if (isInRange(36200.0d, 36349.0d, d)) {
            uplinkBase = 2010.0d;
            offset = (getUplinkEarfcn(earfcn) - 36200) * 0.1d;
        } else if (isInRange(36350.0d, 36949.0d, d)) {
            uplinkBase = 1850.0d;
            offset = (getUplinkEarfcn(earfcn) - 36350) * 0.1d;
        } else if (isInRange(36950.0d, 37549.0d, d)) {
            uplinkBase = 1930.0d;
            offset = (getUplinkEarfcn(earfcn) - 36950) * 0.1d;
        } else if (isInRange(37550.0d, 37749.0d, d)) {
            uplinkBase = 1910.0d;
            offset = (getUplinkEarfcn(earfcn) - 37550) * 0.1d;
        } else if (isInRange(37750.0d, 38249.0d, d)) {
            uplinkBase = 2570.0d;
            offset = (getUplinkEarfcn(earfcn) - 37750) * 0.1d;
        } else if (isInRange(38250.0d, 38649.0d, d)) {
            uplinkBase = 1880.0d;
            offset = (getUplinkEarfcn(earfcn) - 38250) * 0.1d;
        } else if (isInRange(38650.0d, 39649.0d, d)) {
            uplinkBase = 2300.0d;
            offset = (getUplinkEarfcn(earfcn) - 38650) * 0.1d;
        } else if (isInRange(39650.0d, 41589.0d, d)) {
            uplinkBase = 2496.0d;
            offset = (getUplinkEarfcn(earfcn) - 39650) * 0.1d;
        } else if (isInRange(41590.0d, 43589.0d, d)) {
            uplinkBase = 3400.0d;
            offset = (getUplinkEarfcn(earfcn) - 41590) * 0.1d;
        } else if (isInRange(43590.0d, 45589.0d, d)) {
            uplinkBase = 3600.0d;
            offset = (getUplinkEarfcn(earfcn) - 43590) * 0.1d;
        } else {
            // Reached for exactly the inputs that make getUplinkEarfcn return 0 and
            // getDownlinkFrequency return 0.0.
            return 0.0d;
        }
        return offset + uplinkBase;
    }
}
