/*
 * Gathers the account, credential and login settings used to initialize the SDK. Account, app key,
 * login mode and auth type are written straight into a YuntxAuthParameters object that the
 * constructor creates with AUTO mode and NORMAL_AUTH type. Token, password, signature and
 * timestamp stay in this class's own fields. Within this class, only validate() copies the
 * credential that matches the auth type into that object. Setters return this, so calls can be
 * chained.
 */
package com.melvera.rtcsdk;

import android.app.PendingIntent;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.setup.YuntxAuthParameters;

import java.util.Map;

/**
 * Core类的初始化参数
 * <p>
 * Core类的初始化参数包括了当前账号的鉴权信息，如AuthMode、AuthType以及
 * 鉴权相关的参数信息
 * <p>
 *
 */
public class ECInitParams {
	
	/** 此类的日志输出标志 */
	private static final String TAG = ECLogger.getLogger(ECInitParams.class);
	
	/** 掉起app界面的activity的Intent */
	private PendingIntent mPendingIntent;
	
	/** RestHttp鉴权参数信息 */
	private YuntxAuthParameters mAuthParams;
	/** 签名方式登录的参数 */
	private String mAuthSig;
	/** 安全密钥 */
	private String mNormalToken;
	/** 时间戳 */
	private String mTimestamp;
	
	/** 密码 */
	private String mPassword;
	


	
	
	/** 接入的账号 */
	public ECInitParams setUserid(String userid) {
		
		mAuthParams.setUserId(userid);
		return this;
	}
	public String getUserId() {
		return mAuthParams.getUserId();
	}
	

	/**
	 * 密码
	 * */
	public ECInitParams setPwd(String mPwd) {
		
		this.mPassword = mPwd;
		return this;
	}
	/**
	 * 密码
	 * */
	public String getPwd() {
		return mPassword;
	}
	
	/**
	 * 签名方式
	 * 
	 * */
	public ECInitParams setSig(String auth , String timestamp) {
		this.mAuthSig = auth;
		this.mTimestamp = timestamp;
		return this;
	}
	/**
	 * 签名
	 * */
	public String getSig() {
		return mAuthSig;
	}
	
	/**
	* 时间戳
	* */
	public String getTimestamp() {
		return mTimestamp;
	}
	

	public ECInitParams setAppKey(String appKey) {
		mAuthParams.setAppKey(appKey);
		return this;
	}
	public String getAppKey() {
		return mAuthParams.getAppKey();
	}
	
	
	/**
	 * 指定token方式的参数属性
	 * 
	 * */
	public ECInitParams setToken(String token) {
		this.mNormalToken = token;
		return this;
	}
	/**
	 * 外部设置token
	 * */
	public String getToken() {
		return mNormalToken;
	}
	

	/** 指定连接服务器的方式，传空时不做修改
	 * */
	public ECInitParams setMode(LoginMode mode) {
		if(mode != null) {
			mAuthParams.setAuthMode(mode.getModeValue());			
		}
		return this;
	}
	

	/**
	 * 目前授权方式支持2种，强制或自动；其他值返回null
	 * */
	protected LoginMode getAuthMode() {
		
		// Any stored value other than 1 or 2 yields null. validate relies on that null to fall
		// back to FORCE_LOGIN.
		int mAuthMode = mAuthParams.getAuthMode();
		if ( mAuthMode == LoginMode.FORCE_LOGIN.getModeValue() || mAuthMode == LoginMode.AUTO.getModeValue() ) {
			return LoginMode.fromId(mAuthMode);
		}else {
			return null;
		}
	}
	
	
	/** 指定登陆服务器的鉴权类型，传空时不做修改
	 *
	 *
	 * */
	public ECInitParams setAuthType(LoginAuthType type) {
		if(type != null) {
			mAuthParams.setAuthType(type.getAuthTypeValue());
		}
		return this;
	}
	


	/**
	 * 返回鉴权参数信息
	 * */
	public YuntxAuthParameters toAuthParameters(){
		return mAuthParams;
	}
	
	/**
	 * Recreates the parameter object only if it is missing, then delegates to its own reset. It
	 * also clears both listeners. The password, token, signature and timestamp fields are left as
	 * they were.
	 */
	public void reset() {
		if(mAuthParams == null) {
			mAuthParams = YuntxAuthParameters.create("default");
		}
		mAuthParams.reset();
		
		onDeviceConnectListener = null;
		onChatReceiveListener = null;
	}
	
	
	public LoginAuthType getAuthType() {
		
		// This is checked explicitly rather than through LoginAuthType.fromId, because fromId
		// would turn an unknown value into NORMAL_AUTH. Here a stored value such as 2 gives null,
		// and validate then fails.
		int mAuthType = mAuthParams.getAuthType();
		if(mAuthType == LoginAuthType.NORMAL_AUTH.getAuthTypeValue()) {
			return LoginAuthType.NORMAL_AUTH;
		}
		if(mAuthType == LoginAuthType.PASSWORD_AUTH.getAuthTypeValue()) {
			return LoginAuthType.PASSWORD_AUTH;
		}
		if(mAuthType == LoginAuthType.TEMP_PWD_AUTH.getAuthTypeValue()) {
			return LoginAuthType.TEMP_PWD_AUTH;
		}
		if(mAuthType == LoginAuthType.SIG_AUTH.getAuthTypeValue()) {
			
			return LoginAuthType.SIG_AUTH;
		}
		return null;
	}
	
