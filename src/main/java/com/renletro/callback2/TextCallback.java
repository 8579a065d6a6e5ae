/*
 * Listener that receives text pieces and then a finish signal; either method may throw
 * RemoteException.
 */
package com.renletro.callback2;

import android.os.RemoteException;

public interface TextCallback {

    void onText(String text) throws RemoteException;

    void onFinish() throws RemoteException;
}
