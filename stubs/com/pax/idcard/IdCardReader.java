// Stand-in for the PAX POS SDK (not served by any registry here): the ID-card helper; a PAX device is one whose Build.MANUFACTURER says so, and no card answers commands here.
package com.pax.idcard;

import android.os.Build;

public class IdCardReader {
    /** Type A and B polling, as the reader's detect mode. */
    private static final byte DETECT_MODE_AB = 0x20;

    private static IdCardReader sInstance;

    private IdCardReader() {
    }

    public static synchronized IdCardReader getInstance() {
        if (sInstance == null) sInstance = new IdCardReader();
        return sInstance;
    }

    public boolean isPaxDevice() {
        return "PAX".equalsIgnoreCase(Build.MANUFACTURER) || "PAX".equalsIgnoreCase(Build.BRAND);
    }

    public byte getDetectMode() {
        return DETECT_MODE_AB;
    }

    /** No card in the field: the status word 6A82 (not found), as a card-less reader answers. */
    public byte[] exePiccCommand(byte[] command) {
        return new byte[]{(byte) 0x6A, (byte) 0x82};
    }
}
