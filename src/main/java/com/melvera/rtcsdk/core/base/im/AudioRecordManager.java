/*
 * Runs one microphone recording at a time as a process-wide singleton and reports its lifecycle to
 * one AudioRecordInnerCallback. initRecording creates and starts a CCPAudioRecorder, arms an
 * elapsed-realtime alarm about a minute ahead, and starts a 200 ms timer on a background looper
 * that reports amplitude. Recording ends through stopRecord, called either by the caller or by the
 * timeout broadcast. release tears down the looper, receiver, alarm, timer and recorder. mLocks
 * and mTimeOut are shared across these paths: mLocks marks an active recording, and mTimeOut
 * chooses which completion callback fires.
 */
package com.melvera.rtcsdk.core.base.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.MediaRecorder.AudioSource;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECTimerHandler;
import com.melvera.rtcsdk.exception.ECRecordException;

public class AudioRecordManager {

	private static final String TAG = ECLogger.getLogger(AudioRecordManager.class);
  public static final boolean DEBUG_RECORD = true;
	private static AudioRecordManager mInstance = null;
	private CCPAudioRecorder mAudRecord;
	private Context mContext = null;
	/**
	 * Maximum recording length in milliseconds; it sets the alarm delay and is the value passed to
	 * onRecordTimeout.
	 */
	private static final int DEFAULT_MAX_DURATION = 60 * 1000;		// 1 min
	private AlarmManager alarmManager;
	/**
	 * Both action names are built from the package name in the constructor, so they are null until
	 * the first getInstance call.
	 */
	public static String AUDIO_RECORD_TIME_OUT;
	public static String AUDIO_RECORD_COMPLETE;
	private ECTimerHandler mTimerHandler;
	private RecordTimeoutReceiver mRecordTimeoutReceiver;

	/**
	 * 录音内部的回调接口
	 */
	public interface AudioRecordInnerCallback {
		/**
		 * 录音初始化（录音开始）
		 */
		public void onRecordInit();
		
		/**
		 * 正在录音
		 */
		public void onRecording(double amplitude);

		/**
		 * 录音结束
		 */
		public void onRecordComplete();
		
		/**
		 * 录音超时
		 * @param recordTime 录音时长
		 */
		public void onRecordTimeout(int recordTime);
	}

	private AudioRecordInnerCallback mCallback;
	private volatile Looper mServiceLooper;
	/**
	 * 0 when idle; initRecording raises it from 0 to 1 only, and stopRecord lowers it again or
	 * resets it to 0.
	 */
	private int mLocks = 0;
	/**
	 * Set by the timeout broadcast so that sendRecordComplete reports onRecordTimeout instead of
	 * onRecordComplete; it is cleared when a new recording starts.
	 */
	private boolean mTimeOut = false;

	private AudioRecordManager() {

		mContext = YuntxPushCore.getContext();
		// getInstance must not be called before YuntxPushCore holds a context.
		if ( mContext == null ) {
			throw new RuntimeException("mContext has not be null");
		}
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		
		AUDIO_RECORD_TIME_OUT = YuntxPushCore.getPackageName() + ".intent.AUDIO_RECORD_TIME_OUT";
		AUDIO_RECORD_COMPLETE = YuntxPushCore.getPackageName() + ".intent.AUDIO_RECORD_COMPLETE";
		
		IntentFilter intentFilter = new IntentFilter(AUDIO_RECORD_TIME_OUT);
		intentFilter.addAction(AUDIO_RECORD_COMPLETE);
		mRecordTimeoutReceiver = new RecordTimeoutReceiver();
		// RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to this receiver.
		ContextCompat.registerReceiver(mContext, mRecordTimeoutReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);



		ECLogger.d(TAG,"[AudioRecordManager - Construction method ] this buffer size : " + 0);

		//create a thread and start up the thread's looper
		 HandlerThread thread = new HandlerThread("RecordService");
		 thread.start();
		 mServiceLooper = thread.getLooper();
	}

