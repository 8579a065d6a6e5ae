/*
 * Serial port access with one cached instance per name, each delegating every call to a swappable
 * IoChannel. The constructor sets a wired SerialChannel, and init can switch to a DockChannel
 * reached through the Wi-Fi or Bluetooth docker. Public methods check their arguments, convert the
 * enums to device codes, and pass the work to the channel. Error reporting differs by channel: the
 * serial path returns the port's own codes and counts, while the dock path turns any non-zero port
 * status into -1.
 */
package com.landicorp.android.eptapi.device;

import android.text.TextUtils;

import com.landicorp.android.eptapi.dock.BTDocker;
import com.landicorp.android.eptapi.dock.DockPort;
import com.landicorp.android.eptapi.dock.WifiDocker;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 串口设备
 */
public class UartDevice {

    /** 无错误 */
    public static final int ERROR_NONE = 0;
    /** 默认设备名称 */
    public static final String DEVICE_NAME = "USB_CDC_ACM";

    /** 实例 */
    private static final Map<String, UartDevice> INSTANCES = new HashMap<>();

    /**设备名称*/
    private String deviceName;

    /** 通道 */
    private IoChannel ioChannel;


    private UartDevice(String deviceName) {
        // A null or empty name falls back to DEVICE_NAME, and each new instance starts on the
        // wired channel.
        this.deviceName = TextUtils.isEmpty(deviceName) ? DEVICE_NAME : deviceName;
        init(Channel.WIRED);
    }

