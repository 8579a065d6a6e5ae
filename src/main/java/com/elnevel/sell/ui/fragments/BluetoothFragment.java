/*
 * Lets the user pick a Bluetooth ID card reader from a list, then connects and reads in a way
 * chosen by the reader type. Discovery, the device list adapter, the reader client and the read
 * methods come from the base class; this class reacts to its handler messages, item clicks and the
 * final result. When a result arrives, Bluetooth is switched off, the registered callback gets the
 * card, and the fragment pops itself off the back stack. Pausing the fragment disconnects the
 * client.
 */
package com.elnevel.sell.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.ui.BaseAuthFragment;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.WeakHandler;

public class BluetoothFragment extends BaseAuthFragment {
  /**
   * Stays null until setOnReadIDCardCallBack is called; a result read without it set is dropped.
   */
  private ReadIDCardCallBack mReadCallBack = null;

  /**
   * Package-private, so only types in this package can implement it.
   */
  interface ReadIDCardCallBack {
    void onReadCallBack(IDCard.Result idCard);
  }

  public void setOnReadIDCardCallBack(ReadIDCardCallBack readCallBack) {
    this.mReadCallBack = readCallBack;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Page statistics tracking, paired with StatService.onPause in onPause.
    StatService.onResume(getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPause(getActivity());
    // Drops the reader link whenever the fragment pauses, so the user has to connect again after
    // coming back.
    if (mClient != null) {
      mClient.disconnectBt();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // A newly found device makes the list redraw from the adapter's data.
    if (msg.what == HANDLER_MESSAGE_USABLE_DEVICE) {
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    } else if (msg.what == HANDLER_MESSAGE_DISCOVERY_FINISHED) {
      showSnackbar("扫描完毕");
    } else if (msg.what == HANDLER_MESSAGE_START_DISCOVERY) {
      showSnackbar("正在扫描蓝牙设备");
    }
    // True for every message, including codes not matched above, so none are passed on for other
    // handling.
    return true;
  }

  @Override
  public void callback(IDCard.Result result) {
    // Bluetooth is turned off once a result arrives, even if it was already on before this screen
    // opened.
    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
      mBluetoothAdapter.disable();
    }
    if (mReadCallBack != null) {
      mReadCallBack.onReadCallBack(result);
    }
    // Pops the back stack even when no callback is set.
    getFragmentManager().popBackStack();
  }

  @Override
  public void onItemClick(View view, Object data, int position) {
    // The list data must hold BluetoothDevice items, or this cast throws.
    BluetoothDevice item = (BluetoothDevice) data;
    mBluetoothAddress = item.getAddress();
    // Discovery is stopped before connecting, since an active scan slows down a Bluetooth
    // connection.
    if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
      mBluetoothAdapter.cancelDiscovery();
    }
    if (DzgUtils.isNotNullOrEmpty(mBluetoothAddress)) {
      new AlertDialog.Builder(getActivity())
        .setCancelable(false)
        .setMessage("确认连接蓝牙设备：" + item.getName())
        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            showWaitDialog();
            // 读卡器类型：101 ChinaVision，102 Synthesis，103 Senter
            if (mDeviceType == 101) {
              dismissWaitDialog();
              if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                  startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                } else {
                  readChinaVisionData();
                }
              }
            } else if (mDeviceType == 102) {
              // showWaitDialog is called a second time here, and connectBt runs 500 ms later
              // through the handler.
              showWaitDialog();
              showSnackbar("开始连接...");
              WeakHandler handler = new WeakHandler();
              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (mClient != null) {
                    boolean isConnect = mClient.connectBt(mBluetoothAddress);
                    if (isConnect) {
                      // The read-stop flag is cleared before a second dialog asks whether to start
                      // reading; cancel closes that dialog and leaves the connection open.
                      isStopReadCard = false;
                      dismissWaitDialog();
                      new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("已连接蓝牙成功，是否开始读取身份证数据？")
                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            readSynthesisData();
                          }
                        }).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                        }
                      })
                        .show();
                    } else {
                      // A failed connect and a missing client show the same message.
                      dismissWaitDialog();
                      showSnackbar("蓝牙连接失败，请稍后再试");
                    }
                  } else {
                    dismissWaitDialog();
                    showSnackbar("蓝牙连接失败，请稍后再试");
                  }
                }
              }, 500);
            } else if (mDeviceType == 103) {
              // Type 103 starts reading at once, with no connection step or second confirmation
              // here.
              dismissWaitDialog();
              readSenterData();
            }
          }
        }).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).show();
    } else {
      // Reached when the clicked device has no address; no dialog is shown.
      showSnackbar("蓝牙连接失败，请稍后再试");
    }
  }
}
