/*
 * Binds the service_psam remote service when the shared connection is up and sends the caller's
 * package name to it once. It has no callback or handler and keeps only the bound interface.
 */
package com.renletro.device2;

import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.psam.PsamService;
import com.renletro.reader.IPsamManager;

/**
 * 管理加密机
 */
public final class PsamManager implements IPsamManager {

    public WeiposConnection connection;
    public PsamService psamService;

    public PsamManager() throws CardException {
        connection = (WeiposConnection) WeiposConnection.getInstance();
        // When not connected, the constructor returns with psamService null; initService is public
        // and can be called again once the connection is up.
        if (!connection.ensureConnected()) return;

        initService();
    }

    public final void initService() {
        ServiceManager2 serviceManager2 = connection.getWuiServiceBinder();
        try {
            IBinder iBinder = serviceManager2.getService("service_psam");
            // A missing binder or a RemoteException is reported through the shared connection's
            // error channel, not thrown.
            if (iBinder != null) {
                psamService = PsamService.Stub.asInterface(iBinder);
                psamService.sendData(connection.getPackageName());
            } else {
                connection.sendError(String.format("不支持 %s能力！", "PsamManager"));
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            connection.sendError(e.getMessage());
        }

    }

}
