/*
 * Client for a USB HID device served through MasterController, with one cached instance per
 * package name. Each public method checks its arguments, builds a HidRequest subclass and runs
 * transact with a fixed command code. transact writes the arguments, sends the parcel under this
 * instance's package name, returns the reply's first int as the status, and lets the subclass read
 * later reply fields. set-mode sends two enum codes; write returns the written length through an
 * IntegerBuffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * USB HID
 */
public class UsbHidDevice {


    /** 无错误 */
    public static final int ERROR_NONE = 0;
    /** 失败 */
    public static final int ERROR_FAIL = 1;

    /** 超时 */
    public static final int ERROR_TIMEOUT = 0X8A;
    /** 参数错误 */
    public static final int ERROR_PARAM = 0X8B;
    /** 非法句柄 */
    public static final int ERROR_HANDLE = 0X8C;
    /** 设备枚举失败 */
    public static final int ERROR_DEVICE = 0X8D;
    /** 实例 */
    private static final Map<String, UsbHidDevice> INSTANCES = new HashMap<>();
    /**
     * Set once in the constructor and shared by all requests of this instance.
     */
    private MasterController mMCtl;

    /**
     * Sent with every request; it is also the key this instance is cached under.
     */
    private String packageName;

    private UsbHidDevice(String packageName) {
        mMCtl = MasterController.getInstance();
        this.packageName = packageName;
    }


    /**
     * 取 单例
     *
     * @return 实例
     */
    public static UsbHidDevice getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * 取 单例
     *
     * @param packageName 包名
     * @return 实例
     */
    public static UsbHidDevice getInstance(String packageName) {
        // Empty names fail before the lock. Concurrent callers with the same name get one shared
        // instance.
        Precondition.checkNotEmpty(packageName);
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                return INSTANCES.get(packageName);
            }
            UsbHidDevice instance = new UsbHidDevice(packageName);
            INSTANCES.put(packageName, instance);
            return instance;
        }
    }

    private static void removeInstance(String packageName) {
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                INSTANCES.remove(packageName);
            }
        }
    }

    /**
     * 关闭
     *
     * @return 错误码<br>
     * {@link #ERROR_NONE} <br>
     * {@link #ERROR_FAIL} <br>
     */
    public int close() {
        // HID command codes: 5633 open, 5634 close, 5635 write, 5636 set mode.
        return new HidCloseRequest(this).transact(5634);
    }

    /**
     * 打开
     *
     * @param timeoutSec 超时时间
     * @return 错误码<br>
     * {@link #ERROR_NONE} <br>
     * {@link #ERROR_FAIL} <br>
     * {@link #ERROR_TIMEOUT}
     */
    public int open(int timeoutSec) {
        // The timeout is sent as the only argument, with no range check here.
        return new HidOpenRequest(this, timeoutSec).transact(5633);
    }

    /**
     * 设置映射方式
     *
     * @param modeType  类型
     * @param modeValue 值
     * @return {@link #ERROR_NONE}<br>
     * {@link #ERROR_FAIL}
     */
    public int setMode(final ModeType modeType, final ModeValue modeValue) {
        Precondition.checkNotNull(modeType);
        Precondition.checkNotNull(modeValue);
        // The type code is written before the value code.
        return new HidSetModeRequest(this, modeType, modeValue).transact(5636);
    }

    /**
     * 写入
     *
     * @param buffer     缓冲
     * @param timeoutSec 超时时间
     * @param actualLen  已写入的长度
     * @return 错误码<br>
     * {@link #ERROR_NONE}<br>
     * {@link #ERROR_FAIL}
     */
    public int write(final byte[] buffer, final IntegerBuffer actualLen, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkNotNull(actualLen);
        // Unlike UsbCdcDevice.write, a negative timeout is rejected here. actualLen is filled only
        // when no RequestException occurs.
        Precondition.checkArgument(timeoutSec >= 0);
        return new HidWriteRequest(this, buffer, timeoutSec, actualLen).transact(5635);
    }

    /**
     * Inner class so transact can use the owning device's controller and package name; subclasses
     * bind it with device.super().
     */
    public abstract class HidRequest {

        public HidRequest() {
        }

        /**
         * Final to keep the framing fixed: arguments, the call, the status int, then results. A
         * RequestException is printed and turned into ERROR_FAIL.
         */
        public final int transact(int code) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                writeArgs(data);
                mMCtl.request(packageName, code, data, reply);
                // The status is read first because readResult continues from the parcel's current
                // position.
                int status = reply.readInt();
                readResult(reply);
                return status;
            } catch (RequestException e) {
                e.printStackTrace();
                return ERROR_FAIL;
            } finally {
                // Both pooled parcels are recycled on every path, whether the call succeeds, fails
                // or throws.
                data.recycle();
                reply.recycle();
            }
        }

        /**
         * Writes no arguments by default; requests that take arguments override this.
         */
        public void writeArgs(Parcel data) {
        }

        public void readResult(Parcel reply) {
        }
    }

    /**
     * Only one type is defined; its code 1 is the first int written by HidSetModeRequest.
     */
    public enum ModeType {

        HID_SEND_MODE(0x1);

        /**
         * Read directly by HidSetModeRequest, which shares this package.
         */
        final int value;

        ModeType(int v) {
            value = v;
        }
    }

    /**
     * Each code is the second int of a set-mode request, e.g. CHINESE_MODE_DISABLE sends 4.
     */
    public enum ModeValue {

        /** 乱码模式 */
        CHINESE_MODE_ORIGIN(0x0),
        /** CODE PAGE 码模式 */
        CHINESE_MODE_TO_CODEPAGE(0x3),
        /** 禁止中文字符 */
        CHINESE_MODE_DISABLE(0x4),
        /** unicode编码模式 */
        CHINESE_MODE_TO_UNICODE(0x5);

        final int value;

        ModeValue(int v) {
            value = v;
        }
    }
}
