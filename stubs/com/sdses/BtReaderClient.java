// Stand-in for the SDSES Bluetooth ID-card reader SDK (not served by any registry here): "connects" to any valid Bluetooth address the adapter accepts; the card is the one described by the JSON file <filesDir>/stubs/idcard.json (or the file named by the system property stub.idcard.file), else no card is found.
package com.sdses;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import standin.idcard.CardFile;

public class BtReaderClient {
    private final Context context;
    private IClientCallBack callBack;
    private boolean connected;
    private boolean cardFound;
    private byte[] cardInfo;

    public BtReaderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setCallBack(IClientCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean connectBt(String address) {
        connected = BluetoothAdapter.getDefaultAdapter() != null && address != null
                && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase());
        if (callBack != null) callBack.onBtState(connected);
        return connected;
    }

    public boolean disconnectBt() {
        boolean was = connected;
        connected = false;
        cardFound = false;
        cardInfo = null;
        if (was && callBack != null) callBack.onBtState(false);
        return true;
    }

    public void Destroy() {
        disconnectBt();
        callBack = null;
    }

    public boolean SearchCard() throws IOException {
        if (!connected) throw new IOException("蓝牙未连接");
        cardFound = CardFile.file(context).isFile();
        return cardFound;
    }

    public boolean SelectCard() {
        return connected && cardFound;
    }

    public boolean ReadCard() {
        if (!SelectCard()) return false;
        JSONObject card = CardFile.read(context);
        cardInfo = card == null ? null : card.toString().getBytes(StandardCharsets.UTF_8);
        return card != null;
    }

    public byte[] GetCardInfoBytes() {
        return cardInfo;
    }

    public String GetName(byte[] info) { return field(info, "name"); }
    public String GetGender(byte[] info) { return field(info, "gender"); }
    public String GetIndentityCard(byte[] info) { return field(info, "id"); }
    public String GetAddress(byte[] info) { return field(info, "address"); }
    public String GetBirthday(byte[] info) { return field(info, "birthday"); }
    public String GetIssued(byte[] info) { return field(info, "issue"); }
    public String GetNational(byte[] info) { return field(info, "nation"); }
    public String GetStartDate(byte[] info) { return field(info, "validStart"); }
    public String GetEndDate(byte[] info) { return field(info, "validEnd"); }

    /**
     * Copies the card's photo (the "photo" file in the card description) to dir/zp.bmp.
     * Returns 1 when written, -1 when the card has no usable photo.
     */
    public int GetPic(String dir, String extraDir) {
        String photo = field(cardInfo, "photo");
        File src = new File(photo);
        if (photo.isEmpty() || !src.isFile()) return -1;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(dir, "zp.bmp"))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    private static String field(byte[] info, String key) {
        if (info == null) return "";
        try {
            return new JSONObject(new String(info, StandardCharsets.UTF_8)).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
