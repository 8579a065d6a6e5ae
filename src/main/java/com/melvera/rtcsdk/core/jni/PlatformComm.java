/*
 * Records the running process id through CoreServiceHelper, killing any previously recorded
 * process first. It also wraps Alarm's periodic wake-ups using the context held by YuntxPushCore.
 * Each alarm wrapper returns false when that context is null or when Alarm throws; otherwise it
 * returns Alarm's own result. The native init is declared here too.
 */
package com.melvera.rtcsdk.core.jni;

import android.content.Context;

import com.melvera.rtcsdk.booter.Alarm;
import com.melvera.rtcsdk.booter.CoreServiceHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;

public class PlatformComm {

    private static final String TAG = ECLogger.getLogger(PlatformComm.class);

    /**
     * Example: if 1234 is stored, that process is killed and the slot is reset to 0, then the
     * current pid is written. A stored value of 0 or below skips the kill.
     */
    public static void initProcess(Context mContext){
        int iLastPid = CoreServiceHelper.getProcessId(mContext);
        if (iLastPid > 0) {
            android.os.Process.killProcess(iLastPid);
            ECLogger.d(TAG, "killProcess pid %d ", iLastPid);
            CoreServiceHelper.setProcessId(mContext, 0);
        }
        iLastPid = android.os.Process.myPid();
        ECLogger.d(TAG, "process id %d", iLastPid);
        CoreServiceHelper.setProcessId(mContext, iLastPid);
    }

    public static native int  init(String ryntxAccountId ,
								   String yuntxSubAccountId,
								   String yuntxVoipAccountToken,
								   String yuntxCCPServer);
    
    
    /**
     * The context is checked here and then fetched again inside the try block.
     */
    public static boolean startAlarm(int interval, int requestId){
    	if(YuntxPushCore.getContext() == null){
    		return false;
    	}
    	try {
			return Alarm.startPeriodicWakeUp(interval, requestId , YuntxPushCore.getContext());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		return false;
    }

	/**
	 * Same as the two-argument form, but passes the callback through to Alarm.
	 */
	public static boolean startAlarm(int interval,int requestId,Alarm.OnAlarmCallback cb){
		if(YuntxPushCore.getContext()==null){
			return false;
		}
		try{
			return Alarm.startPeriodicWakeUp(interval,requestId,cb,YuntxPushCore.getContext());
		}catch (Exception e){
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		return false;
	}
    
    /**
     * Returns false without contacting Alarm when no context is set.
     */
    public static boolean stopAlarm(int requestId){
    	if(YuntxPushCore.getContext() == null){
    		return false;
    	}
    	try {
			return Alarm.stopPeriodicWakeUp(requestId, YuntxPushCore.getContext());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		return false;
    }
    
   
    
    public interface CoreInnerListener {
    	void restartProcess();
    }
    
  
}
