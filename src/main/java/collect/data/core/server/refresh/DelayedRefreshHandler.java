/*
 * On message 1006, refreshes the location in MTNRBaseCellCollectServer and posts 1006 again to its
 * shared handler after 300000 ms (five minutes), so the refresh repeats while that handler
 * delivers 1006 here.
 */
package collect.data.core.server.refresh;

import android.os.Handler;
import android.os.Message;

import com.cytenix.collectdatalib.server.basecollect.MTNRBaseCellCollectServer;

public final class DelayedRefreshHandler extends android.os.Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1006) {
            Handler sharedHandler = MTNRBaseCellCollectServer.sharedHandler;
            MTNRBaseCellCollectServer.refreshLocation();
            sharedHandler.sendEmptyMessageDelayed(1006, 300000);
        }
    }
}
