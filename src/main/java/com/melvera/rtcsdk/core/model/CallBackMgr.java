/*
 * Keeps pending result callbacks in a lazily created singleton SparseArray keyed by request serial
 * number. putServiceCallback stores an entry only when the call reported success.
 * getServiceCallback polls for the entry, then returns it and by default removes it. delayPut arms
 * a 10-second timer per serial number that removes the callback on expiry, and delayDelete cancels
 * that timer once the result arrives. release clears both maps.
 */
package com.melvera.rtcsdk.core.model;

import android.util.SparseArray;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECTimerHandler;

public class CallBackMgr {
    private static final String TAG = ECLogger.getLogger(CallBackMgr.class);

    private static CallBackMgr sInstance;

    private CallBackMgr() {}

    private static CallBackMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CallBackMgr();
        }
        return sInstance;
    }

    public static ServiceCallbackEntry getServiceCallback(int serialNumber) {
        return getServiceCallback(serialNumber, true);
    }

    /**
     * 获取回调，最多重试等待11次；remove为true时取出后删除
     */
    public static ServiceCallbackEntry getServiceCallback(int serialNumber, boolean remove) {
        // With i running 0..10, the key is checked up to 11 times with a 300 ms sleep after each
        // miss, so the calling thread can block for about 3.3 s. An interrupt is only printed, and
        // the loop continues.
        int i = 0;
        while (i <= 10) {
            boolean has = getInstance().hasSerialNumber(serialNumber);
            if (has) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            ECLogger.v(TAG, "[getServiceCallback] retry: " + i);
        }
        // The lookup runs even after the retries run out; a null entry is logged as an error and
        // returned.
        ServiceCallbackEntry entry = getResultCallbacks().get(serialNumber);
        if (entry != null) {
            if (remove) {
                // Removal locks the class object, the same lock putServiceCallback uses.
                synchronized (CallBackMgr.class) {
                    getResultCallbacks().delete(serialNumber);
                }
            }
            ECLogger.v(TAG, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d",
                    serialNumber, entry.listener, getSize());
        } else {
            ECLogger.e(TAG, "[getServiceCallback] error:serialNumber :" + serialNumber);
        }
        return entry;

    }

    /**
     * 放入
     */
    public static boolean putServiceCallback(RetValueSerialNumber retValue, ServiceCallbackEntry entry) {
        // No entry is stored when the return value is not true; the false result tells the caller
        // that no callback was registered.
        if (retValue.isRetTrue()) {
            ECLogger.v(TAG, "[putServiceCallback] serialNumber :" + retValue.getSerialNum() + " , after size :" + getSize());
            synchronized (CallBackMgr.class) {
                getResultCallbacks().put(retValue.getSerialNum(), entry);
            }
            return true;
        }

        return false;

    }

    private boolean hasSerialNumber(int serialNumber) {
        // indexOfKey >= 0 detects the key even when the stored value is null.
        return mListeners.indexOfKey(serialNumber) >= 0;
    }

    public static SparseArray<ServiceCallbackEntry> getResultCallbacks() {
        return getInstance().mListeners;
    }

    public static int getSize() {
        return getInstance().mListeners.size();
    }

    /**
     * The initial capacity of 100 only sizes the array; more entries can still be added.
     */
    protected final SparseArray<ServiceCallbackEntry> mListeners = new SparseArray<ServiceCallbackEntry>(100);

    /**
     * 延迟删除的定时器
     */
    private SparseArray<ECTimerHandler> mKeys = new SparseArray<ECTimerHandler>();

    /**
     * 取消延迟删除
     *
     * @param key 回调事件key
     */
    public static boolean delayDelete(final int key) {
        // Returns true only when a timer was pending; stopping it keeps the expiry handler from
        // removing the callback.
        if (getInstance().mKeys != null && getInstance().mKeys.indexOfKey(key) >= 0) {
            ECTimerHandler handler = getInstance().mKeys.get(key);
            ECLogger.d(TAG, "del delay serialNum %d handler %s ", key, handler);
            if (handler != null) {
                handler.stopTimer();
            }
            getInstance().mKeys.delete(key);
            return true;
        } else {
            ECLogger.d(TAG, "del delay fail serialNum %d", key);
            return false;
        }
    }

    /**
     * 延迟删除key对应的回调
     *
     * @param key 回调事件key
     */
    public static void delayPut(int key) {
        final int serialNum = key;
        ECTimerHandler handler = new ECTimerHandler(new ECTimerHandler.CallBack() {

            @Override
            public boolean onTimerExpired() {
                // Acts only if the key is still registered, meaning delayDelete was not called
                // first. It then removes the callback through getServiceCallback, which polls on
                // this timer thread if the entry is absent.
                if (getInstance().mKeys != null && getInstance().mKeys.indexOfKey(serialNum) >= 0) {
                    getInstance().mKeys.delete(serialNum);
                    ECLogger.d(TAG, "del time serialNum %d , keys count %d", serialNum, getInstance().mKeys.size());
                    if (getServiceCallback(serialNum) != null) {
                        ECLogger.d(TAG, "[handleMessage] remove msg key :" + serialNum);
                    }
                }
                return false;
            }
        }, false);

        getInstance().mKeys.put(key, handler);
        ECLogger.d(TAG, "set time handler serialNum %d , keys count %d", key, getInstance().mKeys.size());
        // 10 * 1000 gives a delay of 10,000 ms.
        handler.startTimer(10 * 1000);
    }

    /**
     * 是否dispatch不为null
     */
    public static boolean isNotNil(IListener dispatcher) {
        boolean isNotNull = dispatcher != null;
        // A null dispatcher is logged, so callers can skip notifying without a separate log.
        if (!isNotNull) {
            ECLogger.e(TAG, "notify ui error , callback Nil ");
        }
        return isNotNull;
    }

    /**
     * Bundles the listener with an optional string argument and object; the two shorter
     * constructors leave one of arg and obj null.
     */
    public static class ServiceCallbackEntry {
        public String arg;
        public Object obj;
        public IListener listener;

        public ServiceCallbackEntry(Object obj, IListener listener) {
            this(null, obj, listener);
        }

        public ServiceCallbackEntry(String arg, IListener listener) {
            this(arg, null, listener);
        }

        public ServiceCallbackEntry(String arg, Object obj, IListener listener) {
            this.arg = arg;
            this.obj = obj;
            this.listener = listener;
        }
    }

    public static void release() {
        if (sInstance == null) {
            return;
        }
        // Timers already running are not stopped, but on expiry they find no key in mKeys and do
        // nothing.
        sInstance.mListeners.clear();
        if (sInstance.mKeys != null) {
            sInstance.mKeys.clear();
        }
    }
}
