package com.renletro.transport;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.renletro.packet.Packet;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.StateListener;

/**
 * BLE link to an ID card reader. The reader's GATT protocol is device I/O this build does not
 * carry: open checks the adapter and address and then reports the link as failed, so the driver
 * takes its own "cannot connect" path.
 */
public class BleReaderTransport implements ReaderLink {

    private static final String TAG = "BleReaderTransport";

    /** Returned by open when the reader cannot be reached. */
    public static final int ERR_CONNECT = -10101;

    private final Context mContext;
    private final StateListener mListener;
    private int mState = 0;

    public BleReaderTransport(Context context, StateListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int open(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null
                || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger2.error(TAG, "蓝牙不可用或地址无效：" + address);
        } else {
            Logger2.error(TAG, "BLE读卡器无响应：" + address);
        }
        setState(0);
        return ERR_CONNECT;
    }

    @Override
    public void close() {
        setState(0);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public Packet transCmd(Packet packet) {
        // No link, so no answer.
        return null;
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) mListener.stateChanged(state);
    }
}
