/*
 * Looks up the same "service_biz_invoke" binder as the invoker, but only keeps the proxy in
 * bizService and registers no callback. Binding happens once, in the constructor, when the
 * platform connects. A missing service or a RemoteException is reported through
 * platform.sendError.
 */
package com.renletro.device2;

import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.bizinvoke.BizServiceInvokeManager;
import com.renletro.reader.IBizServiceProvider;
import com.renletro.service.ServiceManager2;

public final class BizServiceProviderImp implements IBizServiceProvider {

	public WeiposConnection platform;
	public BizServiceInvokeManager bizService;
	
	/**
	 * 构造函数。
	 * **/
	public BizServiceProviderImp() {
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
				} else {
					platform.sendError(String.format("不支持 %s能力！", "BizServiceProvder"));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				platform.sendError(e.getMessage());
			}
		}
	}

}
