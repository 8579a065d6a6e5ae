/*
 * Binds to the biz invoke service, registers this app's package name with a callback stub, and
 * passes the service's events and status replies to the client callback on the main thread.
 * BizCallback runs on binder threads and packs its arguments into an Object[] sent as message 0
 * (event) or message 1 (status). handleMessage unpacks that array by position and calls
 * callback.onEvent or callback.onStatus. Events that arrive before the handler is created are
 * dropped.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.renletro.bizinvoke.BizServiceInvokeManager;
import com.renletro.bizinvoke.EventCallback;
import com.renletro.reader.IBizServiceInvoker;
import com.renletro.service.ServiceManager2;

public final class BizServiceInvokerImp implements IBizServiceInvoker, Handler.Callback {

	public WeiposConnection platform;
	public BizServiceInvokeManager bizService;
	public Handler handler = null;
	public IBizServiceInvoker.Callback callback;
	public BizCallback callbackStub = new BizCallback();
	
	/**
	 * 构造函数。
	 * **/
	public BizServiceInvokerImp() {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			initService();
		}
	}

	public final void initService() {
		if (platform.isConnected()) {
			ServiceManager2 manager = platform.getWuiServiceBinder();
			try {
				IBinder binder = manager.getService("service_biz_invoke");
				if (binder != null) {
					bizService = BizServiceInvokeManager.Stub.asInterface(binder);
					// The handler is created before invoke, so callbacks that the invoke call
					// triggers can already be posted.
					handler = new Handler(Looper.getMainLooper(), this);

					bizService.invoke(platform.getPackageName(), callbackStub);
				} else {
					platform.sendError(String.format("不支持 %s能力！", "BizServiceInvoker"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				platform.sendError(e.getMessage());
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages without a payload are ignored, because both message kinds carry their arguments
		// in an Object[].
		if (msg == null || msg.obj == null) return false;
		switch (msg.what) {
			case 0 :  // 收到事件 
				String appName = (String) ((Object[]) msg.obj)[0];
				String eventCode = (String) ((Object[]) msg.obj)[1];
				byte[] bytes = (byte[]) ((Object[]) msg.obj)[2];
				if (callback != null) {
					callback.onEvent(appName, eventCode, bytes);
				}
				break;
				
			case 1 : // 状态响应 
				// This cast unboxes the Boolean that onStatus autoboxed into the array.
				boolean statusOK = (Boolean) ((Object[]) msg.obj)[0];
				String desc = (String) ((Object[]) msg.obj)[1];
				if (callback != null) {
					callback.onStatus(statusOK, desc);
				}
				break;
		}
		
		return false;
	}

	public class BizCallback extends EventCallback.Stub {

		@Override
		public void onEvent(String appName, String eventCode, byte[] bytes) throws RemoteException {
			if (handler != null) {
				Message message = handler.obtainMessage(0);
				message.obj = new Object[] {appName, eventCode, bytes};
				handler.sendMessage(message);
			}
		}

		@Override
		public void onStatus(boolean statusOK, String desc) throws RemoteException {
			if (handler != null) {
				Message message = handler.obtainMessage(1);
				message.obj = new Object[] {statusOK, desc};
				handler.sendMessage(message);
			}
		}
	}

}
