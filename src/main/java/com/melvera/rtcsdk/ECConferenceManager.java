/*
 * Declares the client-side conference API: setup calls for control mode, call type,
 * member-callback interval and a state listener, then operations to create, update, delete, join,
 * quit and lock conferences, manage members, publish or request media, stream live, record, query
 * history and abstracts, and share a whiteboard. Most operations are asynchronous and report
 * through a dedicated nested listener extending IListener, and every one of those callbacks takes
 * an ECError as its first argument. The methods that return an int report synchronously instead;
 * where documented, 0 means the call succeeded.
 */
package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.IListener;

import java.util.HashMap;
import java.util.List;

public interface ECConferenceManager {

    /**
     * 设置会议是否为会控模式
     * @param cmeMember true为会控模式，false为非会控模式
     * @return 0：设置成功；其他：失败
     */
    int setConferenceAutoMediaControl(boolean cmeMember);

    /**
     * 设置会议入会呼叫类型
     * @param type 呼叫类型
     */
    void setConferenceCallType(int type);

    /**
     * 设置成员状态回调的时间间隔
     * @param ms 时间间隔
     * @return 0表示接口调用成功。其他表示失败。
     */
    int setConferenceParticipantCallbackTimeInterVal(int ms);

    /**
     * 会议状态产生变化时，此监听回调
     * @param listener 会议状态监听
     */
    void setConferenceListener(OnConferenceListener listener);

    /**
     * Four live-streaming operation kinds whose names match conferenceStartLive,
     * conferenceStopLive, conferenceGetPlayUrl and conferenceSwitchMembers, though no method in
     * this interface takes or returns this enum.
     */
    enum LiveOperateType{
        START,
        STOP,
        GET_URLS,
        SWITCH_MEMBER
    }

    /**
     * The application-level conference settings arrive only through the listener, as an
     * ECConferenceAppSettingInfo.
     */
    void conferenceGetAppSetting(OnConferenceGetAppSettingListener listener);

    /**
     * The conference object plus the numeric flags and passwords describe the new conference; the
     * listener receives both the error and an ECConferenceInfo, so the caller gets the resulting
     * conference back rather than relying on the object it passed in.
     */
    void createConference(ECConferenceInfo conf, int type, int mode, String password, String managerpassword, String title, int joins, int hours, int dynamic, int recording, int broadcast, int displayname, int holdsession, OnCreateConferenceListener listener);
    /**
     * Takes the same parameters as createConference except holdsession, and its listener receives
     * only an ECError, so the caller must fetch the conference again to see the updated state.
     */
    void updateConference(ECConferenceInfo conference, int type, int mode, String password, String managerpassword, String title, int joins, int hours, int dynamic, int recording, int broadcast, int displayname, OnUpdateConferenceListener listener);
    /**
     * Sends a single DTMF key and returns its status synchronously, without a listener.
     */
    int conferenceSendDTMF(String conferenceId, char key);
    void deleteConference(ECConferenceInfo conference, OnDeleteConferenceListener listener);
    void rejectConferenceInvitation(String conference, String reason, OnRejectInvitationListener listener);
    /**
     * This overload adds memberId and is deprecated; the two-string-argument form above is the
     * alternative.
     */
    @Deprecated
    void rejectConferenceInvitation(String conference, String reason, String memberId, OnRejectInvitationListener listener);
    /**
     * A single call invites a list of members; the listener reports one ECError for the whole
     * batch, with no per-member result.
     */
    void inviteMembers(List<ECConferenceMemberInfo> accountInfos, String confId, int joinMode, String inviteReason, OnInviteMemberListener listener);
    void kickMembers(List<ECConferenceMemberInfo> userIds, String confId, String userData, OnKickMemberListener listener);
    /**
     * Deprecated overload that adds broadData; the four-argument kickMembers above takes the same
     * list and listener.
     */
    @Deprecated
    void kickMembers(List<ECConferenceMemberInfo> userIds, String confId, String userData, String broadData, OnKickMemberListener listener);
    void getConference(String conferenceId, OnGetConferenceListener listener);
    /**
     * The condition and filter narrow the server-side search, and matches arrive as a list of
     * ECConferenceInfo.
     */
    void getConferenceListWithCondition(ECConferenceCondition condition, ECConferenceFilterInfo filterInfo, OnGetConferenceListWithCondition listener);

