package collectlib.lte.config.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import collect.data.core.config.TimingListTypeToken;
import collect.data.core.config.TimingListenPhone;
import sdk.collect.cell.util.DealRule;
import timber.log.Timber;

/**
 * Device-specific settings of the LTE collection, kept in the "lte_config" preferences as JSON
 * lists: "timinglistenphonelist" (devices whose listeners are set up again periodically) and
 * "huaweiltesnrdontbytenlist" (devices whose LTE SINR is not scaled by ten).
 */
public final class LteConfigManager {

    public static final String PREFS_NAME = "lte_config";
    public static final String KEY_TIMING_LISTEN_PHONES = "timinglistenphonelist";
    public static final String KEY_DOUBLE_NETWORK = "huaweiltesnrdontbytenlist";

    public static SharedPreferences prefs;
    public static List<TimingListenPhone> timingListenPhoneList;
    public static List<DealRule> doubleNetworkList;

    private LteConfigManager() {
    }

    /**
     * Opens the preferences; later calls keep the first ones.
     */
    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Reads both stored lists into memory (a list that is not stored, or not valid JSON, stays
     * empty).
     */
    public static synchronized void loadConfig(Context context) {
        init(context);
        Gson gson = new Gson();
        timingListenPhoneList = parse(gson, prefs.getString(KEY_TIMING_LISTEN_PHONES, ""),
                new TimingListTypeToken());
        doubleNetworkList = parse(gson, prefs.getString(KEY_DOUBLE_NETWORK, ""),
                new collectlib.lte.config.util.DealRuleListTypeA());
        Timber.tag("LteConfigManager").i("loaded %d timing devices, %d SINR devices",
                timingListenPhoneList == null ? 0 : timingListenPhoneList.size(),
                doubleNetworkList == null ? 0 : doubleNetworkList.size());
    }

    private static <T> List<T> parse(Gson gson, String json, com.google.gson.reflect.TypeToken<List<T>> type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            Timber.tag("LteConfigManager").e(e, "bad device list");
            return null;
        }
    }

    /**
     * True when this device's model (and manufacturer, where the rule names one) is in rules.
     */
    public static boolean matchesDevice(List<? extends DeviceRule> rules) {
        if (rules == null) return false;
        for (DeviceRule rule : rules) {
            if (rule == null || TextUtils.isEmpty(rule.model)) continue;
            if (!rule.model.trim().equalsIgnoreCase(Build.MODEL)) continue;
            if (TextUtils.isEmpty(rule.manufacturer)
                    || rule.manufacturer.trim().equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }
}
