/*
 * Rebuilds the per-SIM cell listeners on each run and, on eligible devices, schedules itself to
 * run again. Each run first unregisters the existing scanners through the controller. It then
 * creates one CellScanner per SIM, gives it that SIM's persistent value and time maps, and
 * registers it with the TelephonyManager. The controller's handler must already exist, as set by
 * ScanController.start, for the five-second repeat to happen; without it the setup runs once.
 */
package collect.data.core.scan.cell;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytenix.collectdatalib.bean.SimCardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collectlib.lte.config.util.LteConfigManager;
import collect.data.core.config.TimingListTypeToken;
import collect.data.core.config.TimingListenPhone;
import sdk.collect.core.util.NetworkInfoUploader;

public class ListenerSetupTask implements Runnable {
    public final ScanController controller;

    public ListenerSetupTask(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Stopping first means a repeated run replaces the old scanners instead of adding a second
        // registered listener for each SIM.
        controller.stopAllListeners();
        List<SimCardInfo> simCardInfos = NetworkInfoUploader.getSimCardInfos(controller.context);
        for (int i = 0; i < simCardInfos.size(); i++) {
            // Value and time maps are keyed by SIM index and kept across runs, so a rebuilt
            // scanner continues from the previous values.
            if (!controller.lastValuesBySim.containsKey(i)) {
                controller.lastValuesBySim.put(i, new HashMap<>());
                controller.lastTimesBySim.put(i, new HashMap<>());
            }
            SimCardInfo simCardInfo = simCardInfos.get(i);
            CellScanner listener = new CellScanner(controller.context, controller, simCardInfo, controller.resultCallback);
            Map<String, Integer> lastValues = controller.lastValuesBySim.get(i);
            Map<String, Long> lastTimes = controller.lastTimesBySim.get(i);
            listener.lastValues = lastValues;
            listener.lastTimes = lastTimes;
            controller.scanners.add(listener);
            controller.telephonyManager.listen(listener, 1328);
        }
        // Restores the timing phone list from preferences only when memory holds none; an empty
        // stored string leaves it null or empty.
        if (LteConfigManager.timingListenPhoneList == null || LteConfigManager.timingListenPhoneList.isEmpty()) {
            String timinglistenphonelist = LteConfigManager.prefs.getString("timinglistenphonelist", "");
            if (!TextUtils.isEmpty(timinglistenphonelist)) {
                LteConfigManager.timingListenPhoneList = new Gson().fromJson(timinglistenphonelist, new TimingListTypeToken().getType());
            }
        }
        // Without a configured phone list, only the known model is listened to periodically
        List<TimingListenPhone> phones = LteConfigManager.timingListenPhoneList;
        boolean canListen = phones != null && !phones.isEmpty()
                ? LteConfigManager.matchesDevice(LteConfigManager.timingListenPhoneList)
                : Build.MODEL.equalsIgnoreCase("HUAWEI NXT-AL10");
        // Posting itself again makes the teardown and rebuild repeat every 5000 ms on the
        // controller's handler; the exempt list lets listed models loop even when no rule matches.
        if (canListen || controller.exemptModels.contains(Build.MODEL)) {
            Handler handler = controller.handler;
            if (handler != null) {
                handler.postDelayed(controller.listenerSetup, 5000L);
            }
        }
    }
}
