/*
 * Binds the service_scan remote service and turns its scan callbacks into main-thread calls on a
 * ScanListener. ScannerCallback runs on a binder thread and packs the error code and barcode into
 * a Message, and handleMessage unpacks them for the listener. Nothing in this class passes stub to
 * the service or sets listener.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.reader.IScannerManager;
import com.renletro.scanaidl.IScanCallback;
import com.renletro.scanaidl.IScanService;

/**
 * 扫码服务工具类
 */
public final class ScannerManager implements IScannerManager, Handler.Callback {

    public IScanService scannerService;
    public WeiposConnection connection;
    public Handler handler = null;
    public ScanListener listener;
    public ScannerCallback stub = new ScannerCallback();

    public ScannerManager() throws CardException {
        connection = (WeiposConnection) WeiposConnection.getInstance();
        if (connection.ensureConnected()) {
            bindScanService();
        }
    }

    public final void bindScanService() {
        ServiceManager2 serviceManager2 = connection.getWuiServiceBinder();

        try {
            IBinder iBinder = serviceManager2.getService("service_scan");
            if (iBinder != null) {
                // The handler is created right after wrapping, whether or not asInterface returned
                // an interface.
                scannerService = IScanService.Stub.asInterface(iBinder);

                handler = null;
                // Main looper, so onScanResult reaches the listener on the UI thread.
                handler = new Handler(Looper.getMainLooper(), this);
            } else {
                connection.sendError(String.format("不支持 %s能力！", "Scanner"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            connection.sendError(e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            // Without a listener the result is dropped; arg1 is the service's error code and obj
            // the barcode string.
            listener.onScanResult(msg.arg1, (String) msg.obj);
        }
        return false;
    }

    public class ScannerCallback extends IScanCallback.Stub {
        @Override
        public void onScanResult(int errorCode, String barcode) throws RemoteException {
            // Results that arrive before a service binder was found are discarded, since handler
            // is still null then.
            if (handler != null) {
                Message msg = handler.obtainMessage(0);
                msg.arg1 = errorCode;
                msg.obj = barcode;
                handler.sendMessage(msg);
            }
        }
    }
}
