package com.renletro.callback2;

import android.content.Intent;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives the device service's results. Methods may throw RemoteException when the listener
 * lives in another process.
 */
public interface ResultListener {

    void onExecuteFailed(Intent intent) throws RemoteException;

    void onScanCardType(int cardType, Intent intent) throws RemoteException;

    void onFreeButtonEnable() throws RemoteException;

    void onListResult(List list) throws RemoteException;

    void onStringResult(String key, String value) throws RemoteException;

    void onExecuteSuccess(Intent intent) throws RemoteException;

    void onStateResult(boolean state, int code) throws RemoteException;

    void onIntentResult(Intent intent) throws RemoteException;

    void onCodeResult(int code, Intent intent) throws RemoteException;

    void onIntentUpdate(Intent intent) throws RemoteException;

    void onExtraIntent(Intent intent) throws RemoteException;

    void onEventNotify() throws RemoteException;
}
