/*
 * Converts conference data between the SDK types (ECConferenceInfo, ECConferenceMemberInfo,
 * ECAccountInfo and the join and video request objects) and the app's ConfInfo and ConfMember
 * beans, in both directions. The outbound builders fill SDK request objects and replace missing
 * values with defaults. buildConfInfo works the other way: it turns an SDK conference into a
 * ConfInfo with parsed topics, resolved join states and short time strings, and passes each member
 * to buildConfMember. Topics travel as a JSON string shaped {"topics":[{"topic":...}]}, which
 * createTopicJSONObj writes and parseTopicsJSON reads back. Every method is static and no state is
 * kept between calls.
 */
package com.melvera.rtc.conference.core;

import android.text.TextUtils;
import android.view.View;

import com.melvera.rtc.alib.TimeUtils;
import com.melvera.rtc.common.CommonManager;
import com.melvera.rtc.conference.bean.ConfInfo;
import com.melvera.rtc.conference.bean.ConfMember;
import com.melvera.rtc.conference.bean.JoinState;
import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceInfo;
import com.melvera.rtcsdk.ECConferenceJoinInfo;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECConferenceVideoInfo;
import com.melvera.rtcsdk.ECDeviceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfServiceHelper {

    /**
     * Builds a conference-creation request. A null or empty name becomes "CONF NAME" and a null
     * password becomes an empty string. Some values are fixed: at most 50 members, all-voice mode,
     * temporary conference type, and an empty owner password and room ID.
     */
    static ECConferenceInfo buildECConferenceInfo(String name, String id, List<String> topics,
      JoinState creatorJoinState, JoinState memJoinState,
      String pwd, boolean isReserved) {

        ECConferenceInfo conf = new ECConferenceInfo();
        conf.setConferenceId(id);
        conf.setConfName(TextUtils.isEmpty(name) ? "CONF NAME" : name);
        conf.setOwnerPassword("");
        conf.setPassword(pwd != null ? pwd : "");

        // A null join state skips the setter, so the SDK object keeps its own default instead of
        // receiving a code.
        if (creatorJoinState != null) {
            conf.setJoinState(creatorJoinState.getJoinStateCode());
        }
        if (memJoinState != null) {
            conf.setMemberJoinState(memJoinState.getJoinStateCode());
        }
        conf.setConfRoomId("");
        conf.setAppData(getAppData(isReserved));
        conf.setMaxMember(50);

        conf.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        conf.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);

        // createTopicJSONObj returns null only for a null list, so an empty list, or one holding
        // only empty strings, still sets the topic to {"topics":[]}.
        JSONObject topicObj = createTopicJSONObj(topics);
        if (topicObj != null) {
            conf.setConfTopic(topicObj.toString());
        }
        return conf;
    }

    private static String getAppData(boolean isReserved) {

        return "网络会议";
    }

    /**
     * Splits the creator's account ID on '$' and returns the second piece. For example, "a$b$c"
     * gives "b", while "abc" or "a$" gives null because split drops trailing empty strings. The
     * creator must be non-null; buildConfInfo calls this only after buildConfMember returned a
     * non-null creator.
     */
    private static String getCreatorId(ECConferenceInfo confInfo) {
        String memberId = confInfo.getCreator().getAccountId();
        if (!TextUtils.isEmpty(memberId)) {
            String ids[] = memberId.split("\\$");
            if (ids.length > 1) {
                return ids[1];
            }
        }
        return null;
    }

    /**
     * Maps an SDK conference into the app bean, converting topics, join states, times, creator and
     * members. The password and wbInfoJson are copied unchanged.
     */
    static com.melvera.rtc.conference.bean.ConfInfo buildConfInfo(ECConferenceInfo confInfo) {
        com.melvera.rtc.conference.bean.ConfInfo conf = new com.melvera.rtc.conference.bean.ConfInfo();
        conf.confId = confInfo.getConferenceId();
        conf.confName = confInfo.getConfName();
        conf.confTopics = parseTopicsJSON(confInfo.getConfTopic());

        conf.creatorJoinStateCode = confInfo.getJoinState();
        conf.creatorJoinState = new JoinState.JoinStateBuilder().joinStateCode(conf.creatorJoinStateCode).build();

        conf.memberJoinStateCode = confInfo.getMemberJoinState();
        // A member join code of zero or less counts as unset and takes the creator's code. For
        // example, member 0 with creator 3 becomes 3.
        if (conf.memberJoinStateCode <= 0) {
            conf.memberJoinStateCode = conf.creatorJoinStateCode;
        }
        conf.memberJoinState = new JoinState.JoinStateBuilder().joinStateCode(conf.memberJoinStateCode).build();

        conf.createTime = confInfo.getCreateTime();

        conf.startTime = confInfo.getStartTime();
        // Each non-null time string is parsed to milliseconds and re-rendered as yyyy-MM-dd HH:mm
        // in the matching short field. A null time leaves its short field unset.
        if (conf.startTime != null) {
            conf.startTimeShort = TimeUtils.millis2String(TimeUtils.string2Millis(conf.startTime), "yyyy-MM-dd HH:mm");
        }

        conf.reserveStartTime = confInfo.getReserveStartTime();
        if (conf.reserveStartTime != null) {
            conf.reserveStartTimeShort = TimeUtils.millis2String(TimeUtils.string2Millis(conf.reserveStartTime),
              "yyyy-MM-dd HH:mm");
        }

        conf.updateTime = confInfo.getUpdateTime();
        conf.endTime = confInfo.getEndTime();
        if (conf.endTime != null) {
            conf.endTimeShort = TimeUtils.millis2String(TimeUtils.string2Millis(conf.endTime), "yyyy-MM-dd HH:mm");
        }

        conf.duration = confInfo.getDuration();
        // Only a reserve flag of exactly 1 counts as enabled; any other value gives false.
        conf.reserveEnable = confInfo.getReserveEnable() == 1;
        conf.state = confInfo.getState();

        conf.creator = buildConfMember(confInfo.getCreator());
        // When the creator ID has no part after '$', this replaces the full ID that
        // buildConfMember set with null.
        if (conf.creator != null){
            // 取 accountId 中 '$' 之后的部分
            conf.creator.setAccountId(getCreatorId(confInfo));
        }

        // Every entry is converted and appended in order; a null entry is appended as null because
        // buildConfMember maps null to null.
        List<ECConferenceMemberInfo> members = confInfo.getMemberInfos();
        if (members != null) {
            for (ECConferenceMemberInfo m : members) {
                conf.members.add(buildConfMember(m));
            }
        }
        conf.password = confInfo.getPassword();
        conf.wbInfoJson = confInfo.getWbInfo();
        return conf;
    }

    /**
     * Copies ID, name, role, account type as an int, and device type from an SDK account; a null
     * input gives null.
     */
    public static com.melvera.rtc.conference.bean.ConfMember buildConfMember(ECAccountInfo confMember) {
        if (confMember == null) return null;
        com.melvera.rtc.conference.bean.ConfMember member = new com.melvera.rtc.conference.bean.ConfMember();

        member.setAccountId(confMember.getAccountId());
        member.setName(confMember.getUserName());
        member.setRoleType(confMember.getRoleId());
        member.setIdType(confMember.getEcAccountType().intValue());
        member.setDeviceType(confMember.getDeviceType());
        return member;
    }

    /**
     * Takes name and state from the wrapper and the identity fields from the nested account. If
     * the nested account is null, only name and state are set.
     */
    public static com.melvera.rtc.conference.bean.ConfMember buildConfMember(ECConferenceMemberInfo confMember) {
        if (confMember == null) return null;
        com.melvera.rtc.conference.bean.ConfMember member = new com.melvera.rtc.conference.bean.ConfMember();

        member.setName(confMember.getUserName());
        member.setState(confMember.getState());

        ECAccountInfo memberInfo = confMember.getMember();
        if (memberInfo != null) {
            member.setIdType(memberInfo.getEcAccountType().intValue());
            member.setAccountId(memberInfo.getAccountId());
            member.setRoleType(memberInfo.getRoleId());
            member.setDeviceType(memberInfo.getDeviceType());
        }

        return member;
    }

    /**
     * A null password becomes an empty string, and a null join state is replaced by a builder
     * default, so a join code is always written.
     */
    static ECConferenceJoinInfo buildECConferenceJoinInfo(String id, JoinState joinState, String pwd) {
        ECConferenceJoinInfo joinInfo = new ECConferenceJoinInfo();
        joinInfo.setConferenceId(id);
        joinInfo.setPassword(pwd != null ? pwd : "");

        if (joinState == null)
            joinState = new JoinState.JoinStateBuilder().build();
        joinInfo.setJoinState(joinState.getJoinStateCode());
        return joinInfo;
    }

    /**
     * Reverse of buildConfMember(ECAccountInfo): the int idType is converted back through
     * valueFromInt, and a null device type becomes UN_KNOW. The member must be non-null.
     */
    static ECAccountInfo buildECAccountInfo(com.melvera.rtc.conference.bean.ConfMember member) {
        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(member.getAccountId());
        accountInfo.setUserName(member.getName());
        accountInfo.setEcAccountType(ECConferenceEnums.ECAccountType.valueFromInt(member.idType));
        accountInfo.setRoleId(member.getRoleType());
        accountInfo.setDeviceType(member.getDeviceType() != null ? member.getDeviceType() : ECDeviceType.UN_KNOW);
        return accountInfo;
    }

    /**
     * Reverse of buildConfMember(ECConferenceMemberInfo): builds the nested account the same way
     * buildECAccountInfo does, then sets the name on both the account and the wrapper, and the
     * state on the wrapper.
     */
    static ECConferenceMemberInfo buildECConferenceMemberInfo(com.melvera.rtc.conference.bean.ConfMember conferenceMember) {

        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(conferenceMember.getAccountId());
        accountInfo.setRoleId(conferenceMember.getRoleType());
        accountInfo.setUserName(conferenceMember.getName());
        accountInfo.setDeviceType(conferenceMember.getDeviceType() != null ? conferenceMember.getDeviceType() : ECDeviceType.UN_KNOW);
        accountInfo.setEcAccountType(ECConferenceEnums.ECAccountType.valueFromInt(conferenceMember.idType));

        ECConferenceMemberInfo memberInfo = new ECConferenceMemberInfo();
        memberInfo.setMember(accountInfo);
        memberInfo.setUserName(conferenceMember.getName());
        memberInfo.setState(conferenceMember.getState());
        return memberInfo;
    }

    /**
     * Binds a surface view to one member, who is identified only by account ID and device type
     * (UN_KNOW when null). A null sourceType leaves the SDK default.
     */
    static ECConferenceVideoInfo buildRestConferenceVideoInfo(String confId, com.melvera.rtc.conference.bean.ConfMember member, View surface, ECConferenceEnums.ECConferenceSourceType sourceType) {
        ECConferenceVideoInfo confVideoInfo = new ECConferenceVideoInfo();
        confVideoInfo.setConferenceId(confId);
        confVideoInfo.setView(surface);
        if (sourceType != null) {
            confVideoInfo.setSourceType(sourceType);
        }

        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(member.getAccountId());
        accountInfo.setDeviceType(member.getDeviceType() != null ? member.getDeviceType() : ECDeviceType.UN_KNOW);
        confVideoInfo.setMember(accountInfo);
        return confVideoInfo;
    }

    /**
     * Describes the logged-in user from CommonManager with idType 2. Name, role and device type
     * stay at the ConfMember defaults.
     */
    static com.melvera.rtc.conference.bean.ConfMember getSelfMember() {

        com.melvera.rtc.conference.bean.ConfMember selfMember = new com.melvera.rtc.conference.bean.ConfMember();
        selfMember.setAccountId(CommonManager.getUserInfo().getUserId());
        selfMember.setIdType(2);
        return selfMember;
    }

    /**
     * Serialises members as {"members":[{"memberId","idType","userName"}, ...]}, one object per
     * member in list order. A null or empty list gives null, and any exception is printed and also
     * gives null.
     */
    static JSONObject createMemberJSONObj(List<com.melvera.rtc.conference.bean.ConfMember> members) {

        if (members == null || members.size() <= 0) return null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (com.melvera.rtc.conference.bean.ConfMember member : members) {
                JSONObject objMember = new JSONObject();
                objMember.put("memberId", member.getAccountId());
                objMember.put("idType", member.getIdType());
                objMember.put("userName", member.getName());
                jsonArray.put(objMember);
            }
            JSONObject result = new JSONObject();
            result.put("members", jsonArray);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty or null topic strings are skipped. For example, ["A","","B"] gives
     * {"topics":[{"topic":"A"},{"topic":"B"}]}. On a JSONException, whatever result holds at that
     * point is returned.
     */
    private static JSONObject createTopicJSONObj(List<String> topics) {

        if (topics != null) {
            JSONObject result = null;
            try {
                JSONArray jsonArray = new JSONArray();
                for (String topic : topics) {
                    if (TextUtils.isEmpty(topic)) continue;
                    JSONObject objMember = new JSONObject();
                    objMember.put("topic", topic);
                    jsonArray.put(objMember);
                }
                result = new JSONObject();
                result.put("topics", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * Never returns null. An empty string, a missing "topics" key or malformed JSON gives an empty
     * or partial list, and entries without a "topic" key are skipped. For example,
     * {"topics":[{"topic":"A"},{"x":1}]} gives ["A"].
     */
    private static ArrayList<String> parseTopicsJSON(String strTopics) {

        ArrayList<String> topics = new ArrayList<>();
        if (TextUtils.isEmpty(strTopics)) {
            return topics;
        }
        try {
            JSONObject jsonObj = new JSONObject(strTopics);
            if (jsonObj.has("topics")) {
                JSONArray jsonArray = jsonObj.getJSONArray("topics");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("topic")) {
                        topics.add(jsonObject.getString("topic"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topics;
    }
}
