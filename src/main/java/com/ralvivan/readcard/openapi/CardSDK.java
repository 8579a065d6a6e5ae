/*
 * Public entry to a card-reading SDK. A CardSDK cached per Mode sets the transport, context,
 * server address and port on its CommonControl. Each read call then hands it the device id, an
 * Intent or authorization string, and a ReadIDCallback, and starts the read. Bluetooth scanning is
 * separate: startDiscovery registers mReceiver on the context saved by setContext, so setContext
 * must come first. Nested types carry device status, read results, the Error code table and
 * listener contracts.
 */
package com.ralvivan.readcard.openapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvivan.readcard.control.CommonControl;
import com.ralvivan.readcard.control.util.ArgumentCheck;

import java.util.HashMap;
import java.util.Map;

public class CardSDK {

    private Context context;
    /**
     * Static and keyed by Mode, so each Mode gets its own CardSDK and its own CommonControl.
     */
    private static Map controlMap = new HashMap();
    private CommonControl commonControl;
    /**
     * Built with this instance; startDiscovery registers it for the found-device and
     * discovery-finished broadcasts.
     */
    private final BroadcastReceiver mReceiver = new DiscoveryReceiver(this);



    /**
     * Maps Mode onto CommonControl.Transport; a new Mode constant needs its own case here or its
     * transport is never set.
     */
    private CardSDK(Mode mode) {
        this.commonControl = new CommonControl();
        switch (mode) {
            case BlueTooth: {
                commonControl.setMode(CommonControl.Transport.BlueTooth);
                break;
            }
            case NFC: {
                commonControl.setMode(CommonControl.Transport.NFC);
                break;
            }
        }
    }

    /**
     * Returns the stored instance for mode, creating and storing one on first request. A later
     * call with the same Mode gets the same object, with the context, server and callback settings
     * it already holds.
     */
    public static CardSDK getInstance(Mode mode) {
        ArgumentCheck.require(mode != null, "Mode类型不能为空");
        CardSDK unit = (CardSDK) controlMap.get(mode);
        if (unit == null) {
            unit = new CardSDK(mode);
            controlMap.put(mode, unit);
        }
        return unit;
    }


    public void setContext(Context context) {
        // The application context is kept for registerReceiver in startDiscovery, while
        // CommonControl gets the context as passed; a null argument throws at
        // getApplicationContext.
        this.context = context.getApplicationContext();
        commonControl.setContext(context);
    }

    public void setServerAddress(String address) {
        commonControl.setServerAddress(address);
    }

    public void setServerPort(int serverPort) {
        commonControl.setServerPort(serverPort);
    }

    public void read(String DeviceID, Intent nfcIntent, ReadIDCallback readIDCallback) {
        // All setters must run before startRead so the read uses this call's device id, Intent and
        // callback.
        commonControl.setDeviceId(DeviceID);
        commonControl.setIntent(nfcIntent);
        commonControl.setReadIDCallback(readIDCallback);
        commonControl.startRead();
    }

    /**
     * 读卡函数开始执行
     */
    public void read(String DeviceID, String authorization, ReadIDCallback readIDCallback) {
        // Same sequence as the Intent overload, but with an authorization string; this overload
        // never calls setIntent.
        commonControl.setDeviceId(DeviceID);
        commonControl.setAuthorization(authorization);
        commonControl.setReadIDCallback(readIDCallback);
        commonControl.startRead();
    }


    /**
     * 蓝牙广播处理
     */

