/*
 * Gives each pair of package name and device name one cached reader object, which forwards card
 * commands to MasterController as numbered requests. Synchronous operations build a RequestInvoker
 * subclass whose sendRequest writes the GBK device name, lets the subclass append its arguments
 * and sends; it then reads an int error code followed by any reply data the subclass wants. The
 * asynchronous felicaCommand instead saves an OnCommandListener in ServiceVariable, installs it
 * with MasterController and returns at once. Later the listener's onListened parses the result,
 * unregisters itself through stopLocal and calls onSuccess or onError. mCommandListenerID links a
 * reader to its pending listener, so a reader holds at most one pending asynchronous command at a
 * time.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FelicaReader {

    /**
     * Frequency values for openDevice: 0 selects type A, 8 type B and 16 type F, as its doc lists.
     */
    public static final int OM_MIFS_TYPEA                   = 0;
    public static final int OM_MIFS_TYPEB                   = 8;
    public static final int OM_MIFS_TYPEF                   = 16;

    /**
     * Card type codes; values 0 to 4 match the type A card values listed for setParamConfig.
     */
    public static final int CARD_MIFS_S50               = 0;
    public static final int CARD_MIFS_S70               = 1;
    public static final int CARD_MIFS_PRO               = 2;
    public static final int CARD_MIFS_PROS50            = 3;
    public static final int CARD_MIFS_PROS70            = 4;
    public static final int CARD_MIFS_TYPEB             = 5;

    public static final int PARAM_MIFS_TYPEBCONFIG  = 12;
    public static final int PARAM_MIFS_SETCARDTYPE  = 13;
    public static final int PARAM_MIFS_EMVCONFIG    = 14;
    public static final int PARAM_MIFS_SETFSC       = 15;
    public static final int PARAM_MIFS_GAINA       = 16;
    public static final int PARAM_MIFS_GAINB       = 17;
    public static final int PARAM_MIFS_CIDSUPPORT = 18;
    public static final int PARAM_MIFS_CARRIER_SET  = 19;

    public static final Logger logger = Logger.getLogger(FelicaReader.class);

    /**
     * Callback for the asynchronous felicaCommand. The reply parcel holds an int error code, then
     * the response bytes, then an optional device name. Each outcome first stops the listener and
     * then calls exactly one of onSuccess or onError.
     */
    public static abstract class OnCommandListener extends BaseCommandListener {

        /**
         * Event id reported by getEventId; getEventId is final, so every subclass reports this
         * same id.
         */
        public static final int ID = 2563;

        /**
         * 成功时回调该方法。
         *
         * @param data 数据。
         */
        public abstract void onSuccess(byte[] data);

        /**
         * 操作失败时回调该方法。
         *
         * @param error 错误码。
         */
        public abstract void onError(int error);

        public OnCommandListener() {
            super();
        }

        public OnCommandListener(PausableHandler handler) {
            super(handler);
        }

        @Override
        public final int getEventId() {
            return ID;
        }

        /**
         * Example: error 0, a 5-byte array and either no trailing name or this reader's own name
         * leads to onSuccess with those 5 bytes. Error 2 leads to onError(2) without reading
         * anything further.
         */
        @Override
        public final void onListened(android.os.Parcel parcel) {
            int error = parcel.readInt();
            logger.debug("# onListened | dataSize: " + parcel.dataSize()
                    + ", error: " + error);

            if (error != 0) {
                // The listener ID comes from the bound reader, which felicaCommand sets before the
                // request is sent.
                stopLocal(reader.mCommandListenerID);
                onError(error);
                return;
            }

            byte[] data = parcel.createByteArray();
            // A missing or empty response counts as failure and is reported as ERROR_FAIL (1).
            if (data == null || data.length == 0) {
                stopLocal(reader.mCommandListenerID);
                onError(1);
                return;
            }
            logger.debug("# onListened | responseSize: " + data.length);

            // The trailing device name is optional. An absent or empty name skips the check, and
            // only a different non-empty name fails with 1.
            if (parcel.dataAvail() > 0) {
                String deviceName = parcel.readString();
                logger.debug("# onListened | this.deviceName: " + this.deviceName
                        + ", deviceName: " + deviceName);

                if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(this.deviceName)) {
                    stopLocal(reader.mCommandListenerID);
                    onError(1);
                    return;
                }
            }

            // Stopping before onSuccess removes the listener from ServiceVariable first, so a
            // felicaCommand issued from inside onSuccess is not refused as unfinished.
            stopLocal(reader.mCommandListenerID);
            onSuccess(data);
        }

    }

    /**
     * Shared state for command listeners: the reader they are bound to, that reader's device name
     * and a started flag. The flag is changed while holding the listener's own lock, the same lock
     * felicaCommand takes when it binds the listener.
     */
    public static abstract class BaseCommandListener extends RemoteListener {

        public FelicaReader reader;
        public String deviceName;
        public boolean isStarted;

        public BaseCommandListener() {
            super();
        }

        public BaseCommandListener(PausableHandler handler) {
            super(handler);
        }

        @Override
        public void onDetached() {
            // Detaching clears the started flag, so felicaCommand will afterwards let this
            // listener bind to a different reader.
            synchronized (this) {
                setStarted(false);
            }
        }

        /**
         * Marks the listener stopped and removes the entry saved under listenerID from
         * ServiceVariable. Only if that yields a task ID is the listener uninstalled from
         * MasterController. The reader must already be set, because its packageName keys the
         * lookup.
         */
        public void stopLocal(int listenerID){
            FelicaReader reader = this.reader;
            synchronized (this) {
                setStarted(false);
            }
            Integer commandTaskID = ServiceVariable.removeListener(reader.packageName, listenerID);
            if(commandTaskID == null){
                return;
            }
            MasterController.getInstance().uninstallListener(reader.packageName, commandTaskID);

        }

        public boolean isStarted() {
            return isStarted;
        }

        public void setStarted(boolean isStarted) {
            this.isStarted = isStarted;
        }

        public FelicaReader getReader() {
            return reader;
        }

        public void setReader(FelicaReader reader) {
            this.reader = reader;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    /**
     * Cache of readers keyed by DeviceKeys.createKey(packageName, deviceName). The
     * check-then-insert is guarded by locking on the map itself.
     */
    private static Map<String, FelicaReader> sInstances
            = new ConcurrentHashMap<String, FelicaReader>();

    /**
     * 获取 FelicaReader 的实例。
     *
     * 如果已经存在 FelicaReader 的实例，则返回原来的实例。
     *
     * @return FelicaReader 的实例 。
     */
    public static FelicaReader getInstance() {
        // Uses MasterController's default app name and the USERCARD device.
        return getInstance(MasterController.getInstance().getDefaultAppName());
    }

    public static FelicaReader getInstance(String packageName) {
        return getInstance(packageName, "USERCARD");
    }

    /**
     * Both names must be non-empty. Lookup and insert run under one lock, so concurrent callers
     * with the same pair get the same object. packageName is set before the reader is published in
     * the map.
     */
    public static FelicaReader getInstance(String packageName, String deviceName) {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);
        synchronized (sInstances) {
            String key = DeviceKeys.createKey(packageName, deviceName);
            if (sInstances.containsKey(key)) {
                return sInstances.get(key);
            }

            FelicaReader reader = new FelicaReader(deviceName);
            reader.packageName = packageName;
            sInstances.put(key, reader);
            return reader;
        }
    }

    /**
     * Drops every cached reader whose key matches the package, and for each one uninstalls a
     * command listener that is still registered. Removing during iteration does not throw, because
     * ConcurrentHashMap key-set iterators are weakly consistent.
     */
    private static void removeInstance(String packageName) {
        synchronized (sInstances) {
            for (String key : sInstances.keySet()) {
                if (DeviceKeys.matchPackageName(key, packageName)) {
                    FelicaReader reader = sInstances.remove(key);
                    if (reader != null) {
                        Integer commandTaskID = ServiceVariable.removeListener(reader.packageName, reader.mCommandListenerID);
                        // No task ID means no pending listener, so nothing is uninstalled for this
                        // reader.
                        if (commandTaskID == null) {
                            continue;
                        }
                        MasterController.getInstance().uninstallListener(reader.packageName, commandTaskID);
                    }
                }
            }
        }
    }

    private MasterController     mMCtl;
    private String              packageName;
    /**
     * Device name sent as GBK bytes at the head of every request; it is USERCARD unless
     * getInstance was given another name.
     */
    private String              deviceName = "USERCARD";
    /**
     * ServiceVariable ID of the latest asynchronous command's listener; it stays 0 until the first
     * felicaCommand call with a listener.
     */
    private int                 mCommandListenerID = 0;

    private FelicaReader(){
        this("USERCARD");
    }

    private FelicaReader(String deviceName) {

        this.mMCtl = MasterController.getInstance();
        this.deviceName = deviceName;
    }


    /**
     * Inner, non-static base for synchronous requests; subclasses call reader.super(), so they use
     * that reader's device name, package and controller. Subclasses override writeArgs to append
     * arguments after the device name, and readReply to consume data after the error code.
     */
    public abstract class RequestInvoker {

        /**
         * Returns the service's error code, or 1 (ERROR_FAIL) when the reply is empty or the
         * request throws RequestException. Both parcels are recycled on every path.
         */
        public final int sendRequest(int requestCode) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                writeArgs(request);

                mMCtl.request(packageName, requestCode, request, reply);
                // An empty reply returns 1 without calling readReply.
                if (reply.dataAvail() == 0) {
                    logger.error("RemoteInvoker | reply data error!");
                    return 1;
                }

                int error = reply.readInt();
                // readReply runs whatever the error value, so a subclass reads what follows the
                // error code even when the command failed.
                readReply(reply);
                return error;
            } catch (RequestException e) {
                e.printStackTrace();
                return 1;
            } finally {
                request.recycle();
                reply.recycle();
            }
        }

        public void writeArgs(Parcel request) {

        }

        public void readReply(Parcel reply) {

        }
    }

    /**
     * 关闭设备
     *
     * @return 错误码
     */
    public int closeDevice() {
        return new CloseDeviceRequest(this).sendRequest(4354);
    }

    /**
     * 发送实际数据
     * @param length sendData长度
     * @param sendData 待发送的数据
     * @param recvData 接收的数据
     * @return 错误码
     */
    public int felicaCommand(int length, byte[] sendData, BytesBuffer recvData) {
        // recvData must be non-null. The length travels as its own int ahead of sendData and is
        // not derived from the array.
        Precondition.checkNotNull(recvData);
        return new FelicaCommandRequest(this, length, sendData, recvData).sendRequest(4359);
    }
        /**
         * 发送实际数据(异步执行)
         * @param length sendData的长度
         * @param sendData 待发送的数据
         * @param listener 监听器
         */
    public synchronized void felicaCommand(int length, byte[] sendData, OnCommandListener listener) throws RequestException {
        // Asynchronous form. It validates the arguments and refuses to start while a previous
        // listener is still registered. It then binds the listener to this reader, registers it
        // and sends request 4360 with the listener as the reply target; results arrive through
        // onListened.
        Precondition.checkNotNull(sendData);
        Precondition.checkNotNull(listener);
        // While the listener saved under mCommandListenerID is still registered, the call only
        // logs and returns, and the new listener is never called.
        if (ServiceVariable.getListener(this.packageName, this.mCommandListenerID) != null) {
            logger.error("### felicaCommand has not finished! ###");
            return;
        }
        synchronized (listener) {
            // A listener still started for another reader is rejected; reusing it on the same
            // reader, or after it has stopped, is allowed.
            if (listener.isStarted() && listener.getReader() != this) {
                throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }

            listener.setReader(this);
            listener.setStarted(true);
            listener.setDeviceName(deviceName);
            listener.setPackageName(packageName);
        }

        // Saving happens before sending, so onListened's stopLocal can find the ID; the new ID
        // replaces any previous one.
        mCommandListenerID = ServiceVariable.saveListener(this.packageName, listener);
        Parcel request = Parcel.obtain();
        // Same layout as FelicaCommandRequest: the GBK device name, then the length int, then the
        // bytes.
        request.writeByteArray(StringUtil.getGBK(deviceName));
        request.writeInt(length);
        request.writeByteArray(sendData);

        try {
            // The listener is installed and the task ID reset to -1 before the request goes out
            // with the listener as its reply target.
            mMCtl.installListener(packageName, listener);
            mMCtl.setTaskID(packageName, -1);
            mMCtl.request(packageName, 4360, request, listener);
        } catch (RequestException e) {
            listener.stopLocal(mCommandListenerID);
            throw e;
        } finally {
            // Only the request parcel is recycled here, because the reply is delivered to the
            // listener later.
            request.recycle();
        }
    }

    /**
     * 打开感应天线后，才可进行参数配置，数据通信
     *
     * @param mFrequency 频点，A卡：00 B卡：08 F卡：16
     *
     * @return 错误码
     */
    public int openDevice(int mFrequency) {
        // mFrequency should be one of the OM_MIFS_ values; it is sent unchanged after the device
        // name.
        return new OpenDeviceRequest(this, mFrequency).sendRequest(4353);
    }

    /**
     * 参数配置 一次只能设置一个参数
     * @param flag 某个参数配置位
     * @param value A卡：S50 00,S70 01,pro 02, prosu50 03,prosu70 04
     *              B卡：01
     *              F卡：无效
     * @return 错误码
     */
    public int setParamConfig(int flag, int value) {
        // One parameter per call: the flag and the value go out as two ints after the device name.
        return new SetParamConfigRequest(this, flag, value).sendRequest(4361);
    }


    /**
     * Error codes returned by the synchronous methods and passed to onError. The value 1 is also
     * produced locally for empty replies, request exceptions and bad listener data.
     */
    public static final int ERROR_NONE = 0;                   //!< 操作成功。
    public static final int ERROR_FAIL = 1;              //!< 操作失败
    public static final int ERROR_CRCERR = 3;                 //!< CRC错误
    public static final int ERROR_NOTAGERR = 2;               //!< 无卡
    public static final int ERROR_AUTHERR = 4;                //!< 验证失败
    public static final int ERROR_PARITYERR= 5;               //!< 奇偶校验错误
    public static final int ERROR_CODEERR = 6;                //!< 通信错误
    public static final int ERROR_SERNRERR = 7;               //!< 防冲突错误
    public static final int ERROR_NOTAUTHERR = 8;             //!< 未通过认证
    public static final int ERROR_BITCOUNTERR= 9;             //!< 接收位数不对
    public static final int ERROR_BYTECOUNTERR=10;            //!< 接收字节数不对
    public static final int ERROR_FRAMINGERR = 18;            //!< 帧格式有错
    public static final int ERROR_OVFLERR = 17;               //!< 缓冲区溢出
    public static final int ERROR_TRANSERR = 162;             //!< 传送错误
    public static final int ERROR_PROTERR = 163;              //!< 协议错误
    public static final int ERROR_MULTIERR = 164;             //!< 多张卡错误
    public static final int ERROR_NOCARD = 165;               //!< 无卡
    public static final int ERROR_CARDEXIST = 166;            //!< 已有卡
    public static final int ERROR_TIMEOUT = 167;              //!< 请求超时
    public static final int ERROR_CARDNOACT=179;              //!< 卡未激活
    public static final int ERROR_ABNORMAL = 180;             //!< 其它异常
    public static final int ERROR_DEVICE_USED = 137;          //!< 设备被占用
    public static final int ERROR_DEVICE_DISABLE = 141;       //!< 设备不支持或损坏
    public static final int ERROR_ERRPARAM = 139;             //!< 参数有误

}
