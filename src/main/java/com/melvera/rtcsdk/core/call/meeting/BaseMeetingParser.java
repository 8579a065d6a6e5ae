/*
 * Holds the parsing steps shared by the meeting push-message parsers that extend it, and sends
 * meeting state changes to the processor's callback. A subclass passes a parsed JSON object to
 * parseBaseMsg or parseBaseScreenMsg to fill in sender, receiver and meeting number. It may then
 * call isWhetherMeeting with an action string, which routes to onMeetingOver, onMemberExitMeeting
 * or onJoinMeeting on mMessageProcessor.mOverMeetingCallback. The processor given to the
 * constructor is the only shared state; when it or its callback is null, the notify methods do
 * nothing. The static getMeetingNo and filterMobileNumber helpers split long meeting numbers and
 * strip account prefixes.
 */
package com.melvera.rtcsdk.core.call.meeting;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.storgemeeting.MeetingInner;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMeetingParser {
    private static final String TAG = ECLogger.getLogger(BaseMeetingParser.class);

    /**
     * Supplies the local user id and the callback that every notification goes to; when null, each
     * notify method returns without doing anything.
     */
    protected MeetingMessageProcessor mMessageProcessor;

    protected BaseMeetingParser(MeetingMessageProcessor processor) {
        mMessageProcessor = processor;
    }
    /**
     * 判断透传消息是否有效
     */
    protected boolean isMsgNullOrNil(String message){
        // Null or empty payloads are logged and reported as invalid, so each parser can return
        // null before it builds a JSONObject.
        if(ECSDKUtils.isNullOrNil(message)) {
            ECLogger.e(TAG,"Meeting push msg error %s",message);
            return true;
        }
        return false;
    }
    /**
     * parse meeting message base msg
     */
    protected void parseBaseMsg(ECMeetingMsg msg, JSONObject json) throws JSONException {
        if (json == null || msg == null)
            return;

        if (json.has("sender")) {
            String sender = json.getString("sender");
            msg.setSender(sender);
        }
        if (json.has("receiver")) {
            String receiver = json.getString("receiver");
            msg.setReceiver(receiver);
        }
        // The meeting number comes from the first key present. chatroomid is cut to its first 30
        // characters by getMeetingNo, and interphoneid is kept whole. The third test checks the
        // key that getMeetingNo("roomid") yields, which is "roomid" itself because it is under 30
        // characters; that value is stored unsplit.
        if (json.has("chatroomid")) {
            String meetingNo = json.getString("chatroomid");
            msg.setMeetingNo(getMeetingNo(meetingNo).meetingNoUnListen);
        }else if(json.has("interphoneid")){
            String meetingNo = json.getString("interphoneid");
            msg.setMeetingNo(meetingNo);
        }else if(json.has(getMeetingNo("roomid").meetingNoUnListen)){
            String roomId = json.getString("roomid");
            msg.setMeetingNo(roomId);
        }
    }

    protected void parseBaseScreenMsg(ECMeetingMsg msg, JSONObject json) throws JSONException {
        if (json == null || msg == null)
            return;

        if (json.has("sender")) {
            String sender = json.getString("sender");
            msg.setSender(sender);
        }
        if (json.has("receiver")) {
            String receiver = json.getString("receiver");
            msg.setReceiver(receiver);
        }

        // Screen-share messages carry the room only under roomid, and its value is always passed
        // through getMeetingNo.
        if (json.has("roomid")) {
            String roomId = json.getString("roomid");
            msg.setMeetingNo(getMeetingNo(roomId).meetingNoUnListen);
        }
    }


    /**
     * 判断是否自己结束的对讲
     */
    protected void isWhetherMeeting(String action, String who, String meetingNo,
                                    ECMeetingManager.ECMeetingType type) {
        // Over and remove both go through the three-argument overload; actions other than these,
        // exit and join are ignored.
        if ("meeting_over".equals(action) || "meeting_remove".equals(action)) {
            // 会议结束时视为整体结束；被移除时按被移除成员判断
            who = !"meeting_remove".equals(action) ? "meeting_over" : who;
            isWhetherMeeting(meetingNo, who, type);
        } else if ("meeting_exit".equals(action)) {
            exitMeeting(meetingNo, who, type);

        } else if ("meeting_join".equals(action)) {
            joinMeeting(meetingNo, who, type);
        }
    }

    /**
     * 判断是否是停止对讲的主动方
     */
    protected void isWhetherMeeting(String meetingNo, String who, ECMeetingManager.ECMeetingType type) {
        if (mMessageProcessor != null) {
            // A match on the local user id, or the marker "meeting_over", ends the whole meeting
            // for this client; any other member is reported as having exited. getUserId() must
            // return a non-null value here, because equals is called on it.
            if (mMessageProcessor.getUserId().equals(who) || "meeting_over".equals(who)) {
                if (mMessageProcessor.mOverMeetingCallback != null) {
                    mMessageProcessor.mOverMeetingCallback.onMeetingOver(meetingNo, type);
                }
            } else {
                //通知成员退出
                exitMeeting(meetingNo, who, type);
            }
        }
    }

    /**
     * 通知成员加入
     */
    protected void joinMeeting(String meetingNo, String who, ECMeetingManager.ECMeetingType type) {
        if (mMessageProcessor != null) {
            if (mMessageProcessor.mOverMeetingCallback != null) {
                mMessageProcessor.mOverMeetingCallback.onJoinMeeting(who, meetingNo, type);
            }

        }
    }

    /**
     * 通知成员退出
     */
    protected void exitMeeting(String meetingNo, String who, ECMeetingManager.ECMeetingType type) {
        if (mMessageProcessor != null) {
            if (mMessageProcessor.mOverMeetingCallback != null) {
                mMessageProcessor.mOverMeetingCallback.onMemberExitMeeting(meetingNo, who, type);
            }
        }
    }

    /**
     * Splits a meeting number longer than 30 characters: the first 30 become meetingNoUnListen,
     * and what remains after removing that prefix is parsed into listen, with 11 passed to getInt
     * as the second argument. For a 32-character number ending in "12", listen becomes 12. Null,
     * empty or shorter numbers are kept unchanged, with listen set to 11.
     */
    public static MeetingInner getMeetingNo(String meetingNo) {
        MeetingInner meetingInner = new MeetingInner();
        meetingInner.meetingNo = meetingNo ;
        if (!ECSDKUtils.isNullOrNil(meetingNo) && meetingNo.length() > 30) {
            meetingInner.meetingNoUnListen = meetingNo.substring(0, 30);
            meetingInner.listen = ECSDKUtils.getInt(meetingNo.replace(meetingInner.meetingNoUnListen, ""), 11);
        } else {
            meetingInner.meetingNoUnListen = meetingNo ;
            meetingInner.listen = 11;
        }
        return meetingInner;
    }

    protected ECMeetingMsg.ForbidOptions getForbidOptions(JSONObject json) throws JSONException {
        ECMeetingMsg.ForbidOptions forbidOptions = new ECMeetingMsg.ForbidOptions();
        if (json == null) {
            return forbidOptions;
        }

        int forbid;
        int inSpeak;
        int inListen;
        // The two-digit forbid value packs listen into the tens and speak into the units: forbid
        // 21 gives inListen 2 and inSpeak 1. Without the key, the options keep their constructed
        // values.
        if (json.has("forbid")) {
            forbid = json.getInt("forbid");
            inListen = forbid / 10;
            inSpeak = forbid % 10;

            forbidOptions.inListen = inListen;
            forbidOptions.inSpeak = inSpeak;
        }

        return forbidOptions;

    }

    /**
     * Splits an account of the form prefix$number at its first '$'. For example, "app$1001" yields
     * number "1001" marked non-mobile, and if UserAgent reports no prefix yet, "app" is recorded
     * through MeetingMsgLogic.setAppPrefix. A VoIP account is kept whole and marked non-mobile;
     * anything else stays as given and is flagged mobile.
     */
    public static CallHelper.MobileFilter filterMobileNumber(String who) {
        CallHelper.MobileFilter filter = new CallHelper.MobileFilter(who, true);
        if (!ECSDKUtils.isNullOrNil(who) && who.contains("$")) {
            filter.isMobile = false;
            filter.number = who.substring(who.indexOf("$") + 1);
            if (!UserAgent.isPrefixInit()) {
                String prefix = who.substring(0, who.indexOf("$"));
                MeetingMsgLogic.setAppPrefix(prefix);
            }
        } else if (ECSDKUtils.isVoIPAccount(who)) {
            filter.isMobile = false;
            filter.number = who;
        }
        return filter;
    }
}
