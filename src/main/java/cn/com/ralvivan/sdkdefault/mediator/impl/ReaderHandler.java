package cn.com.ralvivan.sdkdefault.mediator.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the serial reader's own thread; it logs the messages posted to the reader.
 */
public class ReaderHandler extends Handler {

    private final SerialPortCardReader reader;

    public ReaderHandler(SerialPortCardReader reader, Looper looper) {
        super(looper);
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        DeviceLog.log("SENTER.DEVICE_LOG", reader.getName() + " message " + msg.what);
    }
}
