package cn.com.ralvivan.mediator;

import android.content.Intent;

/**
 * ID card reading through the phone's NFC.
 */
public interface INFCardReader {

    void readCardWithIntent(Intent intent);

    String readCardWithIntent_Sync(Intent intent);

    boolean isNFC(Intent intent);

    boolean EnableSystemNFCMessage();

    void DisableSystemNFCMessage();

    void setServerAddress(String serverAddress);

    void setServerPort(int serverPort);

    void setKey(String sKey);

    String getServerAddress();

    int getServerPort();

    String getApplicationPath();

    String getCardInfo();
}
