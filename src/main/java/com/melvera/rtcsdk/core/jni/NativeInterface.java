/*
 * Loads the engine's native libraries and declares the core native entry points for connection,
 * presence, device reporting, network and logging settings. init must run before any native method
 * here is called, because until a library defining the symbols is loaded those calls throw
 * UnsatisfiedLinkError. Which libraries load depends on two pieces of shared static state: IM_CONF
 * here and FilterAuth.sVersionType. Both are read only inside init, so they must be set before it
 * runs.
 */
package com.melvera.rtcsdk.core.jni;

import com.melvera.rtcsdk.core.model.FilterAuth;

public class NativeInterface {
	
	/**
	 * Public, mutable and not volatile. Changing it after init has no effect on libraries that are
	 * already loaded.
	 */
	public static boolean IM_CONF = false;

	/**
	 * When IM_CONF is true, FilterAuth.sVersionType is never consulted.
	 */
	public static void init() {
		if (IM_CONF) {
			System.loadLibrary("serphone_im_conf");
		} else {
			// IM loads only serphone. The default branch loads ECMedia first and then serphone.
			if (FilterAuth.sVersionType == FilterAuth.VERSION_TYPE.IM) {
				System.loadLibrary("serphone");
			} else if (FilterAuth.sVersionType == FilterAuth.VERSION_TYPE.IM_VOICE) {
				// Each loadLibrary call throws UnsatisfiedLinkError if its library cannot be
				// found, which stops init before any later load.
				System.loadLibrary("ECMedia_Voice");
				System.loadLibrary("serphone_voice");
			} else {
				System.loadLibrary("ECMedia");
				System.loadLibrary("serphone");
			}
		}
	}
	
	public static native int initialize();
	
	public static native int unInitialize();
	
	/**
	 * Twelve positional arguments. The strings and ints must stay in this exact order for native
	 * code to read them correctly.
	 */
	public static native String connectToCCP(String serverUrl, String authentication,String passWord,
			int nLocalPort, String sVoipNo, int bCMSProxy, int type, int bAppReg,
			String contactToken, String contactParam,String accessToken,String resourceId);

    public static native int disConnectToCCP();


	
	public static native String setPersonInfo(String hander, int sex, String nickName,
											  String sign, String birth, String mail);
	
	public static native String getPersonInfo(String hander);

	public static native int setServerArr(String mode, int type, int rcType);

	public static native String getOnlineMultiDevice();

	public static native String setOnlineSubState(int iPlatformType);

	public static native String queryErrorDescribe(int iErrorCode);

	/**
	 * The user array reaches native code as a jobjectArray of strings.
	 */
	public static native String getUserState(String[] sUserArray);

	public static native String publishPresence(int iPresentity, int iPresenceType, String sExpend);

	public static native String getVersion();


	public static native int setSdkVersion(int mType);
	
	
	public static native int getSerialNumber();
	
	/**
	 * The data array is handed to native code as a jbyteArray alongside the key and value strings.
	 */
	public static native int encryptBase64Tool(byte[] data, String key, String value);
	
	public static native int decryptBase64Tool(byte[] data, String key, String value);
	

	public static native void setCallBackParams(Object listener,
			String from, String version);
	
	public static native int setEncryptEnabled(boolean mOpen);



	public static native void setPrivateCloud(String sServerIp, String sServerPort);

	public static native String reportDeviceInfo(String sDeviceMode, String sDeviceOs, String sImei, String sAppVersion,
	String sCertifyInfo, String sProductProperty, int nNetworkType, int nDeviceType);

	public static native void setNetworkType(int type,int id,String localIp,String apn);
	
	public static native int setHttpsPort(int mAddress,int mPortForServer,int mPortForRest);


	public static native int setNetworkProxy(String proxyName, int port,int type,String username,String passward,int isConfig);
	
	public static native int enableSecureTansport(boolean mStartDns,boolean isErrorDnsRequest,boolean nRefigureIp);
	
	public static native int setInternalDNS(int mDns,String mDomainName,int port);
	public static native int setDNS(int timeOut,String mIp,int retry, boolean dnsWorkin);
	
	
	public static native void setTraceFlag(boolean mEnable,String sModuleName,
										   int logLevel,String logLayer,String logPath, int nLogSize,int nLogTimeOut);
	public static native int setCycleKeepAlive(boolean enable);
	
	
    public static native void setFrontToBack(boolean mFrontOrBack);
    
    
    public static native void setKeepAliveTimeout(int nKeepAliveTimeOut, int nKeepAliveInterval);


    /**
     * Private, so only code inside this class can invoke this native function.
     */
    private static native int sendKeepAlive();
 
    public static native int reportDeviceToken(String sDeviceToken, String sBrand, String sModel, String sRcsVersion);
    
    public static native int setTimeOutAckResp(int nResendInterval, int nResendTimes);

	/**
	 * A separate native function from IVoIPNative's declaration of the same name, because JNI
	 * binds by class.
	 */
	public static native void setMediaPacketTimeout(int packetMaxTimeOut);

	public static native String getRedpacketToken();

}
