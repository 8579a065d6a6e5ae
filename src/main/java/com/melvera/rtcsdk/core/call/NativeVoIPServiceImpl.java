/*
 * Bridges a native VoIP engine and the app layer for one point-to-point call at a time. init
 * registers onVoIPServiceCallback with the engine, which then delivers numeric events; this class
 * turns them into state changes, ring and busy tones, and calls on OnCallEvent,
 * OnPretreatmentCallEvent or OnMeetingDelegate. Outgoing calls run makeCall →
 * makeCallByRunningType → nativeMakeCall, incoming ones run onIncomingCallReceived →
 * dispatchIncomingCall, and both record the engine's call id in an incoming or outgoing id list.
 * Teardown runs onCallReleased → releaseCallId → isCallIdUpwards, and only an id found in those
 * lists triggers full cleanup. Shared state is the reused mCallEntry, mCallRunningType, hangup
 * flags and the static sVideoType; speaker, mute and busy-tone handling need the object passed to
 * setCallSetupServiceImpl after init.
 */
package com.melvera.rtcsdk.core.call;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtcsdk.CameraCapability;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPCallManager.CallType;
import com.melvera.rtcsdk.ECVoIPCallManager.ECCallDirect;
import com.melvera.rtcsdk.ECVoIPCallManager.ECCallState;
import com.melvera.rtcsdk.ECVoIPCallManager.VideoType;
import com.melvera.rtcsdk.ECVoIPSetupManager.Rotate;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoIPCallUserInfo;
import com.melvera.rtcsdk.VoipMediaChangedInfo;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.ECPacketDefineAction;
import com.melvera.rtcsdk.core.IService;
import com.melvera.rtcsdk.core.base.sound.RingPlayer;
import com.melvera.rtcsdk.core.base.sound.RingPlayer.CallRing;
import com.melvera.rtcsdk.core.base.sound.RingPlayer.OnHangUpRingPlayerCompleteListener;
import com.melvera.rtcsdk.core.base.sound.RingPlayer.OnRingPlayerCompleteListener;
import com.melvera.rtcsdk.core.call.voip.CallServiceUserData;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.Base64;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.MD5;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;
import com.melvera.rtcsdk.core.setup.CallEvents;
import com.melvera.rtcsdk.core.setup.InnerCallBackEntity;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.voip.OnPermissionCallback;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoIP native service implement.
 * 引擎服务能力定义;
 */
public class NativeVoIPServiceImpl extends IService implements OnPermissionCallback {
	
	private static final String TAG = ECLogger.getLogger(NativeVoIPServiceImpl.class);
	
	/**
	 * Engine event code for callback results; onVoIPServiceCallback reads the message as an int,
	 * defaulting to -1, and hands it with the state to onServiceMakeCallBack.
	 */
	public static final int CALL_STATE_CALL_BACK = 14;
	
	/**
	 * These command codes share one number space with the EVENT_* codes below, since all of them
	 * arrive through the same event argument of onVoIPServiceCallback.
	 */
	public static final int CMD_REST = 90024;//REST消息发送返回

	public static final int THIRD_INVITE = 90023;
	
	/**
	 * For PAUSE_CALL and RESUME_CALL the message is JSON whose optional "type" field becomes the
	 * call type passed to the listener, or 0 when absent or unparsable.
	 */
	public static final int PAUSE_CALL = 90030;
	
	public static final int RESUME_CALL = 90031;

	
	/**
	 * Built once when the class loads, from the push core's package name; notifyIncomingCall sends
	 * its broadcast with this as the required receiver permission.
	 */
	public static final String PERMISSION_INCOMING_CALL = YuntxPushCore.getPackageName()+ ".permission.INCOMING_CALL";
	
	
	/**
	 * Set through setCallSetupServiceImpl after construction; setSpeakerOn and setMute do nothing
	 * while it is null, while the busy-tone branch of onCallRingTone calls it directly.
	 */
	private CallSetupServiceImpl mCallSetup;
	/**
	 * Overwritten from the push core on every incoming dispatch, so a value given to
	 * setVoIPCallPendingIntent lasts only until the next incoming call.
	 */
	private PendingIntent mCallPendingIntent;
	private RingPlayer mRingPlayer;
	/**
	 * Main app listener; every notify path checks it for null first, so events after release() are
	 * dropped instead of delivered.
	 */
	protected OnCallEvent mCallback;
	/**
	 * Asked first for meeting video-ratio changes; when it returns true the app listener is not
	 * told.
	 */
	private OnMeetingDelegate mDelegate;
	
	/**
	 * The one current call; resetCallEntry reuses this object, while makeCallByRunningType swaps
	 * in a new one that keeps the old lastCallTime.
	 */
	private InnerCallEntry mCallEntry;
	private InnerCallEntry mThirdEntry;
	
	private TelephonyManager mTelephonyManager;
	
	/**
	 * Idle when NONE; any other value makes isCallServiceBusy true, which refuses new outgoing
	 * calls and rejects incoming ones, while only RUNNING_TYPE_VoIP lets dispatchCallEvent reach
	 * the listener.
	 */
	private InnerCallRunningType mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;	
	/**
	 * When set, it can consume call events before the listener, supplies the running type through
	 * syncCallRunningType and decides the capture flag used by enableVideoView.
	 */
	private OnPretreatmentCallEvent mOnPretreatmentCallEvent;
	
	/**
	 * Worked example: previous outgoing call at 10000 ms and a new one at 11500 ms gives a
	 * difference of 1500, not above 2000, so the new call fails with SDK_CALL_FREQUENTLY.
	 */
	protected static final int CALL_LIMIT = 2000;//默认前后两次呼出时间间隔为2秒.
	
	/**
	 * Registered engine ids of the current call; setIncomingVoIPCallId refuses a second incoming
	 * id, outgoing ids are appended freely, and isCallIdUpwards clears a whole list as soon as it
	 * finds a match.
	 */
	private final LinkedList<String> incomingCallIDArray = new LinkedList<String>();
	private final LinkedList<String> outgoingCallIDArray = new LinkedList<String>();
	
	private final LinkedList<String> thirdCallIDArray = new LinkedList<String>();
	/**
	 * Flags shared between engine callbacks and API calls: isHangupBySelf suppresses the hangup
	 * tone, mIsStartPlayHangup marks the one-second tone window, and mIsCallReleased makes
	 * acceptCall refuse.
	 */
	private boolean isInComming = false ;
	private boolean isAnswer = false ;
	private boolean isHangupBySelf = false;
	/**
	 * Recorded at the start of every engine callback, including codes the switch ignores.
	 */
	private int mLatestEvent = EVENT_MAKE_CALL_NONE;//保存最近一次的callevent.
	public static final int EVENT_MAKE_CALL_NONE = -1;//没有事件.
	private boolean mIsStartPlayHangup = false;
	/**
	 * Starts true, so acceptCall is refused until an incoming or proceeding event clears it;
	 * onCallReleased sets it again once the current id is released.
	 */
	private boolean mIsCallReleased = true;
	/**
	 * Created with the no-argument Handler constructor, so it runs its delayed tasks on the thread
	 * that constructed this service, which must have a Looper.
	 */
	private Handler mRingHandler = new Handler();
	
	// 超时后释放当前通话
	public Runnable mOnCallRelease = new Runnable() {
		
		@Override
		public void run() {
			// Releases through onCallReleased with reason EVENT_CALL_RELEASED, so the hangup tone
			// can play as for a remote hangup; makeCallByRunningType and releaseCallId remove
			// pending copies from the push core handler.
			if(mCallEntry != null && !ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
				ECLogger.v(TAG, "onCallRelease delayMillis over 11s .");
				onCallReleased(mCallEntry.callId , EVENT_CALL_RELEASED);
				return;
			}
			ECLogger.e(TAG, "onCallRelease delayMillis over 11s error call id null.");
		}
	};
	
	/**
	 * Static, so it is shared by every instance; holds a VideoType ordinal set by setVideoType,
	 * read by enableVideoView and nativeMakeCall, and reset to 0 on each released event.
	 */
	private static int sVideoType = VideoType.NORMAL.ordinal();
	
	/**
	 * Engine event codes handled in onVoIPServiceCallback; getCallStatus turns them into
	 * ECCallState values and getCallEventAction into pretreatment actions, where unmapped codes
	 * become null or -1.
	 */
	public static final int EVENT_CALL_PROCEEDING = 10;
	public static final int EVENT_DTMF_RECEIVED = 15;
	public static final int EVENT_CALL_VIDEO_UPDATE_REQUEST = 11;
	public static final int EVENT_CALL_VIDEO_UPDATE_RESPONSE = 12;
	public static final int EVENT_CALL_VIDEO_WIDTH_HEIGHT = 13;
	public static final int EVENT_STATE_CALL_VIDEO_RATIO = 16;
	
	public static final int EVENT_MAKE_CALL_FAILED = 1; 
	public static final int EVENT_CALL_TRANSFERRED = 8;
	public static final int EVENT_CALL_PAUSED = 5;
	public static final int EVENT_CALL_REMOTE_PAUSED = 6;// 通话被对方挂起
	public static final int EVENT_CALL_ANSWERED = 4;
	public static final int EVENT_CALL_RELEASED = 7;
	public static final int EVENT_CALL_ALERTING = 3;
	public static final int EVENT_CALL_INCOMING = 2;
	public static final int EVENT_MDEIA_CHANGED = 288;
	/**
	 * Raised only by onPermissionFail; getCallStatus maps it to ECCALL_AUDIO_PERMISSION and
	 * getCallEventAction to ACTION_PERMISSION.
	 */
	public static final int EVENT_PERMISSION = Integer.MIN_VALUE;

	
	//FreeScale
	private AudioManager audioManager;
	
	/**
	 * Protected, so instances come from init, which also wires the listener, camera and native
	 * callback.
	 */
	protected NativeVoIPServiceImpl(Context context) {
		super(context);
		mRingPlayer = new RingPlayer(context);
		// The ring player is also handed to the push core, so both share one player instance.
		YuntxPushCore.setRingPlayer(mRingPlayer);
		// Used only by isHoldSystemCall to detect an active phone call.
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts from the push core's intent; dispatchIncomingCall fetches it again before each
        // use.
        mCallPendingIntent = YuntxPushCore.getCallIntent();
        //for freescale begin
        audioManager = (AudioManager) YuntxPushCore.getContext().getSystemService(Context.AUDIO_SERVICE);
        //for freescale end
	}
	
	public void setCallEventListener(OnCallEvent callback) {
		mCallback = callback;
	}
	
	/**
	 * Drops listeners, delegates, entries, context and id lists; afterwards every listener path is
	 * skipped and notifyIncomingCall returns false for the null context, while the ring player and
	 * audio manager stay.
	 */
	public void release() {
		CallServiceUserData.release();
		
		if(incomingCallIDArray != null)
			incomingCallIDArray.clear();
		if(outgoingCallIDArray != null)
			outgoingCallIDArray.clear();
		
		if(thirdCallIDArray != null)
			thirdCallIDArray.clear();
		
		mDelegate = null;
		
		mTelephonyManager = null;
		mCallEntry = null;
		mThirdEntry = null;
		mCallback = null;
		mCallPendingIntent = null;
		mOnPretreatmentCallEvent = null;
		mCallSetup = null;
		mContext = null;
	}
	
	protected void stopCallRingPlay() {
		if(mRingPlayer != null)
			mRingPlayer.stop();
	}
	
