package com.melvera.rtcsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's table storages: observers registered with a Looper are told on that Looper
 * when the table changes.
 */
public abstract class CCPStorage {

    /** Told when a storage changed; the argument names what changed. */
    public interface IOnStorageChange {
        void onNotifyChange(String event);
    }

    private final Map<IOnStorageChange, Handler> mObservers = new HashMap<IOnStorageChange, Handler>();

    public void registerContentObserver(IOnStorageChange observer, Looper looper) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            mObservers.put(observer, new Handler(looper != null ? looper : Looper.getMainLooper()));
        }
    }

    public void unRegisterContentObserver(IOnStorageChange observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    protected void doNotify(final String event) {
        synchronized (mObservers) {
            for (final Map.Entry<IOnStorageChange, Handler> entry : mObservers.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onNotifyChange(event);
                    }
                });
            }
        }
    }
}
