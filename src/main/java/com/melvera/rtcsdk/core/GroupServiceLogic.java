/*
 * Turns server JSON responses into group and member objects. getGroups and getGroupMembers split
 * the response arrays and send each element, re-serialized to a string, through getGroup or
 * getGroupMember, which copy only the keys present onto a fresh object. getGroups also stores the
 * response's total in the shared static mGroupTotalCount. The storage getters reach group and
 * config storage through the current account storage.
 */
package com.melvera.rtcsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConfigStorage;
import com.melvera.rtcsdk.core.storgegroup.GroupInner;
import com.melvera.rtcsdk.core.storgegroup.GroupStorage;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组的一些业务逻辑
 */
public class GroupServiceLogic {

    private static final String TAG = ECLogger.getLogger(GroupServiceLogic.class);
    /**
     * Static and shared by all callers. It holds the last total seen and keeps its old value when
     * a response has no "total" key or fails to parse before reaching it.
     */
    public static int mGroupTotalCount;
    /**
     * Upper cap for the scope index used with ECGroup.Scope.values().
     */
    private static final int SCOPE_MAX_VALUE = 5;
    /**
     * Upper cap for the permission index used with ECGroup.Permission.values().
     */
    private static final int PERMISSION_MAX_VALUE = 3;
    public static final int IS_ANONYMITY = 1;

