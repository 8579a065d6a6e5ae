/*
 * Callback for response bytes, cancel, confirmed data with an online flag, error codes and input
 * requests; every method may throw RemoteException.
 */
package com.renletro.callback2;

import android.os.RemoteException;

public interface CardCallback {

    void onResponse(byte[] data) throws RemoteException;

    void onCancel() throws RemoteException;

    void onConfirm(byte[] data, boolean isOnLine) throws RemoteException;

    void onError(int code) throws RemoteException;

    void onInput(int inputType, int numberType) throws RemoteException;

}
