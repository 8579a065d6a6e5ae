/*
 * Client side of a Binder print service. asInterface returns a local implementation when the
 * binder holds one under the descriptor; otherwise it returns a Proxy2, which marshals each call
 * into a numbered transaction: registerCallback 1, printText 2, printBitmap 7, printLine 8 and
 * reset 13. Every proxy method writes the descriptor token, then the arguments in declaration
 * order, and sends the call synchronously. It then calls readException, so a failure reported by
 * the service is rethrown here, and no method reads a result. Events come back through the
 * PrintEventCallback binder handed over by registerCallback.
 */
package com.renletro.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PrintService extends IInterface
{
  void reset() throws RemoteException;

  void registerCallback(PrintEventCallback callback) throws RemoteException;

  void printLine(String text) throws RemoteException;

  void printText(String text, int fontSize, int align, int style, int lineSpacing) throws RemoteException;

  void printBitmap(byte[] bitmap, int align) throws RemoteException;

  abstract class Stub extends Binder implements PrintService
  {
    public static PrintService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("cn.weipass.service.print.IPrintService");
      if ((localInterface != null) && ((localInterface instanceof PrintService)))
        return (PrintService)localInterface;
      return new Proxy2(binder);
    }

    public static class Proxy2 implements PrintService
    {
      /**
       * The remote binder that every transaction goes to; asBinder returns it, so the proxy itself
       * can be passed over Binder.
       */
      public IBinder binder;

      public Proxy2(IBinder binder)
      {
        this.binder = binder;
      }

      public IBinder asBinder()
      {
        return this.binder;
      }

      public void printBitmap(byte[] bitmap, int align)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.weipass.service.print.IPrintService");
          // The bitmap bytes are written before the alignment, and the remote side must read them
          // in that same order or the request is misparsed.
          data.writeByteArray(bitmap);
          data.writeInt(align);
          this.binder.transact(7, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void printLine(String text)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.weipass.service.print.IPrintService");
          data.writeString(text);
          this.binder.transact(8, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void printText(String text, int fontSize, int align, int style, int lineSpacing)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.weipass.service.print.IPrintService");
          // Five fields follow the token in a fixed order: text, font size, alignment, style and
          // line spacing.
          data.writeString(text);
          data.writeInt(fontSize);
          data.writeInt(align);
          data.writeInt(style);
          data.writeInt(lineSpacing);
          this.binder.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void registerCallback(PrintEventCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.weipass.service.print.IPrintService");
          // A null callback is sent as a null binder. Otherwise the callback's binder is sent, and
          // for a PrintEventCallback.Stub that binder is the stub object itself, which the service
          // later calls with event transactions.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.binder.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void reset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.weipass.service.print.IPrintService");
          // reset carries nothing beyond the token.
          this.binder.transact(13, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
