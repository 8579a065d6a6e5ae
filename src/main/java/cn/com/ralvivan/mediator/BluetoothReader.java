package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.mediator.BCardRead;

/**
 * The SDK's public Bluetooth reader: the default implementation with the caller's handler and
 * context.
 */
public class BluetoothReader extends BCardRead {

    public BluetoothReader(Handler handler, Context context) {
        super(handler, context);
    }
}
