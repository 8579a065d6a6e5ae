package cn.com.ralvivan.mediator;

/**
 * Bluetooth ID card and SIM card reader.
 */
public interface IBluetoothReader {

    boolean registerBlueCard(String mac);

    boolean unRegisterBlueCard();

    String getCardInfo();

    void readCard();

    String readCard_Sync();

    void setServerAddress(String serverAddress);

    void setServerPort(int serverPort);

    void setKey(String sKey);

    String getServerAddress();

    int getServerPort();

    boolean SimInit();

    String TransmitCard(String cmd);

    boolean isConnected();

    boolean writeSimCard(String iccid, String pin);

    int readSimICCID(byte[] out);

    String getApplicationPath();

    String getSerialNumber();
}
