/*
 * Drives a card reader over a serial port: open attaches to /dev/ttyS1 at 115200 baud, and each
 * card operation hands the open SerialPort to a native routine in the serialPortReader library and
 * parses the raw reply into a Packet. A reply is parsed only when it holds at least 7 bytes; a
 * null or shorter reply leaves an empty Packet for openId, readInfo and authId, but makes
 * cardPowerOn and transmitAPDU return null, and an exception in any of them yields null. open and
 * close push state changes to the registered StateListener, and open must run before the card
 * calls, which pass the mSerialPort field as it is.
 */
package com.renletro.reader.serialport;

import android.content.Context;
import android.nfc.tech.NfcB;

import android_serialport_api.SerialPort;

import com.renletro.packet.Packet;
import com.renletro.reader2.CardDevice;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.StateListener;
import com.renletro.util.HexUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortReader implements CardDevice {

    //需要加载的对应so名称
    static {
        // Loaded when the class initialises; if the library is missing, an UnsatisfiedLinkError is
        // thrown before any reader exists.
        System.loadLibrary("serialPortReader");
    }

    private SerialPort mSerialPort = null;
    private OutputStream mSerialOutputStream;
    private InputStream mSerialInputStream;
    private StateListener stateAdapter;
    /**
     * Last value passed to setState: 3 after a successful open, 0 after close.
     */
    private int state;

    /**
     * Stores the state first, then notifies the listener synchronously if one is set.
     */
    private void setState(int state) {
        this.state = state;
        if (this.stateAdapter != null) {
            stateAdapter.stateChanged(this.state);
        }
    }

    @Override
    public void setStateAdapter(StateListener stateAdapter) {
        this.stateAdapter = stateAdapter;
    }

    @Override
    public int state() {
        return state;
    }

    public Packet transCmd(int timeoutSec, byte[] cmd) {
        return null;
    }

    @Override
    public Packet transCmd(Packet cmd) {
        return null;
    }

    @Override
    public int open() {
        try {
            //打开端口
            File file = new File("/dev/ttyS1");
            // Any exception while opening the port or either stream returns -1 without calling
            // setState.
            mSerialPort = new SerialPort(file, 115200, 0);
            mSerialInputStream = mSerialPort.getInputStream();
            mSerialOutputStream = mSerialPort.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        setState(3);
        return 0;
    }

    public int open(String port) {
        return 0;
    }

    @Override
    public int close() {
        // Closes the streams and the port, then reports state 0.
        try {
            if (mSerialInputStream != null) {
                mSerialInputStream.close();
            }
            if (mSerialOutputStream != null) {
                mSerialOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The port is closed even when a stream close threw, since that IOException is caught
        // above; all three fields are then cleared so a repeated close does nothing but report
        // state 0 again.
        if (mSerialPort != null) {
            mSerialPort.close();
        }
        mSerialInputStream = null;
        mSerialOutputStream = null;
        mSerialPort = null;
        setState(0);
        return 0;
    }

    @Override
    public Packet openId() {
        try {
            Packet packet = new Packet();
            // Passes mSerialPort, which is null before open and after close.
            byte[] rcv = openId(mSerialPort);
            // Seven bytes is the shortest reply that gets parsed; a null or shorter reply still
            // returns the new, unparsed Packet rather than null.
            if (rcv != null && rcv.length >= 7) {
                packet.parse(rcv);
                Logger2.logWithTag("SerialPortReader", HexUtil.toHexString(rcv, 0, 0, rcv.length));

            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public native byte[] openId(SerialPort serialPort);


    @Override
    public int closeId() {
        return 0;
    }


    @Override
    public Packet readInfo(Packet cmd) {

        try {
            Packet packet = new Packet();
            // cmd.toBytes() runs inside the try, so a null cmd ends in the catch and the method
            // returns null.
            byte[] rcv = readInfo(mSerialPort, cmd.toBytes());
            if (rcv != null && rcv.length >= 7) {
                packet.parse(rcv);
                Logger2.logWithTag("SerialPortReader", HexUtil.toHexString(rcv, 0, 0, rcv.length));

            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public native byte[] readInfo(SerialPort serialPort, byte[] cmd);


    @Override
    public Packet authId(Packet cmd) {
        try {
            Packet packet = new Packet();
            // Same flow as readInfo, with the command bytes passed as the native secKey argument.
            byte[] rcv = authId(mSerialPort, cmd.toBytes());
            if (rcv != null && rcv.length >= 7) {
                packet.parse(rcv);
                Logger2.logWithTag("SerialPortReader", HexUtil.toHexString(rcv, 0, 0, rcv.length));

            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public native byte[] authId(SerialPort serialPort, byte[] secKey);


    public int resetId() {
        return 0;
    }


    @Override
    public Packet cardPowerOn() {
        try {
            Packet packet = new Packet();
            byte[] rcv = cardPowerOn(mSerialPort);
            // Accepts only replies whose byte at index 5 is 0x00 and that are at least 7 bytes
            // long; anything else returns null. Example: a 7-byte reply with byte 5 equal to 0x01
            // returns null, and a reply of 5 bytes or fewer throws at the index and also returns
            // null through the catch.
            if (rcv != null && rcv[5] == (byte) 0x00 && rcv.length >= 7) {
                packet.parse(rcv);
                Logger2.logWithTag("SerialPortReader", HexUtil.toHexString(rcv, 0, 0, rcv.length));

            } else {
                return null;
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public native byte[] cardPowerOn(SerialPort serialPort);


    @Override
    public Packet transmitAPDU(Packet cmd) {
        try {
            // Unlike openId, readInfo and authId, a reply under 7 bytes yields null instead of an
            // empty Packet, and the reply is not logged.
            byte[] result = transmitAPDU(mSerialPort, cmd.toBytes());
            Packet packet = new Packet();
            if (result != null && result.length >= 7) {
                packet.parse(result);
            } else {
                return null;
            }
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public native byte[] transmitAPDU(SerialPort serialPort, byte[] command);

    public native byte[] cardPowerOff(SerialPort serialPort);

    public native byte[] nfcSend(Context context, NfcB nfcB);


    public native int getRegisterNo(Context context);

    public native int getFailCode();


    public native void setServer(byte[] ip, int port);

    /**
     * Delegates to the native getFailCode.
     */
    public int getResultCode() {
        return getFailCode();
    }
}
