// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): keeps the terminal parameters; there is no card reader here, so card detection ends in the listener's onError and no magnetic data is read.
package com.pos.sdk.emvcore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PosEmvCoreManager {
    private static final int EMV_OK = 0;
    public static final int ERR_NO_DEVICE = -1;

    public interface EventListener {
        void onCardDetected(PosEmvCoreManager manager, int slot);

        void onError(PosEmvCoreManager manager, int slot, int errCode);

        void onInfo(PosEmvCoreManager manager, int infoType, int msg);
    }

    private static PosEmvCoreManager sDefault;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private PosEmvParam termPara = new PosEmvParam();
    private byte[] qpbocTransAttr = new byte[4];

    private PosEmvCoreManager() {
    }

    public static synchronized PosEmvCoreManager getDefault() {
        if (sDefault == null) sDefault = new PosEmvCoreManager();
        return sDefault;
    }

    public void registerListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public int EmvEnvInit() {
        return EMV_OK;
    }

    public PosEmvParam EmvGetTermPara() {
        return termPara.copy();
    }

    public int EmvSetTermPara(PosEmvParam param) {
        if (param == null) return ERR_NO_DEVICE;
        termPara = param.copy();
        return EMV_OK;
    }

    public PosEmvParam EmvGetTermInfo() {
        return termPara.copy();
    }

    public byte[] QPbocGetTerminalTransAttr() {
        return Arrays.copyOf(qpbocTransAttr, qpbocTransAttr.length);
    }

    public int QPbocSetTerminalTransAttr(byte[] attr) {
        if (attr == null) return ERR_NO_DEVICE;
        qpbocTransAttr = Arrays.copyOf(attr, attr.length);
        return EMV_OK;
    }

    /** No reader: every listener hears the error and the call answers it. */
    public int EmvDevDetect(int devMode, int timeout) {
        for (EventListener l : listeners) l.onError(this, devMode, ERR_NO_DEVICE);
        return ERR_NO_DEVICE;
    }

    public byte[] EmvReadMagData(int track) {
        return null;
    }

    public int EmvDevRelease() {
        return EMV_OK;
    }
}
