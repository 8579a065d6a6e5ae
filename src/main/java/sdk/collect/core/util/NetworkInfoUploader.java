package sdk.collect.core.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cytenix.collectdatalib.bean.SimCardInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import timber.log.Timber;

/**
 * The SIM cards of the phone, and the record of collected network readings: each
 * {@link #upload} keeps one reading (operator, network, quality, SNR, cell, position, employee),
 * the last {@link #MAX_RECORDS} of them, for {@link #getRecords()}.
 */
public final class NetworkInfoUploader {

    public static final int MAX_RECORDS = 500;

    private static Application application;
    private static JsonObject loginInfo = new JsonObject();
    private static final Deque<JsonObject> records = new ArrayDeque<>();

    private NetworkInfoUploader() {
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Keeps the login (a JSON object, e.g. employee code and phone) added to each reading;
     * anything else leaves it empty.
     */
    public static void loadLoginInfo(String loginJson) {
        JsonObject parsed = new JsonObject();
        if (loginJson != null && !loginJson.isEmpty()) {
            try {
                parsed = JsonParser.parseString(loginJson).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                Timber.w(e, "loadLoginInfo: not a JSON object");
            }
        }
        synchronized (records) {
            loginInfo = parsed;
        }
    }

    /**
     * The active SIM cards, in slot order; empty without the phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static List<SimCardInfo> getSimCardInfos(Context context) {
        List<SimCardInfo> result = new ArrayList<>();
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (sm == null) return result;
        List<SubscriptionInfo> infos;
        try {
            infos = sm.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            Timber.w(e, "getSimCardInfos: no phone state permission");
            return result;
        }
        if (infos == null) return result;
        List<SubscriptionInfo> sorted = new ArrayList<>(infos);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getSimSlotIndex(), b.getSimSlotIndex()));
        int mainSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        for (int i = 0; i < sorted.size(); i++) {
            SubscriptionInfo info = sorted.get(i);
            SimCardInfo sim = new SimCardInfo();
            sim.setIndexId(i);
            sim.setSlotId(info.getSimSlotIndex());
            sim.setSubId(info.getSubscriptionId());
            sim.setCarrierName(info.getCarrierName() == null ? "" : info.getCarrierName().toString());
            sim.setDisplayName(info.getDisplayName() == null ? "" : info.getDisplayName().toString());
            sim.setIccid(info.getIccId());
            sim.setNumber(info.getNumber());
            sim.setMcc(info.getMcc());
            sim.setMnc(info.getMnc());
            sim.setMainCard(info.getSubscriptionId() == mainSubId || (mainSubId < 0 && i == 0));
            if (tm != null) {
                TelephonyManager subTm = tm.createForSubscriptionId(info.getSubscriptionId());
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        sim.setImei(tm.getImei(info.getSimSlotIndex()));
                        sim.setMeid(tm.getMeid(info.getSimSlotIndex()));
                    }
                    sim.setImsi(subTm.getSubscriberId());
                } catch (SecurityException e) {
                    // Device identifiers need a privileged permission on newer systems.
                    Timber.d("getSimCardInfos: identifiers not readable");
                }
            }
            result.add(sim);
        }
        return result;
    }

    /**
     * Same as {@link #getSimCardInfos(Context)}.
     */
    public static List<SimCardInfo> getSimCardList(Context context) {
        return getSimCardInfos(context);
    }

    /**
     * Records one reading of the serving cell.
     */
    public static void upload(String operator, String networkType, String networkQuality, String snr,
                              String cgi, double longitude, double latitude) {
        JsonObject record = new JsonObject();
        record.addProperty("operator", operator);
        record.addProperty("networkType", networkType);
        record.addProperty("networkQuality", networkQuality);
        record.addProperty("snr", snr);
        record.addProperty("cgi", cgi);
        record.addProperty("longitude", longitude);
        record.addProperty("latitude", latitude);
        record.addProperty("time", System.currentTimeMillis());
        synchronized (records) {
            record.add("login", loginInfo.deepCopy());
            records.addLast(record);
            while (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
        Timber.tag("NetworkInfoUploader").d("%s", record);
    }

    /**
     * The kept readings, oldest first.
     */
    public static List<JsonObject> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
