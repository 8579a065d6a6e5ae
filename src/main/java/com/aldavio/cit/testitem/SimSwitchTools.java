/*
 * Drives a USB smart card reader over the CCID bulk protocol so the app can exchange APDUs with a
 * SIM, and toggles SIM and USB modes through the device's PowerManager. initUsbData finds the
 * reader, claims its interface, picks the endpoints and caches a success code, so it must succeed
 * before Reset, getATR or sendAPDU, which use the connection and endpoints it stores. writeCard
 * and getCardSN each run initUsbData, then Reset, then a series of sendAPDU calls, and read each
 * reply's trailing four hex digits as the status word. Close releases the connection and clears
 * the cached code so the next initUsbData opens it again.
 */
package com.aldavio.cit.testitem;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Switches SIM/USB modes and talks to a USB smart card reader (CCID) to send APDUs to the card.
 */

public class SimSwitchTools {

    /**
     * Action name for the permission broadcast.
     */
    private static final String ACTION_DEVICE_PERMISSION = "com.linc.USBPERMISSION";

    /**
     * Handed to UsbManager.requestPermission in initUsbData; the grant or denial arrives as a
     * broadcast through it.
     */
    private PendingIntent mPermissionIntent;
    private Context mContext;
    PowerManager powerManager;
    private HashMap<String, UsbDevice> deviceList;
    private UsbDevice mUsbDevice;
    private UsbManager manager;
    private UsbInterface mInterface;
    private UsbDeviceConnection mDeviceConnection;
    private UsbEndpoint usbEpOut;
    private UsbEndpoint usbEpIn;
    private UsbEndpoint minendpoint;
    private UsbRequest musbrequest;
    private byte[] sendbytes;
    private byte[] receiveBytes;
    /**
     * Last initUsbData result: 0 once the reader is claimed, which makes later calls return at
     * once; a 100xx error code or -1 otherwise. Close sets it back to -1.
     */
    private int init_usbdata_ret = -1;

    public SimSwitchTools(Context mContext) {
        this.mContext = mContext;
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(), 0);

