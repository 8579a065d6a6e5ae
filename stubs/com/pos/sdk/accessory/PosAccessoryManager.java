// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): beeper / LED states are kept (no hardware here), versions come from android.os.Build where Android has them, and the secure-processor clock is the system clock plus the offset last set.
package com.pos.sdk.accessory;

import android.os.Build;

import java.util.Calendar;

public class PosAccessoryManager {
    private static final int VERSION_TYPE_SP = 1;
    private static final int VERSION_TYPE_AP = 3;
    private static final int VERSION_TYPE_HW = 4;
    private static final int VERSION_TYPE_KERNEL = 9;

    private static PosAccessoryManager sDefault;

    private boolean beepOn;
    private int beepFrequency;
    private int beepTime;
    private final boolean[] leds = new boolean[8];
    private final int[][] ledFlash = new int[8][];
    private long clockOffsetMillis;

    private PosAccessoryManager() {
    }

    public static synchronized PosAccessoryManager getDefault() {
        if (sDefault == null) sDefault = new PosAccessoryManager();
        return sDefault;
    }

    public String getSpVersion() {
        return getVersion(VERSION_TYPE_SP);
    }

    public String getVersion(int type) {
        switch (type) {
            case VERSION_TYPE_AP:
                return Build.DISPLAY == null ? "" : Build.DISPLAY;
            case VERSION_TYPE_HW:
                return Build.HARDWARE == null ? "" : Build.HARDWARE;
            case VERSION_TYPE_KERNEL:
                String v = System.getProperty("os.version");
                return v == null ? "" : v;
            default:
                // no secure processor / serial numbers on this device
                return "";
        }
    }

    public int setBeep(boolean on, int frequency, int timeMillis) {
        beepOn = on;
        beepFrequency = frequency;
        beepTime = timeMillis;
        return 0;
    }

    public int setLed(int index, boolean on) {
        if (index < 0 || index >= leds.length) return -1;
        leds[index] = on;
        ledFlash[index] = null;
        return 0;
    }

    public int setLedFlash(int index, int onTimeMillis, int offTimeMillis) {
        if (index < 0 || index >= leds.length) return -1;
        leds[index] = true;
        ledFlash[index] = new int[]{onTimeMillis, offTimeMillis};
        return 0;
    }

    /** The clock as 6 BCD bytes: yy MM dd HH mm ss. */
    public byte[] getDateTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffsetMillis);
        int[] parts = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = (byte) (((parts[i] / 10) << 4) | (parts[i] % 10));
        return out;
    }

    /** Sets the clock from BCD bytes, yy MM dd HH mm ss (6 bytes) or yyyy MM dd HH mm ss (7 bytes). */
    public int setDateTime(byte[] time) {
        if (time == null || (time.length != 6 && time.length != 7)) return -1;
        int i = 0;
        int year = bcd(time[i++]);
        year = time.length == 7 ? year * 100 + bcd(time[i++]) : 2000 + year;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, bcd(time[i++]) - 1, bcd(time[i++]), bcd(time[i++]), bcd(time[i++]), bcd(time[i]));
        clockOffsetMillis = c.getTimeInMillis() - System.currentTimeMillis();
        return 0;
    }

    private static int bcd(byte b) {
        return ((b >> 4) & 0xF) * 10 + (b & 0xF);
    }
}
