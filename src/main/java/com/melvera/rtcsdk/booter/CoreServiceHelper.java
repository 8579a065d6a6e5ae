/*
 * Keeps the SDK's boot settings in one SharedPreferences file and uses them to decide whether
 * ECClientService should be restarted. exit writes the fully-exit flag that checkService later
 * reads, and a full exit also clears the stored login account. setUserid and getLoginAccount store
 * the account DES-encrypted behind a six-character marker prefix, and getLoginAccount rewrites any
 * unprefixed value it finds into that form. The sandbox flag and process id are kept in the same
 * file, and every accessor opens it through getSpMode.
 */
package com.melvera.rtcsdk.booter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.melvera.rtcsdk.ECClientService;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.DES;
import com.melvera.rtcsdk.core.platformtools.NetStatusUtil;

/**
 *功能描述:
 * 			核心服务启动器
 *
 */

public class CoreServiceHelper {

	private static final String TAG = ECLogger.getLogger(CoreServiceHelper.class);
	public static final String SYSTEM_CONFIG_PREFS = "system_config_prefs";
	public static final String SETTINGS_FULLY_EXIT = "settings_fully_exit";
	
	public CoreServiceHelper() {
	}
	
	/**
	 * 确认服务是否需要启动并绑定
	 * @return
	 */
	public static boolean checkService(Context context ,String extraKey) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		// The default is true, so on a fresh install nothing is started and false is returned
		// until exit(context, false) has stored false.
		boolean fullyExit = preferences.getBoolean(SETTINGS_FULLY_EXIT, true);
		if (!fullyExit){
			Intent intent = new Intent(context, ECClientService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ECLogger.d(TAG, "ensure service running, type="+extraKey);
			// Any exception from starting the service is swallowed, so the method still returns
			// true and the connect check below still runs.
			try {
				// Below API level 26 the startService path is taken; startForegroundService is
				// used from 26 on.
				if (Build.VERSION.SDK_INT < 26) {
					context.startService(intent);
				} else {
					context.startForegroundService(intent);
				}
			} catch (Exception e) {
				// 启动失败时忽略
			}
			// notifyConnectChanged is called only when the push core's connectCode equals 171032,
			// the network is connected and the core service instance already exists; otherwise
			// starting the service is the only effect.
			if (YuntxPushCore.connectCode == 171032 && NetStatusUtil.isConnected(context) && ECClientService.getCoreService() != null) {
				ECClientService.getCoreService().notifyConnectChanged();
			}
			return true;
		}
		ECLogger.d(TAG, "no need to start service");
		return false;
	}
	
	public static void bindService(Context context) {
	}
	
	/**
	 * 设置SP默认打开模式
	 * @return
	 */
	public static int getSpMode() {
		// Every read and write in this class opens the file with this mode, so values committed in
		// one process of the app are reloaded when another process reads them.
		return Context.MODE_MULTI_PROCESS;
	}
	
	/**
	 * 退出程序
	 * @param context
	 */
	public static void exit(Context context , boolean full) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		// commit writes synchronously, so the flag is stored before a later checkService call
		// reads it.
		preferences.edit().putBoolean(SETTINGS_FULLY_EXIT, full).commit();
		// clear user id
		if(full) {
			// A full exit stores an empty account through setUserid's plain branch, so
			// getLoginAccount then returns the empty string.
			setUserid(context, "");
		}
	}
	
	/**
	 * 设置云通讯服务器沙盒还是商用环境
	 * @param context
	 */
	public static void setSandbox(Context context ,boolean sandbox) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		preferences.edit().putBoolean("sandbox_type", sandbox).commit();
	}
	
	public static void setUserid(Context context ,String userid) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		SharedPreferences.Editor editor = preferences.edit();
		// Empty or null ids are stored as given; non-empty ids are encrypted and prefixed so
		// getLoginAccount can tell encrypted values from plain ones.
		if (!TextUtils.isEmpty(userid)) {
			String value = DES.encryptDES(userid, "DES_KEY_PLACEHOLDER");
			editor.putString("login_account", "lh***s" + value).commit();
		} else {
			editor.putString("login_account", userid).commit();
		}
	}
	
	public static String getLoginAccount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		// null when no account was ever stored; null and empty values skip both branches and are
		// returned unchanged.
		String account = preferences.getString("login_account", null);
		if (!TextUtils.isEmpty(account)) {
			// A prefixed value has its six marker characters cut off by substring(6) before
			// decryption. A non-empty unprefixed value is encrypted and written back with the
			// prefix, but the plain text is still returned on this call; the next call takes the
			// decrypt path.
			if (account.startsWith("lh***s")) {
				account = DES.decryptDES(account.substring(6, account.length()), "DES_KEY_PLACEHOLDER");
			} else {
				String value = DES.encryptDES(account, "DES_KEY_PLACEHOLDER");
				preferences.edit().putString("login_account", "lh***s" + value).commit();
			}
		}
		return account;
	}

	public static void setProcessId(Context context ,int processId) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		preferences.edit().putInt("process_id", processId).commit();
	}
	public static int getProcessId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
		// Returns 0 when setProcessId has never been called.
		return preferences.getInt("process_id",0);
	}
}
