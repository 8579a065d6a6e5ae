/*
 * Receives status and event callbacks from a remote service over Binder. The Stub constructor
 * attaches itself under the callback descriptor so that local lookups find it. onTransact checks
 * that descriptor on each call, unpacks the arguments in the order the sender wrote them, and
 * sends code 2 to onStatus and code 1 to onEvent. Subclasses supply those two methods, and replies
 * carry no exception after a normal return.
 */
package com.renletro.bizinvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EventCallback extends IInterface{
    public void onStatus(boolean isReady,String desc)throws RemoteException;
    public void onEvent(String policyid,String event,byte[] content)throws RemoteException;

    public static abstract class Stub extends Binder implements EventCallback{
        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub(){
            this.attachInterface(this,"cn.weipass.service.bizInvoke.IEventCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:{
                    reply.writeString("cn.weipass.service.bizInvoke.IEventCallback");
                    return true;
                }
                case 2: {
                    data.enforceInterface("cn.weipass.service.bizInvoke.IEventCallback");
                    // The boolean travels as an int, and any non-zero value reads as true: 1 gives
                    // true, 0 gives false.
                    boolean isReady=(0!=data.readInt());
                    String str=data.readString();
                    onStatus(isReady,str);
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    data.enforceInterface("cn.weipass.service.bizInvoke.IEventCallback");
                    String _arg0= data.readString();
                    String _arg1= data.readString();
                    // createByteArray returns null when the sender wrote a null array, so onEvent
                    // may receive null content.
                    byte[] _arg2= data.createByteArray();
                    this.onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1, 2 and the interface query fall back to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
