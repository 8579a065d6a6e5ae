/*
 * Passes command bytes to an IdCardReader2 and returns its reply with one 0x00 byte appended, or
 * null on failure. In auth mode the first command other than "0084000008" goes through
 * rfAuthTransmit; of the two 10-byte blocks in its reply, the first is returned and the second is
 * kept for the next "0084000008", which also ends auth mode.
 */
package com.renletro.reader.xgdmpos.data;

import com.renletro.idcard.IdCardReader2;
import com.renletro.reader2.Logger2;
import com.renletro.util.HexUtil;

public class IDReaderTrans {

    private IdCardReader2 srMposAPI;
    private boolean isAuth = false;
    private String checkAPDU = "0084000008";
    private byte[] checkFirstAPDURes = null;
    private byte[] checkSecondAPDURes = null;

    public IDReaderTrans(IdCardReader2 srMposAPI) {
        this.srMposAPI = srMposAPI;
    }

    private boolean isConnected() {
        return true;
    }


    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public byte[] transceive(byte[] bytes) {
        byte[] response = null;
        try {
            byte[] isoDep = null;
            if (isAuth) {
                Logger2.log("idreadertrans isAuth");
                // Matching needs HexUtil.toHexString to produce the same text format as checkAPDU.
                String commandAPDU = HexUtil.toHexString(bytes, 0, 0, bytes.length);

                if (commandAPDU.equals(checkAPDU)) {
                    // The cached second block is null if no auth transmit has run, and then
                    // transceive returns null.
                    isoDep = checkSecondAPDURes;
                    isAuth = false;
                } else {
                    byte[] temp = srMposAPI.rfAuthTransmit(bytes);
                    checkFirstAPDURes = new byte[10];
                    // Blocks sit at offsets 2-11 and 14-23, so the reply needs at least 24 bytes;
                    // a shorter one throws and the method returns null.
                    System.arraycopy(temp, 2, checkFirstAPDURes, 0, 10);
                    checkSecondAPDURes = new byte[10];
                    System.arraycopy(temp, 14, checkSecondAPDURes, 0,
                            10);
                    isoDep = checkFirstAPDURes;
                }

            } else {
                isoDep = srMposAPI.transmitRfData(bytes);
            }

            if (isoDep != null) {
                // Example: a 10-byte block becomes an 11-byte response ending in 0x00.
                response = new byte[isoDep.length + 1];
                System.arraycopy(isoDep, 0, response, 0, isoDep.length);
                response[isoDep.length] = (byte) 0x00;
                Logger2.log(HexUtil.toHexString(response, 0, 0, response.length));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
