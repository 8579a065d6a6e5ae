/*
 * Forwards conference operations to the static native bridge CShareMeetingCore and returns its
 * result unchanged: a String for most calls, and an int for the SSRC, RTP dump, DTMF, auto-control
 * and callback-interval calls. The class holds no state besides its log tag, so calls are
 * independent and any ordering between them is left to the native side. Some methods first turn
 * null strings into non-null values with ECSDKUtils.nullAsNil. Many log their arguments before
 * forwarding, with passwords written as "***".
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.CShareMeetingCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * 分享会议接口
 */
public final class ShareMeetingImplWrappper {

    private static final String TAG = ECLogger.getLogger(ShareMeetingImplWrappper.class);

    /** 云端分享会议相关接口 */
    public static String createConference(String ownerPwd, String pwd,
                                          String confName, int confType, int maxMember, int voiceMode,
                                          String appData, int renderWidth, int renderHeight, String tag, String topic,
                                          String desc, int startTime, int guestAuth, int videoAuth, int audioAuth, int duration,
                                          int muteAll, int notifyType, String reserve, int enableEmc, String pwdRole,
                                          int maxUplinkCount, int enable_uplink_firewall_traversal, int enableLiveBroadcast) {
        // Only these five strings are normalized; tag, topic, desc and pwdRole reach the native
        // call exactly as given.
        ownerPwd = ECSDKUtils.nullAsNil(ownerPwd);
        pwd = ECSDKUtils.nullAsNil(pwd);
        confName = ECSDKUtils.nullAsNil(confName);
        appData = ECSDKUtils.nullAsNil(appData);
        reserve = ECSDKUtils.nullAsNil(reserve);
        // Both passwords appear as "***" in the log, while the real values still go to the native
        // call.
        ECLogger.d(TAG, "createConference by owerPwd is %s,pwd is %s ,confName is %s ,appData is %s", "***", "***",
                confName, appData);
        // Arguments are passed in the same order as this method's parameters, so adding or
        // removing one means changing both signatures together.
        return CShareMeetingCore.createConference(ownerPwd, pwd, confName, confType, maxMember, voiceMode, appData,
                renderWidth, renderHeight, tag, topic, desc, startTime, guestAuth, videoAuth, audioAuth, duration,
                muteAll, notifyType, reserve, enableEmc, pwdRole, maxUplinkCount, enable_uplink_firewall_traversal,
                enableLiveBroadcast);
    }

    public static String deleteConference(String confId, String appData) {
        // Both identifiers are normalized before logging and forwarding, so the native layer
        // receives a string even when the caller passes null.
        confId = ECSDKUtils.nullAsNil(confId);
        appData = ECSDKUtils.nullAsNil(appData);
        ECLogger.d(TAG, "deleteConference by confId is %s ,appData is %s", confId, appData);
        return CShareMeetingCore.deleteConference(confId, appData);
    }

    public static String updateConference(String confId, String ownerPwd, String pwd, String confName, int confType,
                                          int maxMember, int voiceMode, String appData, int renderWidth, int renderHeight, String tag,
                                          String topic, String desc, int startTime, int guestAuth, int videoAuth, int audioAuth,
                                          int duration, int notifyType, String reserve, int muteAll) {
        // Logging happens before reserve is normalized, and reserve is the only argument
        // normalized; confId, the passwords and the other strings are forwarded as given.
        ECLogger.d(TAG,
                "updateConference param confId is %s ,ownerPassword is %s ,password is %s, confName is %s ,confType is %d,maxMember is %d,voiceMode is %d,appData is %s",
                confId, "***", "***", confName, confType, maxMember, voiceMode, appData);
        reserve = ECSDKUtils.nullAsNil(reserve);
        return CShareMeetingCore.updateConference(confId, ownerPwd, pwd, confName, confType, maxMember, voiceMode,
                appData, renderWidth, renderHeight, tag, topic, desc, startTime, guestAuth, videoAuth, audioAuth,
                duration, notifyType, reserve, muteAll);
    }

    public static String conferenceGetAppSetting (){
        ECLogger.d(TAG, "getConferenceAppSetting");
        // Takes no arguments and returns the native string directly.
        return CShareMeetingCore.conferenceGetAppSetting();
    }

