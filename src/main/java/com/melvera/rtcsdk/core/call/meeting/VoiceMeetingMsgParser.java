/*
 * Turns pushed voice meeting (chat room) notifications into ECVoiceMeetingMsg subtypes.
 * parseMeetingMsg compares the type with the VoiceMeetingPushVar constants and calls one private
 * parser. Each parser returns null when isMsgNullOrNil accepts the body as null-or-empty.
 * Otherwise it builds a fresh message, fills base fields via parseBaseMsg, and copies optional
 * keys only when present. Only dismissal and non-mobile member removal are passed to the inherited
 * isWhetherMeeting. A JSONException is logged and yields null, and an unmatched type also returns
 * null.
 */
package com.melvera.rtcsdk.core.call.meeting;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingRejectMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingTransformMemberMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECVoiceMeetingMsg> {
    private static final String TAG = ECLogger.getLogger(VoiceMeetingMsgParser.class);

    protected VoiceMeetingMsgParser(MeetingMessageProcessor callLogic) {
        super(callLogic);
    }

    /**
     * Has no body check at this level; each parser checks the body itself, so a rejected body
     * comes back as null from that parser.
     */
    @Override
    public ECVoiceMeetingMsg parseMeetingMsg(int type, String xml) {
        try {
            // Join and exit are returned as parsed, with no isWhetherMeeting call and no
            // comparison against the local user id.
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_JOIN) {
                return parseMeetingJoinMsg(xml);
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_EXIT) {
                return parseMeetingExitMsg(xml);
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_DISMISS) {
                ECVoiceMeetingDeleteMsg parseMeetingDelMsg = parseMeetingDelMsg(xml);

                if (parseMeetingDelMsg != null) {
                    // Only the meeting number is reported, with a null member, since the delete
                    // parser reads no sender.
                    isWhetherMeeting("meeting_over", null, parseMeetingDelMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                }
                return parseMeetingDelMsg;
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_REMOVE_MEMBER) {
                ECVoiceMeetingRemoveMemberMsg parseMeetingMemberDelMsg = parseMeetingMemberDelMsg(xml);
                if (parseMeetingMemberDelMsg != null) {
                    // A removed member whose who value was flagged mobile is returned without
                    // calling isWhetherMeeting.
                    if (!parseMeetingMemberDelMsg.isMobile()) {
                        isWhetherMeeting("meeting_remove", parseMeetingMemberDelMsg.getWho(), parseMeetingMemberDelMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                    }
                }
                return parseMeetingMemberDelMsg;
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_SPEAK_OPT) {
                return parseMeetingMemberOptMsg(xml);
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_REJECT_INVITE) {
                return parseMeetingRejectInviteMsg(xml);
            }
            if (type == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_VOICE_TRANSFORM_MEMBER_STATE) {
                return parseMeetingTransformMemberMsg(xml);
            }


        } catch (JSONException e) {
            // A JSONException from any branch ends here, including one from the nested custom
            // object of a reject message. The caller then sees null instead of a partly filled
            // message.
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;


    }

    /**
     * 解析语音会议用户加入消息
     *
     * @param body 语音会议事件消息内容
     */
    private ECVoiceMeetingJoinMsg parseMeetingJoinMsg(String body) throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVoiceMeetingJoinMsg response = new ECVoiceMeetingJoinMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWhos(new String[]{who.number});
            response.setIsMobile(who.isMobile);
        }

        // When forbid exists, getForbidOptions receives the whole object; the inviter is copied
        // raw without mobile filtering.
        if (object.has("forbid")) {
            response.setForbid(getForbidOptions(object));
        }

        if (object.has("inviter")) {
            response.setInviter(object.getString("inviter"));
        }

        return response;
    }

    /**
     * 解析语音会议用户退出消息
     *
     * @param body 语音会议事件消息内容
     */
    private ECVoiceMeetingExitMsg parseMeetingExitMsg(String body) throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVoiceMeetingExitMsg response = new ECVoiceMeetingExitMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWhos(new String[]{who.number});
            response.setIsMobile(who.isMobile);
        }

        return response;
    }

    /**
     * 解析语音会议 会议删除消息
     *
     * @param body 语音会议事件消息内容
     */
    private ECVoiceMeetingDeleteMsg parseMeetingDelMsg(String body) throws JSONException {

        if (isMsgNullOrNil(body)) {
            return null;
        }

        // Only base fields are read; any other keys in the body are ignored.
        ECVoiceMeetingDeleteMsg response = new ECVoiceMeetingDeleteMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        return response;
    }

    /**
     * 解析语音会议 与会者删除事件消息
     *
     * @param body 语音会议事件消息内容
     */
    private ECVoiceMeetingRemoveMemberMsg parseMeetingMemberDelMsg(String body)
            throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVoiceMeetingRemoveMemberMsg response = new ECVoiceMeetingRemoveMemberMsg();
        JSONObject object = new JSONObject(body);

        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            // The sender is stored as a single string, which the dispatcher reads back through
            // getWho together with isMobile.
            response.setWho(who.number);
            response.setIsMobile(who.isMobile);
        }

        return response;
    }

    /**
     * 解析与会者语音操作 通知消息
     *
     * @param body 语音会议事件消息内容
     */
    private ECVoiceMeetingMemberForbidOpt parseMeetingMemberOptMsg(String body) throws JSONException {

        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVoiceMeetingMemberForbidOpt response = new ECVoiceMeetingMemberForbidOpt();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setMember(who.number);
            response.setIsMobile(who.isMobile);
        }

        if (object.has("forbid")) {
            response.setForbid(getForbidOptions(object));
        }

        return response;
    }

    /**
     * 解析与会者拒绝邀请 通知消息
     */
    private ECVoiceMeetingRejectMsg parseMeetingRejectInviteMsg(String body) throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVoiceMeetingRejectMsg rejectMsg = new ECVoiceMeetingRejectMsg();
        JSONObject object = new JSONObject(body);

        parseBaseMsg(rejectMsg, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            rejectMsg.setWho(who.number);
            rejectMsg.setIsMobile(who.isMobile);
        }

        if (object.has("custom")) {
            String custom = object.getString("custom");
            if (!TextUtils.isEmpty(custom)) {

                // The custom value is itself JSON text, so it is parsed again. cause takes
                // priority over errorCode; with neither present, code keeps its initial value.
                // Example: {"cause":603,"errorCode":1} sets code 603.
                JSONObject data = new JSONObject(custom);
                if (data.has("cause")) {
                    rejectMsg.code = data.getInt("cause");
                } else if (data.has("errorCode")) {
                    rejectMsg.code = data.getInt("errorCode");
                }
            }
        }

        return rejectMsg;
    }

    /**
     * 会议音频角色转换
     * @param body 会议音频内容
     */
    private ECVoiceMeetingTransformMemberMsg parseMeetingTransformMemberMsg(String body)
            throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }
        ECVoiceMeetingTransformMemberMsg rsp = new ECVoiceMeetingTransformMemberMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(rsp, object);

        if (object.has("who")) {
            // Only the mobile flag is kept from who; the filtered number itself is dropped.
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            rsp.setIsMobile(who.isMobile);
        }
        if (object.has("confRole")) {
            rsp.setConfRole(object.getString("confRole"));
        }
        if (object.has("userdate")) {
            // The setters are named setUserdate and setMem_type here, but they read the same JSON
            // keys userdate and mem_type.
            rsp.setUserdate(object.getString("userdate"));
        }
        if (object.has("mem_type")) {
            rsp.setMem_type(object.getString("mem_type"));
        }
        return rsp;
    }

    /**
     * Empty, because this class has no instance fields of its own to clear.
     */
    @Override
    public void release() {

    }
}