    /**
     * Unlike most result listeners, OnSetMemberRoleListener also receives a reason string
     * alongside the error.
     */
    void setMemberRole(ECAccountInfo memberId, String confId, OnSetMemberRoleListener listener);

    void updateMember(ECConferenceMemberInfo memberInfo, String meetconfid, OnUpdateMemberListener listener);
    /**
     * Shares OnGetMembersListener with the list queries, so even a single-member lookup is
     * delivered as a List.
     */
    void getMember(ECAccountInfo memberId, String confId, OnGetMembersListener listener);
    void getMemberListOfConference(String conferenceId, ECConferenceFilterInfo filter, OnGetMembersListener listener);
        void shareScreenInConference(String videoTag, OnShareScreenInConferenceListener listener);
    void stopScreenInConference(String videoTag, OnStopShareScreenInConferenceListener listener);
    void publishVideoInConference(String userId, OnPublishVideoInConferenceListener listener);
    void cancelVideoInConference(String userId, OnCancelPublishVideoInConferenceListener listener);

    /**
     * The three deprecated listener-style video requests take the same ECConferenceVideoInfo as
     * requestMemberVideoSSRC, resetMemberVideoSSRC and stopRequestMemberVideoSSRC, which instead
     * return an int synchronously; resetMemberVideo has no result callback at all.
     */
    @Deprecated
    void requestMemberVideo(ECConferenceVideoInfo videoInfo, OnRequestMemberVideoListener listener);
    @Deprecated
    void resetMemberVideo(ECConferenceVideoInfo videoInfo);
    @Deprecated
    void stopRequestMemberVideo(ECConferenceVideoInfo videoInfo, OnStopMemberVideoListener listener);
    /**
     * The voice publish and cancel calls take an int state in addition to the user id, unlike
     * their video counterparts.
     */
    void publishVoiceInConference(String userId, int state, OnPublishVoiceInConferenceListener listener);
    void cancelVoiceInConference(String userId, int state, OnCancelPublishVoiceInConferenceListener listener);

