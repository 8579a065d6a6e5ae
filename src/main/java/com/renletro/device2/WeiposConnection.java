/*
 * Process-wide connection to a remote manager service, from which the device managers fetch their
 * own service binders. init first looks the manager up by name through the hidden
 * android.os.ServiceManager; if that fails it binds by intent, and onServiceConnected then polls
 * on a background thread until the manager can return service_biz. state goes to 1 while an intent
 * bind is pending and to 2 once onConnected stores wuiService; release, a timed-out poll or a dead
 * binder put it back to 0. Errors and the init-ok signal reach the LifecycleCallback through a
 * main-looper handler. getReader and getPrinter resolve implementations through ServiceLocator.
 */
package com.renletro.device2;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.reader.DeviceManager2;
import com.renletro.reader.FontPrinter;
import com.renletro.reader.IMagneticReader;

/**
 * 连接weipos服务的工具类
 */
public class WeiposConnection implements DeviceManager2, Handler.Callback {
    public ServiceManager2 wuiService;

    public static WeiposConnection instance;
    public Context context;
    public LifecycleCallback listener;
    public Handler handler = null;
    public String packageName;
    // 0 未连接，1 连接中，2 已连接
    public volatile int state = 0;
    /**
     * True only when the lookup by name failed, which is the only case where bindWuiService binds.
     */
    public boolean needBind = false;
    /**
     * Only ever incremented here, so at most five delayed retries happen over the object's
     * lifetime.
     */
    public int retryCount = 0;
    /**
     * Reruns init only if no other path started or completed a connection while the delay was
     * pending.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == 0) {
                init(context, listener);
            }
        }
    };

    public WeiposConnection() {
        // Main looper, so listener callbacks run on the UI thread whichever thread called
        // sendError or onConnected.
        handler = new Handler(Looper.getMainLooper(), this);

    }

    /**
     * Every manager casts the result back to WeiposConnection.
     */
    public final static DeviceManager2 getInstance() {
        if (instance == null) {
            instance = new WeiposConnection();
        }

        return instance;
    }

    @Override
    public void init(Context context, LifecycleCallback listener) {
        Log.d("Weipos_SDK", "init:" + context);
        // The listener is stored before the null check so the error below can reach it.
        this.listener = listener;
        if (context == null) {
            sendError("Context 不能为空，请传入正确的参数！");
            return;
        }

        // The application context is kept so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        Log.d("Weipos_SDK", "current state:" + state);
        if (state == 2) {
            Log.w("Weipos_SDK", "旺UI服务已经启动！");
            return;
        } else if (state == 1) {
            Log.w("Weipos_SDK", "正在连接旺UI服务，请等待！");
            return;
        }

        packageName = this.context.getPackageName();
        IBinder serviceBinder = null;
        // A null result, including any reflection failure, selects the intent-binding path.
        serviceBinder = lookupService("WeiposService");

        Log.d("Weipos_SDK", "find WUI service:" + serviceBinder);
        needBind = (serviceBinder == null);
        if (serviceBinder != null) {
            onConnected(serviceBinder);
        } else {
            bindWuiService();
        }
    }

