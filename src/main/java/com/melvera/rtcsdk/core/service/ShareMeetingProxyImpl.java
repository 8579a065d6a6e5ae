/*
 * Relays conference requests from callers to static methods of ShareMeetingImplWrappper, and fans
 * out conference results and events to registered IShareMeetingRPCCallback listeners. The private
 * callback object is the fan-out point: each of its on... methods wraps its arguments in a
 * ServiceCallbackWrapper and hands it to broadcastCallback, which calls every listener in a
 * snapshot of the listener list. That list is reached through the static sInatance, which each
 * constructor call overwrites, so events go to the listeners of the most recently constructed
 * instance. setCallback and unRegisterCallBack change the list under its own monitor, and callBack
 * and pushConfEvent route through the same callback object. The request methods mostly return the
 * wrapper's String result unchanged, while the SSRC, RTP dump, DTMF and setting methods return its
 * int.
 */
package com.melvera.rtcsdk.core.service;

import android.os.RemoteException;

import com.melvera.rtcsdk.core.ECPushMsgInner;
import com.melvera.rtcsdk.core.IMeeting;
import com.melvera.rtcsdk.core.ShareMeetingImplWrappper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import java.util.ArrayList;

/**
 * ShareMeetingProxy 的实现类。
 * */
public class ShareMeetingProxyImpl implements IShareMeetingProxy,IMeeting
{
    /**
     * Log tag from ECLogger.getLogger, shared by the debug and error messages below and by the
     * inner callback object's broadcast logging.
     */
    private static final String TAG = ECLogger.getLogger(ShareMeetingProxyImpl.class);

    /**
     * Last instance constructed; broadcastCallback reads its listener list instead of the
     * enclosing instance's. If a second instance is built, listeners registered on the first stop
     * getting events. It stays null only until the first constructor runs.
     */
    private static ShareMeetingProxyImpl sInatance;

    /**
     * Registered listeners in registration order, guarded by the list's own monitor in
     * setCallback, unRegisterCallBack and the snapshot copy. add does not check for duplicates, so
     * a listener registered twice is called twice per event.
     */
    private final ArrayList<IShareMeetingRPCCallback> mCallbackList = new ArrayList<IShareMeetingRPCCallback>();

