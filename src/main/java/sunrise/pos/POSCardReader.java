/*
 * Adapts a point-of-sale terminal's built-in card reader to the ID-card reading library by acting
 * as both its card channel and its result callback. The constructor loads the shared reader
 * configuration and picks a device-specific reader from the model string. A read started by
 * readCardWithIntent runs on the NfcIDCardReader thread, which sends APDUs back through openId,
 * authId, readInfo and transmitCard. It then reports through readIDSuccess or handlerError, which
 * post to the Handler and wake readCardSync through the mKey monitor. The server, JSON and key
 * setters all write into the same ReaderConfig that the read uses.
 */
package sunrise.pos;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.idreader.NfcIDCardReader;
import com.renletro.idreader.ReaderCallback;
import com.renletro.nfc.Reader;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.pos.BaifuPosReader;
import com.renletro.reader.pos.HuazhirongPosReader;
import com.renletro.reader.pos.IPOSCardReader;
import com.renletro.reader.pos.JBPosNFC;
import com.renletro.reader.pos.YifengPosReader;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderLog;
import com.renletro.reader2.ReaderManager;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ServerInfo;
import com.renletro.reader2.ServerListBuilder;
import com.renletro.util.HexUtil;

import java.util.Map;

import sunrise.api.CommonUtil;

public class POSCardReader implements CardChannel,ReaderCallback {

    private String TAG = "POSCardReader";
    private Handler _handle;
    private Context _context;
    private Map<Integer, String> errorMap;
    public ReaderConfig mManagerInfo;
    private IPOSCardReader iposCardReader;
    private Reader nfcReader;
    /**
     * Last card delivered by readIDSuccess; readCardSync clears it before each read and checks it
     * after waking.
     */
    public IdentityCardZ info;
    public NfcIDCardReader nfcIDCardReader;
    /**
     * Monitor shared by readCardSync, which waits on it, and by readIDSuccess and handlerError,
     * which notify it.
     */
    private Object mKey = new Object();
    /**
     * Zero means no error has been reported since readCardSync last reset it.
     */
    private int mErrorCode;
    /**
     * Stays false when whichPos finds no matching model; callers should check it before using the
     * methods that delegate to iposCardReader.
     */
    public boolean isEnable = false;
    public String server_ip;
    public int server_port;
    private static final String NEW9210 = "NEW9210";

    private static final String YF_F133 = "YF-F133";

    private static final String NEW9220 = "NEW9220";


    private static final String PAXA920 = "A920";

    private static final String BASEWINP2000 = "P2000";
    private static final String BASEWINP2000L = "P2000L";

    public POSCardReader(Handler h, Context c){
        _handle = h;
        _context = c;
        // ReaderManager must be initialised before getInstance is used; a missing stored config
        // falls back to a fresh default one.
        ReaderManager.init(_context);
        mManagerInfo = ReaderManager.getInstance().getServerStore();
        if (mManagerInfo == null) {
            mManagerInfo = new ReaderConfig();
        }
        initReader();
    }

    private void initErrorMap() {
        errorMap = ReaderUtil.buildErrorMessages();
    }

    private void initReader() {
        nfcReader = new Reader();
        initErrorMap();
        whichPos();
        // Created last so that the reader it calls back into is fully set up.
        nfcIDCardReader = new NfcIDCardReader(POSCardReader.this);
    }

    // Picks the card reader for the POS model; unknown models stay disabled
    private void whichPos() {
        String model = Build.MODEL;
        // The P2000 names and the Baifu check come before the other models, so a device that
        // matches several is handled by the first branch.
        if (model.equalsIgnoreCase(BASEWINP2000) || model.equalsIgnoreCase(BASEWINP2000L)) {
            iposCardReader = new JBPosNFC();
        } else if (BaifuPosReader.isBaifuPos()) {
            iposCardReader = new BaifuPosReader();
        } else if(model.equalsIgnoreCase(YF_F133)){
            iposCardReader = new YifengPosReader(_context);
        } else if (model.equalsIgnoreCase(NEW9220) ||
                model.equalsIgnoreCase(NEW9210)
                ) {
            iposCardReader = new HuazhirongPosReader(_context);
        } else {
            // Returning here skips init and leaves iposCardReader null.
            return;
        }

        iposCardReader.init();
        isEnable = true;
    }

