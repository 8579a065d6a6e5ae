/*
 * Client side of a Binder interface whose one call, sendData, delivers a string to a remote PSAM
 * service. Stub.asInterface returns the local object when the binder lives in this process and
 * implements PsamService. Otherwise it wraps the binder in Proxy2, which marshals each call into a
 * Parcel.
 */
package com.renletro.psam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface PsamService  extends IInterface{ 
	void sendData(String data) throws RemoteException; 
	
	public abstract class Stub extends Binder implements PsamService{
		public static PsamService asInterface(IBinder binder){
			if(binder == null){
				return null;
			} else{
				// This descriptor must equal the one the service registers; otherwise no local
				// interface is found and a proxy is used.
				IInterface iinterface = binder.queryLocalInterface("cn.weipass.service.sam.IPsamService");
                if(iinterface != null && (iinterface instanceof PsamService))
                    return (PsamService)iinterface;
                else
                    return new Proxy2(binder);
			}
		}
		
		public static class Proxy2 implements PsamService {
			 public IBinder remote;
			
			 public Proxy2(IBinder remote){
                 this.remote = remote;
             }
			
			@Override
			public void sendData(String data) throws RemoteException { 
				Parcel parcel = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain(); 
				
				try {
					parcel.writeInterfaceToken("cn.weipass.service.sam.IPsamService");
					parcel.writeString(data);
					// Transaction code 1 and the interface token written first must match what the
					// remote onTransact expects. Flag 0 makes this a blocking call that waits for
					// the reply.
					remote.transact(1, parcel, parcel2, 0);
					// Rethrows on this side any exception the remote side wrote into the reply.
					parcel2.readException();
				} finally{
					// Both parcels are recycled even when transact or readException throws.
					parcel2.recycle();
					parcel.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}

	}
}
