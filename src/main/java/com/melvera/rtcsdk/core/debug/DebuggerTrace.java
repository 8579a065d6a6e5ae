/*
 * Configures Java and native logging for the SDK. setTraceFlag, reached at startup through
 * initTraceFlag, sets the ECLogger level and output file from YuntxPushCore switches. It then
 * passes native trace settings to NativeInterface.setTraceFlag through initNativeTrace. setCEnable
 * records an explicit open and level override in the static map; from then on both it and
 * initNativeTrace use that override instead of the switch and size values they read.
 * printStackTrace, which toString also calls, renders SDK stack frames as a compact string.
 */
package com.melvera.rtcsdk.core.debug;

import com.melvera.rtcsdk.core.algorithm.CCPFileOperation;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 跟踪类
 */
public class DebuggerTrace {
    public static final String LOG_LEVEL = "LOG_LEVEL";
    public static final String LOG_LEVEL_JAVA = "LOG_LEVEL_JAVA";

    public static final String DEBUG_TAG = "DEBUG_LOG"; // 打开Java日志
    public static final String TRACE_TAG = "TRACE_LOG"; // 打开native日志

    private static final String TAG = ECLogger.getLogger(DebuggerTrace.class);
    /**
     * Override state: open is 1 or 0, level is passed as the native file size argument, and isset
     * becomes 1 once setCEnable has run and is never set back to 0.
     */
    private static HashMap<String, String> map = new HashMap<String, String>();
    static{
    	map.put("open", "0");
    	map.put("level", "13");
    	map.put("isset", "0");
    }
    
    
    public static void setCEnable(boolean open,int level){
    	ECLogger.d(TAG, "setCenable");
    	if(open){
    		//打开
    		map.put("open", "1");
    	}else{
    		map.put("open", "0");
    	}
    	// The level is stored as text and parsed back below, e.g. 13 becomes "13".
    	map.put("level",level+"");
		map.put("isset","1");
		
		try {
			// These stay 0 when UserAgent is not ready.
			int policy = 0;
			int timeout = 0;
			int filesize = 0;
			if(UserAgent.isReady()) filesize = UserAgent.getLogLevel();
			if(UserAgent.isReady()) policy = UserAgent.getLogPolicy();
			if(UserAgent.isReady()) timeout = UserAgent.getLogTimeOut();
			boolean openTrace = YuntxPushCore.getTraceSwitch(TRACE_TAG);
			int filesizeScale = YuntxPushCore.getLogLevel(LOG_LEVEL);
			// Only a positive push-core level replaces the UserAgent value.
			if (filesizeScale > 0) {
				filesize = filesizeScale;
			}
            String ua = UserAgent.getUserAgentDefault();
            if(ua==null){
            	ua = "NONE_USER";
            }
			String logFileName = ECSDKUtils.getLogFile(ua);
			String custom = "";
			String logTrace = map.get("isset");
			String logOpen = map.get("open");
			String logLevel = map.get("level");
			// isset was just written as 1, so this branch always runs here, and the switch read
			// above is replaced by the caller's open flag and level.
			if(logTrace!=null && "1".equals(logTrace)) {
				if(Integer.parseInt(logOpen)==1) openTrace = true;
				else openTrace = false;
				filesize = Integer.parseInt(logLevel);
			}
			NativeInterface.setTraceFlag(openTrace, CCPFileOperation.getLogPathName(), filesize, logFileName, custom,policy,timeout);
		} catch (Exception e) {
			// Any failure, including a parse error, is logged and the native call is skipped.
			ECLogger.printErrStackTrace(TAG, e, "setcenable get Exception");
		}
    	
    }
    
	/**
	 * SDK启动时设置用户跟踪
	 */
	public static void initTraceFlag() {
		// Native trace is requested only when UserAgent is ready and its log setting is enabled.
		boolean open = UserAgent.isReady() && UserAgent.getLogEnabled();
		setTraceFlag(open);
	}

