/*
 * Binder interface that delivers a scan result as a result code and a barcode string. On the first
 * call transaction, its Stub reads the int and then the string and passes both to onScanResult.
 */
package com.renletro.scanaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 读取采集到的条码数据的回调接口
 */    
public interface IScanCallback extends IInterface {
	public static abstract class Stub extends Binder implements IScanCallback{
		
		private static final String DESCRIPTOR  = "cn.weipass.service.scan.IScanCallback";
		
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case IBinder.FIRST_CALL_TRANSACTION: {
					// The sender must write the interface token, then the int, then the string,
					// because the reads follow that order; nothing is written to reply.
					data.enforceInterface(DESCRIPTOR);
					int _result = data.readInt();
					String _data = data.readString();
					this.onScanResult(_result, _data);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * 采集结果回调接口
	 * @param result 采集结果码
	 * @param value 条码数据
	 */
	void onScanResult(int result, String value)throws RemoteException;
}
