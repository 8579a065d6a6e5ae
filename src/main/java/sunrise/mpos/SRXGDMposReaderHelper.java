/*
 * Wraps an mPOS card-reader driver behind the CardChannel interface, so one object both drives the
 * reader and acts as the card channel for CardCommands. The constructor loads the shared
 * ReaderConfig, or a new one, and builds the driver over it. Later setters for servers, the retry
 * flag and the secret change that same config object. Card operations follow one pattern: power
 * the card on, return a failure code if that fails, then build CardCommands over this object and
 * run one read or write, turning exceptions into string or int codes. Display and reader-info
 * calls build a Packet with a two-byte command, add its CRC trailer and send it through the
 * driver.
 */
package sunrise.mpos;

import android.content.Context;
import android.os.Handler;

import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard.IdCardReader2;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderManager;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader2.ServerInfo;
import com.renletro.reader2.ServerListBuilder;
import com.renletro.reader3.Packet;
import com.renletro.util.HexUtil;

import sunrise.api.CommonUtil;

public class SRXGDMposReaderHelper implements CardChannel {

    private Context _context;
    private Handler _handle;
    private IdCardReader2 sRMPOSDriver;
    /**
     * Config shared by the whole helper: taken from ReaderManager's server store, or created
     * empty, and handed to the driver. setTheServer, isAutoDServer, setAppSecretKey, getAPIVersion
     * and getSoftVersion all act on this same instance.
     */
    private ReaderConfig mManagerInfo;
    private String TAG = "SRXGDMposReaderHelper";

    public SRXGDMposReaderHelper(Handler _handle, Context _context) {
        this._handle = _handle;
        this._context = _context;
        // ReaderManager must be initialised with the context before getInstance() is used on the
        // next line.
        ReaderManager.init(_context);
        mManagerInfo = ReaderManager.getInstance()
                .getServerStore();
        // A missing stored config falls back to a default ReaderConfig, so the driver and the
        // setters never get null.
        if (mManagerInfo == null) {
            mManagerInfo = new ReaderConfig();
        }
        // Runs last because the driver needs the handler, the context and the resolved config.
        initReader();
    }

    /**
     * 初始化sdk 配置信息
     */
    private void initReader() {
        sRMPOSDriver = new IdCardReader2(_handle, _context, mManagerInfo);
    }

    /**
     * Starts the mPOS read on the driver, the same call readIDCardInfo makes.
     */
    private void readCard(long flag) {
        sRMPOSDriver.startMposRead();
    }

    @Override
    public void cardPowerOff() {
        icCardPowerOff();
    }

    @Override
    public boolean cardPowerOn() {
        return icCardPowerOn();
    }

