/*
 * Binds the service_sonar remote service and delivers the raw byte arrays it pushes to a
 * DataListener on the main thread. SonarCallback receives data on a binder thread and wraps the
 * bytes in a Message, and handleMessage passes them on. This class never hands stub to the service
 * or sets listener itself.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.sonar.ISonarCallback;
import com.renletro.sonar.ISonarService;
import com.renletro.reader.DataReceiver;

public final class SonarManager implements DataReceiver, Handler.Callback {
    public DataListener listener;
    public WeiposConnection connection;
    public ISonarService sonarService;
    public Handler handler = null;

    public SonarCallback stub = new SonarCallback();

    public SonarManager() throws CardException {
        connection = (WeiposConnection) WeiposConnection.getInstance();
        if (connection.ensureConnected()) {
            bindSonarService();
        }
    }

    public final void bindSonarService() {
        ServiceManager2 serviceManager2 = connection.getWuiServiceBinder();

        try {
            IBinder iBinder = serviceManager2.getService("service_sonar");
            if (iBinder != null) {
                sonarService = ISonarService.Stub.asInterface(iBinder);

                // Created only when a binder is found; otherwise SonarCallback drops all incoming
                // data.
                handler = null;
                handler = new Handler(Looper.getMainLooper(), this);
            } else {
                connection.sendError(String.format("不支持 %s能力！", "Sonar"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            connection.sendError(e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            // The array is handed over as received, with no copy made here.
            listener.onReceive((byte[]) msg.obj);
        }
        return false;
    }

    public class SonarCallback extends ISonarCallback.Stub {
        @Override
        public void onReceive(byte[] rawData) throws RemoteException {
            if (handler != null) {
                // what is 0 but handleMessage ignores it; obj is the only payload.
                Message msg = handler.obtainMessage(0);
                msg.obj = rawData;
                handler.sendMessage(msg);
            }
        }
    }
}
