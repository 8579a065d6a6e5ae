/*
 * Exposes a SerialPortCardReader through the ISerialPortReader interface. One reader is built per
 * instance, and Open, Close, writeSimCard and readSimICCID each forward to it. Both card
 * operations close the port before they return, so Open is needed again before each one.
 */
package cn.com.ralvivan.sdkdefault.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.mediator.ISerialPortReader;
import cn.com.ralvivan.sdkdefault.mediator.impl.SerialPortCardReader;

public class SPCardRead implements ISerialPortReader {

  private static Handler deviceHandler = null;
  /**
   * Per-instance delegate; constructing it also starts its background handler thread.
   */
  private SerialPortCardReader mSerialPortCardReader;

  public SPCardRead(Handler hHandler, Context context) {
    mSerialPortCardReader =
        new SerialPortCardReader(hHandler, context);
  }

  @Override
  public boolean Open(String strUartPath) {
    // strUartPath goes through unchanged; the delegate's OpenPort decides which device is opened.
    return mSerialPortCardReader.OpenPort(strUartPath);
  }

  @Override
  public void Close() {
    mSerialPortCardReader.ClosePort();
  }

  @Override
  public boolean writeSimCard(String iccid, String pin) {
    return mSerialPortCardReader.writeSimCardData(iccid, pin);
  }

  @Override
  public int readSimICCID(byte[] out) {
    return mSerialPortCardReader.readIccid(out);
  }
}
