/*
 * Lets page JavaScript flash or switch the POS LEDs through PosAccessoryManager. Both
 * enableLedIndex overloads accept only an index listed in ledIndexes, and validateInclude rejects
 * any other index before the hardware call. Both return true whenever the accessory call
 * completes.
 */
package com.renletro.device3;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.log.DebugLog;

public class LedBridge extends BaseJsBridge {

    public PosAccessoryManager accessory;
    // 允许的LED索引值
    public static final int[] ledIndexes = {16, 32, 128, 64};

    public LedBridge(Context context) {
        this.androidContext = context;
        this.accessory = PosAccessoryManager.getDefault();
    }

    /**
     * @param idx      LED索引,取值见ledIndexes
     * @param onTime   亮灯时长
     * @param offTime  灭灯时长
     */
    @JavascriptInterface
    public boolean enableLedIndex(int idx, int onTime, int offTime) throws Exception {
        DebugLog.debug(this.getClass(), "led");
        this.validateInclude(idx, "idx", ledIndexes);
        // onTime and offTime are passed on without range checks; their units are whatever
        // setLedFlash uses.
        accessory.setLedFlash(idx, onTime, offTime);
        return true;
    }

    /**
     * 打开/关闭LED灯
     *
     * @param idx  LED索引,取值见ledIndexes
     * @param open 是否打开
     */
    @JavascriptInterface
    public boolean enableLedIndex(int idx, boolean open) throws Exception {
        DebugLog.debug(this.getClass(), "led");
        this.validateInclude(idx, "idx", ledIndexes);
        // Sets the LED steadily on or off instead of flashing it.
        accessory.setLed(idx, open);
        return true;
    }

}
