/*
 * Client side of a Binder interface to a smart-card reader. asInterface returns the in-process
 * implementation when the binder has one registered under the descriptor; otherwise it wraps the
 * binder in Proxy, which turns each call into a numbered transaction: connect 1, disconnect 2,
 * transceive 3. Each proxy method obtains a request Parcel and a reply Parcel, and writes the
 * descriptor token first. It then sends the call synchronously and lets readException rethrow any
 * failure the remote side reported before reading the result. Both parcels are recycled in finally
 * blocks, so they return to the pool even when the transaction throws.
 */
package com.renletro.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CpuCardProvider extends IInterface {
	byte[] transceive(byte[] apdu) throws RemoteException;

	boolean connect() throws RemoteException;

	boolean disconnect() throws RemoteException;

	abstract class Stub extends Binder implements CpuCardProvider {
		public static CpuCardProvider asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("com.start.smartpos.aidl.device.cardreader.CpuCardProvider");
			// A local interface of some other type falls through to a Proxy, so the binder is
			// never cast to the wrong type.
			if ((iin != null) && (iin instanceof CpuCardProvider)) {
				return (CpuCardProvider) iin;
			}
			return new CpuCardProvider.Stub.Proxy(obj);
		}

		public static class Proxy implements CpuCardProvider {
			public IBinder mRemote;

			public Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public boolean connect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(
							"com.start.smartpos.aidl.device.cardreader.CpuCardProvider");
					this.mRemote.transact(1, _data, _reply, 0);
					_reply.readException();
					// The remote side replies with an int, and any nonzero value maps to true, so
					// 0 is the only value read as failure.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean disconnect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(
							"com.start.smartpos.aidl.device.cardreader.CpuCardProvider");
					this.mRemote.transact(2, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public byte[] transceive(byte[] apdu) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(
							"com.start.smartpos.aidl.device.cardreader.CpuCardProvider");
					_data.writeByteArray(apdu);
					this.mRemote.transact(3, _data, _reply, 0);
					_reply.readException();
					// Returns whatever array the remote side wrote; if it wrote a null array this
					// comes back as null, so callers must check for it.
					byte[] _result = _reply.createByteArray();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
