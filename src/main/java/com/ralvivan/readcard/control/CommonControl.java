package com.ralvivan.readcard.control;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;

import android.bluetooth.BluetoothAdapter;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.PublicKeySign;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.signature.SignatureConfig;
import com.ralvivan.readcard.openapi.CardSDK;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import standin.idcard.CardFile;

/**
 * Runs one read for CardSDK over Bluetooth or NFC. The reader's link and the vendor's online
 * decoding are device and service I/O this build does not carry. Over Bluetooth the stand-in
 * reader (adapter on, a valid address) reads the card that <filesDir>/stubs/idcard.json or the
 * file named by the system property stub.idcard.file describes, AES-GCM encrypted and ECDSA
 * signed with the reader's own Tink keys (the app holds their shared and public halves,
 * res/raw/sdxt_*_keyset.json), the card's photo written to the folder the read names (its first
 * argument, the app's chip-photo path) and its path in chip_photo; without a card file there is
 * no device. Other reads end in the SDK's own error codes ("err_no_idcard", "err_notsupport_nfc",
 * "err_connect_device", "err_connect_server"). The callback runs on a worker thread.
 */
public class CommonControl {

    /** The stand-in reader's signing key; the app holds its public half (res/raw/sdxt_sign_keyset.json). */
    private static final String SIGN_KEYSET = "{\"primaryKeyId\":2885962264,\"key\":[{\"keyData\":{\"typeUrl\":"
            + "\"type.googleapis.com/google.crypto.tink.EcdsaPrivateKey\",\"value\":\"Ek0SBggDEAIYAhohAJHX0mSoh3HevbU+qaTC9kpuQM7r"
            + "Acx10Ze6mDpyBa4SIiB7IeIBqw6gUBf8i+JL3eBFh8VNFsXwjx6g1v3592YfuRohANKFBpgiiQCuvZrmfQNFFaOaDYqahqqT5ivaNxJfwnbF\","
            + "\"keyMaterialType\":\"ASYMMETRIC_PRIVATE\"},\"status\":\"ENABLED\",\"keyId\":2885962264,\"outputPrefixType\":\"TINK\"}]}";
    /** The key the reader encrypts the card with, shared with the app (res/raw/sdxt_aead_keyset.json). */
    private static final String AEAD_KEYSET = "{\"primaryKeyId\":1722864600,\"key\":[{\"keyData\":{\"typeUrl\":"
            + "\"type.googleapis.com/google.crypto.tink.AesGcmKey\",\"value\":\"GiCBHIaRXdyJ+DdWGrmlNATxgfeJRY3Xf6cwpclKn++AKw==\","
            + "\"keyMaterialType\":\"SYMMETRIC\"},\"status\":\"ENABLED\",\"keyId\":1722864600,\"outputPrefixType\":\"TINK\"}]}";
    /** What the reader binds its ciphertext to. */
    private static final String ASSOCIATED_DATA = "cORcyRmg57";

    public enum Transport {
        BlueTooth, NFC
    }

    private Transport mode = Transport.BlueTooth;
    private Context context;
    private String serverAddress = "";
    private int serverPort;
    private String deviceId = "";
    private Intent intent;
    private String authorization = "";
    private CardSDK.ReadIDCallback readIDCallback;

    public void setMode(Transport mode) {
        this.mode = mode;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setReadIDCallback(CardSDK.ReadIDCallback readIDCallback) {
        this.readIDCallback = readIDCallback;
    }

    public void startRead() {
        final CardSDK.ReadIDCallback callback = readIDCallback;
        if (callback == null) return;
        final String code = readError();
        final JSONObject card = mode == Transport.BlueTooth && code == null ? CardFile.readerCard(context, deviceId) : null;
        new Thread(() -> {
            if (card == null) {
                callback.failed(new Throwable(code != null ? code : "err_connect_device"));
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
                callback.successfully(aeda, Base64.encodeToString(signer.sign(aeda.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            } catch (Exception e) {
                callback.failed(new Throwable("err_read_card_fail"));
            }
        }, "CommonControl").start();
    }

    private String readError() {
        if (mode == Transport.NFC) {
            if (context == null || NfcAdapter.getDefaultAdapter(context) == null) return "err_notsupport_nfc";
            Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null || NfcB.get(tag) == null) return "err_no_idcard";
            return "err_connect_server";
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean linked = adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(
                authorization == null ? "" : authorization.toUpperCase());
        return linked ? null : "err_connect_device";
    }
}