    public static String getConferenceInfo(String confId, String appData) {
        ECLogger.d(TAG, "getConferenceInfo by confId is %s ,appData is %s", confId, appData);
        // confId and appData are logged and forwarded as given, with no nullAsNil step.
        return CShareMeetingCore.getConferenceInfo(confId, appData);
    }

    public static String getConferenceInfoList(String createBeginTime, String createEndTime, String confName,
                                               int startTime, int confType, int userRole, int pageNo, int pageSize, int isPwd, int voiceMode, int liveConf,
                                               String appData, String reserve, String tag) {
        // The log shows the creation range, type, paging and appData; the remaining filters are
        // forwarded without being logged.
        ECLogger.d(TAG,
                "getConferenceInfoList param createTimeBegin is %s ,createTimeEnd is %s ,confType is %d,pageNo is %d,pageSize is %d,appData is %s",
                createBeginTime, createEndTime, confType, pageNo, pageSize, appData, voiceMode);

        return CShareMeetingCore.getConferenceInfoList(createBeginTime, createEndTime, confName, startTime, confType, userRole, pageNo, pageSize, isPwd, voiceMode, liveConf, appData, reserve, tag);
    }

    public static String getHistoryConferenceInfoList(String createTimeBegin, String createTimeEnd, int confType,
                                               int pageNo, int pageSize, int voiceMode, String memberName, int isPwd, int liveConf, int eventStatus, String appData, String tag) {
        // Only memberName is normalized, and the native call takes it as its first argument, ahead
        // of the time range, unlike this method's parameter order.
        memberName = ECSDKUtils.nullAsNil(memberName);
        return CShareMeetingCore.getHistoryConferenceInfoList(memberName, createTimeBegin, createTimeEnd, confType, pageNo, pageSize, voiceMode, isPwd, liveConf, eventStatus, appData, tag);
    }

    public static String memberJoinConference(String confId, String memberName, String ownerName, String authInfo,
                                              int role, String reserve, int voiceMode, String appData, int mediaType, String confPasswd, String confInvitePasswd,
                                              String userPhone) {
        // Only appData is normalized; the password arguments are not written to the log at all.
        appData = ECSDKUtils.nullAsNil(appData);
        ECLogger.d(TAG, "memberJoinConference by confId is %s,pwd is %s ,userName is %s ,inviter is %s,appData is %s",
                confId, "***", ownerName, authInfo, reserve);
        // All twelve arguments are forwarded in this method's parameter order.
        return CShareMeetingCore.memberJoinConference(confId, memberName, ownerName, authInfo, role, reserve,
                voiceMode, appData, mediaType, confPasswd, confInvitePasswd, userPhone);
    }

    public static String memberQuitConference(String confId, String appData) {
        ECLogger.d(TAG, "memberQuitConference by confId is %s ,appData is %s", confId, appData);
        // Nothing is normalized here, so a null confId or appData reaches the native call as null.
        return CShareMeetingCore.memberQuitConference(confId, appData);
    }

    public static String updateConferenceMember(String confId, String confMember, String authInfo, int state,
                                                String confPwd) {
        // confPwd appears as "***" in the log and is forwarded unchanged.
        ECLogger.d(TAG,
                "updateConferenceMember by confId is %s,memberId is %s ,userName is %s ,idType is %d,confPwd is %s", confId,
                confMember, authInfo, state, "***");
        return CShareMeetingCore.updateConferenceMember(confId, confMember, authInfo, state, confPwd);
    }

    public static String getConferenceMemberInfo(String confId, String uid, int eventType, String data) {
        ECLogger.d(TAG, "getConferenceMemberInfo by confId is %s, memberId is %s ,idType is %d ,appData is %s", confId,
                uid, eventType, data);
        return CShareMeetingCore.getConferenceMemberInfo(confId, uid, eventType, data);
    }

    public static String getConferenceMemberInfoList(String confId, int startTime, int pageSize, String reserve) {
        ECLogger.d(TAG, "getConferenceMemberInfoList by confId is %s, pageNo is %d ,pageSize is %d ,appData is %s",
                confId, startTime, pageSize, reserve);
        return CShareMeetingCore.getConferenceMemberInfoList(confId, startTime, pageSize, reserve);
    }

