package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

/**
 * The card functions a POS terminal offers the reader: finding an ID card over its RF reader,
 * and powering and talking to a SIM in its IC slot.
 */
public interface IPOSCardReader {

    void init();

    boolean findIDCard(NfcAdapter.ReaderCallback callback);

    void stopFindIDCard();

    byte[] transceive(byte[] command);

    boolean icCardPowerOn();

    void icCardPowerOff();

    byte[] icCardTransmitApdu(byte[] apdu);

    boolean findICCard();

    void stopFindICCard();

    boolean isConnected();
}
