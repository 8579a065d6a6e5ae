// Stand-in for the Sunrise (森锐) Bluetooth ID-card / SIM reader device (vendor SDK not served here): reads the ID card the file <filesDir>/stubs/idcard.json (or system property stub.idcard.file) describes, encrypted and signed with the reader's own Tink keys; writes the SIM card the file of stub.simcard.file describes.
package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.signature.SignatureConfig;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.reader2.Logger2;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import standin.idcard.CardFile;
import sunrise.api.ReadIDCallback;

/**
 * Sunrise Bluetooth reader for ID cards and SIM cards. The Bluetooth link itself is not simulated:
 * an ID read checks the adapter, the address and the server's serial, then answers with the card
 * the card file describes, AES-GCM encrypted and ECDSA signed as the reader does. Its SIM functions
 * read and write the card the file named by stub.simcard.file describes (none: the reader's own "no device" answers).
 */
public class SRBluetoothCardReader {

    private static final String TAG = "SRBluetoothCardReader";

    /** The reader's own signing key; the app holds its public half (res/raw/sr_sign_keyset.json). */
    private static final String SIGN_KEYSET = "{\"primaryKeyId\":2674722542,\"key\":[{\"keyData\":{\"typeUrl\":"
            + "\"type.googleapis.com/google.crypto.tink.EcdsaPrivateKey\",\"value\":\"Ek0SBggDEAIYAhogDZMFgjeDgNDkqZPe1P9+CzFj0Lqc"
            + "bIDve66PnWJHiW8iIQCy7QwfU1mrj+UAaAUtDGfiSljSdWdPpEKFtwML+EQbwxohAMlt+nB2bd7c46aa6QIXgR4N0bAqhoY5v5v0QMObIcLZ\","
            + "\"keyMaterialType\":\"ASYMMETRIC_PRIVATE\"},\"status\":\"ENABLED\",\"keyId\":2674722542,\"outputPrefixType\":\"TINK\"}]}";
    /** The key the reader encrypts the card with, shared with the app (res/raw/sr_aead_keyset.json). */
    private static final String AEAD_KEYSET = "{\"primaryKeyId\":25852489,\"key\":[{\"keyData\":{\"typeUrl\":"
            + "\"type.googleapis.com/google.crypto.tink.AesGcmKey\",\"value\":\"GiBZ/uyuNqSgwrxWkukEDgLQ/X5H0gsy+qpfh5BrnSgQUA==\","
            + "\"keyMaterialType\":\"SYMMETRIC\"},\"status\":\"ENABLED\",\"keyId\":25852489,\"outputPrefixType\":\"TINK\"}]}";
    /** What the reader binds its ciphertext to. */
    private static final String ASSOCIATED_DATA = "fVAZ4tLc3t";

    private final Context mContext;
    private boolean mAutoServer;
    private boolean mAutoDServer;
    private String mRegisteredMac;

    public SRBluetoothCardReader(Context context) {
        this.mContext = context;
    }

    public void enableAutoServer(boolean enable) {
        this.mAutoServer = enable;
    }

    public void isAutoDServer(boolean enable) {
        this.mAutoDServer = enable;
    }

