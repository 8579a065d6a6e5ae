/*
 * Lets page JavaScript sound the POS beeper through a WebView bridge. The constructor caches the
 * default PosAccessoryManager. As a side effect it also writes the accessory's SP version into the
 * shared ScanConfig singleton, so creating this bridge sets that value for other code.
 */
package com.renletro.device3;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.config.ScanConfig;
import com.renletro.log.DebugLog;

public class BeeperBridge extends BaseJsBridge {
    public PosAccessoryManager beeper;

    public BeeperBridge(Context context) {
        DebugLog.debug(this.getClass(), "获取BeeperBinder");
        this.androidContext = context;
        this.beeper = PosAccessoryManager.getDefault();
        ScanConfig.getInstance().spVersion = PosAccessoryManager.getDefault().getSpVersion();
        DebugLog.debug(getClass(), "spVersion = " + ScanConfig.getInstance().spVersion);
    }

    /**
     * @param time      声音持续时间
     * @param frequency 频率
     * @param voice     音量
     */
    @JavascriptInterface
    public void beep(int time, int frequency, int voice) throws Exception {
        DebugLog.debug(this.getClass(), "beep");
        // Each argument must be at least 0 and is checked before any sound is made. Note that
        // setBeep takes frequency before time, the reverse of this method's parameter order.
        validateMinNumber(time, "time", 0);
        validateMinNumber(frequency, "frequency", 0);
        validateMinNumber(voice, "voice", 0);
        this.beeper.setBeep(true, frequency, time);
    }
}
