/*
 * Client for a USB CDC virtual serial port that works through MasterController requests. Each
 * public call builds one CdcRequest subclass and runs transact with a fixed command code. transact
 * packs the arguments into a Parcel, sends it under this instance's package name, reads the
 * leading status int, and lets the subclass copy any further reply fields into the caller's
 * buffers. Instances are cached per package name, and the no-argument getInstance uses the
 * controller's default app name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.HashMap;
import java.util.Map;

/**
 * USB CDC虚拟串口
 */
public class UsbCdcDevice {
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
    private static final Map<String, UsbCdcDevice> INSTANCES = new HashMap<>();

    /**
     * Controller captured at construction and used by every request this instance sends.
     */
    private MasterController mMCtl = MasterController.getInstance();
    /**
     * Sent with every request and also the instance's cache key.
     */
    private String packageName;

    private UsbCdcDevice(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 取 单例
     *
     * @return 实例
     */
    public static UsbCdcDevice getInstance() {
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    /**
     * 取 单例
     *
     * @param packageName 包名
     * @return 实例
     */
    public static UsbCdcDevice getInstance(String packageName) {
        // Empty names are rejected before the lock; a cached name returns the existing object.
        Precondition.checkNotEmpty(packageName);
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(packageName)) {
                return INSTANCES.get(packageName);
            }
            UsbCdcDevice instance = new UsbCdcDevice(packageName);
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
     * 清除接收缓存
     *
     * @return{@link #ERROR_NONE} 错误码
     */
    public int clearRx() {
        // Command codes 5643 to 5648 select open, close, write, read, clear and empty-check in
        // that order, so each method depends on its own code.
        return new CdcClearRxRequest(this).transact(5647);
    }

    /**
     * 关闭
     *
     * @return {@link #ERROR_NONE} 错误码
     */
    public int close() {
        return new CdcCloseRequest(this).transact(5644);
    }

    /**
     * 接受缓存区是否为空
     * @param isEmpty 接受缓存区是否为空
     * @return 错误码
     */
    public int ifRxEmpty(final IntegerBuffer isEmpty) {
        Precondition.checkNotNull(isEmpty);
        // If the request throws RequestException, ERROR_FAIL is returned and isEmpty keeps its
        // previous value.
        return new CdcIfRxEmptyRequest(this, isEmpty).transact(5648);
    }


    /**
     * 打开
     *
     * @param timeoutSec 超时时间
     * @return 错误码
     */
    public int open(int timeoutSec) {
        // The timeout is the only argument and has no range check here, unlike read.
        return new CdcOpenRequest(this, timeoutSec).transact(5643);

    }

    /**
     * 读
     *
     * @param len        长度
     * @param buffer     接受数据
     * @param timeoutSec 超时时间
     * @return 错误码
     */
    public int read(int len, final BytesBuffer buffer, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkArgument(timeoutSec >= 0);
        // len is sent without a check; buffer receives the reply's byte array that follows the
        // status.
        return new CdcReadRequest(this, len, timeoutSec, buffer).transact(5646);
    }

    /**
     * 写
     *
     * @param buffer     写入数据
     * @param timeoutSec 超时时间
     * @param actualLen  返回已经写入的长度
     * @return 错误码
     */
    public int write(final byte[] buffer, final IntegerBuffer actualLen, int timeoutSec) {
        Precondition.checkNotNull(buffer);
        Precondition.checkNotNull(actualLen);
        // actualLen receives the reply int that follows the status.
        return new CdcWriteRequest(this, buffer, timeoutSec, actualLen)
                .transact(5645);
    }

    /**
     * Inner class so that transact reaches the owning device's controller and package name;
     * subclasses bind it with device.super().
     */
    public abstract class CdcRequest {

        public CdcRequest() {
        }

        /**
         * Final so every request keeps the same framing: arguments, the call, the status int, then
         * any extra results. A RequestException yields ERROR_FAIL with no results read.
         */
        public final int transact(int code) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                writeArgs(data);
                mMCtl.request(packageName, code, data, reply);
                // The status must be read before readResult, because subclasses read from the
                // current parcel position. Reversing these reads would shift every field.
                int status = reply.readInt();
                readResult(reply);
                return status;
            } catch (RequestException e) {
                e.printStackTrace();
                return ERROR_FAIL;
            } finally {
                // Both parcels come from the pool and are returned on every path, including
                // exceptions other than RequestException, which still propagate.
                data.recycle();
                reply.recycle();
            }
        }

        /**
         * Writes nothing by default; requests that take arguments override this.
         */
        public void writeArgs(Parcel data) {
        }

        public void readResult(Parcel reply) {
        }
    }
}
