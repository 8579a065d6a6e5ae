package sunrise.otg;

import com.renletro.icardreader.model.IdentityCardZ;

/**
 * OTG (USB) ID card and SIM card reader.
 */
public interface ISRotgCardReader {

    boolean registerOTGCard();

    void readCard();

    IdentityCardZ readCardSync();

    int readSimICCID(byte[] pbCcid);

    boolean writeSimCard(String cityCode, String newNumber);

    byte[] transmitCard(byte[] out);

    boolean cardPowerOn();

    void cardPowerOff();

    void setTheServer(String host1, int port1, String host2, int port2);
}
