/*
 * Connects to the service_biz_provider remote service, registers a callback under the caller's
 * package name, and relays record results and errors to a RecordCallback. BizCallback receives
 * data on a binder thread and posts messages whose what code picks the path: 0 carries a record
 * list plus a size, 1 carries an error string. handleMessage dispatches them on the main thread.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.ipc.IBizProviderService;
import com.renletro.ipc.IEventCallback;
import com.renletro.reader.RecordQuery;

/**
 * 连接weipos服务的工具类
 */
public final class BizServiceManager implements RecordQuery,
        Handler.Callback {
    public WeiposConnection connection;
    public BizCallback stub = new BizCallback();
    public RecordCallback listener;
    public IBizProviderService bizService;
    /**
     * Created only after registerCallback succeeds, so postMessage logs and drops messages until
     * then.
     */
    public Handler handler = null;

    public BizServiceManager() throws CardException {
        connection = (WeiposConnection) WeiposConnection.getInstance();
        if (connection.ensureConnected()) {
            bindBizService();
        }
    }

    public final void bindBizService() {
        ServiceManager2 serviceManager2 = connection.getWuiServiceBinder();

        try {
            IBinder iBinder = serviceManager2.getService("service_biz_provider");
            if (iBinder != null) {
                bizService = IBizProviderService.BizProviderStub.asInterface(iBinder);

                if (bizService != null) {
                    // Registration and handler creation both depend on asInterface returning
                    // non-null; otherwise bizService stays null and no callback is registered.
                    bizService.registerCallback(connection.getPackageName(), stub);
                    handler = null;
                    handler = new Handler(Looper.getMainLooper(), this);
                }
            } else {
                connection.sendError(String.format("不支持 %s能力！", "ServiceManager"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            connection.sendError(e.getMessage());
        }
    }

    public final void postMessage(int code, Object message, int intParam) {
        if (handler != null) {
            // arg1 carries the record count for code 0 and is 0 for errors.
            Message msg = handler.obtainMessage(code);
            msg.what = code;
            msg.obj = message;
            msg.arg1 = intParam;
            handler.sendMessage(msg);
        } else {
            Log.e("ServiceManager", "缺少Handler！");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            switch (msg.what) {
                case 1:
                    listener.onError((String) msg.obj);
                    break;
                case 0:
                    // The list is passed unchecked, and the count given to the listener is the
                    // size the service reported, not computed from the list.
                    listener.onRecords((List) msg.obj, msg.arg1);
                    break;
            }

            msg.obj = null;
        } else {
            // Messages that arrive before a listener is assigned are discarded, not queued.
            Log.e("ServiceManager", "缺少回调对象！");
        }

        return false;
    }

    /**
     * Both methods run on a binder thread and only queue messages, so the listener is always
     * called on the main looper.
     */
    public class BizCallback extends IEventCallback.Stub {
        @Override
        public void onDataReceived(List bills, int size) throws RemoteException {
            postMessage(0, bills, size);
        }

        @Override
        public void onError(String msg) throws RemoteException {
            postMessage(1, msg, 0);
        }
    }
}
