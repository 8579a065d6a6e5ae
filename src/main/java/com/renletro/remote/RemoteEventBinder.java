/*
 * Routes remote event transactions to registered RemoteListener objects, keyed by event ID.
 * Listeners are added, removed and detached under a lock on the listener map, and onTransact takes
 * that same lock while it dispatches. Each incoming event is handed to only the first listener
 * registered for its ID. The caller's pid is recorded in the IpcControl during dispatch.
 * setController must be called before events arrive, because onTransact uses the controller for
 * every code except quit handling.
 */
package com.renletro.remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;

import com.landicorp.android.eptapi.listener.EventCode;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;

import java.util.LinkedList;

public class RemoteEventBinder extends Binder {

    public static final Logger logger = Logger.getLogger(RemoteEventBinder.class);
    /**
     * Maps each event ID to its listeners in registration order. An ID's list is created on first
     * add and removed once it is empty.
     */
    public SparseArray<LinkedList<RemoteListener>> listenersByEvent = new SparseArray<>();

    public IpcControl controller = null;

    public void setController(IpcControl controller) {
        this.controller = controller;
    }

    /**
     * 触发Remote Crash事件
     */
    public void dispatchRemoteCrash() {
        // Each non-null listener gets notifyRemoteCrash rather than onDetached, and then every
        // registration is dropped.
        synchronized (listenersByEvent) {
            int size = listenersByEvent.size();
            for (int i = 0; i < size; i++) {
                LinkedList<RemoteListener> listeners = listenersByEvent.valueAt(i);
                for (RemoteListener l : listeners) {
                     if(l != null) l.notifyRemoteCrash();
                }
            }
            listenersByEvent.clear();
        }
    }

    /**
     * 取消一个事件的所有监听
     * @param eventId 事件类别
     */
    public void detachListeners(int eventId) {
        synchronized (listenersByEvent) {
            LinkedList<RemoteListener> listeners = listenersByEvent.get(eventId);
            // The entry is removed before the listeners are notified, so a listener re-added from
            // onDetached starts a new list.
            listenersByEvent.remove(eventId);
            if (listeners != null) {
                for (RemoteListener l : listeners) {
                    l.onDetached();
                }
            }
        }

    }

    /**
     * 取消所有事件
     */
    public void detachAllListeners() {
        synchronized (listenersByEvent) {
            int size = listenersByEvent.size();
            for (int i = 0; i < size; i++) {
                // Same traversal as the crash dispatch, but each listener receives onDetached
                // before the map is cleared.
                LinkedList<RemoteListener> listeners = listenersByEvent.valueAt(i);
                for (RemoteListener l : listeners) {
                    if(l != null) l.onDetached();
                }
            }
            listenersByEvent.clear();
        }
    }

    /**
     * 添加远程监听
     * @param listener 远程监听
     */
    public void addListener(RemoteListener listener) {
        synchronized (listenersByEvent) {
            LinkedList<RemoteListener> listeners = listenersByEvent.get(listener.getEventId());

            if (listeners == null) {
                listeners = new LinkedList<>();
                listenersByEvent.put(listener.getEventId(), listeners);
            } else if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除远程监听
     * @param listener 远程监听
     */
    public void removeListener(RemoteListener listener) {
        synchronized (listenersByEvent) {
            LinkedList<RemoteListener> listeners = listenersByEvent.get(listener.getEventId());
            if (listeners != null) {
                // onDetached is called whenever the event has a list, even if this listener was
                // not in it.
                listeners.remove(listener);
                listener.onDetached();
                // Removing the last listener drops the event entry, so the next add creates a new
                // list.
                if (listeners.isEmpty()) {
                    listenersByEvent.remove(listener.getEventId());
                }
            }
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        logger.debug("onTransact | " + "code :0x" +
                Integer.toHexString(code));
        // Code 0x100 only quits the app when a controller is set, and no event ID is read. Without
        // a controller, it is treated like any other event.
        if (code == 0x100 && controller != null) {
            controller.quitApp();
            return super.onTransact(code, data, reply, flags);
        }
        int callingPid = android.os.Binder.getCallingPid();
        logger.info("------------------RECEIVED-----------" + "[" + code
                + "] callingPid=" + callingPid);
        try {
            // The pid stays set for the whole dispatch and is cleared in the finally block, even
            // if reading or notifying throws.
            controller.setIPCInvokePid(callingPid);
            synchronized (listenersByEvent) {
                // The first int in the parcel is the event ID, and the rest is the event payload.
                int eventId = data.readInt();
                logger.info("# [MC EVENT] -> " + EventCode.getDescription(eventId));
                LinkedList<RemoteListener> listeners = listenersByEvent.get(eventId);
                if (listeners != null && !listeners.isEmpty()) {
                    logger.info("------------------LISTENER IS OK--------------");
                    // Only the earliest registered listener receives the event; later listeners
                    // for the same ID are not notified.
                    RemoteListener listener = listeners.getFirst();
                    if (listener != null) {
                        // The bytes after the event ID are copied into a new parcel rewound to 0,
                        // so the listener reads the payload from its start.
                        Parcel subData = Parcel.obtain();
                        subData.appendFrom(data, data.dataPosition(), data
                                .dataSize() - data.dataPosition());
                        subData.setDataPosition(0);
                        listener.notifyData(subData);
                        logger.info("------------------LISTENER done--------------");
                    } else {
                        logger.info("------------------LISTENER IS null--------------");
                    }
                } else {
                    logger.info("------------------LISTENER IS null--------------");
                }
                // Returns the default Binder result while still holding the map lock.
                return super.onTransact(code, data, reply, flags);
            }
        }finally{
            controller.clearIPCInvokePid();
        }
    }
}
