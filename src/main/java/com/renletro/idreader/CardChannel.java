/*
 * Declares raw byte transmission and power on and off for a card.
 */
package com.renletro.idreader;

public interface CardChannel {

    byte[] transmitCard(byte[] package1);

    boolean cardPowerOn();

    void cardPowerOff();

}