        IntentFilter permissionFilter = new IntentFilter(ACTION_DEVICE_PERMISSION);
    }

    private void showTmsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean switchUsbMode(boolean isOpen) {
        return romSwitch("switchUsbMode", isOpen);
    }

    public boolean switchSimMode(boolean mode) {
        return romSwitch("switchSimMode", mode);
    }

    /** switchUsbMode and switchSimMode belong to the device maker's PowerManager, not to Android's: false elsewhere. */
    private boolean romSwitch(String name, boolean on) {
        try {
            // The reflected call returns a boxed Boolean, which is unboxed for the return.
            return (Boolean) PowerManager.class.getMethod(name, boolean.class).invoke(powerManager, on);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Returns 0 when the reader is ready, 10001 with no USB device, 10025 when permission is still
     * missing, 10002 when opening or claiming fails, and -1 when interface 0 is not a smart card
     * interface.
     */
    public int initUsbData() {
        if (init_usbdata_ret == 0) return 0;
        manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        // The loop keeps only the last device the iterator yields, so with several devices
        // attached the choice depends on map order.
        deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next();
        }
        // No reader attached.
        if (mUsbDevice == null) {
            init_usbdata_ret = 10001;
            return 10001;
        }

        int count = mUsbDevice.getInterfaceCount();
        if (count > 0) {
            UsbInterface iface = mUsbDevice.getInterface(0);
            // Only interface 0 is checked: it must have the smart card class with subclass 0, or
            // mInterface stays unset and the method ends with -1.
            if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_CSCID && iface.getInterfaceSubclass() == 0) {
                mInterface = iface;
            }
        }
        for (int j = 0; mInterface != null && j < mInterface.getEndpointCount(); j++) {
            UsbEndpoint ep = mInterface.getEndpoint(j);
            // Bulk endpoints carry CCID commands and replies; an interrupt IN endpoint, if the
            // interface has one, is kept for the UsbRequest.
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbEpOut = ep;
                } else {
                    usbEpIn = ep;
                }
            } else if ((ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) && (ep.getDirection() == UsbConstants.USB_DIR_IN)) {
                minendpoint = ep;
            }
        }
        if (mInterface != null) {
            if (!manager.hasPermission(mUsbDevice)) {
                // The request is asynchronous; the caller gets 10025 now and has to call again
                // once the user has granted access.
                manager.requestPermission(mUsbDevice, mPermissionIntent);
                init_usbdata_ret = 10025;
                return 10025;
            }
            UsbDeviceConnection connection = manager.openDevice(mUsbDevice);
            if (connection == null) {
                init_usbdata_ret = 10002;
                return 10002;
            }
            // With force set to true the claim first detaches any kernel driver bound to the
            // interface.
            if (connection.claimInterface(mInterface, true)) {
                mDeviceConnection = connection;
                init_usbdata_ret = 0;
            } else {
                // Closing the unclaimed connection here keeps a failed claim from leaving the
                // device open.
                connection.close();
                init_usbdata_ret = 10002;
                return 10002;
            }
            musbrequest = new UsbRequest();
            musbrequest.initialize(mDeviceConnection, minendpoint);
        } else {
            init_usbdata_ret = -1;
            return -1;
        }
        return init_usbdata_ret;
    }

    /**
     * Sends a CCID power-on (message type 0x62) and returns 0 only when the card answers with more
     * than 6 data bytes; otherwise it returns 10011.
     */
    public int Reset() {
        Log.d("SimSwitchTools", "======> getATR start");

        byte[] parameterBytes = new byte[3];

        // The command buffer is one full packet long; only the first 10 header bytes are set and
        // the rest stay zero.
        int commandLength = usbEpOut.getMaxPacketSize();
        byte[] commandBuffer = new byte[commandLength];
        commandBuffer[0] = 0x62;
        commandBuffer[1] = 0x00;
        commandBuffer[2] = 0x00;
        commandBuffer[3] = 0x00;
        commandBuffer[4] = 0x00;
        commandBuffer[5] = 0x00;//Slot
        commandBuffer[6] = 0x00;// sequence
        commandBuffer[7] = parameterBytes[0];
        commandBuffer[8] = parameterBytes[1];// parameters
        commandBuffer[9] = parameterBytes[2];

        mDeviceConnection.bulkTransfer(usbEpOut, commandBuffer, commandLength, 500);

        int[] lens = new int[]{0x10F};
        receiveBytes = new byte[0x10F];
        lens[0] = mDeviceConnection.bulkTransfer(usbEpIn, receiveBytes, 0x10F, 1000);

        // A CCID reply has a 10-byte header, so a 25-byte transfer yields 15 data bytes. A
        // negative transfer result clamps to an empty array.
        byte[] responseBytes = new byte[Math.max(lens[0] - 10, 0)];

        // Bits 6-7 of the status byte at offset 7 are zero only when the reader handled the
        // command without error; otherwise the data array stays all zeros.
        if ((receiveBytes[7] & 0xC0) == 0) {
            int count = 0;
            for (int i = 0; i < lens[0] - 10; i++) {
                responseBytes[count++] = receiveBytes[i + 10];
            }
        }
        Log.d("SimSwitchTools", "<====== getATR return[" + bytes_to_String(responseBytes, responseBytes.length) + "]");
        if (responseBytes.length <= 6) return 10011;
        return 0;
    }


    /**
     * Repeats the power-on exchange of Reset but returns the answer bytes themselves, which may be
     * empty.
     */
    public byte[] getATR() {
        Log.d("SimSwitchTools", "======> getATR start");
        byte[] parameterBytes = new byte[3];

        int commandLength = usbEpOut.getMaxPacketSize();
        byte[] commandBuffer = new byte[commandLength];
        commandBuffer[0] = 0x62;
        commandBuffer[1] = 0x00;
        commandBuffer[2] = 0x00;
        commandBuffer[3] = 0x00;
        commandBuffer[4] = 0x00;
        commandBuffer[5] = 0x00;//Slot
        commandBuffer[6] = 0x00;// sequence
        commandBuffer[7] = parameterBytes[0];
        commandBuffer[8] = parameterBytes[1];// parameters
        commandBuffer[9] = parameterBytes[2];

        mDeviceConnection.bulkTransfer(usbEpOut, commandBuffer, commandLength, 500);

        int[] lens = new int[]{0x10F};
        receiveBytes = new byte[0x10F];
        lens[0] = mDeviceConnection.bulkTransfer(usbEpIn, receiveBytes, 0x10F, 1000);

        byte[] responseBytes = new byte[Math.max(lens[0] - 10, 0)];

        if ((receiveBytes[7] & 0xC0) == 0) {
            int count = 0;
            for (int i = 0; i < lens[0] - 10; i++) {
                responseBytes[count++] = receiveBytes[i + 10];
            }
        }
        Log.d("SimSwitchTools", "<====== getATR return[" + bytes_to_String(responseBytes, responseBytes.length) + "]");
        return responseBytes;
    }

    /**
     * Maps each code returned by this class to a message; any other code gets a generic fallback
     * text.
     */
    public String getErrorDetailed(int ret_code) {
        String err_detailed = "";
        switch (ret_code) {
            case 0:
                err_detailed = "操作成功";
                break;
            case 10001:
                err_detailed = "未找到读卡器";
                break;
            case 10002:
                err_detailed = "连接读卡器失败";
                break;
            case 10003:
                err_detailed = "卡片上电失败";
                break;
            case 10004:
                err_detailed = "发送APDU失败";
                break;
            case 10005:
                err_detailed = "卡片下电失败";
                break;
            case 10009:
                err_detailed = "复位失败";
                break;
            case 10010:
                err_detailed = "卡片指令异常";
                break;
            case 10011:
                err_detailed = "请重新插入卡片";
                break;

            case 10012:
                err_detailed = "数据已经写入或写卡数据错误";
                break;
            case 10013:
                err_detailed = "写卡卡片检查不通过";
                break;
            case 10014:
                err_detailed = "写卡过程错误";
                break;
            case 10015:
                err_detailed = "写卡输入数据长度错误";
                break;
            case 10016:
                err_detailed = "卡片STK错误";
                break;
            case 10017:
                err_detailed = "读空白卡序列号错误";
                break;
            case 10018:
                err_detailed = "输出参数空间溢出";
                break;
            case 10019:
                err_detailed = "发送APDU输出参数空间溢出";
                break;
            case 10020:
                err_detailed = "卡片还未上电";
                break;
            case 10021:
                err_detailed = "读卡器还未打开";
                break;
            case 10022:
                err_detailed = "发送APDU输入参数长度错误";
                break;
            case 10023:
                err_detailed = "发送APDU输入参数为空";
                break;
            case 10024:
                err_detailed = "卡片设置协议失败";
                break;
            case 10025:
                err_detailed = "需要授权USB权限";
                break;
            case 10026:
                err_detailed = "请求USB权限异常";
                break;
            case 10027:
                err_detailed = "读卡器类未加载";
                break;
            case 10028:
                err_detailed = "USB管理器未加载";
                break;
            default:
                err_detailed = "不包含的错误代码";
        }
        return err_detailed;
    }

    /**
     * Writes data to the card through an STK envelope and copies the card's check result out.
     *
     * @param writeData    data to write
     * @param resultBuffer receives the check result
     * @return 0 on success, otherwise an error code
     */
    public int writeCard(char[] writeData, char[] resultBuffer) {
        // Returns 0 after copying 10 result characters into resultBuffer. It returns 10010 when
        // the first reply is too short, 10016 on any unexpected proactive-command status, 10015 on
        // bad input length, and 10012 to 10014 or 10018 for the stages after the write.
        Log.d("SimSwitchTools", " writeCard start");
        int ret = -1, len = 0;
        String ret_str = null;

        String data_str = new String(writeData);
        Log.d("SimSwitchTools", " writeCard var1 = [" + data_str + "]");
        ret = initUsbData();
        if (ret != 0) return ret;

        ret = Reset();
        if (ret != 0) return ret;


            byte[] respData = sendAPDU("A010000011FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
            String resp = bytes_to_String(respData, respData.length);
            // Fewer than 4 hex characters means the reply has no two-byte status word.
            if (resp.length() < 4) return 10010;
            String retCode = resp.substring(resp.length() - 4);
            String sw1 = retCode.substring(0, 2);
            // The loop runs until the card reports 9000. Each 91xx is fetched and answered, and
            // the terminal response's own status word decides whether the loop runs again.
            while (!retCode.equals("9000")) {
                // 91xx: a proactive command of length xx is pending; fetch it and answer with a terminal response
                if (sw1.equals("91")) {
                    String sw2 = retCode.substring(2);
                    // The fetch reuses sw2, the pending length the card reported, as the expected
                    // length.
                    respData = sendAPDU("A0120000" + sw2);
                    resp = bytes_to_String(respData, respData.length);
                    retCode = resp.substring(resp.length() - 4);
                    if (!retCode.equals("9000")) {
                        return 10016;
                    }
                    String resp1 = resp.substring(0, 2);
                    if (!resp1.equals("D0")) {
                        return 10016;
                    }
                    String resp2 = resp.substring(2, 4);
                    String resp3 = "";
                    // When the length byte is 81, the TLV length takes an extra byte, so the 10
                    // hex digits (5 bytes) copied from the fetched command start at offset 6
                    // instead of 4.
                    if (resp2.equals("81")) {
                        resp3 = resp.substring(6, 16);
                    } else {
                        resp3 = resp.substring(4, 14);
                    }
                    String cmd = "A01400000C" + resp3 + "82028281830100";
                    respData = sendAPDU(cmd);
                    ret_str = bytes_to_String(respData, respData.length);
                    retCode = ret_str.substring(ret_str.length() - 4);
                    sw1 = retCode.substring(0, 2);
                } else {
                    return 10016;
                }
            }
			
        String response = null;
        len = data_str.length();
        // Data must be 228 or 230 hex characters. The 228 prefix ends in "72", and a 230-character
        // input must itself start with "72", so both branches send the same bytes for the same
        // content.
        if (len == 228) {
            respData = sendAPDU("A0C200008CD18189020283810B81826005A11028F17FF66080121152142372" + data_str);
            response = bytes_to_String(respData, respData.length);
        } else if (len == 230) {
            if (!data_str.substring(0, 2).equals("72")) return 10015;
            respData = sendAPDU("A0C200008CD18189020283810B81826005A11028F17FF660801211521423" + data_str);
            response = bytes_to_String(respData, respData.length);
        } else {
            return 10015;
        }

        String retcode2 = response.substring(response.length() - 4);
        String err_code = retcode2.substring(0, 2);
        String err_code2 = retcode2.substring(2);
        // A plain 9000 here means the card queued no follow-up proactive command for the write,
        // which is reported as 10012.
        if (retcode2.equals("9000")) return 10012;
        if (!err_code.equals("91")) return 10014;
        respData = sendAPDU("A0120000" + err_code2);
        response = bytes_to_String(respData, respData.length);

        String result = null;
        if (response.substring(response.length() - 4).equals("9000")) {
            // The fetched reply must hold at least 19 hex characters. The result is the 10
            // characters just before the status word: for a 30-character reply, indexes 16 to 25.
            if (response.length() < 19) {
                return 10013;// response 卡片检查不通过
            }
            result = response.substring(response.length() - 14, response.length() - 4);
            // This fixed terminal response answers the fetched command; its reply is ignored.
            sendAPDU("A01400000C810301210082028281830100");
            // Checked before any copy, so a short resultBuffer is left untouched and gets 10018.
            if (resultBuffer.length < result.length()) return 10018;
            Log.d("SimSwitchTools", "Result: " + result);
            char[] resultChars = result.toCharArray();
            for (int i = 0; i < resultChars.length; i++) {
                resultBuffer[i] = resultChars[i];
            }
            return 0;
        }

        return 10014;
    }

    /**
     * Returns the serial as uppercase hex without its status word, or an error message from
     * getErrorDetailed instead. Callers cannot tell the two apart by type, only by content.
     */
    public String getCardSN() {
        Log.d("SimSwitchTools", " getCardSN start");
        byte[] ret_data = null;
        int ret_code = 0;
        ret_code = initUsbData();
        if (ret_code != 0) {
            return getErrorDetailed(ret_code);
        }

        ret_code = Reset();
        if (ret_code != 0) {
            return getErrorDetailed(ret_code);
        }

        ret_data = sendAPDU("A0A40000023F00");
        // sendAPDU returns an array rather than null on a failed transfer, so this test does not
        // catch reader errors.
        if (ret_data == null) return getErrorDetailed(10010);

        ret_data = sendAPDU("A0A40000022F02");
        ret_data = sendAPDU("A0B000000A");

        String sn = bytes_to_String(ret_data, ret_data.length);
        // When the longer read does not end in 9000, a shorter read is tried; its reply is used
        // whatever its status.
        if (!sn.substring(sn.length() - 4).equals("9000")) {
            ret_data = sendAPDU("A0B0000008");
            sn = bytes_to_String(ret_data, ret_data.length);
        }
        // The trailing 9000 is removed only when more than the status word is present.
        if (sn.length() > 4 && sn.substring(sn.length() - 4).equals("9000")) sn = sn.substring(0, sn.length() - 4);
        Log.e("SimSwitchTools", "getCardSN return [" + sn + "]");

        return sn;
    }

    /**
     * Wraps the hex command in a CCID transfer block (message type 0x6F) and returns the card's
     * reply data, status word included.
     */
    public byte[] sendAPDU(String cmd) {
        Log.d("SimSwitchTools", "======> sendAPDU cmd =[" + cmd + "]");

        byte[] sendbytes = toByteArray(cmd);

        int len = sendbytes.length;
        byte[] parameterBytes = new byte[3];

        int commandLength = len + 10;
        byte[] commandBuffer = new byte[commandLength];
        commandBuffer[0] = 0x6F;
        // The data length is written little-endian into bytes 1-2. For 300 bytes that gives 44
        // (0x2C) and 1; bytes 3-4 stay zero.
        commandBuffer[1] = (byte) (len % 256);
        commandBuffer[2] = (byte) (len / 256);
        commandBuffer[3] = 0x00;
        commandBuffer[4] = 0x00;
        commandBuffer[5] = 0x00;//Slot
        commandBuffer[6] = 0x00;// sequence

        commandBuffer[7] = parameterBytes[0];
        commandBuffer[8] = parameterBytes[1];// parameters
        commandBuffer[9] = parameterBytes[2];

        int count = 0;
        for (int i = 0; i < len; i++) {
            commandBuffer[i + 10] = sendbytes[count++];
        }

        mDeviceConnection.bulkTransfer(usbEpOut, commandBuffer, commandLength, 5000);

        int[] lens = new int[]{0x10F};
        receiveBytes = new byte[0x10F];
        // On a -1 result lens keeps 0x10F, so the reply is read from whatever the buffer holds.
        int e = mDeviceConnection.bulkTransfer(usbEpIn, receiveBytes, 0x10F, 5000);
        if (e != -1) {
            lens[0] = e;
        }

        byte[] responseBytes = new byte[lens[0] - 10];

        if ((receiveBytes[7] & 0xC0) == 0) {
            count = 0;
            for (int i = 0; i < lens[0] - 10; i++) {
                responseBytes[count++] = receiveBytes[i + 10];
            }
        }
        Log.d("SimSwitchTools", "<====== sendAPDU return[" + bytes_to_String(responseBytes, responseBytes.length) + "]");
        return responseBytes;
    }

    /**
     * Skips any character that is not a hex digit, so spaces are allowed. With an odd digit count
     * the last byte keeps its high nibble only: "ABC" gives 0xAB, 0xC0.
     */
    private byte[] toByteArray(String hexString) {
        int hexStringLength = hexString.length();
        byte[] byteArray = null;
        int count = 0;
        char c;
        int i;

        // Count number of hex digits
        for (i = 0; i < hexStringLength; i++) {

            c = hexString.charAt(i);
            if (c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f') {
                count++;
            }
        }

        byteArray = new byte[(count + 1) / 2];
        boolean first = true;
        int len = 0;
        int value;
        for (i = 0; i < hexStringLength; i++) {

            c = hexString.charAt(i);
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                value = c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                value = c - 'a' + 10;
            } else {
                value = -1;
            }

            if (value >= 0) {

                if (first) {

                    // The first digit of each pair fills the high nibble; the second is ORed into
                    // the low nibble, and only then does len move on.
                    byteArray[len] = (byte) (value << 4);

                } else {

                    byteArray[len] |= value;
                    len++;
                }

                first = !first;
            }
        }

        return byteArray;
    }

    /**
     * Renders the first nlen bytes as uppercase two-digit hex with no separators: {0x0A, 0xFF}
     * gives "0AFF". Flushing every 16 bytes adds no delimiter, so the output is one continuous
     * string.
     */
    public String bytes_to_String(byte[] b, int nlen) {
        int i = 0;
        String s = "";
        String es = "";
        for (i = 0; i < nlen; i++) {
            String tp = Integer.toHexString(b[i] & 0x00ff);
            if (tp.length() == 1) {
                tp = "0" + tp;
            }
            // The != "" tests compare references; they work because s is only ever reset to the
            // same "" literal.
            if ((i % 16) == 0 && s != "") {
                es += s;
                s = "";
            }
            s += tp.toUpperCase();
        }
        if (s != "") es = es + s;
        return (es);
    }

    /**
     * Same as bytes_to_String, except each byte is followed by a space.
     */
    private String logBuffer(byte[] b, int nlen) {
        int i = 0;
        String s = "";
        String es = "";
        for (i = 0; i < nlen; i++) {
            String tp = Integer.toHexString(b[i] & 0x00ff);
            if (tp.length() == 1) {
                tp = "0" + tp;
            }
            if ((i % 16) == 0 && s != "") {
                es += s;
                s = "";
            }
            s += tp.toUpperCase() + " ";
        }
        if (s != "") es = es + s;
        return (es);
    }

    /**
     * Cancels and closes the request before releasing the interface, then closes the connection.
     * It always returns false, whatever the outcome.
     */
    public boolean Close() {
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                musbrequest.cancel();
                musbrequest.close();
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
            }
            mDeviceConnection.close();
            mDeviceConnection = null;
        }
        // Resetting the cached code makes the next initUsbData enumerate and claim the reader
        // again.
        init_usbdata_ret = -1;

        return false;
    }
}