    public static String conferenceInviteMember(String confId, int reserve, String memberNum, String confName) {
        ECLogger.d(TAG,
                "conferenceInviteMember by confId is %s, callImmediately is %d ,inviteMembers is %s ,appData is %s", confId,
                reserve, memberNum, confName);
        return CShareMeetingCore.conferenceInviteMember(confId, reserve, memberNum, confName);
    }

    public static String conferenceKickoutMember(String confId, String memberId, String phoneNumber) {
        ECLogger.d(TAG, "conferenceKickoutMember by confId is %s, member is %s ,appData is %s", confId, memberId,
                phoneNumber);
        // Logged and forwarded in the same order, without null handling.
        return CShareMeetingCore.conferenceKickoutMember(confId, memberId, phoneNumber);
    }

    public static String conferenceMediaControl(String confId, String confName, int action, int type, int memberName) {
        ECLogger.d(TAG,
                "conferenceMediaControl by confId is %s, members is %s ,bAllMember is %d ,action is %d,unchangable is %d",
                confId, confName, action, type, memberName);
        // All five arguments are logged and then forwarded in the same order.
        return CShareMeetingCore.conferenceMediaControl(confId, confName, action, type, memberName);
    }

    public static String conferenceRecord(String confId, String confName, int code) {
        // Forwarded without logging or null handling.
        return CShareMeetingCore.conferenceRecord(confId, confName, code);
    }

