package sdk.core.common.network;

import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import collect.data.core.util.Logger;

public class LteBandUtils {

    /**
     * Static synchronized, so concurrent calls queue on the class lock. The method returns
     * nothing, and any failure in the reflective lookup is logged, not rethrown.
     */
    public static synchronized void updateNetworkType(TelephonyManager telephonyManager, int i) {
        telephonyManager.getNetworkType();
        // TelephonyManager.getServiceState exists only from API 26, so the reflective read is
        // skipped on older releases.
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceState serviceState = telephonyManager.getServiceState();
            try {
                // The method is looked up by name at runtime. Where the platform lacks it,
                // NoSuchMethodException lands in the catch below, like any other reflection or
                // invoke failure.
                Method method = ServiceState.class.getMethod("getHwNetworkType");
                method.setAccessible(true);
                ((Integer) method.invoke(serviceState)).intValue();
            } catch (Exception e) {
                // The exception class name is the log tag, so entries group by failure type rather
                // than under one fixed tag.
                Logger.error(e.getClass().getName(), "getNetWorkType: " + e.getMessage());
            }
        }
        telephonyManager.createForSubscriptionId(i).getNetworkType();
    }

    // Downlink frequency in MHz for the given EARFCN, or 0 when it is outside the known ranges.
    public static double getDownlinkFrequency(int i) {
        // The result is the band's downlink base in MHz plus 0.1 MHz per EARFCN step from the
        // range start. These ranges must stay in step with getUplinkEarfcn and getUplinkFrequency,
        // which use the same boundaries.
        double d = i;
        double d2 = 2110.0d;
        // isInRange includes both ends. Every range ends one below the next start, so no value
        // matches two branches. The first match wins.
        if (!isInRange(0.0d, 599.0d, d)) {
            if (!isInRange(600.0d, 1199.0d, d)) {
                if (isInRange(1200.0d, 1949.0d, d)) {
                    d2 = 1805.0d;
                    // 1300 gives 1805 + (1300 - 1200) * 0.1 = 1815.0.
                    d = (i - 1200) * 0.1d;
                } else if (isInRange(1950.0d, 2399.0d, d)) {
                    d = (i - 1950) * 0.1d;
                } else if (isInRange(2400.0d, 2649.0d, d)) {
                    d2 = 869.0d;
                    d = (i - 2400) * 0.1d;
                } else if (isInRange(2650.0d, 2749.0d, d)) {
                    d2 = 875.0d;
                    d = (i - 2650) * 0.1d;
                } else if (isInRange(2750.0d, 3449.0d, d)) {
                    d2 = 2620.0d;
                    d = (i - 2750) * 0.1d;
                } else if (isInRange(3450.0d, 3799.0d, d)) {
                    d2 = 925.0d;
                    d = (i - 3450) * 0.1d;
                } else if (isInRange(3800.0d, 4149.0d, d)) {
                    // Some bases are not whole MHz. 3800 gives 1844.9 + 0 = 1844.9.
                    d2 = 1844.9d;
                    d = (i - 3800) * 0.1d;
                } else if (isInRange(4150.0d, 4749.0d, d)) {
                    d = (i - 4150) * 0.1d;
                } else if (isInRange(4750.0d, 4949.0d, d)) {
                    d2 = 1475.9d;
                    d = (i - 4750) * 0.1d;
                } else if (isInRange(5010.0d, 5179.0d, d)) {
                    d2 = 729.0d;
                    d = (i - 5010) * 0.1d;
                } else if (isInRange(5180.0d, 5279.0d, d)) {
                    d2 = 746.0d;
                    d = (i - 5180) * 0.1d;
                } else if (isInRange(5280.0d, 5379.0d, d)) {
                    d2 = 758.0d;
                    d = (i - 5280) * 0.1d;
                } else if (isInRange(5730.0d, 5849.0d, d)) {
                    d2 = 734.0d;
                    d = (i - 5730) * 0.1d;
                } else if (isInRange(5850.0d, 5999.0d, d)) {
                    d2 = 860.0d;
                    d = (i - 5850) * 0.1d;
                } else if (isInRange(6000.0d, 6149.0d, d)) {
                    d2 = 875.0d;
                    d = (i - 6000) * 0.1d;
                } else if (isInRange(6150.0d, 6449.0d, d)) {
                    d2 = 791.0d;
                    d = (i - 6150) * 0.1d;
                } else if (isInRange(6450.0d, 6599.0d, d)) {
                    d2 = 1495.9d;
                    d = (i - 6450) * 0.1d;
                } else if (isInRange(6600.0d, 7399.0d, d)) {
                    d2 = 3510.0d;
                    d = (i - 6600) * 0.1d;
                } else if (isInRange(7500.0d, 7699.0d, d)) {
                    d2 = 2180.0d;
                    d = (i - 7500) * 0.1d;
                } else if (isInRange(7700.0d, 8039.0d, d)) {
                    d2 = 1525.0d;
                    d = (i - 7700) * 0.1d;
                } else if (isInRange(8040.0d, 8689.0d, d)) {
                    d2 = 1930.0d;
                    d = (i - 8040) * 0.1d;
                } else if (isInRange(36000.0d, 36199.0d, d)) {
                    d2 = 1900.0d;
                    d = (i - 36000) * 0.1d;
                } else if (isInRange(36200.0d, 36349.0d, d)) {
                    d2 = 2010.0d;
                    d = (i - 36200) * 0.1d;
                } else if (isInRange(36350.0d, 36949.0d, d)) {
                    d2 = 1850.0d;
                    d = (i - 36350) * 0.1d;
                } else if (isInRange(36950.0d, 37549.0d, d)) {
                    d2 = 1930.0d;
                    d = (i - 36950) * 0.1d;
                } else if (isInRange(37550.0d, 37749.0d, d)) {
                    d2 = 1910.0d;
                    d = (i - 37550) * 0.1d;
                } else if (isInRange(37750.0d, 38249.0d, d)) {
                    d2 = 2570.0d;
                    d = (i - 37750) * 0.1d;
                } else if (isInRange(38250.0d, 38649.0d, d)) {
                    d2 = 1880.0d;
                    d = (i - 38250) * 0.1d;
                } else if (isInRange(38650.0d, 39649.0d, d)) {
                    d2 = 2300.0d;
                    d = (i - 38650) * 0.1d;
                } else if (isInRange(39650.0d, 41589.0d, d)) {
                    d2 = 2496.0d;
                    d = (i - 39650) * 0.1d;
                } else if (isInRange(41590.0d, 43589.0d, d)) {
                    d2 = 3400.0d;
                    d = (i - 41590) * 0.1d;
                } else if (isInRange(43590.0d, 45589.0d, d)) {
                    d2 = 3600.0d;
                    d = (i - 43590) * 0.1d;
                } else {
                    // Gaps between ranges (4950-5009, 5380-5729, 7400-7499, 8690-35999), negatives
                    // and values above 45589 all come back as 0.0.
                    d2 = 0.0d;
                    d = 0.0d;
                }
            } else {
                d2 = 1930.0d;
                d = (i - 600) * 0.1d;
            }
        } else {
            d2 = 2110.0d;
            // The first range starts at 0, so no offset is subtracted. 300 gives 2110 + 30 =
            // 2140.0. Because the step is 0.1, the result is a double and may carry rounding, e.g.
            // 3 * 0.1 = 0.30000000000000004.
            d = 0.1d * d;
        }
        return d + d2;
    }

    // Uplink EARFCN matching the given downlink EARFCN, or 0 when it is outside the known ranges.
    public static int getUplinkEarfcn(int i) {
        // Each FDD range maps to an uplink range of the same width. The result is the uplink base
        // plus the offset of i within its downlink range. 1300 gives 19200 + 100 = 19300.
        double d = i;
        int i2;
        if (isInRange(0.0d, 599.0d, d)) {
            // i keeps its value here because the range starts at 0. 300 gives 18300.
            i2 = 18000;
        } else if (isInRange(600.0d, 1199.0d, d)) {
            i -= 600;
            i2 = 18600;
        } else if (isInRange(1200.0d, 1949.0d, d)) {
            i -= 1200;
            i2 = 19200;
        } else if (isInRange(1950.0d, 2399.0d, d)) {
            i -= 1950;
            i2 = 19950;
        } else if (isInRange(2400.0d, 2649.0d, d)) {
            i -= 2400;
            i2 = 20400;
        } else if (isInRange(2650.0d, 2749.0d, d)) {
            i -= 2650;
            i2 = 20650;
        } else if (isInRange(2750.0d, 3449.0d, d)) {
            i -= 2750;
            i2 = 20750;
        } else if (isInRange(3450.0d, 3799.0d, d)) {
            i -= 3450;
            i2 = 21450;
        } else if (isInRange(3800.0d, 4149.0d, d)) {
            i -= 3800;
            i2 = 21800;
        } else if (isInRange(4150.0d, 4749.0d, d)) {
            i -= 4150;
            i2 = 22150;
        } else if (isInRange(4750.0d, 4949.0d, d)) {
            i -= 4750;
            i2 = 22750;
        } else if (isInRange(5010.0d, 5179.0d, d)) {
            i -= 5010;
            i2 = 23010;
        } else if (isInRange(5180.0d, 5279.0d, d)) {
            i -= 5180;
            i2 = 23180;
        } else if (isInRange(5280.0d, 5379.0d, d)) {
            i -= 5280;
            i2 = 23280;
        } else if (isInRange(5730.0d, 5849.0d, d)) {
            i -= 5730;
            i2 = 23730;
        } else if (isInRange(5850.0d, 5999.0d, d)) {
            i -= 5850;
            i2 = 23850;
        } else if (isInRange(6000.0d, 6149.0d, d)) {
            i -= 6000;
            i2 = 24000;
        } else if (isInRange(6150.0d, 6449.0d, d)) {
            i -= 6150;
            i2 = 24150;
        } else if (isInRange(6450.0d, 6599.0d, d)) {
            i -= 6450;
            i2 = 24450;
        } else if (isInRange(6600.0d, 7399.0d, d)) {
            i -= 6600;
            i2 = 24600;
        } else if (isInRange(7500.0d, 7699.0d, d)) {
            i -= 7500;
            i2 = 25500;
        } else if (isInRange(7700.0d, 8039.0d, d)) {
            i -= 7700;
            i2 = 25700;
        } else if (isInRange(8040.0d, 8689.0d, d)) {
            i -= 8040;
            i2 = 26040;
        } else if (isInRange(36000.0d, 36199.0d, d)) {
            i -= 36000;
            // From here on the uplink base equals the subtracted start, so these ranges return i
            // unchanged. 38000 gives 38000.
            i2 = 36000;
        } else if (isInRange(36200.0d, 36349.0d, d)) {
            i -= 36200;
            i2 = 36200;
        } else if (isInRange(36350.0d, 36949.0d, d)) {
            i -= 36350;
            i2 = 36350;
        } else if (isInRange(36950.0d, 37549.0d, d)) {
            i -= 36950;
            i2 = 36950;
        } else if (isInRange(37550.0d, 37749.0d, d)) {
            i -= 37550;
            i2 = 37550;
        } else if (isInRange(37750.0d, 38249.0d, d)) {
            i -= 37750;
            i2 = 37750;
        } else if (isInRange(38250.0d, 38649.0d, d)) {
            i -= 38250;
            i2 = 38250;
        } else if (isInRange(38650.0d, 39649.0d, d)) {
            i -= 38650;
            i2 = 38650;
        } else if (isInRange(39650.0d, 41589.0d, d)) {
            i -= 39650;
            i2 = 39650;
        } else if (isInRange(41590.0d, 43589.0d, d)) {
            i -= 41590;
            i2 = 41590;
        } else if (isInRange(43590.0d, 45589.0d, d)) {
            i -= 43590;
            i2 = 43590;
        } else {
            // The same gaps and out-of-range values as in getDownlinkFrequency return 0. 0 is also
            // the valid result for input 0, so callers cannot tell the two apart by value alone.
            return 0;
        }
        return i + i2;
    }

    /**
     * Inclusive on both ends: d <= d3 <= d2. Integer EARFCNs are widened to double, which is exact
     * for this int range.
     */
    public static boolean isInRange(double d, double d2, double d3) {
        return d3 >= d && d3 <= d2;
    }

    // Uplink frequency in MHz for the given downlink EARFCN, or 0 when it is outside the known ranges.
    public static double getUplinkFrequency(int i) {
        // Takes a downlink EARFCN, not an uplink one. Each branch converts it with getUplinkEarfcn
        // and subtracts that range's uplink base again, which leaves the offset within the range.
        // The branch ranges and bases here must match getUplinkEarfcn exactly, or the offset comes
        // out wrong.
        double d = i;
        double d1;
        double d2;
        if (isInRange(0.0d, 599.0d, d)) {
            d2 = 1920.0d;
            // 300 maps to uplink EARFCN 18300. (18300 - 18000) * 0.1 = 30, so the result is 1920 +
            // 30 = 1950.0.
            d1 = (getUplinkEarfcn(i) - 18000) * 0.1d;
        } else if (isInRange(600.0d, 1199.0d, d)) {
            d2 = 1850.0d;
            d1 = (getUplinkEarfcn(i) - 18600) * 0.1d;
        } else if (isInRange(1200.0d, 1949.0d, d)) {
            d2 = 1710.0d;
            d1 = (getUplinkEarfcn(i) - 19200) * 0.1d;
        } else if (isInRange(1950.0d, 2399.0d, d)) {
            d2 = 1710.0d;
            d1 = (getUplinkEarfcn(i) - 19950) * 0.1d;
        } else if (isInRange(2400.0d, 2649.0d, d)) {
            d2 = 824.0d;
            d1 = (getUplinkEarfcn(i) - 20400) * 0.1d;
        } else if (isInRange(2650.0d, 2749.0d, d)) {
            d2 = 830.0d;
            d1 = (getUplinkEarfcn(i) - 20650) * 0.1d;
        } else if (isInRange(2750.0d, 3449.0d, d)) {
            d2 = 2500.0d;
            d1 = (getUplinkEarfcn(i) - 20750) * 0.1d;
        } else if (isInRange(3450.0d, 3799.0d, d)) {
            d2 = 880.0d;
            d1 = (getUplinkEarfcn(i) - 21450) * 0.1d;
        } else if (isInRange(3800.0d, 4149.0d, d)) {
            d2 = 1749.9d;
            d1 = (getUplinkEarfcn(i) - 21800) * 0.1d;
        } else if (isInRange(4150.0d, 4749.0d, d)) {
            d2 = 1710.0d;
            d1 = (getUplinkEarfcn(i) - 22150) * 0.1d;
        } else if (isInRange(4750.0d, 4949.0d, d)) {
            d2 = 1427.9d;
            d1 = (getUplinkEarfcn(i) - 22750) * 0.1d;
        } else if (isInRange(5010.0d, 5179.0d, d)) {
            d2 = 699.0d;
            d1 = (getUplinkEarfcn(i) - 23010) * 0.1d;
        } else if (isInRange(5180.0d, 5279.0d, d)) {
            d2 = 777.0d;
            d1 = (getUplinkEarfcn(i) - 23180) * 0.1d;
        } else if (isInRange(5280.0d, 5379.0d, d)) {
            d2 = 788.0d;
            d1 = (getUplinkEarfcn(i) - 23280) * 0.1d;
        } else if (isInRange(5730.0d, 5849.0d, d)) {
            d2 = 704.0d;
            d1 = (getUplinkEarfcn(i) - 23730) * 0.1d;
        } else if (isInRange(5850.0d, 5999.0d, d)) {
            d2 = 815.0d;
            d1 = (getUplinkEarfcn(i) - 23850) * 0.1d;
        } else if (isInRange(6000.0d, 6149.0d, d)) {
            d2 = 830.0d;
            d1 = (getUplinkEarfcn(i) - 24000) * 0.1d;
        } else if (isInRange(6150.0d, 6449.0d, d)) {
            d2 = 832.0d;
            d1 = (getUplinkEarfcn(i) - 24150) * 0.1d;
        } else if (isInRange(6450.0d, 6599.0d, d)) {
            d2 = 1447.9d;
            d1 = (getUplinkEarfcn(i) - 24450) * 0.1d;
        } else if (isInRange(6600.0d, 7399.0d, d)) {
            d2 = 3410.0d;
            d1 = (getUplinkEarfcn(i) - 24600) * 0.1d;
        } else if (isInRange(7500.0d, 7699.0d, d)) {
            d2 = 2000.0d;
            d1 = (getUplinkEarfcn(i) - 25500) * 0.1d;
        } else if (isInRange(7700.0d, 8039.0d, d)) {
            d2 = 1626.5d;
            d1 = (getUplinkEarfcn(i) - 25700) * 0.1d;
        } else if (isInRange(8040.0d, 8689.0d, d)) {
            d2 = 1850.0d;
            d1 = (getUplinkEarfcn(i) - 26040) * 0.1d;
        } else if (isInRange(36000.0d, 36199.0d, d)) {
            d2 = 1900.0d;
            // For these ranges uplink and downlink share EARFCN and base, so the result equals
            // getDownlinkFrequency for the same input. 36100 gives 1900 + 10 = 1910.0.
            d1 = (getUplinkEarfcn(i) - 36000) * 0.1d;
        } else if (isInRange(36200.0d, 36349.0d, d)) {
            d2 = 2010.0d;
            d1 = (getUplinkEarfcn(i) - 36200) * 0.1d;
        } else if (isInRange(36350.0d, 36949.0d, d)) {
            d2 = 1850.0d;
            d1 = (getUplinkEarfcn(i) - 36350) * 0.1d;
        } else if (isInRange(36950.0d, 37549.0d, d)) {
            d2 = 1930.0d;
            d1 = (getUplinkEarfcn(i) - 36950) * 0.1d;
        } else if (isInRange(37550.0d, 37749.0d, d)) {
            d2 = 1910.0d;
            d1 = (getUplinkEarfcn(i) - 37550) * 0.1d;
        } else if (isInRange(37750.0d, 38249.0d, d)) {
            d2 = 2570.0d;
            d1 = (getUplinkEarfcn(i) - 37750) * 0.1d;
        } else if (isInRange(38250.0d, 38649.0d, d)) {
            d2 = 1880.0d;
            d1 = (getUplinkEarfcn(i) - 38250) * 0.1d;
        } else if (isInRange(38650.0d, 39649.0d, d)) {
            d2 = 2300.0d;
            d1 = (getUplinkEarfcn(i) - 38650) * 0.1d;
        } else if (isInRange(39650.0d, 41589.0d, d)) {
            d2 = 2496.0d;
            d1 = (getUplinkEarfcn(i) - 39650) * 0.1d;
        } else if (isInRange(41590.0d, 43589.0d, d)) {
            d2 = 3400.0d;
            d1 = (getUplinkEarfcn(i) - 41590) * 0.1d;
        } else if (isInRange(43590.0d, 45589.0d, d)) {
            d2 = 3600.0d;
            d1 = (getUplinkEarfcn(i) - 43590) * 0.1d;
        } else {
            // Returned before getUplinkEarfcn is called, so its 0 result for unknown input is
            // never used as an EARFCN here.
            return 0.0d;
        }
        return d1 + d2;
    }
}
