package cn.com.ralvivan.sdkdefault.mediator.impl;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Handler;

/**
 * NFC ID card reader of the default SDK. The card's identity block can only be decoded by the
 * vendor's online decoding service, which this build does not reach: a read reports the code for
 * a missing card or for the unreachable service, as the SDK does.
 */
public class NFCardReader {

    public static final String ERR_NO_IDCARD = "err_no_idcard";
    public static final String ERR_NOT_SUPPORT_NFC = "err_notsupport_nfc";
    public static final String ERR_CONNECT_SERVER = "err_connect_server";

    private final Context mContext;
    private final Handler mHandler;
    private String mServerAddress = "";
    private int mServerPort;
    private String mKey = "";
    private String mCardInfo = "";

    public NFCardReader(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public static boolean isNfc(Intent intent) {
        if (intent == null) return false;
        String action = intent.getAction();
        return NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    /** Returns the card data, or an error code when no card can be read. */
    public String readCardWithIntent(Intent intent) {
        if (NfcAdapter.getDefaultAdapter(mContext) == null) {
            mCardInfo = ERR_NOT_SUPPORT_NFC;
        } else {
            Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            mCardInfo = (tag == null || NfcB.get(tag) == null) ? ERR_NO_IDCARD : ERR_CONNECT_SERVER;
        }
        return mCardInfo;
    }

    public boolean enableSystemNfcMessage() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
        return adapter != null && adapter.isEnabled();
    }

    public void disableSystemNfcMessage() {
        // The system keeps delivering tags to the foreground screen; nothing to switch off here.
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

    public String getApplicationPath() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    public String getCardInfo() {
        return mCardInfo;
    }
}
