package sdk.collect.cell.scanner.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cytenix.collectdatalib.bean.testconfig.CollectConfig;
import com.cytenix.collectdatalib.component.collectdata.CollectType;

/**
 * Drives the timed uploads of one {@link CellStateListener}: message 10001 uploads the latest
 * readings and comes back after the refresh time, for as long as the listener runs.
 */
public class TimingHandler extends Handler {
    public final CellStateListener listener;

    public TimingHandler(CellStateListener listener) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 10001 || !CellStateListener.isRunning(listener)) {
            return;
        }
        if (listener.getCollectType() == CollectType.TIMING && listener.reportUploader != null) {
            listener.upload();
        }
        sendEmptyMessageDelayed(10001, CollectConfig.instance.getCollectRefreshTime());
    }
}
