/*
 * Receiving side of a Binder callback that delivers either a data list with an integer code or an
 * error message. EventCallbackStub attaches itself under its descriptor and decodes incoming
 * transactions in onTransact, dispatching them to onDataReceived or onError. Stub is an empty
 * subclass, so implementations can extend either name.
 */
package com.renletro.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 *ipc结果远程回调接口
 */
public interface IEventCallback extends IInterface {

	/**
	 * 回调方法
	 * 
	 * @throws RemoteException
	 */
	public void onDataReceived(List value, int code) throws RemoteException;

	/**
	 * 错误返回信息
	 * 
	 * @param errorMsg
	 * @throws RemoteException
	 */
	public void onError(String errorMsg) throws RemoteException;

	 abstract class EventCallbackStub extends Binder implements
			IEventCallback {
		private static final String DESCRIPTOR = "cn.weipass.service.bizProvider.IEventCallback";

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public EventCallbackStub() {
			// Registering the descriptor lets queryLocalInterface on this binder return it
			// directly inside the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query by writing the descriptor into the reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Transaction code FIRST_CALL_TRANSACTION carries a list followed by an int; they must
			// be read in that order to match the sender's layout.
			case IBinder.FIRST_CALL_TRANSACTION: {
				data.enforceInterface(DESCRIPTOR);
				// The list is unparcelled with this class's loader, so element types must be
				// loadable from it.
				List value = data.readArrayList(getClass().getClassLoader());
				int code_= data.readInt();
				this.onDataReceived(value, code_);
				return true;
			}
			// The next transaction code carries only the error string.
			case IBinder.FIRST_CALL_TRANSACTION + 1: {
				data.enforceInterface(DESCRIPTOR);
				String errorMsg = data.readString();
				this.onError(errorMsg);
				return true;
			}
			}
			// Codes not handled above get the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}
		
	}

	/**
	 * The usual AIDL name for the stub; the dispatch is in EventCallbackStub.
	 */
	abstract class Stub extends EventCallbackStub {
	}
}
