/*
 * Binds to the dual-screen manager service and reports the outcome to one DSMConnectListener at a
 * time. connect reuses a live binder or starts a bind. The ServiceConnection callbacks and a death
 * recipient then store or clear the binder, mirror it into a shared component and notify the
 * listener. Each notification hands the listener one event and then drops it, so a further connect
 * call is needed to hear again. setContext must be called before connect or disconnect.
 */
package com.renletro.dualscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.landicorp.android.eptapi.dualscreen.DSMConnectListener;
import com.landicorp.android.eptapi.log.Logger;

public class DualScreenConnector {
	public static final Logger logger = Logger.getLogger(DualScreenConnector.class);
	public static final DualScreenConnector INSTANCE = new DualScreenConnector();
	public Context context;
	public IBinder binder;
	public Handler handler;
	public DSMConnectListener listener;
	public ServiceConnection serviceConnection;

	public static DualScreenConnector getInstance(){
		return INSTANCE;
	}
	public DualScreenConnector(){
		this.handler = new Handler(Looper.getMainLooper());
		this.serviceConnection = new ServiceConnection(){
			public void onServiceConnected(ComponentName cn, IBinder binder){
				logger.debug("------------- service [com.android.dualscreenmanager] connected! -------------");
				DualScreenConnector.this.attachBinder(binder);
				DualScreenConnector.this.notifyReady();
			}

			public void onServiceDisconnected(ComponentName cn) {
				logger.error("------------- service [com.android.dualscreenmanager] disconnected! -------------");
				DualScreenConnector.this.clearBinder();
				DualScreenConnector.this.notifyDisconnect();
			}
		};
	}
	public void setContext(Context ctx){
		this.context=ctx;
	}
	public final void clearBinder(){
		this.binder=null;
		// Also clears the binder held by the shared component, keeping it in step with this field.
		com.landicorp.android.eptapi.dualscreen.a.b().a();
	}
	public final void attachBinder(IBinder binder){
		this.binder=binder;
		com.landicorp.android.eptapi.dualscreen.a.b().a(binder);
		// Registers for binder death so that a crashed service is reported the same way as a
		// disconnect.
		watchBinderDeath(this.binder);
	}

	public void connect(DSMConnectListener listener){
		this.listener = listener;
		// A binder that is set and still alive counts as bound, so onReady is called at once
		// without binding again.
		if (isBound()){
			notifyReady();
		}else{
			Intent intent = new Intent();
			intent.setClassName("com.android.dualscreenmanager", "com.android.dualscreenmanager.DualScreenManagerService");
			boolean ok = false;
			// Context.BIND_AUTO_CREATE starts the service if it is not running.
			ok = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
			logger.warn("----------------- bind service[com.android.dualscreenmanager] " +
			(ok?"success":"fail")+"---------------------");
			// When bindService returns false no connection callback follows, so the listener hears
			// about it through onError instead.
			if (!ok){
				notifyError();
			}
		}
	}
	public void disconnect(){
		// Unbinding happens only while the binder is alive. The listener is dropped first, so a
		// later death or disconnect callback has no one to notify.
		if (isBound()){
			logger.warn( "----------------- unbind service[com.android.dualscreenmanager] ---------------------");
			this.context.unbindService(this.serviceConnection);
			this.listener=null;
			clearBinder();
		}
	}
	public final void watchBinderDeath(IBinder binder){
		if (binder!=null){
			try{
				binder.linkToDeath(new IBinder.DeathRecipient(){
					public void binderDied(){
						logger.error("------------- service [com.android.dualscreenmanager] binder died!!!-------------");
						DualScreenConnector.this.clearBinder();
						DualScreenConnector.this.notifyDisconnect();
					}
				}, 0);
			}catch (RemoteException ex){
				ex.printStackTrace();
			}
		}
	}
	public final boolean isBound(){
		return (this.binder!=null&&this.binder.isBinderAlive());
	}

	public final void notifyDisconnect(){
		DSMConnectListener l;
		// Taking and clearing the listener under the lock lets the disconnect path and the
		// binder-death path deliver onDisconnect at most once between them. The call itself is
		// made outside the lock.
		synchronized (this){
			l=this.listener;
			this.listener=null;
		}
		if (l!=null){
			l.onDisconnect();
		}
	}
	public final void notifyError(){
		if (this.listener!=null){
			this.listener.onError();
			this.listener=null;
		}
	}
	public final void notifyReady(){
		if (this.listener!=null){
			// onReady always receives null here, and the listener is then released.
			this.listener.onReady(null);
			this.listener=null;
		}
	}

}
