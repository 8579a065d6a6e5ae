/*
 * Gets a proxy to the platform's beep service once, in the constructor, after
 * WeiposConnection.ensureConnected succeeds. If the lookup returns no binder or throws
 * RemoteException, beepService stays null, and both failures go to platform.sendError instead of
 * being thrown.
 */
package com.renletro.device2;

import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.beep.IBeepService;
import com.renletro.exception.CardException;
import com.renletro.reader.IBeepManager;
import com.renletro.service.ServiceManager2;

public final class BeepManagerImp implements IBeepManager {

	public WeiposConnection platform;
	public IBeepService beepService;

	public BeepManagerImp() throws CardException {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			initService();
		}
	}

	public final void initService() throws CardException {
		ServiceManager2 manager = platform.getWuiServiceBinder();
		try {
			IBinder binder = manager.getService("service_beep");
			if (binder != null) {
				beepService = IBeepService.Stub.asInterface(binder);
			} else {
				platform.sendError(String.format("不支持 %s能力！", "BeepManager"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			platform.sendError(e.getMessage());
		}
	}

}
