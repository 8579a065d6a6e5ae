/*
 * Runs a USB SIM-card reader's configure, write and read operations on named background threads.
 * Each outcome reaches a WeakHandler as a Message: arg1 holds one of the six result constants, and
 * obj holds either a JSON-formatted success text or an error text. Configuration registers a USB
 * permission receiver first. When the reader answers 1096, the receiver stays registered; the
 * permission broadcast then retries configuration, reports its own result and unregisters itself.
 * The operations and the receiver share one reader instance, and the receiver passes failing codes
 * to getErrorMessage through CodeError.
 */
package com.elnevel.sell.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lannevex.reader.phonereader.EpUsbReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LannevexUtils {
    /**
     * Placed in Message.arg1 rather than Message.what; each of the three operations has one
     * success value and one error value.
     */
    public static final int Sim_Result_handler_Config_Success = 10011;
    public static final int Sim_Result_handler_Config_Error = 10012;
    public static final int Sim_Result_handler_Write_Success = 10013;
    public static final int Sim_Result_handler_Write_Error = 10014;
    public static final int Sim_Result_handler_Read_Success = 10015;
    public static final int Sim_Result_handler_Read_Error = 10016;
    /**
     * Filled by String.format and sent as the success Message's obj; the configure template always
     * receives the same fixed device name.
     */
    private static final String FORMAT_SUCCESS_CONFIGREADER = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"配置成功\",\"DEVICENAME\":\"%s\"}";
    private static final String FORMAT_SUCCESS_WRITE_SIMCARD = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"MAC\":\"%s\"}";
    private static final String FORMAT_SUCCESS_READ_SIMCARD = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"ICCID\":\"%s\",\"BLACK_CARDSN\":\"%s\"}";


    /**
     * This holds the code handed to GetOPSErrorMsg in getErrorMessage. It starts at 0, is set to the
     * failing code before each lookup and is then replaced with that call's own return value.
     */
    private int CodeError;
    /**
     * Created in the constructor and re-created in the receiver only if it has become null; shared
     * by the worker threads and the receiver.
     */
    private EpUsbReader usbReader;
    private Context mContext;
    private WeakHandler mHanddler;

    /**
     * context must be an Activity, because it is cast both here for the reader and again in the
     * receiver; the handler receives every result Message.
     */
    public LannevexUtils(Context context, WeakHandler handler) {
        mContext = context;
        mHanddler = handler;
        usbReader = new EpUsbReader((Activity) context);
    }

    public void requestConfigReader(final String key) {
        // key only names the thread.
        new Thread(key) {
            @Override
            public void run() {
                // Starting at 1 means an exception before ConfigReader returns still leaves a
                // non-zero ret, so the finally block reports a configuration error.
                int ret = 1;
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.android.example.USB_PERMISSION");
                    // The receiver is registered before ConfigReader runs, so a permission answer
                    // broadcast as a result of that call is caught.
                    mContext.registerReceiver(mUSBReciever, filter);
                    ret = usbReader.ConfigReader(4, null,
                            null);
                    Log.i("EpReader", "EpReader config ret=" + ret);
                    // Success is reported here; the finally block then removes the receiver
                    // because 0 is not 1096.
                    if (ret == 0) {
                        String result = String.format(FORMAT_SUCCESS_CONFIGREADER, "DongXingDevice");
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Config_Success;
                        msg.obj = result;
                        mHanddler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // 失败结果在finally中统一上报
                } finally {
                    Log.i("EpReader", "EpReader finally ret=" + ret);
                    // Only a permission request (1096) is answered by a broadcast; otherwise the
                    // receiver is removed here.
                    if (ret != 1096) {
                        unregisterUsbReceiver();
                    }
                    // Worked example: ret 1096 keeps the receiver, maps to "需要授权USB权限" and is
                    // still sent as a configuration error, after which the broadcast may later
                    // send a success. ret 1001 maps to "未找到读卡器". A code that getMyErrorMsg does
                    // not list falls back to "操作失败".
                    if (ret != 0) {
                        String errorMsg = getMyErrorMsg(ret);
                        if (errorMsg == null) errorMsg = "操作失败";
                        if (errorMsg.contains("成功")) {
                            errorMsg = "配置失败";
                        }
                        // This check comes last, so when no USB device is attached its text
                        // replaces whatever the code mapped to.
                        if (!hasUsb()) {
                            errorMsg = "未发现usb 设备";
                        }
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Config_Error;
                        msg.obj = errorMsg;
                        Log.i("EpReader", "EpReader error content = " + errorMsg);
                        mHanddler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Registered with the two-argument registerReceiver, so onReceive runs on the main thread, and
     * the retried ConfigReader call runs there too.
     */
    private BroadcastReceiver mUSBReciever = new BroadcastReceiver() {
        // USB权限请求结果的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // action是自定义的字符串，代表这一类行为
            if (intent.getAction().equals("com.android.example.USB_PERMISSION")) {
                // A missing extra counts as a denial.
                boolean result = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);

                if (result) {
                    // 用户允许了USB权限
                    if (usbReader == null) {
                        usbReader = new EpUsbReader((Activity) mContext);
                    }
                    int ret = usbReader.ConfigReader(4, null,
                            null);
                    Log.i("EpReader", "EpReader broadcaster config ret=" + ret);
                    if (ret == 0) {
                        String configResult = String.format(FORMAT_SUCCESS_CONFIGREADER, "DongXingDevice");
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Config_Success;
                        msg.obj = configResult;
                        mHanddler.sendMessage(msg);
                    } else {
                        // The text comes from this ret through the CodeError field and
                        // getErrorMessage.
                        CodeError = ret;
                        String errorMsg = getErrorMessage();
                        if (errorMsg == null) errorMsg = "操作失败";
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Config_Error;
                        msg.obj = errorMsg;
                        mHanddler.sendMessage(msg);
                    }
                } else {
                    // 该用户没有授予USB权限
                    Message msg = Message.obtain();
                    msg.arg1 = Sim_Result_handler_Config_Error;
                    msg.obj = "授予权限失败";
                    mHanddler.sendMessage(msg);
                    // Only the denial path also shows a Toast.
                    Toast.makeText(mContext, "授予权限失败", Toast.LENGTH_LONG).show();
                }
                // The receiver is removed after either answer, so each registration handles at
                // most one permission result.
                unregisterUsbReceiver();
            }
        }
    };

    private void unregisterUsbReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Swallowing it lets both the finally block and onReceive call this without
        // tracking which one already did.
        try {
            mContext.unregisterReceiver(mUSBReciever);
        } catch (IllegalArgumentException e) {
            // 接收器已注销
        }
    }


    /**
     * 请求写入SIM卡信息
     */
    public void requestWriteSimCard(final String simcardInfo, String key) {
        new Thread(key) {
            @Override
            public void run() {
                try {
                    // On success the buffer receives the reader's output. On failure the same
                    // buffer goes to GetOPSErrorMsg and is read back as the error text. trim()
                    // also strips the NUL characters in the unused part of the array.
                    char Result[] = new char[128];
                    //与读卡器相应接口交互，传入参数，输出运行结果
                    int ret = usbReader.WriteCard(simcardInfo.toCharArray(), Result);
                    //ret是运行结果，Result是相应res串 通过返回值可以解析执行结果
                    if (ret != 0) {
                        usbReader.GetOPSErrorMsg(ret, Result); //获取错误信息
                        String errResult = new String(Result).trim();
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Write_Error;
                        msg.obj = errResult;
                        mHanddler.sendMessage(msg);
                    } else {
                        // The trimmed output fills the MAC field of the success text.
                        String result = String.format(FORMAT_SUCCESS_WRITE_SIMCARD, new String(Result).trim());
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Write_Success;
                        msg.obj = result;
                        mHanddler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    // Exceptions are printed and reported to the handler as a write error.
                    ex.printStackTrace();
                    Message msg = Message.obtain();
                    msg.arg1 = Sim_Result_handler_Write_Error;
                    msg.obj = "操作失败";
                    mHanddler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 请求读取SIM内信息
     */
    public void requestReadSIMCard(String key) {
        new Thread(key) {
            @Override
            public void run() {
                try {
                    char cardSn[] = new char[128];
                    // Only GetCardSN's return decides between success and error; GetCardInfo is
                    // called either way, and its text becomes the ICCID.
                    int ret = usbReader.GetCardSN(cardSn);
                    char cardInfo[] = new char[128];
                    usbReader.GetCardInfo(cardInfo);
                    String iccid = new String(cardInfo).trim();
                    if (ret != 0) {
                        // On failure, cardSn is reused as the buffer for GetOPSErrorMsg's text.
                        usbReader.GetOPSErrorMsg(ret, cardSn); //获取错误信息
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Read_Error;
                        msg.obj = new String(cardSn).trim();
                        mHanddler.sendMessage(msg);
                    } else {
                        String blackCardSn = new String(cardSn).trim();
                        // The ICCID and the trimmed serial fill the two fields of the read success
                        // text.
                        String result = String.format(FORMAT_SUCCESS_READ_SIMCARD, iccid, blackCardSn);
                        Message msg = Message.obtain();
                        msg.arg1 = Sim_Result_handler_Read_Success;
                        msg.obj = result;
                        mHanddler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    // Any exception becomes a read error carrying the generic text.
                    ex.printStackTrace();
                    Message msg = Message.obtain();
                    msg.arg1 = Sim_Result_handler_Read_Error;
                    msg.obj = "操作失败";
                    mHanddler.sendMessage(msg);
                }
            }
        }.start();

    }


    private String getErrorMessage() {
        // Holds up to 512 chars of error text; the text is taken up to the first NUL character,
        // found by indexOf(0).
        char error[] = new char[512];
        String result = null;
        try {
            // CodeError is overwritten with the lookup's return.
            CodeError = this.usbReader.GetOPSErrorMsg(CodeError, error);
            // A zero return from the lookup means the buffer holds text; any other return gives
            // "UNKNOWN ERROR". If the buffer has no NUL, indexOf returns -1 and substring throws.
            // The catch then leaves null, which the receiver turns into "操作失败".
            if (CodeError == 0) {
                result = new String(error);
                result = result.substring(0, result.indexOf(0));
            } else {
                result = "UNKNOWN ERROR";
            }
        } catch (Exception e) {
            // 出错时返回null
        }
        return result;

    }

    /**
     * Returns true when UsbManager lists at least one attached device of any kind; returns false
     * when the service is unavailable or the list is empty.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @SuppressLint("NewApi")
    private boolean hasUsb() {
        // 调用系统的服务，列出USB的设备
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return false;
        }
        Log.i("EpReader", ("EpReader usb设备：" + manager.toString() + "\n"));
        // 获得USB设备的哈希列表
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Log.i("EpReader", ("EpReader usb设备：" + deviceList.size() + "\n"));
        // 获得USB设备哈希列表的迭代器对象
        Iterator<Map.Entry<String, UsbDevice>> mapIterator = deviceList.entrySet().iterator();
        return mapIterator.hasNext();
    }

    /**
     * Maps reader return codes to fixed texts. 0 gives the success text, and any code outside the
     * cases gives null, which the configure thread replaces with "操作失败".
     */
    private String getMyErrorMsg(int retCode) {
        String err = null;
        switch (retCode) {
            case 0:
                err = "操作成功";
                break;
            case 1001:
                err = "未找到读卡器";
                break;
            case 1002:
                err = "连接读卡器失败";
                break;
            case 1003:
                err = "卡片上电失败";
                break;
            case 1004:
                err = "发送APDU失败";
                break;
            case 1005:
                err = "卡片下电失败";
                break;
            case 1081:
                err = "卡片指令异常";
                break;
            case 1082:
                err = "请重新插入卡片";
                break;
            case 1083:
                err = "数据已经写入或写卡数据错误";
                break;
            case 1084:
                err = "写卡卡片检查不通过";
                break;
            case 1085:
                err = "写卡过程错误";
                break;
            case 1086:
                err = "写卡输入数据长度错误";
                break;
            case 1087:
                err = "卡片STK错误";
                break;
            case 1088:
                err = "读空白卡序列号错误";
                break;
            case 1089:
                err = "输出参数空间溢出";
                break;
            case 1090:
                err = "发送APDU输出参数空间溢出";
                break;
            case 1091:
                err = "卡片还未上电";
                break;
            case 1092:
                err = "读卡器还未打开";
                break;
            case 1093:
                err = "发送APDU输入参数长度错误";
                break;
            case 1094:
                err = "发送APDU输入参数为空";
                break;
            case 1095:
                err = "卡片设置协议失败";
                break;
            case 1096:
                err = "需要授权USB权限";
                break;
            case 1097:
                err = "请求USB权限异常";
                break;
            case 1098:
                err = "读卡器类未加载";
                break;
            case 1099:
                err = "USB管理器未加载";
                break;

        }
        return err;
    }
}
