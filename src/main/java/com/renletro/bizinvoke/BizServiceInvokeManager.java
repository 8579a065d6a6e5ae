/*
 * Defines a Binder interface for sending a policy string and an event callback to a remote
 * service, plus a client-side proxy that packs that call. asInterface turns an IBinder into a
 * usable object. An in-process implementation attached under the same descriptor is returned
 * directly, and anything else is wrapped in a Proxy. Proxy.invoke writes the descriptor token, the
 * policy string and the callback's binder, then sends transaction 2 and waits for the reply. The
 * service calls back through the binder passed there, such as an EventCallback.Stub.
 */
package com.renletro.bizinvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BizServiceInvokeManager extends IInterface{

    public void invoke(String policyContent,EventCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements BizServiceInvokeManager{
        public static BizServiceInvokeManager asInterface( IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with this descriptor.
            IInterface iin = obj.queryLocalInterface("cn.weipass.service.bizInvoke.IBizServiceInvokeManager");
            if (((iin!=null)&&(iin instanceof BizServiceInvokeManager))) {
                return (BizServiceInvokeManager)iin;
            }
            return new Stub.Proxy(obj);
        }

        public static class Proxy implements BizServiceInvokeManager {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void invoke(String policyContent, EventCallback callback) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weipass.service.bizInvoke.IBizServiceInvokeManager");
                    _data.writeString(policyContent);
                    _data.writeStrongBinder(((callback != null))?(callback.asBinder()):(null));
                    // Flags 0 makes this a blocking two-way call, and readException then rethrows
                    // any exception the service wrote into the reply.
                    remote.transact(2,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