    @Override
    public byte[] openId() {
        byte[] id_info = null;
        // Any exception is printed and swallowed, so the caller sees only null; authId and
        // readInfo below follow the same pattern.
        try {
            id_info = nfcReader.openId(iposCardReader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(id_info == null){
            return null;
        }
        return id_info;
    }

    @Override
    public byte[] authId(byte[] cardId) {
        byte[] id_info2 = null;
        try {
            id_info2 = nfcReader.authId(iposCardReader, cardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(id_info2 == null){
            return null;
        }
        return id_info2;
    }

    @Override
    public byte[] readInfo(byte[] readInfo) {
        byte[] id_info2 = null;
        try {
            id_info2 = nfcReader.readInfo(iposCardReader, readInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(id_info2 == null){
            return null;
        }
        return id_info2;
    }

    public void readIDCardByJson(){
        // The flag is set on a shared singleton and nothing here resets it, so every later
        // readIDSuccess also posts JSON text.
        CommonUtil.getInstance().setReturnJSON(true);
        readCardWithIntent();
    }

    public String getAPIVersion(){
        return mManagerInfo.getProtocolVersion();
    }

    public String getSoftVersion(){
        return mManagerInfo.getSdkVersion();
    }

    public String getDeviceId() {
        return ReaderUtil.getDeviceId2(_context);
    }

    /*
     * Replaces the preferred servers with the given one
     */
    public void setTheServer(String ip, int port) {
        // Clearing first makes the given server the only preferred one; the port value is stored
        // through setPriority.
        mManagerInfo.clearPreferredServers();
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(ip).setPriority(port));
    }

    public void setTheServer(String ip1, int port1, String ip2, int port2) {
        mManagerInfo.clearPreferredServers();
        // Servers are added in argument order, first pair then second.
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(ip1).setPriority(port1));
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(ip2).setPriority(port2));
    }

    public void setDecodeServerListener(IDecodeIDServerListener listener) {
        nfcIDCardReader.setListener(listener);
    }

    /*
     * 设置是否自动轮询服务器
     */
    public void isAutoDServer(boolean isAuto0) {
        mManagerInfo.setAutoRetry(isAuto0);
    }

    /**
     * Stores the error code and posts its message to the handler.
     */
    @Override
    public void handlerError(int errorCode){
        try {
            mErrorCode = errorCode;
            // The message is null when the code has no entry in the map; the code is still posted
            // as what, arg1 and arg2.
            String errorMsg = errorMap.get(errorCode);
            if (errorMsg == null) {
                errorMsg =  errorMap.get(Integer.valueOf(errorCode));
            }
            Message msg = _handle.obtainMessage(errorCode, errorCode, errorCode, errorMsg);
            msg.sendToTarget();
            // Wakes a readCardSync caller; it then sees a nonzero mErrorCode and no card.
            synchronized (mKey) {
                mKey.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlerMessage(int errorCode, Object msg){
        Message m = _handle.obtainMessage(errorCode,errorCode,errorCode,msg);
        m.sendToTarget();
    }

    @Override
    public void readIDSuccess(IdentityCardZ infos) {
        // Reads the extra field before publishing the card, so waiters and the Handler get it with
        // dn already filled.
        infos.dn = readIDDN("20");
        this.info = infos;
        // The card is assigned before notify, so a woken readCardSync sees it.
        synchronized (mKey) {
            mKey.notifyAll();
        }
        // In JSON mode the Handler gets the library's result text; otherwise it gets the card
        // object, both with what set to 0.
        if (CommonUtil.getInstance().isReturnJSON()) {
            _handle.obtainMessage(0, 0, 0, getMsgIDInfo()).sendToTarget();
        } else {
            _handle.obtainMessage(0, 0, 0, this.info).sendToTarget();
        }
    }

    @Override
    public void cardPowerOff() {
        iposCardReader.icCardPowerOff();
    }

    @Override
    public boolean cardPowerOn() {
        return iposCardReader.icCardPowerOn();
    }

    @Override
    public byte[] transmitCard(byte[] commandApdu) {
        return iposCardReader.icCardTransmitApdu(commandApdu);
    }

    public boolean openReader(NfcAdapter.ReaderCallback mCallback) {
        return iposCardReader.findIDCard(mCallback);
    }

    public void closeReader() {
        iposCardReader.stopFindIDCard();
    }

    public void setAppSecretKey(String appKey) {
        // Tag, reader model and app key are joined in that order, and the SHA-1 of the result is
        // stored through setErrorMessage.
        String rand = mManagerInfo.getTag() + mManagerInfo.getReaderModel() + appKey;
        mManagerInfo.setErrorMessage(ReaderUtil.sha1(rand));
    }

    public int getFailCode(){
        return nfcReader.getFailCode();
    }

    public void enableAutoServer(boolean autoServer) {
        ServerListBuilder.getInstance().addServer(autoServer ? "reader-service.example" : null, autoServer ? 6100 : 0);
    }

    public void readCardWithIntent() {
        // Fills the per-read request fields from the device before the read thread starts and
        // reads the config.
        mManagerInfo.setMode(0);
        String OrderNumber = getDeviceId();
        mManagerInfo.setOrderNumber(OrderNumber);
        mManagerInfo.setCardType(Build.MODEL);
        mManagerInfo.setPhone(ReaderUtil.INSTANCE.getDeviceSN(_context));
        nfcIDCardReader.startReadThread();
    }

    /**
     * Blocking read that waits up to 30 seconds for readIDSuccess or handlerError.
     */
    public IdentityCardZ readCardSync() {
        info = null;
        mErrorCode = 0;
        readCardWithIntent();

        synchronized (mKey) {
            try {
                // Checked under the lock so a callback that already arrived does not leave this
                // thread waiting the full timeout.
                if (info == null && mErrorCode == 0) {
                    mKey.wait(1000 * 30);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Three outcomes. No card, as after a timeout with no callback, gives a new empty card
        // whose resCode is the current mErrorCode, here 0. A card without an avatar gets resCode
        // -8 unless an error code was already set. A card with an avatar is returned unchanged.
        if (info == null || info.avatar == null) {
            if(info == null) {
                info = new IdentityCardZ();
            }else{
                if(mErrorCode == 0)
                mErrorCode = -8;
            }
            info.resCode = mErrorCode;
        }

        return info;
    }

    public String getMsgIDInfo() {
        return nfcIDCardReader.getResultText();
    }

    public String transmitAPDUtoString(String apdu0) {
        Logger2.log("transmitAPDU", "apdu:" + apdu0);
        ReaderLog.log("transmitAPDU apdu:" + apdu0);
        // Spaces are removed before hex decoding, so "00 A4 04 00" and "00A40400" send the same
        // bytes.
        byte[] result = transmitCard(HexUtil.hexToBytes(apdu0.replaceAll(" ", "")));
        if (result != null) {
            Logger2.log("transmitAPDU", "result:" + HexUtil.bytesToHex(result, 0, 0, result.length));
            ReaderLog.log("transmitAPDU result:" + HexUtil.bytesToHex(result, 0, 0, result.length));
            return HexUtil.bytesToHex(result, 0, 0, result.length);
        } else {
            Logger2.log("transmitAPDU", "result:null");
            ReaderLog.log("transmitAPDU result:null");
        }
        // An empty string means the reader returned null.
        return "";
    }

    @Override
    public Context getmContext(){
        return _context;
    }

    @Override
    public ReaderConfig getManagerInfo() {
        return mManagerInfo;
    }



    // Reads the IMSI and the ICCID of the card
    private ICCardInfo readCardInfoTem(){
        // CARDTYPE depends only on whether the IMSI read gave "-1", while retCode and ICCID depend
        // only on the USIM number.
        ICCardInfo info = new ICCardInfo();
        try {
            if(cardPowerOn()){
                CardCommands ccc = new CardCommands(this);
                String imsi = ccc.getImsi();
                String usimNo = ccc.getUsimNo();
                if("-1".equalsIgnoreCase(imsi)){
                    info.CARDTYPE = "1";
                }else{
                    info.CARDTYPE = "0";
                }
                if("-1".equalsIgnoreCase(usimNo)){
                    info.retCode = ICCardInfo.RES_CARD_FAILED;
                    info.ICCID = "";


                }else{
                    info.retCode = ICCardInfo.RES_CARD_SUCCESS;
                    info.ICCID = usimNo;
                }

            }else{
                info.retCode = ICCardInfo.RES_CARD_FAILED;
            }
        }catch (Exception e) {
            info.retCode = ICCardInfo.RES_CARD_FAILED;
            e.printStackTrace();
        } finally {
            // Runs on every path, including when power-on fails or a command throws.
            closeReader();
        }
        return info;
    }

    // Reads the IMSI of the card
    private String queryImsi(){
        String imsi = "";
        try {
            if(cardPowerOn()){
                CardCommands ccc = new CardCommands(this);
                imsi = ccc.getImsi();
                return imsi;
            }else{
                // On power-on failure the failure code constant is returned in place of an IMSI,
                // while an exception gives "-1".
                imsi = ICCardInfo.RES_CARD_FAILED;
                return imsi;
            }
        }catch (Exception e) {
            imsi = "-1";
            e.printStackTrace();
        } finally {
            // The finally block runs before either return above takes effect.
            closeReader();
        }
        return imsi;
    }

    // Reads the USIM number of the card
    private String queryUsimNo(){
        String usimNo = "";
        try {
            if(cardPowerOn()){
                CardCommands ccc = new CardCommands(this);
                usimNo = ccc.getUsimNo();
                return usimNo;
            }else{
                // Same return scheme as queryImsi: the failure constant if power-on fails, "-1" if
                // a command throws.
                usimNo = ICCardInfo.RES_CARD_FAILED;
                return usimNo;
            }
        }catch (Exception e) {
            usimNo = "-1";
            e.printStackTrace();
        } finally {
            closeReader();
        }
        return usimNo;
    }

    // Selects 3F00/6002 and reads the given number of bytes; the status word is stripped
    private String readIDDN(String cardType) {
        // The argument is appended as the last byte of the third command, and the commands are
        // sent in order.
        String[] cmd = {"A0A40000023F00", "A0A40000026002", "A0B00000" + cardType,};
        String result = "";
        for (int i = 0; i < cmd.length; i++) {
            byte[] back = iposCardReader.transceive(HexUtil.hexToBytes(cmd[i]));
            // A null or empty reply from any command stops the sequence and makes the result
            // empty.
            if (back == null) {
                result = "";
                break;
            }
            // Only the reply to the last command is kept; earlier replies are overwritten.
            result = HexUtil.bytesToHex(back, 0, 0, back.length);
            if (null == result || result.equals("")) {
                result = "";
                break;
            }
        }
        // Removes every occurrence of "900000", not only a trailing one; an empty result stays
        // empty.
        result = result.replace("900000", "");
        return result;
    }


}
