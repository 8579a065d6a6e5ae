package com.melvera.rtcsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECUserState;

/**
 * 功能描述：广播<br>
 * 如：多端在线状态通知<br>
 */

public abstract class ECDeviceNotifyReceiver extends BroadcastReceiver{


	/**
	 * 收到多端设备在线状态通知
	 */
	public void onReceiveMultiDeviceState(Context context, ECMultiDeviceState... status) {
		
	}

	/**
	 * 收到用户在线状态通知
	 * @param context
	 * @param presence
	 */
	public void onReceiveFriendsPublishPresence(Context context, ECUserState... presence) {
		
	}

}
