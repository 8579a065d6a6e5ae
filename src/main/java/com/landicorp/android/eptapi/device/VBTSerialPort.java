/*
 * Serial port client that turns each operation into a MasterController request for one named
 * device. Each public method builds a RemoteCall subclass. Its invoke marshals the device name and
 * that call's arguments, sends them under a message type, and returns the reply's leading result
 * code. The isOpen flag is set by open and cleared by a successful close. While it is false,
 * clearBuffer, close, read, write and isBufferEmpty skip the request.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

public class VBTSerialPort {
    /**
     * The BPS_ constants are codes, not rates: BPS_115200 is 9.
     */
    public static final int BPS_115200 = 9;
    public static final int BPS_1200 = 1;
    public static final int BPS_14400 = 5;
    public static final int BPS_19200 = 7;
    public static final int BPS_2400 = 2;
    public static final int BPS_28800 = 6;
    public static final int BPS_38400 = 10;
    public static final int BPS_4800 = 3;
    public static final int BPS_57600 = 8;
    public static final int BPS_9600 = 4;
    public static final int BTBASE_COMM_OCCUPIED = 263;
    public static final int BTBASE_CONNECT_FAIL = 259;
    public static final int BTBASE_CONNECTED = 0;
    public static final int BTBASE_DISCONNECT = 258;
    public static final int BTBASE_DISENABLE = 256;
    public static final int BTBASE_ERROR_PARAM = 261;
    public static final int BTBASE_SET_FAIL = 260;
    public static final int BTBASE_UNAVAILABLE = 153;
    public static final int BTBASE_UNPAIRED = 257;
    public static final int DBS_7 = 7;
    public static final int DBS_8 = 8;
    public static final int ERROR_ABNORMAL = 141;
    public static final int ERROR_DEVICE_DISABLE = 32;
    public static final int ERROR_FAIL = 2;
    public static final int ERROR_HANDLE = 139;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_UNSUPPORT = 254;
    public static final int PAR_EVEN = 69;
    public static final int PAR_NONE = 78;
    public static final int PAR_ODD = 79;
    public static final Logger logger = Logger.getLogger(VBTSerialPort.class);
    /**
     * Volatile, so a change made by open or close on one thread is seen by the guards on other
     * threads.
     */
    private volatile boolean isOpen;
    private MasterController mMCtl = MasterController.getInstance();
    private String deviceName;
    private String packageName;

    public VBTSerialPort(String deviceName) {
        this.deviceName = deviceName;
        // The package name is captured once here and sent with every request.
        this.packageName = MasterController.getInstance().getDefaultAppName();
    }

    public int clearBuffer() {
        if (!this.isOpen)
            return ERROR_HANDLE;
        return new ClearBufferTask(this).invoke(4870);
    }

    public int close() {
        if (!this.isOpen)
            return ERROR_HANDLE;

        final int res = new CloseTask(this).invoke(4866);
        // If closing fails, the flag stays set, so the port can still be used or closed again.
        if (res == ERROR_NONE)
            isOpen = false;
        return res;
    }


    /**
     * Sends a request for this device through the master controller and
     * returns the result code read from the reply.
     */
    public abstract class RemoteCall {
        /**
         * The request holds the GBK device name bytes, then the subclass arguments. The reply
         * holds a result code, then any subclass payload. An empty reply or a RequestException
         * yields ERROR_FAIL, and readReply is not called. The finally block recycles both parcels
         * on every path, including the early returns.
         */
        public final int invoke(int msgType) {
            int ret = ERROR_NONE;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                writeArgs(request);
                mMCtl.request(packageName, msgType, request, reply);
                if (reply.dataAvail() == 0) {
                    logger.error("# RemoteInvoker | reply data error!");
                    return ERROR_FAIL;
                } else {
                    // The result code is read before readReply, so subclasses start reading at
                    // their own payload.
                    ret = reply.readInt();
                    readReply(reply);
                    return ret;
                }
            }
            catch (RequestException e) {
                e.printStackTrace();
                ret = ERROR_FAIL;
            }
            finally {
                request.recycle();
                reply.recycle();
            }
            // Reached only after a RequestException, with ret already ERROR_FAIL.
            return ret;
        }

        public void writeArgs(Parcel request) {
        }

        public void readReply(Parcel reply) {
        }
    }

    /**
     * Runs without an open check. On success it returns the state from the reply in place of
     * ERROR_NONE; for example, a reply state of 258 is returned as 258. Otherwise it returns the
     * failure code.
     */
    public int getBaseState() {
        IntegerBuffer state = new IntegerBuffer();
        int result = new BaseStateTask(this, state).invoke(4871);
        if(result == ERROR_NONE){
            result = state.getData();
        }
        return result;
    }

    /**
     * Returns true when the port is closed, when invoke returns a nonzero code, or when the reply
     * integer is nonzero. It returns false only when the call succeeds with 0.
     */
    public boolean isBufferEmpty() {
        if (!this.isOpen) {
            return true;
        } else {
            IntegerBuffer haveData = new IntegerBuffer();
            int res = new BufferEmptyTask(this, haveData).invoke(4869);
            return res != 0 || haveData.getData() != 0;
        }
    }

    public int open(int bps, int dbs, int par) {
        int result = new OpenTask(this, bps, dbs, par).invoke(4865);
        // A failed open clears the flag even if the port was open before.
        this.isOpen = result == ERROR_NONE;
        return result;
    }

    public int read(int length, BytesBuffer buffer, int timeout) {
        // Arguments are checked before the open state, so they are validated on a closed port too.
        Precondition.checkArgument(length >= 0, "expectedLen can't be negative!");
        Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
        if (!this.isOpen)
            return ERROR_HANDLE;
        return new ReadTask(this, length, timeout, buffer).invoke(4868);
    }

    public int write(byte[] data, int timeout) {
        Precondition.checkArgument(timeout >= 0, "timeout can't be negative!");
        if (!this.isOpen)
            return ERROR_HANDLE;
        return new WriteTask(this, data, timeout).invoke(4867);
    }
}