	/**
	 * 广播机制，录音超时
	 */
	class RecordTimeoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || context == null) {
				return;
			}
			String action = intent.getAction() == null ? "" : intent.getAction();
			ECLogger.w(TAG,"[AudioRecordManager - onReceive] action = "+ action);
			if (action.equals(AUDIO_RECORD_TIME_OUT)) {
				// 广播到达时录音可能已经结束
				if (mLocks == 0) {
					return;
				}
				mTimeOut = true;
				stopRecord();
				cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
			} else if (AUDIO_RECORD_COMPLETE.equals(action)) {
			    sendRecordComplete();
			}
		}

	}

	public static synchronized AudioRecordManager getInstance() {

		if (mInstance == null) {
			mInstance = new AudioRecordManager();
		}
		return mInstance;
	}

	public void startRecord(String type, String mFileName) throws ECRecordException {
		initRecording(type, false, mFileName, null, null);
	}
	
	public void startRecord(String type, String mFileName, String txtContent,String talkId) throws ECRecordException {
		initRecording(type, true, mFileName, txtContent, talkId);
	}

	synchronized void initRecording(String type, boolean line, String mFileName, String txtContent, String talkId) throws ECRecordException {

		// A recorder that exists and is not STOPPED means a recording is under way, so a second
		// start is ignored.
		if (mAudRecord != null && mAudRecord.getState() != CCPAudioRecorder.State.STOPPED) {
			return;
		}
		
		if (mLocks == 0) {
			mTimeOut = false;

			sendRecordInit();

			mAudRecord = new CCPAudioRecorder();
      // Records mono 16-bit PCM from the microphone at the rate in sampleRates[4]. line is true
      // only for the overload that also passes text content and a talk id.
      mAudRecord.initCCPAudioRecorder(AudioSource.MIC, CCPAudioRecorder.sampleRates[4], AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, line);
      mAudRecord.setOutputFile(mFileName);
      mAudRecord.setSendParameters(txtContent, talkId, type);
      mAudRecord.prepare();
      mAudRecord.start();
			// The alarm fires 60,100 ms from now in elapsed realtime; for example, a start at
			// 5,000 ms fires at 65,100 ms.
			setAlarmTime(SystemClock.elapsedRealtime() + DEFAULT_MAX_DURATION + 100, AUDIO_RECORD_TIME_OUT);

			sendRecordingAmplitude();
			
			mLocks++;
		}
		ECLogger.i(TAG, "initRecording mLocks " + mLocks);
	}

  public void cancelRecord( boolean cancel ){
    if (mAudRecord != null) {
      mAudRecord.cancelEnable( cancel );
    }
  }

	public synchronized void stopRecord() {
		// An active recording is stopped and its alarm cancelled here, but no completion callback
		// is sent on this path. In any other state, the method releases whatever recorder remains,
		// resets mLocks to 0 and reports completion.
		if (mAudRecord != null && mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
			mLocks--;
			ECLogger.i(TAG, "stopRecord mLocks " + mLocks);
			if (mLocks == 0) {
				mAudRecord.stop();
	      mAudRecord.release();
				mAudRecord = null;
				cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
			}
		} else {
			if(mAudRecord != null) {
				mAudRecord.release();
			}
			mLocks = 0;
			sendRecordComplete();
		}
	}

	/**
	 * 释放单例及其持有的资源
	 */
	public static void release(){

		if ( null == mInstance ) {
			return;
		}
		// The looper is quit first, then the alarm, receiver, timer and recorder are cleaned up in
		// turn.
		if(mInstance.mServiceLooper != null) {
      mInstance.mServiceLooper.quit();
      mInstance.mServiceLooper = null;
		}
		mInstance.cancelAlarmTime(AUDIO_RECORD_TIME_OUT);
		if (mInstance.mRecordTimeoutReceiver != null) {
			mInstance.mContext.unregisterReceiver(mInstance.mRecordTimeoutReceiver);
			mInstance.mRecordTimeoutReceiver = null;
		}
		if (mInstance.mTimerHandler != null) {
			mInstance.mTimerHandler.stopTimer();
		}
		if (mInstance.mAudRecord != null) {
			if (mInstance.mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {
				mInstance.mAudRecord.stop();
			}
			mInstance.mAudRecord.release();
		}
		mInstance.mAudRecord = null;
		mInstance.mCallback = null;
		// Clearing the instance makes the next getInstance run the constructor again, which
		// registers a new receiver and starts a new looper thread.
		mInstance = null;
	}
	

	/**
	 * 报告音频功率，在录音服务线程中处理
	 */
	private boolean onHandleAmplitudeTimerExpired() {
		
		if(mAudRecord != null && mAudRecord.getState() == CCPAudioRecorder.State.RECORDING) {

			// Only the peak modulo 100 is reported; for example, a peak of 1234 gives 34.0.
			double amplitude = mAudRecord.getMaxAmplitude() % 100;

			if(mCallback != null) {
				if (DEBUG_RECORD) {
					ECLogger.d(TAG, "amplitude: " + amplitude);
				}
				mCallback.onRecording(amplitude);
			}

		}
		// Returns true in every case, including when nothing is recording.
		return true;
	}
	
	/**
	 * 
	 * @param callback
	 *            录音回调
	 */
	public void setAudioRecordInnerCallback(AudioRecordInnerCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * 回调:onRecordInit
	 */
	private void sendRecordInit() {
		
		if(mTimerHandler == null) {
			// The timer is created once, bound to the service looper, and reused by later
			// recordings.
			mTimerHandler = new ECTimerHandler(mServiceLooper, new ECTimerHandler.CallBack() {

				@Override
				public boolean onTimerExpired() {
					return onHandleAmplitudeTimerExpired();
				}
				
			}, true);
		}
		
		if (mCallback != null) {
			mCallback.onRecordInit();
		}
	}

	/**
	 * 采样录音的频率为200ms采样
	 */
	private void sendRecordingAmplitude() {
		if (mTimerHandler != null) {
			mTimerHandler.startTimer(200);
		}
	}

	/**
	 * 回调:onRecordComplete
	 */
	private void sendRecordComplete() {

		if (mCallback != null) {
			// On timeout only onRecordTimeout fires, with the 60,000 ms limit; onRecordComplete
			// does not.
			if (mTimeOut) {
				// 超时
				if (DEBUG_RECORD) {
					ECLogger.d(TAG, "timeout: "+DEFAULT_MAX_DURATION);
				}
				mCallback.onRecordTimeout(DEFAULT_MAX_DURATION);
				return;
			} else {
				if (DEBUG_RECORD) {
					ECLogger.d(TAG, "record complete");
				}
				mCallback.onRecordComplete();
			}
		}
		
		// With no callback set, the amplitude timer is still stopped.
		if (mTimerHandler != null) {
			mTimerHandler.stopTimer();
		}
	}

	/*
	* 设置定时器
	* @param time
	* 	时间
	* @param action
	* 	广播信息
	*
	* */
	private void setAlarmTime(long time, String action){
		// Request code 0 with the same action means a later alarm for this action replaces the
		// earlier one, and FLAG_UPDATE_CURRENT reuses the existing PendingIntent.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0 ,new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//ELAPSED_REALTIME ： 定时器的定时时间是从系统开机到现在的时间
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, mPendingIntent);
	}
	
	/** 
	* 取消定时器
	* @param action
	* 	广播信息
	 */
	private void cancelAlarmTime(String action) {
		// Builds a PendingIntent equal to the one from setAlarmTime (same action, request code 0),
		// which is what AlarmManager.cancel matches on.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(action), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(mPendingIntent);
	}
}