    /**
     * Single dispatch object returned by getCallBack and used by callBack and pushConfEvent. Every
     * on... method below follows one pattern: capture the final arguments in an anonymous
     * ServiceCallbackWrapper that calls the same-named method on a listener, then hand it to
     * broadcastCallback.
     */
    private final IShareMeetingRPCCallback callback = new IShareMeetingRPCCallback() {
        // Declared synchronized on this inner object, so two broadcasts never interleave. If one
        // thread broadcasts event A and another event B, each listener gets all of A's calls
        // before B's, or all of B's before A's. Inside this method the parameter named callback
        // shadows the outer field.
        private synchronized void broadcastCallback(ServiceCallbackWrapper callback){
            // When no instance has been constructed yet, list is null and the event is dropped
            // without logging.
            ArrayList<IShareMeetingRPCCallback> list = (ShareMeetingProxyImpl.sInatance == null) ? null : ShareMeetingProxyImpl.sInatance.mCallbackList;
            if (list != null) {
                ECLogger.d(TAG,"broadcastCallback -- IShareMeetingRPCCallback");
                    // The list is copied once before the loop, so a listener added while this
                    // broadcast runs is first called on the next event.
                    ArrayList<IShareMeetingRPCCallback> snapshot;
                    // The copy is taken under the same monitor that setCallback and
                    // unRegisterCallBack use, so it never sees a half-done add or remove. The loop
                    // then runs without holding that lock, which lets a listener register or
                    // unregister from inside its own callback without deadlock.
                    synchronized (list) {
                        snapshot = new ArrayList<IShareMeetingRPCCallback>(list);
                    }
                    // N is fixed from the snapshot, so a listener removed during this broadcast is
                    // still called once more for the current event.
                    int N = snapshot.size();
                    for (int i=0; i<N; i++){
                        IShareMeetingRPCCallback item = snapshot.get(i);
                        // Each listener's failure is caught on its own, so with three listeners
                        // where the second throws, the first and third are still called. A null
                        // listener added through setCallback throws NullPointerException here, and
                        // that is caught and logged as a RuntimeException. Errors are not caught
                        // and end the loop.
                        try {
                            callback.call(item);
                        }
                        catch (RemoteException e) {
                            ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                        }
                        catch (RuntimeException e) {
                            ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                        }
                    }
            }
        }

        // Example: a result with serialNum 7, code 0 and some JSON reaches every listener as
        // onCreateMeeting(7, 0, json), with the same three values in the same order.
        @SuppressWarnings("unused")
        public void onCreateMeeting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onCreateMeeting(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onDeleteMeeting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onDeleteMeeting(serialNum, code, jsonString);
                }
            });
        }

        // Same three-value relay as the methods above; the app-setting result has no request
        // arguments of its own, so serialNum is the only way a listener can match it to its
        // request.
        public void onConferenceGetAppSetting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceGetAppSetting(serialNum, code, jsonString);
                }
            });
        }

        public void onLockConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onLockConference(serialNum, code, jsonString);
                }
            });
        }

        // Invoked by the outer callBack method. It relays a content string and a long time value
        // rather than the serial/code/JSON triple.
        public void callBackContent(final String content, final long dataTime) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.callBackContent(content, dataTime);
                }
            });
        }

        // Invoked by the outer pushConfEvent method; the single message string reaches listeners
        // as pushConfEventUI(msg).
        public void pushConfEventUI(final String msg) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.pushConfEventUI(msg);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onUpdateConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConference(serialNum, code, jsonString);
                }
            });
        }

        // Here the first two values are named tcpMsgIdOut and reason, but they are relayed in the
        // same positions as serialNum and code elsewhere.
        @SuppressWarnings("unused")
        public void onGetConferenceRecordList(final int tcpMsgIdOut, final int reason, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                        callback.onGetConferenceRecordList(tcpMsgIdOut, reason, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onGetConferenceSummaryList(final int tcpMsgIdOut, final int reason, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceSummaryList(tcpMsgIdOut, reason, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onGetConferenceInfo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceInfo(serialNum, code, jsonString);
                }
            });
        }

        public void onRejectInvite(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onRejectInvite(serialNum, code, jsonString);
                }
            });
        }

        public void onSetMemberRole(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onSetMemberRole(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onGetConferenceInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceInfoList(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onMemberJoinConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onMemberJoinConference(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onMemberQuitConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onMemberQuitConference(serialNum, code, jsonString);
                }
            });
        }

        public void onUpdateConferenceMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConferenceMember(serialNum, code, jsonString);
                }
            });
        }

        public void onGetConferenceMemberInfo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceMemberInfo(serialNum, code, jsonString);
                }
            });
        }

        public void onGetConferenceMemberInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceMemberInfoList(serialNum, code, jsonString);
                }
            });
        }

        public void onGetHistoryConferenceMemberInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetHistoryConferenceMemberInfoList(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceInviteMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceInviteMember(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceKickoutMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceKickoutMember(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onConferenceMediaControl(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceMediaControl(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceRecord(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceRecord(serialNum, code, jsonString);
                }
            });
        }

        // Carries a boolean instead of a serial number and code; listeners receive isCancel first
        // and jsonString second.
        @SuppressWarnings("unused")
        public void onhandleLogicMemberVideo(final boolean isCancel, final String jsonString){
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onhandleLogicMemberVideo(isCancel,jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onConferenceAudioPlay(final int serialNum, final int code, final String jsonString){
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceAudioPlay(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStartPublishVideo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartPublishVideo(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStopPublishVideo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopPublishVideo(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStartPublishVoice(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartPublishVoice(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStopPublishVoice(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopPublishVoice(serialNum, code, jsonString);
                }
            });
        }

        // Note the argument order: the JSON string comes first and the int state second, the
        // reverse of most methods here.
        public void onHandleNotification(final String jsonString, final int state) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onHandleNotification(jsonString, state);
                }
            });
        }

        // Relays the JSON string and two ints, callType then eventType, in that order.
        public void onHandleThreeNotification(final String jsonString, final int callType, final int eventType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onHandleThreeNotification(jsonString, callType, eventType);
                }
            });
        }

        // Relays the speaking-member JSON alone, with no serial number or code.
        public void onReceiveSpeakingMembers(final String jsonString) {
                broadcastCallback(new ServiceCallbackWrapper() {
                    public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                        callback.onReceiveSpeakingMembers(jsonString);
                    }
                });
        }

        @SuppressWarnings("unused")
        public void onConferenceStartScreenSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartScreenSharing(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onConferenceStopScreenSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopScreenSharing(serialNum, code, jsonString);
                }
            });
        }

        public void onGetConferenceRoomList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceRoomList(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStartWhiteboardSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartWhiteboardSharing(serialNum, code, jsonString);
                }
            });
        }

        public void onConferenceStopWhiteboardSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopWhiteboardSharing(serialNum, code, jsonString);
                }
            });
        }

        public void onUpdateConferenceAbstract(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConferenceAbstract(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onGetConferenceAbstractList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceAbstractList(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onDeleteConferenceAbstract(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onDeleteConferenceAbstract(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onUpdateHistoryConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateHistoryConference(serialNum, code, jsonString);
                }
            });
        }

        @SuppressWarnings("unused")
        public void onConferenceSendCmd(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceSendCmd(serialNum, code, jsonString);
                }
            });
        }

        // Five values with mixed types, serialNum, conf, event, data and type, are relayed
        // unchanged in that order.
        @SuppressWarnings("unused")
        public void onConferenceLiveOperate(final int serialNum, final String conf, final int event, final String data, final int type) {
            broadcastCallback(new ServiceCallbackWrapper() {
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceLiveOperate(serialNum, conf, event, data, type);
                }
            });
        }

    };

    /**
     * Each construction replaces the static instance that the inner callback object broadcasts
     * through. Construct only one instance for events to reach the listeners registered on it.
     */
    public ShareMeetingProxyImpl(){
        ShareMeetingProxyImpl.sInatance = this;
    }

    /**
     * Appends under the list monitor. The listener gets events from the next broadcast that copies
     * the list; a broadcast already looping keeps its older snapshot.
     */
    @Override
    public void setCallback(IShareMeetingRPCCallback callback) {
        synchronized (mCallbackList) {
            mCallbackList.add(callback);
        }
    }

    /**
     * Removes the first equal occurrence only. A listener added twice needs two calls, and
     * removing one that is absent does nothing.
     */
    @Override
    public void unRegisterCallBack(IShareMeetingRPCCallback callback) {
        synchronized (mCallbackList) {
            mCallbackList.remove(callback);
        }
    }

    /**
     * Routes through the inner callback object's callBackContent, so content and dataTime reach
     * every registered listener of the current static instance.
     */
    @Override
    public void callBack(String content, long dataTime) {
        if(callback != null){
            this.callback.callBackContent(content,dataTime);
        }
    }

    /**
     * Routes msg through pushConfEventUI, so it is delivered to listeners like any other event,
     * including the per-listener exception handling.
     */
    @Override
    public void pushConfEvent(String msg) {
        if(callback != null){
            this.callback.pushConfEventUI(msg);
        }
    }

    /**
     * All twenty-five arguments go to the wrapper in declaration order with no checks here, and
     * the wrapper's String is returned as-is. Because many parameters share a type, swapping two
     * adjacent ints or Strings in a call compiles but sends wrong values.
     */
    @Override
    public String createConference(String userId, String confName, String confNumber, int autoCloseType, int isMinCrop,
                                   int maxMember, String licenceKey, int takeLiveTimeMin, int takeLiveTimeMax, String extra1, String configData1,
                                   String configData2, int isCloudRecord, int isOpenMemberVoiceActivDetection, int isOpenMemberVideoActivDetection,
                                   int reserved1, int reserved2, int reserved3, int reserved4, String extra2, int reserved5, String extra3,
                                   int reserved6, int reserved7, int reserved8) {
        return ShareMeetingImplWrappper.createConference(userId,confName,confNumber,autoCloseType,isMinCrop,
                maxMember,licenceKey,takeLiveTimeMin,takeLiveTimeMax,extra1,configData1,configData2,isCloudRecord,
                isOpenMemberVoiceActivDetection,isOpenMemberVideoActivDetection,reserved1,reserved2,reserved3,reserved4,
                extra2,reserved5,extra3,reserved6,reserved7,reserved8);
    }

    /**
     * Forwards confId before userId and returns the wrapper's String unchanged.
     */
    @Override
    public String deleteConference(String confId, String userId) {
       return ShareMeetingImplWrappper.deleteConference(confId,userId);
    }

    @Override
    public void call(ECPushMsgInner call) {

    }

    /**
     * Forwards the type to the wrapper; nothing is returned, so the caller gets no result from
     * this call.
     */
    @Override
    public void setConferenceCallType(int type) {
        ShareMeetingImplWrappper.setConferenceCallType(type);
    }

    /**
     * Twenty-one arguments are passed in declaration order; this parameter order differs from
     * createConference's, for example licenseKey comes after minCropType here.
     */
    @Override
    public String updateConference(String userId, String confId, String subject, String pwd, int voiceMode, int isCloudRecord,
                                   int minCropType, String licenseKey, int memberNum, int autoCloseType, String canTakeLiveUrl,
                                   String extra1, String configData1, int canTakeLive, int isOpenMemberVoiceActivDetection, int isOpenMemberVideoActivDetection,
                                   int reserved1, int reserved2, int reserved3, String configData2, int reserved4) {
       return ShareMeetingImplWrappper.updateConference(userId,confId,subject,pwd,voiceMode,isCloudRecord,minCropType,
               licenseKey,memberNum,autoCloseType,canTakeLiveUrl,extra1,configData1,canTakeLive,isOpenMemberVoiceActivDetection,
               isOpenMemberVideoActivDetection,reserved1,reserved2,reserved3,configData2,reserved4);
    }

    /**
     * Here userId is the first argument and confId the second, the reverse of deleteConference,
     * and both go to the wrapper in that order.
     */
    @Override
    public String getConferenceInfo(String userId, String confId) {
      return ShareMeetingImplWrappper.getConferenceInfo(userId,confId);
    }

    @Override
    public String conferenceGetAppSetting() {
        return ShareMeetingImplWrappper.conferenceGetAppSetting();
    }

    @Override
    public String lockConference(String conId, int status) {
        return ShareMeetingImplWrappper.lockConference(conId,status);
    }

    /**
     * Paging and ordering values are forwarded unchanged with no range check here. Example:
     * pageIndex 2 and pageSize 20 reach the wrapper as 2 and 20, and a negative page is passed
     * along too.
     */
    @Override
    public String getConferenceInfoList(String userId, String confName, String confNo, int pageIndex, int pageSize, int orderKey, int orderType, int canTakeLive, int autoCloseType, int orderKeyEx, int orderTypeEx, String startTime, String endTime, String extra1) {
        return ShareMeetingImplWrappper.getConferenceInfoList(userId,confName,confNo,pageIndex,pageSize,orderKey,orderType,
                canTakeLive,autoCloseType,orderKeyEx,orderTypeEx,startTime,endTime,extra1);
    }

    /**
     * Twelve arguments forwarded in declaration order; startTime sits between orderType and
     * autoCloseType, unlike getConferenceInfoList.
     */
    @Override
    public String getHistoryConferenceInfoList(String userId, String confTitle, int pageIndex, int pageSize, int orderKey, int orderType, String startTime, int autoCloseType, int canTakeLive, int isConfOpen, String dateTime, String confNum) {
        return ShareMeetingImplWrappper.getHistoryConferenceInfoList(userId,confTitle,pageIndex,pageSize,orderKey,orderType,startTime,autoCloseType,canTakeLive,
                isConfOpen,dateTime,confNum);
    }

    @Override
    public String memberJoinConference(String confId, String userId, String confPwd, String memberPwd, int voiceMode, String configdata1, int isOpenMemberVoiceActivDetection, String configdata2, int isOpenMemberVideoActivDetection, String nickName, String extra1, String configData1) {
        //memberJoinConference时，加入一步设置默认VideoView
        IVoIPNative.setVideoView(confId);
        // setVideoView runs with the same confId before the join request is sent. It runs even if
        // the join then fails, and it is not undone on failure.
        return ShareMeetingImplWrappper.memberJoinConference(confId,userId,confPwd,memberPwd,voiceMode,configdata1,isOpenMemberVoiceActivDetection,configdata2,
                isOpenMemberVideoActivDetection,nickName,extra1,configData1);
    }

    /**
     * Forwards confId then userId and returns the wrapper's String.
     */
    @Override
    public String memberQuitConference(String confId,String userId) {
        return ShareMeetingImplWrappper.memberQuitConference(confId,userId);
    }

    /**
     * micMute is an int and video a String; both pass through unchanged.
     */
    @Override
    public String updateConferenceMember(String confId, String userId, String nickName, int micMute, String video) {
        return ShareMeetingImplWrappper.updateConferenceMember(confId,userId,nickName,micMute,video);
    }

    @Override
    public String getConferenceMemberInfo(String confId,String userId, int mode, String memberNumber) {
        return ShareMeetingImplWrappper.getConferenceMemberInfo(confId,userId,mode,memberNumber);
    }

    /**
     * Paging values and the member number pass through with no validation here.
     */
    @Override
    public String getConferenceMemberInfoList(String confId, int pageIndex, int pageSize, String memNumber) {
        return ShareMeetingImplWrappper.getConferenceMemberInfoList(confId,pageIndex,pageSize,memNumber);
    }

    @Override
    public String getConferenceSummaryList(String conferenceId, int pageIndex, int pageSize) {
        return ShareMeetingImplWrappper.getConferenceSummaryList(conferenceId,pageIndex,pageSize);
    }

    @Override
    public String getConferenceRecordList(String conferenceId, int type, int pageIndex, int pageSize) {
        return ShareMeetingImplWrappper.getConferenceRecordList(conferenceId,type,pageIndex,pageSize);
    }

    /**
     * The invitee value and nickname are forwarded after confId and inviteMode.
     */
    @Override
    public String conferenceInviteMember(String confId, int inviteMode, String inviteAcount,String nickName) {
        return ShareMeetingImplWrappper.conferenceInviteMember(confId,inviteMode,inviteAcount,nickName);
    }

    /**
     * Argument order here is userId, conferenceId, phone, unlike most methods, which put the
     * conference id first.
     */
    @Override
    public String conferenceKickoutMember(String userId, String conferenceId, String phone) {
        return ShareMeetingImplWrappper.conferenceKickoutMember(userId,conferenceId,phone);
    }

    /**
     * Forwards paging and sort values unchanged; the wrapper receives pageInt in the page-index
     * position.
     */
    @Override
    public String getHistoryConferenceMemberInfoList(String userId, String conferenceId, int pageInt, int pageSize, int sortType, int sortOrder) {
        return ShareMeetingImplWrappper.getHistoryConferenceMemberInfoList(userId,conferenceId,pageInt,pageSize,sortType,sortOrder);
    }

    /**
     * Three int controls follow the two ids, in the order mediatType, controller, type.
     */
    @Override
    public String conferenceMediaControl(String userId,String conferenceId, int mediatType, int controller, int type) {
        return ShareMeetingImplWrappper.conferenceMediaControl(userId,conferenceId,mediatType,controller,type);
    }

    @Override
    public String conferenceRecord(String userId,String conferenceId, int type) {
        return ShareMeetingImplWrappper.conferenceRecord(userId,conferenceId,type);
    }

    @Override
    public String conferenceStartPublishVideo(String conferenceId) {
        return ShareMeetingImplWrappper.conferenceStartPublishVideo(conferenceId);
    }

    @Override
    public String conferenceStopPublishVideo(String conferenceId) {
        return ShareMeetingImplWrappper.conferenceStopPublishVideo(conferenceId);
    }

    /**
     * The voice start and stop calls both take a memberState that is forwarded as given.
     */
    @Override
    public String conferenceStartPublishVoice(String conferenceId, int memberState) {
        return ShareMeetingImplWrappper.conferenceStartPublishVoice(conferenceId,memberState);
    }

    @Override
    public String conferenceStopPublishVoice(String conferenceId, int memberState) {
        return ShareMeetingImplWrappper.conferenceStopPublishVoice(conferenceId,memberState);
    }

    @Override
    public String conferenceStartScreenSharing(String conferenceId) {
        return ShareMeetingImplWrappper.conferenceStartScreenSharing(conferenceId);
    }

    @Override
    public String conferenceMemberRejectInvitation(String conferenceId, String desUserId, String mobile) {
        // Logs the request before forwarding; desUserId goes through ECSDKUtils.nullAsNil for the
        // log only, and the raw value, null included, is what the wrapper receives.
        ECLogger.d(TAG,"conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s",conferenceId, ECSDKUtils.nullAsNil(desUserId),mobile);
        return ShareMeetingImplWrappper.conferenceMemberRejectInvitation(conferenceId,desUserId,mobile);
    }

    @Override
    public String conferenceStopScreenSharing(String conferenceId) {
        return ShareMeetingImplWrappper.conferenceStopScreenSharing(conferenceId);
    }

    @Override
    public String conferenceRequestMemberVideo(String confId,String userI, String uniqueValue, int videoMode) {
        return ShareMeetingImplWrappper.conferenceRequestMemberVideo(confId,userI, uniqueValue,videoMode);
    }

    /**
     * Maps to the wrapper's stopRequestMemberVideo, which has a different name. A search of the
     * wrapper for conferenceCancelMemberVideo finds nothing.
     */
    @Override
    public String conferenceCancelMemberVideo(String confId,String confId2, String uniqueValue, int videoMode) {
        return ShareMeetingImplWrappper.stopRequestMemberVideo(confId,confId2,uniqueValue,videoMode);
    }

    @Override
    public String conferenceResetMemberView(String conferenceId, String uniqueValue, int videoMode) {
        return ShareMeetingImplWrappper.conferenceResetMemberView(conferenceId,uniqueValue,videoMode);
    }

    @Override
    public String getConferenceRoomList(String conferenceId, int type, String extro) {
        return ShareMeetingImplWrappper.getConferenceRoomList(conferenceId,type,extro);
    }

    /**
     * Unlike the String-returning requests, the SSRC methods return the wrapper's int. The call is
     * logged at error level before forwarding.
     */
    @Override
    public int conferenceRequestMemberVideoSSRC(String confId, String userId, String peer, int videoMode, int async, int ssrcNumber) {
        ECLogger.e(TAG,"conferenceRequestMemberVideoSSRC");
        return ShareMeetingImplWrappper.conferenceRequestMemberVideoSSRC(confId,userId,peer,videoMode,async,ssrcNumber);
    }

    @Override
    public int conferenceCancelMemberVideoSSRC(String confId, String userId, int videoMode) {
        ECLogger.e(TAG,"conferenceCancelMemberVideoSSRC");
        return ShareMeetingImplWrappper.conferenceCancelMemberVideoSSRC(confId,userId,videoMode);
    }

    /**
     * Forwards the six arguments, including hasReset and param, unchanged and returns the int
     * result without logging.
     */
    @Override
    public int conferenceResetMemberViewSSRC(String confId, String userId, String peer, int videoMode, int hasReset, int param) {
        return ShareMeetingImplWrappper.conferenceResetMemberViewSSRC(confId,userId,peer,videoMode,hasReset,param);
    }

    /**
     * The RTP dump start and stop calls return the wrapper's int. isShareConf is a String here,
     * not a flag.
     */
    @Override
    public int conferenceStartMemberRtpDump(String confId, String recUserName, int recType, String isShareConf) {
        ECLogger.e(TAG,"conferenceStartMemberRtpDump");
        return ShareMeetingImplWrappper.conferenceStartMemberRtpDump(confId,recUserName,recType,isShareConf);
    }

    @Override
    public int conferenceStopMemberRtpDump(String confId, String recUserName, int recType) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.conferenceStopMemberRtpDump(confId,recUserName,recType);
    }

    @Override
    public String startWhiteboardSharing(String conferenceId, String member) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.startWhiteboardSharing(conferenceId,member);
    }

    @Override
    public String stopWhiteboardSharing(String conferenceId, String model) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.stopWhiteboardSharing(conferenceId,model);
    }

    /**
     * Forwards a single char, not a string, for the DTMF digit, and returns the wrapper's int.
     */
    @Override
    public int conferenceSendDTMF(String conferenceId, char dtmfString) {
        ECLogger.e(TAG,"conferenceSendDTMF");
        return ShareMeetingImplWrappper.conferenceSendDTMF(conferenceId,dtmfString);
    }

    /**
     * Here memberId is an int while the other member calls use String ids; the value is passed as
     * given.
     */
    @Override
    public String setConferenceMemberRole(String userId, String conferenceId, int memberId, int role) {
       return ShareMeetingImplWrappper.setConferenceMemberRole(userId,conferenceId,memberId,role);
    }

    @Override
    public String conferenceAudioPlay(String confId, String path, int isPause) {
        return null;
    }

    /**
     * Both boolean flags are forwarded unchanged, in the same position as declared.
     */
    @Override
    public String confLiveOperate(String confId, String RTMPURL, String streamId, boolean isSetConfRecordid, boolean isCancelByStart, String extra, int type) {
       return ShareMeetingImplWrappper.confLiveOperate(confId,RTMPURL,streamId,isSetConfRecordid,isCancelByStart,extra,type);
    }

    /**
     * Argument order is userId, subject, confId, with the conference id last.
     */
    @Override
    public String updateHistoryConference(String userId, String subject, String confId) {
        ECLogger.e(TAG,"updateHistoryConference");
        return  ShareMeetingImplWrappper.updateHistoryConference(userId,subject,confId);
    }

    /**
     * Paging and status values are forwarded unchanged and the wrapper's String is returned.
     */
    @Override
    public String getConferenceAbstractList(String confId, int pageInt, int pageSize, int status) {
        ECLogger.e(TAG,"getConferenceAbstractList");
        return ShareMeetingImplWrappper.getConferenceAbstractList(confId,pageInt,pageSize,status);
    }

    @Override
    public String updateConferenceAbstract(String confId, int abstractId, String conferenceSummary, String userId, int status) {
        ECLogger.e(TAG,"updateHistoryConference");
        return ShareMeetingImplWrappper.updateConferenceAbstract(confId,abstractId,conferenceSummary,userId,status);
    }

    /**
     * Forwards confId, abstractId and userId in that order after an error-level log line.
     */
    @Override
    public String deleteConferenceAbstract(String confId, int abstractId, String userId) {
        ECLogger.e(TAG,"deleteConferenceAbstract");
        return ShareMeetingImplWrappper.deleteConferenceAbstract(confId,abstractId,userId);
    }

    /**
     * Command type and the two strings are forwarded unchanged; there is no conference id argument
     * here.
     */
    @Override
    public String conferenceSendCmd(String userId, int cmdType, String RPorCR, String cmdDate) {
        ECLogger.e(TAG,"conferenceSendCmd");
        return ShareMeetingImplWrappper.conferenceSendCmd(userId,cmdType,RPorCR,cmdDate);
    }

    @Override
    public int conferenceStopMemberVideoSSRC(String confId, String uniqueValue, int videoMode) {
        return ShareMeetingImplWrappper.conferenceStopMemberVideoSSRC(confId,uniqueValue,videoMode);
    }

    /**
     * Nine arguments in declaration order. Width and height are separated by isScreenBelong and
     * frameRate, so check their positions when editing calls.
     */
    @Override
    public int conferenceStartMemberVideoSSRC(String userId, String confId, int width, String isScreenBelong, int frameRate, int height, int bitrate, String v, String memberName) {
        return ShareMeetingImplWrappper.conferenceStartMemberVideoSSRC(userId,confId,width,isScreenBelong,frameRate,height,bitrate,v,memberName);
    }

    /**
     * Passes the boolean through and returns the wrapper's int status.
     */
    @Override
    public int setConferenceAutoMediaControl(boolean controlMedia) {
        return ShareMeetingImplWrappper.setConferenceAutoMediaControl(controlMedia);
    }

    /**
     * The interval is passed in milliseconds, with no lower bound checked here. For example, 0 or
     * a negative value goes straight to the wrapper.
     */
    @Override
    public int setConferenceParticipantCallbackTimeInterVal(int milliseconds) {
        return ShareMeetingImplWrappper.setConferenceParticipantCallbackTimeInterVal(milliseconds);
    }

    /**
     * Returns the same dispatch object on every call. Calling its on... methods broadcasts to the
     * listeners of the static instance, not necessarily this one.
     */
    public IShareMeetingRPCCallback getCallBack(){
        return callback;
    }

    public void destory(){

    }

    /**
     * One call per listener per event. Declaring RemoteException lets the broadcast catch listener
     * failures one by one instead of ending the loop.
     */
    private interface ServiceCallbackWrapper {
        public void call(IShareMeetingRPCCallback callback) throws RemoteException;
    }
}
