/*
 * Receiving side of a print-event callback. The Stub registers itself under the descriptor when it
 * is constructed, so a binder passed across processes resolves back to this object, and onTransact
 * unpacks incoming events into onEvent.
 */
package com.renletro.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PrintEventCallback extends IInterface
{
  void onEvent(int type, String message) throws RemoteException;

  abstract class Stub extends Binder
    implements PrintEventCallback
  {
    public Stub()
    {
      attachInterface(this, "cn.weipass.service.print.IEventCallback");
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case 1598968902:
        reply.writeString("cn.weipass.service.print.IEventCallback");
        return true;
      // Code 1 falls out of the switch to the dispatch below, which checks the descriptor token
      // and then reads an int type and a string message, in the order the sender wrote them.
      case 1:
      }
      data.enforceInterface("cn.weipass.service.print.IEventCallback");
      onEvent(data.readInt(), data.readString());
      return true;
    }
  }
}
