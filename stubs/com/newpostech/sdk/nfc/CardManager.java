// Stand-in for the Newpostech NFC SDK (not served by any registry here): there is no reader here; a search only ends when the app hands a found tag to onTag, else it times out without a card.
package com.newpostech.sdk.nfc;

import android.content.Context;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

public class CardManager {
    private static CardManager sInstance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ICallbackOnCard pending;
    private final Runnable timeout = () -> pending = null;

    private CardManager() {
    }

    public static synchronized CardManager getInstance() {
        if (sInstance == null) sInstance = new CardManager();
        return sInstance;
    }

    public synchronized void searchCard(Context context, int timeoutMillis, ICallbackOnCard callback) {
        main.removeCallbacks(timeout);
        pending = callback;
        main.postDelayed(timeout, timeoutMillis);
    }

    /** A tag found by Android's NFC (e.g. reader mode) completes the current search. */
    public synchronized void onTag(Tag tag) {
        ICallbackOnCard callback = pending;
        if (callback == null || tag == null) return;
        pending = null;
        main.removeCallbacks(timeout);
        callback.result(new NFcB(tag));
    }

    public synchronized void release() {
        pending = null;
        main.removeCallbacks(timeout);
    }
}