    public void stopIncomingMedia() {
        stopCallRingPlay();
    }
    
	/**
	 * Maps a call event to tone actions: answered and released stop the ring, alerting starts the
	 * outgoing tone, incoming starts the incoming ring, and a failure stops the ring and, for a
	 * busy or declined reason, plays a busy tone before releasing the call.
	 */
	protected void onCallRingTone(final InnerCallEntry inCall , final int event , int reason) {

		switch (event) {
		case EVENT_CALL_ANSWERED:// 呼叫成功
		case EVENT_CALL_RELEASED:// 释放
			stopCallRingPlay();
			break;
		case EVENT_CALL_ALERTING:// 拨打电话对方振铃
			ECLogger.d(TAG, "onCallRingTone play ogg") ;
			
			//播放外拔铃声
			if (mRingPlayer != null) {
				ECLogger.d(TAG, "begin player outgoing ogg") ;
				//for freescale begin
				if (Build.BRAND.equalsIgnoreCase("Freescale")) {
					ECLogger.d(TAG, "adapter for car device outgoing") ;
					if ( Build.MODEL.equalsIgnoreCase("XE1109S")||
							Build.MODEL.equalsIgnoreCase("XUI")||Build.MODEL.equalsIgnoreCase("XE1103H")) {
						if (audioManager!= null) {
							audioManager.setMode(AudioManager.MODE_NORMAL);
							 ECLogger.e(TAG, "getmode out ="+audioManager.getMode());
						}
							mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.OUTGOING, 100L, 3);
					} else {
						mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100L, -1);
					}
				}
				//for freescale end
				else {
					ECLogger.d(TAG, "onCallRingTone play ogging") ;
				    mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.OUTGOING, 100L, 0);
				}
			}
			break;
		case EVENT_CALL_INCOMING:// 来电
			if(mRingPlayer != null)
			{
				// Marks the player started before the ring call, on every branch below.
				mRingPlayer.isStart = true;
				//for freescale begin
				if (Build.BRAND.equalsIgnoreCase("Freescale")) {
					ECLogger.d(TAG, "adapter for car device incoming") ;
					if ( Build.MODEL.equalsIgnoreCase("XE1109S")||Build.MODEL.equalsIgnoreCase("XE1103H")) {
						if (audioManager!= null) {
							ECLogger.e(TAG, "getmode incoming ="+audioManager.getMode());
							audioManager.setMode(AudioManager.MODE_NORMAL);
							 ECLogger.e(TAG, "getmode incoming = after"+audioManager.getMode());
						}
						mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100L, 3);
					} else {
						mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100L, 2);
					}

				} 
				//for freescale end
				else {
					mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.INCOMING, 100L, 2);
				}
			}
			break;
		case EVENT_MAKE_CALL_FAILED:// 失败
			
			
			// 如果通话失败，挂断
			stopCallRingPlay();
			 
			// Setting the running type back to VoIP here, after onMakeCallFailed made it idle,
			// keeps the service busy during the tone and lets the later release dispatch
			// EVENT_CALL_RELEASED, unless syncCallRunningType replaces it.
			if (reason == SdkErrorCode.REMOTE_CALL_BUSY || reason == SdkErrorCode.REMOTE_CALL_DECLINED) {
				mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;
				// 播放忙音
				mRingPlayer.setOnRingPlayerCompleteListener(new OnRingPlayerCompleteListener() {
					
					@Override
					public void onRingPlayerComplete() {
						if(inCall != null)
						{
							onCallReleased(inCall.callId);
						}
					}
				});
				// Reads the current loudspeaker state and applies it again unchanged before the
				// busy tone starts.
				boolean b = mCallSetup.getLoudSpeakerStatus();
				mCallSetup.enableLoudSpeaker(b);

				//for freescale begin
				boolean isPlay;
				if (Build.BRAND.equalsIgnoreCase("Freescale")) {
					ECLogger.d(TAG, "adapter for car device busy") ;
					if (Build.MODEL.equalsIgnoreCase("XE1109S")||Build.MODEL.equalsIgnoreCase("XE1103H")) {
						if (audioManager!= null) {
							ECLogger.e(TAG, "getmode busy ="+audioManager.getMode());
						}
						isPlay  = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY, 100L, 3);
					} else {
					
						isPlay  = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY, 100L, -1);
					}
				} 
				//for freescale end
				else {
					isPlay  = mRingPlayer.startPlayCustomRing(RingPlayer.CallRing.BUSY, 0L, 0);
				}
				
				// When the busy tone does not start, the id is released right away instead of
				// waiting for the completion listener.
				if (! isPlay && inCall != null) {
				// 播放忙音失败，直接释放
					onCallReleased(inCall.callId);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	 /** 实例化VoIP Service实例对象 **/
    public static NativeVoIPServiceImpl init(Context context, VoIPServiceStub serviceStub){
    	// Audio mode defaults are set before the service is built, ahead of any ring or call
    	// handling.
    	AudioModeSetting.initDefault();
    	
        NativeVoIPServiceImpl inst = new NativeVoIPServiceImpl(context);
        // The stub becomes the OnCallEvent listener, so it receives every event that reaches
        // mCallback.
        inst.setCallEventListener(serviceStub);
        // set default capture facing front if support
        inst.initCameraFacingFrontPreferably();
        
        // The engine finds the callback by name and JNI signature (int, String, String, int)
        // returning void, so renaming onVoIPServiceCallback or changing its parameters stops all
        // event delivery.
        IVoIPNative.setVoIPCallBackParams(inst,
				"onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");

        return inst;
    }
    
    public void setCallSetupServiceImpl(CallSetupServiceImpl mCallSetup) {
    	this.mCallSetup = mCallSetup;
    }
	
	
	//判断是否展示传见画面的用户
	private boolean isCaptureFlag(){
		// True when no pretreatment handler is set, so plain point-to-point calls always show the
		// remote capture.
		return mOnPretreatmentCallEvent == null || mOnPretreatmentCallEvent.isCaptureFlag();
	}
	
	//清除传见中的画面
	private void delCaptureRender(){
		// Clears the push core's renders and then, if a stub exists, its capture renders; called
		// only after a successful release.
		YuntxPushCore.clearRender() ;//清除渲染;
		VoIPServiceStub serviceStub = YuntxPushCore.getCallServiceStub();
		if(serviceStub != null ){
			serviceStub.deleteAllCaptureRender() ;
		}
	}
	
	/**
	 * Picks the remote video view for the current call and returns the view id given to the
	 * engine, or null when no view is set. Example: incoming VIDEO call from u1 with NORMAL type
	 * gives setVideoViewUser(true, "u1") and returns "IncomingCall:u1".
	 */
	private String enableVideoView()
	{
		if(mCallEntry == null)
		{
			ECLogger.e(TAG, "video view is null or CallEntry null");
			return null;
		}
    	ECLogger.e(TAG, "enableVideoView begin ");
	    // The first double-current type sets a single-user view with no check of the capture flag
	    // or an empty user.
	    if(mCallEntry.callType == CallType.POLYCOM_DOUBLE_CURRENT_CALL)
		{
	    	String capture = mCallEntry.getCaptureUser();
	    	ECLogger.e(TAG, "enableVideoView end  poly");
			return setVideoViewUser(mCallEntry.isIncomingCall,capture);
		}
	    else if (mCallEntry.callType == CallType.VIDEO
                || mCallEntry.callType == CallType.VIDEO_SHARE_CALL){
    		
    	    String capture = mCallEntry.getCaptureUser();
    	    ECLogger.e(TAG, "enableVideoView end ");
    	    // DOUBLE_STREAM is tested before the capture flag, so double-stream video sets both
    	    // views even when the flag is false or the capture user is empty.
    	    if (sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
                ECLogger.d(TAG, "enableVideoView sVideoTypeDouble capture= " + capture);
                return setVideoViewDoubleStream(mCallEntry.isIncomingCall,capture,null, "remoterShare", null);
                
            }
    	   

    	    if (isCaptureFlag() && !ECSDKUtils.isNullOrNil(capture)) {
                if (sVideoType == VideoType.NORMAL.ordinal()) {
                    ECLogger.d(TAG, "enableVideoView sVideoType = " + capture);
                    return setVideoViewUser(mCallEntry.isIncomingCall, capture);

                } else if (sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
                    ECLogger.d(TAG, "enableVideoView sVideoTypeDouble = " + capture);
                    return setVideoViewDoubleStream(mCallEntry.isIncomingCall, capture, null, "remoterShare", null);
                    
                }
            }
    	    ECLogger.d(TAG, " video view is null.");
		}
	    return null;
	}
	

	/**
	 * Handles only CallType.VIDEO and, unlike enableVideoView, always uses the single-user view
	 * whatever sVideoType holds.
	 */
	private void enableDoubleStringVideoView()
	{
		if(mCallEntry == null)
		{
			ECLogger.e(TAG, "video view is null or CallEntry null");
			return;
		}

	    if(mCallEntry.callType == CallType.VIDEO)
		{
	    	String capture = mCallEntry.getCaptureUser();
			if(isCaptureFlag() && !ECSDKUtils.isNullOrNil(capture))
			{
			    setVideoViewUser(mCallEntry.isIncomingCall,capture);
			}
			ECLogger.d(TAG, " video view is null.");			
		}
	}
	
	/**
	 * VoIPService回调事件
	 * @param event
	 * @param callId
	 * @param message
	 * @param state
	 */
	public void onVoIPServiceCallback(int event,String callId,String message,int state){
		
		// Meanings of callId, message and state change per event: callId may carry JSON, and state
		// may be a reason, a media type, a DTMF code or a task id, as the cases below show.
		ECLogger.d(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ",event,ECSDKUtils.nullAsNil(callId),ECSDKUtils.nullAsNil(message),state);
		mLatestEvent = event;
		switch (event) {
		case EVENT_CALL_INCOMING:
			
			// The flags are cleared before the invite is parsed, so even an unparsable invite
			// leaves them reset.
			mIsStartPlayHangup = false ;
			mIsCallReleased = false ;
			isHangupBySelf = false;
			
			CallHelper.IncomingCall incomingCall = CallHelper.dealIncomingCall(message);
			if(incomingCall == null)
			{
				ECLogger.e(TAG, "deal incomingCall error %s " , message);
				return;
			}
			onIncomingCallReceived(incomingCall);
			
			break;
		case EVENT_CALL_PROCEEDING:
			mIsCallReleased = false ;
			isHangupBySelf = false;
		    ECLogger.e(TAG, "deal incomingCall error %s " , callId);
		    // 继续按振铃/接通事件分发
		case EVENT_CALL_ALERTING:
		case EVENT_CALL_ANSWERED:
			// PROCEEDING, ALERTING and ANSWERED all reach this lock and set isAnswer; PAUSED
			// enters the dispatch block below directly without it.
			synchronized(NativeVoIPServiceImpl.class) {
				isAnswer = true;//通话已接通
			}
		case EVENT_CALL_PAUSED:{
		   ECLogger.e(TAG, "EVENT_CALL_ALERTING error %s " , callId);

			// Here callId carries JSON whose "type" becomes the sip call type. Example: {"type":2}
			// for a DIRECT call gives sipType 2, which lets dispatchCallEvent run tone handling;
			// an empty callId dispatches without it, so sipType is -1.
			if(TextUtils.isEmpty(callId))
			{
				ECLogger.e(TAG, "EVENT_CALL_ALERTING message null ");
				dispatchCallEvent(mCallRunningType, event, 200 ) ;
			}else
			{
				ECLogger.e(TAG, "EVENT_CALL_ALERTING message not null ");
				//将type解析出来传入
				dispatchCallEvent(mCallRunningType, event, 200 ,parseCallType(callId)) ;
			}
			
		}
			
			break;
		case EVENT_CALL_RELEASED:
		    // Reset to ordinal 0 on every released event, before the message is checked, so the
		    // next call starts without the double-stream setting.
		    sVideoType = 0;
		    // For "callEnd" no id is released and no state changes; the listener gets an
		    // ECCALL_END event 1000 ms later on mRingHandler.
		    if ("callEnd".equals(message)){
		    	final CallEvents callEvent = new CallEvents();
		    	callEvent.setCallState(ECCallState.ECCALL_END);
		    	callEvent.setCallId(callId);
		    	mRingHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(mCallback != null)
                              {
                                  mCallback.onCallEvents(callEvent);
                              }
                        
                    }
                }, 1000);
		    }else {
		    	 onCallReleased(callId , event);
		    }



			break;
 
		case EVENT_MAKE_CALL_FAILED:
			// Clears the hangup-tone window so the failure path cannot be stopped by an earlier
			// tone; state carries the failure reason.
			mIsStartPlayHangup = false; 
			onMakeCallFailed(callId , state);
			break;
		case EVENT_MDEIA_CHANGED:
			onMediaChanged(callId , message);
			break;
		case EVENT_CALL_VIDEO_UPDATE_REQUEST:
		case EVENT_CALL_VIDEO_UPDATE_RESPONSE:
			// The same handler serves both directions; state holds the media type, where 1 means
			// VIDEO and any other value VOICE.
			onSwitchCallMediaType(event == EVENT_CALL_VIDEO_UPDATE_REQUEST, callId , state);
			break;
		case EVENT_DTMF_RECEIVED:
			// The state is the DTMF character code; for example state 49 becomes '1'.
			onDtmfReceived(callId , (char)state);
			break;
		case CALL_STATE_CALL_BACK://回呼
			onServiceMakeCallBack(ECSDKUtils.getInt(message,-1),state);
			break;
		case CMD_REST://推送指令
			onCmdResult(ECSDKUtils.getInt(message,-1),state);
			break;
		case THIRD_INVITE://拉第三方
			onInvite(ECSDKUtils.getInt(message,-1),state);

			break;
		case EVENT_STATE_CALL_VIDEO_RATIO:
			onCallVideoRatioChanged(callId, message) ;
			break;
		case PAUSE_CALL:
			handlePauseCall(callId, parseCallType(message), state);
			break;
		case RESUME_CALL:
			handleResumeCall(callId, parseCallType(message), state);
			break;

		case 1100:// 开启点对点录制
			// For the recording events callId carries JSON that getRecordVo parses, and the raw
			// message goes to the listener unchanged.
			RecordVo recordVo = getRecordVo(callId);
			if(mCallback != null)
			{
			    mCallback.onStartRecordP2P(recordVo.getNum(),recordVo.getCallid(),state,message);
			}
			
			break;
		case 1101:// 停止点对点录制
			RecordVo recordVo1 = getRecordVo(callId);
			if(mCallback != null)
			{
			    mCallback.onStopRecordP2P(recordVo1.getNum(),recordVo1.getCallid(),state,message);
			}
			break;
		case 1102:// 录制切换
			RecordVo recordVo2 = getRecordVo(callId);
			if(mCallback != null)
			{
			    mCallback.onRecordP2pSwitchMember(recordVo2.getNum(),recordVo2.getCallid(),state,message);
			}
			break;
		case 1103:// 获取文件列表
			RecordVo recordVo3 = getRecordVo(callId);
			if(mCallback != null)
			{
			    mCallback.onRecordP2pGetFileList(recordVo3.getNum(),recordVo3.getCallid(),state,message);
			}
			break;
		case 1104:// 删除文件
			RecordVo recordVo4 = getRecordVo(callId);
			if(mCallback != null)
			{
			    mCallback.onRecordP2pDelete(recordVo4.getNum(),recordVo4.getCallid(),state,message);
			}
			break;
		// Floor events go straight to the listener; note that 100003 passes message first and
		// callId second.
		case 100002:
			if(mCallback != null)
			{
				mCallback.onFloorStatusNotify(callId, state);
			}
			break;
		case 100003:
			if(mCallback != null)
			{
				mCallback.onFloorEventNotify(message, callId);
			}
			break;
		default:
			break;
		}
	}
	private void handleResumeCall(String callId , int type ,  int code){
	    if(mCallback == null)
        {
            ECLogger.e(TAG, "handleResumeCall error callback null ");
            return;
        }
	    mCallback.onResumeCall(callId,type,code);
	}
	/**
	 * Fills num from "num" and then callid from "callid"; on a JSONException it returns the object
	 * as filled so far, for example num set but callid unset when only "callid" is missing.
	 */
	public RecordVo getRecordVo(String message)
	{
	    RecordVo recordVo = new RecordVo();
	    try {
            JSONObject json = new JSONObject(message);
            recordVo.setNum(json.getInt("num"));
            recordVo.setCallid(json.getString("callid"));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    return recordVo;
	    
	}
	private void handlePauseCall(String callId , int type ,  int code){
	    if(mCallback == null)
        {
            ECLogger.e(TAG, "handlePauseCall error callback null ");
            return;
        }
	    mCallback.onPauseCall(callId,type,code);
	}
	/**
	 * Returns 0 when the message is not valid JSON or has no "type" key.
	 */
	private int parseCallType(String message)
	{
	    int callType = 0;
	    try {
            JSONObject json = new JSONObject(message);
            if(json.has("type"))
            {
                callType = json.getInt("type");
            }            
        } catch (JSONException e) {
        }	    
	    return callType;
	}

	/**
	 * The parsed message result and the state arrive swapped here: onSendCmd receives the state as
	 * its taskid and the result second.
	 */
	private void onCmdResult(int result, int state) {
		if(mCallback != null)
		{
			mCallback.onSendCmd(state,result);
		}
	}

	/**
	 * Same order as onCmdResult: the state goes first as the task id, the parsed result second.
	 */
	private void onInvite(int result, int state) {
		
		if(mCallback != null)
		{
			mCallback.onInviteResult(state,result);
		}
	}

	public void onReceThirdMessage(String message,int state){
		if(mCallback != null)
		{
			mCallback.onThirdReceMessage(message,state);
		}
	}

	/**
	 * The call id is attached only when parsing succeeded; a null change is still passed to the
	 * listener.
	 */
	private void onMediaChanged(String callId, String message) {
		
		final VoipMediaChangedInfo change = CallHelper.parseMediaChange(message);
		
		if(change != null)
		{
			change.setCallId(callId);
		}
		
		if(mCallback == null)
		{
			ECLogger.e(TAG, "notify onMediaChanged error callback null ");
			return;
		}
		
		
		mCallback.onMediaChanged(change);
	}
	
	/**
	 * Builds an outgoing entry with the local user as caller; its callId is filled in by the
	 * caller of this method.
	 */
	private InnerCallEntry getInnerCall(CallType callType , String called) {
		
		InnerCallEntry in = new InnerCallEntry();
		in.callType = callType;
		in.called = called;
		in.caller = UserAgent.getUserid();
		in.isIncomingCall = false;
		
		return in;
	}
	
	/**
	 * 处理拨打任务.
	 * 会议添加新成员，由于呼叫方邀请员为会议管理者，在接口调用上与直接拨打任务重复，所以在调用上统一使用makeCallByRunningType()
	 * method，然后在接口内部时根据runningType执行呼叫任务.
	 * @param called
	 * @param toThird
	 * @param runningType 
	 * @return
	 */
	protected String makeCallByRunningType(CallType callType , String called, InnerCallRunningType runningType ,String toThird) {
		
		// Returns a provisional id, a digest of the current millisecond time, on every early
		// failure so the caller gets an id that the failure event also carries; on success it
		// returns the engine's id instead.
		InnerCallEntry newCallEntry = getInnerCall(callType ,called);
		String fsipid = MD5.getMessageDigest(String.valueOf(ECSDKUtils.nowMilliSecond()).getBytes());
		newCallEntry.callId = fsipid;
		// 判断是否正在处理通话会议，如果在则不处理正在处理的正在处理
		if (isCallServiceBusy()) {
			ECLogger.d(TAG, "call busy ,runningType %s , callId %s", mCallRunningType.getValue(), getCurrentCallId());
			dispatchCallEvent(mCallRunningType , EVENT_MAKE_CALL_FAILED, newCallEntry , SdkErrorCode.SDK_CALL_BUSY);
			return fsipid;
		}
		if(isHoldSystemCall())
		{
			ECLogger.e(TAG, "call busy [ isHoldSystemCall %b ]" , isHoldSystemCall());
			dispatchCallEvent(runningType , EVENT_MAKE_CALL_FAILED, newCallEntry , SdkErrorCode.SDK_CALL_BUSY);
			return fsipid;
		}

		resetCallEntry();
		// reset() leaves lastCallTime alone, so the previous call's time moves into the new entry;
		// a first call starts from 0 and always passes the limit.
		newCallEntry.lastCallTime = mCallEntry.lastCallTime;
		mCallEntry = newCallEntry;

		if (Math.abs(System.currentTimeMillis() - mCallEntry.lastCallTime) > CALL_LIMIT) {
			mCallEntry.lastCallTime = System.currentTimeMillis();

			//设置视频回显
			enableVideoView();
			//设置回拨userdata
			CallServiceUserData.setUserDataForInvite();			

			mCallRunningType = runningType ;

			// Speaker and mute are reset before the engine call; setMute acts only while the
			// engine reports no current call.
			setSpeakerOn(false);
			setMute(false);


			mIsStartPlayHangup = false;
			
			// The SDK call type is remapped to an engine code in nativeMakeCall, and the engine's
			// id replaces the provisional one.
			mCallEntry.callId = nativeMakeCall(callType.ordinal() ,called, toThird);
			
			ECLogger.i(TAG, "makeCallByRunningType callId %s , runningType %s", mCallEntry.callId, mCallRunningType.getValue());
			// A null or empty engine id is reported as NO_CALLID with the running type already set
			// above, and that empty id is what gets returned.
			if (ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
				dispatchCallEvent(EVENT_MAKE_CALL_FAILED, mCallEntry , SdkErrorCode.NO_CALLID);
			} else {
				
				if(YuntxPushCore.getHandler() != null)
				{
					// Cancels a pending timeout release left from an earlier call so it cannot end
					// this one.
					YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
				}

				setOutgoingVoIPCallId(mCallEntry.callId);
				ECLogger.d(TAG, "makeCallByRunningType success , callId : %s , runningType %s", mCallEntry.callId, mCallRunningType.getValue());
			}

			return mCallEntry.callId;
		}else {
			// On a too-frequent call mCallEntry has already been replaced, keeping the provisional
			// id and the previous call time, so the limit is still measured from the last accepted
			// call.
			dispatchCallEvent(runningType , EVENT_MAKE_CALL_FAILED, mCallEntry , SdkErrorCode.SDK_CALL_FREQUENTLY);
		}
		return fsipid;
	}
	/**
	 * 设置默认前置摄像头.
	 */
	private void initCameraFacingFrontPreferably() {
		// Looks for a camera whose name contains "Camera i, Facing front, Orientation " with i
		// being its own index, otherwise uses camera 0. Any exception, including an empty camera
		// array, is swallowed and no camera is selected.
		int correctIndex = 0;
		int correctCapabilityIndex = 0;
		int correctMaxFps = 0;
		try {
			CameraInfo[] cameraInfos = getCameraInfos();
			if(cameraInfos == null) {
				return ;
			}
			Rotate orientation;
			ECLogger.e(TAG, "found cameinfos size is " + cameraInfos.length);
			int i = 0;
			boolean found = false;
			for(CameraInfo camera : cameraInfos) {
				if (camera != null) {
					if(ECSDKUtils.nullAsNil(camera.name).contains("Camera " + i + ", Facing front, Orientation ")) {
						found = true;
						break;
					}
				}
				
				i++;
			}
		
			if(found) {
				correctIndex = i;
			}
			CameraCapability[] cameraCapabilities = cameraInfos[correctIndex].caps;
			if(cameraCapabilities == null) {
				return ;
			}
			// Example: capabilities 320x240 (76800 pixels) and 640x480 (307200) give index 1, the
			// first reaching 480*320 = 153600; a maxFPS of 30 is then capped to 15.
			correctCapabilityIndex = comportCapabilityIndex(cameraCapabilities);
			correctMaxFps = cameraCapabilities[correctCapabilityIndex].maxFPS;
			orientation = Rotate.ROTATE_AUTO;
			if(correctMaxFps > 15) {
				correctMaxFps = 15;
			}
			ECLogger.d(TAG, "initCameraFacingFront selectCamera");
			selectCamera(correctIndex, correctCapabilityIndex, correctMaxFps, orientation, false , 1.0f);
		} catch (Exception e) {
			// 摄像头不可用时忽略
		}
	}
	
	/**
	 * Returns the first capability with at least 153600 pixels, or 0 when none qualifies or caps
	 * is null.
	 */
	private int comportCapabilityIndex(CameraCapability[] caps) {
		if(caps == null) {
			return 0;
		}
		int index = 0;
		boolean found = false;
		for(int i = 0;i < caps.length;i++) {
			if((caps[i].width * caps[i].height) >= 480 * 320) {
				index = i;
				found = true;
				break;
			}
		}
		
		if(found) {
			return index;
		}
		return 0;
	}

	private void onSwitchCallMediaType(boolean videorequest , String callId, int videoType) {
		if(mCallback == null)
		{
			ECLogger.e(TAG, "notify switch media type error callback null ");
			return;
		}
		// The listener receives the enum name, "VIDEO" or "VOICE", not the numeric type.
		CallType type = (videoType == 1) ? CallType.VIDEO : CallType.VOICE;

		if(videorequest)
		{
			mCallback.onSwitchCallMediaTypeRequest(callId,type.name());
		}else
		{
			mCallback.onSwitchCallMediaTypeResponse(callId,type.name()) ;
		}
		ECLogger.d(TAG, "notify switch media type request %b , callid %s , callType %s" , videorequest,callId,type);
	}
	
	protected void setSpeakerOn(boolean isOpen) {

		if(mCallSetup == null) {
			return ;
		}
		mCallSetup.enableLoudSpeaker(isOpen);
	}
	
	/**
	 * Mute is only applied while the engine reports no current call; during a call this does
	 * nothing.
	 */
	protected void setMute(boolean isMute) {
		if(mCallSetup == null)
			return;
		String callId = IVoIPNative.getCurrentCall();
		if (!ECSDKUtils.isNullOrNil(callId)) {
			ECLogger.d(TAG, "callId is =" + callId);
			ECLogger.d(TAG, "callId is not null ,do nosomething");
		} else {
			mCallSetup.setMute(isMute);
		}
	}
	
	/**************************************
	 * 处理来电.
	 *************************************/
	private void syncCallRunningType() {
		if(mOnPretreatmentCallEvent != null)
			mCallRunningType = mOnPretreatmentCallEvent.getCallServiceRunningType();
	}
	
	/**
	 * Returns the text after the last delimiter, for example "sud=abc" split on "sud=" gives ["",
	 * "abc"] and returns "abc"; empty input gives an empty array, so indexing throws and null is
	 * returned.
	 */
	public String getLastwords(String src, String delim) {
        try {
            String[] array = TextUtils.split(src, delim);
            int last = array.length - 1;
            if (last < 0) {
                last = 0;
            }
            return array[last];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
	/**
	 * 处理来电逻辑.
	 * @param incomingData
	 */
	private void onIncomingCallReceived(CallHelper.IncomingCall incomingData) {
        // Holds the class lock for the whole handling, the same lock used by onCallReleased, so an
        // incoming call and a release never interleave.
        synchronized(NativeVoIPServiceImpl.class) {
            isInComming = true ;
            // User data for the call is read and split on ";" before the id check, so isInComming
            // is already true even when the call is ignored.
            final String[] message = ECSDKUtils.split(CallServiceUserData.getUserData(2, incomingData.callId), ";");
            if( ECSDKUtils.isNullOrNil(incomingData.callId) || ECSDKUtils.isNullOrNil(incomingData.caller)) {
                ECLogger.i(TAG, "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request", incomingData.mCallType, incomingData.callId, incomingData.caller);
                return;
            }
            ECLogger.i(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s", incomingData.mCallType, incomingData.callId, incomingData.caller);
            
            // 判断是否正在处理通话会议
            if(isCallServiceBusy()) {
                // 如果正在处理，那么就直接拒绝来电.
                nativeReject(incomingData.callId, SdkErrorCode.SDK_CALL_BUSY);
                return;
            }
            
            // Refusals use 170486, which nativeReject turns into 175486, and leave the running
            // call's entry untouched. The busy refusal above calls nativeReject directly, so the
            // running call's isHangupBySelf stays; rejectCall also sets isHangupBySelf.
            if(isHoldSystemCall())
            {
                ECLogger.e(TAG, "call busy ,[isHoldSystemCall %B ]" , isHoldSystemCall());
                rejectCall(incomingData.callId, SdkErrorCode.SDK_CALL_BUSY);
                return;
            }
            
            boolean isSud = false;
            int arrayLength = 0;
            int suc = 0;
            // Only the first element starting with "sud=" is changed: its value is Base64-decoded
            // and written back as "sud=" plus the decoded text, so the listener sees decoded data;
            // a decode failure keeps the original element.
            if (null != message && message.length > 0) {
                arrayLength = message.length;
                for (int i = 0; i < arrayLength; i++) {
                    String str = message[i];
                    if (str.startsWith("sud=")) {// 找到sud=
                        isSud = true;
                        suc = i;
                        break;
                    }
                }
                if(isSud) {
                    final String msgPrefix = "sud=";
                    final String oldsud = getLastwords(message[suc], "sud=");
                    if (!ECSDKUtils.isNullOrNil(oldsud)) {
                        try {
                            byte[] decode = Base64.decode(oldsud);
                            if (!ECSDKUtils.isNullOrNil(decode)) {
                                String sudValue = new String(decode);
                                message[suc] = msgPrefix + sudValue;
                            }
                        } catch (Exception ex) {
                            ECLogger.printErrStackTrace(TAG, ex, "get decodeexception on dealIncomingCalldata in sud");
                        }
                    }

                }
            }

            // The entry is reset before filling, so fields of a previous call such as called do
            // not leak into this one.
            resetCallEntry();
            mCallEntry.caller=incomingData.caller;
            mCallEntry.callType = incomingData.mCallType;
            mCallEntry.callId = incomingData.callId;
            mCallEntry.isIncomingCall = true;
            //设置传入画面接口
            enableVideoView();
            // 通知到应用层
            if(dispatchIncomingCall(message) && setIncomingVoIPCallId(incomingData.callId)) {
                // 处理来电成功，那么现在正在处理通话
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_VoIP;
                ECLogger.d(TAG, "handle incoming call success , runningType %s" , mCallRunningType.getValue());

            } else {
                // 处理来电失败，那么空闲
                mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                ECLogger.d(TAG, "handle incoming call error , runningType %s", mCallRunningType.getValue());
                //释放
                isCallIdUpwards(incomingData.callId);
            }
        }
	}
	
	/**
	 *	判断当前是否正在进行VoIP通话
	 * @return
	 */
	private boolean isCallIng() {
		if(mCallRunningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {
			return true;
		}
		return false;
	}
	
	private boolean isInThirdCall(){
		if(thirdCallIDArray.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when the delegate exists, remoteStrs is not null and the delegate reports
	 * it handled the invite.
	 */
	private boolean onHandleCallEvent(CallType type ,String caller , String callId , String[] remoteStrs) {
		if(remoteStrs != null && mDelegate != null) {
			if(mDelegate.onCallInviteArrived(type ,caller , callId , remoteStrs)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The old running type is saved and the service made idle before dispatch, so the app sees an
	 * idle service while the failure event still goes out under the type the call had.
	 */
	private void onMakeCallFailed(String callId , int reason) {
		syncCallRunningType();
		InnerCallRunningType oldCallRunningType = mCallRunningType;
		mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
		// Only a failure for the current entry's id is handled; failures for other ids are logged
		// and dropped.
		if(mCallEntry != null && callId != null && callId.equals(mCallEntry.callId)) {
	        if(dispatchMakeCallFailed(callId, reason)){
	            ECLogger.d(TAG, "make call fail , runningType %s" , oldCallRunningType.getValue());
	        }else {
	            //分发到APP层.
	            dispatchCallEvent(oldCallRunningType , EVENT_MAKE_CALL_FAILED, reason);
	        }
		}else {
			ECLogger.e(TAG, "Could not handle call fail event , current call id %s fail id %s ", mCallEntry == null ? "" : mCallEntry.callId , callId);
		}
	}
	
	/**
	 * True when both id lists are empty, meaning no registered call is left to release.
	 */
	private boolean isReleased() {
		return incomingCallIDArray != null && incomingCallIDArray.size() == 0
				&& outgoingCallIDArray != null && outgoingCallIDArray.size() == 0;
	}
	
	/**
	 * Releases in two steps: stop sounds when the id is the current one, then either play the
	 * hangup tone and release later or release at once. Example: outgoing list ["c1"], remote
	 * hangup of c1 with reason 7 starts the tone and releases c1 after 1000 ms.
	 */
	private void onCallReleased(final String callId , final int reason) {
		synchronized(NativeVoIPServiceImpl.class) {
			// 如果当前管理的通话ID已经全部移除，那么就过滤该事件.
			if(isReleased()) {
				if(null != mRingPlayer) {
					mRingPlayer.stop();
				}
				return;
			}
			
			// Outgoing ids take priority: the first outgoing id is the current one, otherwise the
			// first incoming id.
			String aval = "";
			if(outgoingCallIDArray != null && outgoingCallIDArray.size() > 0) {
				aval = outgoingCallIDArray.get(0);
			}else {
				aval = incomingCallIDArray.get(0);
			}

			if("".equals(aval) || aval == null || callId.equals(aval)){
				ECLogger.i(TAG, "onCallReleased avalible call id");
				mIsCallReleased = true ;
				// A second release arriving during the hangup-tone window returns here and leaves
				// the pending delayed release to finish the work.
				if(mIsStartPlayHangup){
					return ;
				}
				ECLogger.i(TAG, "onCallReleased stop RingPlayer");
				mRingPlayer.stop();//挂断动作停止所有音效
			}
			//判断是否为对方挂断，对方挂断需要执行自带播放挂断逻辑
			if(mRingPlayer.isEnableRing(CallRing.HANGUP)  && reason == EVENT_CALL_RELEASED && !isHangupBySelf && (aval == null || "".equals(aval) || callId.equals(aval))) {
				//开始播放挂断
				isInComming = false ;
				isAnswer = false ;
				// The hangup tone plays only for reason EVENT_CALL_RELEASED of the current call
				// without a local hangup; the one-argument overload passes -1 and never plays it.
				// The id is released 1000 ms later on mRingHandler, whether or not the tone has
				// finished.
				mRingPlayer.setOnHangUpRingPlayerCompleteListener(new OnHangUpRingPlayerCompleteListener() {

					@Override
					public void onHangUpRingPlayerComplete() {
						ECLogger.i(TAG, "onCallReleased play hangup complete");
					}
				});
				ECLogger.i(TAG, "onCallReleased start play hangup");
				mRingPlayer.startPlayCustomRing(CallRing.HANGUP, 100L, 3);
				mIsStartPlayHangup = true ;		
				
				mRingHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mIsStartPlayHangup = false ;
						isHangupBySelf = false;
						releaseCallId(callId);
					}
				}, 1000);
			}else {
				releaseCallId(callId);
				isInComming = false ;
				isAnswer = false ;
			}
		}
	}
	
	/**
	 * Passes reason -1, so releases through this overload never play the hangup tone.
	 */
	private void onCallReleased(String callId) {
		onCallReleased(callId , -1);
	}
	
	/**
	 * Pending timeouts and invite user data are cleared for any id, but the teardown below runs
	 * only for an id found in the lists, so repeated releases of one id dispatch at most one
	 * released event.
	 */
	private void releaseCallId(String callId) {
		if(YuntxPushCore.getHandler() != null)
		{
			YuntxPushCore.getHandler().removeCallbacks(mOnCallRelease);
		}
		// 释放通话清理UD.
		CallServiceUserData.clearUserDataForInvite();
		
		ECLogger.d(TAG, "onCallReleased :: call id %s" , callId);

		boolean isUpwards = isCallIdUpwards(callId);
		
		ECLogger.d(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
		
		if(isUpwards) {
			stopCallRingPlay();
			syncCallRunningType();
			
			// 释放Video播放
			setVideoViewUser(false,null) ;
			setSpeakerOn(false);
			setMute(false);
			ECLogger.i(TAG, "onCallReleased :: Being release runningType %s " , mCallRunningType.getValue());
			// The running type is made idle before the dispatch so listeners see a free service,
			// while the saved type is what lets the event reach them.
			if (mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
				InnerCallRunningType bCallRunningType = mCallRunningType;
				mCallRunningType = InnerCallRunningType.RUNNING_TYPE_NONE;
				dispatchCallEvent(bCallRunningType, EVENT_CALL_RELEASED, 200);
			}
			// The entry is reset only after the dispatch, so the released event still carries the
			// call's caller, id and type.
			if(mCallEntry != null) {
				mCallEntry.reset();
			}
			//成功释放后清除传见中的画面
			delCaptureRender();
		}
	}
	
	/**
	 * With no current entry the id is null, which makes releaseCall dispatch a released event with
	 * reason -1 and skip the engine.
	 */
	public void releaseCurrentCall(){
		ECLogger.e("releaseCurrentCall", "releaseCurrentCall ......");
		releaseCall(getCurrentCallId());
	}
	/**
	 * 	判断当前call id 是否上报. 
	 * 	如果已经上报，那么当前call id 将被移除
	 * @param callId 被鉴定的call id
	 * @return 返回true 表示可以移除.
	 * 			返回false 表示从未上报过
	 */
	private boolean isCallIdUpwards(String callId) {
		try {
			boolean isUpwards = false;
			synchronized(incomingCallIDArray) {
				if(incomingCallIDArray.size() > 0) {
					for(String str : incomingCallIDArray) {
						if(str.equals(callId)) {
							incomingCallIDArray.clear();
							isUpwards = true;
							ECLogger.i(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d" , callId , incomingCallIDArray.size());
							continue;
						}
						ECLogger.i(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s" , callId , str);
					}
				}
			}
			
			synchronized(outgoingCallIDArray) {
				if(outgoingCallIDArray.size() > 0) {
					for(String str : outgoingCallIDArray) {
						if(str.equals(callId)) {
							outgoingCallIDArray.clear();
							isUpwards = true;
							ECLogger.i(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d" , callId , incomingCallIDArray.size());
							continue;
						}
						ECLogger.i(TAG, "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s" , callId , str);
					}
				}
			}
			
			return isUpwards;
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		return true;
	}
	
	
	/**
	 * Needs a current entry with caller and id; on success the incoming ring starts through
	 * onCallRingTone directly, so the listener gets no call event from this path.
	 */
	private boolean dispatchIncomingCall(String[] callinfo) {
		ECLogger.e(TAG, "dispatchIncomingCall callinfo is "+ ((callinfo!=null&&callinfo.length>0)?callinfo[0]:""));
		boolean result = false;
		if(mCallEntry == null || ECSDKUtils.isNullOrNil(mCallEntry.caller) || ECSDKUtils.isNullOrNil(mCallEntry.callId)) {
			if(mCallEntry != null ) {
				
				ECLogger.d(TAG, "dispatch incoming call error caller %s , callId %s " , mCallEntry.caller , mCallEntry.callId);
			}else {
				ECLogger.d(TAG, "dispatch incoming call error caller null , callId null ");
			}
			return false;
		} 

		IVoIPNative.enableRingBackTone(mCallEntry.callId);
		
		mCallPendingIntent = YuntxPushCore.getCallIntent();
		Intent intent = new Intent();
		
		// Extras carry call type, id, caller and, when present, the split remote user-data array
		// under fixed keys that receivers read.
		intent.putExtra("com.ccp.phone.call_type", mCallEntry.callType);
		intent.putExtra("com.ccp.phone.callId", mCallEntry.callId);
		intent.putExtra("com.ccp.phone.caller", mCallEntry.caller);
        if(callinfo != null) {
			intent.putExtra("com.ccp.phone.remote", callinfo);
			ECLogger.i(TAG, " get remote caller params: %s" , ECSDKUtils.arrayToString(callinfo, ","));
		}

			// The pending intent is used unless it is null or the device matches the manufacturer
			// and OS-release check; a CanceledException leaves the result false with no broadcast
			// fallback.
			if(mCallPendingIntent != null && !isHuaweiMobileVersion511())
			{
				ECLogger.e(TAG, "Call PendingIntent send.");
				try
				{
					mCallPendingIntent.send(mContext, 0, intent);
					result = true ;
				} catch (CanceledException e) {
					ECLogger.printErrStackTrace(TAG, e, "got an PendingIntent.CanceledException");
				}
			}else
			{
				ECLogger.e(TAG, "Call PendingIntent null , then send broadcast.");
				result = notifyIncomingCall(mContext , intent);
			}
		
		if(result)
		{
			onCallRingTone(mCallEntry , EVENT_CALL_INCOMING , 200);
		}
		
		return result;
	}
	
	/**
	 * True for one manufacturer only when the release string equals "5.1.1", compared ignoring
	 * case.
	 */
	private boolean isHuaweiMobileVersion511()
	{
		return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
				&&
				Build.VERSION.RELEASE.equalsIgnoreCase("5.1.1")
				;	
	}
	
	/**
	 * Static so it works without an instance; returns true once the broadcast is sent, without
	 * knowing whether any receiver got it, and false only for a null context.
	 */
	public static boolean notifyIncomingCall(Context context , Intent intent) {
		if(context == null) {
			ECLogger.e(TAG, "context null , then ignore.");
			return false;
		}
		
		Intent receiverIntent = new Intent(ECPacketDefineAction.ACTION_CALL);
		receiverIntent.putExtras(intent);
		receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Receivers can read this extra to tell an SDK incoming-call broadcast apart from other
		// intents carrying the same extras.
		receiverIntent.putExtra("sdk_notify_option_type", 1);

		if(Build.BRAND.equalsIgnoreCase("nubia") && Build.MODEL.equalsIgnoreCase("NX403A")) {
			// setFlags replaces the flags set above, so on this path FLAG_ACTIVITY_NEW_TASK is
			// dropped and only FLAG_INCLUDE_STOPPED_PACKAGES remains. Only receivers holding
			// PERMISSION_INCOMING_CALL get this broadcast.
			receiverIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			context.sendBroadcast(receiverIntent, PERMISSION_INCOMING_CALL);
			ECLogger.e(TAG, "notifyIncomingCall sendBroadcast");
		} else {
			context.sendBroadcast(receiverIntent, PERMISSION_INCOMING_CALL);
			ECLogger.e(TAG, "notifyIncomingCall sendBroadcast");
		} 
		
		return true;
	}
	
	/**
	 * Creates the entry on first use; reset() keeps lastCallTime, so the rate limit survives
	 * resets.
	 */
	private void resetCallEntry() {
		if(mCallEntry == null)
			mCallEntry = new InnerCallEntry();
		mCallEntry.reset();
	}
	
	private void resetThirdCallEntry(){
		if(mThirdEntry == null)
			mThirdEntry = new InnerCallEntry();
		mThirdEntry.reset();
	}
	
	/**
	 * Returns the remote party, prefixed for incoming calls; for example an incoming call from u1
	 * gives "IncomingCall:u1", an outgoing call to u2 gives "u2".
	 */
	public String getRemoteUser() {
		if(mCallEntry == null) {
			return null;
		}
		String userId = mCallEntry.getCaptureUser();
		if(mCallEntry.isIncomingCall)
			userId = getInComingRemoteViewHolderUser(userId);
		ECLogger.i(TAG, "[getRemoteUser] userId: %s " , userId);
		return userId;
	}
	
	/**
	 * Records an id only while the service is busy, so makeCallByRunningType must set the running
	 * type before calling this; duplicates are not checked and LinkedList.add returns true.
	 */
	private boolean setOutgoingVoIPCallId(String callId) {
		if(!ECSDKUtils.isNullOrNil(callId) && mCallRunningType != null && mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
			synchronized (outgoingCallIDArray) {
				if (!TextUtils.isEmpty(callId)) {
					boolean b = outgoingCallIDArray.add(callId);
					ECLogger.d(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIDArray);
					return b;
				}
			}
		} 
		ECLogger.e(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIDArray);
		return false;
	}
	
	/**
	 * A second incoming id is refused: the new call is released, which also sets isHangupBySelf,
	 * and false is returned so the caller marks the service idle.
	 */
	private boolean setIncomingVoIPCallId(String callId) {
		if(!ECSDKUtils.isNullOrNil(callId)) {
			synchronized(incomingCallIDArray) {
				if(incomingCallIDArray.size() > 0) {
					// 如果当前处理的通话呼入列表已经存在任务，那么就拒绝脏数据.
					releaseCall(callId);
					return false;
				}
				boolean b = incomingCallIDArray.add(callId);
				ECLogger.d(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", b, incomingCallIDArray);
				return b;
			}
		}
		
		ECLogger.e(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, incomingCallIDArray);
		return false;
	}
	
	/**
	 * Static, so the value applies to every instance and stays until the next released event
	 * resets it.
	 */
	public void setVideoType(final int videotype) {
		ECLogger.d(TAG, "nativeMakeCall setVideoType : videotype %d" , videotype);
		NativeVoIPServiceImpl.sVideoType = videotype;
	}
	
	private int getVideoTypeInner() {
		return sVideoType;
	}
	
	/**
	 * Remaps the SDK type ordinal to the engine's code: double-stream VIDEO and the first
	 * double-current type become 7, the other double-current type 6, its switch variant 8, SHARE
	 * 5, and anything else goes through as its ordinal.
	 */
	private String nativeMakeCall(int callType, String called, String toThird) {
		toThird = ECSDKUtils.nullAsNil(toThird);
		ECLogger.d(TAG, "nativeMakeCall callType %d , videotype %d, called %s" , callType ,sVideoType, ECSDKUtils.nullAsNil(called));
		if (callType == CallType.VIDEO.ordinal()) {
			if (sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
				callType = 7;
				ECLogger.d(TAG,"nativeMakeCall final callType is "+callType+" ... 1");
				return IVoIPNative.makeCall(callType, called, toThird);
			}
		}
		
		if (callType == CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()) {
                 callType = 7;
                 ECLogger.d(TAG, "nativeMakeCall final callType is " + callType + " ... 2");
                 return IVoIPNative.makeCall(callType, called, toThird);
             }
        if (callType == CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
			callType = 6;
			ECLogger.d(TAG,"nativeMakeCall final callType is "+callType);
			return IVoIPNative.makeCall(callType, called, toThird);
		}
		if (callType == CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
			callType = 8;
			ECLogger.d(TAG,"nativeMakeCall final callType is "+callType);
			return IVoIPNative.makeCall(callType, called, toThird);
		}
		if (callType == CallType.SHARE.ordinal()) {
		    callType = 5;
            ECLogger.d(TAG,"nativeMakeCall final callType is " + callType);
            return IVoIPNative.makeCall(callType, called, toThird);  
        }
		ECLogger
				.d(TAG, "makecall found sip = "
						+ ECSDKUtils.nullAsNil(CallServiceUserData.getSip()));
		return IVoIPNative.makeCall(callType, called, toThird);
	}
	
	/**
	 * 通话呼出.
	 * @param callType
	 * @param called
	 * @return	返回通话ID.
	 */
	public String makeCall(CallType callType , String called , String toThird) {
		ECLogger.d(TAG, "makeCall:: callType %s , called %s toThird %s" , callType.name() , called , toThird);
		return makeCallByRunningType(callType , called , InnerCallRunningType.RUNNING_TYPE_VoIP , toThird);
	}
	
	/**
	 * VoIP拒绝接口.
	 * @param callId
	 * @param reason
	 */
	public void rejectCall(String callId , int reason) {
		isHangupBySelf = true;
		if(ECSDKUtils.isNullOrNil(callId)) {
			ECLogger.e(TAG, "rejectCall error callid %s ", callId);
			if(mCallEntry != null)
				dispatchCallEvent(mCallRunningType , EVENT_CALL_RELEASED, mCallEntry , -1);
			return ;
		}
		// The ring stops only when the rejected id is the current call, so rejecting an unrelated
		// incoming call keeps the current call's tone.
		if(mCallEntry != null&&mCallEntry.callId!=null&&callId.equals(mCallEntry.callId)){
			stopCallRingPlay();
		}
		nativeReject(callId,reason);
	}
	
	/**
	 * Normalises the reason: SDK_CALL_BUSY becomes REMOTE_CALL_BUSY, REMOTE_CALL_BUSY and 486 pass
	 * unchanged, and any other value, for example 0, becomes REMOTE_CALL_DECLINED.
	 */
	protected int nativeReject(String callId , int reason) {
		if (SdkErrorCode.SDK_CALL_BUSY == reason) { // 忙线
			reason = SdkErrorCode.REMOTE_CALL_BUSY;
		} else if (SdkErrorCode.REMOTE_CALL_BUSY != reason && 486 != reason) {
			reason = SdkErrorCode.REMOTE_CALL_DECLINED;
		}
		int ret = IVoIPNative.rejectCall(callId, reason);
		ECLogger.d(TAG, "rejectCall ret %d , callId %s , reason %d ",ret, callId , reason);
		return ret;
	}
	
	/**
	 * VoIP挂断或取消呼叫接口.
	 * @param callId
	 */
	public void releaseCall(String callId) {
		ECLogger.d(TAG, "releaseCall start callId %s",callId);
		isHangupBySelf = true;
		CallServiceUserData.clearUserDataForInvite();
		if(ECSDKUtils.isNullOrNil(callId)) {
			ECLogger.e(TAG, "releaseCall error callId %s ", callId);
			if(mCallEntry != null)
				dispatchCallEvent(null, EVENT_CALL_RELEASED, mCallEntry , -1);
			return ;
		}
		if(mCallEntry != null&&mCallEntry.callId!=null&&callId.equals(mCallEntry.callId)){
			stopCallRingPlay();
		}
		
		// The engine is released with reason 0, and then onCallReleased runs with reason -1, so a
		// local hangup never plays the hangup tone; the engine result is only logged.
		int result = nativeReleaseCall(callId);
		
		ECLogger.d(TAG, "releaseCall ret %d , callId %s ",result, callId);
		// 通知会议
		onCallReleased(callId);
	
		return ;
	}
	
	private int nativeReleaseCall(String callId) {
		return nativeReleaseCall(callId , 0);
	}
	
	private int nativeReleaseCall(String callId , int reason) {
		return IVoIPNative.releaseCall(callId , reason);
	}
	
	/**
	 * VoIP接听界面.
	 * @param callId 呼入时，监听应到会获得.
	 * @return -1 接口调用失败， 0 接口调用成功.
	 */
	public int acceptCall(String callId) {
		// Refused while mIsCallReleased is true, which holds until an incoming or proceeding event
		// arrives for a new call.
		if(ECSDKUtils.isNullOrNil(callId) || mCallEntry == null || mIsCallReleased) {
			ECLogger.e(TAG, "acceptCall error callId %s ", callId);
			return -1;
		}

		stopCallRingPlay();
		
		// The plain enum ordinal of the entry's type goes to the engine here, without the
		// remapping nativeMakeCall applies.
		final int callType = mCallEntry.callType.ordinal();
		
		int ret = IVoIPNative.acceptCall(callId, callType);

		ECLogger.d(TAG, "acceptCall ret %d , callId %s , callType %d" , ret ,callId , callType);
		return 0;
	}
	
	public void setVoIPCallPendingIntent(PendingIntent callPending) {
		mCallPendingIntent = callPending;
	}
	
	/**
	 * Only the off-hook state counts, so a phone call that is still ringing does not block VoIP
	 * calls.
	 */
	private boolean isHoldSystemCall() {
		if(mTelephonyManager != null && mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
			return true;
		}
		
		return false;
	}
	
	
	public String getCurrentCallId() {
		if(mCallEntry != null)
			return mCallEntry.callId;
		else
			return null;
	}

	protected boolean isCallServiceBusy() {
	    return  mCallRunningType != null && mCallRunningType != InnerCallRunningType.RUNNING_TYPE_NONE;
	}
	
	protected String getCallServiceTaskName() {
		return mCallRunningType == null ? "" : mCallRunningType.getValue();
	}

	/**
	 * Asks the engine for the current call's type; -1 falls back to the entry's type, a code
	 * outside CallType.values() throws and is caught, and a missing entry gives null.
	 */
	public CallType getCallType(){
		 CallType callType;
		 try {
			if(mCallEntry != null)
			{
				int intCallTyp = IVoIPNative.getCallType(ECSDKUtils.nullAsNil(mCallEntry.callId));
				 if (intCallTyp ==-1) {
					 return mCallEntry != null ?mCallEntry.callType:null;
				 }
				callType = CallType.values()[intCallTyp];
				return callType;
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG,e,"get Exception on getCallType");
		}
		return null;	
 	}

	/**
	 * Incoming calls are tracked by the engine under this prefixed id, so every view id for an
	 * incoming call passes through here.
	 */
	private String getInComingRemoteViewHolderUser(String user) {
		return "IncomingCall:"+user;
	}
	
	/**
	 * 设置需要显示的用户视频通道.
	 * @param isInComing
	 * @param callId 用户
	 */
	public String setVideoViewUser(boolean isInComing,String callId) {
        ECLogger.i(TAG, "[setVideoViewUser] userId: %s ", callId);
        if(isInComing)
            callId = getInComingRemoteViewHolderUser(callId);
        IVoIPNative.setVideoView(callId);
        return callId;
    }
	
	/**
	 * 设置共享桌面是否是本地still
	 * @param callId
	 * @param isLocal
	 */
	public int setLocalShareDevice(String callId,boolean isLocal){
		return IVoIPNative.setLocalShareDevice(callId, isLocal);

    }
	/**
     * 设置终端视频主动请求关键帧方式
     * @param key
     */
    public int setRequestKeyFrameMode(int key){
        return IVoIPNative.setRequestKeyFrameMode(key);
    }
	/**
	 * 设置双流视频显示的用户.
	 * @param isInComing
	 * @param remoteId
	 * @param localId
	 * @param remoteShareId
	 * @param localShareId
	 */
	public String setVideoViewDoubleStream(boolean isInComing,String remoteId,String localId,String remoteShareId,String localShareId) {
		ECLogger.i(TAG, "enableVideoView  [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s",remoteId,localId,remoteShareId,localShareId);
		if(isInComing){
			ECLogger.i(TAG, "enableVideoView  isincoming [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s",remoteId,localId,remoteShareId,localShareId);
			remoteId = getInComingRemoteViewHolderUser(remoteId);
		}
		
	    IVoIPNative.setVideoViewFull(remoteId, "", remoteShareId, "");
	
		return remoteId;
	}

	
	/**
	 * 选择视频. Rotate 旋转角度， 以及图片输出大小
	 * @param cameraIndex
	 * @param capabilityIndex
	 * @param fps
	 * @param rotate
	 * @param fitQVGA
	 * @param scale 
	 */
	public void selectCamera(int cameraIndex , int capabilityIndex , int fps , Rotate rotate , boolean fitQVGA , float scale) {
		ECLogger.i(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B"
				, cameraIndex , capabilityIndex , fps , rotate , fitQVGA);
		IVoIPNative.selectCamera(cameraIndex, capabilityIndex, fps, rotate.ordinal(), fitQVGA , scale);
	}
	
	/**
	 * 获取移动终端信息.
	 * @return
	 */
	public CameraInfo[] getCameraInfos() {
		return IVoIPNative.getCameraInfo();
	}
	
	//call back start <>
	
	/**
	 * 通话拨打失败派发事件.
	 * @param callId
	 * @param reason
	 */
	protected boolean dispatchMakeCallFailed(String callId, int reason) {
		// Protected hook that returns false here, so onMakeCallFailed falls through to
		// dispatchCallEvent; an override returning true suppresses that dispatch.
		ECLogger.e(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, reason);
		return false;
	}
	
	/**
	 * Uses the current entry; the other overload below uses the current running type by passing
	 * null.
	 */
	public boolean dispatchCallEvent(InnerCallRunningType runningType ,int event  ,int reason,int... callType) {
		return dispatchCallEvent(runningType, event, mCallEntry, reason,callType);
	}
	
	public boolean dispatchCallEvent(int event ,InnerCallEntry entry , int reason) {
		return dispatchCallEvent(null, event, entry , reason);
	}
	
	/**
	 * The pretreatment handler sees the mapped action and the current call id, not the entry's,
	 * and returning true stops all further handling including tones. Only RUNNING_TYPE_VoIP
	 * reaches tones and the listener; other types return false.
	 */
	public boolean dispatchCallEvent(InnerCallRunningType runningType , int event ,InnerCallEntry entry , final int reason,int... sipCallType) {
		if (mOnPretreatmentCallEvent != null) {
			if(mOnPretreatmentCallEvent.dispatchCallServiceEvent(getCallEventAction(event), getCurrentCallId() , reason)){
				ECLogger.d(TAG, "dispatch call event for meeting .");
				return true;
			}
		}
		
		if(runningType == null)
			runningType = mCallRunningType;
		int sipType=-1;
		if(sipCallType !=null&& sipCallType.length != 0) {
			sipType = sipCallType[0];
		}
		ECLogger.d(TAG, " sipType =%d",sipType);
		if(runningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {
			// 正在通话
			if(entry.callType  != CallType.DIRECT ){
				ECLogger.d(TAG, "onCallRingTone begin");
				onCallRingTone(entry , event , reason);
			}else if(entry.callType  == CallType.DIRECT && sipType == 2){
				onCallRingTone(entry , event , sipType);
			}
			try {	
				// Answered calls vibrate for 300 ms; a SecurityException, as thrown without
				// vibrate permission, is logged and dispatch continues.
				if (event == EVENT_CALL_ANSWERED && YuntxPushCore.getContext()!=null) {
					((Vibrator) YuntxPushCore.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
				}
			} catch (SecurityException ex) {
				ECLogger.e(TAG, "GET SecurityException",ex);
			}
			if(mCallback != null) {
				mCallback.onCallEvents(createEvents(event, entry , reason));
			}
			
			ECLogger.d(TAG, "dispatch call event for voip . \uff0c mCallback %s " , mCallback);
			return true;
		} else {
			ECLogger.d(TAG, "dispatch call event fail type %s ." , runningType);
		}
		
		
		return false;
	}
	
	//call back end 
	
	public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
		
		if(userInfo == null ) 
			return;

		String username = userInfo.getNickName();
		String userphone = userInfo.getPhoneNumber();
		String sipPre = userInfo.getSipPre();
		
		CallServiceUserData.setUsername(username);
		CallServiceUserData.setUserPhone(userphone);
		CallServiceUserData.setSipPre(sipPre);
		
		ECLogger.d(TAG, "set user info nickname %s , phone %s ", username , userphone);
	}
	
	/**
	 * 回拨接口实现.
	 * @param entity
	 * @return
	 */
	public String makeCallBack(InnerCallBackEntity entity) {
		// Null parts become nullAsNil values; the last two engine arguments are always "" and 0.
		return IVoIPNative.makeCallBack(ECSDKUtils.nullAsNil(entity.getCaller()), ECSDKUtils.nullAsNil(entity.getCalled()),
				ECSDKUtils.nullAsNil(entity.getCallerSerNum()),ECSDKUtils.nullAsNil(entity.getCalledSerNum()),"",0);
	}
	
	private void onServiceMakeCallBack(int id,int state){
		if(mCallback == null)
		{
			ECLogger.e(TAG, "notify remote error , callback null");
			return;
		}
		mCallback.onMakeCallback(id,state);
	}
	
	/**
	 * 分发DTMF
	 * @param callId
	 * @param dtmf
	 */
	private void onDtmfReceived(String callId, char dtmf) {
		
		if(mCallback != null)
			mCallback.onDtmfReceived(callId, dtmf);
	}
	
	
	/**
	 * A null call id or unparsable ratio drops the event; a meeting ratio goes to the delegate
	 * first and reaches the listener only if the delegate does not handle it.
	 */
	private void onCallVideoRatioChanged(String callId, String ratioStr) {
		
		VideoRatio ratio = CallHelper.dealVideoRatio(ratioStr);
		if(callId == null || ratio == null) {
			ECLogger.e(TAG, "Ratio change error callId %s , ratio %s " , callId , ratioStr);
			return;
		}
		
		
		ratio.setCallId(callId);
		
		if(ratio.isMeeting() && onHandleCallVideoRatio(ratio)) {
			ECLogger.d(TAG, "dispatch video ratio success ");
			return;
		}
		
		// An empty account is filled with the remote party: the caller for incoming calls, the
		// called user for outgoing ones.
		if(mCallEntry != null && ECSDKUtils.isNullOrNil(ratio.getAccount())) {
			ratio.setAccount(mCallEntry.isIncomingCall ? mCallEntry.caller : mCallEntry.called);
		}
		
		if(mCallback == null) {
			ECLogger.e(TAG, "notify Ratio change error callback null ");
			return;
		}
		
		mCallback.onVideoRatioChanged(ratio);
		
		ECLogger.d(TAG, "notify Ratio change success callid %s " , ratio.getCallId());
	}
	
	private boolean onHandleCallVideoRatio(VideoRatio ratio) {
		if(mDelegate != null && mDelegate.onReceiveCallVideoRatioChanged(ratio)) {
			return true;
		}
		ECLogger.e(TAG, "dispatch video ratio error , mDelegate %s" , mDelegate);
		return false;
	}

	@Override
	public void onPermissionFail() {
		ECLogger.e(TAG, "Permission die");
		if(mCallEntry == null) {
			ECLogger.e(TAG, "mCallEntry NULL");
			return;
		}
		dispatchCallEvent(mCallRunningType, EVENT_PERMISSION, 170010);
	}


     //开启点对点录音
    public int startRecordPlayout(String callid,String filename){
        return IVoIPNative.startRecordPlayout(callid, filename);
    }
    
    //关闭点对点录音
    public int stopRecordPlayout(String callid){
        return IVoIPNative.stopRecordPlayout(callid);
    }
   
  
    public int startRecordMicrophone(String filename){
        return IVoIPNative.startRecordMicrophone(filename);
    }
    
    public int stopRecordMicrophone(){
        return IVoIPNative.stopRecordMicrophone();
    }

    public int startRecordSendVoice(String oggFilePath){
        return IVoIPNative.startRecordSendVoice(oggFilePath);
    }
    
    
    public int stopRecordSendVoice(){
        return IVoIPNative.stopRecordSendVoice();
    }
    

    
    public int setBeautyFilter(boolean isStart){
        return IVoIPNative.setBeautyFilter(isStart);
    }
    
    /**
     * The engine takes the flag as an int: true sends 1, false sends 0.
     */
    public int setCodecRed(boolean isStart){
    	ECLogger.d(TAG, "setCodecRed =" + isStart);
        return IVoIPNative.setCodecRed(isStart?1:0);
    }

	public String getData(int isUserData,String callId) {
		return IVoIPNative.getUserData(isUserData, callId);
	}
	
	/**
	 * 暂停多媒体通信(视频通信)
	 * @param callId
	 */
	public String pauseCall(String callId){
        ECLogger.d(TAG, "pauseCall by callid ->"+callId);
        return IVoIPNative.pauseCall(callId);
	}
	
	/**
	 * 恢复多媒体通信(视频通信)
	 * @param callId
	 */
	public String resume(String callId){
	    ECLogger.d(TAG, "resumeCall by callid ->"+callId);
        return IVoIPNative.resumeCall(callId);
	}
	
	/**
	 * 重设视频画面
	 * @param callId
	 * @param surface 未使用
	 */
	public int resetVideoView(String callId,String surface){
	    ECLogger.d(TAG, "resetVideoView by callid ->"+callId);
	    // Uses the capture user without the incoming prefix that getRemoteUser adds; the surface
	    // argument is not used.
	    String remoteUser = mCallEntry.getCaptureUser();
	    Log.i("resetVideoView", "mCallEntry.getCaptureUser() "+remoteUser);
	    return IVoIPNative.resetVideoView(callId,remoteUser);
	}
	
	/**
     * 设置本地摄像头开关状态
     * 
     * @param callId
     * @param isCameraOn false 关闭摄像头 true 开启摄像头进行通话
     */
	public int setLocalCamera(String callId, boolean isCameraOn){
	    ECLogger.d(TAG, "setLocalCamera by callid ->"+callId);
	    return IVoIPNative.setLocalCamera(callId,isCameraOn);
	}
	

	/**
     * 设置本地扬声器使用模式
     * 
     * @param callId
     * @param modle false 听筒模式 true 扬声器模式
     */
	public int setSoftSpeak(String callId, boolean modle){
	    ECLogger.d(TAG, "setSoftSpeak by callid ->"+callId);
        return IVoIPNative.setSoftSpeak(callId, modle);
	}
	

	/**
     * 设置本地静音
     * 
     * @param callId
     * @param ismute
     */
	public int resetMicCapture(String callId, boolean ismute){
	    ECLogger.d(TAG, "resetMicCapture by callid ->"+callId);
        return IVoIPNative.resetMicCapture(callId, ismute);
	}
	/**
	 * 设置开启抓包
	 * @param callId
	 * @param ptype
	 * @param dumpPath 存放路径
	 * @param time
	 */
	public int startRtpDump(String callId,int ptype,String dumpPath,int time){
    
	    
		return IVoIPNative.startRtpDump(callId, ptype,dumpPath,time);
	}
	
	/**
     * 停止抓包
	 * @param callId
	 * @param ptype
	 * @param time
     */
    public int stopRtpDump(String callId,int ptype,int time){	    
        return IVoIPNative.stopRtpDump(callId,ptype,time);
    }
	
	/**
     * 通话中打开视频链路
     * 
     * @param soucecallid 需要打开视频链路的callid
     */
	public int openVideoPermissionInCall(String soucecallid){
		// Null is normalised with nullAsNil before reaching the engine.
		return IVoIPNative.openVideoPermissionInCall(ECSDKUtils.nullAsNil(soucecallid));
	}

	/**
	 *开启点对点录制功能
	 * @param callId
	 * @param recordId
	 * @param voipAccount
	 * @param nickName 昵称
	 * @param calldata
	 * @param callerinfo
	 * @param calleeinfo
	 * @param extradata
	 * @param starttime
	 * @return
	 */
	public String startRecordP2P(String callId,String recordId,String voipAccount,String nickName,
							  String calldata,String callerinfo,String calleeinfo,String extradata,String starttime){
		return IVoIPNative.startRecordP2P(callId,recordId,voipAccount,nickName,calldata,callerinfo,calleeinfo,extradata,starttime);
	}

	/**
	 *结束点对点录制
	 * @param callId
	 * @param recordId
	 * @return
	 */
	public String stopRecordP2P(String callId, String recordId){
		return IVoIPNative.stopRecordP2P(callId, recordId);

	}

	/**
	 *切换点对点录音和会议录音
	 * @param callId
	 * @param recordId
	 * @param callid
	 * @param nickname
	 * @param meetId
	 * @return
	 */
	public String recordP2pSwitchMember(String callId,String recordId,String callid,String nickname,
										String meetId){
		return IVoIPNative.recordP2pSwitchMember(callId,recordId,callid,nickname,meetId);
	}

	/**
	 *获取文件列表
	 * @param callId
	 * @param recordId
	 * @return
	 */
	public String recordP2pGetFileList(String callId, String recordId){
		return IVoIPNative.recordP2pGetFileList(callId,recordId);
	}

	/**
	 *删除文件列表
	 * @param callId
	 * @param recordId
	 * @param nickname
	 * @param fileName
	 * @return
	 */
	public String recordP2pDelete(String callId,String recordId,String nickname,String fileName){
		return IVoIPNative.recordP2pDelete(callId,recordId,nickname,fileName);
	}
	
	//--------------- inner method end ---------------------
	
	public class InnerCallEntry {
		/**
		 * Inner class, so each entry holds a reference to this service; caller and called are the
		 * two parties, and getCaptureUser picks the remote one.
		 */
		public String caller;
		public ECVoIPCallManager.CallType callType;
		public String called;
		public String callId;
		
		public boolean isIncomingCall = false;

        /**
         * Not cleared by reset(), which is what carries the previous call time into
         * makeCallByRunningType's rate limit.
         */
        public long lastCallTime;
		
		/**
		 * Restores defaults with VOICE as the call type and null ids, leaving lastCallTime.
		 */
		public void reset() {
			isIncomingCall = false;
			callType = CallType.VOICE;
			caller = null;
			called = null;
			callId = null;
		}
		
		
		public String getCaptureUser() {
			return isIncomingCall ? caller : called;
		}
	}
	
	// 通话事件回调接口.
	public interface OnCallEvent {
		/** 通话事件回调接口 **/
		void onCallEvents(final CallEvents ev);

		/**
		 * 多媒体属性变化通知
		 * @param mediaChanged 多媒体属性对象
		 */
		void onMediaChanged(final VoipMediaChangedInfo mediaChanged);
		

		/**
		 * 有第三方消息到到了上报该信息
		 * @param message
		 * @param action 消息类型
		 */
		void onThirdReceMessage(String message ,int action);
		
		/**
		 * 处理等待接听
		 * @param newcallID 来电触发的新通话id
		 * @param holdLeg
		 * @param caller 当前来电
		 */
		void onThirdIncomingReceived(String newcallID ,int holdLeg,  String caller);
		
		
		/**
		 * 视频切换请求响应
		 * @param path 通话id
		 * @param callType VIDEO 或 VOICE
		 */
		void onSwitchCallMediaTypeRequest(String path , String callType);

		

		/**
		 * 视频切换应答响应
		 * @param path 通话id
		 * @param callType VIDEO 或 VOICE
		 */
		void onSwitchCallMediaTypeResponse(String path , String callType);
		
		
		/**
		 * 接收分发DTMF码
		 * @param callId
		 * @param dtmf
		 */
		void onDtmfReceived(String callId, char dtmf);
		
		/**
		 * 视频画面变化
		 * @param ratio{@link VideoRatio}
		 */
		void onVideoRatioChanged(VideoRatio ratio);

        /**
         * 返回回拨事件
         * @param result 发送回拨结果
         * @param taskid 通话任务id
         */
        void onMakeCallback(int result,int taskid);
        
        /**
         * onCmdResult and onInvite pass the engine state as taskid and the parsed message as
         * result.
         */
        void onSendCmd(int taskid,int result);        
        void onInviteResult(int taskid,int result);
        
        
        /**
         * callType comes from the JSON "type" field of the message, 0 when absent, and taskid is
         * the engine state.
         */
        void onPauseCall(String callid,int callType , int taskid);  
        void onResumeCall(String callid,int callType ,int taskid);  
        /**
         * 开启点对点录音返回响应
         * @param num  录制类型
         * @param callId 点对点通话的callid
         * @param taskid 调用接口返回值
         * @param json 回调json数据，需要解析
         */
        void onStartRecordP2P(int num,String callId,int taskid,String json);  
        
        /**
         * 停止点对点录音返回响应
         * @param num  录制类型
         * @param callId 点对点通话的callid
         * @param taskid 调用接口返回值
          * @param json 回调json数据，需要解析
         */
        void onStopRecordP2P(int num,String callId,int taskid,String json);  
        
        /**
         * 点对点录音合会议录音切换响应
         * @param num  录制类型
         * @param callId 点对点通话的callid
         * @param taskid 调用接口返回值
         * @param json 回调json数据，需要解析
         */
        void onRecordP2pSwitchMember(int num,String callId,int taskid,String json);  
        
        /**
         * 获取文件列表回调
         * @param num  录制类型
         * @param callId 点对点通话的callid
         * @param taskid 调用接口返回值
         * @param json 回调json数据，需要解析
         */
        void onRecordP2pGetFileList(int num,String callId,int taskid,String json);  
        
        /**
         * 删除文件列表响应
         * @param num  录制类型
         * @param callId 点对点通话的callid
         * @param taskid 调用接口返回值
         * @param json 回调json数据，需要解析
         */
        void onRecordP2pDelete(int num,String callId,int taskid,String json);  


		/**
		 * 状态通知，状态通过taskid表示
		 * @param callId
		 * @param taskid
		 */
		void onFloorStatusNotify(String callId ,int taskid);

		/**
		 * 事件通知
		 * @param message
		 * @param callId
		 */
		void onFloorEventNotify(String message ,String callId);
    }
	
	/**
	 * Only onReceiveCallVideoRatioChanged is reached from the event path shown;
	 * onCallInviteArrived is called through onHandleCallEvent.
	 */
	public interface OnMeetingDelegate {
		/**
		 * 邀请到来，内部进行分发.
		 * @param remoteStrs VOIPSetup. 
		 * @return
		 */
		boolean onCallInviteArrived(CallType type ,String caller , String callId , String[] remoteStrs);
		
		/**
		 * 
		 * @param ratio 视频的画面尺寸比改变.
		 * @return
		 */
        boolean onReceiveCallVideoRatioChanged(VideoRatio ratio);
    }
	
	/**
	 * Action codes come from getCallEventAction; incoming, paused and other unmapped events arrive
	 * as -1.
	 */
	public interface OnPretreatmentCallEvent {
	    
        public static final int ACTION_CALL_PROCEEDING = 0x02;
        public static final int ACTION_CALL_ALERTING = 0x03;
        public static final int ACTION_CALL_ANSWERED = 0x04;
        public static final int ACTION_CALL_RELEASE = 0x06;
        public static final int ACTION_PERMISSION = 0x07;

        public static final int ACTION_CALL_FAILED = 0x05;
		/**
		 * 
		 * @param reason 
		 * @return true 表示独自处理事件， false表示还需要继续分发.
		 */
		boolean dispatchCallServiceEvent(int action, String callId, int reason);
		
		boolean isCaptureFlag();
		
		InnerCallRunningType getCallServiceRunningType();
	}
	
	// 表示通话runningType.
	enum InnerCallRunningType {
		/**
		 * Only NONE and VoIP are set in this class, other values come from syncCallRunningType;
		 * any non-NONE value counts as busy, but only VoIP delivers events to the listener.
		 */
		RUNNING_TYPE_NONE("SDK idle"),	// 空闲
		RUNNING_TYPE_INTERCOM("intercom"),
		RUNNING_TYPE_VoIP("Audio/Video Call"),			// 普通点对点通话
		RUNNING_TYPE_CHAT_ROOM("Chat room"),// 聊天室
		RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");	// 视频会议
		
		private String mValue;

		private InnerCallRunningType(String val) {
			mValue = val;
		}

		public String getValue() {
			return mValue;
		}
	}

    public void setOnPretreatmentCallEvent(OnPretreatmentCallEvent event) {
        this.mOnPretreatmentCallEvent = event;
    }
	
	/**
	 * 設置一个事件处理.
	 * @param delegate
	 */
	public void setOnMeetingDelegate(OnMeetingDelegate delegate) {
		mDelegate = delegate;
	}
	
	/**
	 * Direction comes from isIncomingCall; a null entry yields an event with only state and reason
	 * set.
	 */
	private CallEvents createEvents(int event, InnerCallEntry mCallEntry, int reason) {
		CallEvents events = new CallEvents();
		if(mCallEntry != null) {
			events.setCaller(mCallEntry.caller);
			events.setCallId(mCallEntry.callId);
			events.setCalled(mCallEntry.called);
			events.setCallType(mCallEntry.callType);
			events.setDirect(mCallEntry.isIncomingCall ? ECCallDirect.EC_INCOMING : ECCallDirect.EC_OUTGOING);
		}
		
		events.setCallState(getCallStatus(event));
		events.setReason(reason);
		return events;
	}

	/**
	 * Besides mapping events, it changes audio state on one device brand: failures and releases
	 * reset the ring player's mode, and answered calls on some models switch to
	 * MODE_IN_COMMUNICATION. INCOMING and ALERTING both map to ECCALL_ALERTING, and unknown events
	 * to null.
	 */
	private ECCallState getCallStatus(int event) {
		ECCallState status = null;
		switch (event) {
		case EVENT_MAKE_CALL_FAILED:
			status = ECCallState.ECCALL_FAILED;
			if(mRingPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
				mRingPlayer.setMode();
			}
			break;

		case EVENT_CALL_ANSWERED:
			//for freescale begin
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				if( Build.MODEL.equalsIgnoreCase("XE1109S")||Build.MODEL.equalsIgnoreCase("XE1103H")) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					ECLogger.e(TAG, "setmode 3 for car");
				}
				
				ECLogger.d(TAG, "adapter SetAudioMode for Freescale");
			}
			//for freescale end
			status = ECCallState.ECCALL_ANSWERED;
			break;

		case EVENT_CALL_RELEASED:
			status = ECCallState.ECCALL_RELEASED;
			if(mRingPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
				mRingPlayer.setMode();
			}
			break;

		case EVENT_CALL_PROCEEDING:
			status = ECCallState.ECCALL_PROCEEDING;
			break;

		case EVENT_CALL_PAUSED:
		    status = ECCallState.ECCALL_PAUSED;
		    break;
		case EVENT_CALL_REMOTE_PAUSED:
		    status = ECCallState.ECCALL_PAUSED_BY_REMOTE;
		    break;
		case EVENT_CALL_ALERTING:
		case EVENT_CALL_INCOMING:
			status = ECCallState.ECCALL_ALERTING;
			break;
		case EVENT_PERMISSION:
		    status = ECCallState.ECCALL_AUDIO_PERMISSION;
		    break;
		default:
			ECLogger.e(TAG, "handle callState error , event %d" , event);
			break;
		}
		return status;
	}

	/**
	 * Maps engine events to pretreatment actions; any event not listed, such as
	 * EVENT_CALL_INCOMING or EVENT_CALL_PAUSED, yields -1.
	 */
	private int getCallEventAction(int event) {
		switch(event)
		{
			case EVENT_MAKE_CALL_FAILED:
				return OnPretreatmentCallEvent.ACTION_CALL_FAILED;
			case EVENT_CALL_RELEASED:
				return OnPretreatmentCallEvent.ACTION_CALL_RELEASE;
			case EVENT_CALL_PROCEEDING:
				return OnPretreatmentCallEvent.ACTION_CALL_PROCEEDING;
			case EVENT_CALL_ANSWERED:
				return OnPretreatmentCallEvent.ACTION_CALL_ANSWERED;
			case EVENT_CALL_ALERTING:
				return OnPretreatmentCallEvent.ACTION_CALL_ALERTING;
			case EVENT_PERMISSION:
			    return OnPretreatmentCallEvent.ACTION_PERMISSION;
				
		}
		return -1;
	}

    
}
