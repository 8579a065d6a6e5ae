package com.renletro.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Terminal service manager as the device managers see it: the binder of each named service.
 * The binder form with its Stub is {@link com.renletro.servicemanager.ServiceManager2}.
 */
public interface ServiceManager2 extends IInterface {

    IBinder getService(String name) throws RemoteException;

    String getDeviceInfo() throws RemoteException;
}
