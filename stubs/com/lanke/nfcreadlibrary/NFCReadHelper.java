// Stand-in for the Lanke NFC ID-card library (not served by any registry here): no decode service here; the card is the one described by the JSON file <filesDir>/stubs/idcard.json (or the file named by the system property stub.idcard.file), else the read fails with "未读到身份证".
package com.lanke.nfcreadlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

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
        String named = System.getProperty("stub.idcard.file");
        File file = named != null ? new File(named) : new File(new File(activity.getFilesDir(), "stubs"), "idcard.json");
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            JSONObject o = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            IdCardInfo info = new IdCardInfo();
            info.setName(o.optString("name"));
            info.setSex(o.optString("gender"));
            info.setNation(o.optString("nation"));
            info.setBirthday(o.optString("birthday"));
            info.setAddress(o.optString("address"));
            info.setId(o.optString("id"));
            info.setIssue(o.optString("issue"));
            String start = o.optString("validStart");
            String end = o.optString("validEnd");
            info.setTermValidity(start.isEmpty() ? end : start + "-" + end);
            return info.getId().isEmpty() ? null : info;
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }
}
