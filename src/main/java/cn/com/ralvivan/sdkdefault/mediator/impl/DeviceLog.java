package cn.com.ralvivan.sdkdefault.mediator.impl;

import timber.log.Timber;

/**
 * Device log of the card readers, handed on to Timber.
 */
public class DeviceLog {

    public static void log(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }
}
