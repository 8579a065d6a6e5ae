/*
 * Turns a pushed multi-party video meeting notification, given as a type code and a JSON body,
 * into the matching ECVideoMeetingMsg subtype. parseMeetingMsg compares the type with the
 * VideoMeetingPushVar constants and calls one private parser. Each parser builds a fresh message
 * object and fills the shared fields through the inherited parseBaseMsg or parseBaseScreenMsg. It
 * then copies optional keys, calling a setter only when that key is present. For join, exit,
 * dismiss and member-removal events, the dispatcher also hands the result to the inherited
 * isWhetherMeeting before returning it. A JSONException from any parser is logged and turned into
 * a null result, and an unmatched type also gives null.
 */
package com.melvera.rtcsdk.core.call.meeting;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingExitMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingMemberForbidOpt;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingScreenPubMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingScreenStopPubMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingSwitchMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingTransformMemberMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECVideoMeetingMsg> {
    private static final String TAG = ECLogger.getLogger(VideoMeetingMsgParser.class);

    /**
     * Protected, so only this package and subclasses can build one; the processor goes straight to
     * BaseMeetingParser.
     */
    protected VideoMeetingMsgParser(MeetingMessageProcessor callLogic) {
        super(callLogic);
    }

    /**
     * Returns null in three cases: when isMsgNullOrNil(xml) is true, when the type matches no
     * branch, or when parsing throws JSONException. Otherwise it returns the parsed message,
     * whether or not isWhetherMeeting was called for it.
     */
    @Override
    public ECVideoMeetingMsg parseMeetingMsg(int type, String xml) {
        if (isMsgNullOrNil(xml)) {
            return null;
        }


        try {
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_JOIN) {
                ECVideoMeetingJoinMsg parserJoinMsg = parserJoinMsg(xml);
                if (parserJoinMsg != null) {
                    // Only a join by someone other than the local user, as given by
                    // UserAgent.getUserid, is passed to isWhetherMeeting. The joining member is
                    // the first and only entry of getWhos. Example: local id "1001" with who
                    // "1002" is forwarded; who "1001" just returns the message.
                    if (!UserAgent.getUserid().equals(parserJoinMsg.getWhos()[0])) {
                        isWhetherMeeting("meeting_join", parserJoinMsg.getWhos()[0], parserJoinMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                    }
                }
                return parserJoinMsg;
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_EXIT) {
                ECVideoMeetingExitMsg parserExitMsg = parserExitMsg(xml);
                // Same rule as for join: an exit by the local user is returned without calling
                // isWhetherMeeting.
                if (parserExitMsg != null && !UserAgent.getUserid().equals(parserExitMsg.getWhos()[0])) {
                    isWhetherMeeting("meeting_exit", parserExitMsg.getWhos()[0], parserExitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }
                return parserExitMsg;

            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_DISMISS) {
                ECVideoMeetingDeleteMsg parserMeetingOverMsg = parserMeetingOverMsg(xml);
                if (parserMeetingOverMsg != null) {
                    // A null member is passed with the meeting number, because
                    // parserMeetingOverMsg reads no who key.
                    isWhetherMeeting("meeting_over", null, parserMeetingOverMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }
                return parserMeetingOverMsg;

            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_REMOVE_MEMBER) {
                ECVideoMeetingRemoveMemberMsg parserRemoveMemberMsg = parserRemoveMemberMsg(xml);
                if (parserRemoveMemberMsg != null) {
                    // A removed member whose who value filterMobileNumber flagged as mobile is
                    // returned without calling isWhetherMeeting.
                    if (!parserRemoveMemberMsg.isMobile()) {
                        isWhetherMeeting("meeting_remove", parserRemoveMemberMsg.getWho(), parserRemoveMemberMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                    }
                }
                return parserRemoveMemberMsg;

            }
            // Publish and unpublish share one parser that is not given the type code. The
            // resulting messages differ only by the videostate value in the body.
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_FRAME_PUBLISH
                    || type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_FRAME_UN_PUBLISH) {
                return parserVideoFrameActionMsg(xml);
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_REJECT_INVITE) {
                return parserRejectInviteMsg(xml);
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_STATE) {
                return parserTransformMemberMsg(xml);
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_SPEAK_OPT) {
                return parseMeetingMemberOptMsg(xml);
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH) {
                return parsePublishMsg(xml);
            }
            if (type == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH) {
                return parseUnPublishMsg(xml);
            }

        } catch (JSONException e) {
            // A malformed body, or a typed getter meeting a value it cannot convert, ends up here.
            // The error is logged and the method falls through to return null instead of throwing.
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    /**
     * Builds the screen-share stop message: screen base fields first, then the sender as a
     * one-element array, then the raw datastate. When a key is absent its setter is not called, so
     * that field keeps whatever the new object starts with.
     */
    private ECVideoMeetingScreenStopPubMsg parseUnPublishMsg(String msg) throws JSONException {
        ECVideoMeetingScreenStopPubMsg rsp = new ECVideoMeetingScreenStopPubMsg();
        JSONObject object = new JSONObject(msg);

        parseBaseScreenMsg(rsp, object);
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            rsp.setWho(new String[]{who.number});
            rsp.setIsMobile(who.isMobile);
        }
        if (object.has("datastate")) {
            rsp.setDataState(object.getString("datastate"));
        }
        return rsp;
    }

    /**
     * Same steps as parseUnPublishMsg, plus the screen source address. That address is stored
     * twice: split into ip and port, and again as the raw datasource string.
     */
    private ECVideoMeetingScreenPubMsg parsePublishMsg(String msg) throws JSONException {
        ECVideoMeetingScreenPubMsg response = new ECVideoMeetingScreenPubMsg();
        JSONObject object = new JSONObject(msg);

        parseBaseScreenMsg(response, object);
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWho(new String[]{who.number});
            response.setIsMobile(who.isMobile);
        }

        // "ip:port" of the shared screen source
        if (object.has("datasource".toLowerCase())) {
            String ipPort = object.getString("datasource".toLowerCase());
            if (!ECSDKUtils.isNullOrNil(ipPort)) {
                String[] split = ECSDKUtils.split(ipPort, ":");
                if (split != null) {
                    if (split.length > 0) {
                        response.setIp(split[0]);
                    }


                    if (split.length > 1) {
                        response.setPort(ECSDKUtils.getInt(split[1], 0));
                    }
                }
            }
        }

        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }

        return response;
    }

    /**
     * 解析视频会议成员加入 通知消息
     *
     * @param body 会议视频事件消息内容
     */
    private ECVideoMeetingJoinMsg parserJoinMsg(String body) throws JSONException {
        ECVideoMeetingJoinMsg response = new ECVideoMeetingJoinMsg();
        JSONObject object = new JSONObject(body);

        parseBaseMsg(response, object);
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWhos(new String[]{who.number});
            response.setIsMobile(who.isMobile);
        }

        // toLowerCase is applied to the literal, so the key looked up is "videostate". isPublish
        // is true only for the exact string "1"; "0", "true" or " 1" all give false.
        if (object.has("videoState".toLowerCase())) {
            response.setIsPublish(object.getString("videoState".toLowerCase()).equals("1"));
        }
        // Crypto type and key are copied as separate strings; nothing here checks that both arrive
        // together.
        if (object.has("crypto")) {
            response.setVideoCryptoType(object.getString("crypto"));
        }
        if (object.has("cryptokey")) {
            response.setVideoCryptoKey(object.getString("cryptokey"));
        }

        if (object.has("videoSource".toLowerCase())) {
            String ipPort = object.getString("videoSource".toLowerCase());
            // An empty videosource is skipped before splitting, so ip and port stay unset rather
            // than being set from an empty string.
            if (!ECSDKUtils.isNullOrNil(ipPort)) {
                String[] split = ECSDKUtils.split(ipPort, ":");
                if (split != null) {
                    if (split.length > 0) {
                        response.setIp(split[0]);
                    }


                    if (split.length > 1) {
                        response.setPort(ECSDKUtils.getInt(split[1], 0));
                    }
                }
            }
        }
        // The inviter is copied raw, without filterMobileNumber, unlike who.
        if (object.has("inviter")) {
            response.setInviter(object.getString("inviter"));
        }


        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }


        return response;
    }

    /**
     * Reads the sender the same way as parserJoinMsg but has no video, crypto or inviter fields.
     */
    private ECVideoMeetingExitMsg parserExitMsg(String body) throws JSONException {
        ECVideoMeetingExitMsg response = new ECVideoMeetingExitMsg();
        JSONObject object = new JSONObject(body);

        parseBaseMsg(response, object);
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWhos(new String[]{who.number});
            response.setIsMobile(who.isMobile);
        }

        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }

        return response;
    }

    /**
     * Carries only base fields plus datastate and datasource. No who key is read, which matches
     * the dispatcher passing a null member for this event.
     */
    private ECVideoMeetingDeleteMsg parserMeetingOverMsg(String body) throws JSONException {
        ECVideoMeetingDeleteMsg response = new ECVideoMeetingDeleteMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }

        return response;
    }

    /**
     * Unlike join and exit, the sender is kept as a single string via setWho. The dispatcher reads
     * it back through getWho and isMobile.
     */
    private ECVideoMeetingRemoveMemberMsg parserRemoveMemberMsg(String body) throws JSONException {
        ECVideoMeetingRemoveMemberMsg response = new ECVideoMeetingRemoveMemberMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWho(who.number);
            response.setIsMobile(who.isMobile);
        }
        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }

        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }

        return response;
    }

    /**
     * Reads the same keys as parserRemoveMemberMsg, but into an ECVideoMeetingSwitchMsg.
     */
    private ECVideoMeetingMsg parserSwitchMsg(String body) throws JSONException {
        ECVideoMeetingSwitchMsg response = new ECVideoMeetingSwitchMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(response, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setWho(who.number);
            response.setIsMobile(who.isMobile);
        }
        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }

        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }


        return response;
    }

    /**
     * 解析视频会议 视频开关通知消息
     *
     * @param body 会议视频事件消息内容
     */
    private ECVideoMeetingVideoFrameActionMsg parserVideoFrameActionMsg(String body) throws JSONException {
        ECVideoMeetingVideoFrameActionMsg response = new ECVideoMeetingVideoFrameActionMsg();
        JSONObject object = new JSONObject(body);

        parseBaseMsg(response, object);

        // Here the filtered sender goes into setMember rather than setWho.
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            response.setMember(who.number);
            response.setIsMobile(who.isMobile);
        }

        if (object.has("videoState".toLowerCase())) {
            response.setIsPublish(object.getString("videoState".toLowerCase()).equals("1"));
        }


        if (object.has("videoSource".toLowerCase())) {
            // The raw videosource is split directly, without the isNullOrNil guard used in
            // parserJoinMsg. The same ip/port rule then applies, with 0 as the port fallback.
            String[] split = ECSDKUtils.split(object.getString("videoSource".toLowerCase()), ":");
            if (split != null) {
                if (split.length > 0) {
                    response.setIp(split[0]);
                }


                if (split.length > 1) {
                    response.setPort(ECSDKUtils.getInt(split[1], 0));
                }
            }
        }

        if (object.has("datastate")) {
            response.setDataState(object.getString("datastate"));
        }

        if (object.has("datasource")) {
            response.setDataSource(object.getString("datasource"));
        }

        return response;
    }

    /**
     * Reads the sender and a reject code that sits inside the custom key.
     */
    private ECVideoMeetingMsg parserRejectInviteMsg(String body) throws JSONException {
        ECVideoMeetingRejectMsg rejectMsg = new ECVideoMeetingRejectMsg();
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

                // custom holds a JSON object encoded as a string, so it is parsed a second time.
                // cause wins over errorCode; with neither, code is left unset. Example:
                // {"errorCode":408} sets code 408. A non-JSON custom string or a non-integer code
                // throws JSONException, and parseMeetingMsg then returns null for the whole
                // message.
                JSONObject data = new JSONObject(custom);
                if (data.has("cause")) {
                    rejectMsg.code = data.getInt("cause");
                } else if (data.has("errorCode")) {
                    rejectMsg.code = data.getInt("errorCode");
                }
            }
        }

        if (object.has("datastate")) {
            rejectMsg.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            rejectMsg.setDataSource(object.getString("datasource"));
        }


        return rejectMsg;
    }

    private ECVideoMeetingMsg parserTransformMemberMsg(String body) throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVideoMeetingTransformMemberMsg rsp = new ECVideoMeetingTransformMemberMsg();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(rsp, object);

        // Only the mobile flag is taken from who. The filtered number is discarded, so this
        // message carries no member id from that key.
        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            rsp.setIsMobile(who.isMobile);
        }


        // Role, userdate and mem_type are copied as plain strings without checking their values.
        // confRole is the one camel-case key among these.
        if (object.has("confRole")) {
            rsp.setConfRole(object.getString("confRole"));
        }
        if (object.has("userdate")) {
            rsp.setUserDate(object.getString("userdate"));
        }

        if (object.has("mem_type")) {
            rsp.setMemType(object.getString("mem_type"));
        }

        if (object.has("datastate")) {
            rsp.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            rsp.setDataSource(object.getString("datasource"));
        }


        return rsp;
    }

    /**
     * 解析与会者语音操作 通知消息
     *
     * @param body 会议视频事件消息内容
     */
    private ECVideoMeetingMemberForbidOpt parseMeetingMemberOptMsg(String body) throws JSONException {
        if (isMsgNullOrNil(body)) {
            return null;
        }

        ECVideoMeetingMemberForbidOpt rsp = new ECVideoMeetingMemberForbidOpt();
        JSONObject object = new JSONObject(body);
        parseBaseMsg(rsp, object);

        if (object.has("who")) {
            CallHelper.MobileFilter who = CallHelper.filterMobileNumber(object.getString("who"));
            rsp.setMember(who.number);
            rsp.setIsMobile(who.isMobile);
        }

        if (object.has("forbid")) {
            // The inherited getForbidOptions is given the whole object, not only the forbid value.
            rsp.setForbid(getForbidOptions(object));
        }

        if (object.has("datastate")) {
            rsp.setDataState(object.getString("datastate"));
        }
        if (object.has("datasource")) {
            rsp.setDataSource(object.getString("datasource"));
        }


        return rsp;
    }

    /**
     * Empty, because this class keeps no instance fields of its own; the processor passed in is
     * held by the base class.
     */
    @Override
    public void release() {

    }
}
