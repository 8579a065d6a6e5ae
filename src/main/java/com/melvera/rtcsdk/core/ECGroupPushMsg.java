/*
 * Holds the fields of a group push notification and fills them from a JSON string. setJsonResult
 * reads each known key only when it is present, so absent keys leave earlier values untouched. The
 * exception is groupId, which getGroupId resolves from groupId or groupid and sets to null when
 * neither exists. Fields with no matching key, such as id, sender, version and dateCreate, are not
 * set by this parsing.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ECGroupPushMsg {
    public String id;
    public String admin;
    public String sender;
    public String groupId;
    public String groupName;
    public String declared;
    public int confirm;
    public String nickName;
    public String adminNickName;
    /** 群组扩展信息 */
    public String ext;
    /** 是否为讨论组 */
    public boolean isDiscuss;
    /** 是否匿名组 */
    public boolean isAnonymity;
    public String member;
    public String members;
    /** 群组版本信息 */
    public String ver;
    public int auditType;
    /** 版本号 */
    public int version;
    /** 创建时间 */
    public long dateCreate;

    public void setJsonResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("admin")) {
                this.admin = jsonObject.getString("admin");
            }
            if (jsonObject.has("auditType")) {
                // Read as a string and parsed by ECSDKUtils.getInt with -1 as the fallback;
                // confirm below uses 1 as its fallback.
                this.auditType = ECSDKUtils.getInt(jsonObject.getString("auditType"), -1);
            }
            if (jsonObject.has("confirm")) {
                this.confirm = ECSDKUtils.getInt(jsonObject.getString("confirm"), 1);
            }
            if (jsonObject.has("declared")) {
                this.declared = jsonObject.getString("declared");
            }
            this.groupId = getGroupId(jsonObject);
            if (jsonObject.has("groupName")) {
                this.groupName = jsonObject.getString("groupName");
            }
            if (jsonObject.has("member")) {
                this.member = jsonObject.getString("member");
            }
            if (jsonObject.has("nickName")) {
                this.nickName = jsonObject.getString("nickName");
            }
            if (jsonObject.has("adminNickName")) {
                this.adminNickName = jsonObject.getString("adminNickName");
            }
            if (jsonObject.has("ext")) {
                this.ext = jsonObject.getString("ext");
            }
            // target and anonymity are read as integers and give true only for exactly 1, so any
            // other number gives false.
            if (jsonObject.has("target")) {
                this.isDiscuss = jsonObject.getInt("target") == 1;
            }
            if (jsonObject.has("anonymity")) {
                this.isAnonymity = jsonObject.getInt("anonymity") ==1;
            }
            if (jsonObject.has("memberList")) {
                this.members = jsonObject.getString("memberList");
            }
            if(jsonObject.has("ver")){
            	this.ver = jsonObject.getString("ver");
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private String getGroupId(JSONObject jsonObject) throws JSONException {
        // The camel-case key wins when both spellings are present.
        if (jsonObject.has("groupId")) {
            return jsonObject.getString("groupId");
        }
        if (jsonObject.has("groupid")) {
            return jsonObject.getString("groupid");
        }
        return null;
    }
}
