/*
 * Receives one barcode result broadcast and passes it to a TextCallback: a non-empty "code" extra
 * goes to onText, an empty one goes to onFinish. The receiver unregisters itself from the stored
 * Context on its first delivery, so it has to be registered again for each scan.
 */
package com.renletro.device3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.renletro.callback2.TextCallback;
import com.renletro.log.DebugLog;

public class BarcodeReceiver extends BroadcastReceiver {
    public TextCallback callback;
    public Context context;
    public BarcodeReceiver receiver = null;

    public BarcodeReceiver(TextCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug(getClass(), "进入BarcodeBroadcastReceiver");
        DebugLog.debug(getClass(), "接收广播BarcodeResultAction");
        String barcodeStr = intent.getStringExtra("code");
        DebugLog.debug(getClass(), barcodeStr);
        // Unregistering comes before the callback, so a second broadcast is not handled even if
        // the callback throws. It requires that this receiver was registered on this same context;
        // otherwise Android throws IllegalArgumentException.
        this.context.unregisterReceiver(this);
        try {
            if (!barcodeStr.equals("")) {
                DebugLog.debug(getClass(), "回调扫描结果给上层");
                this.callback.onText(barcodeStr);
            } else {
                DebugLog.debug(getClass(), "onFinish");
                this.callback.onFinish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
