// Stand-in for the Yifeng POS service AIDL interface (not served by any registry here): the same shape as aidl output (Stub / Proxy over Binder transactions) for the calls the app makes.
package com.yifengcom.yfpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface {
    byte[] rfidOpenEx(int timeoutSeconds) throws RemoteException;

    byte[] rfidApduEx(byte[] apdu, int type) throws RemoteException;

    void rfidCloseEx() throws RemoteException;

    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.yifengcom.yfpos.service.IService";
        static final int TRANSACTION_rfidOpenEx = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_rfidApduEx = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_rfidCloseEx = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IService) return (IService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_rfidOpenEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] result = rfidOpenEx(data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_rfidApduEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] apdu = data.createByteArray();
                    byte[] result = rfidApduEx(apdu, data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_rfidCloseEx:
                    data.enforceInterface(DESCRIPTOR);
                    rfidCloseEx();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] rfidOpenEx(int timeoutSeconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeoutSeconds);
                    remote.transact(TRANSACTION_rfidOpenEx, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] rfidApduEx(byte[] apdu, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(apdu);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_rfidApduEx, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rfidCloseEx() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_rfidCloseEx, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
