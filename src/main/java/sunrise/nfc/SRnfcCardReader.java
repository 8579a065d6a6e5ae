package sunrise.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;

import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.reader2.Logger2;

import java.io.IOException;

import sunrise.wangpos.IRegisterICCardLister;

/**
 * Reads and writes a SIM card that the terminal's NFC controller exposes as an ISO-DEP tag (WangPOS
 * IC slot). Card detection uses the adapter's reader mode; once {@link #registerSimCard(Tag)} has
 * connected the tag the registered lister is told it is ready.
 */
public class SRnfcCardReader implements CardChannel {

    private static final String TAG = "SRnfcCardReader";

    private final Context mContext;
    private final Handler mHandler;
    private IRegisterICCardLister mLister;
    private IsoDep mIsoDep;

    public SRnfcCardReader(Context context) {
        this(null, context, "", "", "");
    }

    /**
     * The account, password and app key identify the caller to the vendor's decoding service;
     * SIM reads and writes here do not use them.
     */
    public SRnfcCardReader(Handler handler, Context context, String account, String password, String appKey) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public void setRegisterICCardLister(IRegisterICCardLister lister) {
        this.mLister = lister;
    }

    /**
     * Turns on NFC reader mode for the current activity; the callback gets each card found.
     */
    public boolean startCheckCard(NfcAdapter.ReaderCallback callback) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
        if (adapter == null || !(mContext instanceof Activity)) {
            Logger2.e(TAG, "startCheckCard: 无NFC设备");
            return false;
        }
        adapter.enableReaderMode((Activity) mContext, callback,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                        | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        return true;
    }

    public void stopCheckCard() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
        if (adapter != null && mContext instanceof Activity) {
            adapter.disableReaderMode((Activity) mContext);
        }
        cardPowerOff();
    }

    /**
     * Connects the found card and, when it speaks ISO-DEP, tells the lister it is ready.
     */
    public boolean registerSimCard(Tag tag) {
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        if (isoDep == null) {
            Logger2.e(TAG, "registerSimCard: 不支持的卡片");
            return false;
        }
        mIsoDep = isoDep;
        if (!cardPowerOn()) return false;
        if (mLister != null) {
            mLister.ready();
        }
        return true;
    }

    /**
     * Copies the ICCID into pbCcid. Returns 0 for a SIM/USIM, 1 when the card has no GSM IMSI
     * (CDMA), -1 when the card cannot be read.
     */
    public int readSimICCID(byte[] pbCcid) {
        CardCommands commands = new CardCommands(this);
        String iccid = commands.readIccid();
        if (CardCommands.FAILED.equals(iccid) || pbCcid == null) return -1;
        byte[] bs = iccid.getBytes();
        System.arraycopy(bs, 0, pbCcid, 0, Math.min(bs.length, pbCcid.length));
        return CardCommands.FAILED.equals(commands.readImsi()) ? 1 : 0;
    }

    public String readMobileCardSN() {
        if (mIsoDep == null) return ICCardInfo.RES_CARD_NO_DERVICE;
        return new CardCommands(this).readMobileICCardSN();
    }

    public String writeMobileCard(String data) {
        if (mIsoDep == null) return ICCardInfo.RES_CARD_NO_DERVICE;
        return new CardCommands(this).writeMobileCard(data);
    }

    @Override
    public byte[] transmitCard(byte[] apdu) {
        if (mIsoDep == null) return null;
        try {
            return mIsoDep.transceive(apdu);
        } catch (IOException e) {
            Logger2.e(TAG, "transmitCard: " + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean cardPowerOn() {
        if (mIsoDep == null) return false;
        try {
            if (!mIsoDep.isConnected()) mIsoDep.connect();
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "cardPowerOn: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void cardPowerOff() {
        if (mIsoDep == null) return;
        try {
            mIsoDep.close();
        } catch (IOException ignored) {
            // the card is gone already
        }
    }
}
