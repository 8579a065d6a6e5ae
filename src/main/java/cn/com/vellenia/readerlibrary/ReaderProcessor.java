/*
 * Finds a USB smart-card reader by vendor ID, obtains Android USB permission for it, claims its
 * CCID interface and exchanges APDUs with the card over bulk endpoints. One process-wide instance
 * holds the UsbManager, connection, claimed interface and endpoints. Calls must run in order:
 * preInit supplies the context, init requests permission, and connect opens and claims the device
 * and picks endpoints. Only then can reset, sendCommand or powerDown reach the card. sendCommand
 * decodes the hex APDU, sendApdu handles status words and follow-up reads, and sendCcidCommand
 * frames, writes and reads until a final reply arrives.
 */
package cn.com.vellenia.readerlibrary;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class ReaderProcessor {

    private final static String TAG = "OTGKeyDeviceIoService";
    /**
     * A device qualifies by its vendor ID alone: isHdzbUKey checks only this map's keys, and the
     * mapped product ID is not consulted.
     */
    private static Map<Integer, Integer> VALID_VID_PID = new HashMap<Integer, Integer>() {
        {
            put(1254, 22556);
        }
    };
    private static final int VID = 5467;
    private static final int PID = 33026;
    /**
     * Per-read limit for the bulk IN transfer; sendCcidCommand retries after a 0-byte read and
     * fails on a negative one.
     */
    private static final int RECVCMD_TIMEOUT = 4000; // milliseconds
    private static final int SENDCMD_TIMEOUT = 1000;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static Context mContext;
    private static ReaderProcessor readerProcessor;
    private final String TAG_CMD = "Send_Recive";
    private UsbManager mManager = null;
    private UsbDevice mDevice = null;
    private UsbDeviceConnection mDeviceConnection = null;
    private UsbInterface mInterface = null;
    private UsbEndpoint mEndpointForSend = null;
    private UsbEndpoint mEndpointForRecv = null;
    private UsbEndpoint mEndpointForInterrupt = null;
    /**
     * Pending permission request. init reuses it when set, the polling thread sends no new request
     * while it is non-null, and the receiver clears it when a result arrives.
     */
    private PendingIntent mPermissionIntent = null;
    /**
     * True while mUsbReceiver is registered, so init registers it once and finalize unregisters
     * only what was registered.
     */
    private boolean mInited = false;
    private boolean mRequirePermissionFinished = false;
    private boolean mbStopThread = false;
    boolean isDebug = false;

    private ReaderProcessor() {

    }

    /**
     * Lazily creates the one instance under the class lock; every caller shares its USB state, so
     * callers on different threads see and change the same connection.
     */
    public static ReaderProcessor getInstance() {

        synchronized (ReaderProcessor.class) {
            if (readerProcessor == null) {
                readerProcessor = new ReaderProcessor();
            }
        }

        return readerProcessor;
    }

    private boolean isHdzbUKey(UsbDevice device) {

        if (VALID_VID_PID.containsKey(device.getVendorId()))
            return true;
        else
            return false;
    }

    /**
     * Rejects null input, then routes only to the CCID path. A claimed mass-storage-style
     * interface from findAdbInterface fails isHdzbCcidDevice and yields
     * ERROR_UNSUPPORTED_READER_TYPE.
     */
    private int sendCommandByDeviceType(String ct_apdu_cmdstr, StringBuffer respApdu) {
        if (ct_apdu_cmdstr == null)
            return ReaderError.ERROR_INVALID_APDU;

        if (respApdu == null)
            return ReaderError.ERROR_INVALID_PARAMETER;

        boolean isccidDevice = isHdzbCcidDevice();
        if (isccidDevice) {
            return sendCcidCommand(ct_apdu_cmdstr, respApdu, true);
        }
        return ReaderError.ERROR_UNSUPPORTED_READER_TYPE;

    }

    /**
     * Applies the same class, subclass and protocol test as the first branch of findAdbInterface
     * to the claimed interface; false when nothing is claimed.
     */
    private boolean isHdzbCcidDevice() {

        if (mInterface == null)
            return false;

        if (mInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CSCID &&
                mInterface.getInterfaceSubclass() == 0x00 &&
                mInterface.getInterfaceProtocol() == 0x00)
            return true;

        return false;
    }

    /**
     * Sends one message to the reader and blocks until a final reply. With bneedMake true the hex
     * is a plain APDU that CcidApduMaker.make wraps; with false it is already a complete CCID
     * message, as reset and powerDown pass. On success only the reply's data bytes are appended to
     * respApdu as hex.
     */
    private int sendCcidCommand(String ct_apdu_cmdstr, StringBuffer respApdu, boolean bneedMake) {

        if (ct_apdu_cmdstr == null)
            return ReaderError.ERROR_INVALID_APDU;

        if (mDeviceConnection == null || mEndpointForSend == null)
            return ReaderError.ERROR_READER_CONNECTION_FAILED;

        if (isDebug)
            Log.i(TAG_CMD, "original apdu = " + ct_apdu_cmdstr);
        byte[] ct_apdu_cmd = null;
        if (bneedMake)
            ct_apdu_cmd = CcidApduMaker.make(utility.hexToBytes(ct_apdu_cmdstr));
        else
            ct_apdu_cmd = utility.hexToBytes(ct_apdu_cmdstr);
        if (ct_apdu_cmd == null) {

            if (isDebug)
                Log.e(TAG_CMD, "Invalid apdu command for send [" + ct_apdu_cmdstr + "]");

            return ReaderError.ERROR_INCORRECT_APDU;
        }

        //发送apdu
        int sendRet = mDeviceConnection.bulkTransfer(mEndpointForSend, ct_apdu_cmd, ct_apdu_cmd.length, SENDCMD_TIMEOUT);
        // A non-positive count means nothing was written, so no reply is awaited.
        if (sendRet <= 0) {

            if (isDebug)
                Log.i(TAG_CMD, "Send command failed. return " + sendRet);

            return ReaderError.ERROR_READER_COMMUNICATION_FAILED;
        }

        // The loop has no attempt limit. It repeats on 0-byte reads, time-extension replies and
        // ignored statuses, and ends only on an error, a no-card reply or a reply carrying data.
        byte[] recvBuf = new byte[4096];
        int loopCount = 0;
        while (true) {
            //发送完成后开始读取返回的数据
            int recvRet = mDeviceConnection.bulkTransfer(mEndpointForRecv, recvBuf, recvBuf.length, RECVCMD_TIMEOUT);
            if (recvRet < 0) {

                if (isDebug)
                    Log.e(TAG_CMD, "[" + loopCount + "]Recv command failed. return " + recvRet);

                return ReaderError.ERROR_READER_COMMUNICATION_FAILED;
            } else if (recvRet == 0) {

                if (isDebug)
                    Log.i(TAG_CMD, "[" + loopCount + "]Recv command timeout, continue...");
            } else {

                if (isDebug) {
                    Log.i(TAG_CMD, "[" + loopCount + "]Recv command success. Data length is " + recvRet);
                    loopCount++;
                }
                if (recvRet > recvBuf.length) {
                    if (isDebug)
                        Log.e(TAG_CMD, "invalid received data length.");
                    return ReaderError.ERROR_INVALID_RESPONSE;
                }

                if (isDebug)
                    Log.i(TAG_CMD, "recv resp = " + utility.bytesToHexString(recvBuf, recvRet));
                // A 10-byte reply is a bare header. Bytes 7 and 8 equal to 0x80 and 0x01 mark a
                // time-extension request, so the card is still working and the read is repeated
                // without parsing.
                if (recvRet == 0x0a &&
                        recvBuf[0x07] == (byte) 0x80 &&
                        recvBuf[0x08] == (byte) 0x01) {

                    if (isDebug)
                        Log.i(TAG_CMD, "received an require_for_time_extension command");
                    continue;
                } else if (recvRet == 0x0a &&
                        recvBuf[0x07] == (byte) 0x42 &&
                        recvBuf[0x08] == (byte) 0xFE) {

                    if (isDebug)
                        Log.i(TAG_CMD, "seems that no card inserted");
                    // A bare header whose bytes 7 and 8 are 0x42 and 0xFE is taken to mean no card
                    // is present.
                    return ReaderError.ERROR_CARD_NOT_INSERTED;
                } else {
                    //解析返回的数据
                    CcidApduMaker.CcidResponse rsp = CcidApduMaker.parse(recvBuf, recvRet);
                    if (rsp == null) {

                        if (isDebug)
                            Log.i(TAG_CMD, "ccid decode failed.");

                        return ReaderError.ERROR_INVALID_RESPONSE;
                    }
                    // A parsed status of 0x80 with error 0xFE is skipped and the next read is
                    // awaited instead of returning.
                    if (rsp.mStatus == 0x80 && rsp.mError == 0xFE) {

                        if (isDebug)
                            Log.i(TAG_CMD, "ingnore this response, continue...");
                    } else {
                        // A final reply must carry data; an empty one is reported as an invalid
                        // response, not as success.
                        if (rsp.mData == null || rsp.mData.length == 0) {

                            if (isDebug)
                                Log.e(TAG_CMD, "empty ccid response.");

                            return ReaderError.ERROR_INVALID_RESPONSE;
                        }
                        byte[] realRsp = new byte[rsp.mData.length];
                        System.arraycopy(rsp.mData, 0, realRsp, 0, rsp.mData.length);
                        respApdu.append(utility.bytesToHexString(realRsp));

                        return ReaderError.NO_ERROR;
                    }
                }
            }
            loopCount++;
        }
    }

    /**
     * Runs one APDU through sendCommandByDeviceType and returns the card's status word as
     * sw1*256+sw2; for example, reply bytes 90 00 give 0x9000 (36864). outObjBuf receives the
     * reply data followed by sw1 and sw2. Negative library error codes are returned as they are,
     * before outObjBuf is touched.
     */
    private int sendApdu(byte[] ct_apdu_cmd, ByteArrayBuffer outObjBuf) {

        StringBuffer ct_apdu_stringbuilder = new StringBuffer();
        // OR-ing with 0xffffff00 forces exactly eight hex digits whatever the sign, so the last
        // two are the byte: 0x0b gives ffffff0b and then 0b, and -5 (0xfb) gives fffffffb and then
        // fb.
        int i;
        //按自己的方式把apdu命令转换成对应的ASCII字符串格式
        for (i = 0; i < ct_apdu_cmd.length; i++) {
            //对于单字节，Integer.toHexString将会给出F..F某些字符，比如b则输出为fffffffb，故需作如下处理
            ct_apdu_stringbuilder.append(Integer.toHexString(0xffffff00 | ct_apdu_cmd[i]).substring(6));
        }
        StringBuffer strr = new StringBuffer();
        int ret = sendCommandByDeviceType(ct_apdu_stringbuilder.toString(), strr);
        if (ret != ReaderError.NO_ERROR) {
            return ret;
        }
        //判断返回的数据长度是否正确
        if (strr.length() % 2 != 0 || strr.length() < 4) {
            return ReaderError.ERROR_INVALID_RESPONSE;
        }
        // The last four hex digits are the status word; a reply ending 9000 gives sw1 0x90 and sw2
        // 0x00.
        int rspIntLength = strr.length();
        int sw1 = Integer.parseInt(strr.substring(rspIntLength - 4, rspIntLength - 2), 16);
        int sw2 = Integer.parseInt(strr.substring(rspIntLength - 2, rspIntLength), 16);
        // sw1 0x61 means more response bytes wait on the card and sw2 is their count. A reply
        // ending 6110 sends GET RESPONSE 00C0000010, and only the second reply's data and status
        // reach outObjBuf.
        if (sw1 == 0x61) {
            //还有数据可以读取
            String getDataApdu = "00C00000" + strr.substring(rspIntLength - 2, rspIntLength);
            strr = new StringBuffer();
            // Any failure of the follow-up, including a library error code, is reported as
            // ERROR_INVALID_RESPONSE.
            if ((sendCommandByDeviceType(getDataApdu, strr) != ReaderError.NO_ERROR) || strr.length() < 4) {
                return ReaderError.ERROR_INVALID_RESPONSE;
            }
            rspIntLength = strr.length();
            sw1 = Integer.parseInt(strr.substring(rspIntLength - 4, rspIntLength - 2), 16);
            sw2 = Integer.parseInt(strr.substring(rspIntLength - 2, rspIntLength), 16);
        }
        int status_code = sw1 * 256 + sw2;
        outObjBuf.clear();
        //通过strBuffer构建待输出的rsp_str
        for (i = 0; i < strr.length() - 4; i += 2) {
            // Each pair of hex digits before the status word becomes one byte. With strr 01029000
            // the loop stops at i=4 after appending 01 and 02, and then 90 and 00 follow.
            outObjBuf.append(Integer.parseInt(strr.substring(i, i + 2), 16));
        }
        outObjBuf.append(sw1);
        outObjBuf.append(sw2);
        return status_code;
    }

    /**
     * Scans attached devices for the first one that passes isHdzbUKey, has a matching interface,
     * and can be opened and claimed. It then sorts that interface's endpoints by type and
     * direction. Endpoints are cleared first so none from an earlier device survive. A device
     * without permission fails setAdbInterface and is skipped, so this returns
     * ERROR_OPEN_READER_FAILED until the request sent by init is granted.
     */
    public int connect(StringBuffer deviceId) {
        HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
        mEndpointForSend = null;
        mEndpointForRecv = null;
        mEndpointForInterrupt = null;
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice d = deviceIterator.next();

            int iPID = d.getProductId();
            int iVID = d.getVendorId();
            if (isDebug)
                Log.i(TAG, "PID = " + iPID + ", VID = " + iVID);

            //寻找指定的adb设备
            if (isHdzbUKey(d)) {

                //寻找interface，interface用于建立usb连接，可以在创建connection之前寻找
                UsbInterface intf = findAdbInterface(d);
                if (intf == null) {
                    continue;
                }

                if (!setAdbInterface(d, intf)) {
                    continue;
                }

                if (isDebug)
                    Log.i(TAG_CMD, "find out bhdc reader");

                int iCountInf = mInterface.getEndpointCount();
                for (int i = 0; i < iCountInf; i++) {
                    UsbEndpoint ep = mInterface.getEndpoint(i);
                    int iEndpointNum = ep.getAddress();
                    int iAttribute = ep.getAttributes();
                    // Attribute 3 is the USB interrupt transfer type. Other endpoints are split by
                    // address bit 7, which is clear for host-to-device (send) and set for
                    // device-to-host (receive).
                    if (iAttribute == 3) {
                        //中断处理
                        mEndpointForInterrupt = ep;
                        if (isDebug)
                            Log.e(TAG_CMD, "Endpoint for interrupt : address is " + iEndpointNum + ", iAttribute is " + iAttribute);
                    } else if (iEndpointNum < 0x80) {
                        //发送端点
                        mEndpointForSend = ep;
                        if (isDebug)
                            Log.e(TAG_CMD, "Endpoint for send : address is " + iEndpointNum + ", iAttribute is " + iAttribute);
                    } else {
                        //接收端点
                        mEndpointForRecv = ep;
                        if (isDebug)
                            Log.e(TAG_CMD, "Endpoint for receive : address is " + iEndpointNum + ", iAttribute is " + iAttribute);
                    }
                }
                return ReaderError.NO_ERROR;
            }
        }

        if (isDebug)
            Log.e(TAG_CMD, "can't find out bhdc reader");

        return ReaderError.ERROR_OPEN_READER_FAILED;
    }

    /**
     * Powers the card with a fixed, already-framed CCID message and appends the card's reply, its
     * answer-to-reset, to respApdu as hex. A successful but empty reply becomes
     * ERROR_RESET_FAILED. When the claimed interface is not CCID, or none is claimed, nothing is
     * sent and NO_ERROR is returned with respApdu unchanged.
     */
    public int reset(StringBuffer respApdu) {
        boolean isCcidDeviceFound = isHdzbCcidDevice();
        int retCode = ReaderError.NO_ERROR;
        if (isCcidDeviceFound) {
            StringBuffer rsp = new StringBuffer();
            retCode = sendCcidCommand("62000000000001000000", rsp, false);

            if (retCode == ReaderError.NO_ERROR) {
                if (rsp.length() == 0) {
                    retCode = ReaderError.ERROR_RESET_FAILED;
                }
            }
            if (isDebug)
                Log.e("CCID ATR is", rsp.toString());

            // After a failure rsp is still empty, since sendCcidCommand appends only on success.
            respApdu.append(rsp);
        }

        return retCode;
    }

    /**
     * Releases the claimed interface and connection and forgets the endpoints; a later connect
     * must reopen them before any command can be sent.
     */
    public int disconnect() throws RemoteException {

        setAdbInterface(null, null);
        mEndpointForSend = null;
        mEndpointForRecv = null;
        mEndpointForInterrupt = null;
        return ReaderError.NO_ERROR;
    }

    /**
     * Wraps sendApdu's status word or error code, plus the hex of outObjBuf, in a Response. If no
     * matching reader is attached, it returns ERROR_RESET_FAILED without using the USB connection
     * or setting response data.
     */
    public Response sendCommand(String apduString) {
        Response response = new Response();

        if (isKeyPresent() == false) {
            response.setReturnCode(ReaderError.ERROR_RESET_FAILED);
            return response;
        }

        byte[] cmdBuf = utility.hexToBytes(apduString);
        int iResult = ReaderError.NO_ERROR;

        ByteArrayBuffer outObjBuf = new ByteArrayBuffer(4096);
        iResult = sendApdu(cmdBuf, outObjBuf);

        String respApdu = utility.bytesToHexString(outObjBuf.toByteArray());

        response.setReturnCode(iResult);
        response.setResponseApdu(respApdu);
        return response;
    }

    /**
     * True when any attached device passes isHdzbUKey and has a matching interface. It checks
     * presence only, not permission or an open connection.
     */
    public boolean isKeyPresent() {
        HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice d = deviceIterator.next();

            int iPID = d.getProductId();
            int iVID = d.getVendorId();


            //寻找指定的adb设备
            if (isHdzbUKey(d)) {
                UsbInterface intf = findAdbInterface(d);
                if (intf != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends a fixed power-off CCID message without wrapping and returns that call's code. Returns
     * ERROR_UNSUPPORTED_READER_TYPE when the claimed interface is not CCID or none is claimed.
     */
    public int powerDown() {
        boolean isCcidDeviceFound = isHdzbCcidDevice();
        if (isCcidDeviceFound) {
            StringBuffer dataBuffer = new StringBuffer();
            return sendCcidCommand("630000000000FF000000", dataBuffer, false);
        }

        return ReaderError.ERROR_UNSUPPORTED_READER_TYPE;
    }

    /**
     * Handles USB broadcasts. Attach claims a matching interface on the new device, and detach of
     * the device held in mDevice releases it. A permission result clears mPermissionIntent and,
     * when granted, opens and claims the device. init registers it for the permission action only.
     */
    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                UsbInterface intf = findAdbInterface(device);
                if (intf != null) {
                    if (isDebug)
                        Log.d(TAG, "Found adb interface " + intf);
                    setAdbInterface(device, intf);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                String deviceName = device.getDeviceName();
                if (mDevice != null && mDevice.equals(deviceName)) {
                    if (isDebug)
                        Log.d(TAG, "adb interface removed");
                    setAdbInterface(null, null);
                }
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Clearing the pending intent lets init or the polling thread issue a fresh
                    // request later.
                    mPermissionIntent = null;
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        UsbInterface intf = findAdbInterface(device);
                        setAdbInterface(device, intf);
                        if (isDebug)
                            Log.d(TAG, "permission ready for device " + device);
                    } else {
                        if (isDebug)
                            Log.d(TAG, "permission denied for device " + device);
                    }
                }
            }
        }
    };
    /**
     * Polls the attached devices every 500 ms until mbStopThread is set. It requests permission
     * for the first matching device that lacks it while no request is pending, and stops scanning
     * that pass at the first matching device.
     */
    Thread mThreadForPermission = new Thread(new Runnable() {
        @Override
        public void run() {
            UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            while (!mbStopThread) {
                HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice d = deviceIterator.next();

                    if (isHdzbUKey(d)) {
                        UsbInterface intf = findAdbInterface(d);
                        if (intf != null) {
                            if (manager.hasPermission(d) == false && mPermissionIntent == null) {
                                mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_CANCEL_CURRENT);
                                manager.requestPermission(d, mPermissionIntent);
                            }
                            break;
                        }
                    }
                }
                SystemClock.sleep(500);
            }
        }
    });

    /**
     * Returns the first interface, in interface order, that is either CCID class with subclass and
     * protocol 0 or mass-storage class with subclass 6 and protocol 80. Returns null if none
     * matches.
     */
    private static UsbInterface findAdbInterface(UsbDevice device) {
        int count = device.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CSCID
                    && intf.getInterfaceSubclass() == 0x00
                    && intf.getInterfaceProtocol() == 0x00) {
                return intf;
            }

            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE
                    && intf.getInterfaceSubclass() == 6
                    && intf.getInterfaceProtocol() == 80) {
                return intf;
            }
        }
        return null;
    }

    /**
     * Always releases and closes the current connection first, so passing nulls only disconnects.
     * With a device and interface it needs permission already granted, opens the device and
     * force-claims the interface. The fields change only when both steps succeed, a connection
     * whose claim fails is closed, and it returns true only on a successful claim.
     */
    private boolean setAdbInterface(UsbDevice device, UsbInterface intf) {
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
            }
            mDeviceConnection.close();
            mDevice = null;
            mDeviceConnection = null;
        }

        if (device != null && intf != null) {
            //判断管理员权限，没有，直接退出
            if (mManager.hasPermission(device) == false) {
                return false;
            }
            //打开usb连接，connection需要权限
            UsbDeviceConnection connection = null;
            connection = mManager.openDevice(device);
            if (connection != null) {
                if (connection.claimInterface(intf, true)) {

                    mDevice = device;
                    mDeviceConnection = connection;
                    mInterface = intf;
                    return true;
                } else {
                    if (isDebug)
                        Log.d(TAG, "Claim interface failed");

                    connection.close();
                }
            } else {
                if (isDebug)
                    Log.d(TAG, "Open device failed, the reason may be no mission to this device.");
            }
        }
        return false;
    }

    /**
     * Stores the context and UsbManager; this must run before init, connect or any other call that
     * reads mManager or mContext.
     */
    public void preInit(Context context) {
        mContext = context;
        mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Registers the permission receiver once, then makes a single pass over attached devices; the
     * outer loop never repeats, since it either breaks or returns. For the first matching device
     * without permission it sends an asynchronous request. True therefore means a device was
     * found, not that access was granted; the result arrives later in mUsbReceiver.
     */
    public boolean init() {

        if (mInited == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_USB_PERMISSION);
            mContext.registerReceiver(mUsbReceiver, filter);
            mInited = true;
        }

        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        //找到设备并得到权限
        while (true) {

            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            boolean foundDevice = false;
            while (deviceIterator.hasNext()) {
                UsbDevice d = deviceIterator.next();


                //寻找指定的adb设备
                if (isHdzbUKey(d)) {
                    UsbInterface intf = findAdbInterface(d);
                    if (intf != null) {
                        if (manager.hasPermission(d) == false) {
                            if (mPermissionIntent == null) {
                                mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_CANCEL_CURRENT);
                            }
                            manager.requestPermission(d, mPermissionIntent);
                        }

                        foundDevice = true;
                        break;
                    }
                }
            }
            if (foundDevice)
                break;
            else
                return false;
        }

        return true;
    }

    /**
     * Unregisters the receiver if init registered it, releases the connection and stops the
     * polling loop. It clears mInited so a later init registers again.
     */
    @Override
    public void finalize() {

        if (mInited == true) {
            mContext.unregisterReceiver(mUsbReceiver);
        }
        setAdbInterface(null, null);
        mbStopThread = true;
        mInited = false;
    }
}
