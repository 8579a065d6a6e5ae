/*
 * Connects the native meeting layer with the VoIP call service for multi-party voice, video,
 * intercom and shared meetings. Several public request methods call IMeetingNativeInterface, which
 * returns a serial-number string. When that call succeeds, they store a MeetingEntry under the
 * serial number in mRequestEntry. The native layer then reports results through
 * onMeetingServiceCallback, which switches on the event code, pairs the event with its stored
 * entry and forwards the outcome to IMeetingServiceCallback. Creating or joining a meeting also
 * places a call through NativeVoIPServiceImpl and registers this object as the call service's
 * pretreatment handler, so call events arriving in meeting mode are consumed here on mHandler's
 * thread. Instances come only from init, and setCallService must be called before any create or
 * join, because those return a busy result while the call service is null.
 */
package com.melvera.rtcsdk.core.call;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.IService;
import com.melvera.rtcsdk.core.QueryResult;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.call.meeting.MeetingLogic;
import com.melvera.rtcsdk.core.call.meeting.MeetingMessageProcessor;
import com.melvera.rtcsdk.core.call.meeting.MeetingMsgLogic;
import com.melvera.rtcsdk.core.call.voip.CallServiceUserData;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IMeetingNativeInterface;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IMeetingMessageCallback;
import com.melvera.rtcsdk.core.service.IMeetingServiceCallback;
import com.melvera.rtcsdk.core.setup.MeetingParams;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.storgemeeting.MeetingInner;
import com.melvera.rtcsdk.meeting.ECMeetingMember;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both call-service hooks. Through them, NativeVoIPServiceImpl can ask whether a
 * meeting is running and hand over invites, call state events and video ratio changes before its
 * own handling.
 */
