/*
 * Binder interface for an LED light service, with a stub that converts an IBinder into the
 * interface. The proxy only wraps and returns the binder and declares no calls of its own.
 */
package com.renletro.led;

/**
 * LED灯控制服务
 */
public interface ILedlightService extends android.os.IInterface {

	public static abstract class LedlightStub extends android.os.Binder implements
			ILedlightService {
		/**
		 * Used to look up an in-process implementation before falling back to the proxy.
		 */
		private static final String DESCRIPTOR = "cn.weipass.service.leds.ILedlightService";

		public static ILedlightService asInterface(android.os.IBinder obj) {
			// A null binder yields null instead of a proxy.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILedlightService))) {
				return ((ILedlightService) iin);
			}
			// Any binder that is not a local implementation is wrapped, including one from another
			// process.
			return new Proxy(obj);
		}

		public static class Proxy implements ILedlightService {
			
			public android.os.IBinder obj;

			public Proxy(android.os.IBinder obj) {
				this.obj = obj;
			}

			@Override
			public android.os.IBinder asBinder() {
				return obj;
			}
		}
	}
}
