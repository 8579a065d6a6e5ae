package cn.com.ralvivan.device;

import timber.log.Timber;

/**
 * Power lines of the terminal's card modules (SIM slot, card slot, OTG). Switching them is device
 * I/O this build does not carry; the requested states are kept so the reader code can run.
 */
public class DevicePowerControl {

    private static volatile boolean sSim;
    private static volatile boolean sSlot;
    private static volatile boolean sOtg;

    public static void enableSim() { set("sim", sSim = true); }

    public static void disableSim() { set("sim", sSim = false); }

    public static void disableSlot() { set("slot", sSlot = false); }

    public static void enableOtg() { set("otg", sOtg = true); }

    public static void disableOtg() { set("otg", sOtg = false); }

    private static void set(String line, boolean on) {
        Timber.tag("DevicePowerControl").d("%s -> %s", line, on ? "on" : "off");
    }
}