    void lockConference(String conferenceId, int lock, OnLockConferenceListener listener);
    /**
     * Join and quit share OnJoinOrQuitConferenceListener, so a listener passed to both cannot tell
     * from the callback alone which call completed.
     */
    void joinConference(ECConferenceJoinInfo joinInfo, int type, int mode, OnJoinOrQuitConferenceListener listener);
    void quitConference(String conferenceId, OnJoinOrQuitConferenceListener listener);
    /**
     * Applies one ECControlMediaAction to the whole members list for the given media type and
     * direction, reporting one ECError for the batch.
     */
    void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction operType, String confe, int mediaType, int inout, List<ECConferenceMemberInfo> members, OnConferenceMediaControlListener listener);
    void conferenceGetPlayUrl(String videoTag, OnConferenceGetPlayUrlListener listener);
    /**
     * Its listener has the same onResult(error, conferenceId, videoURL) shape as
     * OnConferenceGetPlayUrlListener, so the stream URL is available as soon as the start
     * succeeds.
     */
    void conferenceStartLive(String videoTag, boolean isVideo, boolean mode, OnConferebceStartLiveListener listener);
    /**
     * Starts a member's video stream directly from codec, frame-rate, level and resolution values
     * and returns an int status instead of using a listener; conferenceStopMemberVideoSSRC below
     * takes an Ssrc value to stop it.
     */
    int conferenceStartMemberVideoSSRC(String userid, String videoTag, int encode, String videoFps, int level, int resolutionX, int resolutionY, String callId, String groupId);
    int requestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);
    int resetMemberVideoSSRC(ECConferenceVideoInfo videoInfo);
    int stopRequestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);
    int conferenceStopMemberVideoSSRC(String userID, String videoTag, int Ssrc);

    /**
     * 开始对成员媒体流抓包
     * @param videoInfo 成员视频信息
     * @param saveToPath 保存路径
     * @return 0表示接口调用成功。其他表示失败。
     */
    int startMemberRtpDump(ECConferenceVideoInfo videoInfo, String saveToPath);

    /**
     * 取消对成员媒体流抓包
     * @param videoInfo 成员视频信息
     * @return 0表示接口调用成功。其他表示失败。
     */
    int stopMemberRtpDump(ECConferenceVideoInfo videoInfo);

    /**
     * Switching members and stopping the live stream both report through listeners that carry no
     * URL; the stop listener gets back only the conference id.
     */
    void conferenceSwitchMembers(String videoTag, String password, OnConferenceSwitchMembersListener listener);
    void conferenceStopLive(String videoTag,  OnConferenceStopLiveListener listener);
    void conferenceRecord(String addr, List<ECConferenceMemberInfo> source, ECConferenceEnums.ECRecordAction audioType, OnConferenceRecordListener listener);
    /**
     * The result arrives as a raw HashMap, so callers must know which keys to read.
     */
    void conferenceAudioPlay(String addr, String sourceType, int second, String password, OnConferenceAudioPlayListener listener);
    void getConferenceRoomList(ECAccountInfo endedMids, String confe, OnGetConferenceRoomListListener listener);

    /**
     * History results are paged with skip and limit and reuse OnGetConferenceListWithCondition, so
     * live and history queries can share one listener implementation.
     */
    void getHistoryConferenceListWithCondition(String confeStartTimeBeg, String confeStartTimeEnd, int skip, int limit, ECConferenceFilterInfo conditionFilters, String keyword, OnGetConferenceListWithCondition listener);
    void updateHistoryConference(ECConferenceInfo conf, OnUpdateiHistoryConferenceListener listener);

    /**
     * Pages with skip but takes no limit, and reuses OnGetMembersListener like the live member
     * queries.
     */
    void getHistoryMemberListOfConference(String conferenceId, String name, int skip, ECConferenceFilterInfo conditionFilter, OnGetMembersListener listener);

    /**
     * Recordings and summaries are paged with skip and limit; recordings can additionally be
     * narrowed by audioType.
     */
    void getConferenceRecordList(String confeID, int skip, int limit, int audioType, OnGetConferenceRecordListener listener);

    void getConferenceSummaryList(String confeID, int skip, int limit, OnGetConferenceSummaryListener listener);

    /**
     * The withOutline flag and filter shape which abstracts come back in
     * OnGetConferenceAbstractListListener.
     */
    void getConferenceAbstractList(String confeID, boolean withOutline, ECConferenceFilterInfo conditionFilter, OnGetConferenceAbstractListListener listener);

    /**
     * One method both edits and removes a single abstract, selected by the delete flag, and the
     * listener returns the resulting ECConfAbstract.
     */
    void updateConferenceAbstract(String confeID, boolean delete, ECConfAbstract abs, OnUpdateConferenceAbstractListener listener);

    /**
     * When all is true the whole set is targeted; otherwise abstractIdList picks the abstracts to
     * delete.
     */
    void deleteConferenceAbstract(String confeID, boolean all, List<String> abstractIdList, OnDeleteConferenceAbstractListener listener);

    void confserenceSendCmd(String addr, boolean memberType, String cmdInfo, String sourceType, OnConferenceSendCmdListener listener);

    /**
     * Starting and stopping a whiteboard share use the same OnStartOrStopWhiteboardListener, so a
     * shared listener cannot tell from onStartOrStop which action finished.
     */
    void startWhiteboardSharing(String conferenceId, String userId, OnStartOrStopWhiteboardListener listener);

    void stopWhiteboardSharing(String conferenceId, String userId, OnStartOrStopWhiteboardListener listener);

    interface OnPublishVideoInConferenceListener extends IListener {
        void onOnPublishVideoInConference(ECError error);
    }

    interface OnCancelPublishVideoInConferenceListener extends IListener {
        void onCancelPublishVideoInConference(ECError error);
    }

    interface OnCreateConferenceListener extends IListener {
        void onCreateConference(ECError error, ECConferenceInfo conf);
    }

    interface OnKickMemberListener extends IListener {
        void onKickMembers(ECError error);
    }

    interface OnConferenceAudioPlayListener extends IListener {
        void onConferenceAudioPlay(ECError error, HashMap mInfoHashMap);
    }

    interface OnConferenceRecordListener extends IListener {
        void onConferenceRecord(ECError error);
    }

    interface OnInviteMemberListener extends IListener {
        void onInviteMembers(ECError error);
    }


    interface OnConferenceMediaControlListener extends IListener {
        void onConferenceMediaControl(ECError error);
    }

    /**
     * Delivers the conference id and the playable video URL once live streaming has started.
     */
    interface OnConferebceStartLiveListener extends IListener {
        void onResult(ECError error, String conferenceId, String videoURL);
    }

    interface OnConferenceGetPlayUrlListener extends IListener {
        void onResult(ECError error, String conferenceId, String videoURL);
    }

    interface OnConferenceStopLiveListener extends IListener {
        void onResult(ECError error, String conferenceId);
    }

    interface OnConferenceSwitchMembersListener extends IListener {
        void onResult(ECError error);
    }

    interface OnGetMembersListener extends IListener {
        void onGetMember(ECError error, List<ECConferenceMemberInfo> members);
    }

    interface OnUpdateMemberListener extends IListener {
        void onUpdateMember(ECError error);
    }

    interface OnDeleteConferenceListener extends IListener {
        void onDeleteConference(ECError error);
    }

    interface OnConferenceGetAppSettingListener extends IListener {
        void onConferenceGetAppSetting(ECError error, ECConferenceAppSettingInfo appSettingInfo);
    }

    interface OnLockConferenceListener extends IListener {
        void onLockConference(ECError error);
    }

    interface OnGetConferenceRoomListListener extends IListener {
        void onGetConferenceRoomList(ECError error, List<ECConferenceRoomInfo> rooms);
    }

    interface OnSetMemberRoleListener extends IListener {
        void onSetMemberRoleResult(ECError error, String reason);
    }

    interface OnPublishVoiceInConferenceListener extends IListener {
        void onPublishVoiceInConference(ECError error);
    }

    interface OnCancelPublishVoiceInConferenceListener extends IListener {
        void onCancelPublishVoiceInConference(ECError error);
    }

    interface OnStopMemberVideoListener extends IListener {
        void onStopMemberVideo(ECError error);
    }

    interface OnRequestMemberVideoListener extends IListener {
        void onRequestMemberVideo(ECError error);
    }

    interface OnStopShareScreenInConferenceListener extends IListener {
        void onStopShareScreenInConference(ECError error);
    }

    interface OnShareScreenInConferenceListener extends IListener {
        void onShareScreenInConference(ECError error);
    }

    interface OnJoinOrQuitConferenceListener extends IListener {
        void onJoinOrQuitConference(ECError error, ECConferenceInfo conf);
    }

    interface OnUpdateConferenceListener extends IListener {
        void onUpdateConference(ECError error);
    }

    interface OnGetConferenceListener extends IListener {
        void onGetConference(ECError error, ECConferenceInfo conf);
    }

    interface OnGetConferenceRecordListener extends IListener {
        void onOnGetConferenceRecord(ECError error, List<ECConfRecordFile> records);
    }

    /**
     * The callback method starts with a capital letter and shares the interface's own name;
     * implementers must match it exactly.
     */
    interface OnGetConferenceListWithCondition extends IListener {
        void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> conferList);
    }

    interface OnRejectInvitationListener extends IListener {
        void onRejectResult(ECError error);
    }

    interface OnDeleteConferenceAbstractListener extends IListener {
        void onDeleteConferenceAbstract(ECError error);
    }

    interface OnUpdateiHistoryConferenceListener extends IListener {
        void onUpdateiHistoryConference(ECError error);
    }

    interface OnUpdateConferenceAbstractListener extends IListener {
        void onUpdateConferenceAbstract(ECError error, ECConfAbstract abs);
    }

    interface OnConferenceSendCmdListener extends IListener {
        void onConferenceSendCmd(ECError error);
    }

    interface OnGetConferenceSummaryListener extends IListener {
        void onGetConferenceSummary(ECError error, List<ECConfSummary> summary);
    }

    interface OnGetConferenceAbstractListListener extends IListener {
        void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abs);
    }

    interface OnStartOrStopWhiteboardListener extends IListener {
        void onStartOrStop(ECError error);
    }
}
