package com.alverio.protocol;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Arrays;

/**
 * USB smart card reader speaking CCID. Card states follow PC/SC: 0 unknown, 1 absent, 2 present,
 * 4 powered, 6 specific (protocol set). Power action 0 powers down, 1 and 2 reset the card.
 * Protocols: 1 T=0, 2 T=1, 3 either.
 */
public class Reader {

    public static final int CARD_UNKNOWN = 0;
    public static final int CARD_ABSENT = 1;
    public static final int CARD_PRESENT = 2;
    public static final int CARD_POWERED = 4;
    public static final int CARD_SPECIFIC = 6;

    private static final int TIMEOUT_MS = 5000;
    private static final int HEADER = 10;

    private final UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint bulkIn;
    private UsbEndpoint bulkOut;
    private int sequence;
    private boolean powered;
    private int protocol;

    public Reader(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /** Whether a reader is open. */
    public synchronized boolean isOpened() {
        return connection != null;
    }

    /** Opens the CCID interface of device. */
    public synchronized void open(UsbDevice device) throws ReaderException {
        close();
        for (int n = 0; n < device.getInterfaceCount(); n++) {
            UsbInterface intf = device.getInterface(n);
            if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_CSCID) continue;
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep;
                else out = ep;
            }
            if (in == null || out == null) continue;
            UsbDeviceConnection conn = usbManager.openDevice(device);
            if (conn == null) throw new ReaderException("无法打开读卡器");
            if (!conn.claimInterface(intf, true)) {
                conn.close();
                throw new ReaderException("读卡器接口被占用");
            }
            connection = conn;
            usbInterface = intf;
            bulkIn = in;
            bulkOut = out;
            return;
        }
        throw new ReaderException("不是CCID读卡器");
    }

    /** Closes the reader. */
    public synchronized void close() {
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        powered = false;
        protocol = 0;
    }

    /** The PC/SC state of the card in slot. */
    public synchronized int getState(int slot) {
        if (connection == null) return CARD_UNKNOWN;
        try {
            byte[] rsp = exchange(0x65, slot, new byte[0], 0);
            int iccStatus = rsp[7] & 0x03;
            if (iccStatus == 2) {
                powered = false;
                protocol = 0;
                return CARD_ABSENT;
            }
            if (iccStatus == 1) {
                powered = false;
                return CARD_PRESENT;
            }
            return protocol != 0 ? CARD_SPECIFIC : CARD_POWERED;
        } catch (ReaderException e) {
            return CARD_UNKNOWN;
        }
    }

    /** Powers the card down (action 0) or resets it (1, 2); returns the ATR after a reset. */
    public synchronized byte[] power(int slot, int action) throws ReaderException {
        checkOpen();
        if (action == 0) {
            exchange(0x63, slot, new byte[0], 0);
            powered = false;
            protocol = 0;
            return new byte[0];
        }
        byte[] rsp = exchange(0x62, slot, new byte[0], 0);
        checkError(rsp);
        powered = true;
        protocol = 0;
        return Arrays.copyOfRange(rsp, HEADER, rsp.length);
    }

    /** Chooses the protocol; the reader negotiates it from the ATR. Returns the one in use. */
    public synchronized int setProtocol(int slot, int preferredProtocols) throws ReaderException {
        checkOpen();
        if (!powered) throw new ReaderException("卡片未上电");
        protocol = (preferredProtocols & 2) != 0 ? 2 : 1;
        return protocol;
    }

    /** Sends an APDU and copies the answer into response; returns the answer length. */
    public synchronized int transmit(int slot, byte[] command, int commandLength, byte[] response, int responseLength) throws ReaderException {
        checkOpen();
        if (!powered) throw new ReaderException("卡片未上电");
        byte[] rsp = exchange(0x6F, slot, Arrays.copyOf(command, commandLength), 0);
        checkError(rsp);
        int len = rsp.length - HEADER;
        if (len > responseLength) throw new ReaderException("响应数据超长");
        System.arraycopy(rsp, HEADER, response, 0, len);
        return len;
    }

    private void checkOpen() throws ReaderException {
        if (connection == null) throw new ReaderException("读卡器未打开");
    }

    private static void checkError(byte[] rsp) throws ReaderException {
        if ((rsp[7] & 0xC0) != 0) {
            throw new ReaderException(String.format("读卡器返回错误：%02X", rsp[8] & 0xFF));
        }
    }

    private byte[] exchange(int type, int slot, byte[] data, int param) throws ReaderException {
        byte seq = (byte) (sequence++ & 0xFF);
        byte[] msg = new byte[HEADER + data.length];
        msg[0] = (byte) type;
        msg[1] = (byte) data.length;
        msg[2] = (byte) (data.length >> 8);
        msg[3] = (byte) (data.length >> 16);
        msg[4] = (byte) (data.length >> 24);
        msg[5] = (byte) slot;
        msg[6] = seq;
        msg[7] = (byte) param;
        System.arraycopy(data, 0, msg, HEADER, data.length);
        if (connection.bulkTransfer(bulkOut, msg, msg.length, TIMEOUT_MS) != msg.length) {
            throw new ReaderException("发送失败");
        }
        byte[] buf = new byte[HEADER + 65538];
        while (true) {
            int n = connection.bulkTransfer(bulkIn, buf, buf.length, TIMEOUT_MS);
            if (n < HEADER) throw new ReaderException("读卡器无响应");
            if (buf[6] != seq) continue;
            // Time extension request: the card needs more time, keep reading.
            if ((buf[7] & 0xC0) == 0x80) continue;
            int len = (buf[1] & 0xFF) | (buf[2] & 0xFF) << 8 | (buf[3] & 0xFF) << 16 | (buf[4] & 0xFF) << 24;
            return Arrays.copyOf(buf, Math.min(n, HEADER + len));
        }
    }
}
