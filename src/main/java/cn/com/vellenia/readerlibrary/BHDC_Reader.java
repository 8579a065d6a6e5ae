/*
 * Static entry points that run one shared ReaderProcessor through a card session. preInit stores
 * the singleton and the context, openCardReader finds the reader and asks for USB permission, and
 * cardPowerOn claims it and returns the card's answer-to-reset. sendApduCommand exchanges hex
 * APDUs, and the last two methods end the session. preInit must run first, since every other
 * method dereferences the field it sets.
 */
package cn.com.vellenia.readerlibrary;

import android.content.Context;

class BHDC_Reader {

    private static ReaderProcessor readerProcessor;

    /**
     * 预处理
     *
     * @param context 关联对象
     * @param isDebug 是否调试
     */
    public static void preInit(Context context, boolean isDebug) {
        readerProcessor = ReaderProcessor.getInstance();
        readerProcessor.isDebug = isDebug;
        readerProcessor.preInit(context);
    }

    public static int openCardReader(int readerType, char[] cardAKey, char[] cardBKey) {
        if (readerProcessor.init()) {
            return 0;
        }

        return ReaderError.ERROR_READER_CONNECTION_FAILED;
    }

    public static int cardPowerOn(StringBuffer atr) {
        StringBuffer deviceId = new StringBuffer();
        int iRet = readerProcessor.connect(deviceId);
        if (iRet != ReaderError.NO_ERROR) {
            return iRet;
        }

        atr.setLength(0);

        return readerProcessor.reset(atr);
    }

    public static int sendApduCommand(String apduString, StringBuffer respApdu) {
        respApdu.setLength(0);
        // Needs at least 8 hex digits (a 4-byte header) and an even count, so every byte has two
        // digits.
        if (apduString == null
                || apduString.length() < 8
                || (apduString.length() % 2) != 0) {
            return ReaderError.ERROR_INCORRECT_APDU;
        }

        byte[] command = utility.hexToBytes(apduString);
        if (command == null) {
            return ReaderError.ERROR_INCORRECT_APDU;
        }

        Response response = readerProcessor.sendCommand(apduString);
        int iRet = response.getReturnCode();
        respApdu.append(response.getResponseApdu());
        // Card status words in the 0x6xxx and 0x9xxx ranges, such as 0x9000 or 0x6A82, count as
        // success, and the caller reads them from the tail of respApdu. Library errors such as
        // 0x80000006 have zero in bits 12–15, so they pass through unchanged.
        if ((iRet & 0xf000) == 0x6000
                || (iRet & 0xf000) == 0x9000) {
            iRet = ReaderError.NO_ERROR;
        }

        return iRet;
    }

    public static int cardPowerOff() {
        readerProcessor.powerDown();
        return ReaderError.NO_ERROR;
    }

    public static int closeCardReader() {
        readerProcessor.finalize();
        return ReaderError.NO_ERROR;
    }
}
