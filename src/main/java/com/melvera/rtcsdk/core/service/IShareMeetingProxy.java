/*
 * Declares the request side of meeting operations: creating, updating, querying and deleting
 * conferences, joining and leaving them, and controlling members, media, recording and sharing.
 * Most requests return a String. The SSRC, RTP-dump and DTMF calls and two of the set calls return
 * an int. A listener is attached through setCallback and detached through unRegisterCallBack.
 * Meeting and member identifiers are passed as Strings and all arguments are positional, so
 * swapping an adjacent pair of them by mistake still compiles.
 */
package com.melvera.rtcsdk.core.service;

public interface IShareMeetingProxy {
    /**
     * Takes an event string with a long client value, the same pair of types that the listener's
     * callBackContent receives.
     */
    void callBack(String eventNotify, long clientData);
    String confLiveOperate(String meetingId, String liveId, String memberId, boolean reserved1, boolean reserved2, String liveName, int liveState);
    String conferenceAudioPlay(String memberId, String playFileName, int playFileType);
    String conferenceCancelMemberVideo(String meetingId, String memberId, String destMemberId, int bandWidth);
    /**
     * Unlike the String-returning video request and cancel calls, the SSRC variants return an int
     * and work with video ports or decode sizes.
     */
    int conferenceCancelMemberVideoSSRC(String meetingId, String memberId, int videoPort);
    String conferenceGetAppSetting();
    String conferenceInviteMember(String meetingId, int milliSeconds, String memberId, String meetingTopic);
    String conferenceKickoutMember(String meetingId, String memberId, String extra);
    String conferenceMediaControl(String meetingId, String memberId, int maxRate, int netIndex, int curState);
    String conferenceMemberRejectInvitation(String meetingId, String memberId, String content);
    String conferenceRecord(String meetingId, String memberId, int doState);
    String conferenceRequestMemberVideo(String meetingId, String memberId, String destMemberId, int bandWidth);
    /**
     * Takes the decode width and height after the bandwidth; the three trailing int arguments are
     * positional, so their order must be kept.
     */
    int conferenceRequestMemberVideoSSRC(String meetingId, String memberId, String destMemberId, int bandWidth, int decodeWidth, int decodeHeight);
    String conferenceResetMemberView(String meetingId, String memberId, int curBandwidth);
    int conferenceResetMemberViewSSRC(String meetingId, String memberId, String destMemberId, int bandWidth, int decodeWidth, int decodeHeight);
    String conferenceSendCmd(String meetingId, int msgNo, String msgContent, String destMember);
    int conferenceSendDTMF(String meetingId, char valIdx);
    int conferenceStartMemberRtpDump(String meetingId, String dataRpt, int ms, String videoRatio);
    int conferenceStartMemberVideoSSRC(String meetingId, String memberId, int videoPort, String peerId, int bandwidth, int guid1, int guid2, String encryptVideo, String key);
    String conferenceStartPublishVideo(String memberId);
    String conferenceStartPublishVoice(String memberId, int micState);
    String conferenceStartScreenSharing(String memberId);
    int conferenceStopMemberRtpDump(String memberId, String dataRpt, int sec);
    int conferenceStopMemberVideoSSRC(String meetingId, String memberId, int videoPort);
    String conferenceStopPublishVideo(String memberId);
    String conferenceStopPublishVoice(String memberId, int userGid);
    String conferenceStopScreenSharing(String memberId);
    /**
     * Takes 25 positional arguments. appData comes after videoStartType here but before it in
     * updateConference. groupId is an int here but a String in memberJoinConference.
     */
    String createConference(String meetingId, String confName, String confPass, int confType, int netSize, int userLimit, String confSummary, int isWall,
                            int slideRoll, String startTime, String invite, String userData, int deleteTime, int rollInterval, int recordMode, int authType, int groupId,
                            int screenState, int videoStartType, String appData, int hasScreenControl, String userPgRate, int audioStartType, int callType, int mediaType);
    String deleteConference(String memberId, String meetingId);
    String deleteConferenceAbstract(String memberId, int type, String abstractId);
    String getConferenceAbstractList(String memberId, int type, int pageNo, int pageSize);
    String getConferenceInfo(String memberId, String meetingId);
    /**
     * Offers both page-based (pageNo, pageSize) and index-based (startIndex, endIndex) ranges,
     * with the time window passed as startTime and endTime Strings.
     */
    String getConferenceInfoList(String memberId, String meetingId, String keyword, int pageNo, int pageSize, int confType, int confState, int orderType,
                                 int sortType, int startIndex, int endIndex, String startTime, String endTime, String userData);
    String getConferenceMemberInfo(String memberId, String meetingId, int curUserId, String curUserNo);
    String getConferenceMemberInfoList(String meetingId, int client, int clientId, String searchName);
    String getConferenceRecordList(String memberId, int type, int pageNo, int pageSize);
    String getConferenceRoomList(String memberId, int roomType, String userData);
    String getConferenceSummaryList(String userId, int order, int orderType);
    /**
     * Shares most of its arguments with getConferenceInfoList but in a different order: keyword
     * comes after orderType instead of after meetingId. It also has no confState or userData
     * argument.
     */
    String getHistoryConferenceInfoList(String memberId, String meetingId, int pageNo, int pageSize, int confType, int orderType, String keyword,
                                        int sortType, int startIndex, int endIndex, String startTime, String endTime);
    String getHistoryConferenceMemberInfoList(String memberId, String meetingId, int pageNo, int pageSize, int orderType, int memberType);
    String lockConference(String memberId, int lockState);
    /**
     * Takes twelve positional arguments, nine of them Strings, so meetingId, memberId, term and
     * meetingNum must be kept in this order.
     */
    String memberJoinConference(String meetingId, String memberId, String term, String meetingNum, int camareDev, String sourceMeetings, int remoteDev, String groupId, int memberType, String invite, String userData, String sign);
    String memberQuitConference(String meetingId, String account);
    void pushConfEvent(String confEvent);
    /**
     * Attaches an IShareMeetingRPCCallback; detaching goes through unRegisterCallBack, which takes
     * the listener to remove as its argument.
     */
    void setCallback(IShareMeetingRPCCallback callback);
    int setConferenceAutoMediaControl(boolean open);
    void setConferenceCallType(int type);
    String setConferenceMemberRole(String meetingId, String memberId, int role, int destId);
    int setConferenceParticipantCallbackTimeInterVal(int state);
    String startWhiteboardSharing(String memberId, String meetingId);
    String stopWhiteboardSharing(String memberId, String meetingId);
    void unRegisterCallBack(IShareMeetingRPCCallback cb);
    /**
     * Takes 21 arguments, with memberId ahead of meetingId. It drops hasScreenControl, userPgRate,
     * audioStartType, callType and mediaType from the create call's list.
     */
    String updateConference(String memberId, String meetingId, String confName, String confPass, int confType, int netSize, int userLimit, String confSummary, int isWall,
                            int slideRoll, String startTime, String invite, String userData, int deleteTime, int rollInterval, int recordMode, int authType,
                            int groupId, int screenState, String appData, int videoStartType);
    String updateConferenceAbstract(String memberId, int type, String abstractId, String abstractName, int abstractType);
    String updateConferenceMember(String memberId, String meetingId, String destId, int updateType, String data);
    String updateHistoryConference(String memberId, String meetingId, String compCode);
}
