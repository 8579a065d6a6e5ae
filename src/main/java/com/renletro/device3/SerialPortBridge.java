/*
 * Exposes one serial device to a web page as open, init, sendData, readData and close calls, all
 * of which work on the shared ttyDevice field. open must come first: it builds a TtyDevice for
 * /dev/ttyGS0 and opens it, and the other calls throw if the device is null or not opened. init
 * sets line parameters or USB mode, sendData and readData move bytes, and close releases the
 * device. Each failure from the device layer becomes an Exception whose message LanguageUtils
 * picks in Chinese or English.
 */
package com.renletro.device3;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.odm.tty.TtyDevice;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.log.DebugLog;
import com.renletro.language.LanguageUtils;
import com.renletro.util.ByteHex;

/**
 * 串口设备句柄
 */
public class SerialPortBridge extends BaseJsBridge {

    /**
     * Only open sets this field, and it stays null until then. It is not cleared by close, so the
     * other calls check isOpened() and not just null.
     */
    public TtyDevice ttyDevice;

    public SerialPortBridge(Context ac)
    {
        androidContext = ac;
        DebugLog.info(getClass(), "安卓sdk版本 " + Build.VERSION.SDK_INT);
    }

    /**
     * Returns true once more than timeout plus 20 ms has passed since beginTime; a negative
     * timeout never expires. Example: with timeout 500 and beginTime 1000, the result is false at
     * 1520 and true at 1521.
     */
    public final boolean isTimeout(long beginTime, int timeout)
    {
        DebugLog.debug(getClass(), "isTimeout: beginTime = " + beginTime + " timeout = " + timeout);

        if (timeout < 0) return false;

        long curTime = System.currentTimeMillis();

        // 串口超时时间: [串口命令字超时+20ms]
        if ((curTime - beginTime) > (timeout + 20)) return true;

        return false;
    }

    @JavascriptInterface
    public boolean close() throws Exception
    {
        // 检测串口是否打开
        DebugLog.debug(getClass(), "close");

        // Closing a device that was never opened, or is already closed, throws an exception
        // instead of returning false.
        if (ttyDevice == null || !ttyDevice.isOpened())
        {
            DebugLog.debug(getClass(), "not opened");
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("串口未打开", "Unopened serial port"));
        }

        // Only a return value of 0 counts as success here.
        int state = ttyDevice.ttyClose();
        if (state != 0)
        {
            DebugLog.debug(getClass(), "init error: " + state);
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("串口关闭失败", "Serial port closure failed"));
        }

        return true;
    }

    @JavascriptInterface
    public boolean init(int baud_rate, byte bits, byte parity, byte stop_bits, boolean ifusb)
            throws Exception
    {
        // 检测串口是否打开
        DebugLog.debug(getClass(), "init");
        if (ttyDevice == null || !ttyDevice.isOpened())
        {
            DebugLog.debug(getClass(), "init error, not opened");
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("init失败,串口未打开", "Init failed and the string is not opened"));
        }

        // When ifusb is set, baud_rate, bits, parity and stop_bits are ignored and only
        // ttyUsbInit(true) runs.
        if (ifusb)
        {
            int initState = ttyDevice.ttyUsbInit(true);

            if (initState != 0)
            {
                DebugLog.debug(getClass(), "open2 error: " + initState);
                throw new Exception(LanguageUtils.getInstance().selectByLanguage("ttyUsbInit失败 " + initState, "ttyUsbInit failure " + initState));
            }
        }
        else
        {
            // The native call takes stop_bits before parity, which is the reverse of this method's
            // parameter order.
            int state = ttyDevice.ttyInit(baud_rate, bits, stop_bits, parity);
            if (state != 0)
            {
                DebugLog.debug(getClass(), "init error: " + state);
                throw new Exception(LanguageUtils.getInstance().selectByLanguage("ttyInit失败 " + state, "ttyInit failure " + state));
            }
        }

        return true;
    }

    @JavascriptInterface
    public boolean open() throws Exception
    {
        String ttyDeviceName = "/dev/ttyGS0";
        DebugLog.info(getClass(), "/dev/ttyGS10串口");
        // An open device is closed before it is replaced, so repeated open calls do not leave the
        // old handle open; the result of that close is not checked.
        if (ttyDevice != null && ttyDevice.isOpened())
        {
            ttyDevice.ttyClose();
        }
        ttyDevice = new TtyDevice(ttyDeviceName);

        int state = ttyDevice.ttyOpen(1026);
        // init and close fail on any non-zero state, but open fails only on a negative state.
        if (state < 0)
        {
            DebugLog.debug(getClass(), "open1 error: " + state);
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("ttyOpen失败 " + state, "ttyOpen failure " + state));
        }

        return true;
    }

    @JavascriptInterface
    public byte[] readData(int timeout) throws Exception
    {
        DebugLog.debug(getClass(), "readData ");
        validateMinNumber(timeout, "timeout", 0);

        if (ttyDevice == null || !ttyDevice.isOpened())
        {
            DebugLog.debug(getClass(), "readData error, not opened");
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("readData error,串口未打开", "readData error, the serial port is not opened"));
        }

        DebugLog.debug(getClass(), "timeout:" + timeout);

        // 循环读取串口
        long beginTime = System.currentTimeMillis();
        // Elapsed time is checked only before each read, so one blocking read can run past the
        // timeout; once it returns without data, the next check ends the loop.
        byte readData[] = new byte[1024];

        while (true)
        {
            if (isTimeout(beginTime, timeout)) break;

            //阻塞性读取
            int datalen = ttyDevice.ttyReadBlock(readData);

            // A positive length returns just those bytes, copied out of the 1024-byte buffer. A
            // return of -1 throws, and 0 or any other negative value starts another read.
            if (datalen > 0)
            {
                DebugLog.debug(getClass(), "read ok:" + datalen);
                byte[] result = new byte[datalen];
                System.arraycopy(readData, 0, result, 0, datalen);
                return result;
            }
            else if (datalen == -1)
            {
                throw new Exception(LanguageUtils.getInstance().selectByLanguage("ttyReadBlock出错 " + datalen, "ttyReadBlock error " + datalen));
            }
        }

        // 如果超时，则报错
        throw new Exception(LanguageUtils.getInstance().selectByLanguage("串口超时", "A serial port timeout"));
    }

    @JavascriptInterface
    public boolean sendData(byte[] data) throws Exception
    {
        DebugLog.debug(getClass(), "sendData");
        validateNull(data, "data");

        if (ttyDevice == null || !ttyDevice.isOpened())
        {
            DebugLog.debug(getClass(), "readData error, not opened");
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("readData error,串口未打开", "readData error, the serial port is not opened"));
        }

        if (!ttyDevice.isOpened() || (data == null))
        {
            DebugLog.debug(getClass(), "not opened or data null");
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("串口发送数据异常 not opened or data null", "The serial port sends the data exception not opened or data nul"));
        }

        int ret = ttyDevice.ttyWrite(data);
        // A short write counts as a failure: ttyWrite must report exactly data.length bytes.
        // Example: sending 10 bytes with 6 reported throws an exception that carries 6.
        if (ret != data.length)
        {
            DebugLog.debug(getClass(), "sendData error:" + ret);
            throw new Exception(LanguageUtils.getInstance().selectByLanguage("串口发送数据异常 " + ret, "The serial port sends the data exception " + ret));
        }

        // This is logged only after a full write, as hex covering the whole array.
        DebugLog.debug(getClass(), "sendData:" + ByteHex.toHexString(data, 0, data.length));

        return true;
    }
}
