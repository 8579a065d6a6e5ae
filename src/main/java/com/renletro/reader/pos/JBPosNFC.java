/*
 * Reads ID cards by asking the service singleton to detect a card for up to 60 seconds and passing
 * the result to an NFC reader callback. transceive then sends APDUs to that card. findICCard
 * starts the same ID card search, while stopFindICCard and stopFindIDCard do nothing.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.tormerix.services.ServiceManager;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.callback.StatusCallback;
import com.renletro.util.HexUtil;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderLog;

/**
 * Reads ID cards through the tormerix service. IC card calls go through mPosCardManager.
 */
public class JBPosNFC implements IPOSCardReader {

    private PosCardManager mPosCardManager;
    private String TAG = getClass().getName();

    public boolean findICCard() {

        // Reuses the callback last stored by findIDCard. That callback is cleared after a
        // successful find, so this may pass null and find a card without notifying anyone.
        return findIDCard(nfcCallBack);
    }
    private NfcAdapter.ReaderCallback nfcCallBack = null;

    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallbackArg) {
        nfcCallBack = nfcCallbackArg;
        try {
            try {
                // 寻卡
                ServiceManager.getInstence().getCard().openIDCardAndDetect(60 * 1000, new StatusCallback() {

                    @Override
                    public void onSuccess(int error) {
                        Logger2.info(TAG, "身份证寻卡成功");
                        // The stored callback is notified at most once per search and is then
                        // cleared.
                        if(nfcCallBack!=null){
                            nfcCallBack.onTagDiscovered(null);
                        }
                        nfcCallBack = null;
                    }

                    @Override
                    public void onError(int error, String message) {
                        Logger2.info(TAG, "身份证寻卡失败");
                        try {
                            ServiceManager.getInstence().getCard().removeCard();//一定要关闭寻卡
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // true only means the search was started; the outcome arrives through the
                // callback.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } catch (Throwable e) {
        }
        return true;

    }

    public void icCardPowerOff() {
        Bundle bundle = new Bundle();
        bundle.putString("picccard-mode", "h");
        mPosCardManager.removeCard(bundle);
    }

    public boolean icCardPowerOn() {
        //复位卡
        if (mPosCardManager.resetCard() == 0){
            return true;}
        else
            return false;
    }

    public byte[] icCardTransmitApdu(byte[] apdu) {
        byte[] hexResult = null;
        try {
            if (mPosCardManager!=null){
                PosByteArray sw = new PosByteArray();
                //apdu数据
                PosByteArray recvData = new PosByteArray();
                //发送Apdu数据
                mPosCardManager.transmitApduToCard(apdu, apdu.length, sw, recvData);

                if (sw.buffer !=null) {
                    // The result is the status bytes followed by the response data. If there is no
                    // status buffer, the response data alone is returned. When mPosCardManager is
                    // null, the result is null.
                    hexResult = new byte[sw.buffer.length + recvData.buffer.length];
                    System.arraycopy(sw.buffer, 0, hexResult, 0, sw.buffer.length);
                    System.arraycopy(recvData.buffer, 0, hexResult, sw.buffer.length, recvData.buffer.length);
                }else {
                    hexResult =  recvData.buffer;
                }
                ReaderLog.log(HexUtil.toHexString(hexResult, 0, 0, hexResult.length));
            }

            return hexResult;
        } catch (Exception e) {
            ReaderLog.log(e.getMessage());
            if (hexResult != null) {
                ReaderLog.log(HexUtil.toHexString(hexResult, 0, 0, hexResult.length));
            }
            e.printStackTrace();
            return hexResult;
        }


    }

    public void init() {

    }

    public boolean isConnected() {
        return true;
    }

    public void stopFindICCard() {
        stopFindIDCard();
    }

    public void stopFindIDCard() {
    }

    public byte[] transceive(byte[] command) {

        byte[] hexResult = null;
        try {
            PosByteArray recvBuf = new PosByteArray();
            recvBuf = ServiceManager.getInstence().getCard().transmitApduToIdCard(command);

            byte[] sw = recvBuf.buffer;
            // The array is one byte longer than the reply, and its last byte stays 0 from
            // allocation. Any exception leaves the result null.
            hexResult = new byte[sw.length + 1];
            System.arraycopy(sw, 0, hexResult, 0, sw.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexResult;

    }

}
