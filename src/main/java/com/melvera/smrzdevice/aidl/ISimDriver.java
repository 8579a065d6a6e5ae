/*
 * Defines a Binder interface of nine remote calls and the plumbing to make them across processes.
 * A client gets an implementation from Stub.asInterface: a local Stub is used directly, and a
 * remote binder is wrapped in Proxy. Proxy writes the interface token and any argument into a
 * Parcel, sends a numbered transaction and reads back the result. On the service side,
 * Stub.onTransact checks the token, dispatches on the same numbers to the abstract methods and
 * writes the reply. Response values cross the boundary through _Parcel, which puts a presence
 * marker in front of each one.
 */
package com.melvera.smrzdevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISimDriver extends IInterface {
    /**
     * Interface token written by every Proxy call and checked by onTransact; both sides must use
     * the same string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.melvera.smrzdevice.aidl.ISimDriver";

    Response abandonSim() throws RemoteException;

    int cardNumber() throws RemoteException;

    boolean isSimBedConnected() throws RemoteException;

    Response outSim() throws RemoteException;

    Response readIccid() throws RemoteException;

    Response readImsi() throws RemoteException;

    Response readSn() throws RemoteException;

    Response upSim() throws RemoteException;

    Response write(String str) throws RemoteException;

    /**
     * Answers every call locally with null, false or 0 and has no binder, so nothing is sent or
     * received.
     */
    public static class Default implements ISimDriver {
        public Response readSn() throws RemoteException {
            return null;
        }

        public Response readIccid() throws RemoteException {
            return null;
        }

        public Response readImsi() throws RemoteException {
            return null;
        }

        public Response write(String program) throws RemoteException {
            return null;
        }

        public boolean isSimBedConnected() throws RemoteException {
            return false;
        }

        public Response upSim() throws RemoteException {
            return null;
        }

        public Response outSim() throws RemoteException {
            return null;
        }

        public Response abandonSim() throws RemoteException {
            return null;
        }

        public int cardNumber() throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base: a subclass supplies the nine methods, and the constructor registers it
     * under DESCRIPTOR so that asInterface can find it locally.
     */
    public static abstract class Stub extends Binder implements ISimDriver {
        /**
         * Transaction codes. Proxy sends the same values as literals, so changing a code here also
         * means changing the matching Proxy method. They start at 1, the value of
         * FIRST_CALL_TRANSACTION, so all of them fall inside the range that onTransact checks.
         */
        static final int TRANSACTION_abandonSim = 8;
        static final int TRANSACTION_cardNumber = 9;
        static final int TRANSACTION_isSimBedConnected = 5;
        static final int TRANSACTION_outSim = 7;
        static final int TRANSACTION_readIccid = 2;
        static final int TRANSACTION_readImsi = 3;
        static final int TRANSACTION_readSn = 1;
        static final int TRANSACTION_upSim = 6;
        static final int TRANSACTION_write = 4;

        /**
         * Client-side wrapper around a remote IBinder. Each method marshals one call and blocks in
         * transact until the reply arrives, because the flags are 0.
         */
        private static class Proxy implements ISimDriver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ISimDriver.DESCRIPTOR;
            }

            /**
             * Shared pattern: write the token, transact, let readException rethrow any exception
             * the service reported, then decode the result. The finally block recycles both
             * parcels even when transact or decoding throws.
             */
            public Response readSn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // readTypedObject first consumes the marker int and then the Response fields,
                    // mirroring writeTypedObject on the service side.
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response readIccid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response readImsi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response write(String program) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    // The argument follows the token, matching the order in which onTransact reads
                    // it back with readString.
                    _data.writeString(program);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isSimBedConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // The service writes 1 or 0, so any nonzero int decodes as true.
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response upSim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response outSim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Response abandonSim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return (Response) _Parcel.readTypedObject(_reply, Response.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int cardNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISimDriver.DESCRIPTOR);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, ISimDriver.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder that lives in this process and carries an
         * ISimDriver under DESCRIPTOR is returned as is, so its calls skip marshalling. Otherwise
         * a new Proxy is created on each call.
         */
        public static ISimDriver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ISimDriver.DESCRIPTOR);
            if (iin == null || !(iin instanceof ISimDriver)) {
                return new Proxy(obj);
            }
            return (ISimDriver) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application call codes must carry the token; a caller that wrote a different
            // descriptor is refused here before any method runs.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(ISimDriver.DESCRIPTOR);
            }
            // Descriptor query from the binder framework. It is answered with the interface name
            // and no token check, because this code lies outside the call range.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(ISimDriver.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_readSn: {
                    Response _result = readSn();
                    // The no-exception header is written before the result, so the Proxy's
                    // readException passes and its next read is the result marker. An exception
                    // from readSn leaves before anything is written.
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_readIccid: {
                    Response _result = readIccid();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_readImsi: {
                    Response _result = readImsi();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_write: {
                    // The string is read right after enforceInterface has consumed the token, the
                    // same order in which Proxy.write wrote them.
                    Response _result = write(data.readString());
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_isSimBedConnected: {
                    // Booleans travel as an int, 1 for true and 0 for false.
                    int _result = isSimBedConnected() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_upSim: {
                    Response _result = upSim();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_outSim: {
                    Response _result = outSim();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_abandonSim: {
                    Response _result = abandonSim();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    break;
                }
                case TRANSACTION_cardNumber: {
                    int _result = cardNumber();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Unknown codes fall back to Binder's default handling instead of being reported
                // as handled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Returning true tells the binder that the call was handled and that reply is filled
            // in.
            return true;
        }
    }

    /**
     * Nullable parcelable encoding shared by both sides: an int marker of 1 or 0, followed by the
     * object only when the marker is 1.
     */
    public static class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero marker means an object follows. A marker of 0 yields null without
            // calling CREATOR, so a null result sent by the service arrives as null.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * The flags go to writeToParcel unchanged; onTransact passes 1, which is
         * Parcelable.PARCELABLE_WRITE_RETURN_VALUE, because these objects are return values.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
