package sdk.collect.cell.util;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

/**
 * Reads LTE values from a {@link SignalStrength}.
 */
public final class SignalStrengthHelper {

    private SignalStrengthHelper() {
    }

    /**
     * The LTE RSRP in dBm; defaultValue when the reading is missing (Integer.MAX_VALUE) or the
     * platform does not expose it.
     */
    public static int getLteRsrp(SignalStrength signalStrength, int defaultValue) {
        if (signalStrength == null) return defaultValue;
        int value = Integer.MAX_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (CellSignalStrength s : signalStrength.getCellSignalStrengths()) {
                if (s instanceof CellSignalStrengthLte) {
                    value = ((CellSignalStrengthLte) s).getRsrp();
                    break;
                }
            }
        } else {
            try {
                Method method = SignalStrength.class.getDeclaredMethod("getLteRsrp");
                method.setAccessible(true);
                value = (Integer) method.invoke(signalStrength);
            } catch (ReflectiveOperationException | RuntimeException e) {
                value = Integer.MAX_VALUE;
            }
        }
        return value == Integer.MAX_VALUE ? defaultValue : value;
    }
}
