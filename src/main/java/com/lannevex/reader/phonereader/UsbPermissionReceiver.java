/*
 * Handles the broadcast sent by the PendingIntent that EpUsbReader.openDevice registers when it
 * asks for USB permission. When the intent reports permission granted, it builds a new
 * EpUsbReader, runs ConfigReader and logs the result through PhoneReaderTest; a denial or any
 * other action is ignored.
 */
package com.lannevex.reader.phonereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

/**
 * @Description: 读卡器USB权限广播接收器
 */
class UsbPermissionReceiver extends BroadcastReceiver {
	final PhoneReaderTest owner;  

		UsbPermissionReceiver(PhoneReaderTest caller) {
			owner = caller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (EpUsbReader.ACTION_USB_PERMISSION.equals(action)) {
				boolean ret = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				if (ret) {
					EpUsbReader tmpReader = new EpUsbReader(PhoneReaderTest.getActivity(owner));
					int nResult = tmpReader.ConfigReader(1, null, null);
					char [] errMsg = new char[500];
					tmpReader.GetOPSErrorMsg(nResult, errMsg);
					// Keeps the unused zero chars of the 500-char buffer after the message.
					String retMsg = new String(errMsg);
					PhoneReaderTest.logMsg(owner, "用户 \"确认\" USB权限");
					PhoneReaderTest.logMsg(owner, "ConfigReader(): " + nResult + " " + retMsg);
				}
			}
		}
	};
