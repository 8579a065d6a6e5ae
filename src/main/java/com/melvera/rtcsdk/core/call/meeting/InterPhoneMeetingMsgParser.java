/*
 * Turns intercom push messages into typed ECInterPhoneMeetingMsg objects, choosing the parser by
 * the push id from MeetingMessageProcessor.InterPhonePushVar. Each private parser rejects empty
 * payloads, builds a JSONObject, lets the inherited parseBaseMsg fill in sender, receiver and
 * meeting number, then reads its own fields such as who or from. For exit and over messages, the
 * dispatcher also notifies the processor's callback through isWhetherMeeting before returning.
 * JSON errors are caught and logged in one place, so callers get null for malformed input, an
 * unknown push id or an empty payload.
 */
package com.melvera.rtcsdk.core.call.meeting;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：对讲混合会议消息解析器
 */
public class InterPhoneMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECInterPhoneMeetingMsg> {

    private static final String TAG = ECLogger.getLogger(InterPhoneMeetingMsgParser.class);

    protected InterPhoneMeetingMsgParser(MeetingMessageProcessor processor) {
        super(processor);
    }

    /**
     * Exit messages are reported as meeting_exit with the parsed member, which reaches
     * onMemberExitMeeting. Over messages pass a null who, which the base class replaces with the
     * meeting_over marker so that onMeetingOver fires. Invite, join and mic messages are only
     * parsed and trigger no callback.
     */
    @Override
    public ECInterPhoneMeetingMsg parseMeetingMsg(int pushMsgID, String msgJson) {
        try {
            if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_INVITE) {
                return parserInviteMsg(msgJson);
            } else if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_JOIN) {
                return parseJoinMsg(msgJson);
            } else if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_EXIT) {
                // The notification uses this first parse; the message returned below is a second
                // object built from the same JSON.
                ECInterPhoneExitMsg msg = parseExitMsg(msgJson);
                if(msg != null){
                    isWhetherMeeting("meeting_exit",msg.getWho(),msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return parseExitMsg(msgJson);
            } else if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_OVER) {
                ECInterPhoneOverMsg msg = parseInterPhoneOverMsg(msgJson);
                if(msg != null) {
                    isWhetherMeeting("meeting_over", null, msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return msg;
            } else if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_CONTROL_MIC) {
                return parseControlMicMsg(msgJson);
            } else if (pushMsgID == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_RELEASE_MIC) {
                return parseReleaseMicMsg(msgJson);
            }
        } catch (JSONException e) {
            // Catches JSONException from any parser, for example a non-JSON payload or a field of
            // the wrong type, and falls through to return null.
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    /****************************** 混合会议消息解析（对讲） ***********************************/

    //	common.VAR_INTERCOM_INVITE // 邀请成员进入对讲
    private ECInterPhoneInviteMsg parserInviteMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneInviteMsg interPhoneMsg = new ECInterPhoneInviteMsg();
        JSONObject json = new JSONObject(msg);
        parseBaseMsg(interPhoneMsg, json);
        String from;
        // The inviter is reduced to its bare number by CallHelper.filterMobileNumber before it is
        // stored; a message without from leaves it unset.
        if (json.has("from")) {
            from = json.getString("from");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(from);
            from = filter.number;
            interPhoneMsg.setFrom(from);
        }
        long time;
        if (json.has("datecreated")) {
            // datecreated arrives as a string and is converted to milliseconds by
            // ECSDKUtils.getTimeMills; without the key the time stays unset.
            time = ECSDKUtils.getTimeMills(json.getString("datecreated"));
            interPhoneMsg.setTime(time);
        }
        return interPhoneMsg;
    }

    //  common.VAR_INTERCOM_JOIN // 成员加入对讲
    private ECInterPhoneJoinMsg parseJoinMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneJoinMsg interPhoneMsg = new ECInterPhoneJoinMsg();
        JSONObject json = new JSONObject(msg);
        parseBaseMsg(interPhoneMsg, json);

        String who;
        // Only the filtered number of the joining member is kept; the filter's mobile flag is
        // discarded.
        if (json.has("who")) {
            who = json.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            who = filter.number;
            interPhoneMsg.setWho(who);
        }

        return interPhoneMsg;
    }

    //	common.VAR_INTERCOM_EXIT  // 成员退出对讲
    private ECInterPhoneExitMsg parseExitMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneExitMsg interPhoneMsg = new ECInterPhoneExitMsg();
        JSONObject json = new JSONObject(msg);
        parseBaseMsg(interPhoneMsg, json);

        String who;
        if (json.has("who")) {
            who = json.getString("who");
            // Unlike the other parsers, this one uses the inherited filterMobileNumber, which can
            // also record the app prefix found before '$' when none is set yet.
            CallHelper.MobileFilter filter = filterMobileNumber(who);
            who = filter.number;
            interPhoneMsg.setWho(who);
        }

        return interPhoneMsg;
    }

    //	common.VAR_INTERCOM_OVER
    private ECInterPhoneOverMsg parseInterPhoneOverMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneOverMsg interPhoneOverMsg = new ECInterPhoneOverMsg();
        JSONObject json = new JSONObject(msg);
        // An over message carries no fields beyond the base ones; the meeting number it yields is
        // all the callback needs.
        parseBaseMsg(interPhoneOverMsg, json);

        return interPhoneOverMsg;

    }

    //	common.VAR_INTERCOM_CONTROL_MIC
    private ECInterPhoneControlMicMsg parseControlMicMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneControlMicMsg interMsg = new ECInterPhoneControlMicMsg();
        JSONObject json = new JSONObject(msg);
        parseBaseMsg(interMsg, json);

        String who;
        // The member whose microphone is controlled is read from who and filtered the same way as
        // in the other messages.
        if (json.has("who")) {
            who = json.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            who = filter.number;
            interMsg.setWho(who);
        }

        return interMsg;
    }

//  VAR_INTERCOM_RELEASE_MIC // 解除麦克风准入或禁言
    private ECInterPhoneReleaseMicMsg parseReleaseMicMsg(String msg) throws JSONException {
        if(isMsgNullOrNil(msg)){
            return null;
        }
        ECInterPhoneReleaseMicMsg interPhoneMsg = new ECInterPhoneReleaseMicMsg();
        JSONObject json = new JSONObject(msg);
        parseBaseMsg(interPhoneMsg, json);

        String who;
        if (json.has("who")) {
            who = json.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            who = filter.number;
            interPhoneMsg.setWho(who);
        }

        return interPhoneMsg;
    }



    /**
     * The parser keeps no state of its own, so there is nothing to clear.
     */
    @Override
    public void release() {

    }
}
