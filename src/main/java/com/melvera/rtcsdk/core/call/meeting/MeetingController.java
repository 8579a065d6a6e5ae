/*
 * Bridges an app-facing meeting API to an IMeetingService. Most requests validate their arguments,
 * call the service, wrap its return in a RetValueSerialNumber and store the listener in
 * CallBackMgr under that serial number. mServiceCallback later finds the entry by serial, checks
 * the listener type and posts the result with ECHandlerHelper.postRunnOnUI. Failures found before
 * or during a request are reported straight to the listener on the caller's thread. Member-video
 * and third-party video results use single listener fields instead, so only the latest
 * registration is answered. Unsolicited notices pass through sMessageCallback to the listener
 * given to setOnMeetingListener.
 */
package com.melvera.rtcsdk.core.call.meeting;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoipAccount;
import com.melvera.rtcsdk.OnMeetingListener;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.core.DispatchController;
import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.IVoipBridge;
import com.melvera.rtcsdk.core.NoticeEntry;
import com.melvera.rtcsdk.core.QueryResult;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IMeetingMessageCallback;
import com.melvera.rtcsdk.core.service.IMeetingService;
import com.melvera.rtcsdk.core.service.IMeetingServiceCallback;
import com.melvera.rtcsdk.core.setup.MeetingParams;
import com.melvera.rtcsdk.meeting.ECMeeting;
import com.melvera.rtcsdk.meeting.ECMeetingMember;
import com.melvera.rtcsdk.meeting.ECMeetingPageMatch;
import com.melvera.rtcsdk.meeting.ECShareDescriptor;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingMsg;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import java.util.List;

/**
 * Implements ECMeetingManager and IVoipBridge over one IMeetingService. The DispatchController's
 * VoIP manager must be a CallController, because display views and the video-support check are
 * delegated to it. Listener state lives in plain fields, so one controller serves one pending
 * member-video request, one cancel and one third-party request at a time.
 */
public class MeetingController implements ECMeetingManager, IVoipBridge {

    private static final String TAG = ECLogger.getLogger(MeetingController.class);
    /**
     * 请求监听回调
     */
    OnMemberVideoFrameChangedListener mRequestCallback;
    /**
     * Listener for the most recent member-video cancel. onObtainMemberVideoFrame picks it when the
     * service reports isRequestCallback false, and picks mRequestCallback above when it is true.
     * Each new request or cancel overwrites the matching field, so an earlier listener whose
     * answer is still pending is never called.
     */
    OnMemberVideoFrameChangedListener mCancelCallback;
    /**
     * Set once by the constructor, which rejects null, and set to null by destroy. The request
     * methods call it without a null check, so they depend on destroy not having run.
     */
    protected IMeetingService mService;
    /**
     * Application listener for unsolicited meeting notices. sMessageCallback reads it before
     * posting and again inside each posted Runnable, so clearing it in destroy also drops notices
     * that are already queued.
     */
    protected OnMeetingListener mListener;
    /**
     * Single slot for the third-party video request or cancel in progress; onResult in
     * mServiceCallback reports to whichever listener was stored last.
     */
    private ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener;

    /**
     * Cast from the DispatchController's VoIP manager in the constructor. changeDisplayView uses
     * it to bind views and isNotSupportVideoRequest uses it to ask whether video is supported.
     */
    private CallController mCallController;

    /**
     * Takes the call controller before checking the service, so a VoIP manager that is not a
     * CallController throws ClassCastException even when the service is valid. A null service
     * throws IllegalArgumentException. If registering mServiceCallback fails, the error is only
     * logged and the controller is built without service results.
     */
    public MeetingController(DispatchController dispatch, IMeetingService service) {
        this.mCallController = (CallController) dispatch.getECVoIPCallManager();
        this.mService = service;
        if (mService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }
        try {
            // mServiceCallback is an instance field initializer, which Java runs before the
            // constructor body, so the callback object already exists when it is handed to the
            // service here.
            mService.setCallback(mServiceCallback);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException setCallback ");
        }
    }

    /**
     * Detaches from the service and clears every listener field. The three service steps share one
     * try block, so if unregisterCallback throws, setOnMeetingListener is skipped and mService
     * stays non-null. The listener fields below are cleared in every case.
     */
    public void destroy() {
        if (mService != null) {
            try {
                mService.unregisterCallback(mServiceCallback);
                mService.setOnMeetingListener(null);
                mService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRequestCallback = null;
        mCancelCallback = null;
        mListener = null;
    }


    /**
     * Callbacks from the meeting service
     */
    protected final IMeetingServiceCallback mServiceCallback = new IMeetingServiceCallback() {

        // Delivers the result of a create or join request. The entry is looked up by the serial
        // number the request was stored under. This is the only handler here that answers an
        // OnCreateOrJoinMeetingListener, the type used by createMultiMeetingByType,
        // joinMeetingByType and every createInterPhoneMeeting overload. A missing or mismatched
        // entry is only logged.
        @Override
        public void onMeetingStart(final int serialId, final int reason, final String meetingNo) {

            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry != null && entry.listener instanceof OnCreateOrJoinMeetingListener) {
                final OnCreateOrJoinMeetingListener iMeetingCallback = (OnCreateOrJoinMeetingListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onCreateOrJoinMeeting(ECSDKUtils.buildError(reason), meetingNo);
                    }
                });
                // notifyCallback only writes a debug log; the listener itself runs later, when the
                // posted Runnable executes.
                notifyCallback(serialId);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
            }
        }