    /**
     * Reads an ID card on the reader at mac. The answer comes back through callback; the card's photo is
     * written under chipPhotoPath, its path in the card's chip_photo.
     */
    public void read(String chipPhotoPath, String mac, ReadIDCallback callback, String auth) {
        if (callback == null) return;
        String error = checkLink(mac);
        if (error == null && (auth == null || auth.isEmpty())) {
            error = "读卡设备鉴权失败";
        }
        if (error != null) {
            Logger2.e(TAG, "read: " + error + " autoServer=" + mAutoServer + " autoDServer=" + mAutoDServer);
            callback.failed(new Throwable(error));
            return;
        }
        JSONObject card = CardFile.readerCard(mContext, chipPhotoPath);
        if (card == null) {
            callback.failed(new Throwable("未读到身份证，请放置身份证后重试"));
            return;
        }
        try {
            AeadConfig.register();
            SignatureConfig.register();
            Aead aead = CleartextKeysetHandle.read(JsonKeysetReader.withString(AEAD_KEYSET)).getPrimitive(Aead.class);
            String aeda = Base64.encodeToString(aead.encrypt(card.toString().getBytes(StandardCharsets.UTF_8),
                    ASSOCIATED_DATA.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            PublicKeySign signer = CleartextKeysetHandle.read(JsonKeysetReader.withString(SIGN_KEYSET))
                    .getPrimitive(PublicKeySign.class);
            String sign = Base64.encodeToString(signer.sign(aeda.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            callback.successfully(aeda, sign);
        } catch (Exception e) {
            Logger2.e(TAG, "read: " + e);
            callback.failed(new Throwable("读证失败：" + e.getMessage()));
        }
    }

    /**
     * Connects the SIM reader at mac. Returns false when it cannot be reached.
     */
    public boolean registerBlueCard(String mac) {
        String error = checkLink(mac);
        if (error != null) {
            Logger2.e(TAG, "registerBlueCard: " + error);
            return false;
        }
        if (simCard() == null) {
            Logger2.e(TAG, "registerBlueCard: 读卡设备无响应 " + mac);
            mRegisteredMac = null;
            return false;
        }
        mRegisteredMac = mac;
        return true;
    }

    public void unRegisterBlueCard() {
        mRegisteredMac = null;
    }

    /** The SN of the SIM card in the reader, or the reader's failure code. */
    public String readMobileICCardSN() {
        Properties card = simCard();
        if (mRegisteredMac == null || card == null) return ICCardInfo.RES_CARD_NO_DERVICE;
        String sn = card.getProperty("sn", "");
        return sn.isEmpty() ? ICCardInfo.RES_CARD_FAILED : sn;
    }

    /** The card's ICCID (all F on a blank card). */
    public ICCardInfo readCardInfo() {
        ICCardInfo info = new ICCardInfo();
        Properties card = simCard();
        if (mRegisteredMac == null || card == null) {
            info.retCode = ICCardInfo.RES_CARD_NO_DERVICE;
            return info;
        }
        String iccid = card.getProperty("iccid", "");
        info.retCode = ICCardInfo.RES_CARD_SUCCESS;
        info.ICCID = iccid.isEmpty() ? "FFFFFFFFFFFFFFFFFFFF" : iccid;
        info.CARDTYPE = "0";
        return info;
    }

    /**
     * Writes the card data the server issued (its ICCID, then its IMSI) on the card and keeps them in the card file;
     * answers 9000 with the card's SN, the reader's success.
     */
    public String writeMobileCardSicuan(String order) {
        Properties card = simCard();
        if (mRegisteredMac == null || card == null) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (order == null || order.length() < 35) return ICCardInfo.RES_CARD_FAILED;
        card.setProperty("iccid", order.substring(0, 20));
        card.setProperty("imsi", order.substring(20, 35));
        card.setProperty("data", order);
        String sn = card.getProperty("sn", "");
        try {
            Files.write(new File(System.getProperty("stub.simcard.file")).toPath(), ("sn=" + sn + "\niccid=" + card.getProperty("iccid")
                    + "\nimsi=" + card.getProperty("imsi") + "\ndata=" + order + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger2.e(TAG, "writeMobileCardSicuan: " + e);
            return ICCardInfo.RES_CARD_FAILED;
        }
        return "9000" + sn;
    }

    /** The SIM card in the reader: the key=value file the system property stub.simcard.file names (sn, iccid, imsi); null when none. */
    private static Properties simCard() {
        String named = System.getProperty("stub.simcard.file");
        if (named == null || !new File(named).isFile()) return null;
        Properties card = new Properties();
        try (java.io.Reader in = Files.newBufferedReader(new File(named).toPath(), StandardCharsets.UTF_8)) {
            card.load(in);
        } catch (Exception e) {
            Logger2.e(TAG, "simCard: " + e);
            return null;
        }
        return card;
    }

    public void stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Logger2.e(TAG, "stopDiscovery: " + e.getMessage());
        }
    }

    public void closedReader() {
        mRegisteredMac = null;
    }

    /**
     * Returns why the reader at mac cannot be reached, or null when the adapter is on and the
     * address is valid.
     */
    private String checkLink(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return "当前设备不支持蓝牙";
        if (!adapter.isEnabled()) return "请先打开蓝牙";
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) return "蓝牙地址无效：" + mac;
        return null;
    }
}
