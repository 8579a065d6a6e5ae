/*
 * Receives meeting events and query results pushed to it: every method returns void, so an
 * implementation only consumes what it is given and hands nothing back. Wherever a meeting
 * identifier appears it is an int, unlike the String meeting ids the share proxy takes.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.core.QueryResult;
import com.melvera.rtcsdk.meeting.ECMeeting;

import java.util.List;

public interface IMeetingServiceCallback {
    public void onResult(int errorCode);
    public void onMeetingStart(int state, int meetingId, String emailBody);
    public void onMeetingOver(int type, int meetingId, String url);
    public void onMeetingMemberRemove(int meetingId, int state, String account);
    public void onMeetingInvite(int state, int meetingId, String emailBody);
    public void onObtainMemberVideoFrame(int state, boolean success, String account, String url);
    public void onSelfVideoFrameChanged(int state, int meetingId, boolean enabled);
    public void onSetMemberSpeakListen(int subId, int meetingId);
    /**
     * Delivers the meeting list together with an error code and a count in a single call.
     */
    public void onQueryMeetings(
            int errorCode, int videoCount,
            List<ECMeeting> meetings
    );
    public void onIntercomMicState(int state, int meetingId, boolean micOn, String account);
    public void onQueryMeetingMembers(
            int errorCode,
            int meetingId,
            QueryResult queryParams
    );
    public void onQueryVoiceMeetingMembers(int state, int meetingId, QueryResult queryParam);
    public void onDataResult(boolean state, int result, int meetingId);
}