	/**
	 * Returns false if no parameter object exists or the auth type is unknown. Otherwise it fills
	 * in the connect credential and mode before running the object's own checks.
	 */
	public boolean validate() {
		if(mAuthParams == null) {
			return false;
		}
		
		LoginAuthType mAuthType = getAuthType();
		if(mAuthType == null) {
			ECLogger.e(TAG, "validate fail , LoginAuthType null");
			return false;
		}

		
    	// Only one branch can match, and it picks which local field becomes the connect token. For
    	// example, SIG_AUTH after setSig("s", "t") stores "s" as the token and "t" as the
    	// timestamp. With NORMAL_AUTH, the value set through setToken is used instead.
    	if (mAuthType == LoginAuthType.NORMAL_AUTH) {
    		mAuthParams.setConnectAuthToken(getToken());
		}
    	
    	if (mAuthType == LoginAuthType.PASSWORD_AUTH || mAuthType == LoginAuthType.TEMP_PWD_AUTH) {
    		mAuthParams.setConnectAuthToken(getPwd());
		}
    	
		if (mAuthType == LoginAuthType.SIG_AUTH) {
			mAuthParams.setConnectAuthToken(getSig());
			mAuthParams.setTimestamp(getTimestamp());
	    }
    	
		// A stored mode such as 0 is replaced with FORCE_LOGIN (1), even though the constructor's
		// default is AUTO (2).
		if(getAuthMode() == null) {
			setMode(LoginMode.FORCE_LOGIN);
		}
		
		// The final verdict comes from the parameter object after the fields above have been
		// copied into it.
		return mAuthParams.validate();
	}
	
	/** 回调监听设置 */
	@Deprecated
	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener onDeviceConnectListener) {
		this.onDeviceConnectListener = onDeviceConnectListener;
	}
	
	@Deprecated
	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}
	
	@Deprecated
	public OnChatReceiveListener getOnChatReceiveListener() {
		return onChatReceiveListener;
	}
	
	@Deprecated
	public void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
		this.onChatReceiveListener = onChatReceiveListener;
	}
	
	
	@Deprecated
	public void setPendingIntent(PendingIntent pi) {
		this.mPendingIntent = pi;
	}
	
	@Deprecated
	public PendingIntent getCallPendingIntent() {
		return mPendingIntent;
	}
	

	/** 初始化连接监听器 */
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
	/** 注册消息接收器 */
	private OnChatReceiveListener onChatReceiveListener;
	
	
	
	/**
	 * The numeric values 1 and 2 are what get stored in, and read back from, the auth parameters.
	 */
	public enum LoginMode {
		
		FORCE_LOGIN(1), // 强制登陆
		/** 自动登录 */
		AUTO(2);
		

		private int mode;		
		
		private LoginMode(int mode) {
			this.mode = mode;
		}

		public int getModeValue() {
			return mode;
		}
		
		
		/**
		 * An unknown id falls back to FORCE_LOGIN. For example, fromId(7) returns FORCE_LOGIN.
		 */
		public static LoginMode fromId(int id) {
			for(LoginMode m : values()) { 
				if(m.getModeValue() == id) {
					return m;
				}
			}
			return FORCE_LOGIN;
		}
	}
	
	/**
	 * The numeric values are 1, 3, 4 and 5, and 2 has no constant. A stored 2 is therefore
	 * rejected by getAuthType.
	 */
	public enum LoginAuthType {
		NORMAL_AUTH(1),
		PASSWORD_AUTH(3),// 二次校验类型
		SIG_AUTH(4), // 签名类型
		TEMP_PWD_AUTH(5);
		
		private int authType;
		
		private LoginAuthType(int authType) {
			this.authType = authType;
		}

		public int getAuthTypeValue() {
			return authType;
		}
		
		/**
		 * An unknown id falls back to NORMAL_AUTH. For example, fromId(2) returns NORMAL_AUTH.
		 */
		public static LoginAuthType fromId(int id) {
			for(LoginAuthType m : values()) { 
				if(m.getAuthTypeValue() == id) {
					return m;
				}
			}
			return NORMAL_AUTH;
		}
	}
	
	/**
	 * Sets the defaults of AUTO mode and NORMAL_AUTH type, so validate succeeds on type and mode
	 * once a token and the other required values are set.
	 */
	public ECInitParams() {
		
		mAuthParams = YuntxAuthParameters.create("default");
		mAuthParams.setAuthMode(LoginMode.AUTO.getModeValue());
		mAuthParams.setAuthType(LoginAuthType.NORMAL_AUTH.getAuthTypeValue());
	}
	
	
	public static ECInitParams createParams() {
		return new ECInitParams();
	}
	
	/**
	 * 初始化参数
	 * */
    public Map<String, String> getInitParams() {

		return null;
		
    }
}
