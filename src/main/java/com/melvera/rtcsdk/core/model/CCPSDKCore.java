/*
 * Lazily created process-wide singleton that holds the app Context, the account storage and the
 * config-file storage. getAccountStorage returns the storage as it is once a uin is set; otherwise
 * it tries to restore the uin from config key 16, which opens that account's database. release
 * only resets the uin and keeps the instance. getECSDK_MsgPathForSDCard picks and creates the
 * per-app folder on external storage and falls back to the internal data path.
 */
package com.melvera.rtcsdk.core.model;

import android.content.Context;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.core.storage.ConstantsStorage;

import java.io.File;

public class CCPSDKCore {

	public static final String TAG = ECLogger.getLogger(CCPSDKCore.class);
	
	// 上下文
	private Context mContext;
	private static CCPSDKCore sInstance = null;
	private final String mECSDKMsgSDCardPath;
	private final CCPAccountStorage mAccountStorage;
	private ConfigFileStorage mConfigFileStorage;

	private CCPSDKCore() {
		mECSDKMsgSDCardPath = getECSDK_MsgPathForSDCard();
		mAccountStorage = new CCPAccountStorage(mECSDKMsgSDCardPath);
		mConfigFileStorage = ConfigFileStorage.getConfigFileStorage();
	}

	/**
	 * Created on first use by any static method; the constructor already prepares the SD-card
	 * folder and the account storage.
	 */
	private static CCPSDKCore getInstance() {
		if (sInstance == null) {
			sInstance = new CCPSDKCore();
		}
		return sInstance;
	}
	
	public static void setContext(Context context) {
		getInstance().mContext = context;
	}
	
	public static String getPackageName() {
		return YuntxPushCore.getPackageName();
	}
	
	public static Context getContext() {
		return getInstance().mContext;
	}

	public static CCPAccountStorage getAccountStorage() {
		CCPAccountStorage storage = getInstance().mAccountStorage;
		// mAccountStorage is final and set in the constructor; isDatabaseRead() false means a uin
		// is already set.
		if (storage != null && storage.isDatabaseRead() == false) {
			return storage;
		}
		// 从配置文件中读取用户uin
		Integer uin = (Integer) getInstance().mConfigFileStorage.get(16);
		if (uin != null && uin != 0) {
			ECLogger.w(TAG,"auto set up account storage");
			storage.setUserUin(uin);
		}
		return storage;
	}

	public static void release() {
		if (sInstance == null) {
			return;
		}
		// After reset, the next getAccountStorage call reloads the uin from config key 16.
		CCPAccountStorage storage = sInstance.mAccountStorage;
		if (storage != null) {
			storage.reset();
		}
	}

	public static String getPath() {
		String appName = null;
		String filePath = YuntxPushCore.getFilePath();
		// An empty file path falls back to a default folder, giving root + "/CmosRtc/ECSDK_Msg/".
		if (ECSDKUtils.isNullOrNil(filePath)) {
			appName = "CmosRtc";
		} else {
			appName = filePath;
		}
		return  ConstantsStorage.EXTERNAL_STORAGE_ROOT + "/"+ appName + "/" + "ECSDK_Msg/";
	}

	/**
	 * 优先sdcard
	 */
	public static String getECSDK_MsgPathForSDCard() {
		String result = ConstantsStorage.SDK_DATA_PATH;

		File dataPath = new File(ConstantsStorage.SDK_DATA_PATH);
		if (!dataPath.exists()) {
			dataPath.mkdirs();
		}
		File exterPath = new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT);
		if (exterPath.exists()) {
			File file0 = new File(getPath());
			// External storage is used only when that folder exists or can be created; otherwise
			// result stays SDK_DATA_PATH.
			if(file0.exists() || file0.mkdirs())
				result = getPath();
			
			// 保存相机拍摄的照片
			File cameraDir = new File(
					ConstantsStorage.ECSDK_CAMERA_DIR_ROOT);
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
			
			// 保存相机录制的视频
			File videoDir = new File(
					ConstantsStorage.ECSDK_VIDEO_DIR_ROOT);
			if (!videoDir.exists()) {
				videoDir.mkdirs();
			}
			
			// 保存SDK生成的配置文件
			File voipdataDir = new File(
					ConstantsStorage.ECSDK_CONFIG_DIR_ROOT);
			if (!voipdataDir.exists()) {
				voipdataDir.mkdirs();
			}
			
			// 保存日志文件
			File logDir = new File(
					ConstantsStorage.ECSDK_LOG_DIR_ROOT);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
		}
		File file = new File(result);
		// Whichever path was chosen is created, since CCPAccountStorage builds user folders inside
		// it with plain mkdir.
		if (!file.exists()) {
			file.mkdirs();
		}
		return result;
	}
	
}
