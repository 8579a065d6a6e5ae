/*
 * Keeps one eagerly created instance that reads and writes an SDK version number under key 1 of
 * the account's ConfigStorage. When no value is stored it falls back to SDK_VERSION_INIT, and the
 * synchronized methods all share the singleton's lock.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConfigStorage;

/**
 * SDK 版本管理类
 */
public class SDKVersionManager {
    private CCPAccountStorage mAccountStorage;
    /**
	 * 初始化数据库的版本
	 */
	public static final int SDK_VERSION_INIT = 0;

    private static SDKVersionManager ourInstance = new SDKVersionManager();

    public static SDKVersionManager getInstance() {
        return ourInstance;
    }

    private SDKVersionManager() {
        // This runs when the class loads, so CCPSDKCore.getAccountStorage is called once and its
        // result is reused by every later call.
        initAccountStorage();
    }
    
    private void initAccountStorage() {
    	   if (mAccountStorage == null) {
               mAccountStorage = CCPSDKCore.getAccountStorage();
           }
	}

	/**
	 * 获取当前版本
	 */
    public synchronized int getCurVersion() 
    {
        ConfigStorage cs = mAccountStorage.getConfigStorage();
        Integer curVersion = (Integer) cs.get(1, Integer.valueOf(SDK_VERSION_INIT));
        return ECSDKUtils.nullAsNil(curVersion);
    }
    
    public synchronized void resertVersion()
    {
    	// 0 equals SDK_VERSION_INIT, so a reset brings the stored version back to the initial
    	// value.
    	setCurVersion(0);
    }

    /**
	 * 设置当前版本
	 * @param version
	 */
	public synchronized void setCurVersion(int version) {
		ConfigStorage cs = mAccountStorage.getConfigStorage();
		ECLogger.d("ECDeviceSDK.ECLogger", "lhs setCurVersion =" + version);
		cs.set(1, version);
	}
 
 
}
