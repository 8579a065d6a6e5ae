/*
 * Callback surface the core uses to push conference results and notifications up to the UI layer.
 * Most methods share one shape, a sequence id, a status code and a JSON payload, so an implementer
 * can route them through one parser keyed by the method. The few that differ carry raw strings,
 * notification codes or, in one case, a listener to install.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.OnConferenceListener;

public interface IUICallBack {
    /**
     * Its sequence id is a long, unlike the int seqid of the conference callbacks, so narrowing it
     * to match them could truncate large values.
     */
    public void callBackContent(String arg, long seqID);

    public void pushConfEventUI(String result);

    public void onHandleNotification(String result, int uri);

    /**
     * Unlike the rest, this registers a listener instead of delivering a result.
     */
    public void setConferenceListener(OnConferenceListener listener);

    /**
     * Carries a type and a version alongside the message, so a handler can branch on both before
     * parsing msg.
     */
    public void onHandleThreeNotification(String msg, int type, int version);

    public void onCreateMeeting(int seqid, int status, String json);

    public void onDeleteMeeting(int seqid, int status, String json);

    public void onGetConferenceInfoList(int seqid, int status, String json);

    public void onGetConferenceMemberInfoList(int seqid, int status, String json);

    public void onGetConferenceRecordList(int seqid, int status, String json);

    public void onGetConferenceSummaryList(int seqid, int status, String json);

    public void onGetConferenceInfo(int seqid, int status, String json);

    public void onGetConferenceMemberInfo(int seqid, int status, String json);

    public void onUpdateConference(int seqid, int status, String json);

    public void onUpdateConferenceMember(int seqid, int status, String json);

    public void onLockConference(int seqid, int status, String json);

    public void onSetMemberRole(int seqid, int status, String json);

    /**
     * Takes only the JSON payload, with no seqid or status to match against a request.
     */
    public void onReceiveSpeakingMembers(String json);

    public void onMemberJoinConference(int seqid, int status, String json);

    public void onMemberQuitConference(int seqid, int status, String json);

    public void onGetConferenceRoomList(int seqid, int status, String json);

    public void onGetConferenceAbstractList(int seqid, int status, String json);

    public void onGetConferenceAppSetting(int seqid, int status, String json);

    /**
     * The one request callback whose payload is split into a success string, a status, a message
     * and a live type instead of a single JSON string.
     */
    public void onConferenceLiveOperate(int seqid, String success, int status, String message, int liveType);

    public void onConferenceRecord(int seqid, int status, String json);

    public void onConferenceInviteMember(int seqid, int status, String json);

    public void onConferenceMediaControl(int seqid, int status, String json);

    public void onConferenceStartPublishVoice(int seqid, int status, String json);

    public void onConferenceStopPublishVoice(int seqid, int status, String json);

    public void onConferenceStartPublishVideo(int seqid, int status, String json);

    public void onConferenceStopPublishVideo(int seqid, int status, String json);

    public void onConferenceStartScreenSharing(int 	seqid, int status, String json);

    public void onConferenceStopScreenSharing(int 	seqid, int status, String json);

    public void onConferenceStartWhiteboardSharing(int seqid, int status, String json);

    public void onConferenceStopWhiteboardSharing(int seqid, int status, String json);

    public void onConferenceAudioPlay(int seqid, int status, String json);

    public void onConferenceSendCmd(int seqid, int status, String json);

    public void onConferenceKickoutMember(int seqid, int status, String json);

    public void onGetHistoryConferenceMemberInfoList(int seqid, int status, String json);

    public void onUpdateHistoryConference(int seqid, int status, String json);

    public void onUpdateConferenceAbstract(int seqid, int status,
                                           String json);

    public void onDeleteConferenceAbstract(int seqid, int status,
                                           String json);

    public void onRejectInvite(int seqid, int status,
                               String json);


}
