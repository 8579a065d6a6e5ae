/*
 * Shared constants and static helpers for the SIM card read/write code: data key names, reader
 * model labels, JSON reply templates and read/write type codes. The methods turn reader results
 * and numeric error codes into display messages, convert char arrays to bytes and check for an
 * attached USB device. No member holds state, so the methods can be called in any order.
 * getResultInfo takes READ_SIM or WRITE_SIM to choose its failure wording.
 */
package com.lorritia.core.provider.hardware.simcard;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.SparseArray;

import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.google.gson.JsonObject;
import com.renletro.icardreader.model.ICCardInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WriteSimConstant {
    public static final String WRITE_MODE = "write_mode";
    public static final String HANDLING_NUMBER = "handling_number";
    public static final String PKG_BUSINESS_CODE = "pkg_business_code";
    public static final String PREVIOUS_DEVICES_INFO = "previous_devices_info";

    public static final String FULL_NAME = "full_name";
    public static final String IDENTIFICATION_NUMBER = "identification_number";
    public static final String RESIDENTIAL_ADDRESS = "residential_address";

    /**
     * Labels for reader models reached over USB OTG (the *_OTG names) or Bluetooth Low Energy (the
     * *_BLE names).
     */
    public static final String SMRZ_OTG = "中移在线设备（H1/H2）";
    public static final String DT_OTG = "达闼巨象E602";
    public static final String HOD_OTG = "恒鸿达M71";
    public static final String BJHH_OTG = "北京华虹/东信和平EPT38U";
    public static final String WPS_OTG = "旺POS";
    public static final String SR_OTG = "森锐随身厅";
    public static final String SR_BLE = "森锐/中移在线";
    public static final String HOD_BLE = "恒鸿达/易普森(661/662)";

    /**
     * JSON reply templates for String.format: the write template takes one value for MAC, the read
     * template takes ICCID then BLACK_CARDSN in that order, and RETURN_CODE is fixed at 0 in both.
     */
    public static final String FORMAT_SUCCESS_WRITE_SIMCARD = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"MAC\":\"%s\"}";
    public static final String FORMAT_SUCCESS_READ_SIMCARD = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"ICCID\":\"%s\",\"BLACK_CARDSN\":\"%s\"}";

    /**
     * Type codes passed to getResultInfo to pick read or write wording for a failed result.
     */
    public static final int READ_SIM = 0x42;
    public static final int WRITE_SIM = 0x4D;

    public static final String ACTION_USB_PERMISSION
            = "com.android.example.USB_PERMISSION";

    public static byte[] toByte(char[] chars, int len) {
        // A len of 0 means convert the whole array.
        if (len == 0) {
            byte[] result = new byte[chars.length];
            for (int i = 0; i < result.length; i++) {
                // The cast keeps only the low 8 bits, so char 0x0141 becomes byte 0x41; only
                // single-byte characters survive intact.
                result[i] = (byte) chars[i];
            }
            return result;
        }

        // Otherwise only the first len chars are copied; a len above chars.length throws
        // ArrayIndexOutOfBoundsException and a negative len throws NegativeArraySizeException.
        byte[] result = new byte[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) chars[i];
        }
        return result;
    }

    public static String formatExp(JsonObject data) {
        // Null input, or input without a ROOT member, is returned as its plain string form with no
        // message extraction.
        if (JsonHelper.isJsonNull(data) || !data.has("ROOT")) return InputHelper.toString(data);
        JsonObject ROOT = data.getAsJsonObject("ROOT");
        // Both RETURN_MSG and DETAIL_MSG must be present under ROOT, because Gson's get returns
        // null for a missing member and getAsString would then throw.
        String RETURN_MSG = ROOT.get("RETURN_MSG").getAsString();
        String DETAIL_MSG = ROOT.get("DETAIL_MSG").getAsString();
        if (InputHelper.isEmpty(RETURN_MSG)) {
            RETURN_MSG = DETAIL_MSG;
        }
        // Example: an empty RETURN_MSG with DETAIL_MSG "timeout" gives "timeout [ {...ROOT as
        // text...} ]".
        return RETURN_MSG + " [ " + InputHelper.toString(ROOT) + " ]";
    }

    public static boolean hasSRSuccessfully(String value) {
        // True only for text longer than five characters, so "12345" fails and "123456" passes.
        return !InputHelper.isEmpty(value) && value.length() > 5;
    }

    public static String getResultInfo(String resultInfo, int type) {
        // Branches are tested in order and the first match wins, so a failed code gets the write
        // wording when type is WRITE_SIM and the read wording when type is READ_SIM.
        if (type == WRITE_SIM && InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_FAILED)) {
            resultInfo = "该卡已经被写过或写卡失败，请更换白卡再试 [" + resultInfo + "]";
        } else if (type == READ_SIM && InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_FAILED)) {
            resultInfo = "读卡失败或卡类型不匹配 [" + resultInfo + "]";
        } else if (InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_NOT_NULL)) {
            resultInfo = "卡上电失败或卡片未插入或芯片正反面错误或重启设备后再试 [" + resultInfo + "]";
        } else if (InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_NO_DERVICE)) {
            resultInfo = "设备未连接或设备已休眠，重启设备后再试 [" + resultInfo + "]";
        } else if (InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_FAILED)) {
            resultInfo = "写卡指令错误 [" + resultInfo + "]";
        } else if (InputHelper.equals(resultInfo, ICCardInfo.RES_CARD_FAILED)) {
            resultInfo = "写卡数据错误 [" + resultInfo + "]";
        } else {
            // Any other value is returned unchanged unless it is empty or at most three characters
            // long. For example, "abc" is replaced by the blank-card message, while a longer
            // serial-like string passes through as is.
            if (InputHelper.isEmpty(resultInfo) || resultInfo.length() <= 3) {
                resultInfo = "亲爱的同事，您使用的白卡未查到序列号信息，请更换白卡后重试！ [" + resultInfo + "]";
            }
        }
        return resultInfo;
    }


    /**
     * Maps the reader library's numeric codes to messages, with 0 meaning success. Any code not
     * listed yields a generic failure text that contains the code, e.g. 1200 gives "操作失败！[ 1200
     * ]".
     */
    public static String parseDxhpError(int e) {
        switch (e) {
            case 0:
                return "操作成功";
            case 1001:
                return "未找到读卡器";
            case 1002:
                return "连接读卡器失败";
            case 1003:
                return "卡片上电失败";
            case 1004:
                return "发送APDU失败";
            case 1005:
                return "卡片下电失败";
            case 1081:
                return "卡片指令异常";
            case 1082:
                return "请重新插入卡片";
            case 1083:
                return "数据已经写入或写卡数据错误";
            case 1084:
                return "写卡卡片检查不通过";
            case 1085:
                return "写卡过程错误";
            case 1086:
                return "写卡输入数据长度错误";
            case 1087:
                return "卡片STK错误";
            case 1088:
                return "读空白卡序列号错误";
            case 1089:
                return "输出参数空间溢出";
            case 1090:
                return "发送APDU输出参数空间溢出";
            case 1091:
                return "卡片还未上电";
            case 1092:
                return "读卡器还未打开";
            case 1093:
                return "发送APDU输入参数长度错误";
            case 1094:
                return "发送APDU输入参数为空";
            case 1095:
                return "卡片设置协议失败";
            case 1096:
                return "需要授权USB权限";
            case 1097:
                return "请求USB权限异常";
            case 1098:
                return "读卡器类未加载";
            case 1099:
                return "USB管理器未加载";
            default:
                return "操作失败！[ " + e + " ]";
        }
    }

    /**
     * Builds a SparseArray of known codes on every call and looks up returnCode. Codes 0 to 27 and
     * a set of large negative codes are mapped, and several neighbouring codes share one message,
     * e.g. 4 through 10. Any other code returns null, so callers must handle a null message.
     */
    public static String parseErrorCode(int returnCode) {
        return new SparseArray<String>() {
            {
                put(0, "正常");
                put(1, "读卡器类型不匹配");
                put(2, "设备名错误");
                put(3, "版本信息缓冲区容量不足");
                put(4, "读取卡片序列号失败");
                put(5, "读取卡片序列号失败");
                put(6, "读取卡片序列号失败");
                put(7, "读取卡片序列号失败");
                put(8, "读取卡片序列号失败");
                put(9, "读取卡片序列号失败");
                put(10, "读取卡片序列号失败");
                put(11, "读取卡片信息失败");
                put(12, "读取卡片信息失败");
                put(13, "读取卡片信息失败");
                put(14, "读取卡片信息失败");
                put(15, "读取卡片信息失败");
                put(16, "读取卡片信息失败");
                put(17, "读取卡片信息失败");
                put(18, "读取卡片信息失败");
                put(19, "读取卡片信息失败");
                put(20, "读取卡片信息失败");
                put(21, "写卡不成功");
                put(22, "写卡不成功");
                put(23, "写卡不成功");
                put(24, "写卡不成功");
                put(25, "写卡不成功");
                put(26, "写卡不成功");
                put(27, "该白卡已被使用");

                put(-2147483647, "读卡器类型不匹配");
                put(-2147483646, "设备ID错误");
                put(-2147483645, "初始化失败");
                put(-2147483644, "非法指令");
                put(-2147483643, "连接读卡器失败");
                put(-2147483642, "错误的指令");
                put(-2147483641, "与读卡器的通信出现错误");
                put(-2147483640, "读卡器返回结果不正确");
                put(-2147483639, "通信超时");
                put(-2147483638, "参数错误");
                put(-2147483637, "不支持的读卡器类型");
                put(-2147483636, "未插卡");
                put(-2147483635, "未连接读卡器");
                put(-2147483634, "未插卡");
            }
        }.get(returnCode);
    }

    /**
     * Reports whether at least one USB device is currently attached. It returns false when the USB
     * service is unavailable, and it does not check the device type or permission.
     */
    public static boolean hasUsb(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return false;
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
        // Only the existence of a first entry matters, so the iterator is checked once rather than
        // walked.
        return deviceIterator.hasNext();
    }
}
