package cn.com.ralvivan.sdkdefault.mediator.impl;

import android.content.Context;
import android.os.Handler;

import com.renletro.icardreader.model.ICCardInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sunrise.api.ReadIDCallback;
import sunrise.bluetooth.SRBluetoothCardReader;

/**
 * Bluetooth reader of the default SDK, built on the Sunrise Bluetooth reader. readCard() waits for
 * the read and returns the card data, or the error text when the read failed.
 */
public class BlueCardReader {

    private static final long READ_TIMEOUT_S = 30;

    private final Context mContext;
    private final Handler mHandler;
    private final SRBluetoothCardReader mReader;
    private String mMac;
    private String mServerAddress = "";
    private int mServerPort;
    private String mKey = "";
    private String mCardInfo = "";

    public BlueCardReader(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
        this.mReader = new SRBluetoothCardReader(context);
    }

    public boolean registerBlueCard(String mac) {
        mMac = mac;
        return mReader.registerBlueCard(mac);
    }

    public boolean unregisterBlueCard() {
        mReader.unRegisterBlueCard();
        return true;
    }

    public String getCardInfo() {
        return mCardInfo;
    }

    public String readCard() {
        final String[] result = {""};
        final CountDownLatch done = new CountDownLatch(1);
        mReader.read(mContext.getFileStreamPath("chip").getAbsolutePath(), mMac, new ReadIDCallback() {
            @Override
            public void successfully(String msg, String msgCodes) {
                result[0] = msg;
                done.countDown();
            }

            @Override
            public void failed(Throwable e) {
                result[0] = e.getMessage() == null ? "" : e.getMessage();
                done.countDown();
            }
        }, mKey);
        try {
            done.await(READ_TIMEOUT_S, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mCardInfo = result[0];
        return mCardInfo;
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
    }

    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public boolean simInit() {
        return !ICCardInfo.RES_CARD_NO_DERVICE.equals(mReader.readMobileICCardSN());
    }

    public String transmitCard(String apduHex) {
        return ICCardInfo.RES_CARD_NO_DERVICE;
    }

    public boolean writeSimCard(String iccid, String pin) {
        String result = mReader.writeMobileCardSicuan(iccid + pin);
        return !ICCardInfo.RES_CARD_NO_DERVICE.equals(result) && !ICCardInfo.RES_CARD_FAILED.equals(result);
    }

    /** Copies the ICCID into out; returns its length, or -1 when it cannot be read. */
    public int readSimIccid(byte[] out) {
        ICCardInfo info = mReader.readCardInfo();
        if (!ICCardInfo.RES_CARD_SUCCESS.equals(info.retCode) || info.ICCID == null) return -1;
        byte[] bs = info.ICCID.getBytes();
        System.arraycopy(bs, 0, out, 0, Math.min(bs.length, out.length));
        return bs.length;
    }

    public String getSerialNumber() {
        return mReader.readMobileICCardSN();
    }
}
