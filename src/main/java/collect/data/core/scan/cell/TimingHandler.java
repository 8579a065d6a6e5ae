/*
 * Drives the periodic upload loop for a CellScanner: each 10001 message uploads when the scanner
 * is enabled and has an uploader, then re-arms itself after the configured refresh time.
 */
package collect.data.core.scan.cell;

import android.os.Handler;
import android.os.Message;

import com.cytenix.collectdatalib.bean.testconfig.CollectConfig;
import com.cytenix.collectdatalib.component.collectdata.CollectType;

public class TimingHandler extends Handler {
    public final CellScanner scanner;

    public TimingHandler(CellScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive when the collect type is not TIMING are dropped without re-arming,
        // which ends the loop.
        if (msg.what == 10001 && scanner.getCollectType() == CollectType.TIMING) {
            if (CellScanner.isEnabled(scanner) && CellScanner.getReportUploader(scanner) != null) {
                scanner.upload();
            }
            CellScanner.getHandler(scanner).sendEmptyMessageDelayed(10001, CollectConfig.instance.getCollectRefreshTime());
        }
    }
}
