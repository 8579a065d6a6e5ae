package com.renletro.device3;

import android.content.Context;

import com.pos.sdk.utils.PosByteArray;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.callback.StatusCallback;
import com.renletro.log.DebugLog;

/**
 * ID card slot of the POS terminal. Its RF reader is device I/O this build does not carry: a
 * search reports "no card" through the callback and APDUs fail, as the terminal does when no card
 * is present.
 */
public class CardBridge extends BaseJsBridge {

    /** Error code the terminal reports when no card was found. */
    public static final int ERR_NO_CARD = -1;

    public CardBridge(Context context) {
        this.androidContext = context;
    }

    public void openIDCardAndDetect(int timeoutMs, StatusCallback callback) throws Exception {
        validateMinNumber(timeoutMs, "timeout", 0);
        validateNull(callback, "callback");
        DebugLog.debug(getClass(), "openIDCardAndDetect timeout=" + timeoutMs);
        callback.onError(ERR_NO_CARD, "未检测到身份证");
    }

    public void removeCard() {
        DebugLog.debug(getClass(), "removeCard");
    }

    public PosByteArray transmitApduToIdCard(byte[] apdu) throws Exception {
        validateNull(apdu, "apdu");
        throw new IllegalStateException("未检测到身份证");
    }
}