    public void clearDisplay() {
        Packet packet = new Packet();
        // The trailer is set last, after the command and any payload, so the CRC is taken once the
        // packet content is in place.
        packet.setCommand(new byte[]{(byte) 0xA1, 0x01});
        packet.setTrailer(packet.calcCrc());
        try {
            // The response is ignored, and transport errors are only printed, so callers get no
            // failure signal.
            sRMPOSDriver.transceive(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接读卡器
     */
    public int connectReader(String mac) {
        // Returns the driver's int status for the given MAC address; the codes are defined by the
        // driver.
        return sRMPOSDriver.convertStatus(mac);
    }


    public byte[] decrypData(byte[] srcData) {
        return sRMPOSDriver.decryptData(srcData);
    }

    public void disconnectReader() {
        sRMPOSDriver.notifyListener();
    }

    /**
     * 在显示屏上显示文字
     */
    public void displayText(byte[] textBytes) {
        try {
            Packet packet = new Packet();
            packet.setCommand(new byte[]{(byte) 0xA1, (byte) 0xD8});
            // The payload is a five-byte header followed by the raw text bytes, so its length is
            // textBytes.length + 5.
            byte[] payload = new byte[5 + textBytes.length];

            payload[0] = 0x01;

            payload[1] = 0x01;
            payload[2] = 0x01;
            payload[3] = '1';
            // The length is written as its decimal digits read as hex, so 12 text bytes give the
            // byte 0x12; only the first decoded byte is kept.
            payload[4] = HexUtil.hexToBytes(textBytes.length + "")[0];
            System.arraycopy(textBytes, 0, payload, 5, textBytes.length);
            packet.setPayload(payload);
            packet.setTrailer(packet.calcCrc());
            // Any exception, including a null textBytes when the payload is sized, is caught and
            // printed.
            sRMPOSDriver.transceive(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enableAutoServer(boolean enable) {
        if (!enable) {
            // Disabling registers a null host with port 0 in the global ServerListBuilder;
            // enabling registers a fixed decode host and port.
            ServerListBuilder.getInstance().addServer(null, 0);
        } else {
            ServerListBuilder.getInstance().addServer("decode.server.example", 6100);
        }
    }

    public byte[] encrypData(byte[] srcData) {
        return sRMPOSDriver.encryptData(srcData);
    }

    /**
     * 获取读卡器api版本号
     */
    public String getAPIVersion() {
        return mManagerInfo.getProtocolVersion();
    }

    public String getDeviceId() {
        return ReaderUtil.getDeviceId2(_context);
    }

    public void getDisplayInfo() {
        Packet packet = new Packet();
        packet.setCommand(new byte[]{(byte) 0xA1, 0x06});
        packet.setTrailer(packet.calcCrc());
        try {
            sRMPOSDriver.transceive(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getReaderInfo() {
        Packet packet = new Packet();
        // Unlike the display commands, this reads the response and logs its payload as hex. A null
        // response or payload throws inside the try and is only printed.
        packet.setCommand(new byte[]{(byte) 0xF1, (byte) 0xD1});
        packet.setTrailer(packet.calcCrc());
        try {
            Packet packet2 = sRMPOSDriver.transceive(packet);
            Logger2.debug(TAG, HexUtil.bytesToHex(packet2.getPayload(), 0, 0, packet2.getPayload().length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取读卡器软件版本号
     */
    public String getSoftVersion() {
        return mManagerInfo.getSdkVersion();
    }


    /**
     * ic卡下电
     */
    public void icCardPowerOff() {
        sRMPOSDriver.powerOffCard();
    }

    /**
     * ic卡上电
     */
    public boolean icCardPowerOn() {
        return sRMPOSDriver.powerOnDefault();
    }

    /**
     * ic卡数据交换
     */
    public byte[] icCardTransmit(byte[] sendData) {
        return sRMPOSDriver.transmitCardData(sendData);
    }

    public void isAutoDServer(boolean enable) {
        // Only flips the auto-retry flag on the shared config.
        mManagerInfo.setAutoRetry(enable);
    }

    public String queryImsi() {
        // -1 is both the starting value and the result when the read throws; a failed power-on
        // returns RES_CARD_FAILED instead.
        String strimsi = "-1";
        try {
            boolean result = cardPowerOn();
            if (!result) {
                return ICCardInfo.RES_CARD_FAILED;
            }
            // CardCommands is built over this helper as its CardChannel, so the power-on above
            // must succeed first.
            CardCommands cards = new CardCommands(this);
            strimsi = cards.readImsi();
        } catch (Exception e) {
            e.printStackTrace();
            strimsi = "-1";
        }
        return strimsi;
    }

    public String queryPhoneNumber() {
        String phoneNumber = "-1";
        try {
            boolean result = cardPowerOn();
            if (!result) {
                return ICCardInfo.RES_CARD_FAILED;
            }
            CardCommands cards = new CardCommands(this);
            phoneNumber = cards.readPhoneNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "queryPhoneNumber err", e);
            // Errors map to -4 here, unlike queryImsi and queryUsimNo, which use -1.
            phoneNumber = "-4";
        }
        return phoneNumber;
    }

    public String queryUsimNo() {
        String usimNo = "-1";
        try {
            boolean result = cardPowerOn();
            if (!result) {
                return ICCardInfo.RES_CARD_FAILED;
            }
            CardCommands cards = new CardCommands(this);
            usimNo = cards.readIccid();
        } catch (Exception e) {
            e.printStackTrace();
            usimNo = "-1";
        }
        return usimNo;
    }

    public String readBankICCard() {
        String DANO = "-1";
        try {
            boolean result = cardPowerOn();
            if (!result) {
                return ICCardInfo.RES_CARD_FAILED;
            }
            CardCommands cards = new CardCommands(this);
            DANO = cards.readBankCard();
        } catch (Exception e) {
            Logger2.error(TAG, "readBankICCard err", e);
            // Exceptions give -4, and a failed power-on gives RES_CARD_FAILED.
            DANO = "-4";
        }
        return DANO;
    }

    public String readBankMagneticCard() {
        return sRMPOSDriver.readMagneticCard();
    }

    public String readBankRFCard() {
        String RFCARDNUMBER = "-1";

        RFCARDNUMBER = sRMPOSDriver.readBankCard();
        return RFCARDNUMBER;
    }

    /**
     * 读卡
     *
     * @param seconds 超时时间
     */
    public void readCard(int seconds) {
        // Converts seconds to milliseconds, so 30 becomes 30000, and calls the private overload,
        // which starts the mPOS read.
        readCard((long) (seconds * 1000));
    }

    public IdentityCardZ readCardSync() {
        return sRMPOSDriver.readIdentityCard();
    }

    /**
     * 读取记录文件的内容
     */
    public byte[] readFile(int fileNo) {
        return sRMPOSDriver.readRecord(fileNo);
    }

    public ICCardInfo readICCardInfo() {
        ICCardInfo icCardInfo = new ICCardInfo();
        try {
            boolean result = cardPowerOn();
            if (!result) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                return icCardInfo;
            }
            CardCommands cards = new CardCommands(this);
            String imsi = null;
            String iccid = null;
            imsi = cards.readImsi();
            iccid = cards.readIccid();
            // A card whose IMSI read returns -1 gets type 1, and any other IMSI result gives type
            // 0; success depends only on the ICCID read.
            icCardInfo.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";
            if ("-1".equalsIgnoreCase(iccid)) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                icCardInfo.ICCID = "";
            } else {
                icCardInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
                icCardInfo.ICCID = iccid;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception, including one from power-on, leaves ICCID unset and marks the result
            // failed.
            icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
        }
        return icCardInfo;
    }

    public void readIDCardByJson() {
        CommonUtil.getInstance().setReturnJSON(true);
        sRMPOSDriver.setPreferDecodedText(true);
        readIDCardInfo();
    }

    public void readIDCardInfo() {
        sRMPOSDriver.startMposRead();
    }

    public String readMobileCardAllInfo() {
        boolean result = cardPowerOn();
        if (!result) {
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String allInfo = cards.readSimInfo();
        // Card kinds are tried in the order SIM, USIM, CDMA. Each later read runs only while the
        // previous one returned -1, so the first answer other than -1 wins, and -1 means all three
        // failed.
        if (allInfo.equals("-1")) {
            allInfo = cards.readUsimInfo();
        }
        if (allInfo.equals("-1")) {
            allInfo = cards.readCdmaInfo();
        }
        // Power is dropped only on this normal path; an exception from a read propagates before
        // this line.
        cardPowerOff();
        return allInfo;
    }

    public String readMobileICCardSN() {
        boolean powerOn;
        powerOn = this.cardPowerOn();

        if (!powerOn) {
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String mobileCardSn = cards.readMobileCardSn();
        cardPowerOff();
        return mobileCardSn;
    }

    public int readSimICCID(byte[] iccidInfo) {
        try {
            ICCardInfo icCardInfo = readICCardInfo();
            // Only a retCode of exactly "0" counts as success; any other code falls through to -1.
            if (icCardInfo.retCode.equals("0")) {
                if (icCardInfo.CARDTYPE.equals("1")) {
                    byte[] by = icCardInfo.ICCID.getBytes();
                    // The caller's buffer must hold the whole ICCID in the platform default
                    // charset. If it is too short, arraycopy throws, the catch swallows it and -1
                    // is returned.
                    System.arraycopy(by, 0, iccidInfo, 0, by.length);
                    return 1;
                } else if (icCardInfo.CARDTYPE.equals("0")) {
                    byte[] by = icCardInfo.ICCID.getBytes();
                    System.arraycopy(by, 0, iccidInfo, 0, by.length);
                    return 0;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;

    }

    public String readSimIMSIAndMSGNumber() {
        boolean result = cardPowerOn();
        if (!result) {//如果上电失败
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String imsi = cards.readImsiOnly();
        String msg = cards.readMsgNumber();

        // The two values are joined by &, so IMSI x and number y give "x&y", whatever either read
        // returned.
        String imsiMsgString = imsi + "&" + msg;
        cardPowerOff();
        return imsiMsgString;
    }

    public void setAppSecretKey(String key) {
        // Stores the SHA-1 of tag + reader model + key on the config through setErrorMessage.
        mManagerInfo.setErrorMessage(ReaderUtil.sha1(mManagerInfo.getTag() + mManagerInfo.getReaderModel() + key));
    }

    public void setDecodeServerListener(IDecodeIDServerListener listener) {
        sRMPOSDriver.setIdListener(listener);
    }

    public void setTheServer(String host, int port) {
        // Clears the previous preferred servers, so each call replaces the list; the port argument
        // goes into setPriority.
        mManagerInfo.clearPreferredServers();
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host)
                .setPriority(port));
    }

    public void setTheServer(String host1, int port1, String host2, int port2) {
        mManagerInfo.clearPreferredServers();
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host1)
                .setPriority(port1));
        // The second server is added after the first, keeping call order in the list.
        mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host2)
                .setPriority(port2));
    }

    public void startSearchICCard() {
        sRMPOSDriver.startSearchRf();
    }

    public boolean startSearchRFCard() {
        boolean result = false;
        result = sRMPOSDriver.checkCardPresent();
        return result;
    }

    public void stopSearchCard() {
        sRMPOSDriver.stopSearchCard();
    }

    public String transmitAPDUtoString(String apduToSend) {
        Logger2.info("transmitAPDU", "apdu:" + apduToSend);
        // Spaces are stripped before hex decoding, so "00 A4 04 00" is sent as the four bytes
        // 00A40400.
        apduToSend = apduToSend.replaceAll(" ", "");
        String returnApdu = "";
        byte[] sendApdu = HexUtil.hexToBytes(apduToSend);
        byte rece[] = transmitCard(sendApdu);
        // A null card response yields an empty string rather than null.
        if (rece != null) {
            returnApdu = HexUtil.bytesToHex(rece, 0, 0, rece.length);
            Logger2.info("transmitAPDU", "result:" + returnApdu);
        } else {
            Logger2.info("transmitAPDU", "result:null");
        }
        return returnApdu;
    }


    @Override
    public byte[] transmitCard(byte[] sendData) {
        // Interface method that forwards through icCardTransmit to the driver's transmitCardData.
        return icCardTransmit(sendData);
    }

    public boolean updateMasterKey(byte[] keyIndex_keyContent_check) {
        return sRMPOSDriver.writeEncryptedKey(keyIndex_keyContent_check);
    }

    public boolean updateWorkKey(byte[] PIN_workKey, byte[] MAC_workKey) {
        return sRMPOSDriver.updateWorkKey(PIN_workKey, MAC_workKey);
    }

    /**
     * 写收集内容
     */
    public boolean writeFile(byte[] contents, int fileNo) {
        return sRMPOSDriver.writeRecord(contents, fileNo);
    }

    /**
     * 写IMSI
     *
     * @param msisdn
     * @return 写卡结果，1写卡成功，0写卡失败
     */
    public int writeIMSI(String msisdn) {
        int i = 0;
        try {
            boolean resultOn = cardPowerOn();
            if (!resultOn) {//如果上电失败
                // RES_CARD_FAILED is parsed as an int. If it were not numeric, the
                // NumberFormatException would be caught and 0 returned.
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }
            CardCommands cmds = new CardCommands(this);
            i = cmds.writeImsi(msisdn);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * 写短信中心号码
     *
     * @param msgNo
     * @param index
     * @return 写卡结果，1写卡成功，0写卡失败
     */
    public int writeMSGNumber(String msgNo, byte index) {
        int i = 0;
        try {
            boolean resultOn = cardPowerOn();
            if (!resultOn) {//上电失败
                Logger2.warn(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }
            CardCommands cmds = new CardCommands(this);
            // index is passed to CardCommands unchanged; writeSimCard passes 0x00.
            i = cmds.writeMsgNumber(msgNo, index);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * 写卡接口
     *
     * @param writeBuffer 写入信息
     * @return 未上电返回"-2"，否则返回写卡结果字符串
     */
    public String writeMobileCard(String writeBuffer) {
        String result = "";
        boolean resultOn = cardPowerOn();
        if (!resultOn) {
            return "-2";
        }
        CardCommands cmds = new CardCommands(this);
        result = cmds.writeMobileCardData(writeBuffer);
        // Power is dropped only after a normal write; a power-on failure returns -2 before
        // anything is sent.
        cardPowerOff();
        return result;
    }

    public String writeScaleCard(String InitMsgSN, String FraudCertificateNo, String TerminalSN,
                                 String FraudTypes) {
        String resultMsg = "0";
        try {
            boolean resultOn = cardPowerOn();
            if (!resultOn) {//上电失败
                return ICCardInfo.RES_CARD_FAILED;
            }

            CardCommands cmds = new CardCommands(this);
            String result = cmds.writeScaleCardData(InitMsgSN, FraudCertificateNo, TerminalSN,
                    FraudTypes);
            Logger2.debug(TAG, "" + result);

            // A plain "0" means success. Otherwise the result is read as fields joined by ||, and
            // the second field becomes the message, so "1||bad data" yields "bad data".
            if ("0".equals(result)) {
                resultMsg = "0";
            } else {
                String[] resultSplit = result.split("\\|\\|");
                resultMsg = resultSplit[1];
            }
        } catch (Exception e) {
            Logger2.error(TAG, "writeScaleCard err", e);
            // A result without a || separator makes resultSplit[1] throw and ends here with -3, as
            // does any CardCommands error.
            resultMsg = "-3";
        }
        return resultMsg;
    }

    /**
     * 写SIM卡， 包括IMSI和短信中心
     *
     * @param imsi
     * @param msgNo
     * @return 两项都写入成功返回true
     */
    public boolean writeSimCard(String imsi, String msgNo) {
        Logger2.debug("写入IMSI:" + imsi + ",smsNo:" + msgNo);
        int result = writeIMSI(imsi);

        // The message-centre number is written only after the IMSI write returns 1. Each write
        // powers the card on again by itself.
        if (result != 1) {
            return false;
        }

        byte index = 0x00;
        result = writeMSGNumber(msgNo, index);
        if (result != 1) {//写卡短信失败
            return false;
        }
        return true;

    }
}
