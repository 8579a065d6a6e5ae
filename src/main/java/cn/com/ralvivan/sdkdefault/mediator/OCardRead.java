/*
 * Adapts an OTGCardReader to the IOTGCardReader interface. The constructor builds the delegate
 * from the handler and context. Every method forwards to it one to one, including
 * getApplicationPath. The asynchronous and synchronous read calls map to two different delegate
 * methods, readCard and readCardSync.
 */
package cn.com.ralvivan.sdkdefault.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.mediator.IOTGCardReader;
import cn.com.ralvivan.sdkdefault.mediator.impl.OTGCardReader;

public class OCardRead implements IOTGCardReader {
  /**
   * Only delegate; set in the constructor and used by every method below.
   */
  private OTGCardReader mOTGCardReader;

  public OCardRead(Handler hHandler, Context context) {
    mOTGCardReader = new OTGCardReader(hHandler, context);
  }

  @Override
  public boolean registerOTGCard() {
    return mOTGCardReader.registerOtgCard();
  }

  @Override
  public String getCardInfo() {
    return mOTGCardReader.getCardInfo();
  }

  @Override
  public void readCard() {
    // Delegates to the reader's void readCard; any result arrives by the delegate's own means, not
    // through this call.
    mOTGCardReader.readCard();
  }

  @Override
  public String readCard_Sync() {
    // Uses the delegate's separate readCardSync, whose String is returned directly.
    return mOTGCardReader.readCardSync();
  }

  @Override
  public void setServerAddress(String serverAddress) {
    mOTGCardReader.setServerAddress(serverAddress);

  }

  @Override
  public void setServerPort(int serverPort) {
    mOTGCardReader.setServerPort(serverPort);

  }

  @Override
  public void setKey(String sKey) {
    mOTGCardReader.setKey(sKey);

  }

  @Override
  public String getServerAddress() {
    return mOTGCardReader.getServerAddress();
  }

  @Override
  public int getServerPort() {
    return mOTGCardReader.getServerPort();
  }

  @Override
  public boolean SimInit() {
    return mOTGCardReader.simInit();
  }

  @Override
  public String TransmitCard(String cmd) {
    return mOTGCardReader.transmitCard(cmd);
  }

  @Override
  public String getSerialNumber() {
    return mOTGCardReader.getSerialNumber();
  }

  @Override
  public boolean writeSimCard(String iccid, String pin) {
    return mOTGCardReader.writeSimCard(iccid, pin);
  }

  @Override
  public int readSimICCID(byte[] out) {
    // The caller's buffer goes straight through, and the int status comes from the delegate.
    return mOTGCardReader.readSimIccid(out);
  }

  @Override
  public String getApplicationPath() {
    return mOTGCardReader.getApplicationPath();
  }

}
