/*
 * Adapts an NFCardReader to the INFCardReader interface. One NFCardReader is built in the
 * constructor from the handler and context. Each instance method forwards to it, and isNFC calls a
 * static check on NFCardReader. Intents that arrive with NFC tags go through unchanged, and
 * results come back as the delegate returns them.
 */
package cn.com.ralvivan.sdkdefault.mediator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.ralvivan.mediator.INFCardReader;
import cn.com.ralvivan.sdkdefault.mediator.impl.NFCardReader;

public class NCardRead implements INFCardReader {

  /**
   * Single delegate made in the constructor; every instance method of this class forwards to it.
   */
  private NFCardReader mNFCardReader;

  public NCardRead(Handler hHandler, Context context) {
    mNFCardReader = new NFCardReader(hHandler, context);
  }

  @Override
  public void readCardWithIntent(Intent intent) {
    // Same delegate call as readCardWithIntent_Sync, but the returned String is dropped.
    mNFCardReader.readCardWithIntent(intent);

  }

  @Override
  public String readCardWithIntent_Sync(Intent intent) {
    // Returns what the delegate's readCardWithIntent produced for this intent.
    return mNFCardReader.readCardWithIntent(intent);
  }

  @Override
  public boolean isNFC(Intent intent) {
    // Static check, so it uses no state of this instance or its delegate and can run before any
    // reading.
    return NFCardReader.isNfc(intent);
  }

  @Override
  public boolean EnableSystemNFCMessage() {
    // Hands back the delegate's boolean. The matching DisableSystemNFCMessage gives no result.
    return mNFCardReader.enableSystemNfcMessage();
  }

  @Override
  public void DisableSystemNFCMessage() {
    mNFCardReader.disableSystemNfcMessage();
  }

  @Override
  public void setServerAddress(String serverAddress) {
    mNFCardReader.setServerAddress(serverAddress);

  }

  @Override
  public void setServerPort(int serverPort) {
    mNFCardReader.setServerPort(serverPort);

  }

  @Override
  public void setKey(String sKey) {
    mNFCardReader.setKey(sKey);

  }

  @Override
  public String getServerAddress() {
    return mNFCardReader.getServerAddress();
  }

  @Override
  public int getServerPort() {
    return mNFCardReader.getServerPort();
  }

  @Override
  public String getApplicationPath() {
    return mNFCardReader.getApplicationPath();
  }

  @Override
  public String getCardInfo() {
    return mNFCardReader.getCardInfo();
  }

}
