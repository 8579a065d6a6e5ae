package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.reader2.Logger2;

import sunrise.api.ReadIDCallback;

/**
 * Sunrise Bluetooth reader for ID cards and SIM cards. The reader's link protocol is device I/O
 * that this build does not carry: a read checks the Bluetooth adapter and the address, then ends
 * in the reader's own "no device" answers, so callers run their normal failure paths.
 */
public class SRBluetoothCardReader {

    private static final String TAG = "SRBluetoothCardReader";

    private final Context mContext;
    private boolean mAutoServer;
    private boolean mAutoDServer;
    private String mRegisteredMac;

    public SRBluetoothCardReader(Context context) {
        this.mContext = context;
    }

    public void enableAutoServer(boolean enable) {
        this.mAutoServer = enable;
    }

    public void isAutoDServer(boolean enable) {
        this.mAutoDServer = enable;
    }

    /**
     * Reads an ID card on the reader at mac. The answer comes back through callback.
     */
    public void read(String chipPhotoPath, String mac, ReadIDCallback callback, String auth) {
        if (callback == null) return;
        String error = checkLink(mac);
        if (error == null) {
            error = "未连接到读卡设备，请确认设备已开机并完成配对";
        }
        Logger2.e(TAG, "read: " + error + " autoServer=" + mAutoServer + " autoDServer=" + mAutoDServer);
        callback.failed(new Throwable(error));
    }

    /**
     * Connects the SIM reader at mac. Returns false when it cannot be reached.
     */
    public boolean registerBlueCard(String mac) {
        String error = checkLink(mac);
        if (error != null) {
            Logger2.e(TAG, "registerBlueCard: " + error);
            return false;
        }
        Logger2.e(TAG, "registerBlueCard: 读卡设备无响应 " + mac);
        mRegisteredMac = null;
        return false;
    }

    public void unRegisterBlueCard() {
        mRegisteredMac = null;
    }

    public String readMobileICCardSN() {
        return mRegisteredMac == null ? ICCardInfo.RES_CARD_NO_DERVICE : ICCardInfo.RES_CARD_FAILED;
    }

    public ICCardInfo readCardInfo() {
        ICCardInfo info = new ICCardInfo();
        info.retCode = mRegisteredMac == null ? ICCardInfo.RES_CARD_NO_DERVICE : ICCardInfo.RES_CARD_FAILED;
        return info;
    }

    public String writeMobileCardSicuan(String order) {
        return mRegisteredMac == null ? ICCardInfo.RES_CARD_NO_DERVICE : ICCardInfo.RES_CARD_FAILED;
    }

    public void stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Logger2.e(TAG, "stopDiscovery: " + e.getMessage());
        }
    }

    public void closedReader() {
        mRegisteredMac = null;
    }

    /**
     * Returns why the reader at mac cannot be reached, or null when the adapter is on and the
     * address is valid.
     */
    private String checkLink(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return "当前设备不支持蓝牙";
        if (!adapter.isEnabled()) return "请先打开蓝牙";
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) return "蓝牙地址无效：" + mac;
        return null;
    }
}
