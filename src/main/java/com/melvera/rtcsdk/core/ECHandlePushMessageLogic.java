/*
 * Parses push, offline-sync and history message JSON strings into SDK message objects, and turns
 * decoded push payloads into group notices and delete, revoke and read notifications. Single push
 * messages go through handlePushMsg, which wraps the raw string in an ECPushMsgInner.
 * getHistoryMessage and getSyncMsg split a "messages" array and feed each element to handlePushMsg
 * or handleOfflineMsg. Group notices are built by letting an ECGroupPushMsg read the payload and
 * then having createGroupNotice pick a notice subclass by its audit type. Location bodies are
 * converted to and from a small JSON object with lat, lon, title and poi keys, and every method is
 * static.
 */
package com.melvera.rtcsdk.core;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.OfflineMessageDelivery;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.platformtools.CommLogicUtils;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.AndroidDeviceIdFactory;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.storage.ContactStorage;
import com.melvera.rtcsdk.im.ECLocationMessageBody;
import com.melvera.rtcsdk.im.ECMessageDeleteNotify;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.ECMessageReadNotify;
import com.melvera.rtcsdk.im.ECMessageRevokeNotify;
import com.melvera.rtcsdk.im.group.ECAgreePushMembersMsg;
import com.melvera.rtcsdk.im.group.ECAnonymityMsg;
import com.melvera.rtcsdk.im.group.ECBatchInvitePushManagerMsg;
import com.melvera.rtcsdk.im.group.ECBatchInviterMsg;
import com.melvera.rtcsdk.im.group.ECChangeAdminMsg;
import com.melvera.rtcsdk.im.group.ECChangeMemberRoleMsg;
import com.melvera.rtcsdk.im.group.ECDismissGroupMsg;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;
import com.melvera.rtcsdk.im.group.ECInviteMember;
import com.melvera.rtcsdk.im.group.ECInviterMsg;
import com.melvera.rtcsdk.im.group.ECJoinGroupMsg;
import com.melvera.rtcsdk.im.group.ECModifyGroupMemberMsg;
import com.melvera.rtcsdk.im.group.ECModifyGroupMsg;
import com.melvera.rtcsdk.im.group.ECProposerMsg;
import com.melvera.rtcsdk.im.group.ECQuitGroupMsg;
import com.melvera.rtcsdk.im.group.ECRemoveMemberMsg;
import com.melvera.rtcsdk.im.group.ECReplyInviteGroupMsg;
import com.melvera.rtcsdk.im.group.ECReplyJoinGroupMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECHandlePushMessageLogic {

    private static final String TAG = ECLogger.getLogger(ECHandlePushMessageLogic.class);

    /** 客户端本地审核消息类型  申请加入临时群组 */
    private static final int AUDIT_TYPE_APPLY_JOIN_GROUP = 1;
    /** 客户端本地审核消息类型  邀请加入讨论组 */
    private static final int AUDIT_TYPE_INVITE_JOIN_GROUP = 2;
    /** 客户端本地审核消息类型  加入讨论组 */
    private static final int AUDIT_TYPE_JOIN_GROUP = 3;
    /** 客户端本地审核消息类型  解散讨论组 */
    private static final int AUDIT_TYPE_DISMISS_GROUP = 4;
    /** 客户端本地审核消息类型  退出讨论组 */
    private static final int AUDIT_TYPE_QUIT_GROUP = 5;
    /** 客户端本地审核消息类型  删除临时群组 */
    private static final int AUDIT_TYPE_DELETE_GROUP = 6;
    /** 客户端本地审核消息类型  邀请申请加入临时群组回复 */
    private static final int AUDIT_TYPE_CONFIRM_APPLY_JOIN_GROUP = 7;

    /** 客户端本地审核消息类型 邀请申请加入内部讨论群回复*/
    private static final int AUDIT_TYPE_CONFIRM_INVITE_JOIN_GROUP = 8;
    /** 客户端本地审核消息类型  修改讨论组信息  */
    private static final int AUDIT_TYPE_MODIFY_GROUP = 10;
    /** 客户端本地审核消息类型  修改讨论组成员信息  */
    private static final int AUDIT_TYPE_MODIFY_GROUP_MEMBER = 11;
    /** 客户端本地审核消息类型  升级管理员  */
    private static final int AUDIT_TYPE_CHANGE_ADMIN = 12;
    /** 客户端本地审核消息类型  修改成员角色  */
    private static final int AUDIT_TYPE_CHANGE_GROUP_MEMBER_ROLE = 13;



    /**
     * 返回null表示消息为空
     */
    public static ECPushMsgInner handlePushMsg(String pushMssage) {

        // Null or empty input returns null before any object is created, so this is the only case
        // in which callers get null back.
        if (ECSDKUtils.isNullOrNil(pushMssage)) {
            return null;
        }

        // The wrapper is created before parsing, so a JSONException from setPushMessage is only
        // logged and this same object is still returned; malformed but non-empty text therefore
        // gives a non-null result.
        ECPushMsgInner inner = new ECPushMsgInner();

        try {
            inner.setPushMessage(pushMssage);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return inner;

    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object, and an empty
     * list when there is no "messages" key. Each array element is turned back into a string and
     * handed to handleOfflineMsg, and elements it rejects with null are dropped; for
     * {"messages":[{"version":5},{}]} the second element has no version and is skipped, while the
     * first depends on what OfflineMessageDelivery gives for version 5.
     */
    public static List<OffLineMsgInner> getSyncMsg(String msgDomain) {

        if (ECSDKUtils.isNullOrNil(msgDomain)) {
            return null;
        }

        List<OffLineMsgInner> list = new ArrayList<OffLineMsgInner>();

        try {
            JSONObject jsonObject = new JSONObject(msgDomain);

            if (jsonObject.has("messages")) {
                JSONArray msgAry = jsonObject.getJSONArray("messages");
                for (int i = 0; i < msgAry.length(); i++) {
                    // getJSONObject throws when an element is not an object; that aborts the whole
                    // loop and the catch below returns null instead of a partial list.
                    JSONObject msgObject = msgAry.getJSONObject(i);
                    OffLineMsgInner inner = handleOfflineMsg(msgObject.toString());
                    if (inner != null) {
                        list.add(inner);
                    }
                }
            }

            return list;

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on getSyncMsg");
            return null;
        }
    }

    /**
     * Returns true for exactly five types, FILE, IMAGE, VOICE, RICH_TEXT and VIDEO, and false for
     * every other type and for null.
     */
    public static boolean isMultimediaBody(ECMessage.Type type) {
        return type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE || type == ECMessage.Type.RICH_TEXT || type == ECMessage.Type.VIDEO;
    }

    /**
     * Writes the four location fields into one JSON object. A null title or poi leaves that key
     * out, and a JSONException, which org.json raises for a NaN or infinite coordinate, makes the
     * method return a single space rather than null or an empty string.
     */
    public static String toLocation(ECLocationMessageBody body) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", body.getLatitude());
            jsonObject.put("lon", body.getLongitude());
            jsonObject.put("title", body.getTitle());
            jsonObject.put("poi", body.getPoi());
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on toLocation");
            return " ";
        }

        return jsonObject.toString();
    }

    /**
     * Both coordinates start at -1, so empty input gives a body at (-1, -1), and each key
     * overrides its field only when present. For {"lat":30.5} the result has latitude 30.5 and
     * longitude -1. A parse error is logged and the body is returned with whatever fields were set
     * before the failing key.
     */
    public static ECLocationMessageBody toLocationMessageBody(String location) {

        double lat = -1;
        double lon = -1;

        ECLocationMessageBody body = new ECLocationMessageBody(lat, lon);

        if (TextUtils.isEmpty(location)) {
            return body;
        }

        try {
            JSONObject jsonObject = new JSONObject(location);
            if (jsonObject.has("lat")) {
                // getDouble also accepts numeric strings such as "30.5"; a non-numeric value
                // throws and stops the reading of the keys after it.
                body.setLatitude(jsonObject.getDouble("lat"));
            }

            if (jsonObject.has("lon")) {
                body.setLongitude(jsonObject.getDouble("lon"));
            }

            if (jsonObject.has("title")) {
                String title = jsonObject.getString("title");
                body.setTitle(title);
            }

            if (jsonObject.has("poi")) {
                String poi = jsonObject.getString("poi");
                body.setPoi(poi);
            }

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on toLocationMessageBody");
        }

        return body;

    }

    /**
     * Like getSyncMsg, but each element is parsed as a push message through handlePushMsg and its
     * getMessage result is added as is. Null or empty input and unparsable text both give null; a
     * missing "messages" key gives an empty list.
     */
    public static List<ECMessage> getHistoryMessage(String msgDomain) {

        try {

            // This early return sits inside the try only for layout; it gives the same null a
            // parse failure gives.
            if (ECSDKUtils.isNullOrNil(msgDomain)) {
                return null;
            }

            List<ECMessage> list = new ArrayList<ECMessage>();

            JSONObject jsonObject = new JSONObject(msgDomain);

            //提取出来每一条消息，然后解析消息，生成消息列表
            if (jsonObject.has("messages")) {

                JSONArray msgAry = jsonObject.getJSONArray("messages");

                for (int i = 0; i < msgAry.length(); i++) {
                    JSONObject msgObject = msgAry.getJSONObject(i);
                    //解析单条消息
                    ECPushMsgInner inner = handlePushMsg(msgObject.toString());
                    if (inner != null) {
                        list.add(inner.getMessage());
                    }
                }

            }

            return list;

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on getHistoryMessage");
            return null;
        }


    }

    /**
     * 针对离线消息
     */
    public static OffLineMsgInner handleOfflineMsg(String offLineMessage) throws JSONException {
    	// Stays null unless every step below succeeds, so null covers empty input, a missing
    	// "version" key, a bad version value and a version that OfflineMessageDelivery does not
    	// map.
    	OffLineMsgInner offLineMsgInner = null;
        if (ECSDKUtils.isNullOrNil(offLineMessage)) {
            return null;
        }

        try {
        	JSONObject rootObject = new JSONObject(offLineMessage);
			// Only payloads carrying a "version" key are considered; the version picks the inner
			// object that OfflineMessageDelivery hands back.
			if(CommLogicUtils.containsKey(rootObject, "version")) {
                // getInt coerces numeric strings; a non-numeric version throws before the
                // assignment, so the caught exception leaves the result null.
                int version = rootObject.getInt("version");
                offLineMsgInner = OfflineMessageDelivery.getSyncMsg(version);
                if(offLineMsgInner != null) {
                    // The complete raw string, not just the version, is kept as content before the
                    // object is marked as a sync message.
                    offLineMsgInner.content = offLineMessage;
                    offLineMsgInner.setSync();
                }
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "handleOfflineMsg :: get JSONException");
        }
        
        return offLineMsgInner;
    }


    public static ECGroupNoticeMessage convertGroupPushMsg(ECPushMsgInner msgInner) {

        // msgInner must be non-null. setJsonResult reads the group fields, including the audit
        // type, from the payload, and the envelope fields below are then taken from msgInner.
        ECGroupPushMsg groupPushMsg = new ECGroupPushMsg();

        groupPushMsg.setJsonResult(msgInner.msgDomain);

        groupPushMsg.id = msgInner.msgId;
        groupPushMsg.sender = msgInner.msgSender;
        // A creation time of 0 or less is replaced by the current time in milliseconds, so a
        // payload with no creation time is stamped with the time it was converted.
        groupPushMsg.dateCreate = msgInner.msgDateCreated > 0L ? msgInner.msgDateCreated : ECSDKUtils.nowMilliSecond();
        groupPushMsg.version = msgInner.version;


        // createGroupNotice fills only the fields that belong to each notice type; the fields
        // shared by all types are copied below. An unknown audit type gives null, and so does this
        // method.
        ECGroupNoticeMessage message = createGroupNotice(groupPushMsg);

        if (message != null) {
            message.setMsgId(groupPushMsg.id);
            message.setSender(groupPushMsg.sender);
            message.setGroupId(groupPushMsg.groupId);
            message.setGroupName(groupPushMsg.groupName);
            message.setDateCreated(groupPushMsg.dateCreate);
            message.setIsDiscuss(groupPushMsg.isDiscuss);
            return message;
        }

        return null;
    }

    public static ECGroupNoticeMessage convertGroupAnonymityMsg(ECPushMsgInner msgInner) {

        // Unlike convertGroupPushMsg, the audit type is not consulted and an ECAnonymityMsg is
        // always returned.
        ECGroupPushMsg groupPushMsg = new ECGroupPushMsg();
        groupPushMsg.setJsonResult(msgInner.msgDomain);

        ECAnonymityMsg anonymityMsg  = new ECAnonymityMsg();
        anonymityMsg.setGroupId(groupPushMsg.groupId);
        // The creation time is copied unchanged, without the current-time fallback, so 0 stays 0
        // here.
        anonymityMsg.setDateCreated(msgInner.msgDateCreated);
        // The sender of the push is recorded as the member whose anonymity setting changed.
        anonymityMsg.setMember(msgInner.msgSender);
        anonymityMsg.setIsAnonymity(groupPushMsg.isAnonymity);
        anonymityMsg.setMsgId(msgInner.msgId);
        anonymityMsg.setIsDiscuss(groupPushMsg.isDiscuss);

        return anonymityMsg;
    }

    /**
     * 删除消息
     */
    public static ECMessageNotify convertDelMsg(ECPushMsgInner backPushMsgInner) {

        // 防止NullPointException
        if(backPushMsgInner == null || ECSDKUtils.isNullOrNil(backPushMsgInner.msgDomain)) {
            // A null wrapper or an empty payload gives null, before any JSON work.
            return null;
        }


        try {

            // This log call runs before setMember below, so it prints the member the constructor
            // left, not the sender.
            ECMessageDeleteNotify deleteNotify = new ECMessageDeleteNotify(null);
            ECLogger.i("convertDelMsg", "convertDelMsg " + deleteNotify.getMember());

            deleteNotify.setDateCreated(backPushMsgInner.msgDateCreated);

            JSONObject jsonObject = new JSONObject(backPushMsgInner.msgDomain);

            // The id key here is lowercase "msgid"; when it is missing, the notify keeps no
            // message id and is still returned.
            if (jsonObject.has("msgid")) {
                deleteNotify.setMsgId(jsonObject.getString("msgid"));
            }

            deleteNotify.setMember(backPushMsgInner.msgSender);

            return deleteNotify;

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchDelMsg");
            return null;
        }

    }



    public static ECMessageNotify convertRevokerMsg(ECPushMsgInner backPushMsgInner) {
        // 防止NullPointException
        if(backPushMsgInner == null || ECSDKUtils.isNullOrNil(backPushMsgInner.msgDomain)) {
            // A null wrapper or an empty payload gives null; unlike convertReadMsg, an empty
            // sender is accepted.
            return null;
        }

        try {
            ECMessageRevokeNotify revokeNotify = new ECMessageRevokeNotify(null);
            revokeNotify.setDateCreated(backPushMsgInner.msgDateCreated);
            // The session defaults to the sender, as for a one-to-one chat, and is replaced by the
            // "groupid" value when the payload has one.
            revokeNotify.setSessionId(backPushMsgInner.msgSender);

            JSONObject jsonObject = new JSONObject(backPushMsgInner.msgDomain);

            String rec =  backPushMsgInner.msgReceiver;
            revokeNotify.setReceiver(rec);
            if (jsonObject.has("groupid")) {
                revokeNotify.setSessionId(jsonObject.getString("groupid"));
            }

            // The device id is compared against the payload's "deviceno"; because equals is called
            // on the payload string, a null local id simply does not match.
            String deviceNo = AndroidDeviceIdFactory.get();

			if(jsonObject.has("deviceno")){
				// When the revoke comes from this device, the id is read from the camel-case
				// "msgId" key; if that key is missing, getString throws and the whole method
				// returns null.
				if(jsonObject.getString("deviceno").equals(deviceNo)){
					String msgid = jsonObject.getString("msgId");
					revokeNotify.setMsgId(msgid);
				}else{
                    // For any other device the id is built as dateCreated|version, each part empty
                    // when its key is missing. For dateCreated "1234" and version "56" the id is
                    // "1234|56", and with neither key it is just "|".
                    String dateCreate = "";
                    String version = "";
					if(jsonObject.has("version")){
						version = jsonObject.getString("version");
					}
					if(jsonObject.has("dateCreated")){
						dateCreate = jsonObject.getString("dateCreated");
					}
					String temp = dateCreate + "|" + version;
					revokeNotify.setMsgId(temp);
				}

			}else{
                // With no "deviceno" key at all, the same dateCreated|version id is built as in
                // the other-device case.
                String dateCreate = "";
                String version = "";
				if(jsonObject.has("version")){
					version = jsonObject.getString("version");
				}
				if(jsonObject.has("dateCreated")){
					dateCreate = jsonObject.getString("dateCreated");
				}
				String temp = dateCreate + "|" + version;
				revokeNotify.setMsgId(temp);
			}
            
            // The sender of the push is the revoker, and the sender may already have been used as
            // the session id above.
            revokeNotify.setRevoker(backPushMsgInner.msgSender);
            return revokeNotify;

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchRevokeMsg");
            return null;
        }

    }

    public static ECMessageNotify convertReadMsg(ECPushMsgInner backPushMsgInner) {

        // A read notice needs a sender as well as a payload, because the sender is used both as
        // the sender and as the default session.
        if(backPushMsgInner == null
                || ECSDKUtils.isNullOrNil(backPushMsgInner.msgSender)
                || ECSDKUtils.isNullOrNil(backPushMsgInner.msgDomain)) {
            return null;
        }


        ECMessageReadNotify readNotify = new ECMessageReadNotify(null);

        //设置时间戳
        readNotify.setDateCreated(backPushMsgInner.msgDateCreated);
        //设置发送者
        readNotify.setSender(backPushMsgInner.msgSender);
        // One-to-one sessions are keyed by the sender, and the "groupid" value overrides this for
        // group reads.
        readNotify.setSessionId(backPushMsgInner.msgSender);

        try {
            JSONObject jsonObject = new JSONObject(backPushMsgInner.msgDomain);
            if (jsonObject.has("groupid")) {
                readNotify.setSessionId(jsonObject.getString("groupid"));
            }
            //设置 消息id
            String deviceNo = AndroidDeviceIdFactory.get();

			// Message ids are chosen by the same rule as in convertRevokerMsg: the "msgId" key
			// when "deviceno" equals this device's id, otherwise a dateCreated|version string such
			// as "1234|56".
			if(jsonObject.has("deviceno")){
				if(jsonObject.getString("deviceno").equals(deviceNo)){
					String msgid = jsonObject.getString("msgId");
					readNotify.setMsgId(msgid);
				}else{
                    String dateCreate = "";
                    String version = "";
					if(jsonObject.has("version")){
						version = jsonObject.getString("version");
					}
					if(jsonObject.has("dateCreated")){
						dateCreate = jsonObject.getString("dateCreated");
					}
					String temp = dateCreate + "|" + version;
					readNotify.setMsgId(temp);
				}

			}else{
                String dateCreate = "";
                String version = "";
				if(jsonObject.has("version")){
					version = jsonObject.getString("version");
				}
				if(jsonObject.has("dateCreated")){
					dateCreate = jsonObject.getString("dateCreated");
				}
				String temp = dateCreate + "|" + version;
				readNotify.setMsgId(temp);
			}
            
            return readNotify;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchReadMsg");
            return null;
        }

    }


    /**
     * 根据auditType类型 创建对应的群组通知消息
     */
    public static ECGroupNoticeMessage createGroupNotice(ECGroupPushMsg groupPushMsg) {


        // Audit types 1 to 8 and 10 to 16 each build their own notice class; any other value, 9
        // included, falls through to null. Each branch sets only type-specific fields, and the
        // caller copies the shared ones.
        switch(groupPushMsg.auditType) {
            case AUDIT_TYPE_APPLY_JOIN_GROUP: {
                ECProposerMsg msg = new ECProposerMsg();
                msg.setProposer(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                msg.setDeclared(groupPushMsg.declared);
                return msg;
            }
            // In an invite notice the pushed member is the inviting admin, and the invited member
            // is the current user.
            case AUDIT_TYPE_INVITE_JOIN_GROUP: {
                ECInviterMsg msg = new ECInviterMsg();
                msg.setAdmin(groupPushMsg.member);
                // The current user id is set only when both account storage and its config storage
                // exist; otherwise the notice is returned without a member.
                if(CCPSDKCore.getAccountStorage() != null && CCPSDKCore.getAccountStorage().getConfigStorage() != null) {
                    msg.setMember(UserAgent.getUserid());
                }
                msg.setNickName(groupPushMsg.nickName);
                msg.setConfirm(groupPushMsg.confirm);
                msg.setDeclared(groupPushMsg.declared);
                return msg;
            }
            case AUDIT_TYPE_JOIN_GROUP: {
                ECJoinGroupMsg msg = new ECJoinGroupMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                msg.setDeclared(groupPushMsg.declared);
                return msg;
            }
            case AUDIT_TYPE_DISMISS_GROUP: {
                ECDismissGroupMsg msg = new ECDismissGroupMsg();
                // For a dismissal the pushed member is the admin who dismissed the group.
                msg.setAdmin(groupPushMsg.member);
                msg.setNickname(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_QUIT_GROUP: {
                ECQuitGroupMsg msg = new ECQuitGroupMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_DELETE_GROUP: {
                ECRemoveMemberMsg msg = new ECRemoveMemberMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_CONFIRM_APPLY_JOIN_GROUP: {
                ECReplyJoinGroupMsg msg = new ECReplyJoinGroupMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                msg.setConfirm(groupPushMsg.confirm);
                // Reply notices carry both the member who applied and the admin who answered, plus
                // the confirm value.
                msg.setAdmin(groupPushMsg.admin);
                return msg;
            }
            case AUDIT_TYPE_CONFIRM_INVITE_JOIN_GROUP: {
                ECReplyInviteGroupMsg msg = new ECReplyInviteGroupMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                msg.setConfirm(groupPushMsg.confirm);
                msg.setAdmin(groupPushMsg.admin);
                msg.setAdminNickName(groupPushMsg.adminNickName);
                msg.setVer(groupPushMsg.ver);
                return msg;
            }
            case AUDIT_TYPE_MODIFY_GROUP: {
                ECModifyGroupMsg msg = new ECModifyGroupMsg();
                msg.setMember(groupPushMsg.member);
                // For modifications the ext string is passed through unparsed as the modify
                // document.
                msg.setModifyDoc(groupPushMsg.ext);
                msg.setNickName(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_MODIFY_GROUP_MEMBER: {
                ECModifyGroupMemberMsg msg = new ECModifyGroupMemberMsg();
                msg.setMember(groupPushMsg.member);
                msg.setModifyDoc(groupPushMsg.ext);
                msg.setNickName(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_CHANGE_ADMIN: {
                ECChangeAdminMsg msg = new ECChangeAdminMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                return msg;
            }
            case AUDIT_TYPE_CHANGE_GROUP_MEMBER_ROLE: {
                ECChangeMemberRoleMsg msg = new ECChangeMemberRoleMsg();
                msg.setMember(groupPushMsg.member);
                msg.setNickName(groupPushMsg.nickName);
                // For role changes the ext string is passed through unparsed as the role message.
                msg.setRoleMsg(groupPushMsg.ext);
                return msg;
            }
            // Batch invite: members holds a JSON array string of objects with "member" and
            // "nickName". Every element adds an entry even when a key is missing, so
            // [{"member":"a","nickName":"A"},{"member":"b"}] gives two entries, the second without
            // a nick name.
            case 14: {
                ECBatchInviterMsg msg = new ECBatchInviterMsg();
                msg.setAdmin(groupPushMsg.admin);
                String list = groupPushMsg.members;
                ArrayList<ECInviteMember> members = new ArrayList<ECInviteMember>();
                // An empty members string skips parsing and yields an empty list.
                if (!ECSDKUtils.isNullOrNil(list)) {
                    try {
                        JSONArray array = new JSONArray(list);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if (object != null && object.has("member")) {
                                    String MemberId = object.getString("member");
                                    member.setMember(MemberId);
                                }
                                if (object != null && object.has("nickName")) {
                                    String nickName = object.getString("nickName");
                                    member.setNickName(nickName);
                                }
                                members.add(member);
                            }
                        }
                    } catch (JSONException ex) {
                        ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", ex);
                    }
                }
                msg.setList(members);
                msg.setDeclared(groupPushMsg.declared);
                return msg;
            }

            // Agree notice: parses members like case 14 and also sets member, nick name, confirm
            // and admin from the push.
            case 15: {
                ECAgreePushMembersMsg msg = new ECAgreePushMembersMsg();
                msg.setMember(groupPushMsg.member);
                String list = groupPushMsg.members;
                ArrayList<ECInviteMember> members = new ArrayList<ECInviteMember>();
                if (!ECSDKUtils.isNullOrNil(list)) {
                    try {
                        JSONArray array = new JSONArray(list);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if (object != null && object.has("member")) {
                                    String MemberId = object.getString("member");
                                    member.setMember(MemberId);
                                }
                                if (object != null && object.has("nickName")) {
                                    String nickName = object.getString("nickName");
                                    member.setNickName(nickName);
                                }
                                members.add(member);
                            }
                        }
                    } catch (JSONException ex) {
                        ECLogger.e(TAG, "getjsonexception conver 15 batchinvitemsg ", ex);
                    }
                }
                msg.setList(members);
                msg.setDeclared(groupPushMsg.declared);
                msg.setNickName(groupPushMsg.nickName);
                msg.setConfirm(groupPushMsg.confirm);
                msg.setAdmin(groupPushMsg.admin);
                return msg;
            }

            // Same parsing and fields as case 15, but built as a batch-invite manager notice.
            case 16: {
                ECBatchInvitePushManagerMsg msg = new ECBatchInvitePushManagerMsg();
                msg.setMember(groupPushMsg.member);
                String list = groupPushMsg.members;
                ArrayList<ECInviteMember> members = new ArrayList<ECInviteMember>();
                if (!ECSDKUtils.isNullOrNil(list)) {
                    try {
                        JSONArray array = new JSONArray(list);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if (object != null && object.has("member")) {
                                    String MemberId = object.getString("member");
                                    member.setMember(MemberId);
                                }
                                if (object != null && object.has("nickName")) {
                                    String nickName = object.getString("nickName");
                                    member.setNickName(nickName);
                                }
                                members.add(member);
                            }
                        }
                    } catch (JSONException ex) {
                        ECLogger.e(TAG, "getjsonexception conver 16 batchinvitemsg ", ex);
                    }
                }
                msg.setList(members);
                msg.setDeclared(groupPushMsg.declared);
                msg.setNickName(groupPushMsg.nickName);
                msg.setConfirm(groupPushMsg.confirm);
                msg.setAdmin(groupPushMsg.admin);
                return msg;
            }

        }

        return null;
    }


    /**
     * 将联系人存入本地联系人库，已存在则跳过
     */
    public static void insert(PersonInfo info, String account) {

        // Returns without inserting when the user id is already stored, so repeated pushes for one
        // contact add one row. Any exception, including one from a null info or a null contact
        // storage, is caught and logged rather than passed to the caller.
        try {

            CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
            // With no account storage, for instance before an account is set up, nothing is stored
            // and no error is logged.
            if (accountStorage != null) {
                ContactStorage contactStorage = accountStorage.getContactStoragee();
                if (contactStorage.isContains(info.getUserId())) {
                    return;
                }
                contactStorage.insertContact(info, account);
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
        }

    }

}
