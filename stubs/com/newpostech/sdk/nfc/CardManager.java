// Stand-in for the Newpostech NFC SDK (not served by any registry here): there is no reader here, so a search finds no card and times out.
package com.newpostech.sdk.nfc;

import android.content.Context;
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

    public synchronized void release() {
        pending = null;
        main.removeCallbacks(timeout);
    }
}
