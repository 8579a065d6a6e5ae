package com.renletro.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives raw sonar data.
 */
public interface ISonarCallback extends IInterface {

    void onReceive(byte[] rawData) throws RemoteException;

    abstract class Stub extends Binder implements ISonarCallback {

        private static final String DESCRIPTOR = "com.renletro.sonar.ISonarCallback";

        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISonarCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISonarCallback) return (ISonarCallback) iin;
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
                case TRANSACTION_onReceive: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _rawData = data.createByteArray();
                    this.onReceive(_rawData);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISonarCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceive(byte[] rawData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(rawData);
                    mRemote.transact(Stub.TRANSACTION_onReceive, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
