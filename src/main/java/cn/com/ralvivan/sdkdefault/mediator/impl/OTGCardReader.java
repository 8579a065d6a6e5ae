package cn.com.ralvivan.sdkdefault.mediator.impl;

import android.content.Context;
import android.os.Handler;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idreader.IdCardJson;
import com.renletro.util.HexUtil;

import sunrise.otg.SRotgCardReader;

/**
 * OTG reader of the default SDK, built on the Sunrise OTG reader. Results of asynchronous reads go
 * to the caller's handler.
 */
public class OTGCardReader {

    private final Context mContext;
    private final SRotgCardReader mReader;
    private String mServerAddress = "";
    private int mServerPort;

    public OTGCardReader(Handler handler, Context context) {
        this.mContext = context;
        this.mReader = new SRotgCardReader(handler, context);
    }

    public boolean registerOtgCard() {
        return mReader.registerOTGCard();
    }

    public String getCardInfo() {
        return mReader.getMsgIDInfo();
    }

    public void readCard() {
        mReader.readCard();
    }

    /** Reads the card and returns its JSON, or "" when the read failed. */
    public String readCardSync() {
        IdentityCardZ card = mReader.readCardSync();
        return card == null || card.resCode != 0 ? "" : IdCardJson.toJson(card);
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
        mReader.setTheServer(mServerAddress, mServerPort);
    }

    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
        mReader.setTheServer(mServerAddress, mServerPort);
    }

    public void setKey(String key) {
        mReader.setAppSecretKey(key);
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public boolean simInit() {
        return mReader.cardPowerOn();
    }

    /** Sends an APDU given in hex; returns the answer in hex, or "" when there is none. */
    public String transmitCard(String apduHex) {
        byte[] rsp = mReader.transmitCard(HexUtil.hexToBytes(apduHex));
        return rsp == null ? "" : HexUtil.toHexString(rsp, 0, 0, rsp.length);
    }

    public String getSerialNumber() {
        return mReader.getSN();
    }

    public boolean writeSimCard(String iccid, String pin) {
        return mReader.writeSimCard(iccid, pin);
    }

    public int readSimIccid(byte[] out) {
        return mReader.readSimICCID(out);
    }

    public String getApplicationPath() {
        return mContext.getFilesDir().getAbsolutePath();
    }
}