    DiscoveryCallback onDiscoveryCallback;
    public void startDiscovery(DiscoveryCallback onDiscoveryCallback) {
        // The callback is stored first so a failure can be reported. With Bluetooth off, failed is
        // called and the method returns without scanning or registering. Otherwise it scans and
        // registers on the saved context, which is null until setContext has run.
        this.onDiscoveryCallback = onDiscoveryCallback;
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (this.onDiscoveryCallback != null) {
                this.onDiscoveryCallback.failed(new Exception("Open Bluetooth Button"));
            }
            return;
        }
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, filter);
    }

    public void stopDiscovery() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }



    public interface DiscoveryCallback {
        void discovered(String name, String deviceID);
        void complete();
        void failed(Throwable throwable);
    }


    public interface ReadIDCallback {
        void successfully(String name, String authorization);
        void failed(Throwable throwable);
    }

    public enum Mode {
        BlueTooth, NFC
    }

    /**
     * 读取设备状态
     */
    public static class DeviceInfo {
        private float voltage;
        private String version;
        private int simstate;
        private String model;
        private String SN;
        private int devicestate;

        /**
         * modelsn needs at least 14 characters or substring throws. Indexes 0-3 become the model
         * and 5-13 the serial; index 4 is skipped. For example, "ABCD-123456789" gives model
         * "ABCD" and SN "123456789".
         */
        public DeviceInfo(float vol, String version, int sim, String modelsn, int devicestate) {
            this.voltage = vol;
            this.version = version;
            this.simstate = sim;
            this.model = modelsn.substring(0, 4);
            this.SN = modelsn.substring(5, 14);
            this.devicestate = devicestate;
        }

        public float getVoltage() {
            return voltage;
        }

        public String getVersion() {
            return version;
        }

        public int getSimState() {
            return simstate;
        }

        public String getModule() {
            return model;
        }

        public String getSN() {
            return SN;
        }

        public int getDevicestate() {
            return devicestate;
        }
    }


    /**
     * 读卡结果
     */
    public static class IDCardResult {
        private Error error;
        private String result;

        public IDCardResult(Error error, String result) {
            this.error = error;
            this.result = result;
        }

        public Error getError() {
            return error;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * 错误信息
     */
    public enum Error {

        success(0, "成功"),

        err_no_idcard(1, "未放置身份证"),

        err_read_card_fail(2, "读卡失败"),

        err_network_timeout(3, "网络超时"),

        err_auth_fail(4, "认证失败"),

        err_decode_img(5, "照片解析失败"),

        err_network_exception(6, "网络异常"),

        err_sam(7, "网络异常"),

        err_read_idcardfile(8, "读卡失败"),

        err_idcard_parse(9, "读卡失败"),

        err_network_bad(10, "网络较差,建议更换网络"),

        err_server_busy(11, "网络异常"),

        err_server_die(12, "网络异常"),

        //检查与设备连接状态
        err_connect_device(13, "检查与设备连接状态"),

        err_rf_return_data(14, "读卡失败"),

        err_rf_get_data(15, "读卡失败"),

        err_version_consult(16, "读卡失败"),

        err_connect_server(-1, "连接服务器失败"),

        err_no_result(-2, "无返回结果"),

        err_read_busy(99, "读卡任务忙碌"),

        err_read_break(98, "读卡中断"),

        err_702_find_card_error(100, "读卡失败"),

        err_702_select_card_error(101, "读卡失败"),

        err_702_read_card_error(102, "读卡失败"),

        err_unknown(-3, "未知错误");

        private int code;
        private String msg;

        Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Scans the constants in order; since every code is distinct, at most one matches, and any
         * other code, such as 50, yields err_unknown.
         */
        public static Error Valueof(int code_) {
            for (Error error : Error.values()) {
                if (error.code == code_) {
                    return error;
                }
            }
            return err_unknown;
        }

    }


    public static abstract class OnReadIDCardProgressListener {
        /**
         * 读卡进度
         */
        public abstract void onReadProgress(int value);
    }

    /**
     * 读卡结果监听
     */

    public static abstract class OnReadIDCardResultListener {
        /**
         * 读卡成功返回字符串内容
         */
        public abstract void onReadSuccess(String result);

        /**
         * 读卡失败返回状态码
         */
        public abstract void onReadError(CardSDK.Error error);
    }


}