    /**
	 * 设置跟踪标示
	 * 
	 * @param open 是否开启native跟踪
	 */
    public static void setTraceFlag(boolean open) {
        ECLogger.d(TAG, "[setTraceFlag] enabled :" + open);
        // Without external storage nothing is configured, not even native tracing.
        if (ECSDKUtils.isExistExternalStore()) {
            boolean openDebugFlag = YuntxPushCore.getTraceSwitch(DEBUG_TAG);
            String syslogPath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
            // Java logging uses level 4 by default; with the DEBUG_LOG switch on it is set to 0
            // and then to the push-core Java level.
            int level = 4;
            if(openDebugFlag) level = 0;
            try{
                ECLogger.setLevel(level);
                if(openDebugFlag){
	            	int debug_level = YuntxPushCore.getJAVALogLevel(LOG_LEVEL_JAVA);
	                ECLogger.setLevel(debug_level);
                }
	            // A log file is created only when UserAgent is ready and the debug switch is on.
	            if(UserAgent.isReady() && openDebugFlag) intTraceFile(syslogPath);
            }catch(Exception e){
                ECLogger.printErrStackTrace(TAG, e, "get Exception");
            }
            // Runs even if the Java setup above threw, since that exception is caught.
            initNativeTrace(open);
        }
    }

    /**
	 * 初始化日志输出文件
	 * 
	 * @param syslogPath
	 */
    private static void intTraceFile(String syslogPath){
        try{
            String ua = UserAgent.getUserAgentDefault();
            if(ua==null){
            	ua = "NONE_USER";
            }
            String tracedataFile = ECSDKUtils.getLogFile(ua);
            File sendsyFile = new File(CCPFileOperation.getSDKLogFolder(), tracedataFile);
            // Missing folders and the file are created before ECLogger is pointed at the file's
            // absolute path.
            if (!sendsyFile.getParentFile().exists()) {
                sendsyFile.getParentFile().mkdirs();
            }
            if (!sendsyFile.exists()) {
                sendsyFile.createNewFile();
            }
            String path = sendsyFile.getAbsolutePath();
            String runversion = "android 5.4.13 rev 1";
            ECLogger.setOutputPath(path, runversion, ua);
        }catch(Exception e){
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
    }
    
    /**
	 * 开启打印日志(初始化JNI层设置日志)
	 * 
	 * @param open
	 *            开启标示
	 */
    private static void initNativeTrace(boolean open) {
        String logFileName = "";
        boolean openTrace = false;
        try {
            openTrace = open;
            int filesize = 0;
            int policy = 0;
            int timeout = 0;
            if(UserAgent.isReady()) filesize = UserAgent.getLogLevel();
            if(UserAgent.isReady()) policy = UserAgent.getLogPolicy();
            if(UserAgent.isReady()) timeout = UserAgent.getLogTimeOut();
            // The caller's flag and the TRACE_LOG switch are ORed, e.g. open false with the switch
            // on enables tracing, unless the setCEnable override applies below.
            openTrace = openTrace || YuntxPushCore.getTraceSwitch(TRACE_TAG);
            int filesizeScale = YuntxPushCore.getLogLevel(LOG_LEVEL);
            if (filesizeScale > 0) {
                filesize = filesizeScale;
            }
            String ua = UserAgent.getUserAgentDefault();
            if(ua==null){
                ua = "NONE_USER";
            }
            logFileName = ECSDKUtils.getLogFile(ua);
            String custom = "";
            String logTrace = map.get("isset");
            String logOpen = map.get("open");
            String logLevel = map.get("level");
            // After setCEnable, the stored override wins: open 0 turns tracing off even when the
            // switch is on, and filesize becomes the stored level.
            if(logTrace!=null && "1".equals(logTrace)) {
                if(Integer.parseInt(logOpen)==1) openTrace = true;
                else openTrace = false;
                filesize = Integer.parseInt(logLevel);
            }
            NativeInterface.setTraceFlag(openTrace,CCPFileOperation.getLogPathName(), filesize, logFileName, custom,
                        policy, timeout);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
    }

    /**
     * 获取堆栈信息
     */
    public static String printStackTrace(){
        StackTraceElement methods[] = new Throwable().getStackTrace();
        // Fewer than four frames leaves nothing beyond this method and its two nearest callers, so
        // an empty string is returned.
        if(methods==null || methods.length<4){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Starts at index 3, skipping this method and the two frames above it.
        for(int i=3; i<methods.length; i++){
            // Frames from other packages are dropped; each kept frame adds [class:method(line)],
            // with the class name cut by substring.
            if(methods[i].getClassName().contains("com.melvera.rtcsdk")){
                sb.append("[");
                // 15 is the length of "com.melvera.rtcsdk", so
                // "com.melvera.rtcsdk.core.debug.DebuggerTrace" becomes ".core.debug.DebuggerTrace".
                sb.append(methods[i].getClassName().substring(15));
                sb.append(":");
                sb.append(methods[i].getMethodName());
                sb.append("("+methods[i].getLineNumber()+")");
                sb.append("]");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString(){
        return printStackTrace();
    }

}