    public static String conferenceStartPublishVideo(String confId) {
        ECLogger.d(TAG, "conferenceStartPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVideo(confId);
    }

    public static String conferenceStopPublishVideo(String confId) {
        ECLogger.d(TAG, "conferenceStopPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVideo(confId);
    }

    public static String conferenceStartPublishVoice(String confId, int memberName) {
        // Only confId is logged; the int memberName is forwarded as the second native argument.
        ECLogger.d(TAG, "conferenceStartPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVoice(confId, memberName);
    }

    public static String conferenceStopPublishVoice(String confId, int memberName) {
        ECLogger.d(TAG, "conferenceStopPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVoice(confId, memberName);
    }

    public static String conferenceStartScreenSharing(String confId) {
        ECLogger.d(TAG, "conferenceStartScreenSharing by confId is %s", confId);
        return CShareMeetingCore.conferenceStartScreenSharing(confId);
    }

    public static String conferenceStopScreenSharing(String confId) {
        ECLogger.d(TAG, "conferenceStopScreenSharing by confId is %s", confId);
        return CShareMeetingCore.conferenceStopScreenSharing(confId);
    }

    public static String stopRequestMemberVideo(String confId, String confPwd, String confMember, int isForce) {
        ECLogger.d(TAG, "stopRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d", confId,
                "***", confMember, isForce);
        // Forwards to the native conferenceCancelMemberVideo with the same argument list as
        // conferenceRequestMemberVideo, making this its counterpart.
        return CShareMeetingCore.conferenceCancelMemberVideo(confId, confPwd, confMember, isForce);
    }

    public static String conferenceRequestMemberVideo(String confId, String confPwd, String confMember, int isForce) {
        ECLogger.d(TAG, "conferenceRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d",
                confId, "***", confMember, isForce);
        return CShareMeetingCore.conferenceRequestMemberVideo(confId, confPwd, confMember, isForce);
    }

    /*
     * 获取多路会议视频列表分享会议
     */
    public static String getConferenceRoomList(String confId, int startTime, String userName) {
        // The native call receives the arguments as startTime, confId, userName, an order that
        // differs from this method's parameters.
        return CShareMeetingCore.getConferenceRoomList(startTime, confId, userName);
    }

    public static String conferenceResetMemberView(String meetingid, String pwd, int mediatype) {
        ECLogger.d(TAG, "conferenceResetMemberView confId is %s,member is %s ,mediatype is %d", meetingid, pwd,
                mediatype);
        return CShareMeetingCore.conferenceResetMemberView(meetingid, pwd, mediatype);
    }
    
    public static String conferenceMemberRejectInvitation(String isForce, String confMember, String confId){
    	// The arguments keep this method's order (isForce, confMember, confId), and there is no
    	// logging or null handling.
    	return CShareMeetingCore.conferenceMemberRejectInvitation(isForce, confMember, confId);
    }

    /*
     * 向成员请求视频，带RTPSSRC
     */
    public static int conferenceRequestMemberVideoSSRC(String confId, String member, String passwd, int mediaType,
                                                       int videoWidth, int videoHeight) {
        // The password appears as "***" in this message, which is logged at error level.
        ECLogger.e(TAG, "confId = " + confId + "--member =" + member + "tag == " + "***" + "width is " + videoWidth
                + " type is " + mediaType + "height is " + videoHeight);

        // Returns the native int result directly instead of a string.
        return CShareMeetingCore.conferenceRequestMemberVideoSSRC(confId, member, passwd, mediaType, videoWidth,
                videoHeight);
    }

    /*
     * 取消向成员请求视频，带RTPSSRC
     */
    public static int conferenceCancelMemberVideoSSRC(String confId, String member, int mediaType) {

        // Forwarded without logging.
        return CShareMeetingCore.conferenceCancelMemberVideoSSRC(confId, member, mediaType);
    }

    /*
     * 重置成员视频显示，带RTPSSRC
     */
    public static int conferenceResetMemberViewSSRC(String confId, String member, String passwd, int mediaType,
                                                    int videoWidth, int videoHeight) {

        ECLogger.e(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s mediaType %d width %d height %d", confId,
                member, mediaType, videoWidth, videoHeight);

        // Returns the native int result unchanged after logging the size and media type.
        return CShareMeetingCore.conferenceResetMemberViewSSRC(confId, member, passwd, mediaType, videoWidth,
                videoHeight);
    }

    public static int conferenceStartMemberRtpDump(String confId, String member, int mediaType, String dumpFileName) {

        ECLogger.e(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s, mediaSourceType %d , fileName %s",
                confId, member, mediaType, dumpFileName);

        // Returns the native int result; the dump file name is passed through as given.
        return CShareMeetingCore.conferenceStartMemberRtpDump(confId, member, mediaType, dumpFileName);
    }

    public static int conferenceStopMemberRtpDump(String confId, String member, int mediaType) {

        ECLogger.e(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s, mediaSourceType %d", confId, member,
                mediaType);

        return CShareMeetingCore.conferenceStopMemberRtpDump(confId, member, mediaType);
    }

    public static String getHistoryConferenceMemberInfoList(String confId, String uid, int appData, int startTime,
                                                            int pageSize, int reserve) {
        // Forwarded without logging or null handling; four of the six arguments are ints.
        return CShareMeetingCore.getHistoryConferenceMemberInfoList(confId, uid, appData, startTime, pageSize, reserve);
    }

    /*
     * 锁定/解锁会议接口
     */
    public static String lockConference(String confId, int reserve) {

        // The int reserve is passed straight through to the native lock call.
        return CShareMeetingCore.lockConference(confId, reserve);
    }

    public static String stopWhiteboardSharing(String confId, String reserve) {

        // Both whiteboard calls forward confId and reserve unchanged and log nothing.
        return CShareMeetingCore.stopWhiteboardSharing(confId, reserve);
    }

    public static String startWhiteboardSharing(String confId, String reserve) {

        return CShareMeetingCore.startWhiteboardSharing(confId, reserve);
    }

    public static int conferenceSendDTMF(String confId, char dtmf) {

        // The single dtmf char is forwarded without conversion, and the native int result is
        // returned.
        return CShareMeetingCore.conferenceSendDTMF(confId, dtmf);
    }

    /*
     * 更新历史
     */
    public static String updateHistoryConference(String confId, String confName, String reserve) {

        ECLogger.e(TAG, "updateHistoryConference ,confId is %s, confTopic %s ", confId, confName);
        // Logged at error level, like the abstract and command methods below, and then forwarded.
        return CShareMeetingCore.updateHistoryConference(confId, confName, reserve);
    }

    /*
     * 获取摘要列表
     */

    public static String getConferenceAbstractList(String strconfId, int multiLanguage, int pageNo, int pageSize) {

        ECLogger.e(TAG, "getConferenceAbstractList ,confId is %s, historyConf %d, pageNo %d pageSize %d", strconfId,
                multiLanguage, pageNo, pageSize);

        // Paging values are forwarded unchanged; this method does no range checking.
        return CShareMeetingCore.getConferenceAbstractList(strconfId, multiLanguage, pageNo, pageSize);
    }

    /*
     * 删除摘要
     */
    public static String deleteConferenceAbstract(String currnetId, int abstractId, String abstractDesc) {
        ECLogger.e(TAG, "deleteConferenceAbstract ,confId is %s, historyConf %d, abstractId %s", currnetId, abstractId,
                abstractDesc);

        return CShareMeetingCore.deleteConferenceAbstract(currnetId, abstractId, abstractDesc);
    }

    // 更新摘要
    public static String updateConferenceAbstract(String confId, int abstractId, String desc, String subtopic,
                                                  int absLevel) {
        ECLogger.e(TAG, "updateConferenceAbstract ,confId is %s, historyConf %d, abstractId %s  abstractData %s abstractType %d", confId,
                abstractId, desc, subtopic, absLevel);


        // All five arguments are forwarded in this method's parameter order.
        return CShareMeetingCore.updateConferenceAbstract(confId, abstractId, desc, subtopic, absLevel);
    }

    /*
     * 发送会议的自定义信息
     */

    public static String conferenceSendCmd(String confId, int confCmdCode, String cmdId, String confCmdContent) {

        ECLogger.e(TAG, "conferenceSendCmd ,confId is %s, bAllMember %d, dstMembers %s  cmdData %s ", confId,
                confCmdCode, cmdId, confCmdContent);
        // The command content is written to the log in full before forwarding.
        return CShareMeetingCore.conferenceSendCmd(confId, confCmdCode, cmdId, confCmdContent);
    }

    /*
     * 向成员停止接受视频，带RTPSSRC
     */
    public static int conferenceStopMemberVideoSSRC(String confId, String member, int mediaType) {
        ECLogger.d(TAG, "conferenceStopMemberVideoSSRC by confId is %s, member is %s ,mediaType is %d", confId, member,
                mediaType);
        // Returns the native int result after logging the three arguments.
        return CShareMeetingCore.conferenceStopMemberVideoSSRC(confId, member, mediaType);
    }

    public static int conferenceStartMemberVideoSSRC(String confId, String member, int in_width, String in_height,
                                                     int in_bitrate, int in_mindelay, int in_maxDelay, String in_rightBottom, String in_serverRightBottom) {
        // in_height and the two right-bottom values are strings while the other sizes are ints;
        // all nine are forwarded in the same order.
        return CShareMeetingCore.conferenceStartMemberVideoSSRC(confId, member, in_width, in_height, in_bitrate,
                in_mindelay, in_maxDelay, in_rightBottom, in_serverRightBottom);
    }

    public static int setConferenceAutoMediaControl(boolean enable) {
        // The boolean is turned into 1 for true and 0 for false because the native call takes an
        // int.
        return CShareMeetingCore.setConferenceAutoMediaControl(enable ? 1 : 0);
    }

    public static int setConferenceParticipantCallbackTimeInterVal(int timeInterval) {
        // The interval value is passed through without checking.
        return CShareMeetingCore.setConferenceParticipantCallbackTimeInterVal(timeInterval);
    }

    public static String confLiveOperate(String strConfId, String strRole, String strUid, boolean isVideoPublisher, boolean isAcoustic,
                                         String privateMode, int relayType) {
        // Unlike setConferenceAutoMediaControl, the two booleans are forwarded as booleans.
        return CShareMeetingCore.confLiveOperate(strConfId, strRole, strUid, isVideoPublisher, isAcoustic, privateMode, relayType);
    }

    public static void setConferenceCallType(int callType) {
        // Returns nothing, so callers get no result from setting the call type.
        CShareMeetingCore.setConferenceCallType(callType);
    }

    public static String setConferenceMemberRole(String confId, String memberNumber, int memberRole, int level) {
        return CShareMeetingCore.setConferenceMemberRole(confId, memberNumber, memberRole, level);
    }

    public static String getConferenceSummaryList(String confId, int multiLanguage, int state) {
        return CShareMeetingCore.getConferenceSummaryList(confId, multiLanguage, state);
    }

    public static String getConferenceRecordList(String confId, int type, int bpage, int bpagesize) {
        return CShareMeetingCore.getConferenceRecordList(confId, type, bpage, bpagesize);
    }
}
