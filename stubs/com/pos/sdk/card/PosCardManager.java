// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): there is no card slot here: opening the card module fails, and card calls answer the SDK's error codes.
package com.pos.sdk.card;

import android.os.Bundle;

import com.pos.sdk.utils.PosByteArray;

public class PosCardManager {
    public static final int ERR_NO_DEVICE = -1;
    public static final int ERR_NO_CARD = -2;

    public interface EventListener {
        void onCardDetected(PosCardManager manager, int category);

        void onInfo(PosCardManager manager, int what, int extra);

        void onError(PosCardManager manager, int errorId, int extra);
    }

    private static PosCardManager sDefault;
    private EventListener listener;

    private PosCardManager() {
    }

    public static synchronized PosCardManager getDefault() {
        if (sDefault == null) sDefault = new PosCardManager();
        return sDefault;
    }

    public int open(int category, Bundle bundle) {
        return ERR_NO_DEVICE;
    }

    public int close() {
        return 0;
    }

    public void registerListener(EventListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(EventListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public int detectCard(Bundle bundle, int timeoutMillis) {
        EventListener l = listener;
        if (l != null) l.onError(this, ERR_NO_DEVICE, 0);
        return ERR_NO_DEVICE;
    }

    public int resetCard() {
        return ERR_NO_CARD;
    }

    public int removeCard(Bundle bundle) {
        return 0;
    }

    /** No card answers: the response is empty and the status word is 6A82. */
    public int transmitApduToCard(byte[] apdu, int length, PosByteArray response, PosByteArray sw) {
        if (response != null) response.set(new byte[0]);
        if (sw != null) sw.set(new byte[]{(byte) 0x6A, (byte) 0x82});
        return ERR_NO_CARD;
    }
}
