/*
 * Connects to a Bluetooth serial reader and runs a blocking request/response exchange over an
 * RFCOMM socket. connect resolves the address through the default adapter, and connectDevice
 * starts a ConnectThread that opens the socket and, on success, passes it to startConnected.
 * startConnected builds a ConnectedThread, which wraps the socket streams in a Connection codec.
 * The reader thread performs one read each time responseReceived drops to 0, and transCmd clears
 * that flag, writes a packet and polls until the flag is 1 again. The int state is shared by the
 * caller, connect and reader threads, and each change goes through setState to the listener.
 */
package com.renletro.reader2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renletro.packet.Packet;
import com.renletro.protocol.Connection;
import com.renletro.reader.ReaderLink;
import com.renletro.util.HexUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class BluetoothReader implements ReaderLink {

    /**
     * State codes reported by getState and the listener; busy uses 7 rather than the next number.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_BUSY = 7;

    public String tag = "BTReader";
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public int state = STATE_NONE;
    public ConnectThread connectThread;
    public ConnectedThread connectedThread;
    public StateListener listener;
    public String deviceName = "";
    /**
     * Set to 1 once connect resolves a device and back to 0 by disconnect; the reader loop keeps
     * running only while it is 1.
     */
    public char ready = 0;


    public BluetoothReader(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int connect(String address) {
        // While connecting, connected or busy this returns 0 at once, so a call made during a live
        // link reports success without reconnecting.
        if (state != STATE_NONE && state != STATE_LISTEN) return 0;
        // disconnect clears ready, which is set to 1 again below before any reader thread starts.
        disconnect();
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null)
            device = adapter.getRemoteDevice(address);
        if (device != null) {
            deviceName = device.getName();
            deviceName = deviceName != null ? deviceName : "";
            ready = 1;
        } else {
            Logger2.error(tag, "无可用设备");
            // The same -10101 is returned for a missing adapter or device, an exception from
            // connectDevice, and a connect that does not end in STATE_CONNECTED.
            return -10101;
        }
        try {
            connectDevice(device);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -10101;
        }

        // Busy-wait until the connect thread leaves the connecting state
        synchronized (this) {
        }
        int current;
        // Other threads move state out of STATE_CONNECTING: a failed socket.connect() calls
        // setIdle and then listen, giving STATE_LISTEN and a -10101 result, while startConnected
        // sets STATE_CONNECTED and this returns 0.
        while ((current = state) == STATE_CONNECTING) {
            synchronized (this) {
            }
        }
        return current == STATE_CONNECTED ? 0 : -10101;
    }

    public final void setState(int state) {
        Logger2.info(tag, "READER_STATE:" + state);
        this.state = state;
        if (listener != null)
            listener.stateChanged(state);
    }

    /*以下是蓝牙连接的数据*/
    public final void connectDevice(BluetoothDevice btDevice) {
        if (btDevice == null)
            return;
        Logger2.info(tag, "正在连接阅读器：" + btDevice);
        deviceName = btDevice.getName();
        setState(STATE_CONNECTING);
        if (state == STATE_CONNECTING) {
            // An earlier connect thread is closed before it is replaced, so its socket does not
            // stay open.
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // The constructor creates the socket on the calling thread; only the blocking
        // socket.connect() runs on the new thread.
        connectThread = new ConnectThread(btDevice);
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    /**
     * Holding the reader's lock keeps transCmd from copying connectedThread while it is being
     * replaced.
     */
    public final synchronized void startConnected(BluetoothSocket socket) {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedThread = new ConnectedThread(socket);
        // codec is set by the ConnectedThread constructor and stays null if the socket streams
        // could not be opened; the link is then dropped and state goes to STATE_NONE, so connect
        // returns -10101.
        if (codec == null) {
            connectedThread.cancel();
            connectedThread = null;
            setIdle();
            return;
        }
        connectedThread.start();
        setState(STATE_CONNECTED);
    }

    @Override
    public void disconnect() {
        ready = 0;
        if (state == STATE_NONE)
            return;
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (codec != null) {
            codec.close(false);
            codec = null;
        }
        setIdle();
    }

    public final void setIdle() {
        setState(STATE_NONE);
    }


    /**
     * Closes both threads and sets STATE_LISTEN, which connect accepts as a starting state and
     * which ends the reader loop.
     */
    public synchronized void listen() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_LISTEN);
    }

    public class ConnectThread extends Thread {
        public final BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                // If reflection fails here, tmp stays null and the insecure SPP socket below is
                // used instead.
                if (DeviceQuirks.shouldUseFixChannel()) {
                    Logger2.info(tag, "DeviceDependency:shouldUseFixChannel");

                    try {
                        // Hidden API: insecure RFCOMM socket on a fixed channel
                        Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});

                        tmp = (BluetoothSocket) m.invoke(device, 6);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    Logger2.debug(tag, "DeviceDependency:shouldUseFixChannel");
                } else if (DeviceQuirks.shouldUseSecure()) {
                    Logger2.info(tag, "DeviceDependency:shouldUseSecure");
                    tmp = device.createRfcommSocketToServiceRecord(BluetoothReaderDriver.SPP_UUID);
                } else {
                    Logger2.info(tag, "DeviceDependency:else");
                    tmp = device
                            .createInsecureRfcommSocketToServiceRecord(BluetoothReaderDriver.SPP_UUID);
                }

                if (tmp == null) {
                    tmp = device
                            .createInsecureRfcommSocketToServiceRecord(BluetoothReaderDriver.SPP_UUID);
                }
            } catch (IOException e) {
                // If socket creation throws, socket stays null and run() only sets the state to
                // idle.
                Logger2.error(tag, "create() failed" + e.getMessage());
            }
            socket = tmp;
        }

        public void cancel() {
            if (socket == null)
                return;
            try {
                socket.close();
            } catch (IOException e) {
                Logger2.error(tag, "close() of connect socket failed" + e);
            }
        }

        @Override
        public void run() {
            Logger2.info(tag, "BEGIN mConnectThread");
            setName("ConnectThread");
            // Discovery is stopped before connecting because socket.connect() blocks until the
            // link is up or fails.
            adapter.cancelDiscovery();
            if (socket == null) {
                setIdle();
                return;
            }
            try {
                socket.connect();
            } catch (Exception e) {
                // Sets STATE_NONE, closes the socket, then calls listen, so state ends at
                // STATE_LISTEN.
                setIdle();
                try {
                    socket.close();
                } catch (Exception e2) {
                    Logger2.error(tag, "unable to close() socket during connection failure"
                            + e2.getMessage());
                }
                BluetoothReader.this.listen();
                return;
            }
            synchronized (this) {
                // Clearing the field first matters because startConnected calls cancel on any
                // non-null connectThread, and cancel would close the socket just connected.
                connectThread = null;
            }
            startConnected(socket);
        }
    }

    @SuppressWarnings("unused")
    public class ConnectedThread extends Thread {
        public final BluetoothSocket socket;
        private volatile boolean canceled;

        public ConnectedThread(BluetoothSocket socket) {
            Logger2.info(tag, "create ConnectedThread");
            this.socket = socket;
            // The first read starts without a previous response.
            response = null;
            try {
                codec = Connection.create(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
            } catch (IOException e) {
                codec = null;
                e.printStackTrace();
            }
        }

        public void cancel() {
            // Set before the socket is closed so that the read exception this causes in run() does
            // not also trigger listen().
            canceled = true;
            try {
                socket.close();
            } catch (IOException e) {
                Logger2.error(tag, "close() of connect bluetoooth socket failed" + e.getMessage());
            }
        }

        public void write(Packet packet) {
            try {
                synchronized (this) {
                }
                // Setting 0 lets the run loop perform one read; transCmd has already cleared it
                // before calling here.
                responseReceived = 0;
                codec.write(packet);
            } catch (IOException e) {
                Logger2.error(tag, "Exception during write" + e.getMessage());
            }
        }

        @Override
        public void run() {
            Logger2.info(tag, "BEGIN mConnectedThread");

            // Read one response per written command until disconnected
            while (!canceled && state != STATE_NONE && ready == 1) {
                // With the flag at 1 the loop spins without reading until a write resets it.
                if (responseReceived == 1)
                    continue;
                try {
                    response = codec.read(response);
                    responseReceived = 1;
                    // Each completed read sets STATE_CONNECTED, which ends the STATE_BUSY set by
                    // transCmd.
                    setState(STATE_CONNECTED);
                } catch (IOException e) {
                    Logger2.debug(tag, "Receive err");
                    // Not cancelled, so the link has dropped: go back to listening, which ends this
                    // loop and lets connect() open the link again.
                    if (!canceled) BluetoothReader.this.listen();
                }
            }
        }
    }

    /**
     * These three fields are written by the reader thread and polled by the calling thread, so
     * they are volatile.
     */
    public volatile Connection codec;
    public volatile Packet response;
    /**
     * Starts at 1 so a new reader thread waits for the first command instead of reading at once.
     */
    public volatile char responseReceived = 1;

    /**
     * Returns null unless the state is STATE_CONNECTED, so a second call while a command is busy
     * gets null rather than waiting its turn.
     */
    @Override
    public Packet transCmd(Packet packet) {
        ConnectedThread r;

        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return null;
            r = connectedThread;
            setState(STATE_BUSY);
            // Cleared before sending so a timed-out call returns null rather than a previous response.
            response = null;
        }
        Logger2.info(tag, "BTS");
        Logger2.debug(tag, "sent to reader:" + HexUtil.toHex(packet.toBytes(), 0, 0, packet.toBytes().length));
        responseReceived = 0;
        // Perform the write unsynchronized
        r.write(packet);
        long waitTime = 0;
        // Polls every 30 ms; the loop stops after the 201st sleep, when waitTime reaches 6030 >
        // 6000, about 6 s. On timeout state remains STATE_BUSY until a read completes or fails.
        while (responseReceived == 0) {
            try {
                Thread.sleep(30);
                waitTime += 30;
                if (waitTime > 6000) break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger2.info(tag, "BTSE");
        // After a timeout, response is still the null set before sending, unless a read finished
        // in the meantime.
        if (response != null && response.toBytes() != null)
            Logger2.debug(tag, "recive from reader:" + HexUtil.toHex(response.toBytes(), 0, 0, response.toBytes().length));
        else
            Logger2.info(tag, "recive from reader null");
        return response;
    }
}
