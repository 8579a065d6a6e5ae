/*
 * Manages one user's on-device storage. setUserUin derives per-user folders from an MD5 of "CCP"
 * plus the uin, opens the SQLite database there, and builds the table helpers that share that one
 * connection. A uin of 0 means no account. Most getters throw AccountNotReadyException until a
 * non-zero uin is set, and reset returns to that state without closing the database. The static
 * block registers the table factories with ECSqliteDB when the class loads, so they are in place
 * before any database is opened.
 */
package com.melvera.rtcsdk.core.model;

import android.os.Environment;

import com.melvera.rtcsdk.core.algorithm.CCPFileOperation;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.MD5;
import com.melvera.rtcsdk.core.setup.SDKVersion;
import com.melvera.rtcsdk.core.storage.CacheMsgStorage;
import com.melvera.rtcsdk.core.storage.ConfigStorage;
import com.melvera.rtcsdk.core.storage.ConstantsStorage;
import com.melvera.rtcsdk.core.storage.ContactStorage;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storgegroup.GroupStorage;
import com.melvera.rtcsdk.core.storgemeeting.MeetingStorage;

import java.io.File;
import java.io.IOException;

public class CCPAccountStorage {
	private static final String TAG = ECLogger.getLogger(CCPAccountStorage.class);
	// 数据库名字
	private static final String ECSDK_MSG_DB = "ECSDK_Msg.db";
	// sdcard存储路径
	private String mCCPSdkPath;
	// 用户账号标识
	private int mUserUin = 0;
	// sd卡用户根目录
	private String mSDCardUserDirectory;
	// 数据库路径（用户根目录）
	private  String mDbPath;
	// sql db
	private ECSqliteDB mSqliteDB;

	// 各个表的操作
	// 配置表
	private ConfigStorage mConfigStorage;
	// 消息表
	private CacheMsgStorage mCacheMsgStorage;
	// 群组
	private GroupStorage mGroupStorage;
	// 会议消息
	private MeetingStorage mMeetingStorage;
	// 通讯录
	private ContactStorage mContactStorage;
	
	static {
	    //注册数据库存储表
		ECSqliteDB.addIFactory(new ConfigStorage.ConfigFactory(), -518839183);
		ECSqliteDB.addIFactory(new CacheMsgStorage.CacheMsgFactory(), 20479022);
		ECSqliteDB.addIFactory(new GroupStorage.GroupFactory(), -123526706);

		// The meeting factory is registered only when meetings are supported, matching the
		// conditional construction in setUserUin; otherwise mMeetingStorage stays null.
		if (SDKVersion.isSupportMeeting()) {
			ECSqliteDB.addIFactory(new MeetingStorage.MeetingFactory(), 1524382858);
		}
		ECSqliteDB.addIFactory(new ContactStorage.ContactFactory(), 697915055);
	}
	

	public CCPAccountStorage(String ccpSdkPath) {
		this.mCCPSdkPath = ccpSdkPath;
	}

