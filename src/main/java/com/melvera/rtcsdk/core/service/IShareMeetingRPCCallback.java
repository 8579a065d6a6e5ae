/*
 * Lists the events of the listener type that the share proxy's setCallback accepts. Most methods
 * report an operation outcome as an int code, an int serial and a String result. The rest carry
 * raw content, notifications, speaking members or member video state. Every method returns void.
 */
package com.melvera.rtcsdk.core.service;

public interface IShareMeetingRPCCallback {
    /**
     * Carries a content string and a long client value, matching the argument types of the proxy's
     * callBack.
     */
    void callBackContent(String content, long clientData);
    void onConferenceAudioPlay(int code, int serial, String result);
    void onConferenceGetAppSetting(int code, int serial, String result);
    void onConferenceInviteMember(int code, int serial, String result);
    void onConferenceKickoutMember(int code, int serial, String result);
    /**
     * Breaks the common code-serial-result shape: liveId sits between code and serial, and
     * liveState follows the result.
     */
    void onConferenceLiveOperate(int code, String liveId, int serial, String result, int liveState);
    void onConferenceMediaControl(int code, int serial, String result);
    void onConferenceRecord(int code, int serial, String result);
    void onConferenceSendCmd(int code, int serial, String result);
    void onConferenceStartPublishVideo(int code, int serial, String result);
    void onConferenceStartPublishVoice(int code, int serial, String result);
    void onConferenceStartScreenSharing(int code, int serial, String result);
    void onConferenceStartWhiteboardSharing(int code, int serial, String result);
    void onConferenceStopPublishVideo(int code, int serial, String result);
    void onConferenceStopPublishVoice(int code, int serial, String result);
    void onConferenceStopScreenSharing(int code, int serial, String result);
    void onConferenceStopWhiteboardSharing(int code, int serial, String result);
    void onCreateMeeting(int code, int serial, String result);
    void onDeleteConferenceAbstract(int code, int serial, String result);
    void onDeleteMeeting(int code, int serial, String result);
    void onGetConferenceAbstractList(int code, int serial, String result);
    void onGetConferenceInfo(int code, int serial, String result);
    void onGetConferenceInfoList(int code, int serial, String result);
    void onGetConferenceMemberInfo(int code, int serial, String result);
    void onGetConferenceMemberInfoList(int code, int serial, String result);
    void onGetConferenceRecordList(int code, int serial, String result);
    void onGetConferenceRoomList(int code, int serial, String result);
    void onGetConferenceSummaryList(int code, int serial, String result);
    void onGetHistoryConferenceMemberInfoList(int code, int serial, String result);
    /**
     * Receives a notification string with an int type; onHandleThreeNotification below adds a
     * subType.
     */
    void onHandleNotification(String notification, int type);
    void onHandleThreeNotification(String notification, int type, int subType);
    void onLockConference(int code, int serial, String result);
    void onMemberJoinConference(int code, int serial, String result);
    void onMemberQuitConference(int code, int serial, String result);
    /**
     * Receives the speaking members as a single String rather than as a list.
     */
    void onReceiveSpeakingMembers(String members);
    void onRejectInvite(int code, int serial, String result);
    void onSetMemberRole(int code, int serial, String result);
    void onUpdateConference(int code, int serial, String result);
    void onUpdateConferenceAbstract(int code, int serial, String result);
    void onUpdateConferenceMember(int code, int serial, String result);
    void onUpdateHistoryConference(int code, int serial, String result);
    /**
     * Takes a boolean flag with a member id and carries no code or serial.
     */
    void onhandleLogicMemberVideo(boolean enable, String memberId);
    /**
     * Receives an event string, the same type that the proxy's pushConfEvent takes.
     */
    void pushConfEventUI(String confEvent);
}
