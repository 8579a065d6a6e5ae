/*
 * Drives the device's contactless reader through PiccManager and IdCardReader, for ID cards only;
 * the IC card methods do nothing or report failure. init must run first to obtain the manager.
 * findIDCard then opens the reader and starts a background poll that reports a found card through
 * the callback. transceive exchanges commands with that card until stopFindIDCard closes the
 * reader.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.pax.api.PiccException;
import com.pax.api.PiccManager;
import com.pax.idcard.IdCardReader;
import com.renletro.reader2.Logger2;

public class BaifuPosReader implements IPOSCardReader {
    private PiccManager piccManager;
    private IdCardReader idCardReader;
    private String TAG = getClass().getName();

    private boolean foundCard = false;

    /**
     * 识别是否为百富设备
     *
     * @return 是否为百富设备
     */
    public static boolean isBaifuPos() {
        return IdCardReader.getInstance().isPaxDevice();
    }

    public void findCardInAsyncTask(final NfcAdapter.ReaderCallback nfcCallBackArg) {
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object... params) {
                try {
                    long timestamp = System.currentTimeMillis();
                    // Polls about every 30 ms for up to 60 seconds. The first non-null detection
                    // ends the search with true.
                    while (System.currentTimeMillis() - timestamp < 60 * 1000) {
                        Logger2.info(TAG, "searching card...");
                        PiccManager.PiccCardInfo info = piccManager.piccDetect(idCardReader.getDetectMode());
                        if (info != null) {
                            Logger2.info(TAG, "CardType=" + info.CardType);
                            return true;
                        }
                        SystemClock.sleep(30);
                    }
                    return false;

                } catch (PiccException e) {
                    // A reader error is logged and the task ends with false through the return
                    // below.
                    Logger2.info(TAG, "Picc errCode=" + e.exceptionCode);
                    e.printStackTrace();
                } catch (Throwable e) {
                    return false;
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                // The callback runs with a null tag, and only when a card was detected.
                if (Boolean.TRUE.equals(aBoolean) && nfcCallBackArg != null) {
                    nfcCallBackArg.onTagDiscovered(null);
                }
                super.onPostExecute(aBoolean);
            }
        }.execute();

    }

    public boolean findICCard() {
        //没有ic卡
        return false;
    }

    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBackArg) {
        try {
            piccManager.piccOpen();
            // The reader instance is fetched here, before the poll starts, because both the poll
            // and transceive use it.
            if (idCardReader == null) {
                idCardReader = IdCardReader.getInstance();
            }
            findCardInAsyncTask(nfcCallBackArg);

            return true;
        } catch (PiccException e) {
            Logger2.error(TAG, "Picc errCode=" + e.exceptionCode);
            e.printStackTrace();
            return false;
        }
    }

    public void icCardPowerOff() {
        //没有ic卡类型
    }

    public boolean icCardPowerOn() {
        //没有ic卡类型
        return false;
    }

    public byte[] icCardTransmitApdu(byte[] apdu) {
        return new byte[0];
    }

    public void init() {
       try {
            piccManager = PiccManager.getInstance();
        } catch (PiccException e) {
            Logger2.error(TAG, "Picc errCode=" + e.exceptionCode);
            e.printStackTrace();
        }
    }

    /**
     * Always reports connected; no reader state is checked.
     */
    public boolean isConnected() {
        return true;
    }

    public void stopFindICCard() {
        //百付的IC卡功能禁用，这里可以空实现
    }

    public void stopFindIDCard() {
        try {
            piccManager.piccClose();
        } catch (PiccException e) {
            e.printStackTrace();
        }
    }

    public byte[] transceive(byte[] command) {
        byte[] sw = idCardReader.exePiccCommand(command);
        // Copies the reply and appends one zero byte, so a 2-byte reply comes back as 3 bytes
        // ending in 0.
        byte[] hexResult = new byte[sw.length + 1];
        System.arraycopy(sw, 0, hexResult, 0, sw.length);
        hexResult[hexResult.length - 1] = 0x00;
        return hexResult;
    }

}
