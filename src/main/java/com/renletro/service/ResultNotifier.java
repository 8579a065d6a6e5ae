/*
 * Delivers card-reader results to a single ResultListener. Callers pass a type code from 0 to 11
 * and up to two payload objects. notifyResult drops the call with a logged error when no listener
 * is set or the type is out of range. Otherwise it starts a new thread, which casts the payloads
 * to the types that type's callback expects and invokes it. Because each accepted call gets its
 * own thread, two notifications sent back to back may reach the listener in either order.
 */
package com.renletro.service;

import android.content.Intent;
import android.os.RemoteException;

import com.renletro.callback2.ResultListener;
import com.renletro.log.DebugLog;
import com.renletro.util.SystemProps;

import java.util.List;

public class ResultNotifier {
    public static ResultNotifier instance = null;
    //解读卡状态监听
    public ResultListener listener = null;

    public static ResultNotifier getInstance() {
        if (instance == null) instance = new ResultNotifier();
        return instance;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void notifyResult(int type) {
        notifyResult(type, null, null);
    }

    public void notifyResult(int type, Object data) {
        notifyResult(type, data, null);
    }

    /**
     * Payloads by type: 0, 5, 7, 10 and 11 take an Intent as data; 1 and 8 take an Integer plus an
     * Intent; 3 takes a List; 4 takes two Strings; 6 takes a Boolean and an Integer; 2 and 9 take
     * none. For example, notifyResult(1, 259) ends in onScanCardType(259, null).
     */
    public void notifyResult(int type, Object data, Object other) {
        DebugLog.debug(getClass(), "notifyResult:type = " + type);
        if (null == listener) {
            DebugLog.error(getClass(), new Exception("notifyResult 回调监听为空，报错"));
            return;
        }
        if (type > 11 || type < 0) {
            DebugLog.error(getClass(), new Exception("notifyResult type错误，报错"));
            return;
        }
        final Object finalData = data;
        final Object finalOther = other;
        // The listener field is read again when the thread runs, so a setListener call made in
        // between changes which listener receives the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A payload of the wrong type, or a null Integer or Boolean, throws inside
                    // this thread; only RemoteException is caught, so such an error ends the
                    // thread without reaching the listener or the caller.
                    switch (type) {
                        case 0:
                            // Types 0, 1 and 8 refresh SystemProps before calling back.
                            SystemProps.refresh();
                            listener.onExecuteFailed((Intent) finalData);
                            break;
                        case 1:
                            SystemProps.refresh();
                            listener.onScanCardType((int) (Integer) finalData, (Intent) finalOther);
                            break;
                        case 2:
                            listener.onFreeButtonEnable();
                            break;
                        case 3:
                            listener.onListResult((List) finalData);
                            break;
                        case 4:
                            listener.onStringResult((String) finalData, (String) finalOther);
                            break;
                        case 5:
                            listener.onExecuteSuccess((Intent) finalData);
                            break;
                        case 6:
                            listener.onStateResult((boolean) (Boolean) finalData, (int) (Integer) finalOther);
                            break;
                        case 7:
                            listener.onIntentResult((Intent) finalData);
                            break;
                        case 8:
                            SystemProps.refresh();
                            listener.onCodeResult((int) (Integer) finalData, (Intent) finalOther);
                            break;
                        case 9:
                            listener.onEventNotify();
                            break;
                        case 10:
                            listener.onIntentUpdate((Intent) finalData);
                            break;
                        case 11:
                            listener.onExtraIntent((Intent) finalData);
                            break;
                        default:
                            break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static ResultListener getListener(ResultNotifier resultNotifier) {
        return resultNotifier.listener;
    }
}
