/*
 * Client side of a Binder service that accepts an operation name together with a callback for
 * asynchronous results. asInterface either returns the in-process implementation or wraps a remote
 * IBinder in BizProviderProxy. The proxy serializes the arguments in a fixed order and sends them
 * one-way.
 */
package com.renletro.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 主通道注册callback远程接口
 */
public interface IBizProviderService extends IInterface {
    /**
	 * 设置异步IPC方式返回结果的方法
	 * 
	 * @param callback ipc回调对象
	 * @throws RemoteException
	 */
	public void registerCallback(String operat,IEventCallback callback) throws RemoteException;

	abstract class BizProviderStub extends Binder  implements IBizProviderService {
		/**
		 * Written as the interface token and used for the local lookup, so it must equal the
		 * descriptor of the service side.
		 */
		private static final String DESCRIPTOR = "cn.weipass.service.bizProvider.IBizProviderService";
		
		/**
		 * Cast an IBinder object into an IBizProviderService interface,
		 * generating a proxy if needed.
		 */
		public static IBizProviderService asInterface(IBinder obj) {
			// A null binder yields null, so callers must check the result before use.
			if (obj == null) {
				return null;
			}
			// When the binder lives in the same process, the object is returned directly and no
			// Parcel marshalling occurs.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IBizProviderService) {
				return ((IBizProviderService) iin);
			}else{
				return new BizProviderProxy(obj);
			} 
		}
		
		public static class BizProviderProxy implements IBizProviderService{
			public IBinder remote;
			public BizProviderProxy(IBinder remote){
				this.remote=remote;
			}
			
			@Override
			public IBinder asBinder() {
				return remote;
			}
			
			@Override
			public void registerCallback(String operat, IEventCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					// The token must come first, because the receiving side checks it before
					// reading the string and binder that follow.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(operat);
					// A null callback is sent as a null binder rather than throwing.
					data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					// FLAG_ONEWAY with a null reply parcel means the call returns without waiting,
					// so the service's result or failure is never seen here.
					remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null,
							IBinder.FLAG_ONEWAY);
				} finally{
					// Recycling in finally returns the Parcel to the pool even when transact
					// throws.
					data.recycle();
				}
			}
		}
		
	}
}
