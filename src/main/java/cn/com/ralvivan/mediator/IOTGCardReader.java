package cn.com.ralvivan.mediator;

/**
 * OTG (USB) ID card and SIM card reader.
 */
public interface IOTGCardReader {

    boolean registerOTGCard();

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

    String getSerialNumber();

    boolean writeSimCard(String iccid, String pin);

    int readSimICCID(byte[] out);

    String getApplicationPath();
}
