/*
 * Reads ID cards through a remote service reached by binding. init calls bind, and the IService
 * proxy arrives later in Myconn.onServiceConnected; it is cleared on disconnect. findIDCard starts
 * a background task that opens the RF field and reports a found card to the callback on the main
 * thread. transceive relays commands and strips the service's length prefix, stopFindIDCard closes
 * the field, and unBind releases the binding. IC card functions are disabled.
 */
package com.renletro.reader.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.reader2.Logger2;
import com.yifengcom.yfpos.service.IService;

public class YifengPosReader implements IPOSCardReader {

    /**
     * Holds only the result of bindService; true does not mean iService is already set.
     */
    public boolean isBind = false;
    public IService iService;
    public Myconn myconn;
    private String TAG = getClass().getName();
    private Context context;

    public YifengPosReader(Context context) {
        this.context = context;
    }

    public class Myconn implements ServiceConnection {

        private Myconn() {
        }

        public void onServiceDisconnected(ComponentName name) {

            iService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {

            iService = IService.Stub.asInterface(service);

        }
    }

    /**
     * Binds by action and explicit package. BIND_AUTO_CREATE starts the service if it is not
     * running.
     */
    public void bind() {
        Intent intent = new Intent();
        intent.setAction("com.yifeng.aidl");
        intent.setPackage("com.yifengcom.yfpos");

        this.myconn = new Myconn();
        this.isBind = context.bindService(intent, myconn, Context.BIND_AUTO_CREATE);

        if (this.isBind) {
            Logger2.debug("绑定成功");
        } else {
            Logger2.debug("绑定失败");
        }

    }

    public boolean findICCard() {
        //IC卡停用
        return false;
    }

    public void findCardInAsyncTask(final NfcAdapter.ReaderCallback nfcCallBackArg) {
        AsyncTask<Object, Object, Boolean> at = new AsyncTask<Object, Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object... params) {
                try {
                    // Waits 200 ms before the first call to the service.
                    Thread.sleep(200L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                try {
                    // If iService is still null, the NullPointerException is caught below and the
                    // search ends with false.
                    byte[] rsp = iService.rfidOpenEx(60);
                    iService.rfidApduEx(new byte[]{0x1d, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08, 0x01, 0x08}, 2);
                    // rsp[1] is a signed byte, so only values 1 to 127 count as a found card.
                    return rsp[1] > 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    return false;
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    if (nfcCallBackArg != null) {
                        nfcCallBackArg.onTagDiscovered(null);
                    }
                }
                super.onPostExecute(aBoolean);
            }
        };

        at.execute();

    }

    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBack) {
        findCardInAsyncTask(nfcCallBack);
        return true;
    }

    public void icCardPowerOff() {
    }

    public boolean icCardPowerOn() {
        return false;
    }

    public byte[] icCardTransmitApdu(byte[] apdu) {
        return new byte[0];
    }

    public void init() {
        bind();
    }

    public boolean isConnected() {
        return true;
    }

    public void stopFindICCard() {

    }

    public void stopFindIDCard() {
        // Reads the field once, so a disconnect on another thread cannot clear it between the null
        // check and the call.
        IService service = iService;
        if (service == null) {
            return;
        }
        try {
            service.rfidCloseEx();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public byte[] transceive(byte[] command) {
        byte[] hexResult = null;

        try {
            byte[] sw = iService.rfidApduEx(command, 2);
            // 前两字节为小端序的数据长度
            int len = (sw[0] & 0xff) + (sw[1] & 0xff) * 256;
            // For example, a reply {3,0,a,b,c} gives len 3 and the result {a,b,c,0}. A length
            // larger than the reply makes arraycopy throw, and the result stays null.
            hexResult = new byte[len + 1];
            System.arraycopy(sw, 2, hexResult, 0, len);
            hexResult[hexResult.length - 1] = (byte) 0x00;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return hexResult;

    }

    public void unBind() {
        // Does nothing unless bind has run. If unbinding fails, isBind and myconn keep their
        // values.
        if (myconn != null) {
            try {
                context.unbindService(myconn);
                Logger2.debug("解除绑定");
                isBind = false;
                myconn = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
