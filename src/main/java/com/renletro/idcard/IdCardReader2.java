/*
 * Drives a card terminal through framed packets. Each device operation builds a Packet with a
 * two-byte address, a payload and a CRC trailer, then sends it through the ReaderCore created in
 * init; most operations treat payload[0] == 0 in the reply as success. The class is also the
 * ReaderCallback for the identity-card decoder. readIdentityCard starts the read through
 * startMposRead, then waits on lock for up to 15 seconds until readIDSuccess or handlerError
 * stores a result or error code and notifies. Both callbacks turn off the RF antenna and stop card
 * search before posting to the optional Handler. Bank cards are read either from the magnetic
 * stripe or by APDUs sent over the RF channel.
 */
package com.renletro.idcard;

import android.content.Context;
import android.os.Handler;

import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idreader.CardCommands;
import com.renletro.idreader.NfcIDCardReader;
import com.renletro.idreader.ReaderCallback;
import com.renletro.nfc.Reader;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.xgdmpos.data.IDReaderTrans;
import com.renletro.reader2.AuthServerClient;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderSession;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader3.DesCipher;
import com.renletro.reader3.Packet;
import com.renletro.util.ByteEncoder;
import com.renletro.util.ByteUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class IdCardReader2 implements ReaderCallback {
    /**
     * Optional; when null, results and errors are recorded but never posted as messages.
     */
    public Handler handler;
    public Context context;
    public ReaderConfig managerInfo;
    public ReaderCore core;

    public NfcIDCardReader decoder;
    public Reader reader;
    public IDReaderTrans readerTrans;
    /**
     * Error code to message text, filled by loadCodeMessages during init and looked up in
     * handlerError.
     */
    public Map<Integer, String> codeMessages;
    /**
     * Set by handlerError; readIdentityCard resets it to 0 before a read and substitutes -8 if it
     * is still 0 afterwards.
     */
    public int resultCode;
    /**
     * Monitor that readIdentityCard waits on and that readIDSuccess and handlerError notify.
     */
    public Object lock = new Object();//多线程互斥
    /**
     * When true, readIDSuccess posts the decoder's text result instead of the IdentityCardZ
     * object.
     */
    public boolean preferDecodedText = false;//优先解析文本
    public IdentityCardZ cardInfo;
    /**
     * Only raised by updateMaxProgress and reset to 0 at the start of each identity read.
     */
    public int maxProgress;
    public CardListener listener;

    /**
     * Null handler or context leave the fields null; readerConfig must be assigned before init,
     * because init builds ReaderCore from managerInfo.
     */
    public IdCardReader2(Handler handler, Context context, ReaderConfig readerConfig) {
        if (null != handler) {
            this.handler = handler;
        }
        if (null != context) {
            this.context = context;
        }
        this.managerInfo = readerConfig;

        init();
    }

    public final int getStatus() {
        return core.getStatus();
    }

    public int convertStatus(String sw) {
        return core.convertStatus(sw);
    }

    public Packet transceive(Packet req) {
        return core.transceive(req);
    }

    /**
     * 下电命令
     */
    public final void sendPowerCommand(byte cardType) {
        // Address E1 04 with the card type as the only payload byte; powerOffCard sends 0 and
        // powerOffRfCard sends 4. Failures are only logged, so the error and success paths that
        // call this keep going.
        Packet req = new Packet();
        req.setAddress(new byte[]{(byte) 0xe1, 0x04});
        req.setPayload(new byte[]{cardType});
        req.setTrailer(req.calcCrc());
        try {
            transceive(req);
        } catch (Exception e2) {
            Logger2.warn("", "cardPowerOff err");
        }
    }

    public void setIdListener(IDecodeIDServerListener listener) {
        decoder.setListener(listener);
    }

    public void setPreferDecodedText(boolean b) {
        this.preferDecodedText = b;
    }

    /**
     * Address C1 D4 with a fixed 531-byte payload: mode byte 0x01, the record index (cast to a
     * byte, so 256 wraps to 0), zeros, a two-byte length of 512 at offset 17 and the data from
     * offset 19. Data longer than 512 bytes overruns the array, lands in the catch and returns
     * false.
     */
    public boolean writeRecord(byte[] bytesInfo, int index) {
        boolean isSuccess = false;
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{(byte) 0xC1, (byte) 0xD4});
            byte[] bytesVLength = HexUtil.intToBytes(512, 2);
            byte[] paramsAfterLen = new byte[531];
            paramsAfterLen[0] = 0x01;
            paramsAfterLen[1] = (byte) index;
            System.arraycopy(bytesVLength, 0, paramsAfterLen, 17, 2);
            System.arraycopy(bytesInfo, 0, paramsAfterLen, 19, bytesInfo.length);
            req.setPayload(paramsAfterLen);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            // A null reply throws here and also ends as false.
            if (rs.getPayload() != null && rs.getPayload()[0] == 0) {
                isSuccess = true;
            }
        } catch (Exception e2) {
            Logger2.debug("", "writeRecordData err", e2);
        }
        return isSuccess;
    }

    /**
     * 非对称加密数据（密钥）更新主密钥
     *
     * @param masterKey 新主主密钥
     * @param encMpk    加密的主密钥
     * @return boolean 更新主密钥结果
     */
    public boolean updateWorkKey(byte[] masterKey, byte[] encMpk) {
        // Rejects a null or empty masterKey before sending; a null encMpk throws inside the try
        // and returns false.
        if (null == masterKey || masterKey.length < 1) {
            return false;
        }

        boolean isSuccess = false;
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{});
            // Layout: four fixed header bytes, one length byte, masterKey, a 0x04 separator and
            // encMpk, hence six extra bytes.
            byte[] allDataBs = new byte[masterKey.length + 6 + encMpk.length];
            allDataBs[0] = 0x03;
            allDataBs[1] = 0x01;
            allDataBs[2] = 0x02;
            allDataBs[3] = 0x00;
            // The length is written in decimal digits and read as hex, and only the first byte is
            // kept: a 16-byte key gives 0x16, an 8-byte key gives 0x08.
            byte[] bytes_masterKeDatalen = HexUtil.hexToBytes(masterKey.length + "");
            allDataBs[4] = bytes_masterKeDatalen[0];
            System.arraycopy(masterKey, 0, allDataBs, 5, masterKey.length);
            allDataBs[masterKey.length + 5] = 0x04;
            System.arraycopy(encMpk, 0, allDataBs, masterKey.length + 6, encMpk.length);
            req.setPayload(allDataBs);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            if (rs.getPayload() != null && rs.getPayload()[0] == 0) {
                isSuccess = true;
            }
        } catch (Exception e2) {
            Logger2.debug("", "updateWorkKey err", e2);

        }
        return isSuccess;
    }

    /**
     * 读取数据存储区内容
     *
     * @param blockIndex 存储区索引号
     * @return 返回512字节的存储区内容
     */
    public byte[] readRecord(int blockIndex) {
        // Sends mode 0x02 and the block index in a 17-byte payload, then copies 512 bytes from
        // reply offset 4.
        byte[] recordData = new byte[512];
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{(byte) 0xC1, (byte) 0xD3});
            byte[] paramsAfterLen = new byte[17];
            paramsAfterLen[0] = 0x02;//后面紧跟1字节的序号
            paramsAfterLen[1] = (byte) blockIndex;
            req.setPayload(paramsAfterLen);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            // A null reply returns the zero-filled 512-byte buffer; a reply shorter than 516 bytes
            // throws and yields null.
            if (null != rs) {
                System.arraycopy(rs.getPayload(), 4, recordData, 0, 512);
            }
        } catch (Exception e2) {
            Logger2.debug("", "readRecordData err", e2);
            recordData = null;
        }
        return recordData;
    }

    /**
     * 数据解密
     *
     * @return 解密后数据
     */
    public byte[] decryptData(byte[] data) {
        // Payload: four header bytes, sixteen zero bytes, a two-byte data length at offset 20 and
        // the data from offset 22, so 16 bytes of data make a 38-byte payload. Any exception,
        // including null data or a null reply, returns null.
        byte[] decryptData = null;
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{});
            byte[] allDataBs = new byte[data.length + 22];
            allDataBs[0] = 0x01;
            allDataBs[1] = 0x00;
            allDataBs[2] = 0x02;
            allDataBs[3] = 0x03;
            byte[] bytes_masterKeDatalen = HexUtil.intToBytes(data.length, 2);//长度占两个字节
            System.arraycopy(bytes_masterKeDatalen, 0, allDataBs, 20, 2);
            System.arraycopy(data, 0, allDataBs, 22, data.length);
            req.setPayload(allDataBs);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            // Drops the first three reply bytes; a 19-byte reply gives 16 bytes of plaintext.
            decryptData = new byte[rs.getPayload().length - 3];
            System.arraycopy(rs.getPayload(), 3, decryptData, 0, decryptData.length);
        } catch (Exception e2) {
            Logger2.debug("", "generateDecryptData err", e2);
        }
        return decryptData;
    }

    /**
     * cardTransmit 与卡直接传输数据
     *
     * @param data 发送的数据
     * @param type 卡类型
     * @return 卡返回的数据
     */
    public byte[] cardTransmit(byte[] data, byte type) {
        // Payload is the card type, a two-byte length and the data. It is built before the try, so
        // a null data array throws to the caller instead of returning null.
        Packet req = new Packet();
        req.setAddress(new byte[]{(byte) 0xE1, 0x05});

        byte[] paramsAfterLen = new byte[3 + data.length];
        paramsAfterLen[0] = type;
        byte[] Hlen = HexUtil.intToBytes(data.length, 2);
        System.arraycopy(Hlen, 0, paramsAfterLen, 1, 2);
        System.arraycopy(data, 0, paramsAfterLen, 3, data.length);
        req.setPayload(paramsAfterLen);
        req.setTrailer(req.calcCrc());
        String sendMsg = "";
        String rec = "";
        byte[] bytes = null;
        try {
            // The request frame is kept as hex only for the failure log.
            sendMsg = HexUtil.bytesToHex(req.buildFrame(), 0, 0, req.buildFrame().length);
            Packet rs = transceive(req);
            // On status 0 the first three reply bytes are stripped: a 7-byte reply gives 4 bytes.
            // Any other status logs both frames and returns null.
            if (rs.getPayload()[0] == 0) {
                Logger2.info("", "CardTransmit success");
                bytes = new byte[rs.getPayload().length - 3];
                System.arraycopy(rs.getPayload(), 3, bytes, 0, bytes.length);

            } else {
                if (rs.buildFrame() != null) {
                    rec = HexUtil.bytesToHex(rs.buildFrame(), 0, 0, rs.buildFrame().length);
                    Logger2.warn("", "CardTransmit fail send: " + sendMsg + "\n recive: " + rec);
                } else {
                    Logger2.warn("", "CardTransmit fail send: " + sendMsg + "\n recive: null");
                }
                bytes = null;
            }
        } catch (Exception e) {
            Logger2.debug("", "cardTransmit err", e);
        }
        return bytes;
    }

    /**
     * IC卡：透传指令
     *
     * @param translateCmd 透传数据
     * @return 返回的数据
     */
    public byte[] transmitCardData(byte[] translateCmd) {
        // Type 0 is the same card type that powerOnDefault and powerOffCard use.
        return cardTransmit(translateCmd, (byte) 0);
    }

    /**
     * IC卡:NONE卡复位
     *
     * @return 是否操作成功
     */
    public boolean powerOnDefault() {
        return powerOnCard((byte) 0);
    }

    /**
     * IC卡:NONE卡下电
     */
    public void powerOffCard() {
        sendPowerCommand((byte) 0);
    }

    /**
     * rfCardTransmitAuthId 天线打开的条件下，完成 终端机 和 卡片 之间数据的传输
     *
     * @return 卡返回的数据
     */
    public byte[] rfAuthTransmit(byte[] data) {
        Packet req = new Packet();
        req.setAddress(new byte[]{(byte) 0xE1, 0x05});
        // Ten bytes are added around the data: the 0x06 type, two length bytes, 0x00, 0x05 and a
        // five-byte field after them.
        byte[] paramsAfterLen = new byte[10 + data.length];
        paramsAfterLen[0] = 0x06;
        byte[] Hlen = HexUtil.intToBytes(data.length, 2);
        System.arraycopy(Hlen, 0, paramsAfterLen, 1, 2);
        System.arraycopy(data, 0, paramsAfterLen, 3, data.length);
        paramsAfterLen[data.length + 3] = 0x00;
        paramsAfterLen[data.length + 4] = 0x05;

        byte[] bytes_time = HexUtil.hexToBytes("");
        System.arraycopy(bytes_time, 0, paramsAfterLen, data.length + 5, 5);
        req.setPayload(paramsAfterLen);
        req.setTrailer(req.calcCrc());
        String sendMsg = "";
        String rec = "";
        byte[] bytes = null;
        try {
            sendMsg = HexUtil.bytesToHex(req.buildFrame(), 0, 0, req.buildFrame().length);
            Packet rs = transceive(req);
            if (rs.getPayload()[0] == 0) {
                Logger2.info("", "CardTransmit success");
                // Only the status byte is dropped here, whereas cardTransmit drops three bytes.
                bytes = new byte[rs.getPayload().length - 1];
                System.arraycopy(rs.getPayload(), 1, bytes, 0, bytes.length);
                Logger2.debug("", HexUtil.bytesToHex(bytes, 0, 0, bytes.length));
            } else {
                if (rs.buildFrame() != null) {
                    rec = HexUtil.bytesToHex(rs.buildFrame(), 0, 0, rs.buildFrame().length);
                    Logger2.warn("", "CardTransmit fail send: " + sendMsg + "\n recive: " + rec);
                } else {
                    Logger2.warn("", "CardTransmit fail send: " + sendMsg + "\n recive: null");
                }
                bytes = null;
            }
        } catch (Exception e) {
            Logger2.debug("", "rfCardTransmitAuthid err", e);
        }
        return bytes;
    }

    /**
     * RF卡：开启天线
     *
     * @return 是否成功
     */
    public boolean powerOnRfCard() {
        // 0x04 is the type that powerOffRfCard and checkCardPresent also send.
        return powerOnCard((byte) 0x04);
    }

    /**
     * 上电命令
     *
     * @return 是否成功
     */
    public final boolean powerOnCard(byte cardtype) {
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{(byte) 0xE1, (byte) 0x03});
            // Payload is the card type, four zero bytes and a final 1.
            req.setPayload(new byte[]{cardtype, 0, 0, 0, 0, 1});
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            // A null reply or a non-zero status returns false; an empty payload throws and is
            // logged.
            if (null != rs && rs.getPayload()[0] == 0) {
                Logger2.info("", "cardPowerOn success");
                return true;
            }
            Logger2.warn("", "cardPowerOn fail");
        } catch (Exception e2) {
            Logger2.debug("", "cardPowerOn err", e2);
        }
        return false;
    }

    /**
     * @param plainData 原始数据
     * @return 加密后的数据
     */
    public byte[] encryptData(byte[] plainData) {
        byte[] encryptData = null;
        try {
            // The original length is captured as four bytes before padding, so the receiver can
            // trim the padding.
            byte[] pLen = ByteUtil.intToBytes(plainData.length, true);
            // Zero-pads to the next multiple of 16: 20 bytes become 32 (20 - 4 + 16). Lengths that
            // are already multiples of 16, including 0, stay as they are.
            if (plainData.length % 16 != 0) {
                byte[] src = new byte[plainData.length - plainData.length % 16 + 16];
                Arrays.fill(src, (byte) 0);
                System.arraycopy(plainData, 0, src, 0, plainData.length);
                plainData = src;
            }
            Packet req = new Packet();
            req.setAddress(new byte[]{});
            byte[] allDataBs = new byte[plainData.length + 22];
            // Same framing as decryptData, except that the first header byte is 0x00 instead of
            // 0x01.
            allDataBs[0] = 0x00;
            allDataBs[1] = 0x00;
            allDataBs[2] = 0x02;
            allDataBs[3] = 0x03;
            byte[] bytes_masterKeDatalen = HexUtil.intToBytes(plainData.length, 2);//长度占两个字节
            System.arraycopy(bytes_masterKeDatalen, 0, allDataBs, 20, 2);
            System.arraycopy(plainData, 0, allDataBs, 22, plainData.length);
            req.setPayload(allDataBs);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            if (null != rs && rs.getPayload() != null) {
                // Four length bytes plus the reply minus its three-byte header gives
                // payload.length + 1.
                encryptData = new byte[rs.getPayload().length + 1];
                System.arraycopy(pLen, 0, encryptData, 0, 4);
                System.arraycopy(rs.getPayload(), 3, encryptData, 4, encryptData.length - 4);
            }
        } catch (Exception e2) {
            Logger2.debug("", "generateEncryptData err", e2);
        }
        return encryptData;
    }

    /**
     * 寻卡
     *
     * @param type 卡类型
     * @return 寻卡返回的数据
     */
    public final byte[] startSearch(byte type) {
        // Address D1 D1 with the card type and four parameter bytes. Returns a copy of the whole
        // reply payload, or null on a null reply or an exception.
        byte[] data = null;
        try {
            Packet req = new Packet();
            req.setAddress(new byte[]{(byte) 0xD1, (byte) 0xD1});
            req.setPayload(type, (byte) 0, (byte) 14, (byte) 0, (byte) 6);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);
            if (null != rs) {
                data = new byte[rs.getPayload().length];
                System.arraycopy(rs.getPayload(), 0, data, 0, data.length);
            }
        } catch (Exception e2) {
            Logger2.debug("", "startSearchCard err", e2);
        }
        return data;
    }

    /**
     * 取消寻卡
     */
    public void stopSearchCard() {
        // Address D1 D2 with the single byte 7; both result callbacks call this after turning the
        // antenna off.
        Packet req = new Packet();
        req.setAddress(new byte[]{(byte) 0xD1, (byte) 0xD2});
        req.setPayload(new byte[]{7});
        req.setTrailer(req.calcCrc());
        try {
            transceive(req);
        } catch (Exception e2) {
            Logger2.debug("", "stopSearchCard err", e2);
        }
    }

    /**
     * 加密写入密钥
     */
    public boolean writeEncryptedKey(byte[] encryptedKey) {
        // Requires at least 16 key bytes. The DES output is placed at offset 4 of a 20-byte
        // payload after 0x03 0x01 and a two-byte length, so ciphertext longer than 16 bytes throws
        // and returns false.
        if (null == encryptedKey || encryptedKey.length < 16)
            return false;

        try {
            byte[] all = DesCipher.encrypt(HexUtil.hexToBytes(""), encryptedKey, 0, encryptedKey.length);
            Packet req = new Packet();
            req.setAddress(new byte[]{(byte) 0xF1, (byte) 0xF1});
            byte[] allDataBs = new byte[20];
            allDataBs[0] = 0x03;
            allDataBs[1] = 0x01;
            byte[] bytes_masterKeDatalen = HexUtil.intToBytes(all.length, 2);//长度占两个字节
            System.arraycopy(bytes_masterKeDatalen, 0, allDataBs, 2, 2);
            System.arraycopy(all, 0, allDataBs, 4, all.length);
            req.setPayload(allDataBs);
            req.setTrailer(req.calcCrc());
            Packet rs = transceive(req);

            if (rs.getPayload() != null) {
                if (rs.getPayload()[0] == 0)
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public final void init() {
        // Builds core first, because every transceive call delegates to it; decoder and
        // readerTrans receive this object as their callback.
        core = new ReaderCore(managerInfo);

        decoder = new NfcIDCardReader(this);
        reader = new Reader();
        readerTrans = new IDReaderTrans(this);
        loadCodeMessages();
    }

    public final void loadCodeMessages() {
        codeMessages = ReaderUtil.buildErrorMessages();
    }

    @Override
    public com.renletro.reader2.ReaderConfig getManagerInfo() {
        return managerInfo;
    }

    @Override
    public Context getmContext() {
        return context;
    }

    /**
     * 读取银行卡磁道数据
     *
     * @return 返回磁道数据, 失败返回 -2 或 -99
     */
    public String readMagneticCard() {
        // Uses the search address D1 D1 with type 0x01. Returns "-99" on an exception, a null
        // reply or an empty payload, and "-2" when the first byte is neither 0x01 nor 0x21.
        Packet req = new Packet();
        req.setAddress(new byte[]{(byte) 0xD1, (byte) 0xD1});

        req.setPayload((byte) 0x01, (byte) 0x00, (byte) 0x1e, (byte) 0x00, (byte) 0x01);

        req.setTrailer(req.calcCrc());
        try {
            Packet rs = transceive(req);
            if (null != rs) {
                byte[] result = new byte[rs.getPayload().length];
                if (result.length > 0) {
                    System.arraycopy(rs.getPayload(), 0, result, 0, result.length);
                    // On success, 19 bytes from offset 1 and 4 bytes from offset 45 are joined
                    // with "=".
                    if (result[0] == 0x01 || result[0] == 0x21) {
                        byte n[] = new byte[19];
                        System.arraycopy(result, 0x01, n, 0, 19);
                        String s = new String(n);
                        byte m[] = new byte[4];
                        System.arraycopy(result, 45, m, 0, 4);
                        String mm = new String(m);
                        return s + "=" + mm;
                    } else {
                        return "-2";
                    }
                }
            }
        } catch (Exception e2) {
            Logger2.debug("", "readBankMagneticCard err", e2);
        }

        return "-99";
    }

    @Override
    public void handlerError(int code) {
        try {
            powerOffRfCard();
            stopSearchCard();
            String message;

            resultCode = code;
            message = codeMessages.get(code);
            if (null == message) {
                message = codeMessages.get(code);
            }

            if (handler != null) {
                handler.obtainMessage(code, code, code, message).sendToTarget();
            }
            Object object = lock;
            synchronized (object) {
                lock.notify();
            }
        } catch (Exception e) {
            Logger2.debug("", "handlerError exce", e);
        }
    }

    /**
     * onFinished runs only when a listener has been set.
     */
    public void notifyListener() {
        getStatus();
        if (null != listener) {
            listener.onFinished();
        }
    }

    /**
     * Keeps the highest value seen: 10 followed by 100 gives 100, and a later 50 leaves 100.
     */
    public final void updateMaxProgress(int progress) {
        if (progress > maxProgress) {
            maxProgress = progress;
        }
    }

    /**
     * 读取银行卡卡号
     */
    public String readBankCard() {
        // Returns "-2" when no card is found and "-3" when the antenna fails to power on;
        // otherwise it returns readCardNumber's result, which is an empty string on failure.
        if (!checkCardPresent()) {
            return "-2";
        }
        if (!powerOnRfCard()) {
            return "-3";
        }

        return readCardNumber();

    }

    /**
     * Sends the APDU table in order; every reply must end in status 9000, or the loop stops and
     * the result becomes an empty string.
     */
    public final String readCardNumber() {
        Logger2.debug("readBankCardNum");
        String[] tableList = new String[]{"", "", "", ""};

        String rs = "";

        for (int i = 0; i < tableList.length; i++) {
            rs = decodeCardData(tableList[i]);
            if (rs == null || rs.equals("") || !rs.substring(rs.length() - 4, rs.length()).equals("9000")) {
                rs = "";
                break;
            }
            // The second reply supplies a data slice that is appended to the third command before
            // that command is sent.
            if (i == 1) {
                byte[] r_1_byte = HexUtil.hexToBytes(rs);
                byte[] obyte = new byte[1];
                obyte[0] = r_1_byte[5];
                // Reply byte 5 is read as an unsigned count. For 0x08, substring(10, 28) takes hex
                // characters 10 to 27, which is byte 5 and the eight bytes after it.
                int endindex = ByteUtil.bytesToInt(true, 0, 1, obyte);

                String newTable = rs.substring(10, 12 + endindex * 2);
                tableList[i + 1] = tableList[i + 1] + newTable;
            }
        }

        // Only a reply longer than 20 hex characters is parsed. Its status word is removed, and
        // the third element of the first record is parsed into fields.
        if (rs.length() > 20) {
            Map<String, String> data = CardCommands.parseFields(
                    ((String[]) CardCommands.parseRecords(rs.substring(0, rs.length() - 4)).get(0))[2]);

            rs = data.get("") + "=" + data.get("");
            rs = rs.replace("", "");
        }
        return rs;
    }

    /**
     * 获取身份证信息
     *
     * @return IdentityCard
     */
    public IdentityCardZ readIdentityCard() {
        // Clears the previous result and code before starting, so stale data from an earlier read
        // is never returned.
        cardInfo = null;
        resultCode = 0;
        startMposRead();
        Object object = lock;
        synchronized (object) {
            try {
                // The wait is bounded at 15000 ms; a timeout returns normally with whatever has
                // been stored by then.
                lock.wait(15 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IdentityCardZ res;

        // A missing result, or one without an avatar, gets resCode from resultCode, or -8 when no
        // error code was recorded, for example after a timeout.
        if (null == cardInfo || null == cardInfo.avatar) {
            if (cardInfo == null) {
                cardInfo = new IdentityCardZ();
            }
            if (resultCode == 0) {
                resultCode = -8;
            }
            cardInfo.resCode = resultCode;
            res = cardInfo;
        } else {
            res = cardInfo;
        }

        return res;
    }

    public void startMposRead() {
        maxProgress = 0;
        // Marks the session as MPOS mode 1 and stores the device serial number before building the
        // credential.
        managerInfo.setCardType("MPOS");
        managerInfo.setMode(1);

        managerInfo.setPhone(ReaderUtil.INSTANCE.getDeviceSN(context));

        JSONObject json = new JSONObject();

        String uuid = ReaderSession.getInstance().getSettings().getUuid();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String pin = uuid + sdf.format(date);

        try {
            // The uuid plus the formatted date is encrypted on the device. An MD5 hex digest of
            // the formatted date is appended to the encoded ciphertext.
            byte[] mposCypher = encryptData(pin.getBytes());
            if (null != mposCypher) {
                // 摘要
                String tail = AuthServerClient.md5Hex(sdf.format(date));
                String mposCypher_str = ByteEncoder.encode(mposCypher);
                mposCypher_str = mposCypher_str + tail;
                json.put("mpos_cypher", mposCypher_str);
            } else {
                Logger2.warn("", "mposCypher null");
                // On failure the code -10130 goes through handlerError, and the read thread is
                // never started.
                this.handlerError(-10130);
                return;
            }
        } catch (Exception e) {
            Logger2.debug("", e);
            this.handlerError(-10130);
            return;
        }

        managerInfo.setJson(json);
        updateMaxProgress(10);
        // Progress reaches 10 only once the credential is stored; the decoder thread then calls
        // back into openId, authId and readInfo.
        decoder.startReadThread();
    }

    /**
     * RF卡：关闭天线
     */
    public void powerOffRfCard() {
        sendPowerCommand((byte) 4);
    }

    /**
     * 搜寻RF卡
     */
    public void startSearchRf() {
        startSearch((byte) 0x02);
    }

    @Override
    public byte[] openId() {
        // Decoder callback: returns null unless a card is found and the antenna powers on.
        if (!checkCardPresent()) {
            return null;
        }

        if (!powerOnRfCard()) {
            return null;
        }
        return reader.openId(readerTrans);
    }

    public boolean checkCardPresent() {
        // Searches with type 0x04 and accepts the card only when the reply's first byte echoes
        // 0x04.
        byte[] data = startSearch((byte) 0x04);
        if (null != data && data[0] == 0x04) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] authId(byte[] external) {
        // The auth flag on readerTrans is set only for the duration of this exchange.
        readerTrans.setAuth(true);
        byte[] authId = reader.authId(readerTrans, external);
        readerTrans.setAuth(false);
        return authId;
    }

    @Override
    public byte[] readInfo(byte[] aid) {
        return reader.readInfo(readerTrans, aid);
    }

    public final String decodeCardData(String apduHex) {
        String rs;
        // The hex is uppercased, converted to bytes and sent through transmitRfData. The result is
        // the reply as hex, or null on failure.
        apduHex = apduHex.toUpperCase();
        Logger2.debug("" + apduHex);
        byte[] table = HexUtil.hexToBytes(apduHex);
        byte[] result = null;
        try {
            result = transmitRfData(table);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (result != null) {
            rs = HexUtil.bytesToHex(result, 0, 0, result.length);
            Logger2.info("result:" + rs.length());
        } else {
            return null;
        }

        return rs;
    }

    @Override
    public void readIDSuccess(IdentityCardZ cardInfo) {
        // Stops the antenna and the search, then stores cardInfo before notifying, so the waiting
        // thread sees the result once it wakes.
        powerOffRfCard();
        stopSearchCard();
        this.cardInfo = cardInfo;
        if (handler != null) {
            handler.obtainMessage(0, 0, 0, preferDecodedText ? getDecodedInfo() : cardInfo).sendToTarget();
        }
        updateMaxProgress(100);
        Object object = lock;
        synchronized (object) {
            lock.notify();
        }
    }

    public byte[] transmitRfData(byte[] data) {
        // Type 6 is also the type byte that rfAuthTransmit writes for its RF exchanges.
        return cardTransmit(data, (byte) 6);
    }

    public String getDecodedInfo() {
        return decoder.getResultText();
    }
}
