/*
 * Collects serving-cell and neighbor-cell readings for one SIM subscription from Android telephony
 * callbacks and turns each CellInfo into a flat key-value map. Cell-info and signal callbacks each
 * rebuild the shared cellFields and neighborFields. On dual-SIM devices they first filter the cell
 * list down to the cells that belong to this card. upload copies those maps, stamps them with a
 * sample time and passes them to reportUploader together with the card info. throttleValue keeps,
 * for each signal name, the last valid reading and its time, and reuses it for up to 30 seconds
 * when later readings are invalid. The running flag gates every callback.
 */
package sdk.collect.cell.scanner.listener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cytenix.collectdatalib.bean.SimCardInfo;
import com.cytenix.collectdatalib.bean.testconfig.CollectConfig;
import com.cytenix.collectdatalib.component.collectdata.CollectType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sdk.collect.cell.radio.FrequencyUtil;
import collect.data.core.wifi.ScannerBase;
import collect.data.core.scan.callback.ResultCallback;
import sdk.collect.cell.util.DealRule;
import collectlib.lte.config.util.DealRuleListTypeA;
import sdk.collect.cell.util.GlobalCache;
import sdk.collect.cell.util.LogUtil;
import collectlib.lte.config.util.LteConfigManager;
import sdk.collect.cell.util.SignalStrengthHelper;
import collectlib.lte.config.util.ValueConverter;

/**
 * Each instance serves one SimCardInfo, and every map it builds carries that card's slot index
 * under iphoneCardCode, so reports from two listeners can be told apart.
 */
public class CellStateListener extends PhoneStateListener {
    /**
     * Filled only by throttleValue; while this map or lastTimes is null, throttling is off and
     * each value passes through unchanged.
     */
    public Map<String, Integer> lastValues;      // 存储各信号量的最后有效值，key为信号名如"LTE_RSRP"
    public Map<String, Long> lastTimes;          // 存储各信号量值最后更新的时间戳（毫秒）
    public final SimCardInfo simCard;
    public final ScannerBase callback;
    /**
     * Set at every full rescan, from either the cell-info or the signal-strength callback;
     * onSignalStrengthsChanged compares against it to skip rescans that come too soon after the
     * previous one.
     */
    public long lastRefreshTime = 0L;
    /**
     * Holds only locations whose identifiers passed the checks in onCellLocationChanged; it is
     * read only by the CDMA fallback used when the filtered cell list is empty.
     */
    public CellLocation lastCellLocation = null;
    /**
     * Newest non-null signal snapshot; the CDMA fallback reads it, and putNrFields prefers its NR
     * entry over a cell's own NR signal.
     */
    public SignalStrength lastSignalStrength = null;
    /**
     * Replaced in the constructor by a manager bound to the card's subscription, so getAllCellInfo
     * reports cells as that subscription sees them; while null, the rebuild paths in the callbacks
     * are skipped.
     */
    public TelephonyManager telephonyManager;
    public final Context context;
    /**
     * 上报器
     */
    public final ResultCallback reportUploader;
    /**
     * 主服小区运行参数
     */
    public final Map<String, Object> cellFields = new HashMap<>();
    /**
     * 邻小区运行参数
     */
    public final List<Map<String, Object>> neighborFields = new ArrayList<>();

    /**
     * 只在 BSIC 大于 0 时才上报 BSIC 的机器型号
     */
    public final List<String> excludedModels = new ArrayList<>();
    /**
     * Built with a back reference to this listener; the constructor sends it its first message
     * once setup is done.
     */
    public final Handler handler = new TimingHandler(this);
    /**
     * When false, every callback returns at once, so no rebuild or upload happens, while the maps
     * from the last rebuild are kept.
     */
    public boolean running = true;
    /**
     * 需要特殊处理的运营商 PLMN：46003、46005、46011
     */
    public Set<String> allowedPlmns;

    /**
     * Binds the listener to simCard's subscription in two ways: through a subscription-specific
     * TelephonyManager and through the superclass's subscription field. Both must be set before
     * the first callback arrives, or cells from the wrong card may be read.
     */
    public CellStateListener(Context context, ScannerBase callback, SimCardInfo simCard, ResultCallback reportUploader) {
        this.callback = callback;
        this.simCard = simCard;
        this.reportUploader = reportUploader;
        this.context = context;
        excludedModels.add("MHA-AL00");
        /*初始化获取TelephonyManager*/
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null; the manager then stays null and the rebuild paths
        // never run.
        if (telephonyManager != null) {
            telephonyManager = telephonyManager.createForSubscriptionId(simCard.getSubId());
        }
        // Integer.MAX_VALUE marks a card without a usable subscription id, and in that case the
        // superclass keeps its own default. A failed reflective write is only logged, and
        // construction continues.
        if (simCard.getSubId() != Integer.MAX_VALUE) {
            try {
                // Writes straight into the superclass's private mSubId through reflection, because
                // PhoneStateListener offers no public setter for it here.
                Field field = this.getClass().getSuperclass().getDeclaredField("mSubId");
                field.setAccessible(true);
                field.set(this, simCard.getSubId());
            } catch (Exception e) {
                LogUtil.error(CellStateListener.class.getName(), "", e);
            }
        }
        // Posts message 10001 to this listener's handler as the last step, after the subscription
        // binding above is in place.
        handler.sendEmptyMessage(10001);
    }

    /**
     * Static accessors that return the running flag, the handler and the manager of a given
     * listener.
     */
    public static boolean isRunning(CellStateListener listener) {
        return listener.running;
    }

    public static Handler getHandler(CellStateListener listener) {
        return listener.handler;
    }

    public static TelephonyManager getTelephonyManager(CellStateListener listener) {
        return listener.telephonyManager;
    }

    /**
     * Builds the PLMN set lazily on first use, then checks the card's MCC and MNC against it; the
     * result depends only on simCard, so repeated calls agree.
     */
    public final boolean isAllowedOperator() {
        if (allowedPlmns == null) {
            allowedPlmns = new HashSet<>();
            allowedPlmns.add("46003");
            allowedPlmns.add("46005");
            allowedPlmns.add("46011");
        }
        // %02d pads the MNC to two digits, so MCC 460 with MNC 3 becomes 46003 and matches, and
        // MNC 11 becomes 46011; MCC 460 with MNC 1 gives 46001, which does not match.
        String plmn = String.format(Locale.getDefault(), "%d%02d", simCard.getMcc(), simCard.getMnc());
        return allowedPlmns.contains(plmn);
    }

    /**
     * Sends one report made of a serving-cell map, a neighbor list and the SIM card object. It
     * sends nothing when cellFields is empty, even if neighbors were found.
     */
    public void upload() {
        Map<String, Object> uploadMap = new HashMap<>();
        //主服小区
        if (!cellFields.isEmpty()) {
            Map<String, Object> cellMap = new HashMap<>();
            // One timestamp serves as both sampleTime and sampleNumber, for the serving cell and
            // for every neighbor, so all entries of one report share the same value.
            long uploadTime = System.currentTimeMillis();
            cellMap.put("sampleTime", uploadTime);
            cellMap.put("sampleNumber", uploadTime);
            // putAll runs after the timestamps are added, so a sampleTime or sampleNumber key
            // already in cellFields would replace the new stamp.
            cellMap.putAll(cellFields);
            uploadMap.put("主服小区", cellMap);
            //邻小区列表
            List<Map<String, Object>> cellList = new ArrayList<>();
            int size = neighborFields.size();
            for (int i = 0; i < size; i++) {
                // Each neighbor is copied into a fresh map, so the report keeps its entries after
                // the next rebuild clears neighborFields.
                Map<String, Object> item = new HashMap<>();
                item.putAll(neighborFields.get(i));
                item.put("sampleTime", uploadTime);
                item.put("sampleNumber", uploadTime);
                cellList.add(item);
            }
            uploadMap.put("邻小区列表", cellList);
            //SIM卡信息
            uploadMap.put("SIM卡信息", simCard);
        }
        if (uploadMap.isEmpty()) {
            return;
        }
        // Hands the assembled map to the uploader together with the scanner callback; what happens
        // to it next is up to the uploader.
        reportUploader.onResult(uploadMap, callback);
    }



