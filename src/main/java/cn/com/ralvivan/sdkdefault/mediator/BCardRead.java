/*
 * Adapts a BlueCardReader to the IBluetoothReader interface. The constructor builds one
 * BlueCardReader from the given handler and context. Most methods pass their arguments straight to
 * it and return its result unchanged; isConnected and getApplicationPath answer without it.
 */
package cn.com.ralvivan.sdkdefault.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.mediator.IBluetoothReader;
import cn.com.ralvivan.sdkdefault.mediator.impl.BlueCardReader;

public class BCardRead implements IBluetoothReader {

  /**
   * Sole delegate, created once in the constructor and never replaced; every method except
   * isConnected and getApplicationPath forwards to it.
   */
  private BlueCardReader mBlueCardReader;

  public BCardRead(Handler hHandler, Context context) {
    mBlueCardReader = new BlueCardReader(hHandler, context);
  }

  @Override
  public boolean registerBlueCard(String mac) {
    return mBlueCardReader.registerBlueCard(mac);
  }

  @Override
  public boolean unRegisterBlueCard() {
    return mBlueCardReader.unregisterBlueCard();
  }

  @Override
  public String getCardInfo() {
    return mBlueCardReader.getCardInfo();
  }

  @Override
  public void readCard() {
    // Calls the same delegate method as readCard_Sync but throws away the String it returns.
    mBlueCardReader.readCard();
  }

  @Override
  public String readCard_Sync() {
    // Unlike readCard above, hands the delegate's readCard result back to the caller.
    return mBlueCardReader.readCard();
  }

  @Override
  public void setServerAddress(String serverAddress) {
    mBlueCardReader.setServerAddress(serverAddress);

  }

  @Override
  public void setServerPort(int serverPort) {
    mBlueCardReader.setServerPort(serverPort);

  }

  @Override
  public void setKey(String sKey) {
    mBlueCardReader.setKey(sKey);

  }

  @Override
  public String getServerAddress() {
    return mBlueCardReader.getServerAddress();
  }

  @Override
  public int getServerPort() {
    return mBlueCardReader.getServerPort();
  }

  @Override
  public boolean SimInit() {
    return mBlueCardReader.simInit();
  }

  @Override
  public String TransmitCard(String cmd) {
    return mBlueCardReader.transmitCard(cmd);
  }

  @Override
  public boolean isConnected() {
    // Always false, whatever state the delegate is in.
    return false;
  }

  @Override
  public boolean writeSimCard(String iccid, String pin) { return mBlueCardReader.writeSimCard(iccid, pin);}

  @Override
  public int readSimICCID(byte[] out) {
         // The out buffer goes through untouched, so the delegate decides how many bytes it needs
         // and what the int result means.
         return mBlueCardReader.readSimIccid(out);
  }

  @Override
  public String getApplicationPath() {
    // Answers with a constant empty string instead of asking the delegate.
    return "";
  }

  @Override
  public String getSerialNumber() {
    return mBlueCardReader.getSerialNumber();
  }

}