	/**
	 * True only when media is mounted and the external root is writable; any exception is logged
	 * and treated as not writable.
	 */
	private static boolean checkExternalStorageCanWrite() {
		try {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT).canWrite();
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}
		return false;
	}

	/**
	 * Only clears the uin, which makes the guarded getters throw again and lets the next
	 * setUserUin rebuild everything; the database handle stays open until close or the next
	 * setUserUin.
	 */
	public final void reset() {
		mUserUin = 0;
		ECLogger.w(TAG, "account storage reset");		
	}

	public final int getUserUin() {
		return mUserUin;
	}

	public final void setUserUin(int uin) {
		// Setting the same uin again returns early, so repeated calls do not reopen the database.
		if (uin == mUserUin) {
			return;
		}
		ECLogger.i(TAG, "has set uin:" + uin);
		// The uin is stored before the folders are built because getImagePath and getVoicePath
		// below refuse to work while it is 0.
		mUserUin = uin;
        String ccpsdkdir = "CCP" + uin;
        // Hashing gives a stable folder name per account: the same uin always maps to the same
        // SD-card and internal folders.
        String path = MD5.getMessageDigest(ccpsdkdir.getBytes());
		mSDCardUserDirectory = mCCPSdkPath + path + "/";
		mDbPath = ConstantsStorage.SDK_DATA_PATH + path + "/";
		String dbName = mDbPath + ECSDK_MSG_DB;
		
		ECLogger.i(TAG, "start make storage dirs");
		File file = new File(mDbPath);
		// A missing internal database folder is treated as a new account on this device, and the
		// same-named SD-card folder is emptied, unless both paths point to the same directory.
		if (!file.exists()) {
			file.mkdirs();
			if(!mDbPath.equalsIgnoreCase(mSDCardUserDirectory)) {
				CCPFileOperation.clearFolder(new File(mSDCardUserDirectory));
			}
		}
		
		File sdcardFolder = new File(mSDCardUserDirectory);
		if (!sdcardFolder.exists()) {
			// mkdir creates only the last level, so mCCPSdkPath must already exist; CCPSDKCore
			// creates it before passing it in.
			sdcardFolder.mkdir();
		}
		
		File image = new File(getImagePath());
		if (!image.exists()) {
			image.mkdir();
		}
		
		File voice = new File(getVoicePath());
		if (!voice.exists()) {
			voice.mkdir();
		}

		// Any connection opened for a previous uin is closed before the new database is opened.
		close();
		mSqliteDB = new ECSqliteDB();

		// If the database cannot be opened, the exception reaches the caller and the table helpers
		// below are not rebuilt.
		if (!mSqliteDB.initECDatabase(dbName)) {
			throw new AccountNotReadyException();
		}

		ECLogger.i(TAG, "start init db");
		// 配置表
		mConfigStorage = new ConfigStorage(mSqliteDB);

		// 消息表
		mCacheMsgStorage = new CacheMsgStorage(mSqliteDB);

		// 群组信息
		mGroupStorage = new GroupStorage(mSqliteDB);

		mCacheMsgStorage.updateAllReNotify();

		if (SDKVersion.isSupportMeeting()) {
			mMeetingStorage = new MeetingStorage(mSqliteDB);
		}

		mContactStorage = new ContactStorage(mSqliteDB);
	}
	
	/**
	 * For example, a user folder ".../<md5>/" yields ".../<md5>/image/"; throws while no uin is
	 * set.
	 */
	public String getImagePath() {
		if (mUserUin == 0) {
			throw new AccountNotReadyException();
		}
		return mSDCardUserDirectory + "image/";
	}
	
	public String getVoicePath() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getVoicePath] mUserUin == 0");
			throw new AccountNotReadyException();
		}
		return mSDCardUserDirectory + "voice/";
	}

	/**
	 * Returns true when no uin is set. CCPSDKCore.getAccountStorage takes true as its cue to
	 * restore the uin from config.
	 */
	public final boolean isDatabaseRead() {
		return mUserUin == 0;
	}

	/**
	 * Unlike the other table getters, this one has no uin check; it returns null before the first
	 * setUserUin.
	 */
	public final ConfigStorage getConfigStorage() {
		return mConfigStorage;
	}
	
	public final CacheMsgStorage getCacheMsgStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getCacheMsgStorage] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return mCacheMsgStorage;
	}
	
	public final GroupStorage getGroupStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getGroupStorage] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return mGroupStorage;
	}

	/**
	 * Also returns null when meetings are not supported, because the helper is then never created.
	 */
	public final MeetingStorage getMeetingStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getMeetingStorage] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return mMeetingStorage;
	}

	public final ContactStorage getContactStoragee() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getContactStoragee] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return mContactStorage;
	}

	/** 获取 SDK 数据目录下的文件路径，不存在时创建 */
	public String getECSDKDirFilePath(String path) {
		File filePath = new File(ConstantsStorage.SDK_DATA_PATH);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		
		// A missing file is created empty; an IOException is only printed, and the path is still
		// returned.
		File dbFile = new File(filePath, path);
		if (!dbFile.exists()) {
			try {
				dbFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return dbFile.getAbsolutePath();
	}

	/** 获取 SDK 数据目录 */
	public File getECSDKDir() {
		File filePath = new File(ConstantsStorage.SDK_DATA_PATH);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		return filePath;
	}
	
	// 关闭db句柄
	public final void close() {
		// A null check lets close be called repeatedly; setUserUin relies on this when switching
		// accounts.
		if (mSqliteDB == null) {
			return;
		}
		mSqliteDB.close();
		mSqliteDB = null;
	}
	
	
}
