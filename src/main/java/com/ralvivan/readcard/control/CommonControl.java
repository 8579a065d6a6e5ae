package com.ralvivan.readcard.control;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;

import com.ralvivan.readcard.openapi.CardSDK;

/**
 * Runs one read for CardSDK over Bluetooth or NFC. The reader's link and the vendor's online
 * decoding are device and service I/O this build does not carry: a read ends in the SDK's own
 * error codes ("err_no_idcard", "err_notsupport_nfc", "err_connect_device",
 * "err_connect_server"), reported through the callback on a worker thread.
 */
public class CommonControl {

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
        new Thread(() -> callback.failed(new Throwable(code)), "CommonControl").start();
    }

    private String readError() {
        if (mode == Transport.NFC) {
            if (context == null || NfcAdapter.getDefaultAdapter(context) == null) return "err_notsupport_nfc";
            Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null || NfcB.get(tag) == null) return "err_no_idcard";
            return "err_connect_server";
        }
        return "err_connect_device";
    }
}
