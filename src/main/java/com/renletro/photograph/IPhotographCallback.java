package com.renletro.photograph;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when a photo has been taken.
 */
public interface IPhotographCallback extends IInterface {

    void onPhoto(int code, String fileName) throws RemoteException;

    abstract class Stub extends Binder implements IPhotographCallback {

        private static final String DESCRIPTOR = "com.renletro.photograph.IPhotographCallback";

        static final int TRANSACTION_onPhoto = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPhotographCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPhotographCallback) return (IPhotographCallback) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPhoto: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    String _fileName = data.readString();
                    this.onPhoto(_code, _fileName);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPhotographCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPhoto(int code, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(fileName);
                    mRemote.transact(Stub.TRANSACTION_onPhoto, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
