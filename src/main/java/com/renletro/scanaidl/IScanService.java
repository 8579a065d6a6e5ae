/*
 * Binder interface for the scan service that only provides a way to get a handle. asInterface
 * returns null for a null binder and the local object when the binder belongs to this process.
 * Otherwise it returns a Proxy2 that only reports its remote binder.
 */
package com.renletro.scanaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 条码扫描服务接口
 */
public interface IScanService extends IInterface {
	public static abstract class Stub extends Binder implements IScanService {
		public static class Proxy2 implements IScanService {
			public IBinder remote;

			public Proxy2(IBinder binder) {
				this.remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}
		}

		public static IScanService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("cn.weipass.service.scan.IScanService");
			if (iin != null && iin instanceof IScanService) {
				return (IScanService) iin;
			}
			return new Proxy2(obj);
		}
	}
}