    /**
     * When a call goes off-hook, records this card's subscription id under subid_voice in the
     * global cache, or -1 when there is no card object, so other code can see which subscription
     * carries the call.
     */
    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            int callDomainSubId = this.simCard == null ? -1 : this.simCard.getSubId();
            GlobalCache.cache.put("subid_voice", callDomainSubId);
        }
    }


    /**
     * Rebuilds the cell maps from a fresh getAllCellInfo query. The list passed in is ignored, so
     * the subscription-bound manager decides which cells are seen.
     */
    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        if (!this.running) {
            return;
        }
        if (this.telephonyManager != null) {
            // Stamping the refresh time here keeps onSignalStrengthsChanged from starting another
            // full rescan right after this one.
            lastRefreshTime = System.currentTimeMillis();
            // Both maps are cleared before the query, so every early return below leaves them
            // empty rather than holding stale data.
            neighborFields.clear();
            cellFields.clear();
            List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
            List<CellInfo> filteredCells = new ArrayList<>();
            // In the labeled block, break filter skips the final assignment, so the unfiltered
            // list from the platform is kept. A null query result, or an active SIM count other
            // than 1 or 2, leaves filteredCells empty, and that empty list is used.
            filter:
            {
                if (allCellInfo != null) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                    // The number of active subscriptions decides the filtering: with one card
                    // every cell belongs to it, and with two the registered cells have to be
                    // shared out between the cards.
                    int activeSimCount = subscriptionManager.getActiveSubscriptionInfoCount();
                    //只插入一张卡，不处理小区数据聚合，小区数据全部给MAIN
                    if (activeSimCount == 1) {
                        filteredCells.addAll(allCellInfo);
                    } else if (activeSimCount == 2) {
                        //实现单双卡卡切换动态采集小区
                        List<CellInfo> list = new ArrayList<>();
                        // Collects only the registered cells, in platform order; their count and
                        // position decide which of them belong to this card.
                        for (int i = 0; i < allCellInfo.size(); i++) {
                            CellInfo cell = allCellInfo.get(i);
                            if (cell.isRegistered()) {
                                list.add(allCellInfo.get(i));
                            }
                        }
                        List<CellInfo> result = new ArrayList<>();
                        // Only one registered cell: the main card takes it, and the other card
                        // gets nothing.
                        if (list.size() == 1) {
                            CellInfo cell = list.get(0);
                            // 主卡注册在非 CDMA/LTE 小区时保留全部小区
                            if (isAllowedOperator() && !(cell instanceof CellInfoCdma) && !(cell instanceof CellInfoLte)
                                    && simCard.isMainCard()) {
                                break filter;
                            }
                            // This runs when the cell is CDMA or LTE, or the operator is not in
                            // the set: the main card keeps only that cell, and the secondary card
                            // ends up with an empty list.
                            if (simCard.isMainCard()) {
                                result.add(cell);
                            }
                        } else if (list.size() == 2) {
                            // With two registered cells, they are taken to be in slot order, so
                            // index 0 gets the first and index 1 the second; the card's index must
                            // be 0 or 1 here.
                            result.add(list.get(simCard.getIndexId()));
                        } else if (list.size() == 3) {
                            // With three registered cells and an operator in the set, the middle
                            // cell goes to both cards: index 0 takes cells 0 and 1, and index 1
                            // takes cells 1 and 2. Otherwise each card takes one cell from its end
                            // of the list.
                            if (isAllowedOperator()) {
                                if (simCard.getIndexId() == 0) {
                                    result.add(list.get(0));
                                    result.add(list.get(1));
                                } else if (simCard.getIndexId() == 1) {
                                    result.add(list.get(1));
                                    result.add(list.get(2));
                                }
                            } else {
                                if (simCard.getIndexId() == 0) {
                                    result.add(list.get(0));
                                } else if (simCard.getIndexId() == 1) {
                                    result.add(list.get(2));
                                }
                            }
                        } else if (list.size() == 4) {
                            // Four registered cells are split in halves: index 0 takes the first
                            // two, and index 1 takes the last two.
                            if (simCard.getIndexId() == 0) {
                                result.add(list.get(0));
                                result.add(list.get(1));
                            } else if (simCard.getIndexId() == 1) {
                                result.add(list.get(2));
                                result.add(list.get(3));
                            }
                        }
                        // flag changes only at registered cells, so each unregistered cell
                        // inherits the decision made for the registered cell before it. For [R1,
                        // n1, R2, n2] with result {R2}, R1 and n1 are dropped, while R2 and n2 are
                        // kept. Cells that come before any registered cell are always dropped.
                        boolean flag = false;
                        for (int i = 0; i < allCellInfo.size(); i++) {
                            if (allCellInfo.get(i).isRegistered()) {
                                flag = result.contains(allCellInfo.get(i));
                            }
                            if (flag) {
                                filteredCells.add(allCellInfo.get(i));
                            }
                        }
                    }
                }
                // break filter jumps past this assignment, which is how the unfiltered list
                // survives that case.
                allCellInfo = filteredCells;
            }
            // Empty after filtering: only a card whose operator is in the PLMN set, and whose last
            // known location is CDMA, gets a serving-cell map. It is built from the cached
            // location and signal instead of from a CellInfo.
            if (allCellInfo.isEmpty()) {
                if (!isAllowedOperator()) {
                    return;
                }

                // With no cached CDMA location, the method returns with both maps still cleared,
                // so a later upload sends nothing.
                if (lastCellLocation == null || !(lastCellLocation instanceof CdmaCellLocation)) {
                    return;
                }
                Map<String, Object> fieldsCache = new LinkedHashMap<>();
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) lastCellLocation;
                fieldsCache.put("iphoneCardCode", simCard.getIndexId());
                putString(fieldsCache, "NETTYPE", "CDMA");
                putString(fieldsCache, "businessType", "CDMA");

                // Each identifier is added only when it is not an int sentinel, so missing values
                // leave their key out instead of storing MAX_VALUE.
                int sid = cdmaCellLocation.getSystemId();
                if (isValid(sid)) {
                    fieldsCache.put("SID", sid);
                }
                int nid = cdmaCellLocation.getNetworkId();
                if (isValid(nid)) {
                    fieldsCache.put("NID", nid);
                }
                int bid = cdmaCellLocation.getBaseStationId();
                if (isValid(bid)) {
                    fieldsCache.put("BID", bid);
                }

                // Signal fields come from the cached snapshot, which may be older than this
                // rebuild; without one, the map holds only the card index, type and identifiers.
                if (lastSignalStrength != null) {
                    int sinr = lastSignalStrength.getEvdoSnr();
                    if (isValid(sinr)) {
                        fieldsCache.put("EVDO_SNR", sinr);
                    }
                    int evdo_ecio = lastSignalStrength.getEvdoEcio();
                    if (isValid(evdo_ecio)) {
                        fieldsCache.put("EVDO_ECIO", evdo_ecio);
                    }
                    int cdma_ecio = lastSignalStrength.getCdmaEcio();
                    if (isValid(cdma_ecio)) {
                        fieldsCache.put("CDMA_ECIO", cdma_ecio);
                    }
                    // Only DBM goes through throttleValue under CDMA_DBM and can be bridged by a
                    // recent valid value; CDMARSSI and signalStrength read the same getCdmaDbm
                    // raw.
                    int dbm = throttleValue(lastSignalStrength.getCdmaDbm(), "CDMA_DBM");
                    if (isValid(dbm)) {
                        fieldsCache.put("DBM", dbm);
                    }
                    int cdmarssi = lastSignalStrength.getCdmaDbm();
                    if (isValid(cdmarssi)) {
                        fieldsCache.put("CDMARSSI", cdmarssi);
                    }
                    int evdorssi = lastSignalStrength.getEvdoDbm();
                    if (isValid(evdorssi)) {
                        fieldsCache.put("EVDORSSI", evdorssi);
                    }
                    int signalStrength = lastSignalStrength.getCdmaDbm();
                    if (isValid(signalStrength)) {
                        fieldsCache.put("signalStrength", signalStrength);
                    }
                }
                // The fallback map goes into cellFields, and the loop below then runs over the
                // empty list and adds nothing.
                cellFields.putAll(fieldsCache);
            }

            for (int i = 0, size = allCellInfo.size(); i < size; i++) {
                CellInfo item = allCellInfo.get(i);
                // All registered cells merge into one serving map, so when several are kept, a
                // later entry overwrites keys shared with an earlier one; each unregistered cell
                // becomes a separate neighbor entry.
                if (item.isRegistered()) {
                    //上报主服CID参数
                    cellFields.putAll(buildCellMap(item, true));
                } else {
                    //上报邻小区参数
                    neighborFields.add(buildCellMap(item, false));
                }
            }
            if (CollectType.TIMING == CollectType.REALTIME) {
                upload();
            }
        }
    }

    /**
     * 回调cgi位置改变时
     */
    @Override
    public void onCellLocationChanged(CellLocation location) {
        // When running, the cached location is updated only from a non-null location whose
        // identifiers are set.
        if (!this.running) {
            return;
        }
        if (telephonyManager != null) {
            if (location != null) {
                if (location instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                    // -1 marks an unset CDMA identifier; unless network, base-station and system
                    // ids are all set, the previous good location is kept.
                    if (cdmaCellLocation.getNetworkId() != -1 && cdmaCellLocation.getBaseStationId() != -1 && cdmaCellLocation.getSystemId() != -1) {
                        lastCellLocation = location;
                    }
                } else if (location instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                    // A GSM-type location is kept only when its LAC is set. Any other location
                    // type is ignored.
                    if (gsmCellLocation.getLac() != -1) {
                        lastCellLocation = location;
                    }
                }
            }
            // The superclass sees the location only while a manager exists.
            super.onCellLocationChanged(location);
        }

    }

    /**
     * 回调SignalStrength改变时
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Stores the snapshot for later use by the CDMA fallback and the NR fields. It may start a
        // throttled full rescan, and for an LTE serving cell it then adds SINR, and before API 26
        // also RSRP and RSRQ, from this snapshot.
        if (!this.running) {
            return;
        }
        super.onSignalStrengthsChanged(signalStrength);
        // A null snapshot keeps the previous one, so the cache only ever moves forward to a
        // non-null value.
        if (signalStrength != null) {
            lastSignalStrength = signalStrength;
        }
        // Breaking out of refresh skips the rest of the rescan, but the LTE post-processing after
        // the block still runs.
        refresh:
        {
            // A rescan starts only after the configured refresh time plus 2000 ms has passed. With
            // a refresh time of 3000 ms and a last rescan at t, the next one happens only after t
            // + 5000 ms. Either rescan path resets the timer.
            if (System.currentTimeMillis() - lastRefreshTime > CollectConfig.instance.getCollectRefreshTime() + 2000
                    && this.running && this.telephonyManager != null) {
                lastRefreshTime = System.currentTimeMillis();
                neighborFields.clear();
                cellFields.clear();
                // Repeats the subscription filtering of onCellInfoChanged step by step, so a
                // change to one copy must be made in the other as well.
                List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                List<CellInfo> filteredCells = new ArrayList<>();
                filter:
                {
                    if (allCellInfo != null) {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                        int activeSimCount = subscriptionManager.getActiveSubscriptionInfoCount();
                        //只插入一张卡，不处理小区数据聚合，小区数据全部给MAIN
                        if (activeSimCount == 1) {
                            filteredCells.addAll(allCellInfo);
                        } else if (activeSimCount == 2) {
                            //实现单双卡卡切换动态采集小区
                            List<CellInfo> list = new ArrayList<>();
                            for (int i = 0; i < allCellInfo.size(); i++) {
                                CellInfo cellInfo = allCellInfo.get(i);
                                if (cellInfo.isRegistered()) {
                                    list.add(allCellInfo.get(i));
                                }
                            }
                            List<CellInfo> result = new ArrayList<>();
                            // One registered cell: same rules as in onCellInfoChanged, where the
                            // main card on a non-CDMA, non-LTE cell with an operator in the set
                            // keeps every cell.
                            if (list.size() == 1) {
                                CellInfo cellInfo = list.get(0);
                                // 主卡注册在非 CDMA/LTE 小区时保留全部小区
                                if (isAllowedOperator() && !(cellInfo instanceof CellInfoCdma) && !(cellInfo instanceof CellInfoLte)
                                        && simCard.isMainCard()) {
                                    break filter;
                                }
                                if (simCard.isMainCard()) {
                                    result.add(cellInfo);
                                }
                            } else if (list.size() == 2) {
                                result.add(list.get(simCard.getIndexId()));
                            } else if (list.size() == 3) {
                                if (isAllowedOperator()) {
                                    if (simCard.getIndexId() == 0) {
                                        result.add(list.get(0));
                                        result.add(list.get(1));
                                    } else if (simCard.getIndexId() == 1) {
                                        result.add(list.get(1));
                                        result.add(list.get(2));
                                    }
                                } else {
                                    if (simCard.getIndexId() == 0) {
                                        result.add(list.get(0));
                                    } else if (simCard.getIndexId() == 1) {
                                        result.add(list.get(2));
                                    }
                                }
                            } else if (list.size() == 4) {
                                if (simCard.getIndexId() == 0) {
                                    result.add(list.get(0));
                                    result.add(list.get(1));
                                } else if (simCard.getIndexId() == 1) {
                                    result.add(list.get(2));
                                    result.add(list.get(3));
                                }
                            }
                            // Same carry-forward of flag as before: unregistered cells follow the
                            // decision for the registered cell before them.
                            boolean flag = false;
                            for (int i = 0; i < allCellInfo.size(); i++) {
                                if (allCellInfo.get(i).isRegistered()) {
                                    flag = result.contains(allCellInfo.get(i));
                                }
                                if (flag) {
                                    filteredCells.add(allCellInfo.get(i));
                                }
                            }
                        }
                    }
                    allCellInfo = filteredCells;
                }
                // Same CDMA fallback as in onCellInfoChanged, built from the cached location and
                // signal when filtering leaves no cells.
                if (allCellInfo.isEmpty()) {
                    if (!isAllowedOperator()) {
                        // These breaks leave cellFields empty, so the LTE check below finds no
                        // NETTYPE and adds nothing.
                        break refresh;
                    }
                    if (lastCellLocation == null || !(lastCellLocation instanceof CdmaCellLocation)) {
                        break refresh;
                    }
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) lastCellLocation;

                    Map<String, Object> cdmaFields = new LinkedHashMap<>();
                    cdmaFields.put("iphoneCardCode", simCard.getIndexId());
                    putString(cdmaFields, "NETTYPE", "CDMA");
                    putString(cdmaFields, "businessType", "CDMA");

                    int sid = cdmaCellLocation.getSystemId();
                    if (isValid(sid)) {
                        cdmaFields.put("SID", sid);
                    }
                    int nid = cdmaCellLocation.getNetworkId();
                    if (isValid(nid)) {
                        cdmaFields.put("NID", nid);
                    }
                    int bid = cdmaCellLocation.getBaseStationId();
                    if (isValid(bid)) {
                        cdmaFields.put("BID", bid);
                    }

                    if (lastSignalStrength != null) {
                        int sinr = lastSignalStrength.getEvdoSnr();
                        if (isValid(sinr)) {
                            cdmaFields.put("EVDO_SNR", sinr);
                        }
                        int evdo_ecio = lastSignalStrength.getEvdoEcio();
                        if (isValid(evdo_ecio)) {
                            cdmaFields.put("EVDO_ECIO", evdo_ecio);
                        }
                        int cdma_ecio = lastSignalStrength.getCdmaEcio();
                        if (isValid(cdma_ecio)) {
                            cdmaFields.put("CDMA_ECIO", cdma_ecio);
                        }
                        // As in the other fallback, only DBM is throttled; the CDMA dBm value is
                        // also stored raw as CDMARSSI and signalStrength.
                        int dbm = throttleValue(lastSignalStrength.getCdmaDbm(), "CDMA_DBM");
                        if (isValid(dbm)) {
                            cdmaFields.put("DBM", dbm);
                        }
                        int cdmarssi = lastSignalStrength.getCdmaDbm();
                        if (isValid(cdmarssi)) {
                            cdmaFields.put("CDMARSSI", cdmarssi);
                        }
                        int evdorssi = lastSignalStrength.getEvdoDbm();
                        if (isValid(evdorssi)) {
                            cdmaFields.put("EVDORSSI", evdorssi);
                        }
                        int cdmaSignalStrength = lastSignalStrength.getCdmaDbm();
                        if (isValid(cdmaSignalStrength)) {
                            cdmaFields.put("signalStrength", cdmaSignalStrength);
                        }
                    }
                    cellFields.putAll(cdmaFields);
                }

                // Same split as in onCellInfoChanged: registered cells merge into the serving map,
                // and unregistered cells are added as neighbors.
                for (int i = 0, size = allCellInfo.size(); i < size; i++) {
                    CellInfo item = allCellInfo.get(i);
                    if (item.isRegistered()) {
                        //上报主服CID参数
                        cellFields.putAll(buildCellMap(item, true));
                    } else {
                        //上报邻小区参数
                        neighborFields.add(buildCellMap(item, false));
                    }
                }
                if (CollectType.TIMING == CollectType.REALTIME) {
                    upload();
                }
            }
        }
        // The serving-cell type decides the post-processing; only an LTE serving cell gets the
        // extra values below.
        String nettype = ValueConverter.getText(cellFields.get("NETTYPE"));
        if (nettype.equalsIgnoreCase("LTE")) {
            int lteRssnr = Integer.MAX_VALUE;
            try {
                // getLteRssnr is read through reflection, and any failure, including a null
                // snapshot, only logs and leaves the MAX_VALUE sentinel.
                Method method = SignalStrength.class.getDeclaredMethod("getLteRssnr");
                method.setAccessible(true);
                lteRssnr = Integer.parseInt(method.invoke(signalStrength).toString());
                // Readings outside -200 to 300 are treated as missing, so an out-of-range value
                // never reaches SINR.
                if (lteRssnr < -200 || lteRssnr > 300) {
                    lteRssnr = Integer.MAX_VALUE;
                }
            } catch (Exception e) {
                LogUtil.errorWithException("chens", "", e);
            }
            // For one fixed manufacturer string, the reading may need scaling by ten; first the
            // rule list decides whether this device is among those that must not be scaled.
            if (lteRssnr != Integer.MAX_VALUE && Build.MANUFACTURER.equals("HUAWEI")) {
                List<DealRule> deviceList = LteConfigManager.doubleNetworkList;
                // The rule list loads lazily from a JSON string in preferences; once parsed and
                // non-empty it stays in LteConfigManager and is not read again.
                if (deviceList == null || deviceList.isEmpty()) {
                    String dataSource = LteConfigManager.prefs.getString("huaweiltesnrdontbytenlist", "");
                    if (!TextUtils.isEmpty(dataSource)) {
                        LteConfigManager.doubleNetworkList = new Gson().fromJson(dataSource, new DealRuleListTypeA().getType());
                    }
                }
                boolean needRemoveTen = false;
                // With no usable rule list, a built-in set of model names decides whether to skip
                // scaling; otherwise LteConfigManager matches the device against the rules.
                if (LteConfigManager.doubleNetworkList == null || LteConfigManager.doubleNetworkList.isEmpty()) {
                    if (Build.MODEL.equals("HUAWEI D2-6070") || Build.MODEL.equals("HUAWEI G716-L070") ||
                            Build.MODEL.equals("HUAWEI G620-L72") || Build.MODEL.equals("HUAWEI G718") ||
                            Build.MODEL.equals("Che1-CL20") || Build.MODEL.equals("G621-TL00") || Build.MODEL.equals("PE-TL00M")) {
                        needRemoveTen = true;
                    }
                } else {
                    needRemoveTen = LteConfigManager.matchesDevice(LteConfigManager.doubleNetworkList);
                }
                // Scaling up here cancels the division by ten below. A reading of 15 on such a
                // device becomes 150 and then SINR 15, while the same reading elsewhere gives 15 /
                // 10 = 1.
                if (!needRemoveTen) {
                    lteRssnr = lteRssnr * 10;
                }
            }
            if (lteRssnr != Integer.MAX_VALUE) {
                // The SINR written here also refreshes the LTE_SINR cache, which buildCellMap
                // reads back for later LTE cells.
                cellFields.put("SINR", throttleValue(lteRssnr / 10, "LTE_SINR"));
            }
            // Before API 26, CellSignalStrengthLte offers no RSRP or RSRQ getters, so they are
            // read from the signal snapshot instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int rsrpValue = 85;
                int RSRP;
                try {
                    // 85 is the default the helper returns on failure; a failed helper call falls
                    // back to reflective getLteDbm, and MAX_VALUE there is also turned into 85.
                    RSRP = SignalStrengthHelper.getLteRsrp(signalStrength, 85);
                } catch (Exception e) {
                    Log.e("awen", Log.getStackTraceString(e));
                    try {
                        Method method = SignalStrength.class.getDeclaredMethod("getLteDbm");
                        method.setAccessible(true);
                        RSRP = Integer.parseInt(method.invoke(signalStrength).toString());
                        if (RSRP == Integer.MAX_VALUE) {
                            RSRP = 85;
                        }
                    } catch (Exception e2) {
                        Log.e("awen", Log.getStackTraceString(e2));
                        RSRP = 85;
                    }
                }
                // 只采用负值，否则按默认值处理
                if (RSRP < 0) {
                    rsrpValue = RSRP;
                }
                // Only a negative reading is kept as is; anything else becomes 85, and since 85 >
                // 25 it is negated. A reading of -97 gives -97, while 0 or MAX_VALUE gives -85.
                cellFields.put("RSRP", throttleValue(rsrpValue > 25 ? rsrpValue * -1 : rsrpValue, "LTE_RSRP"));

                // A failed reflective read leaves MAX_VALUE, which throttleValue may replace with
                // a valid RSRQ cached in the last 30 seconds.
                int RSRQ = Integer.MAX_VALUE;
                try {
                    Method method = SignalStrength.class.getDeclaredMethod("getLteRsrq");
                    method.setAccessible(true);
                    RSRQ = Integer.parseInt(method.invoke(signalStrength).toString());
                } catch (Exception e) {
                    Log.e("awen", Log.getStackTraceString(e));
                }
                cellFields.put("RSRQ", throttleValue(RSRQ, "LTE_RSRQ"));
            }
            if (CollectType.TIMING == CollectType.REALTIME) {
                upload();
            }
        } else {
            nettype.equalsIgnoreCase("NR");
        }
    }

    /**
     * Bridges short gaps in a signal. A valid value is stored with the current time and returned.
     * An invalid value is replaced by the last valid one when that is at most 30 seconds old, and
     * returned unchanged otherwise. Example: RSRP -100 at t = 0 s, then MAX_VALUE at 20 s gives
     * -100, and MAX_VALUE at 40 s gives MAX_VALUE. Keys are shared by every cell of a type, so a
     * neighbor may receive the serving cell's cached value.
     */
    public final int throttleValue(int newValue, String signalName) {
        if (lastValues != null && lastTimes != null) {
            Integer lastVal = lastValues.get(signalName);
            // An invalid value with nothing cached for this name returns at once and stores
            // nothing.
            if (!isValid(newValue) && lastVal == null) {
                return newValue;
            }
            Long lastTimeObj = lastTimes.get(signalName);
            long currentTime = System.currentTimeMillis();
            // A missing time counts as 0, and lastTimeObj is checked separately below, so a name
            // that was never stored is never bridged.
            long lastTime = (lastTimeObj == null) ? 0L : lastTimeObj;
            long timeSinceLastUpdate = currentTime - lastTime;

            // 逻辑：如果新值无效 且 距离上次更新时间不足30秒 且 存在上次有效值，则返回上次值
            if (!isValid(newValue) && lastTimeObj != null && timeSinceLastUpdate <= 30 * 1000L) {
                return lastVal;
            } else if (isValid(newValue)) {
                // 如果新值有效，更新存储的最后有效值和时间戳
                lastValues.put(signalName, newValue);
                lastTimes.put(signalName, currentTime);
            }
            // 如果新值无效且超过30秒，则直接返回新值（即无效值如Integer.MAX_VALUE）
        }
        return newValue;
    }

    /**
     * The collection mode of this listener is fixed to timed collection.
     */
    public CollectType getCollectType() {
        return CollectType.TIMING;
    }


    /**
     * 拼装小区CID参数
     */

    public final Map<String, Object> buildCellMap(CellInfo cellInfo, boolean isMain) {
        // Builds one ordered map per cell. It holds the card index, then type-specific
        // identifiers, frequencies and signal values, and leaves out every value that is an int
        // sentinel or an empty string. Only the cell types checked below are handled; any other
        // type yields a map that holds only iphoneCardCode.
        Map<String, Object> cellMap = new LinkedHashMap<String, Object>();
        cellMap.put("iphoneCardCode", this.simCard.getIndexId());
        //5G
        if ((Build.VERSION.SDK_INT >= 29) && cellInfo instanceof CellInfoNr) {
            // NR cells are handled only from API 29, where CellInfoNr exists; the NR fields go
            // into the same map.
            this.putNrFields((CellInfoNr) cellInfo, cellMap);
        } else if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm cell = (CellInfoGsm) cellInfo;
            cellMap.put("NETTYPE", "GSM");
            cellMap.put("businessType", "GSM");
            // For GSM the identifiers are written under LAC and CI, the same keys that WCDMA uses.
            int LAC = cell.getCellIdentity().getLac();
            if (isValid(LAC)) {
                cellMap.put("LAC", LAC);
            }
            int CID = cell.getCellIdentity().getCid();
            if (isValid(CID)) {
                cellMap.put("CI", CID);
            }
            int dbm = cell.getCellSignalStrength().getDbm();
            if (isValid(dbm)) {
                cellMap.put("DBM", dbm);
            }
            int ARFCN = cell.getCellIdentity().getArfcn();
            if (isValid(ARFCN)) {
                cellMap.put("ARFCN", ARFCN);
            }
            // Downlink and uplink frequencies are derived from the ARFCN by FrequencyUtil, and
            // putDouble leaves out a result equal to either double sentinel.
            double downlinkFrequency = FrequencyUtil.getDlFrequency(cell.getCellIdentity().getArfcn());
            putDouble(cellMap, "FREQUENCY_DL", downlinkFrequency);
            double uplinkFrequency = FrequencyUtil.getUlFrequency(cell.getCellIdentity().getArfcn());
            putDouble(cellMap, "FREQUENCY_UL", uplinkFrequency);
            // Joins both frequencies into one dl/ul string, such as 935.2/890.2.
            putString(cellMap, "FREQUENCY", downlinkFrequency + "/" + uplinkFrequency);

            int BSIC = cell.getCellIdentity().getBsic();
            // Models in excludedModels report BSIC only when it is above 0, so a zero BSIC is
            // dropped for them; every other model reports any BSIC that is not a sentinel.
            boolean notFilter = false;
            if (!this.excludedModels.contains(Build.MODEL)) {
                notFilter = true;
            }
            if (notFilter || BSIC > 0) {
                if (isValid(BSIC)) {
                    cellMap.put("BSIC", BSIC);
                }
            }
            // From API 28, MCC and MNC come as strings from the identity; before that, they come
            // as int getters checked against the sentinels.
            if (Build.VERSION.SDK_INT >= 28) {
                putString(cellMap, "MNC", cell.getCellIdentity().getMncString());
                putString(cellMap, "MCC", cell.getCellIdentity().getMccString());
                putString(cellMap, "MobileNetworkOperator", cell.getCellIdentity().getMobileNetworkOperator());
            } else {
                int MCC = cell.getCellIdentity().getMcc();
                if (isValid(MCC)) {
                    cellMap.put("MCC", MCC);
                }
                int MNC = cell.getCellIdentity().getMnc();
                if (isValid(MNC)) {
                    cellMap.put("MNC", MNC);
                }
            }
            // The same dBm reading is stored twice: raw as signalStrength, and throttled under
            // GSM_RXLEV as RXLEV.
            int signalStrength = cell.getCellSignalStrength().getDbm();
            if (isValid(signalStrength)) {
                cellMap.put("signalStrength", signalStrength);
            }
            int RXLEV = throttleValue(cell.getCellSignalStrength().getDbm(), "GSM_RXLEV");
            if (isValid(RXLEV)) {
                cellMap.put("RXLEV", RXLEV);
            }
        } else if (cellInfo instanceof CellInfoLte) {
            // Only the serving LTE cell asks FrequencyUtil to update the network type for this
            // subscription; neighbors skip that call.
            if (isMain) {
                FrequencyUtil.updateNetworkType(telephonyManager, simCard.getSubId());
            }
            CellInfoLte cell = (CellInfoLte) cellInfo;
            putString(cellMap, "NETTYPE", "LTE");
            putString(cellMap, "businessType", "LTE");
            int TAC = cell.getCellIdentity().getTac();
            if (isValid(TAC)) {
                cellMap.put("TAC", TAC);
            }
            int PCI = cell.getCellIdentity().getPci();
            if (isValid(PCI)) {
                cellMap.put("PCI", PCI);
            }
            String strength = "";
            CellSignalStrengthLte cellSignalStrengthLte = cell.getCellSignalStrength();
            // RSSI is read from the private mSignalStrength field through reflection and converted
            // as value * 2 - 113, so a raw 20 becomes -73. If no field has that name, strength
            // stays empty and putString leaves the key out.
            Field[] fields = cellSignalStrengthLte.getClass().getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field field = fields[j];
                field.setAccessible(true);
                String name = field.getName();
                if (name.equalsIgnoreCase("mSignalStrength")) {
                    try {
                        strength = "" + (ValueConverter.toInt(field.get(cellSignalStrengthLte)) * 2 - 113);
                    } catch (IllegalAccessException e) {
                        LogUtil.errorWithException("chens", "", e);
                    }
                }
            }
            putString(cellMap, "RSSI", strength);
            int CID = cell.getCellIdentity().getCi();
            // The LTE cell identity is split into its upper bits as eNodeB and its low 8 bits as
            // the cell number. For example, CI 25601 gives eNodeB 100 and cell 1, written as
            // 100-1.
            int eNodeB = CID >> 8;
            String ecell = eNodeB + "-" + (CID & 0xff);
            putString(cellMap, "ECI", ecell);
            // From API 26, the cell's own RSRP, CQI, RSRQ and RSSNR are throttled under per-type
            // names shared with the other LTE paths.
            if (Build.VERSION.SDK_INT >= 26) {
                int RSRP = throttleValue(cellSignalStrengthLte.getRsrp(), "LTE_RSRP");
                if (isValid(RSRP)) {
                    cellMap.put("RSRP", RSRP);
                }
                int CQI = throttleValue(cellSignalStrengthLte.getCqi(), "LTE_CQI");
                if (isValid(CQI)) {
                    cellMap.put("CQI", CQI);
                }
                int RSRQ = throttleValue(cellSignalStrengthLte.getRsrq(), "LTE_RSRQ");
                if (isValid(RSRQ)) {
                    cellMap.put("RSRQ", RSRQ);
                }
                int rssnr = throttleValue(cellSignalStrengthLte.getRssnr(), "LTE_RSSNR");
                if (isValid(rssnr)) {
                    cellMap.put("rssnr", rssnr);
                }
            } else {
                // Before API 26, no reading is passed in, so RSRP and RSRQ appear only when a
                // valid value was cached under the same name within the last 30 seconds, for
                // example by onSignalStrengthsChanged.
                int RSRP = throttleValue(Integer.MAX_VALUE, "LTE_RSRP");
                if (isValid(RSRP)) {
                    cellMap.put("RSRP", RSRP);
                }
                int RSRQ = throttleValue(Integer.MAX_VALUE, "LTE_RSRQ");
                if (isValid(RSRQ)) {
                    cellMap.put("RSRQ", RSRQ);
                }
            }
            // SINR is never read from the cell itself; passing MAX_VALUE fetches whatever
            // onSignalStrengthsChanged cached under LTE_SINR in the last 30 seconds, and leaves
            // the key out otherwise.
            int SINR = throttleValue(Integer.MAX_VALUE, "LTE_SINR");
            if (isValid(SINR)) {
                cellMap.put("SINR", SINR);
            }
            if (isValid(eNodeB)) {
                cellMap.put("eNodeB", eNodeB);
            }
            int EARFCN = cell.getCellIdentity().getEarfcn();
            if (isValid(EARFCN)) {
                cellMap.put("EARFCN", EARFCN);
            }
            // EARFCN_DL repeats the EARFCN, and FrequencyUtil derives the uplink channel and both
            // frequencies from it.
            if (isValid(EARFCN)) {
                cellMap.put("EARFCN_DL", EARFCN);
            }
            int EARFCN_UL = FrequencyUtil.getUlEarfcn(EARFCN);
            if (isValid(EARFCN_UL)) {
                cellMap.put("EARFCN_UL", EARFCN_UL);
            }
            double downlinkFrequency = FrequencyUtil.getDlFrequency(EARFCN);
            putDouble(cellMap, "FREQUENCY_DL", downlinkFrequency);
            double uplinkFrequency = FrequencyUtil.getUlFrequency(EARFCN);
            putDouble(cellMap, "FREQUENCY_UL", uplinkFrequency);
            putString(cellMap, "FREQUENCY", downlinkFrequency + "/" + uplinkFrequency);
            // The band label is built only when an EARFCN is available.
            if (EARFCN != Integer.MAX_VALUE) {
                String timeDivisionDuplex;
                int band;
                double dl = (double) EARFCN;
                // Maps the downlink EARFCN onto a band number through fixed ranges. Values in a
                // gap, such as 4950 to 5009, or above 45589 fall through to band -1.
                if (FrequencyUtil.isInRange(0, 599, dl)) {
                    band = 1;
                } else if (FrequencyUtil.isInRange(600, 1199, dl)) {
                    band = 2;
                } else if (FrequencyUtil.isInRange(1200, 1949, dl)) {
                    band = 3;
                } else if (FrequencyUtil.isInRange(1950, 2399, dl)) {
                    band = 4;
                } else if (FrequencyUtil.isInRange(2400, 2649, dl)) {
                    band = 5;
                } else if (FrequencyUtil.isInRange(2650, 2749, dl)) {
                    band = 6;
                } else if (FrequencyUtil.isInRange(2750, 3449, dl)) {
                    band = 7;
                } else if (FrequencyUtil.isInRange(3450, 3799, dl)) {
                    band = 8;
                } else if (FrequencyUtil.isInRange(3800, 4149, dl)) {
                    band = 9;
                } else if (FrequencyUtil.isInRange(4150, 4749, dl)) {
                    band = 10;
                } else if (FrequencyUtil.isInRange(4750, 4949, dl)) {
                    band = 11;
                } else if (FrequencyUtil.isInRange(5010, 5179, dl)) {
                    band = 12;
                } else if (FrequencyUtil.isInRange(5180, 5279, dl)) {
                    band = 13;
                } else if (FrequencyUtil.isInRange(5280, 5379, dl)) {
                    band = 14;
                } else if (FrequencyUtil.isInRange(5730, 5849, dl)) {
                    band = 17;
                } else if (FrequencyUtil.isInRange(5850, 5999, dl)) {
                    band = 18;
                } else if (FrequencyUtil.isInRange(6000, 6149, dl)) {
                    band = 19;
                } else if (FrequencyUtil.isInRange(6150, 6449, dl)) {
                    band = 20;
                } else if (FrequencyUtil.isInRange(6450, 6599, dl)) {
                    band = 21;
                } else if (FrequencyUtil.isInRange(6600, 7399, dl)) {
                    band = 22;
                } else if (FrequencyUtil.isInRange(7500, 7699, dl)) {
                    band = 23;
                } else if (FrequencyUtil.isInRange(7700, 8039, dl)) {
                    band = 24;
                } else if (FrequencyUtil.isInRange(8040, 8689, dl)) {
                    band = 25;
                } else if (FrequencyUtil.isInRange(36000, 36199, dl)) {
                    band = 33;
                } else if (FrequencyUtil.isInRange(36200, 36349, dl)) {
                    band = 34;
                } else if (FrequencyUtil.isInRange(36350, 36949, dl)) {
                    band = 35;
                } else if (FrequencyUtil.isInRange(36950, 37549, dl)) {
                    band = 36;
                } else if (FrequencyUtil.isInRange(37550, 37749, dl)) {
                    band = 37;
                } else if (FrequencyUtil.isInRange(37750, 38249, dl)) {
                    band = 38;
                } else if (FrequencyUtil.isInRange(38250, 38649, dl)) {
                    band = 39;
                } else if (FrequencyUtil.isInRange(38650, 39649, dl)) {
                    band = 40;
                } else if (FrequencyUtil.isInRange(39650, 41589, dl)) {
                    band = 41;
                } else if (FrequencyUtil.isInRange(41590, 43589, dl)) {
                    band = 42;
                } else if (FrequencyUtil.isInRange(43590, 45589, dl)) {
                    band = 43;
                } else {
                    band = -1;
                }
                // Bands 33 and up are labelled TDD and all others FDD, so band -1 is labelled FDD
                // too.
                if (band >= 33) {
                    timeDivisionDuplex = "TDD";
                } else {
                    timeDivisionDuplex = "FDD";
                }

                // Formats the band as number(duplex): EARFCN 1300 gives 3(FDD), and EARFCN 38400
                // gives 39(TDD).
                String bandIndex = String.format(Locale.getDefault(), "%d(%s)", band, timeDivisionDuplex);
                putString(cellMap, "BAND", bandIndex);
            }
            if (isValid(CID)) {
                cellMap.put("CI", CID);
            }
            // Bandwidth and the string forms of MCC, MNC and operator need API 28; older versions
            // fall back to the int MCC and MNC.
            if (Build.VERSION.SDK_INT >= 28) {
                int bandwidth = cell.getCellIdentity().getBandwidth();
                if (isValid(bandwidth)) {
                    cellMap.put("Bandwidth", bandwidth);
                }
                putString(cellMap, "MCC", cell.getCellIdentity().getMccString());
                putString(cellMap, "MNC", cell.getCellIdentity().getMncString());
                putString(cellMap, "MobileNetworkOperator", cell.getCellIdentity().getMobileNetworkOperator());
            } else {
                int MCC = cell.getCellIdentity().getMcc();
                if (isValid(MCC)) {
                    cellMap.put("MCC", MCC);
                }
                int MNC = cell.getCellIdentity().getMnc();
                if (isValid(MNC)) {
                    cellMap.put("MNC", MNC);
                }
            }
            // signalStrength is stored raw here and is not throttled.
            int signalStrength = cellSignalStrengthLte.getDbm();
            if (isValid(signalStrength)) {
                cellMap.put("signalStrength", signalStrength);
            }
        } else if (cellInfo instanceof CellInfoCdma) {
            // CDMA cells use SID, NID and BID, the keys the cached-location fallback also writes,
            // so both sources produce the same map shape.
            CellInfoCdma cell = (CellInfoCdma) cellInfo;
            putString(cellMap, "NETTYPE", "CDMA");
            putString(cellMap, "businessType", "CDMA");
            int SID = cell.getCellIdentity().getSystemId();
            if (isValid(SID)) {
                cellMap.put("SID", SID);
            }
            int NID = cell.getCellIdentity().getNetworkId();
            if (isValid(NID)) {
                cellMap.put("NID", NID);
            }
            int BID = cell.getCellIdentity().getBasestationId();
            if (isValid(BID)) {
                cellMap.put("BID", BID);
            }
            int EVDO_SNR = cell.getCellSignalStrength().getEvdoSnr();
            if (isValid(EVDO_SNR)) {
                cellMap.put("EVDO_SNR", EVDO_SNR);
            }
            int EVDO_ECIO = cell.getCellSignalStrength().getEvdoEcio();
            if (isValid(EVDO_ECIO)) {
                cellMap.put("EVDO_ECIO", EVDO_ECIO);
            }
            int CDMA_ECIO = cell.getCellSignalStrength().getCdmaEcio();
            if (isValid(CDMA_ECIO)) {
                cellMap.put("CDMA_ECIO", CDMA_ECIO);
            }
            // Only DBM is throttled under CDMA_DBM, the name shared with the fallback path;
            // CDMARSSI and EVDORSSI are raw readings.
            int dBm = throttleValue(cell.getCellSignalStrength().getDbm(), "CDMA_DBM");
            if (isValid(dBm)) {
                cellMap.put("DBM", dBm);
            }
            int cdmarssi = cell.getCellSignalStrength().getCdmaDbm();
            if (isValid(cdmarssi)) {
                cellMap.put("CDMARSSI", cdmarssi);
            }
            int EVDORSSI = cell.getCellSignalStrength().getEvdoDbm();
            if (isValid(EVDORSSI)) {
                cellMap.put("EVDORSSI", EVDORSSI);
            }
            // Latitude and longitude are stored as the raw ints the identity reports, with no unit
            // conversion.
            int Latitude = cell.getCellIdentity().getLatitude();
            if (isValid(Latitude)) {
                cellMap.put("Latitude", Latitude);
            }
            int Longitude = cell.getCellIdentity().getLongitude();
            if (isValid(Longitude)) {
                cellMap.put("Longitude", Longitude);
            }
            int signalStrength = cell.getCellSignalStrength().getDbm();
            if (isValid(signalStrength)) {
                cellMap.put("signalStrength", signalStrength);
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            // WCDMA cells report LAC, CI, UARFCN, PSC and dBm, with MCC and MNC chosen by API
            // level as for GSM.
            CellInfoWcdma cellInfoWcd = (CellInfoWcdma) cellInfo;
            putString(cellMap, "NETTYPE", "WCDMA");
            putString(cellMap, "businessType", "WCDMA");
            int LAC = cellInfoWcd.getCellIdentity().getLac();
            if (isValid(LAC)) {
                cellMap.put("LAC", LAC);
            }
            int CID = cellInfoWcd.getCellIdentity().getCid();
            if (isValid(CID)) {
                cellMap.put("CI", CID);
            }
            int DBM = cellInfoWcd.getCellSignalStrength().getDbm();
            if (isValid(DBM)) {
                cellMap.put("DBM", DBM);
            }
            int UARFCN = cellInfoWcd.getCellIdentity().getUarfcn();
            if (isValid(UARFCN)) {
                cellMap.put("UARFCN", UARFCN);
            }
            int PSC = cellInfoWcd.getCellIdentity().getPsc();
            if (isValid(PSC)) {
                cellMap.put("PSC", PSC);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                putString(cellMap, "MCC", cellInfoWcd.getCellIdentity().getMccString());
                putString(cellMap, "MNC", cellInfoWcd.getCellIdentity().getMncString());
                putString(cellMap, "MobileNetworkOperator", cellInfoWcd.getCellIdentity().getMobileNetworkOperator());
            } else {
                int MCC = cellInfoWcd.getCellIdentity().getMcc();
                if (isValid(MCC)) {
                    cellMap.put("MCC", MCC);
                }
                int MNC = cellInfoWcd.getCellIdentity().getMnc();
                if (isValid(MNC)) {
                    cellMap.put("MNC", MNC);
                }
            }
            int signalStrength = cellInfoWcd.getCellSignalStrength().getDbm();
            if (isValid(signalStrength)) {
                cellMap.put("signalStrength", signalStrength);
            }
            // RSCP is the cell's dBm reading, throttled under WCDMA_RSCP; signalStrength holds the
            // same reading raw.
            int RSCP = throttleValue(cellInfoWcd.getCellSignalStrength().getDbm(), "WCDMA_RSCP");
            if (isValid(RSCP)) {
                cellMap.put("RSCP", RSCP);
            }
        }
        return cellMap;
    }

    /**
     * Fills NR identity, channel and frequency fields into cellMap, then adds signal values,
     * preferring the NR entry of the cached snapshot over the cell's own strength.
     */
    public final void putNrFields(CellInfoNr cellInfoNr, Map<String, Object> cellMap) {
        putString(cellMap, "NETTYPE", "NR");
        putString(cellMap, "businessType", "NR");
        // The cast is needed because getCellIdentity on CellInfoNr returns the generic
        // CellIdentity type.
        CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
        int tac = cellIdentityNr.getTac();
        if (isValid(tac)) {
            cellMap.put("TAC", tac);
        }
        int nrPci = cellIdentityNr.getPci();
        if (isValid(nrPci)) {
            cellMap.put("NR_PCI", nrPci);
        }
        // Long.MAX_VALUE marks an unavailable NCI. A set NCI is split into its upper bits and its
        // low 12 bits, so 4096005 gives 1000-5; the full value is also stored as a decimal string.
        Long nci = cellIdentityNr.getNci();
        if (nci != Long.MAX_VALUE) {
            String ecell = (nci >> 12) + "-" + (nci & 0xfff);
            putString(cellMap, "NCI", ecell);
            putString(cellMap, "NR_NCI", "" + nci);
        } else {
            putString(cellMap, "NCI", "");
            putString(cellMap, "NR_NCI", "");
        }
        int nrArfcn = cellIdentityNr.getNrarfcn();
        if (isValid(nrArfcn)) {
            cellMap.put("NRARFCN", nrArfcn);
        }
        if (isValid(nrArfcn)) {
            cellMap.put("NR_ARFCN_DL", nrArfcn);
        }
        // The uplink channel uses the same helper as LTE, applied to the NR-ARFCN.
        int UL_NRARFCN = FrequencyUtil.getUlEarfcn(nrArfcn);
        if (isValid(UL_NRARFCN)) {
            cellMap.put("NR_ARFCN_UL", UL_NRARFCN);
        }
        double downlinkFrequency = FrequencyUtil.getDlFrequency(nrArfcn);
        putDouble(cellMap, "NR_FREQUENCY_DL", downlinkFrequency);
        double uplinkFrequency = FrequencyUtil.getUlFrequency(nrArfcn);
        putDouble(cellMap, "NR_FREQUENCY_UL", uplinkFrequency);
        putString(cellMap, "FREQUENCY", downlinkFrequency + "/" + uplinkFrequency);
        putString(cellMap, "MCC", cellIdentityNr.getMccString());
        putString(cellMap, "MNC", cellIdentityNr.getMncString());
        // A null long operator name becomes an empty string, which putString then leaves out.
        putString(cellMap, "MobileNetworkOperator", ValueConverter.getText(
                cellIdentityNr.getOperatorAlphaLong() == null ? "" : cellIdentityNr.getOperatorAlphaLong()));

        // From API 29, the NR strength in the cached snapshot wins, and the method returns after
        // the first NR entry. The same snapshot is then used for every NR cell built, neighbors
        // included.
        if (lastSignalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            synchronized (this) {
                // The block is synchronized on this listener, so its list read cannot overlap
                // other code that locks the same object.
                List<CellSignalStrength> list = lastSignalStrength.getCellSignalStrengths();
                for (int i = 0; i < list.size(); i++) {
                    CellSignalStrength css = list.get(i);
                    if (css instanceof CellSignalStrengthNr) {
                        putNrSignal(cellMap, (CellSignalStrengthNr) css);
                        return;
                    }
                }
            }
        }
        // Used when no snapshot is cached, the API is older, or the snapshot holds no NR entry.
        CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
        putNrSignal(cellMap, cellSignalStrengthNr);

    }

    /**
     * Writes the CSI and SS values of one NR signal into cellMap, each throttled under its own NR
     * name, so a missing reading can be bridged by a valid one from the last 30 seconds.
     */
    public final void putNrSignal(Map<String, Object> cellMap, CellSignalStrengthNr cellSignalStrengthNr) {
        int csi_rsrp = throttleValue(cellSignalStrengthNr.getCsiRsrp(), "NR_CSIRSRP");
        if (isValid(csi_rsrp)) {
            cellMap.put("CSI_RSRP", csi_rsrp);
        }
        int csi_rsrq = throttleValue(cellSignalStrengthNr.getCsiRsrq(), "NR_CSIRSRQ");
        if (isValid(csi_rsrq)) {
            cellMap.put("CSI_RSRQ", csi_rsrq);
        }
        int csi_sinr = throttleValue(cellSignalStrengthNr.getCsiSinr(), "NR_CSISINR");
        if (isValid(csi_sinr)) {
            cellMap.put("CSI_SINR", csi_sinr);
        }
        // Both int sentinels count as a missing SS-RSRP; in that case no throttling happens and
        // the key is left out.
        boolean isAbnomal = cellSignalStrengthNr.getSsRsrp() == Integer.MAX_VALUE ||
                cellSignalStrengthNr.getSsRsrp() == Integer.MIN_VALUE;
        if (!isAbnomal) {
            int SsRSRP = cellSignalStrengthNr.getSsRsrp();
            // Readings above 20 are taken to be magnitudes and negated, so 95 becomes -95, while
            // -95 stays as it is.
            if (SsRSRP > 20) {
                SsRSRP = SsRSRP * -1;
            }
            int ssRsrp = throttleValue(SsRSRP, "NR_SSRSRP");
            if (isValid(ssRsrp)) {
                cellMap.put("SsRSRP", ssRsrp);
            }
        } else {
            // The empty string is dropped by putString, so a missing SS-RSRP leaves the key out.
            putString(cellMap, "SsRSRP", "");
        }
        int SsRSRQ = throttleValue(cellSignalStrengthNr.getSsRsrq(), "NR_SSRSRQ");
        if (isValid(SsRSRQ)) {
            cellMap.put("SsRSRQ", SsRSRQ);
        }
        int SsSINR = throttleValue(cellSignalStrengthNr.getSsSinr(), "NR_SSSINR");
        // A SINR that is still MAX_VALUE after throttling leaves the key out, because putString
        // drops null; MIN_VALUE fails isValid and is left out too.
        if (SsSINR == Integer.MAX_VALUE) {
            putString(cellMap, "SsSINR", null);
        } else if (isValid(SsSINR)) {
            cellMap.put("SsSINR", SsSINR);
        }
        // The NR dBm value is stored raw, without throttling.
        int signalStrength = cellSignalStrengthNr.getDbm();
        if (isValid(signalStrength)) {
            cellMap.put("signalStrength", signalStrength);
        }
    }

    /**
     * Leaves out the two double sentinels; Double.MIN_VALUE is the smallest positive double, not
     * the most negative, so negative values are always stored.
     */
    public final void putDouble(Map<String, Object> fields, String key, double value) {
        if (value == Double.MIN_VALUE || value == Double.MAX_VALUE) return;
        fields.put(key, value);
    }

    /**
     * Leaves out null, empty text and the decimal text of either int sentinel, so a sentinel that
     * was turned into a string is still filtered.
     */
    public final void putString(Map<String, Object> fields, String key, String value) {
        if (value == null) return;
        if (TextUtils.isEmpty(value)) return;
        if (value.equalsIgnoreCase("" + Integer.MAX_VALUE)) return;
        if (value.equalsIgnoreCase("" + Integer.MIN_VALUE)) return;
        fields.put(key, value);
    }

    /**
     * Only the two int extremes count as missing; any other number, including 0 or -1, counts as
     * valid.
     */
    public final boolean isValid(int value) {
        return value != Integer.MAX_VALUE && value != Integer.MIN_VALUE;
    }
}
