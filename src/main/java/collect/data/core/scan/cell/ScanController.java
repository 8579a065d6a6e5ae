/*
 * Owns the cell scanners and the state they share across rebuilds: the TelephonyManager, the
 * per-SIM last-value and last-time maps, and the handler that drives ListenerSetupTask. start must
 * run before the task can reschedule itself, because the handler is null until then.
 */
package collect.data.core.scan.cell;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collect.data.core.wifi.ScannerBase;

public class ScanController extends ScannerBase {
    public Context context;
    public List<CellScanner> scanners = new ArrayList<>();
    public List<String> exemptModels = new ArrayList<>();
    public Map<Integer, Map<String, Integer>> lastValuesBySim = new HashMap<>(2);
    public Map<Integer, Map<String, Long>> lastTimesBySim = new HashMap<>(2);
    public TelephonyManager telephonyManager;

    public ScanController(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        exemptModels.clear();
        exemptModels.add("MI 6");
    }

    public final void stopAllListeners() {
        for (int i = 0; i < scanners.size(); i++) {
            CellScanner scanner = scanners.get(i);
            // Clearing running before unregistering marks the scanner as stopped; the list is
            // emptied afterwards so the next rebuild starts with no scanners.
            scanner.running = false;
            telephonyManager.listen(scanner, PhoneStateListener.LISTEN_NONE);
        }
        scanners.clear();
    }

    public void start() {
        // The Handler binds to the calling thread's Looper, so start must be called on a thread
        // that has one.
        handler = new Handler();
        handler.post(listenerSetup);
    }

    public Handler handler;

    public Runnable listenerSetup = new ListenerSetupTask(this);

}
