package com.renletro.shida;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.renletro.cardreader.CpuCardProvider;

/**
 * Shida terminal service giving the CPU card provider.
 */
public interface ShidaService extends IInterface {

    CpuCardProvider getCpuCardProvider() throws RemoteException;

    abstract class Stub extends Binder implements ShidaService {

        private static final String DESCRIPTOR = "com.renletro.shida.ShidaService";

        static final int TRANSACTION_getCpuCardProvider = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ShidaService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShidaService) return (ShidaService) iin;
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
                case TRANSACTION_getCpuCardProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    CpuCardProvider _result = this.getCpuCardProvider();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ShidaService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public CpuCardProvider getCpuCardProvider() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CpuCardProvider _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCpuCardProvider, _data, _reply, 0);
                    _reply.readException();
                    _result = CpuCardProvider.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }
}
