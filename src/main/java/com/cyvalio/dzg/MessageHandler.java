package com.cyvalio.dzg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands read results to the caller's callback on the main thread: what 0 carries the card,
 * a negative what the error text.
 */
class MessageHandler extends Handler {

    private final DzgSecureInterface owner;

    MessageHandler(DzgSecureInterface owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ReadIDCallback callback = owner.callback;
        if (callback == null) return;
        if (msg.what == 0 && msg.obj instanceof DzgIdcardInfo) {
            DzgIdcardInfo info = (DzgIdcardInfo) msg.obj;
            callback.successfully(info.encryptedData, info.signature);
        } else {
            callback.failed(new Throwable(String.valueOf(msg.obj)));
        }
    }
}
