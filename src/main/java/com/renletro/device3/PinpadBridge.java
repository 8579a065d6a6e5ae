package com.renletro.device3;

import android.content.Context;

import com.renletro.bridge.BaseJsBridge;

/**
 * PIN pad of the POS terminal. The service creates it with its context; pages reach
 * the device through it.
 */
public class PinpadBridge extends BaseJsBridge {

    public PinpadBridge(Context context) {
        this.androidContext = context;
    }
}