    /**
     * Polls once a second for up to 300000 ms until the manager answers a ping and returns a live
     * service_biz binder, then calls onConnected. It runs off the main thread because each attempt
     * makes blocking binder calls.
     */
    public final void bindInBackground(final IBinder serviceBinder) {
        Thread thread = new Thread() {
            public void run() {
                long waitDT = System.currentTimeMillis() + 300000;//5 minutes
                while (System.currentTimeMillis() < waitDT) {
                    // wuiService is assigned on every pass before onConnected, so isConnected can
                    // already return true while state is still 1.
                    wuiService = ServiceManager2.Stub.asInterface(serviceBinder);
                    if (wuiService != null && wuiService.asBinder().pingBinder()) {
                        try {
                            IBinder binder = wuiService.getService("service_biz");
                            if (binder != null && binder.isBinderAlive() && binder.pingBinder()) {
                                onConnected(serviceBinder);
                                break;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // state is not 2 here only when the deadline passed without onConnected. Resetting
                // it to 0 matters because init returns early while state is 1.
                if (state != 2) {
                    // Unbinds so that the next init binds afresh.
                    try {
                        context.unbindService(serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    synchronized (WeiposConnection.this) {
                        state = 0;
                    }
                    sendError("连接旺UI服务失败，请重启设备后重试，如果还不行则请联系技术支持！");
                }
            }
        };
        thread.start();
    }

    /**
     * Calls android.os.ServiceManager.getService(name) by reflection; any reflection failure is
     * printed and yields null, the same result as an unknown name.
     */
    public final IBinder lookupService(String name) {
        @SuppressLint("PrivateApi") Class<?> serviceManagerType;
        IBinder serviceBinder = null;
        try {
            serviceManagerType = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerType.getMethod("getService", String.class);
            serviceBinder = (IBinder) getServiceMethod.invoke(null, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return serviceBinder;
    }


    /**
     * Once state is 2, later calls return before linking again. The death link lets deathRecipient
     * restart init if the manager process dies.
     */
    public final void onConnected(IBinder serviceBinder) {
        synchronized (this) {

            Log.d("Weipos_SDK", "connectedWeiposService:" + state);
            if (state == 2) return;
            try {
                // If linking fails it is only printed, and deathRecipient will then never fire for
                // this binder.
                serviceBinder.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wuiService = ServiceManager2.Stub.asInterface(serviceBinder);
            synchronized (this) {
                state = wuiService != null ? 2 : 0;
            }
            // what 1 becomes onInitOk in handleMessage.
            handler.sendEmptyMessage(1);
        }
    }

    public void logNotFound(String service) {
        Log.e("Weipos_SDK", String.format("can not found %s Service!", service));
    }

    /**
     * Errors are posted as what 0, so they reach the listener on the main thread in order with
     * onInitOk.
     */
    public void sendError(String message) {
        handler.sendMessage(handler.obtainMessage(0, message));
    }

    /**
     * Returns false at once while an intent bind is pending. Otherwise it reruns init
     * synchronously, which can only succeed right away through the name lookup; the intent path
     * finishes later, so meanwhile the caller gets false and the listener an error.
     */
    public boolean ensureConnected() {
        if (!isConnected()) {
            if (state == 1) {
                Log.d("Weipos_SDK", "SDK CONNECTTING");
                return false;
            }
            synchronized (this) {
                // Forcing 0 clears a stale 2 left by a dead binder, which would otherwise make
                // init return early.
                state = 0;
            }
            init(context, listener);
            boolean ok = isConnected();
            if (!ok) {
                Log.e("Weipos_SDK", "can not found wui service!");
                sendError("旺UI服务未完成初始化，请稍后重试！");
            }
            return ok;
        }
        return true;
    }

    public String getPackageName() {
        return packageName;
    }

    public ServiceManager2 getWuiServiceBinder() {
        return wuiService;
    }

    /**
     * 销毁原有的连接
     */
    public final void release() {
        // The manager is dropped before notifying, so onDestroy already sees isConnected return
        // false.
        wuiService = null;
        if (listener != null) listener.onDestroy();
        // The disconnect and death handlers save the listener before this call and restore it
        // afterwards.
        listener = null;
        synchronized (this) {
            state = 0;
        }
    }

    public final void bindWuiService() {
        // A false result from bindService schedules a delayed retry of init instead of reporting
        // at once.
        if (needBind) {
            try {
                // State 1 or 2 means a bind is pending or done, so no second bind is issued.
                if (state == 0) {
                    Intent wuiIntent = new Intent("cn.weipass" +
                            ".action.bizservice");
                    wuiIntent.setPackage("cn.weipass.service");
                    boolean willBind = context.bindService(wuiIntent, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                    Log.d("Weipos_SDK", "willBind:" + willBind);
                    if (willBind) {

                        synchronized (this) {
                            // State 1 makes init and ensureConnected return early until
                            // onConnected sets 2 or the poll thread times out and resets it to 0.
                            state = 1;
                        }
                    } else {
                        scheduleRetry();
                    }
                }
            } catch (final Throwable e) {
                e.printStackTrace();
                sendError(e.getMessage());
            }

        }
    }

    @Override
    public String getDeviceInfo() throws CardException {
        // Returns null instead of throwing when never connected; a RemoteException becomes a
        // CardException.
        if (wuiService != null) {
            try {
                return wuiService.getDeviceInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new CardException(e.getMessage());
            }
        }

        return null;
    }

    /**
     * pingBinder makes a round trip to the remote process, so this is a blocking call, not a
     * cached flag.
     */
    public boolean isConnected() {
        return (wuiService != null && wuiService.asBinder() != null &&
                wuiService.asBinder().isBinderAlive() &&
                wuiService.asBinder().pingBinder());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages sent while no listener is stored, such as after release, are dropped.
        if (listener != null) {
            switch (msg.what) {
                case 0:
                    listener.onError((String) msg.obj);
                    break;
                case 1:
                    listener.onInitOk();
                    break;
            }
        }

        return false;
    }

    /**
     * The delay grows linearly: the first retry waits 30000 ms and the fifth 150000 ms. A sixth
     * failure reports an error instead of retrying.
     */
    public final void scheduleRetry() {
        if (retryCount < 5) {
            retryCount++;
            handler.postDelayed(retryRunnable, 30000 * retryCount);// 30~150
        } else {
            sendError("连接旺UI服务失败，请重启设备后重试，如果还不行则请联系技术支持！");
        }
    }

    @Override
    public IMagneticReader getReader() throws CardException {
        return resolve(IMagneticReader.class);
    }

    @Override
    public FontPrinter getPrinter() throws CardException {
        return resolve(FontPrinter.class);
    }

    /**
     * Returns the ServiceLocator's cached instance for the interface, or null if its construction
     * failed.
     */
    public <T> T resolve(Class<?> token) {
        return ServiceLocator.getInstance().get(token);
    }

    /**
     * Runs on the main thread, so the wait for the manager is moved to bindInBackground.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.d("Weipos_SDK", "onServiceConnected:" + binder);
            bindInBackground(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("Weipos_SDK", "onServiceDisconnected:" + componentName);
            // release clears the listener, so it is saved and put back to keep delivering events
            // after a reconnect; the intent binding itself stays in place.
            LifecycleCallback callback = listener;
            release();
            listener = callback;
        }
    };

    /**
     * Runs on a binder thread when the manager linked in onConnected dies. It tears down the
     * connection and immediately calls init again with the same listener.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            Log.e("Weipos_SDK", "binderDied!restart bind Service!");
            LifecycleCallback callback = listener;
            release();
            init(context, callback);
        }
    };

}