        // Result of deleteMultiMeetingByType or deleteInterPhoneMeeting, both of which store an
        // OnDeleteMeetingListener. The meetingNo passed to onMeetingDismiss comes from the
        // service, not from the stored entry.
        @Override
        public void onMeetingOver(final int serialId, final int reason, final String meetingNo) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry != null && entry.listener instanceof OnDeleteMeetingListener) {
                OnDeleteMeetingListener iMeetingCallback = (OnDeleteMeetingListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onMeetingDismiss(ECSDKUtils.buildError(reason), meetingNo);
                    }
                });
                notifyCallback(serialId);

            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
            }
        }

        // Answers a third-party video request or cancel through the single
        // onThirdMemberVideoListener field rather than a serial lookup. The field is read inside
        // the Runnable, so the listener stored at run time is the one called, and a null field
        // means no callback.
        @Override
        public void onResult(int reason) {
            final int iResult = reason;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (null != onThirdMemberVideoListener) {
                        onThirdMemberVideoListener.onResult(ECSDKUtils.buildError(iResult));
                    }
                }
            });
            ECLogger.e(TAG, "onResult call ui error ");
        }

        // Result of screenVideoPublish or screenVideoUnPublish. isReq comes from the service and
        // becomes the first argument of onScreenResult, matching the true and false those methods
        // pass on their own failure paths.
        @Override
        public void onDataResult(final boolean isReq, final int reason, final int serialId) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !(entry.listener instanceof OnScreenVideoChangedListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            final OnScreenVideoChangedListener iMeetingCallback = (OnScreenVideoChangedListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onScreenResult(isReq, ECSDKUtils.buildError(reason));
                }
            });
            notifyCallback(serialId);
        }

        // Result of any inviteMembersJoinToMeeting overload or of inviteMembersJoinToVoiceMeeting;
        // all of them store an OnInviteMembersJoinToMeetingListener under the returned serial
        // number.
        @Override
        public void onMeetingInvite(final int serialId, final int reason, final String meetingNo) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !(entry.listener instanceof OnInviteMembersJoinToMeetingListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            final OnInviteMembersJoinToMeetingListener iMeetingCallback = (OnInviteMembersJoinToMeetingListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(reason), meetingNo);
                }
            });
            notifyCallback(serialId);
        }

        // Result of removeMemberFromMultiMeetingByType. The member argument is the value sent back
        // by the service and is passed on unchanged.
        @Override
        public void onMeetingMemberRemove(final int serialId, final int reason, final String member) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !(entry.listener instanceof OnRemoveMemberFromMeetingListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            final OnRemoveMemberFromMeetingListener iMeetingCallback = (OnRemoveMemberFromMeetingListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onRemoveMemberFromMeeting(ECSDKUtils.buildError(reason), member);
                }
            });
            notifyCallback(serialId);
        }

        // True for either of the two intercom mic listener types. onIntercomMicState uses it to
        // reject unrelated entries before deciding which of the two the service answered.
        private boolean isInterPhoneCallback(IListener iListener) {
            return iListener instanceof OnControlMicInInterPhoneListener
                    || iListener instanceof OnReleaseMicInInterPhoneListener;
        }

        // Result of controlMicInInterPhoneMeeting or releaseMicInInterPhoneMeeting, which share
        // one service call. isController selects the expected listener: true needs an
        // OnControlMicInInterPhoneListener and also carries the speaker, false needs an
        // OnReleaseMicInInterPhoneListener. For example, a release entry answered with
        // isController true falls to the last branch, is logged, and its listener is never called.
        @Override
        public void onIntercomMicState(final int serialId, final int reason, final boolean isController, final String speaker) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !isInterPhoneCallback(entry.listener)) {
                ECLogger.e(TAG, "notify ui error , callback null");
                return;
            }
            if (isController && entry.listener instanceof OnControlMicInInterPhoneListener) {
                postControlIntercomMic(entry, reason, speaker);
                notifyCallback(serialId);
            } else if (!isController && entry.listener instanceof OnReleaseMicInInterPhoneListener) {
                postReleaseIntercomMic(entry, reason);
                notifyCallback(serialId);
            } else {
                ECLogger.e(TAG, "notify UI error serialNum %s", serialId);
            }
        }

        // Logging only; it does not call the listener, which runs from the posted Runnable.
        private void notifyCallback(int serialId) {
            ECLogger.d(TAG, "notify UI success serialNum %s", serialId);
        }

        // Casts without its own check; onIntercomMicState calls it only after confirming the
        // listener is an OnControlMicInInterPhoneListener.
        private void postControlIntercomMic(CallBackMgr.ServiceCallbackEntry entry, final int reason, final String speaker) {
            final OnControlMicInInterPhoneListener iMeetingCallback = (OnControlMicInInterPhoneListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onControlMicState(ECSDKUtils.buildError(reason), speaker);
                }
            });
        }

        // Casts without its own check; it is reached only when the entry holds an
        // OnReleaseMicInInterPhoneListener and the service reported isController false.
        private void postReleaseIntercomMic(CallBackMgr.ServiceCallbackEntry entry, final int reason) {
            final OnReleaseMicInInterPhoneListener iMeetingCallback = (OnReleaseMicInInterPhoneListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onReleaseMicState(ECSDKUtils.buildError(reason));
                }
            });
        }

        private boolean isSelfVideoFrameCallback(IListener iListener) {
            return iListener instanceof OnSelfVideoFrameChangedListener;
        }

        // Result of publishSelfVideoFrameInVideoMeeting or
        // cancelPublishSelfVideoFrameInVideoMeeting. isPublish from the service tells the listener
        // which of the two it answers. Unlike most handlers here, it does not call notifyCallback,
        // so a successful delivery leaves no debug log.
        @Override
        public void onSelfVideoFrameChanged(final int serialId, final int reason, final boolean isPublish) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !isSelfVideoFrameCallback(entry.listener)) {
                ECLogger.e(TAG, "notify ui error , callback null");
                return;
            }
            final OnSelfVideoFrameChangedListener cb = (OnSelfVideoFrameChangedListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSelfVideoFrameChanged(isPublish, ECSDKUtils.buildError(reason));
                }
            });
        }

        // Chooses between the two single-slot listeners rather than a serial-keyed entry: true
        // gives mRequestCallback, false gives mCancelCallback.
        private OnMemberVideoFrameChangedListener getCallback(boolean isRequestCallback) {
            if (isRequestCallback) {
                return mRequestCallback;
            }
            return mCancelCallback;
        }

        // Result of a member-video request or cancel. The listener is read when the callback
        // arrives. If a second request replaced mRequestCallback before the first answer came
        // back, the second listener receives both answers. meetingNo and account come from the
        // service.
        @Override
        public void onObtainMemberVideoFrame(final int reason, final boolean isRequestCallback, final String meetingNo, final String account) {
            final OnMemberVideoFrameChangedListener iCallback = getCallback(isRequestCallback);
            if (iCallback == null) {
                ECLogger.e(TAG, "notify ui error , callback null");
                return;
            }

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iCallback.onMemberVideoFrameChanged(isRequestCallback, ECSDKUtils.buildError(reason), meetingNo, account);
                }
            });
        }

        @Override
        public void onQueryMeetingMembers(final int serialId, final int reason, final QueryResult queryResult) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !(entry.listener instanceof OnQueryMeetingMembersListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            // A null queryResult becomes a null list. The raw List is passed on without checking
            // its element type.
            List values = queryResult != null ? queryResult.getValue() : null;
            final OnQueryMeetingMembersListener cb = (OnQueryMeetingMembersListener) entry.listener;
            final List finalValues = values;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onQueryMeetingMembers(ECSDKUtils.buildError(reason), finalValues);
                }
            });
        }

        // Result of listAllMultiMeetingsByType or listPageMultiMeetingsByType. The entry must hold
        // an OnListAllMeetingsListener, and the service's meeting list is passed on as given, null
        // included.
        @Override
        public void onQueryMeetings(final int serialNumber, final int reason, final List<ECMeeting> meetings) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry == null || !(entry.listener instanceof OnListAllMeetingsListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            final OnListAllMeetingsListener cb = (OnListAllMeetingsListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onListAllMeetings(ECSDKUtils.buildError(reason), meetings);
                }
            });
        }

        // Result of setMemberSpeakListen. The service supplies only a reason code, so the
        // listener's second argument is the entry's arg field, set when the request was stored.
        @Override
        public void onSetMemberSpeakListen(final int serialNumber, final int reason) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (entry == null || !(entry.listener instanceof OnSetMemberSpeakListenListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            final OnSetMemberSpeakListenListener cb = (OnSetMemberSpeakListenListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSetMemberSpeakListenResult(ECSDKUtils.buildError(reason), entry.arg);
                }
            });
        }

        // Handled the same way as onQueryMeetingMembers and accepts the same listener type, so a
        // member query entry is answered by whichever of the two the service calls.
        @Override
        public void onQueryVoiceMeetingMembers(final int serialId, final int reason, final QueryResult queryResult) {
            final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialId);
            if (entry == null || !(entry.listener instanceof OnQueryMeetingMembersListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", entry);
                return;
            }
            List values = queryResult != null ? queryResult.getValue() : null;
            final OnQueryMeetingMembersListener cb = (OnQueryMeetingMembersListener) entry.listener;
            final List finalValues = values;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onQueryMeetingMembers(ECSDKUtils.buildError(reason), finalValues);
                }
            });
        }
    };


    /**
     * Keeps the app's listener in mListener and registers sMessageCallback with the service, so
     * every notice passes through sMessageCallback's checks and posting. If mService is already
     * null after destroy, the resulting exception is caught here, and mListener has already been
     * set.
     */
    @Override
    public void setOnMeetingListener(OnMeetingListener listener) {
        try {
            this.mListener = listener;
            this.mService.setOnMeetingListener(sMessageCallback);
        } catch (Exception e) {
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on set MeetingListener");
        }
    }

    /**
     * Stores the listener with the meeting type; success is reported later by onMeetingStart.
     * meetingType is not null-checked: isNotSupportVideoRequest returns false for null, then
     * meetingType.name() throws inside the try and the listener gets SDK_INTERFACE_ACCESS_ERROR.
     */
    @Override
    public void createMultiMeetingByType(ECCreateMeetingParams meetingParams, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        if (meetingParams == null) {
            ECLogger.e(TAG, "create meeting error, params null");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        // Video and shared meetings are refused early with NOT_SUPPORT_FUNC when the call
        // controller reports no video support, so no request reaches the service.
        if (isNotSupportVideoRequest(meetingType)) {
            ECLogger.e(TAG, "create meeting error, not support video");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.NOT_SUPPORT_FUNC), null);
            }
            return;
        }

        MeetingParams params = MeetingParams.create(meetingParams);
        //设置语音模式默认值 为只播背景音
        if (params.getVoiceMod() == null) {
            params.setVoiceMod(ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
        }

        // Default result for when the service call throws. If the call returns but
        // putServiceCallback rejects the value, this is replaced by the service's own return
        // value.
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.createMultiMeetingByType(params, meetingType.name()));
            // A true result means the entry is stored under retValue's serial number and the
            // answer will come through mServiceCallback. The method then returns without calling
            // the listener now.
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(meetingType, listener))) {
                ECLogger.d(TAG, "create multi success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {//RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createMultiMeetingByType");
        }

        // Failure paths call the listener directly on the calling thread, unlike the posted
        // success path. The meeting number is null because none was created.
        if (isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * The entry is stored with desc.getMeetingId(), and onDataResult answers it later. Every
     * synchronous failure here passes true as the first argument of onScreenResult, marking it as
     * a publish result.
     */
    @Override
    public void screenVideoPublish(ECShareDescriptor desc, OnScreenVideoChangedListener listener) {
        if (desc == null) {
            if (isCallbackAvailable(listener)) {
                listener.onScreenResult(true, ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.publishData(desc));
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(desc.getMeetingId(), listener))) {
                ECLogger.d(TAG, "screenVideoPublish success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { //RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on screenVideoPublish");
        }

        if (isCallbackAvailable(listener)) {
            listener.onScreenResult(true, ECSDKUtils.buildError(errorCode));
        }
    }

    /**
     * Mirrors screenVideoPublish using cancelPublishData. Its synchronous failures pass false, so
     * the listener can tell the two apart.
     */
    @Override
    public void screenVideoUnPublish(ECShareDescriptor desc, OnScreenVideoChangedListener listener) {
        if (desc == null) {
            if (isCallbackAvailable(listener)) {
                listener.onScreenResult(false, ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.cancelPublishData(desc));
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(desc.getMeetingId(), listener))) {
                ECLogger.d(TAG, "screenVideoUnPublish success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {// RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on screenVideoUnPublish");
        }

        if (isCallbackAvailable(listener)) {
            listener.onScreenResult(false, ECSDKUtils.buildError(errorCode));
        }
    }

    /**
     * 开启发布自定义上传视频
     *
     * @param meetingNo
     */
    @Override
    public void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener) {
        obtainSelfVideoFrameInVideoMeeting(true, meetingNo, listener);
    }

    /**
     * 关闭发布自定义上传视频
     *
     * @param meetingNo
     */
    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener) {
        obtainSelfVideoFrameInVideoMeeting(false, meetingNo, listener);
    }

    /**
     * Shared body of the publish and cancel pair. isPublish is sent to the service and is also
     * echoed to the listener on synchronous failures. Only the meeting number is validated; an
     * empty one fails with PARAMETER_EMPTY before the service is called.
     */
    private void obtainSelfVideoFrameInVideoMeeting(final boolean isPublish, final String meetingNo, OnSelfVideoFrameChangedListener listener) {
        if (ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "obtain self Video frame error , meetingNo %s ", meetingNo);
            if (isCallbackAvailable(listener)) {
                listener.onSelfVideoFrameChanged(isPublish, ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"));
            }
            return;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.obtainSelfVideoFrameInVideoMeeting(isPublish, meetingNo));

            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "publish self video success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onSelfVideoFrameChanged(isPublish, ECSDKUtils.buildError(errorCode));
        }
    }

    /**
     * 获取其他人视频画面
     *
     * @param meetingNo
     * @param meetingPwd
     * @param account
     * @param callback
     * @return
     */

    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, View displayView, String ip, int port, OnMemberVideoFrameChangedListener callback) {
        // Returns -1 when the account, view, meeting number or ip is empty, or when the port is
        // not positive. The password may be empty and is masked as *** in the log. Otherwise it
        // returns the service's own int, or SDK_INTERFACE_ACCESS_ERROR if the call throws.
        if (ECSDKUtils.isNullOrNil(account) || displayView == null || ECSDKUtils.isNullOrNil(meetingNo) || ECSDKUtils.isNullOrNil(ip) || port <= 0) {
            ECLogger.e(TAG, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", meetingNo, meetingPwd == null ? null : "***", account, displayView, ip, port);
            return -1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            try {

                // The view is bound to the account and mRequestCallback is replaced before the
                // service call, so a call that throws still leaves the new view and listener in
                // place.
                changeDisplayView(account, displayView);
                mRequestCallback = callback;
                return mService.requestMemberVideoInVideoMeeting(meetingNo, meetingPwd, account, ip, port);

            } catch (Exception e) { // RemoteException
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            }

            return errorCode;
    }

    /**
     * Same checks and return values as the overload above. codec and resolution are passed
     * unchecked to requestMemberVideoInVideoMeetingCry.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, View displayView, String ip, int port,
                                                String codec, String resolution, OnMemberVideoFrameChangedListener callback) {
        if (ECSDKUtils.isNullOrNil(account) || displayView == null || ECSDKUtils.isNullOrNil(meetingNo) || ECSDKUtils.isNullOrNil(ip) || port <= 0) {
            ECLogger.e(TAG, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", meetingNo, meetingPwd == null ? null : "***", account, displayView, ip, port);
            return -1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            changeDisplayView(account, displayView);
            mRequestCallback = callback;
            return mService.requestMemberVideoInVideoMeetingCry(meetingNo, meetingPwd, account, ip, port, codec, resolution);

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }

        return errorCode;
    }

    /**
     * Same checks as the overloads above, but inputType is not checked. It is appended to the
     * account to form the key the view is bound to.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String inputType, View displayView, String ip, int port,
                                                String codec, String resolution, OnMemberVideoFrameChangedListener callback) {
        if (ECSDKUtils.isNullOrNil(account) || displayView == null || ECSDKUtils.isNullOrNil(meetingNo) || ECSDKUtils.isNullOrNil(ip) || port <= 0) {
            ECLogger.e(TAG, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d", meetingNo, meetingPwd == null ? null : "***", account, displayView, ip, port);
            return -1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // The view key is a plain concatenation: account "alice" and inputType "cam" give
            // "alicecam", and a null inputType gives "alicenull" under Java string rules. Both the
            // plain account and this key are sent to the service.
            String npublisher= account+inputType;
            changeDisplayView(account+inputType, displayView);
            mRequestCallback = callback;
            return mService.requestMemberVideoInVideoMeetingCryUseSpecifyView(meetingNo, meetingPwd, account, npublisher, ip, port, codec, resolution);

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }

        return errorCode;
    }

    /**
     * Needs only the account and meeting number, and returns -1 when either is empty. Otherwise it
     * returns the service's int, or SDK_INTERFACE_ACCESS_ERROR on an exception. The cancel does
     * not unbind the display view, and mCancelCallback receives the later answer.
     */
    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, OnMemberVideoFrameChangedListener callback) {
        if (ECSDKUtils.isNullOrNil(account) || ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ", meetingNo, meetingPwd == null ? null : "***", account);
            return -1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            mCancelCallback = callback;
            return mService.cancelRequestMemberVideoInVideoMeeting(meetingNo, meetingPwd, account);

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }

        return errorCode;

    }

    /**
     * Like cancelRequestMemberVideoInVideoMeeting but also forwards ip and port, which are not
     * validated. The answer also goes to mCancelCallback, so a plain cancel and a share cancel
     * share one listener slot.
     */
    @Override
    public int cancelRequestMemberShareVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String ip, int port, OnMemberVideoFrameChangedListener callback) {
        if (ECSDKUtils.isNullOrNil(account) || ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ", meetingNo, meetingPwd == null ? null : "***", account);
            return -1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            mCancelCallback = callback;
            return mService.cancelRequestMemberShareVideoInVideoMeeting(meetingNo, meetingPwd, account, ip, port);

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }

        return errorCode;

    }

    /**
     * Rebinds a member's video to another view without contacting the service. Returns -1 for an
     * empty account or a null view, and 0 otherwise.
     */
    @Override
    public int resetVideoMeetingWindow(String account, View displayView) {

        if (ECSDKUtils.isNullOrNil(account) || displayView == null) {
            ECLogger.e(TAG, "reset video meeting window error account %s , displayView %s ", account, displayView);
            return -1;
        }
        changeDisplayView(account, displayView);
        return 0;


    }


    /**
     * ECOpenGlView.UseOpenGL2 decides which binding is used. When it returns true the view is cast
     * to ECOpenGlView, so that check must pass only for such views. resetSurfaceRender then runs
     * for the account in both cases. Returns false only when no call controller exists.
     */
    private boolean changeDisplayView(String account, View displayView) {

        if (mCallController == null) {
            ECLogger.e(TAG, "CallController null");
            return false;
        }
        if (ECOpenGlView.UseOpenGL2(displayView)) {

            mCallController.setGLDisplayView(account, (ECOpenGlView) displayView);

        } else {
            mCallController.setDisplayView(account, displayView);
        }
        mCallController.resetSurfaceRender(account);
        return true;
    }

    /**
     * Sends the meeting number with null turned into the nil value by nullAsNil. Service errors
     * are swallowed without a log.
     */
    @Override
    public void setShare(String meetingNo) {
        try {
            mService.setShare(ECSDKUtils.nullAsNil(meetingNo));
        } catch (Exception e) {// RemoteException
        }
    }

    /**
     * Returns null for a null or empty key and also when the service call throws, so callers
     * cannot tell a missing value from a failure.
     */
    @Override
    public String getMeetingValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return mService.getValue(key);
        } catch (Exception e) { // RemoteException
        }

        return null;
    }

    /**
     * Returns the service's result, or -1 when the call throws. clientId is passed as given.
     */
    @Override
    public int setLocalShareDevice(String clientId, boolean attachName) {
        try {
            return mService.setLocalShareDevice(clientId, attachName);
        } catch (Exception e) { // RemoteException
        }

        return -1;
    }


    /**
     * Checks run in order: null account object, empty account string, empty meeting number. Each
     * fails with PARAMETER_EMPTY and echoes meetingNo back. Success is answered later by
     * onSetMemberSpeakListen.
     */
    @Override
    public void setMemberSpeakListen(ECVoipAccount userId, ECSpeakListenType flag, String meetingNo, ECMeetingType type, OnSetMemberSpeakListenListener listener) {
        if (userId == null) {
            ECLogger.e(TAG, "setMemberSpeakListen found account is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }

        String account = userId.getAccount();
        if (ECSDKUtils.isNullOrNil(account)) {
            ECLogger.e(TAG, "setMemberSpeakListen found userId is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }
        if (ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "setMemberSpeakListen found meetingnum is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }

        // Meeting type code sent to the service: MEETING_SHARED maps to 6, and any other type maps
        // to its ordinal plus one, so ordinal 0 becomes 1 and ordinal 2 becomes 3. Reordering
        // ECMeetingType changes the codes sent.
        int ntype;
        if (type == ECMeetingType.MEETING_SHARED) {
            ntype = 6;
        } else {
            ntype = type.ordinal() + 1;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // flag is encoded the same way, ordinal plus one, so its first constant is sent as 1.
            // userId.isVoip() is forwarded unchanged.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.setMemberSpeakListen(account, flag.ordinal() + 1, meetingNo, ntype, userId.isVoip()));
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "setMemberSpeakListen success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {//RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMemberSpeakListen");
        }

        if (isCallbackAvailable(listener)) {
            listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(errorCode), meetingNo);
        }

    }


    /**
     * 查询会议成员
     */
    @Override
    public void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType, OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {
        // Both the meeting number and the type are required. The entry stores both with the
        // listener, and the answer arrives through onQueryMeetingMembers or
        // onQueryVoiceMeetingMembers.
        if (ECSDKUtils.isNullOrNil(meetingNo) || meetingType == null) {
            ECLogger.e(TAG, "query meeting members error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isCallbackAvailable(listener)) {
                listener.onQueryMeetingMembers(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.queryMeetingMembersByType(meetingNo, meetingType.name()));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, meetingType, listener))) {
                ECLogger.d(TAG, "query meeting members success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMeetingMembersByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onQueryMeetingMembers(ECSDKUtils.buildError(errorCode), null);
        }
    }


    @Override
    public void listPageMultiMeetingsByType(String meetingNo, ECMeetingType meetingType, ECMeetingPageMatch pageMatch, OnListPageMeetingsListener<? extends ECMeeting> listener) {
        // Requires meetingType and pageMatch, but meetingNo may be empty. Failures pass null for
        // both list arguments of the three-argument onListAllMeetings.
        if (meetingType == null || pageMatch == null) {
            ECLogger.e(TAG, "query meetings error," +
                    "meetingType null");
            if (isCallbackAvailable(listener)) {
                listener.onListAllMeetings(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null, null);
            }
            return;
        }
        // Page index, page size and sort order are copied from pageMatch into the same service
        // call that listAllMultiMeetingsByType uses, with no range check here.
        int index = pageMatch.getPage();
        int size = pageMatch.getPageSize();
        boolean asc = pageMatch.isAsc();

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {


            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.listAllMultiMeetingsByType(meetingNo, meetingType.name(), index, size, asc));
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(meetingType, listener))) {
                ECLogger.d(TAG, "query multi meetings success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {// RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on listAllMultiMeetingsByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onListAllMeetings(ECSDKUtils.buildError(errorCode), null, null);
        }


    }


    /**
     * 查询会议列表
     *
     * @param meetingType
     */
    @Override
    public void listAllMultiMeetingsByType(String meetingNo, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener) {
        if (meetingType == null) {
            ECLogger.e(TAG, "query meetings error," +
                    "meetingType null");
            if (isCallbackAvailable(listener)) {
                listener.onListAllMeetings(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), null);
            }

            return;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Uses the paged service call with -1 for both page index and page size and ascending
            // true, instead of values from an ECMeetingPageMatch.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.listAllMultiMeetingsByType(meetingNo, meetingType.name(), -1, -1, true));
            if (CallBackMgr.putServiceCallback(retValue,
                    new CallBackMgr.ServiceCallbackEntry(meetingType, listener))) {
                ECLogger.d(TAG, "query multi meetings success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on listAllMultiMeetingsByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onListAllMeetings(ECSDKUtils.buildError(errorCode), null);
        }

    }

    /**
     * 退出会议
     */
    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        // Synchronous, unlike the other meeting operations. It returns the service's boolean
        // directly, or false for a null type or when the call throws.
        if (meetingType == null) {
            ECLogger.e(TAG, "exit meeting error," +
                    "meetingType null");
            return false;
        }
        try {
            return mService.exitMeeting(meetingType.name());
        } catch (Exception e) {//RemoteExeption
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on exitMeeting");
        }
        return false;
    }


    /**
     * 解散会议
     *
     * @param listener
     */
    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, final String meetingNo, OnDeleteMeetingListener listener) {

        // Both type and number are required. The answer comes back through onMeetingOver, which
        // accepts only an OnDeleteMeetingListener.
        if (meetingType == null || ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "query meetings error ," +
                    "meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isCallbackAvailable(listener)) {
                listener.onMeetingDismiss(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), meetingNo);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.deleteMultiMeetingByType(meetingType.name(), meetingNo));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, meetingType, listener))) {
                ECLogger.d(TAG, "del multi meeting success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteMultiMeetingByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onMeetingDismiss(ECSDKUtils.buildError(errorCode), meetingNo);
        }
    }

    /**
     * 邀请成员加入会议
     *
     * @param listener
     */
    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean bIsVoip, OnInviteMembersJoinToMeetingListener listener) {
        // Sends exactly the same request as the four-argument inviteMembersJoinToMeeting.
        inviteMembersJoinToMeeting(meetingNo, members, bIsVoip, listener);
    }

    /**
     * 邀请成员加入会议
     *
     * @param listener
     */
    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean bIsVoip, OnInviteMembersJoinToMeetingListener listener) {

        // An empty members array passes this check; only a null array is refused.
        if (ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if (isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.inviteMembersJoinToMeeting(meetingNo, members, bIsVoip));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "invite members success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(errorCode), meetingNo);
        }
    }

    /**
     * 邀请成员加入会议
     *
     * @param listener
     */

    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean bIsVoip, boolean isAdmin, boolean isPublish, String codec, String resolution, String bitrate, OnInviteMembersJoinToMeetingListener listener) {
        if (ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if (isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Extended invite that also forwards admin and publish flags plus codec, resolution
            // and bitrate strings, none of them validated. The result arrives the same way as for
            // the basic invite.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.inviteMembersJoinToMeetingAfter(meetingNo, members, bIsVoip, isAdmin, isPublish, codec, resolution, bitrate));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "invite members success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(errorCode), meetingNo);
        }
    }

    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean bIsVoip, String codec, String resolution, String bitrate, OnInviteMembersJoinToMeetingListener listener) {

        if (ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if (isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), meetingNo);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Same as the extended invite without the admin and publish flags; codec, resolution
            // and bitrate pass through unchecked.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.inviteMembersJoinToMeetingAddExtra(meetingNo, members, bIsVoip, codec, resolution, bitrate));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "invite members success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(errorCode), meetingNo);
        }

    }

    /**
     * 移除会议成员
     *
     * @param listener
     */
    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, final String meetingNo, final String removeMember, boolean bIsVoip, OnRemoveMemberFromMeetingListener listener) {
        // Type, number and member are all required. The entry also stores the removed member, and
        // onMeetingMemberRemove later answers with the member name sent by the service.
        if (meetingType == null || ECSDKUtils.isNullOrNil(meetingNo) || ECSDKUtils.isNullOrNil(removeMember)) {
            ECLogger.e(TAG, "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ", meetingNo, meetingType, removeMember);
            if (isCallbackAvailable(listener)) {
                listener.onRemoveMemberFromMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), removeMember);
            }
            return;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.removeMemberFromMultiMeetingByType(meetingType.name(), meetingNo, removeMember, bIsVoip));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, removeMember, listener))) {
                ECLogger.d(TAG, "del multi meeting member success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {// RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on removeMemberFromMultiMeetingByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onRemoveMemberFromMeeting(ECSDKUtils.buildError(errorCode), removeMember);
        }
    }

    /**
     * True only for video or shared meetings when the call controller reports no video support.
     * Voice, intercom and null types always give false, so they are never refused here.
     */
    private boolean isNotSupportVideoRequest(ECMeetingType meetingType) {
        boolean isE = false;
        if (meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) {
            isE = !mCallController.isSupportVideo();
        }
        return isE;
    }

    /**
     * 加入会议
     *
     * @param listener
     */
    @Override
    public void joinMeetingByType(String meetingNo, String pwd, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        // Only the meeting number and type are required; the password is passed as given and may
        // be null or empty. Video capability is checked after the arguments, so a bad argument is
        // reported as PARAMETER_EMPTY even on a device without video.
        if (ECSDKUtils.isNullOrNil(meetingNo) || meetingType == null) {
            ECLogger.e(TAG, "join meeting error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        if (isNotSupportVideoRequest(meetingType)) {
            ECLogger.e(TAG, "join meeting error, not support video");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.NOT_SUPPORT_FUNC), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.joinMeetingByType(meetingNo, pwd, meetingType.name()));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, meetingType, listener))) {
                ECLogger.d(TAG, "join multi success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on joinMeetingByType");
        }

        if (isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(errorCode), null);
        }
    }


    /**
     * 对讲会议{@link #setOnMeetingListener}
     */
    @Override
    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {

        // Only a null array is refused. The entry is stored with MEETING_INTERCOM, so the later
        // onMeetingStart answer reaches an OnCreateOrJoinMeetingListener as with any other create.
        if (members == null) {
            ECLogger.e(TAG, "create Inter phone error ,members null ");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // This overload sends the fixed tone code 2 with the VoIP flag true. The overloads
            // below derive the code from the chosen ToneModeInterPhone instead.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.createInterPhoneMeeting(members, 2, true));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG, "create inter phone success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createInterPhoneMeeting");
        }
        if (isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(errorCode), null);
        }
    }


    /**
     * 对讲会议 成员选音模式{@link #setOnMeetingListener}
     */
    @Override
    public void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneModeInterPhone, OnCreateOrJoinMeetingListener listener) {
        if (members == null) {
            ECLogger.e(TAG, "create Inter phone error ,members null ");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // The tone code is the enum ordinal plus one, so the first ToneModeInterPhone constant
            // is sent as 1. A null toneModeInterPhone makes ordinal() throw inside the try, and
            // the listener gets SDK_INTERFACE_ACCESS_ERROR.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.createInterPhoneMeeting(members, toneModeInterPhone.ordinal() + 1, true));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG, "create inter phone success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createInterPhoneMeeting");
        }
        if (isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * 对讲会议 成员选音模式{@link #setOnMeetingListener}
     */
    @Override
    public void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneModeInterPhone, boolean bIsVoip, OnCreateOrJoinMeetingListener listener) {
        if (members == null) {
            ECLogger.e(TAG, "create Inter phone error ,members null ");
            if (isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议成员为空"), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Same as the overload above, except the VoIP flag comes from the caller instead of
            // always being true.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.createInterPhoneMeeting(members, toneModeInterPhone.ordinal() + 1, bIsVoip));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG, "create inter phone success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createInterPhoneMeeting");
        }
        if (isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * 解散对讲会议
     *
     * @param meetingNo
     * @param listener
     */
    @Override
    public void deleteInterPhoneMeeting(String meetingNo, OnDeleteMeetingListener listener) {
        // An empty number fails with PARAMETER_EMPTY without a log line. Otherwise it uses the
        // generic delete call fixed to MEETING_INTERCOM, so the result arrives through
        // onMeetingOver as it does for deleteMultiMeetingByType.
        if (ECSDKUtils.isNullOrNil(meetingNo)) {
            if (isCallbackAvailable(listener)) {
                listener.onMeetingDismiss(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"), meetingNo);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.deleteMultiMeetingByType(ECMeetingType.MEETING_INTERCOM.name(), meetingNo));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG, "del multi meeting success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteInterphone");
        }

        if (isCallbackAvailable(listener)) {
            listener.onMeetingDismiss(ECSDKUtils.buildError(errorCode), meetingNo);
        }
    }

    /**
     * 申请话权
     *
     * @param meetingNo
     * @param listener
     */
    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener) {
        // Requests the talk right with controlIntercomMic(true). The answer reaches this listener
        // only if the service reports isController true in onIntercomMicState. On the validation
        // failure the speaker argument is null, while the later failure path passes meetingNo in
        // that position.
        if (ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "control Inter phone mic error ,meetingNo null ");
            if (isCallbackAvailable(listener)) {
                listener.onControlMicState(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.controlIntercomMic(true, meetingNo));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "control inter phone mic success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on controlMicInInterPhoneMeeting");
        }
        if (isCallbackAvailable(listener)) {
            listener.onControlMicState(ECSDKUtils.buildError(errorCode), meetingNo);
        }
    }


    /**
     * 释放话权
     *
     * @param meetingNo
     * @param listener
     */
    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener) {
        if (ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG, "control Inter phone mic error ,meetingNo null ");
            if (isCallbackAvailable(listener)) {
                listener.onReleaseMicState(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY, "会议类型或者会议号为空"));
            }
            return;
        }
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            // Same service call as controlMicInInterPhoneMeeting but with false, so the answer
            // must come back with isController false to reach this listener.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.controlIntercomMic(false, meetingNo));
            if (CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(meetingNo, listener))) {
                ECLogger.d(TAG, "release inter phone mic success serialNumber %d ", retValue.getSerialNum());
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on releaseMicInInterPhoneMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onReleaseMicState(ECSDKUtils.buildError(errorCode));
        }
    }


    /**
     * Forwards the profile type unchanged. A failure is logged and not reported to the caller.
     */
    @Override
    public void setRtpprofiletype(int inProfiletype) {
        try {
            mService.setRtpprofiletype(inProfiletype);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "setRtpprofiletype Exception:");
        }
    }

    /**
     * Shared null guard for the synchronous failure paths. With a null listener the error is
     * logged and dropped.
     */
    private boolean isCallbackAvailable(IListener listener) {
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error , listener null");
            return false;
        }
        return true;
    }

    @Override
    public void requestCurrentThreePartMemberVideo(String meetingNo, String displayName, String ip, int port, String codec, String rate,
                                                   SurfaceView mSurfaceView, ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener) {
        // Only the surface is checked; a null surface returns without calling the listener. The
        // listener is stored before the service call, so even if the call throws it receives the
        // next onResult. The request is sent with an empty password.
        if (mSurfaceView == null) {
            ECLogger.e(TAG, "request member video error para is null ");
            return;
        }
        try {

            this.onThirdMemberVideoListener = onThirdMemberVideoListener;
            changeDisplayView(displayName, mSurfaceView);
            mService.requestMemberVideo(meetingNo, "", displayName, ip, port, codec, rate);
        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on requestCurrentThreePartMemberVideo");
        }
    }

    @Override
    public void cancelCurrentThreePartMemberVideo(String meetingNo, String displayName, String ip, int port, ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener) {
        try {
            // Replaces the stored listener with no argument checks and sends an ordinary
            // member-video cancel with an empty password. The view bound by the request is left as
            // it is.
            this.onThirdMemberVideoListener = onThirdMemberVideoListener;
            mService.cancelRequestMemberVideoInVideoMeeting(meetingNo, "", displayName);

        } catch (Exception e) { // RemoteException
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }
    }


    /**
     * sdk meeting listener callback
     */
    protected final IMeetingMessageCallback sMessageCallback = new IMeetingMessageCallback() {

        // Runs its checks on the calling thread, then hands the notice to a typed helper that
        // posts it. The type string must be an ECMeetingType constant name, because Enum.valueOf
        // throws IllegalArgumentException otherwise. The entry value is cast to the message class
        // for that type, and types other than the four named are ignored.
        @Override
        public void onReceiveMeetingMsg(String meetingType, NoticeEntry entry) {
            if (mListener == null) {
                ECLogger.e(TAG, "notify ui fail , cb null");
                return;
            }
            if (ECSDKUtils.isNullOrNil(meetingType)) {
                ECLogger.e(TAG, "meeting type null");
                return;
            }
            ECMeetingType receiveMeetingType = ECMeetingType.valueOf(meetingType);
            if (receiveMeetingType == ECMeetingType.MEETING_INTERCOM) {// proc inter phone  回调
                onReceiveInterPhoneMeetingMsg((ECInterPhoneMeetingMsg) (entry.getValue()));
            } else if (receiveMeetingType == ECMeetingType.MEETING_MULTI_VOICE) {
                onReceiveVoiceMeetingMsg((ECVoiceMeetingMsg) (entry.getValue()));

            } else if (receiveMeetingType == ECMeetingType.MEETING_MULTI_VIDEO
                    || receiveMeetingType == ECMeetingType.MEETING_SHARED) {
                // Shared meetings carry ECVideoMeetingMsg, the same class as multi-video meetings,
                // and reach the same listener method.
                onReceiveVideoMeetingMsg((ECVideoMeetingMsg) (entry.getValue()));

            }
        }

        // Posted without the early mListener check used for messages. The listener is read only
        // when the Runnable runs, and a null one is logged by isCallbackNil.
        @Override
        public void onMeetingPermission(final String permission) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    OnMeetingListener listener = mListener;
                    if (!isCallbackNil(listener)) {
                        listener.onMeetingPermission(permission);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Uses the same pattern as onMeetingPermission, for video ratio changes.
        @Override
        public void onVideoRatioChanged(final VideoRatio sRatio) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    OnMeetingListener listener = mListener;
                    if (!isCallbackNil(listener)) {
                        listener.onVideoRatioChanged(sRatio);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Called from onReceiveMeetingMsg for intercom notices. mListener is read again at run
        // time because destroy may have cleared it after the first check.
        public void onReceiveInterPhoneMeetingMsg(final ECInterPhoneMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    OnMeetingListener listener = mListener;
                    if (!isCallbackNil(listener)) {
                        listener.onReceiveInterPhoneMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Called for multi-voice notices, with the same re-read of mListener inside the posted
        // Runnable.
        public void onReceiveVoiceMeetingMsg(final ECVoiceMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    OnMeetingListener listener = mListener;
                    if (!isCallbackNil(listener)) {
                        listener.onReceiveVoiceMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });

        }

        // Called for multi-video and shared notices, with the same re-read of mListener inside the
        // posted Runnable.
        public void onReceiveVideoMeetingMsg(final ECVideoMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    OnMeetingListener listener = mListener;
                    if (!isCallbackNil(listener)) {
                        listener.onReceiveVideoMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }


        // Every posted notice here passes through this check before calling the app, and a missing
        // listener is logged rather than treated as an error.
        private boolean isCallbackNil(OnMeetingListener cb) {
            boolean isNil = cb == null;
            if (isNil) {
                ECLogger.e(TAG, "notify ui fail , cb null");
            }
            return isNil;
        }

    };
}
