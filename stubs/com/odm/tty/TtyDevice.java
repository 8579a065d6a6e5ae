// Stand-in for the ODM tty library (native, not served by any registry here): there is no tty device here, so opening answers a negative state and nothing is read or written.
package com.odm.tty;

public class TtyDevice {
    private static final int ERROR_NO_DEVICE = -1;

    private final String name;
    private boolean opened;

    public TtyDevice(String name) {
        this.name = name;
    }

    public int ttyOpen(int flags) {
        opened = false;
        return ERROR_NO_DEVICE;
    }

    public boolean isOpened() {
        return opened;
    }

    public int ttyClose() {
        opened = false;
        return 0;
    }

    public int ttyUsbInit(boolean enable) {
        return opened ? 0 : ERROR_NO_DEVICE;
    }

    public int ttyInit(int baudRate, int bits, int stopBits, int parity) {
        return opened ? 0 : ERROR_NO_DEVICE;
    }

    public int ttyReadBlock(byte[] buffer) {
        return opened ? 0 : ERROR_NO_DEVICE;
    }

    public int ttyWrite(byte[] data) {
        return opened ? 0 : ERROR_NO_DEVICE;
    }
}
