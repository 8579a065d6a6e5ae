package com.renletro.service;

import android.content.Intent;

import com.renletro.log.DebugLog;
import com.renletro.util.ScanConfig;

/**
 * Drives the terminal's EMV kernel for a detected card. The kernel is device I/O this build does
 * not carry: activation answers "no card" and a started transaction fails through the result
 * notifier, as the kernel does when no card answers.
 */
public class DeviceSetup {

    /** Return code of the kernel when no card answers. */
    public static final int ERR_NO_CARD = -1;

    private static volatile DeviceSetup sInstance;

    private ScanConfig mConfig;
    private String mAmount = "0";

    public static DeviceSetup getInstance() {
        if (sInstance == null) {
            synchronized (DeviceSetup.class) {
                if (sInstance == null) sInstance = new DeviceSetup();
            }
        }
        return sInstance;
    }

    public void setConfig(ScanConfig config) {
        this.mConfig = config;
    }

    public void setAmount(String amount) {
        this.mAmount = amount == null ? "0" : amount;
    }

    public int activateRfCard() {
        DebugLog.debug(DeviceSetup.class, "activateRfCard: 未检测到卡片");
        return ERR_NO_CARD;
    }

    public void start() {
        DebugLog.debug(DeviceSetup.class, "start amount=" + mAmount
                + " tradeType=" + (mConfig == null ? 0 : mConfig.params.getTradeType()));
        Intent failed = new Intent();
        failed.putExtra("state", "PBOC");
        failed.putExtra("code", 143);
        failed.putExtra("err_code", ERR_NO_CARD);
        ResultNotifier.getInstance().notifyResult(0, failed);
    }
}