    /**
     * 解析请求结果,得到群组列表,同时记录 "total" 字段的群组总数
     *
     * @param result http请求结果
     * @return 群组列表
     */
    public static List<ECGroup> getGroups(String result) {
        // Empty or null input gives null, but a response without "groups" gives an empty list, so
        // callers must handle both.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<ECGroup> groups = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("groups")) {
                JSONArray groupArray = jsonObject.getJSONArray("groups");
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject grpobj = groupArray.getJSONObject(i);
                    // Each element is a non-empty JSONObject string, so getGroup never takes its
                    // null branch here.
                    groups.add(getGroup(grpobj.toString()));
                }
            }
            if (jsonObject.has("total")) {
                mGroupTotalCount = jsonObject.getInt("total");
            }
        } catch (JSONException e) {
            // A parse error is only logged, so the method returns the groups parsed before the
            // failure.
            ECLogger.e(TAG, "[getGroups] parser groups error : " + e.getMessage());
        }
        return groups;
    }

    /**
     * 解析返回的群组成员列表
     *
     * @param groupId 群组Id
     * @param result  http请求结果
     * @return 群组成员列表
     */
    public static List<ECGroupMember> getGroupMembers(String groupId, String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<ECGroupMember> members = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("members")) {
                JSONArray groupArray = jsonObject.getJSONArray("members");
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject grpobj = groupArray.getJSONObject(i);
                    ECGroupMember member = getGroupMember(grpobj.toString());
                    // The owning group id is stamped on each member only when one was given. A
                    // member's JSON string is never empty, so member is non-null here.
                    if (!ECSDKUtils.isNullOrNil(groupId)) {
                        member.setBelong(groupId);
                    }
                    members.add(member);
                }
            }
        } catch (JSONException e) {
            // As in getGroups, the members parsed before a failure are still returned.
            e.printStackTrace();
            ECLogger.e(TAG, "[getGroupMembers] parser groupmember error : " + e.getMessage());
        }
        return members;
    }

    public static ECGroup getGroup(String input) throws JSONException {
        return setGroupInput(input);
    }

    /**
     * Parsing is left to GroupInner.setInput on the raw string.
     */
    public static GroupInner getGroupInner(String input) throws JSONException {
        GroupInner inner = new GroupInner();
        inner.setInput(input);
        return inner;
    }

    public static ECGroupMember getGroupMember(String input) throws JSONException {
        return setGroupMemberInput(input);
    }

    public static GroupStorage getGroupStorage() {
        return CCPSDKCore.getAccountStorage().getGroupStorage();
    }

    public static ConfigStorage getConfigStorage() {
        return CCPSDKCore.getAccountStorage().getConfigStorage();
    }

    protected static ECGroup setGroupInput(String input) throws JSONException {
        // Returns null for null or empty input instead of throwing, unlike malformed JSON, which
        // throws JSONException to the caller.
        if (ECSDKUtils.isNullOrNil(input)) {
            return null;
        }
        ECGroup group = new ECGroup();
        JSONObject jsonObject = new JSONObject(input);
        if (jsonObject.has("groupId")) {
            group.setGroupId(jsonObject.getString("groupId"));
        }
        if (jsonObject.has("name")) {
            group.setName(jsonObject.getString("name"));
        }
        if (jsonObject.has("city")) {
            group.setCity(jsonObject.getString("city"));
        }
        if (jsonObject.has("province")) {
            group.setProvince(jsonObject.getString("province"));
        }
        if (jsonObject.has("owner")) {
            group.setOwner(jsonObject.getString("owner"));
        }
        if (jsonObject.has("groupDomain")) {
            String domain = jsonObject.getString("groupDomain");
            if (!TextUtils.isEmpty(domain)) {
                group.setGroupDomain(domain);
            }
        }
        if (jsonObject.has("remark")) {
            // remark 字段为 Base64 编码
            String r = jsonObject.getString("remark");
            if (!ECSDKUtils.isNullOrNil(r)) {
                byte[] remarkBytes = Base64.decode(r.getBytes(), 0);
                r = new String(remarkBytes);
            }
            group.setGroupDomain(r);
        }
        if (jsonObject.has("permission")) {
            // Values above the cap are lowered to it, so "permission": 7 becomes index 3.
            int ps = (jsonObject.getInt("permission") <= PERMISSION_MAX_VALUE) ?
                    jsonObject.getInt("permission") : PERMISSION_MAX_VALUE;
            group.setPermission(ECGroup.Permission.values()[ps]);
        }
        if (jsonObject.has("declared")) {
            group.setDeclare(jsonObject.getString("declared"));
        }
        if (jsonObject.has("scope")) {
            // Same capping as permission, so "scope": 9 becomes index 5.
            int scope = (jsonObject.getInt("scope") <= SCOPE_MAX_VALUE) ?
                    jsonObject.getInt("scope") : SCOPE_MAX_VALUE;
            group.setScope(ECGroup.Scope.values()[scope]);
        }
        if (jsonObject.has("type")) {
            group.setGroupType(jsonObject.getInt("type"));
        }
        if (jsonObject.has("numbers")) {
            group.setCount(jsonObject.getInt("numbers"));
        }
        if (jsonObject.has("createdate")) {
            group.setDateCreated(jsonObject.getString("createdate"));
        }
        if (jsonObject.has("isNotice")) {
            // Only the integer 1 counts as true, so 0, 2 and other values all give false.
            group.setIsNotice((jsonObject.getInt("isNotice") == 1) ? true : false);
        }
        if (jsonObject.has("isDiscuss")) {
            // org.json getBoolean also accepts the strings "true" and "false", while any other
            // value throws JSONException.
            group.setIsDiscuss(jsonObject.getBoolean("isDiscuss"));
        }
        if (jsonObject.has("anonymity")) {
            // Anonymity is true only when the value equals IS_ANONYMITY (1).
            group.setAnonymity((jsonObject.getInt("anonymity") == IS_ANONYMITY));
        }
        return group;
    }

    /**
     * Same pattern as setGroupInput: null on empty input, one setter for each key present, and
     * JSONException on malformed JSON.
     */
    public static ECGroupMember setGroupMemberInput(String input) throws JSONException {
        if (ECSDKUtils.isNullOrNil(input)) {
            return null;
        }
        ECGroupMember gm = new ECGroupMember();
        JSONObject jsonObject = new JSONObject(input);
        if (jsonObject.has("member")) {
            gm.setVoipAccount(jsonObject.getString("member"));
        }
        if (jsonObject.has("phone")) {
            gm.setTel(jsonObject.getString("phone"));
        }
        if (jsonObject.has("remark")) {
            gm.setRemark(jsonObject.getString("remark"));
        }
        if (jsonObject.has("display")) {
            gm.setDisplayName(jsonObject.getString("display"));
        }
        // Runs after "display", so when both keys are present, nickName is the display name that
        // is kept.
        if (jsonObject.has("nickName")) {
            gm.setDisplayName(jsonObject.getString("nickName"));
        }
        if (jsonObject.has("speakState")) {
            // The int goes through ECSDKUtils.nullAsGet with 2 as the second argument before it is
            // stored as the ban state.
            gm.setBan(ECSDKUtils.nullAsGet(jsonObject.getInt("speakState"), 2));
        }
        if (jsonObject.has("role")) {
            // 角色值限定在 1..3 之间
            int role = jsonObject.getInt("role");
            // The first step raises values below 1 to 1, so role 0 or -4 becomes 1.
            if (role < 1) role = 1;
            // The second step lowers values above 3 to 3, so role 5 becomes 3.
            int roleValue = (role <= 3) ? role : 3;
            // Roles run from 1, so the value is shifted to a zero-based index: role 1 maps to
            // Role.values()[0] and role 3 to Role.values()[2].
            gm.setRole(ECGroupMember.Role.values()[roleValue - 1]);
        }
        if (jsonObject.has("sex")) {
            gm.setSex(jsonObject.getInt("sex"));
        }
        if (jsonObject.has("mail")) {
            gm.setEmail(jsonObject.getString("mail"));
        }
        return gm;
    }
}
