package collect.data.core.scan.cell;

import android.content.Context;
import android.os.Handler;
import android.telephony.SubscriptionManager;

import com.cytenix.collectdatalib.bean.SimCardInfo;

import collect.data.core.scan.callback.ResultCallback;
import collect.data.core.wifi.ScannerBase;
import sdk.collect.cell.scanner.listener.CellStateListener;

/**
 * Cell scanning. Made with a context only, it is the collector's entry point: {@link #start()}
 * has a {@link ScanController} register one listener per SIM card (re-done periodically on some
 * devices), each reporting to {@link #resultCallback}; {@link #stop()} unregisters them. Made for
 * one SIM card, it is that card's phone-state listener.
 */
public class CellScanner extends CellStateListener {

    /**
     * Receives the readings of every SIM card (entry-point form).
     */
    public ResultCallback resultCallback;
    public Handler refreshHandler;
    public Runnable refreshRunnable;
    private final ScanController controller;

    /**
     * Entry point for all SIM cards.
     */
    public CellScanner(Context context) {
        this(context, new ScanController(context));
    }

    private CellScanner(Context context, ScanController controller) {
        super(context, controller, defaultSim(), null);
        this.controller = controller;
        // This instance only coordinates; the per-card listeners do the reading.
        running = false;
    }

    /**
     * Listener of one SIM card, reporting to callback.
     */
    public CellScanner(Context context, ScannerBase controller, SimCardInfo simCard, ResultCallback callback) {
        super(context, controller, simCard, callback);
        this.controller = null;
        this.resultCallback = callback;
    }

    private static SimCardInfo defaultSim() {
        SimCardInfo sim = new SimCardInfo();
        sim.setSubId(SubscriptionManager.getDefaultSubscriptionId());
        sim.setIndexId(0);
        sim.setMainCard(true);
        return sim;
    }

    /**
     * Registers the per-card listeners (on the calling thread's looper).
     */
    public void start() {
        if (controller == null) {
            running = true;
            return;
        }
        controller.resultCallback = resultCallback;
        controller.start();
        refreshHandler = controller.handler;
        refreshRunnable = controller.listenerSetup;
    }

    /**
     * Unregisters the per-card listeners and stops the periodic re-registration.
     */
    public void stop() {
        if (controller == null) {
            running = false;
            return;
        }
        if (controller.handler != null) {
            controller.handler.removeCallbacks(controller.listenerSetup);
        }
        controller.stopAllListeners();
    }

    /**
     * Stops and forgets the callback.
     */
    public void release() {
        stop();
        resultCallback = null;
    }

    public static boolean isEnabled(CellScanner scanner) {
        return scanner.running;
    }

    public static ResultCallback getReportUploader(CellScanner scanner) {
        return scanner.reportUploader;
    }
}
