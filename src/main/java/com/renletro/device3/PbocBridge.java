package com.renletro.device3;

import android.content.Context;

import com.renletro.bridge.BaseJsBridge;

/**
 * PBOC (bank IC card) kernel of the POS terminal. The service creates it with its context; pages reach
 * the device through it.
 */
public class PbocBridge extends BaseJsBridge {

    public PbocBridge(Context context) {
        this.androidContext = context;
    }
}
