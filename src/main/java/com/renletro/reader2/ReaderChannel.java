package com.renletro.reader2;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.renletro.packet.Packet;

import java.io.IOException;
import java.util.Arrays;

/**
 * USB (OTG) channel to the ID card reader: the first attached device with a bulk in/out interface
 * that the app may use. Packets go out on the bulk-out endpoint and the answer is read from
 * bulk-in. The state is 3 while the reader is open and ready.
 */
public class ReaderChannel {

    private static final String TAG = "ReaderChannel";
    private static final int TIMEOUT_MS = 3000;

    private final UsbManager mUsbManager;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mIn;
    private UsbEndpoint mOut;
    private volatile int mState;
    private volatile boolean mInTransaction;

    public ReaderChannel(Context context) {
        mUsbManager = context == null ? null
                : (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /** Opens the reader when it is not open yet; true when it can be used. */
    public synchronized boolean isReady() {
        if (mConnection != null) return true;
        if (mUsbManager == null) return false;
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (!mUsbManager.hasPermission(device)) continue;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep;
                    else out = ep;
                }
                if (in == null || out == null) continue;
                UsbDeviceConnection conn = mUsbManager.openDevice(device);
                if (conn == null) continue;
                if (!conn.claimInterface(intf, true)) {
                    conn.close();
                    continue;
                }
                mConnection = conn;
                mInterface = intf;
                mIn = in;
                mOut = out;
                return true;
            }
        }
        Logger2.info(TAG, "未检测到OTG读卡器");
        return false;
    }

    /** Sends one packet and returns the reader's answer, or null when there is none. */
    public synchronized Packet transceive(Packet request) {
        if (mConnection == null || request == null) return null;
        mInTransaction = true;
        byte[] out = request.toBytes();
        if (mConnection.bulkTransfer(mOut, out, out.length, TIMEOUT_MS) < 0) {
            Logger2.error(TAG, "发送失败");
            return null;
        }
        byte[] buf = new byte[Math.max(mIn.getMaxPacketSize(), 4096)];
        int n = mConnection.bulkTransfer(mIn, buf, buf.length, TIMEOUT_MS);
        if (n <= 0) return null;
        Packet response = new Packet();
        try {
            response.parse(Arrays.copyOf(buf, n));
            return response;
        } catch (IOException e) {
            Logger2.error(TAG, "解析失败: " + e.getMessage());
            return null;
        }
    }

    /** Marks the end of a read. */
    public synchronized void endTransaction() {
        mInTransaction = false;
    }

    /** Ends a cancelled read, sending the given bytes (may be empty) to reset the reader. */
    public synchronized void endTransactionWith(byte[] data) {
        if (mConnection != null && data != null && data.length > 0) {
            mConnection.bulkTransfer(mOut, data, data.length, TIMEOUT_MS);
        }
        mInTransaction = false;
    }

    public synchronized void release() {
        if (mConnection != null) {
            if (mInterface != null) mConnection.releaseInterface(mInterface);
            mConnection.close();
        }
        mConnection = null;
        mInterface = null;
        mIn = null;
        mOut = null;
        mState = 0;
        mInTransaction = false;
    }
}
