// Stand-in for the Lanke NFC ID-card library (not served by any registry here): no decode service here; the card is the one described by the JSON file <filesDir>/stubs/idcard.json (or the file named by the system property stub.idcard.file), else the read fails with "未读到身份证".
package com.lanke.nfcreadlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.idcard.CardFile;

public class NFCReadHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private volatile OnIdCardInfoCallBack callBack;

    public NFCReadHelper(Activity activity, OnIdCardInfoCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void startRead(Intent intent) {
        main.post(() -> {
            OnIdCardInfoCallBack cb = callBack;
            if (cb != null) cb.onStart();
        });
        new Thread(() -> {
            final IdCardInfo info = readCard();
            main.post(() -> {
                OnIdCardInfoCallBack cb = callBack;
                if (cb == null) return;
                if (info != null) cb.onSuccess(info);
                else cb.onStatus("未读到身份证");
            });
        }, "NFCReadHelper").start();
    }

    public void removeIdCardInfoCallBack() {
        callBack = null;
    }

    private IdCardInfo readCard() {
        JSONObject o = CardFile.read(activity);
        if (o == null) return null;
        IdCardInfo info = new IdCardInfo();
        info.setName(o.optString("name"));
        info.setSex(o.optString("gender"));
        info.setNation(o.optString("nation"));
        info.setBirthday(o.optString("birthday"));
        info.setAddress(o.optString("address"));
        info.setId(o.optString("id"));
        info.setIssue(o.optString("issue"));
        info.setTermValidity(CardFile.validity(o));
        return info.getId().isEmpty() ? null : info;
    }
}