public class NativeMeetingCoreServiceImpl extends IService
        implements NativeVoIPServiceImpl.OnPretreatmentCallEvent, NativeVoIPServiceImpl.OnMeetingDelegate {
    private static final String TAG = ECLogger.getLogger(NativeMeetingCoreServiceImpl.class);
    /**
     * 创建多媒体会议
     */
    public static final int MEETING_MULTI_MEDIA_CREATE = 1;

    /**
     * 查询会议成员
     */
    public static final int MEETING_QUERY_MEMBER = 2;
    /**
     * 解散会议
     */
    public static final int MEETING_DISMISS = 3;
    /**
     * 获取全部会议
     */
    public static final int MEETING_QUERY_ALL = 4;
    /**
     * 邀请入会
     */
    public static final int MEETING_INVITE_JOIN = 5;
    /**
     * 删除会议成员
     */
    public static final int MEETING_DEL_MEMBER = 6;
    /**
     * 创建内部电话会议
     */
    public static final int MEETING_INTER_PHONE_CREATE = 7;
    /**
     * 会议主动禁言（对讲）
     */
    public static final int MEETING_INTER_PHONE_CONTROL_MIC = 8;
    /**
     * 接受到其他人发来的会议消息
     */
    public static final int MEETING_RECEIVE_MESSAGE = 9;
    /**
     * 视频会议发布
     */
    public static final int MEETING_VIDEO_PUBLISH = 10;
    /**
     * 取消发布
     */
    public static final int MEETING_VIDEO_CANCEL_PUBLISH = 11;
    /**
     * 视频会议观看
     */
    public static final int MEETING_REQUEST_VIDEO_RESULT = 12;
    /**
     * 取消观看
     */
    public static final int MEETING_STOP_VIDEO_RESPONSE = 13;
    /**
     * 设置会议成员语音播放
     */
    public static final int MEETING_SET_MEMBER_SPEAK_LISTEN_RESPONSE = 0x103;

    /**
     * Pending requests, keyed by the serial number the native layer returned. An entry is put when
     * a request is issued and is read, and usually removed, when the matching event arrives.
     * getMeetingEntry polls this map, so an entry put late is still found.
     */
    private final LinkedHashMap<Integer, MeetingEntry> mRequestEntry = new LinkedHashMap<>();
    private final HashMap<String, Activity> activityHashMap = new HashMap<>();
    /**
     * The call service used to place and release the meeting call. When it is null, create and
     * join report busy, and the fetch and release helpers do nothing.
     */
    private NativeVoIPServiceImpl mCallServiceImpl;

    /**
     * The mode the call service should run in for the current meeting. putCallServiceRunningType
     * sets it, destroy clears it, and dispatchCallServiceEvent uses it to decide whether call
     * events belong to a meeting.
     */
    private NativeVoIPServiceImpl.InnerCallRunningType mInnerCallRunningType;

    /**
     * Further event values handled by onMeetingServiceCallback. THIRD_MESSAGE goes to
     * logicThirdMessage, and the two data values go to shareData with a boolean that is true only
     * for DATA_PUBLISH.
     */
    public static final int THIRD_MESSAGE = 90025;
    public static final int DATA_PUBLISH = 100000;
    public static final int DATA_UNPUBLISH = 100001;
    protected IMeetingMessageCallback mMeetingCallback;
    protected IMeetingServiceCallback mServiceCallback;
    private MeetingMessageProcessor mMeetingMessageProcessor;
    /**
     * Copied from MeetingParams on every create. When it is false, a successful create is reported
     * straight away and no call is placed. destroy resets it to true.
     */
    private boolean sMultiVoiceAutoJoin = true;
    /**
     * Serial number whose start result is still owed to the service callback. A value of -1 means
     * none is pending. Action 4 or 5 in dispatchCallServiceEvent reports it once and then resets
     * it to -1.
     */
    private int mSerialNumber = -1;
    /**
     * Number of the meeting this client is in. Create and join set it, action 6 and destroy clear
     * it, and getCallServiceRunningType reports RUNNING_TYPE_NONE while it is empty.
     */
    private String mInnerMeetingNumber;
    /**
     * Call id returned when the meeting call was placed. releaseCallNoneVoip nulls it after
     * releasing, which makes a second release return false.
     */
    private String mServiceCallId;
    /**
     * Static, so one value is shared by every instance. genServerjsondata accepts only 0 or 1.
     */
    private static int sRtpprofiletype = 0;
    /**
     * Worker for posted runnables. destroy quits its looper and nulls it, so no runnable can be
     * posted after destroy.
     */
    private ECHandlerHelper mHandler = new ECHandlerHelper();

    private NativeMeetingCoreServiceImpl(Context context) {
        super(context);
    }

    /**
     * 创建会议服务，并将 native 会议事件注册到 {@linkplain #onMeetingServiceCallback(int, String, int, int)}
     *
     * @param context
     * @return
     */
    public static NativeMeetingCoreServiceImpl init(Context context) {
        final NativeMeetingCoreServiceImpl mService = new NativeMeetingCoreServiceImpl(context);
        // Registers this instance as the receiver of native meeting events by method name and JNI
        // signature. The signature takes int, String, int, int and returns void, so renaming
        // onMeetingServiceCallback or changing its parameters breaks delivery.
        IMeetingNativeInterface.setMeetingCallBackParams(mService, "onMeetingServiceCallback", "(ILjava/lang/String;II)V");
        // The processor is created before its listener is attached. Meeting-over, join and
        // member-exit notifications reach this instance only through the listener set below.
        mService.mMeetingMessageProcessor = new MeetingMessageProcessor(mService);
        mService.mMeetingMessageProcessor.setMeetingOperate(new MeetingMessageProcessor.OnMeetingEventListener() {
            @Override
            public void onMeetingOver(String meetingNo, ECMeetingManager.ECMeetingType type) {
                // Exits only when the meeting that ended is the one this client is in, so a notice
                // about another meeting leaves the current call untouched.
                if (!ECSDKUtils.isNullOrNil(meetingNo) && meetingNo.equals(mService.mInnerMeetingNumber)) {
                    mService.exitMeeting(type);
                    ECLogger.d(TAG, "meeting over meetingNo %s , type %s", meetingNo, type);
                } else {
                    ECLogger.d(TAG, "meeting over error meetingNo %s , mInnerMeetingNumber %s", meetingNo, mService.mInnerMeetingNumber);
                }
            }

            @Override
            public void onJoinMeeting(String meetingNo, String account, ECMeetingManager.ECMeetingType type) {
                // For multi-video joins this only logs. No view is prepared here.
                if (!ECSDKUtils.isNullOrNil(meetingNo) && !ECSDKUtils.isNullOrNil(account) && type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
                    ECLogger.d(TAG, "init capture view %s ", account);
                } else {
                    ECLogger.v(TAG, "don't need initViewCaptureView account %s meetingType %s", account, type);
                }
            }

            @Override
            public void onMemberExitMeeting(String meetingNo, String account, ECMeetingManager.ECMeetingType type) {
                if (!ECSDKUtils.isNullOrNil(meetingNo) && !ECSDKUtils.isNullOrNil(account) && type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
                    ECLogger.d(TAG, "release capture Render %s ", account);
                    // Only a multi-video member exit with both the meeting number and the account
                    // set stops that member's video. Other types just log.
                    mService.releaseViewCaptureRender(meetingNo, account);
                } else {
                    ECLogger.v(TAG, "don't need releaseViewCaptureView account %s meetingType %s", account, type);
                }
            }
        });
        return mService;
    }

    /**
     * 停止解码
     *
     * @param meetingNo
     * @param account
     */
    protected void releaseViewCaptureRender(final String meetingNo, final String account) {
        if (mHandler != null) {
            // The stop request runs on the handler thread. It uses the "ip:port" string cached
            // under the member's account.
            mHandler.postRunnOnThead(new Runnable() {
                @Override
                public void run() {
                    String remoteIp = ThirdPluginDataCache.getValue(account);
                    int sremotePort = 0;
                    String ip = "";
                    String[] remoteAddr = remoteIp.split("\\:");
                    if (remoteAddr != null && remoteAddr.length == 2) {
                        ip = remoteAddr[0];
                        sremotePort = Integer.parseInt(remoteAddr[1]);
                    }
                    // An empty password is passed here. The cancel method also notifies
                    // onObtainMemberVideoFrame with the native result.
                    cancelRequestMemberVideoInVideoMeeting(meetingNo, "", account, ip, sremotePort);
                }
            });
        }
        // Runs at once on the calling thread, so the render is deleted before the posted stop
        // request has run.
        YuntxPushCore.deleteRender(account);
    }

    /**
     * 设置 IMeetingServiceCallback
     *
     * @param callback 会议功能回调
     */
    public void setMeetingServiceCallback(IMeetingServiceCallback callback) {
        mServiceCallback = callback;
    }

    public void setCallService(NativeVoIPServiceImpl service) {
        this.mCallServiceImpl = service;
        // Registering the meeting delegate lets the call service query getCallServiceRunningType
        // and isCaptureFlag here. Call events are routed here only after
        // injectionCallEventDispatcher.
        if (mCallServiceImpl != null) {
            mCallServiceImpl.setOnMeetingDelegate(this);
        }
    }

    /**
     * 对CallService事件进行汇集，分发到独立的回调层
     */
    private void injectionCallEventDispatcher() {
        if (mCallServiceImpl != null) {
            // From now on the call service hands its events to dispatchCallServiceEvent and the
            // other pretreatment hooks. fetchCallMeeting installs this before every meeting call.
            mCallServiceImpl.setOnPretreatmentCallEvent(this);
        }
    }

    private void unInjectionCallEventDispatcher() {
        if (this.mCallServiceImpl != null) {
            // Clearing the hook on release returns later call events to ordinary VoIP handling.
            this.mCallServiceImpl.setOnPretreatmentCallEvent(null);
        }
    }

    /**
     * 查询原始会议ID
     *
     * @return
     */
    private String queryMeetingAllIdForMultiMeeting(String meeting) {
        if (ECSDKUtils.isNullOrNil(meeting)) {
            return meeting;
        }
        // Looks up the original meeting id for a possibly shortened number. If the lookup gives
        // nothing, the number passed in is used unchanged, and an empty input is returned as is.
        String origMeeting = MeetingLogic.getOriginalMeetingNo(meeting);
        ECLogger.d(TAG, "query meeting original id from cache %s , after %s", meeting, origMeeting);
        if (!ECSDKUtils.isNullOrNil(origMeeting)) {
            return origMeeting;
        }
        return meeting;
    }

    private String dealWithMeetingNo(ECMeetingManager.ECMeetingType type, String meeting) {
        if (type != null) {
            // With no type, the number is kept as given. Otherwise MeetingLogic adjusts it for the
            // meeting type.
            return MeetingLogic.dealWithMeetingNo(type, meeting);
        }
        return meeting;
    }

    /**
     * 设置 IMeetingDelegate
     *
     * @param listener
     */
    public void setOnMeetingListener(IMeetingMessageCallback listener) {
        mMeetingCallback = listener;
        // The callback is kept here for ratio and permission notices and is also handed to the
        // message processor, so both paths reach the same listener.
        setProcessMeetingCallback(mMeetingCallback);
    }

    private void setProcessMeetingCallback(IMeetingMessageCallback callback) {
        if (mMeetingMessageProcessor != null) {
            mMeetingMessageProcessor.setOnMeetingListener(callback);
        }
    }

    /**
     * 标识当前呼叫服务运行在多方音视频会议状态
     */
    private void putCallServiceRunningType(ECMeetingManager.ECMeetingType type) {
        // Multi-voice maps to chat room, intercom to intercom, and both multi-video and shared to
        // video conference. Any other type returns early and keeps whatever mode was set before.
        if (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            mInnerCallRunningType = NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (type == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            mInnerCallRunningType = NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_INTERCOM;
        } else if (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO || type == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
            mInnerCallRunningType = NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            ECLogger.d(TAG, "put call service running error , meetingType %s , running type %s", type, mInnerCallRunningType);
            return;
        }
        ECLogger.d(TAG, "put call service running type %s", mInnerCallRunningType);
    }

    private int formatNativeMeetingTypeValue(ECMeetingManager.ECMeetingType type) {
        // 因为SDK定义的关于文档共享会议跟视频会议一样，都是3，服务端为了区分才要求传不一样的值，
        // 但是分两个枚举不符合语义，所以有必要在此处做一次处理
        if (type == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
            // The native value depends on enum order. A type at ordinal 0 is sent as 1, shared
            // adds 3 to its ordinal, and intercom is fixed at 3, so reordering ECMeetingType
            // changes what the native layer receives.
            return (type.ordinal() + 3);
        }
        if (type == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            // native 层  内部对讲的值是3
            return 3;
        }
        return type.ordinal() + 1;
    }

    public void destroy() {

        // Teardown clears the call service and the running type first. Because the running type
        // becomes null, later call events take the early-return path in dispatchCallServiceEvent
        // and never touch the handler, which is nulled at the end.
        mCallServiceImpl = null;
        mInnerCallRunningType = null;
        if (mMeetingMessageProcessor != null) {
            mMeetingMessageProcessor.release();
            mMeetingMessageProcessor = null;
        }

        mMeetingCallback = null;
        mServiceCallback = null;
        mContext = null;
        if (mRequestEntry != null) {
            mRequestEntry.clear();
        }
        mInnerMeetingNumber = null;
        mServiceCallId = null;
        mSerialNumber = -1;
        sMultiVoiceAutoJoin = true;
        if (mHandler != null) {
            // Quitting the looper stops the handler thread. Runnables still queued on it may be
            // dropped.
            Looper vloop = mHandler.getLooper();
            if (vloop != null) {
                vloop.quit();
            }
        }
        mHandler = null;
    }

    /**
     * 标识当前呼叫服务运行在多方音视频会议状态
     *
     * @return
     */
    @Override
    public NativeVoIPServiceImpl.InnerCallRunningType getCallServiceRunningType() {
        // Both a mode and a meeting number are needed. For example, after action 6 clears the
        // meeting number, this reports RUNNING_TYPE_NONE even though the mode field is still set.
        if (mInnerCallRunningType == null || ECSDKUtils.isNullOrNil(mInnerMeetingNumber)) {
            return NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_NONE;
        }
        return mInnerCallRunningType;
    }

    @Override
    public boolean isCaptureFlag() {
        return false;
    }

    /**
     * 邀请入会回调
     * <p>
     * return Value if true interception normal logic
     * </p>
     *
     * @param type
     * @param caller
     * @param callee
     * @param extras
     * @return
     */
    @Override
    public boolean onCallInviteArrived(ECVoIPCallManager.CallType type, String caller, String callee, String[] extras) {
        // Scans the extras for the first non-empty entry starting with "confid" and takes the text
        // after "=". For example, "confid=123" yields "123".
        if (extras == null) {
            return false;
        }
        String cid = null;
        for (String extra : extras) {
            if (!ECSDKUtils.isNullOrNil(extra) && extra.startsWith("confid")) {
                // If the text after "=" is empty, the scan continues with the next extra.
                cid = ECSDKUtils.getLastwords(extra, "=");
                if (!ECSDKUtils.isNullOrNil(cid)) {
                    break;
                }
            }
        }

        if (!ECSDKUtils.isNullOrNil(cid)) {
            // The derived meeting type is only logged. Returning true tells the call service to
            // skip its normal invite handling for this call.
            ECMeetingManager.ECMeetingType meetingType = (type == ECVoIPCallManager.CallType.VIDEO ? ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO : ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
            ECLogger.d(TAG, "on meeting invite arrived meetingType %s , caller %s , meetingNo %s", meetingType, caller, cid);
            return true;
        }
        return false;
    }

    /**
     * 处理呼叫服务上报的事件
     *
     * @param action 呼叫事件标识
     * @param callId 呼叫ID
     * @param reason 原因值
     * @return
     */
    @Override
    public boolean dispatchCallServiceEvent(final int action, final String callId, final int reason) {
        // Outside meeting mode the event is left to the call service, so the method returns false.
        // Action 6 still triggers a native video-conference release for the stored meeting number.
        if (mInnerCallRunningType == null || mInnerCallRunningType == NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_NONE
                || mInnerCallRunningType == NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_VoIP) {
            if (action == 6) {
                ECLogger.d(TAG, "releaseVideoConference = confId" + mInnerMeetingNumber);
                IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(MeetingLogic.getMeetingNo(mInnerMeetingNumber).meetingNo));
            }
            return false;
        }
        // Meeting-mode events are handled on the handler thread, and true is returned at once, so
        // the call service treats the event as consumed before the runnable runs.
        mHandler.postRunnOnThead(new Runnable() {

            @Override
            public void run() {
                switch (action) {
                    case 4:
                    case 5:
                        // Only action 4 stores the call id, under a fixed cache key. Action 5 goes
                        // straight to the start report.
                        if (action == 4) {
                            ECLogger.d(TAG, "dispatchCallServiceEvent callId %s", callId);
                            ThirdPluginDataCache.putValue("com.ccp.phone.meeting_call_id", callId);
                        }
                        //多方音视频会议呼叫信息
                        if (mSerialNumber != -1) {
                            onMultiMeetingCallback(mSerialNumber, reason, mInnerMeetingNumber);
                            mSerialNumber = -1;
                        }
                        // Any reason other than 200 also tears down the native conference and the
                        // call, after the result has been reported.
                        if (reason != 200) {
                            releaseCallNoneVoip();
                        }
                        break;
                    // 释放
                    case 6:
                        // The release order matters. The secret key is cleared, call events are
                        // handed back to VoIP, the meeting layer hears the cut while
                        // mInnerMeetingNumber is still set, and only then is the native conference
                        // released and the number cleared.
                        boolean del = CallServiceUserData.clearMeetingSecretKey();
                        ECLogger.d(TAG, "del meeting secret key result %b", del);
                        unInjectionCallEventDispatcher();
                        dispatcherLocalOnCallReleasedToMeeting();
                        ECLogger.d(TAG, "releaseVideoConference = =confId" + mInnerMeetingNumber);
                        int ret = IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(MeetingLogic.getMeetingNo(mInnerMeetingNumber).meetingNo));
                        // Clearing the number here makes getCallServiceRunningType report
                        // RUNNING_TYPE_NONE from now on.
                        mInnerMeetingNumber = null;
                        ECLogger.d(TAG, "release meeting ret %d ", ret);
                        break;
                    case 7:
                        // Action 7 is turned into a permission request for audio recording, sent
                        // to the meeting callback.
                        handleOnPermission();
                        break;
                    default:
                        break;
                }
            }
        });
        return true;
    }

    /**
     * 通知会议层本地呼叫已释放
     */
    private void dispatcherLocalOnCallReleasedToMeeting() {
        if (mMeetingMessageProcessor == null) {
            ECLogger.e(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
            return;
        }
        // Maps the running mode back to a meeting type for the cut notice. A video conference
        // always maps to MULTI_VIDEO, even when it started as a shared meeting, and any other mode
        // gives null.
        ECMeetingManager.ECMeetingType type = mInnerCallRunningType == NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_INTERCOM ? ECMeetingManager.ECMeetingType.MEETING_INTERCOM :
                (mInnerCallRunningType == NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_CHAT_ROOM ? ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE
                        : (mInnerCallRunningType == NativeVoIPServiceImpl.InnerCallRunningType.RUNNING_TYPE_VIDEO_CONFERENCE ? ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO : null));
        mMeetingMessageProcessor.onReceiveMeetingCut(type, mInnerMeetingNumber);
    }

    /**
     * 视频分辨率变更
     *
     * @param ratio
     * @return
     */
    @Override
    public boolean onReceiveCallVideoRatioChanged(VideoRatio ratio) {
        if (ratio == null) {
            ECLogger.e(TAG, "handle video ration change fail , sRatio null");
            return false;
        }
        if (mMeetingCallback == null) {
            ECLogger.e(TAG, "notify video ratio change fail callback null");
            return false;
        }
        try {
            //设置callId
            if (mInnerMeetingNumber != null) {
                ratio.setCallId(mInnerMeetingNumber);
            }
            mMeetingCallback.onVideoRatioChanged(ratio);
            ECLogger.d(TAG, "notify video ratio change success");
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on VideoRatioChanged");
        }
        // Returns true once the callback was present, even if it threw.
        return true;
    }

    // ***************************************VoIP 回调处理器***************************************

    /**
     * 电话会议相关接收处理
     *
     * @param serialNumber
     * @param errorCode
     * @param meetingNo
     */
    private void onPrepareCallMeeting(final int serialNumber, int errorCode, final String meetingNo) {
        ECLogger.d(TAG, " onPrepareCallMeeting isAutoJoin %b", sMultiVoiceAutoJoin);
        // The call is placed only when the create returned 200, auto-join is on and a call service
        // exists. Every other case, including a failed call, falls through to an immediate start
        // report.
        if (errorCode == 200 && sMultiVoiceAutoJoin && mCallServiceImpl != null) {
            // Removes the entry stored by the create request. Without it the meeting type is
            // unknown, and the method returns without any report.
            final MeetingEntry entry = getMeetingEntry(serialNumber, true);
            if (entry == null) {
                ECLogger.e(TAG, "onPrepareCallMeeting un know meeting type ");
                return;
            }
            entry.meetingNo = meetingNo;
            // The raw number is kept in the entry, while the type-adjusted form becomes the
            // current meeting number used for release.
            mInnerMeetingNumber = dealWithMeetingNo(entry.mCurrentMeetingType, meetingNo);
            if (fetchCallMeeting(meetingNo, null, entry.mCurrentMeetingType)) {
                mSerialNumber = serialNumber;
                // Re-inserting the entry under the saved serial number keeps it until
                // onMultiMeetingCallback removes it, once the call event for action 4 or 5
                // arrives.
                mRequestEntry.put(mSerialNumber, entry);
                return;
            }
            ECLogger.e(TAG, "fetch call error ");
        }
        // Reports the native result as it came. On failure, meetingNo carries the reason text.
        onMultiMeetingCallback(serialNumber, errorCode, meetingNo);
    }

    /**
     * 主动发起VoIP电话会议
     *
     * @param meetingNo
     * @param meetingPassword
     */
    private boolean fetchCallMeeting(String meetingNo, String meetingPassword, ECMeetingManager.ECMeetingType type) {
        if (mCallServiceImpl == null || ECSDKUtils.isNullOrNil(meetingNo)) {
            return false;
        }
        // Leftover invite data is cleared before any password is set, so an earlier meeting's
        // password cannot leak into this call.
        CallServiceUserData.clearUserDataForInvite();
        if (!ECSDKUtils.isNullOrNil(meetingPassword)) {
            CallServiceUserData.setMeetingPassword(meetingPassword);
        }
        injectionCallEventDispatcher();
        // The call is placed to the original meeting id, not the adjusted number stored in
        // mInnerMeetingNumber.
        String formatMeetingNo = queryMeetingAllIdForMultiMeeting(meetingNo);
        // Multi-video becomes a video call, shared becomes SHARE, and every other type becomes a
        // voice call.
        ECVoIPCallManager.CallType callType = (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO || type == ECMeetingManager.ECMeetingType.MEETING_SHARED) ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
        //文档共享传SHARE
        if (type == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
            callType = ECVoIPCallManager.CallType.SHARE;
        }
        // The call is placed with the mode chosen earlier by putCallServiceRunningType. An empty
        // call id counts as failure.
        mServiceCallId = mCallServiceImpl.makeCallByRunningType(callType, formatMeetingNo, mInnerCallRunningType, null);
        if (ECSDKUtils.isNullOrNil(mServiceCallId)) {
            return false;
        }
        return true;
    }

    private boolean releaseCallNoneVoip() {
        // 过滤至少被调用两次该API的可能行
        if (ECSDKUtils.isNullOrNil(mServiceCallId) || mCallServiceImpl == null) {
            return false;
        }
        ECLogger.d(TAG, "releaseCallNoneVoip = " + mServiceCallId);
        ECLogger.d(TAG, "releaseCallNoneMeetingNo = " + mInnerMeetingNumber);
        // The native conference is released before the call. With no meeting number only the call
        // is released.
        if (!ECSDKUtils.isNullOrNil(mInnerMeetingNumber)) {
            MeetingInner innerConfId = MeetingLogic.getMeetingNo(mInnerMeetingNumber);
            ECLogger.d(TAG, "releaseCallNoneMeetingNoInner = " + innerConfId.meetingNo);
            IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(innerConfId.meetingNo));
        }
        // Clearing the id afterwards is what makes a repeated release return false.
        mCallServiceImpl.releaseCall(mServiceCallId);
        mServiceCallId = null;
        ECLogger.d(TAG, "releaseCallNoneVoip = " + mServiceCallId);
        return true;
    }


    public String getUserid() {
        return UserAgent.getUserid();
    }


    /**
     * native 会议事件回调入口
     *
     * @param event        事件类型
     * @param message      消息内容
     * @param error        状态值
     * @param serialNumber 序列号
     */
    public void onMeetingServiceCallback(int event, String message, int error, int serialNumber) {
        // Entry point for every native meeting event, matched to the registered signature. Events
        // with unknown codes are ignored.
        ECLogger.d(TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ", event, message, error, serialNumber);
        switch (event) {
            case MEETING_SET_MEMBER_SPEAK_LISTEN_RESPONSE:
                handleSetMemberSpeak(serialNumber, error);
                break;
            case MEETING_MULTI_MEDIA_CREATE:
            case MEETING_INTER_PHONE_CREATE:
                onPrepareCallMeeting(serialNumber, error, message);
                break;
            case MEETING_DISMISS:
                onMultiMeetingDismiss(serialNumber, error, message);
                break;
            case MEETING_QUERY_ALL:
                handleQueryMeetings(serialNumber, error, message);
                break;
            case MEETING_INVITE_JOIN:
                onInviteMemberCallback(serialNumber, error, message);
                break;
            case MEETING_QUERY_MEMBER:
                handleQueryMeetingMembers(serialNumber, error, message);
                break;
            case MEETING_INTER_PHONE_CONTROL_MIC:
                onInterPhoneControlMicCallback(serialNumber, error, message);
                break;
            case MEETING_DEL_MEMBER:
                onMultiMeetingRemoveMember(serialNumber, error, message);
                break;
            case MEETING_VIDEO_PUBLISH:
                obtainVideoFrame(true, serialNumber, error);
                break;
            case MEETING_VIDEO_CANCEL_PUBLISH:
                obtainVideoFrame(false, serialNumber, error);
                break;
            case DATA_PUBLISH:
            case DATA_UNPUBLISH:
                shareData(event == DATA_PUBLISH, error, serialNumber);
                break;
            case MEETING_REQUEST_VIDEO_RESULT:
                // A serial number of 0 is passed on as code 200. Any other value is passed through
                // as the result code.
                obtainMemberVideoFrame(true, message, serialNumber == 0 ? 200 : serialNumber);
                break;
            case MEETING_STOP_VIDEO_RESPONSE:
                obtainMemberVideoFrame(false, message, serialNumber == 0 ? 200 : serialNumber);
                break;
            case MEETING_RECEIVE_MESSAGE:
                onReceiveMeetingMessage(serialNumber, message);
                break;
            case THIRD_MESSAGE:
                logicThirdMessage(message, error);
                break;
            default:
                break;
        }
    }


    private void shareData(boolean enable, int reason, int value) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify ui error , callback null ");
            return;
        }
        try {
            // The callback receives the publish flag, the native error and the serial number. The
            // argument order differs from the native callback.
            mServiceCallback.onDataResult(enable, reason, value);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on shareData");
        }
    }


    private void logicThirdMessage(String message, int error) {
        if (ECSDKUtils.isNullOrNil(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String who = "";
            String sip = "";
            if (jsonObject.has("who")) {
                who = jsonObject.getString("who");
            }

            // Only for 601 or 602 is a member taken from "who", as the text after "$", and only
            // when "$" sits at index 6 or 8 with text after it. For example, "abcdef$x" gives "x".
            if ((error == 601 || error == 602)) {
                // 接收到视频监控的邀请
                int preIndex = who.indexOf("$");
                if ((preIndex == 6 && who.length() > 7) || (preIndex == 8 && who.length() > 9)) {
                    sip = who.substring(preIndex + 1);
                }
            }

            String roomid = "";
            String videoSource = "";
            String per = "";
            String room = "";
            String cryptokey = "";
            String receiverPrefix = "";
            int sPort = 0;
            // For 601, org.json's getString throws when any of these keys is missing. The catch
            // below then skips the cache writes and the forwarding to the call service.
            if (error == 601) {
                MeetingMsgLogic.setAppPrefix(ECSDKUtils.nullAsNil(jsonObject.getString("receiverprefix")));
                roomid = ECSDKUtils.nullAsNil(jsonObject.getString("roomid"));
                videoSource = ECSDKUtils.nullAsNil(jsonObject.getString("videosource"));
                per = ECSDKUtils.nullAsNil(jsonObject.getString("crypto"));
                cryptokey = ECSDKUtils.nullAsNil(jsonObject.getString("cryptokey"));
                receiverPrefix = ECSDKUtils.nullAsNil(jsonObject.getString("receiverprefix"));
                // A videosource of "host:port" is split into host and numeric port. Any other
                // shape keeps the whole string and port 0.
                String[] addrs = videoSource.split("\\:");
                if (addrs != null && addrs.length == 2) {
                    videoSource = addrs[0];
                    sPort = Integer.parseInt(addrs[1]);
                }
                // 只取前30位，防止有些设备 roomid返回32位，带来错误
                room = roomid.length() > 30 ? roomid.substring(0, 30) : roomid;

                // These cached values are what getValue and releaseViewCaptureRender later read.
                // "member" is compared in obtainMemberVideoFrame to route video results to
                // onResult.
                ThirdPluginDataCache.putValue("roomid", room);
                ThirdPluginDataCache.putValue("crypto", per);
                ThirdPluginDataCache.putValue("cryptokey", cryptokey);
                ThirdPluginDataCache.putValue("port", "" + sPort);
                ThirdPluginDataCache.putValue("member", sip);
                ThirdPluginDataCache.putValue("videoSource", videoSource);
                ThirdPluginDataCache.putValue("receiverprefix", receiverPrefix);
            }
            // The raw message and error are forwarded to the call service after any caching, for
            // every code, including codes other than 601.
            if (mCallServiceImpl != null) {
                mCallServiceImpl.onReceThirdMessage(message, error);
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on logicThirdMessage");
        }


    }

    private void handleSetMemberSpeak(int serialNumber, int state) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify ui error , callback null ");
            return;
        }
        try {
            // The native error is passed through as the state, together with the serial number.
            mServiceCallback.onSetMemberSpeakListen(serialNumber, state);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleSetMemberSpeak");
        }
    }

    /**
     * 处理接受到的会议信息
     *
     * @param serialNumber
     * @param message
     */
    private void onReceiveMeetingMessage(int serialNumber, String message) {
        if (mMeetingMessageProcessor == null) {
            ECLogger.e(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
            return;
        }
        // Message parsing and dispatch are left to the processor, which holds the listener set in
        // setOnMeetingListener.
        mMeetingMessageProcessor.onReceiveMeetingMessage(serialNumber, message);
    }

    /**
     * 创建多方音视频会议
     *
     * @param params 会议参数（名称、密码、关键词、模式、广场、自动关闭/删除、域、回调模式、附加数据、公开或私有）
     * @param type   会议类型
     * @return
     */
    public String createMultiMeetingByType(MeetingParams params, ECMeetingManager.ECMeetingType type) {
        String mname = ECSDKUtils.nullAsNil(params.getMeetingName());
        String mPassword = ECSDKUtils.nullAsNil(params.getMeetingPwd());
        String keywords = ECSDKUtils.nullAsNil(params.getKeywords());
        String domain = ECSDKUtils.nullAsNil(params.getDomain());
        String asData = ECSDKUtils.nullAsNil(params.getAsUserData());
        // Stored before the busy check, so a rejected create still changes the auto-join flag for
        // the next create response.
        sMultiVoiceAutoJoin = params.isAutoJoin();
        ECLogger.d(TAG, " createMultiMeetingByType isAutoJoin %b", sMultiVoiceAutoJoin);

        // A busy call service rejects the request before the running mode or any native state is
        // touched.
        if (mCallServiceImpl == null || mCallServiceImpl.isCallServiceBusy()) {
            ECLogger.e(TAG, "create multi meeting error , Call service in task %s", mCallServiceImpl != null ? mCallServiceImpl.getCallServiceTaskName() : null);
            return RetValueSerialNumber.from(SdkErrorCode.SDK_CALL_BUSY);
        }
        putCallServiceRunningType(type);
        String password = mPassword;
        // Only multi-voice passes its password through CallServiceUserData. The value that call
        // returns is what the native layer receives.
        if (!ECSDKUtils.isNullOrNil(mPassword) && type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            password = CallServiceUserData.setMeetingPassword(mPassword);
        }
        // The voice mode is sent as its ordinal plus 1, and the meeting type through
        // formatNativeMeetingTypeValue.
        String serialNumber = IMeetingNativeInterface.createMultimediaMeeting(formatNativeMeetingTypeValue(type), mname, password,
                keywords, 1 + params.getVoiceMod().ordinal(), params.getSquare(), params.isAutoClose(), params.isAutoDelete(),
                domain, params.getCallBackMode(), asData, params.getIsPrivate());
        RetValueSerialNumber seriaNum = RetValueSerialNumber.from(serialNumber);
        if (seriaNum.isRetTrue()) {
            // The type is recorded so that the create event can find it in onPrepareCallMeeting.
            mRequestEntry.put(seriaNum.getSerialNum(), new MeetingEntry(type));
        }
        return seriaNum.from();
    }

    /**
     * 创建多媒体会议、内部电话回调
     *
     * @param serialNumber 序列号
     * @param errorCode    错误码
     * @param meetingNo    会议号码或异常原因值
     */
    private void onMultiMeetingCallback(int serialNumber, int errorCode, String meetingNo) {
        // The callback is copied into a local before use, so clearing the field elsewhere cannot
        // change it mid-call.
        IMeetingServiceCallback remote = mServiceCallback;
        if (remote == null) {
            ECLogger.e(TAG, "notify remote error , IMeetingServiceCallback null");
            return;
        }
        try {
            remote.onMeetingStart(serialNumber, errorCode, meetingNo);
            ECLogger.d(TAG, "onMultiMeetingCallback error %d meetingNo %s", errorCode, meetingNo);
            // The pending entry is removed only after a successful notify. If the callback throws,
            // the entry stays in the map.
            mRequestEntry.remove(serialNumber);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onMultiMeetingCallback");
        }
    }

    /**
     * 加入会议
     *
     * @param meetingNo 会议号码
     * @param password  会议密码
     * @return
     */
    public String joinMeetingByType(String meetingNo, String password, ECMeetingManager.ECMeetingType type) {
        meetingNo = ECSDKUtils.nullAsNil(meetingNo);
        password = ECSDKUtils.nullAsNil(password);

        // Joining a shared meeting uses the video call path and the video conference mode.
        if (type == ECMeetingManager.ECMeetingType.MEETING_SHARED) {//加入文档共享
            type = ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
        }

        if (mCallServiceImpl == null || mCallServiceImpl.isCallServiceBusy()) {
            ECLogger.e(TAG, "join meeting error , Call service in task %s", mCallServiceImpl != null ? mCallServiceImpl.getCallServiceTaskName() : null);
            return RetValueSerialNumber.from(SdkErrorCode.SDK_CALL_BUSY);
        }
        putCallServiceRunningType(type);
        if (fetchCallMeeting(meetingNo, password, type)) {
            mInnerMeetingNumber = meetingNo;
            // No native request is made for a join, so a serial number is derived from the call
            // id's hash. Action 4 or 5 later reports the join under this number.
            mSerialNumber = mServiceCallId.hashCode();
            return RetValueSerialNumber.from("retvalue:0, serialNum:" + mSerialNumber).from();
        }
        ECLogger.e(TAG, "join meeting error , Call service in task %s", mCallServiceImpl != null ? mCallServiceImpl.getCallServiceTaskName() : null);
        return RetValueSerialNumber.from(SdkErrorCode.SDK_CALL_BUSY);
    }

    /**
     * Writes the static field, so the value is shared by every instance.
     */
    public void setRtpprofiletype(int type) {
        sRtpprofiletype = type;
    }

    /**
     * 这里拼接组转的json字段
     * 用于音视频呼叫建立或者入会时使用
     * 现在只支持{"rtpprofiletype":"1"},后面如果有其他字段,继续拼接json字符串
     *
     * @return
     */
    private String genServerjsondata() {
        JSONObject jsonObject = new JSONObject();
        String profiletype = "";
        // Only 0 or 1 is accepted. For example, 1 gives {"rtpprofiletype":"1"}. Any other value
        // logs and returns an empty string, not JSON.
        if (sRtpprofiletype == 0 || sRtpprofiletype == 1) {
            profiletype = "" + sRtpprofiletype;
        } else {
            ECLogger.e(TAG, "genServerjsondata is illegal " + sRtpprofiletype);
            return profiletype;
        }
        String rtpprofiletype = "rtpprofiletype";
        try {
            jsonObject.put(rtpprofiletype, profiletype);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "genServeruserdata Exception");
        }
        return jsonObject.toString();
    }

    /**
     * 邀请其他用户 加入会议
     *
     * @param meetingNo 会议号码
     * @param objects   被呼人账号
     * @param isVoip
     * @return
     */
    public String inviteMembersJoinToMeeting(String meetingNo, String[] objects, boolean isVoip) {
        ECLogger.d(TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s", meetingNo, objects);
        // This overload sends record and isTemp as true, with three empty strings in the fields
        // the longer overload uses for meeting name, room password and extra.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(objects, isVoip), true, true, "", "", "", genServerjsondata());

    }

    public String inviteMembersJoinToMeeting(String meetingNo, String[] objects, boolean isVoip, boolean record, boolean isTemp, String meetingName, String roomPassword, String extra) {
        ECLogger.d(TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s", meetingNo, objects);
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(objects, isVoip), record, isTemp, ECSDKUtils.nullAsNil(meetingName), ECSDKUtils.nullAsNil(roomPassword), ECSDKUtils.nullAsNil(extra), genServerjsondata());
    }

    /**
     * 邀请入会
     *
     * @param meetingNo    会议号码
     * @param objects      被呼人账号
     * @param isVoip
     * @param displayNum   显示号码
     * @param callNum      对外显示号码
     * @param extraData    额外信息
     * @return
     */
    public String inviteMembersJoinToMeeting(String meetingNo, String[] objects, boolean isVoip,
                                             String displayNum, String callNum, String extraData) {
        // Display number, call number and extra data go into the same three positions that the
        // other long overload fills with meeting name, room password and extra.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(objects, isVoip), true,
                true, ECSDKUtils.nullAsNil(displayNum), ECSDKUtils.nullAsNil(callNum), ECSDKUtils.nullAsNil(extraData), genServerjsondata());

    }

    /**
     * 构造邀请入会会议
     *
     * @param objects 被呼用户列表
     * @param isVoip  是否基于VoIP账号
     * @return
     */
    private String buildInviteParams(String[] objects, boolean isVoip) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
            for (String account : objects) {
                jsonObject = new JSONObject();
                jsonObject.put("useracc", account);
                // The flag is written as 0 when isVoip is true and 1 otherwise. For example, ["a"]
                // with true gives {"members":[{"useracc":"a","isvoip":0}]}.
                jsonObject.put("isvoip", isVoip ? 0 : 1);
                jsonArray.put(jsonObject);
            }
            JSONObject object = new JSONObject();
            object.put("members", jsonArray);
            String result = object.toString();
            ECLogger.d(TAG, "result " + result);
            return result;
        } catch (JSONException e) {
            // On failure an empty string is returned and handed to the native invite as the member
            // list.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 多媒体会议邀请成员入会回调
     *
     * @param serialNumber
     * @param errorCode
     * @param errorMsg
     */
    private void onInviteMemberCallback(int serialNumber, int errorCode, String errorMsg) {
        IMeetingServiceCallback remote = mServiceCallback;
        if (remote == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return;
        }
        try {
            // The invite result goes straight to the callback. No request entry is involved,
            // because the invite methods store none.
            remote.onMeetingInvite(serialNumber, errorCode, errorMsg);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onInviteMemberCallback");
        }
    }

    /**
     * 查询电话会议成员
     *
     * @param meetingNo 会议号码
     * @return
     */
    public String queryMeetingMembersByType(String meetingNo, ECMeetingManager.ECMeetingType type) {
        meetingNo = ECSDKUtils.nullAsNil(meetingNo);
        String serialNumber = IMeetingNativeInterface.queryMeetingMembers(formatNativeMeetingTypeValue(type), meetingNo);
        RetValueSerialNumber mSerialnum = RetValueSerialNumber.from(serialNumber);
        if (mSerialnum.isRetTrue()) {
            mRequestEntry.put(mSerialnum.getSerialNum(), new MeetingEntry(type));
        }
        return mSerialnum.from();
    }

    /**
     * 查询电话会议成员回调
     *
     * @param serialNumber
     * @param errorCode
     * @param errorMsg
     */
    private void handleQueryMeetingMembers(int serialNumber, int errorCode, String errorMsg) {
        IMeetingServiceCallback remote = mServiceCallback;
        if (remote == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return;
        }

        // Removes the entry stored by queryMeetingMembersByType. Without it no callback is sent,
        // since the type decides how the member list is parsed.
        final MeetingEntry entry = getMeetingEntry(serialNumber, true);
        if (entry == null || entry.mCurrentMeetingType == null) {
            ECLogger.e(TAG, "meeting type error on QueryMeetingMembers ");
            return;
        }
        List<ECMeetingMember> members = MeetingMsgLogic.handleMeetingMemberResult(entry.mCurrentMeetingType, errorMsg);
        QueryResult result = QueryResult.getQueryResult(entry.mCurrentMeetingType);
        // The result object comes from the type and may be null, in which case null is passed to
        // the callback.
        if (result != null) result.setValue(members);
        try {
            remote.onQueryMeetingMembers(serialNumber, errorCode, result);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onInviteMemberCallback");
        }
    }

    /**
     * 创建内部电话会议
     *
     * @param objects    被邀请人
     * @param canSpeaks  可讲话成员
     * @param autoDelete 创建者退出是否自动关闭会议
     * @return
     */
    public String createInterPhoneMeeting(String[] objects, int canSpeaks, boolean autoDelete) {
        // Busy is checked before the intercom mode is set. Unlike create, no busy reason is logged
        // here.
        if (mCallServiceImpl == null || mCallServiceImpl.isCallServiceBusy()) {
            return RetValueSerialNumber.from(SdkErrorCode.SDK_CALL_BUSY);
        }
        putCallServiceRunningType(ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
        String serNumber = IMeetingNativeInterface.createInterphoneMeeting(objects, canSpeaks, autoDelete);
        RetValueSerialNumber ret = RetValueSerialNumber.from(serNumber);
        if (ret.isRetTrue()) {
            mRequestEntry.put(ret.getSerialNum(), new MeetingEntry(ECMeetingManager.ECMeetingType.MEETING_INTERCOM));
        }
        return ret.from();
    }

    /**
     * 设置会议内的麦克风状态
     *
     * @param isControl 是否禁言,true: 禁言 false:开放发言
     * @param meetingNo 会议号码
     * @return
     */
    public String controlIntercomMic(boolean isControl, String meetingNo) {
        String serNumber = IMeetingNativeInterface.controlInterphoneMic(isControl, meetingNo);
        RetValueSerialNumber ret = RetValueSerialNumber.from(serNumber);
        if (ret.isRetTrue()) {
            // Only the mute flag is stored, so the result callback can report which way the
            // microphone was set.
            mRequestEntry.put(ret.getSerialNum(), new MeetingEntry(isControl));
        }
        return ret.from();
    }

    /**
     * 设置会议内麦克风状态回调
     *
     * @param serialNumber
     * @param error
     * @param meetingNo
     */
    private void onInterPhoneControlMicCallback(int serialNumber, int error, String meetingNo) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return;
        }
        try {
            // Defaults to true. Only a stored entry with isControl false reports an unmuted
            // microphone.
            boolean control = true;
            MeetingEntry entry = getMeetingEntry(serialNumber, true);
            if (entry != null && !entry.isControl)
                control = false;
            mServiceCallback.onIntercomMicState(serialNumber, error,
                    control, meetingNo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onInterPhoneControlMicCallback");
        }
    }

    /**
     * 删除多媒体会议
     *
     * @param meetingNo 会议ID
     * @return
     */
    public String deleteMultiMeetingByType(String meetingNo, ECMeetingManager.ECMeetingType type) {
        String serialNumber = IMeetingNativeInterface.dismissMultiMediaMeeting(formatNativeMeetingTypeValue(type), meetingNo);
        RetValueSerialNumber ret = RetValueSerialNumber.from(serialNumber);
        if (ret.isRetTrue()) {
            // The meeting number is stored so that a dismiss event with a blank number can still
            // name the meeting.
            mRequestEntry.put(ret.getSerialNum(), new MeetingEntry(meetingNo, null));
        }
        return ret.from();
    }

    /**
     * 多媒体会议解散回调
     *
     * @param serialNumber
     * @param error
     * @param meetingNo
     */
    private void onMultiMeetingDismiss(int serialNumber, int error, String meetingNo) {
        // On 200, the client's own call and native conference are released before the listener is
        // told the meeting is over.
        if (error == 200) {
            //解散会议  先把自己释放掉
            releaseCallNoneVoip();
        }
        onMultiMeetingDismissCallback(serialNumber, error, meetingNo);
    }

    /**
     * 解散会议回调
     *
     * @param serialNumber
     * @param error
     * @param meetingNo
     */
    private void onMultiMeetingDismissCallback(int serialNumber, int error, String meetingNo) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify ui error , callback null");
            return;
        }
        try {
            // A blank number is filled first from the stored entry, then from the current meeting
            // number. When no entry was stored, the lookup waits about 3.3 s before falling back.
            final MeetingEntry entry = getMeetingEntry(serialNumber, true);
            if (ECSDKUtils.isNullOrNil(meetingNo)) {
                meetingNo = entry != null ? entry.meetingNo : mInnerMeetingNumber;
            }
            mServiceCallback.onMeetingOver(serialNumber, error, meetingNo);
            mRequestEntry.remove(serialNumber);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onMultiMeetingDismissCallback");
        }
    }

    /**
     * 从多媒体会议删除成员
     *
     * @param meetingNo 会议ID
     * @param voipAccount
     * @param removeMem 是否将会议成员移人黑名单
     * @return
     */
    public String removeMemberFromMultiMeetingByType(String meetingNo, ECMeetingManager.ECMeetingType type, String voipAccount, boolean removeMem) {
        String serialNumber = IMeetingNativeInterface.deleteMemberMultiMediaMeeting(
                formatNativeMeetingTypeValue(type), meetingNo, voipAccount, !removeMem);
        RetValueSerialNumber ret = RetValueSerialNumber.from(serialNumber);
        if (ret.isRetTrue()) {
            mRequestEntry.put(ret.getSerialNum(), new MeetingEntry(meetingNo, voipAccount));
        }
        return ret.from();
    }

    /**
     * 移除成员回调
     *
     * @param serialNumber
     * @param error
     * @param meetingNo
     */
    private void onMultiMeetingRemoveMember(int serialNumber, int error, String meetingNo) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify ui error , callback null");
            return;
        }
        try {
            MeetingEntry entry = getMeetingEntry(serialNumber, true);
            // The account is set only by the constructor used for member removal. An entry without
            // it is rejected without a callback.
            if (entry == null || entry.account == null) {
                ECLogger.e(TAG, "onMultiMeetingRemoveMember remove meeting member fail");
                return;
            }
            // A blank meeting number from the native layer is replaced by the one stored with the
            // request.
            meetingNo = ECSDKUtils.isNullOrNil(meetingNo) && entry.meetingNo != null ? entry.meetingNo : meetingNo;
            mServiceCallback.onMeetingMemberRemove(serialNumber, error, meetingNo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onMultiMeetingDismissCallback");
        }
    }

    /**
     * 退出会议
     *
     * @return
     */
    public boolean exitMeeting(ECMeetingManager.ECMeetingType type) {
        ECLogger.d(TAG, "exit meeting type %s ", type);
        // Fails when no meeting call is held or no call service exists. The type is only logged.
        if (!releaseCallNoneVoip()) {
            ECLogger.e(TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ", mServiceCallId, mCallServiceImpl);
            return false;
        }
        ECLogger.d(TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s", mServiceCallId, mInnerCallRunningType);
        return true;
    }

    /**
     * 查询会议分页列表
     *
     * @param owner       会议拥有者
     * @param meetingType 会议类型
     * @param status      会议状态
     * @param pageNo      分页参数
     * @param searchAll   是否查询内置会议室
     * @return
     */
    public String queryMeetings(String owner, ECMeetingManager.ECMeetingType meetingType, int status, int pageNo, boolean searchAll) {
        // The type is recorded with the request because handleQueryMeetings needs it to parse the
        // list.
        String serialNumber = IMeetingNativeInterface.queryMultiMediaMeetings(
                formatNativeMeetingTypeValue(meetingType), owner, status, pageNo, searchAll);
        RetValueSerialNumber ret = RetValueSerialNumber.from(serialNumber);
        if (ret.isRetTrue()) {
            mRequestEntry.put(ret.getSerialNum(), new MeetingEntry(meetingType));
        }
        return ret.from();
    }

    /**
     * 查询会议回调
     *
     * @param serialNumber
     * @param error
     * @param meetings
     */
    private void handleQueryMeetings(int serialNumber, int error, String meetings) {
        IMeetingServiceCallback remote = mServiceCallback;
        if (remote == null) {
            ECLogger.e(TAG, "notify ui error , callback null ");
            return;
        }
        final MeetingEntry entry = getMeetingEntry(serialNumber, true);
        if (entry == null || entry.mCurrentMeetingType == null) {
            ECLogger.e(TAG, "handleQueryMeetings fail type null");
            return;
        }
        long t = ECSDKUtils.nowMilliSecond();
        // A list is parsed only for 200. Otherwise the callback receives null, and the parsing
        // time is logged either way.
        List meetingListInfos = error != 200 ? null : MeetingLogic.getMeetings(entry.mCurrentMeetingType, meetings);
        long delt = ECSDKUtils.nowMilliSecond() - t;
        ECLogger.i(TAG, "end parser meeting and change meetingNo %d ", delt);
        try {
            remote.onQueryMeetings(serialNumber, error, meetingListInfos);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onQueryMeetingsCallback");
        }
    }

    private void handleOnPermission() {
        IMeetingMessageCallback remoteMeeting = mMeetingCallback;
        if (remoteMeeting == null) {
            ECLogger.e(TAG, "notify ui error , callback null ");
            return;
        }
        ECLogger.i(TAG, "handleOnPermission ");
        try {
            // Asks the meeting listener for audio-recording permission with the Android permission
            // name.
            remoteMeeting
                    .onMeetingPermission("android.permission.RECORD_AUDIO");
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on handleOnPermission");
        }
    }


    /**
     * 设置本地视频
     *
     * @return
     */
    public String obtainSelfVideoFrameInVideoMeeting(boolean display, String displayView) {
        // Passes straight to the native layer and returns its serial-number string unchanged. No
        // entry is stored.
        return IMeetingNativeInterface.obtainVideo(display, displayView);
    }

    /**
     * 设置本地视频回调
     *
     * @param serialNumber
     * @param error
     * @param enable
     */
    private void obtainVideoFrame(boolean enable, int serialNumber, int error) {
        if (mServiceCallback == null) {
            ECLogger.e(TAG, "notify ui error , callback null");
            return;
        }
        try {
            mServiceCallback.onSelfVideoFrameChanged(serialNumber, error, enable);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onObtainVideoFrameCallback");
        }
    }

    /**
     * 截取会议号的第14位之后的部分（长度不少于30取14~30，不少于22取14~22）
     *
     * @param meetingId
     * @return
     */
    private String formatConferenceId(String meetingId) {
        // For example, a 32-character id gives the 16 characters from index 14 to 29, and a
        // 25-character id gives those from 14 to 21. Ids shorter than 22 are returned unchanged.
        if (meetingId.length() >= 30) {
            meetingId = meetingId.substring(14, 30);
        } else if (meetingId.length() >= 22) {
            meetingId = meetingId.substring(14, 22);
        }
        return meetingId;
    }

    /**
     * 日志中隐藏会议密码
     */
    private static String maskPassword(String password) {
        // Any non-empty password is logged as six asterisks, and an empty or null one as an empty
        // string.
        return ECSDKUtils.isNullOrNil(password) ? "" : "******";
    }

    /**
     * 获取成员的视频
     *
     * @param meetingNo
     * @param meetingPwd
     * @param account    请求的账号
     * @param remoteIp
     * @param remotePort
     * @return
     */
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String remoteIp, int remotePort) {
        // The remote address is set on the native layer before the request that uses it.
        IMeetingNativeInterface.setVideoMeetingAddr(remoteIp);
        String confId = formatConferenceId(meetingNo);
        String conferenceId;
        // Accounts that ECSDKUtils does not see as VoIP accounts get the app prefix and "$" in
        // front, for example "prefix$alice". VoIP accounts are used as they are.
        if (!ECSDKUtils.isVoIPAccount(account)) {
            conferenceId = UserAgent.getAppPrefix() + "$" + account;
        } else {
            conferenceId = account;
        }

        // The bare account is sent as the display name beside the prefixed id. Crypto and key are
        // sent as empty strings.
        int ret = IMeetingNativeInterface.requestMemberVideo(confId, meetingPwd, conferenceId, account, remoteIp, remotePort, "", "");
        ECLogger.d(TAG,
                "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ",
                meetingNo, maskPassword(meetingPwd), conferenceId, conferenceId, remoteIp, remotePort, ret);
        return ret;
    }

    public int requestMemberVideoInVideoMeetingCry(String meetingNo, String meetingPwd, String account, String displayName,
                                                   String remoteIp, int remotePort, String crypto, String cryptokey) {
        IMeetingNativeInterface.setVideoMeetingAddr(remoteIp);
        String confId = formatConferenceId(meetingNo);
        String sendname;
        // The display name falls back to the account when empty. Null crypto values are sent as
        // empty strings.
        if (!ECSDKUtils.isNullOrNil(displayName)) {
            sendname = displayName;
        } else {
            sendname = account;
        }
        String conferenceId;
        if (!ECSDKUtils.isVoIPAccount(account)) {
            conferenceId = UserAgent.getAppPrefix() + "$" + account;
        } else {
            conferenceId = account;
        }
        int ret = IMeetingNativeInterface.requestMemberVideo(confId, meetingPwd, conferenceId, sendname, remoteIp, remotePort, ECSDKUtils.nullAsNil(crypto), ECSDKUtils.nullAsNil(cryptokey));
        ECLogger.d(TAG,
                "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ",
                meetingNo, maskPassword(meetingPwd), conferenceId, conferenceId, remoteIp, remotePort, ret);
        return ret;
    }

    /**
     * 请求获取成员视频
     *
     * @param confId     会议Id
     * @param meetingPwd 会议密码
     * @param Account    账号
     * @param remoteIP   远端Ip
     * @param remotePort 端口
     * @param crypto
     * @param cryptokey
     * @return
     */
    public int requestMemberVideo(String confId, String meetingPwd, String Account, String remoteIP, int remotePort, String crypto, String cryptokey) {
        String conferenceId;
        // Unlike the other request methods, the conference id is passed through without shortening
        // and the account without a prefix.
        IMeetingNativeInterface.setVideoMeetingAddr(remoteIP);
        conferenceId = Account;
        return IMeetingNativeInterface.requestMemberVideo(confId, meetingPwd, conferenceId, conferenceId, remoteIP, remotePort, crypto, cryptokey);
    }

    /**
     * 取消获取某个用户视频
     *
     * @param meetingNo
     * @param meetingPwd
     * @param account
     * @param remoteIp
     * @param remotePort
     * @return
     */
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String remoteIp, int remotePort) {
        // Uses the same id shortening and account prefix as the request methods, so a cancel
        // reaches the stream that a request opened.
        String confId = formatConferenceId(meetingNo);
        String conferenceId;
        if (!ECSDKUtils.isVoIPAccount(account)) {
            conferenceId = UserAgent.getAppPrefix() + "$" + account;
        } else {
            conferenceId = account;
        }
        ECLogger.d(TAG,
                "cancel request member Video frame begin  , meetingNo %s , meetingPwd %s , account %s  , ip %s , port %d",
                meetingNo, maskPassword(meetingPwd), conferenceId, remoteIp, remotePort);
        int ret = IMeetingNativeInterface.stopMemberVideo(confId, meetingPwd, conferenceId, remoteIp, remotePort);
        ECLogger.d(TAG,
                "cancel request member Video frame end  , meetingNo %s , meetingPwd %s , account %s  ,ret %d , ip %s , port %d",
                meetingNo, maskPassword(meetingPwd), conferenceId, ret, remoteIp, remotePort);

        // The stop result is reported synchronously with the request flag false, in addition to
        // any later native stop event.
        IMeetingServiceCallback remote = mServiceCallback;
        if (remote == null) {
            ECLogger.e(TAG, "notify remote error , callback null");
            return ret;
        }
        try {
            remote.onObtainMemberVideoFrame(ret, false, confId,
                    conferenceId);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on onObtainMemberVideoFrameCallback");
        }
        return ret;
    }

    private void obtainMemberVideoFrame(boolean isRequest, String message, int errorCode) {
        if (ECSDKUtils.isNullOrNil(message)) {
            ECLogger.e(TAG, "obtain member video frame callback error .");
            return;
        }
        String meetingId = null;
        String sip = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("meetingId")) {
                meetingId = jsonObject.getString("meetingId");
            }
            if (jsonObject.has("sip")) {
                sip = jsonObject.getString("sip");
            }

            // The sip is normalised through CallHelper.filterMobileNumber before it is compared
            // with the cached member.
            sip = CallHelper.filterMobileNumber(sip).number;
            IMeetingServiceCallback remote = mServiceCallback;

            // If the member matches the cached third-party member, the result goes to onResult.
            // All other members get onObtainMemberVideoFrame.
            if (sip.equalsIgnoreCase(ThirdPluginDataCache.getValue("member"))) {
                try {
                    remote.onResult(errorCode);
                    ECLogger.d(TAG, "cancel or request member video router to third callback");
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "get RemoteException on third ");
                }
            } else {
                if (remote == null) {
                    ECLogger.e(TAG, "notify remote error , callback null");
                    return;
                }
                try {
                    remote.onObtainMemberVideoFrame(errorCode, isRequest, meetingId,
                            sip);
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e,
                            "get RemoteException on onObtainMemberVideoFrameCallback");
                }
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
    }

    /**
     * 重置系统窗口
     *
     * @param account
     * @param surface
     * @return
     */
    public int resetVideoMeetingWindow(String account, View surface) {
        String conferenceId;
        if (!ECSDKUtils.isVoIPAccount(account)) {
            conferenceId = UserAgent.getAppPrefix() + "$" + account;
        } else {
            conferenceId = account;
        }
        // Uses the same prefixing as the video requests, so the window is matched to the same
        // stream id.
        int ret = IMeetingNativeInterface.resetVideoMeetingWindow(conferenceId, surface);
        ECLogger.d(TAG, "reset video meeting account %s , window %s  , ret %d", conferenceId, surface, ret);
        return ret;
    }

    /**
     * 获取/取消成员语音
     *
     * @param isListen 是不是取消
     * @param account
     * @return
     */
    public String setMemberSpeakListen(String account, int type, String meetingNo, int talkState, boolean isListen) {
        ECLogger.d(TAG, "setMemberSpeakListen for account %s  ,state %d ,meetingNum %s", account, type, meetingNo);
        // The type argument is logged with the label "state", while talkState, meetingNo, account,
        // isListen and type are passed to the native layer in that order.
        return IMeetingNativeInterface.setMemberSpeakListen(talkState, meetingNo, account, isListen, type);
    }

    public int setLocalShareDevice(String displayedName, boolean prepare) {
        // A null name is sent as an empty string, and the native return code is passed back
        // unchanged.
        return IMeetingNativeInterface.setLocalShareDevice(ECSDKUtils.nullAsNil(displayedName), prepare);
    }

    public void setShare(String displayedName) {
        IMeetingNativeInterface.setScreenShareActivity(ECSDKUtils.nullAsNil(displayedName));
    }

    public String getValue(String key) {
        ECLogger.d(TAG, "getValue by k %s", key);
        // Reads the cache that logicThirdMessage fills, using keys such as "roomid", "port" or
        // "member".
        return ThirdPluginDataCache.getValue(key);
    }

    /**
     * 按序列号取请求条目，未写入时每300ms轮询一次，最多重试11次
     */
    public MeetingEntry getMeetingEntry(int serialNumber, boolean remove) {
        int defaultConnectingTrys = 0;
        int getServiceConnTime = defaultConnectingTrys;
        // Blocks the calling thread while the entry is missing. It makes at most 11 sleeps of 300
        // ms, about 3.3 s in total, so events that arrive before their request is recorded can
        // still be paired.
        while ((getServiceConnTime <= 10) && !mRequestEntry.containsKey(serialNumber)) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getServiceConnTime++;
            ECLogger.v(TAG, "[getServiceCallback] retry: " + getServiceConnTime);
        }
        // A missing entry gives null after the wait. The entry is removed only when it was found
        // and remove is true.
        MeetingEntry entry = mRequestEntry.get(serialNumber);
        if (entry != null) {
            if (remove) {
                mRequestEntry.remove(serialNumber);
            }
            ECLogger.v(TAG, "Meeting entry size %d", mRequestEntry.size());
        }
        return entry;
    }

    /**
     * One pending request. Each constructor fills only the fields its request kind later reads:
     * the mute flag, the meeting type, or the meeting number with an optional account.
     */
    public static class MeetingEntry {
        String meetingNo;
        ECMeetingManager.ECMeetingType mCurrentMeetingType;
        boolean isControl;
        String account;

        public MeetingEntry(boolean control) {
            isControl = control;
        }

        public MeetingEntry(ECMeetingManager.ECMeetingType type) {
            mCurrentMeetingType = type;
        }

        public MeetingEntry(String meetingNo, String account) {
            this.meetingNo = meetingNo;
            this.account = account;
        }

    }
}
