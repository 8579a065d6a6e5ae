/*
 * Gets a proxy to the platform's LED light service once, in the constructor, after
 * WeiposConnection.ensureConnected succeeds. If the lookup returns no binder or throws
 * RemoteException, ledService stays null, and both failures are reported through
 * platform.sendError instead of being thrown.
 */
package com.renletro.device2;

import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.led.ILedlightService;
import com.renletro.reader.ILedLightManager;
import com.renletro.service.ServiceManager2;

public final class LedLightManagerImp implements ILedLightManager {

	public WeiposConnection platform;
	public ILedlightService ledService;
	
	public LedLightManagerImp() {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			initService();
		}
	}

	public final void initService() throws CardException {
		ServiceManager2 manager = platform.getWuiServiceBinder();
		try {
			IBinder binder = manager.getService("service_leds");
			if (binder != null) {
				ledService = ILedlightService.LedlightStub.asInterface(binder);
			} else {
				platform.sendError(String.format("不支持 %s能力！", "LedLightManager"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			platform.sendError(e.getMessage());
		}
	}
	
}