    /**
     * 取 单例
     *
     * @return 实例
     */
    public static UartDevice getInstance(String name) {
        // Lookup and insert share one lock on the map, so concurrent callers with the same name
        // get one instance. Keys are the name as passed, before the constructor's fallback, so
        // null, an empty string and DEVICE_NAME each get a separate instance bound to the same
        // device name.
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(name)) {
                return INSTANCES.get(name);
            }
            UartDevice instance = new UartDevice(name);
            INSTANCES.put(name, instance);
            return instance;
        }
    }

    /**
     * 清除读缓存
     *
     * @return boolean
     */
    public boolean clearRxBuffer() {
        // ioChannel is set in the constructor through init, which assigns it on every branch. The
        // result is true only when the channel reports code 0.
        return ioChannel.clearBuffer();
    }

    /**
     * 关闭
     *
     * @return 错误码 {@link #ERROR_NONE}
     */
    public int close() {
        return ioChannel.close();
    }

    /**
     * The old channel is dropped without a close call. WIFI and BT go through DockChannel, and
     * WIRED or any other value builds a new SerialChannel.
     */
    public void init(Channel channel) {
        Precondition.checkNotNull(channel);
        switch (channel) {
            case WIFI:
            case BT: {
                ioChannel = DockChannel.create(channel, deviceName);
                break;
            }
            case WIRED:
            default: {
                ioChannel = SerialChannel.create(deviceName);
                break;
            }
        }
    }

    /**
     * 读缓存是否为空
     *
     * @return boolean
     */
    public boolean isRxEmpty() {
        return ioChannel.isBufferEmpty();
    }


    /**
     * 打开
     *
     * @param baudRate 波特率
     * @param parity   校验位
     * @param dataBit  数据位
     * @return {@link #ERROR_NONE}
     */
    public int open(BaudRate baudRate, Parity parity,
                    DataBit dataBit) {
        Precondition.checkNotNull(baudRate);
        Precondition.checkNotNull(parity);
        Precondition.checkNotNull(dataBit);
        // Device codes are sent, not the raw settings: BPS_9600 passes 4, Parity.EVEN passes the
        // char 'E' widened to the int 69, and DBS_8 passes 8.
        return ioChannel.open2(baudRate.value, parity.value, dataBit.value);
    }

    /**
     * 读
     *
     * @param buffer     数据
     * @param timeoutSec 超时时间(秒)
     * @return 实际读到的长度,{@code -1}-失败
     */
    public int read(final byte[] buffer, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkArgument(timeoutSec >= 0);
        // Fills the array from index 0. On the dock path it returns the number of bytes copied, or
        // -1 when the port reports a non-zero code.
        return ioChannel.read3(buffer, timeoutSec);
    }

    /**
     * 读
     *
     * @param buffer     数据
     * @param offset     偏移
     * @param len        长度
     * @param timeoutSec 超时时间(秒)
     * @return 实际读到的长度, {@code -1}-出错
     */
    public int read(final byte[] buffer, final int offset, final int len, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkArgument(offset >= 0 && len >= 0);
        Precondition.checkArgument(timeoutSec >= 0);
        // The bytes land at buffer[offset] onward. The dock path copies at most len bytes.
        return ioChannel.read2(buffer, offset, len, timeoutSec);
    }

    /**
     * 写
     *
     * @param buffer     数据
     * @param timeoutSec 超时时间(秒)
     * @return 写入长度
     */
    public int write(final byte[] buffer, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkArgument(timeoutSec >= 0);
        // The serial path returns the port's result. The dock path returns buffer.length on
        // success and -1 on any non-zero port code.
        return ioChannel.write2(buffer, timeoutSec);
    }


    /**
     * Common surface for the wired and docked transports, so UartDevice never needs to know which
     * one it holds.
     */
    public interface IoChannel {
        boolean clearBuffer();

        boolean isBufferEmpty();

        int read2(final byte[] buffer, final int offset, final int len, int timeoutSec);

        int read3(final byte[] buffer, int timeoutSec);

        int write2(final byte[] buffer, int timeoutSec);

        int open2(int baudRate, int parity, int dataBits);

        int close();
    }

    /**
     * Wraps a SerialPort built from the device name; the port is created at once but opened only
     * in open2.
     */
    public static class SerialChannel implements IoChannel {
        public SerialPort port;

        public SerialChannel(String deviceName) {
            port = new SerialPort(deviceName);
        }

        public static SerialChannel create(String deviceName) {
            return new SerialChannel(deviceName);
        }

        @Override
        public int open2(int baudRate, int parity, int dataBits) {

            // Opening and configuring are two steps. A non-zero open code is returned unchanged
            // and init is skipped, so line settings are applied only to a port that opened.
            int rt = port.open();
            if (rt != 0) {
                return rt;
            }
            // init's code becomes the result of the whole open.
            return port.init(baudRate, parity, dataBits);
        }

        @Override
        public int read3(byte[] buffer, int timeoutSec) {
            return port.read(buffer, timeoutSec);
        }

        @Override
        public int read2(byte[] buffer, int offset, int len, int timeoutSec) {
            return port.read(buffer, offset, len, timeoutSec);
        }

        @Override
        public boolean clearBuffer() {
            // Maps the port's status code to a boolean: 0 means cleared.
            return port.clearInputBuffer() == 0;
        }

        @Override
        public int write2(byte[] buffer, int timeoutSec) {
            return port.write(buffer, timeoutSec);
        }

        @Override
        public boolean isBufferEmpty() {
            return port.isBufferEmpty(true);
        }

        @Override
        public int close() {
            return port.close();
        }
    }

    /**
     * Adapts a DockPort, which hands data back through a BytesBuffer together with a status code,
     * to the array-filling IoChannel contract.
     */
    public static class DockChannel implements IoChannel {
        public DockPort port;

        public DockChannel(DockPort port) {
            this.port = port;
        }

        public static DockChannel create(Channel channel, String deviceName) {
            DockPort port;
            // Only WIFI selects WifiDocker, and every other channel uses BTDocker; init calls this
            // only for WIFI and BT.
            if (channel == Channel.WIFI) {
                port = WifiDocker.getInstance().getDockPort(deviceName);
            } else {
                port = BTDocker.getInstance().getDockPort(deviceName);
            }
            return new DockChannel(port);
        }

        @Override
        public int open2(int baudRate, int parity, int dataBits) {
            return port.open(baudRate, parity, dataBits);
        }

        @Override
        public int read3(byte[] buffer, int timeoutSec) {
            // At most buffer.length bytes are requested from the port.
            int maxLen = buffer.length;
            BytesBuffer buf = new BytesBuffer();
            int bytesRead = port.read(maxLen, buf, timeoutSec);
            // The port returns a status code, not a count. Any non-zero code becomes -1 and leaves
            // buffer untouched.
            if (bytesRead != 0) {
                return -1;
            }
            // The copy is capped by both sizes: 20 delivered bytes into an 8-byte array copies 8
            // and returns 8, and the rest are dropped.
            int realSize = Math.min(buf.getData().length, buffer.length);
            System.arraycopy(buf.getData(), 0, buffer, 0, realSize);
            return realSize;
        }

        @Override
        public int read2(byte[] buffer, int offset, int len, int timeoutSec) {
            BytesBuffer buf = new BytesBuffer();
            // Requests len bytes. A successful read with nothing delivered returns 0.
            int bytesRead = port.read(len, buf, timeoutSec);
            if (bytesRead != 0) {
                return -1;
            }
            // With len 4, offset 2 and 6 bytes delivered, 4 bytes are written to indexes 2 through
            // 5 and 4 is returned.
            int realSize = Math.min(buf.getData().length, len);
            System.arraycopy(buf.getData(), 0, buffer, offset, realSize);
            return realSize;
        }

        @Override
        public boolean clearBuffer() {
            return port.clearBuffer() == 0;
        }

        @Override
        public int write2(byte[] buffer, int timeoutSec) {
            // The port reports only a status, so on success the whole array is counted as written.
            int rc = port.write(buffer, timeoutSec);
            if (rc != 0) {
                return -1;
            }
            return buffer.length;
        }

        @Override
        public boolean isBufferEmpty() {
            return port.isBufferEmpty();
        }

        @Override
        public int close() {
            return port.close();
        }
    }

    /**
     * 校验位
     */
    public enum Parity {
        /** 偶校验 */
        EVEN('E'),
        /** 奇校验 */
        ODD('O'),
        /** 无校验 */
        NONE('N');

        /**
         * Passed to open2 as an int through char widening.
         */
        private char value;

        Parity(char value) {
            this.value = value;
        }

    }

    /**
     * 波特率
     */
    public enum BaudRate {
        /** 1200 */
        BPS_1200(0x1),
        /** 2400 */
        BPS_2400(0x2),
        /** 4800 */
        BPS_4800(0x3),
        /** 9600 */
        BPS_9600(0x4),
        /** 19200 */
        BPS_19200(0x7),
        /** 57600 */
        BPS_57600(0x8),
        /** 115200 */
        BPS_115200(0x9),
        /** 38400 */
        BPS_38400(0xA);

        /**
         * Device code sent instead of the rate. Codes do not follow rate order: 38400 is 0xA,
         * after 115200's 0x9.
         */
        private int value;

        BaudRate(int value) {
            this.value = value;
        }
    }


    /**
     * 数据位
     */
    public enum DataBit {
        /** 7数据位 */
        DBS_7(7),
        /** 8数据位 */
        DBS_8(8);

        /**
         * Sent as the literal bit count, 7 or 8.
         */
        private int value;

        DataBit(int value) {
            this.value = value;
        }
    }
}
