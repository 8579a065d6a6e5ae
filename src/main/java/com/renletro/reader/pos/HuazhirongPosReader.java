/*
 * Reads ID cards through the vendor CardManager, but only after a one-off time check. init starts
 * a thread that reads the Date header from a web server and sets isAuthOK only if that time, in
 * seconds, is not later than maxTime. Until that check succeeds, findIDCard returns false. Once a
 * search finds and connects a card, the callback is told and transceive uses the stored NFcB.
 */
package com.renletro.reader.pos;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.newpostech.sdk.nfc.CardManager;
import com.newpostech.sdk.nfc.ICallbackOnCard;
import com.newpostech.sdk.nfc.NFcB;
import com.renletro.reader2.Logger2;

import java.net.URL;
import java.net.URLConnection;

public class HuazhirongPosReader implements IPOSCardReader {
    private NFcB nFcB;
    public static final long maxTime = 1568649600;
    private boolean isAuthOK = false;
    public final static String TAG = "HuazhirongPosReader";
    private Context mContext;
    private NfcAdapter.ReaderCallback readerCallback;

    public HuazhirongPosReader(Context context) {
        this.mContext = context;
    }

    private void getNetTime() {
        try {
            URL url = new URL("https://www.baidu.com");
            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect(); // 发出连接
            // getDate gives milliseconds since the epoch; dividing by 1000 gives the seconds that
            // maxTime is compared in.
            long ld = uc.getDate() / 1000;
            Logger2.debug(TAG, "" + ld);
            if (ld > maxTime) {
                isAuthOK = false;
                Logger2.error(TAG, "授权已过期，请替换新的SDK");
            } else {
                isAuthOK = true;
            }
        } catch (Exception e) {
            // Any network or parsing failure leaves the check failed.
            isAuthOK = false;
            e.printStackTrace();
        }
    }

    public boolean findICCard() {
        return false;
    }

    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBackArg) {
        try {


            if (isAuthOK) {//放开授权
                this.readerCallback = nfcCallBackArg;
                // The search times out after 60 seconds. The reader callback is told only when the
                // found card actually connects.
                CardManager.getInstance().searchCard(mContext, 60 * 1000, new ICallbackOnCard() {
                    @Override
                    public void result(NFcB nFcB) {
                        HuazhirongPosReader.this.nFcB = nFcB;
                        HuazhirongPosReader.this.nFcB.connect();
                        if (HuazhirongPosReader.this.nFcB.isconnect() && readerCallback != null) {
                            readerCallback.onTagDiscovered(null);
                        }
                    }

                });
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void icCardPowerOff() {

    }

    public boolean icCardPowerOn() {
        return false;
    }

    public byte[] icCardTransmitApdu(byte[] apdu) {
        return new byte[0];
    }

    /**
     * 初始化
     */
    public void init() {
        // 获取网络时间
        new Thread(new Runnable() {

            @Override
            public void run() {
                getNetTime();
            }
        }).start();
    }

    public boolean isConnected() {
        return true;
    }

    public void stopFindICCard() {
    }

    public void stopFindIDCard() {

        // Releases the CardManager singleton, which ends any running search.
        CardManager.getInstance().release();
    }

    /**
     * Needs a card found by findIDCard first, since nFcB is set only there. Returns null for a
     * null reply, otherwise the reply with one zero byte appended.
     */
    public byte[] transceive(byte[] command) {
        byte[] sw = nFcB.transceive(command);
        byte[] hexResult = null;

        if (sw != null) {
            hexResult = new byte[sw.length + 1];
            System.arraycopy(sw, 0, hexResult, 0, sw.length);
            hexResult[hexResult.length - 1] = 0x00;
        }
        return hexResult;
    }

}
