package com.melvera.rtcsdk.core.jni;

public class IGroupNative {

    /**
     * 创建群组
     *
     * @param name
     * @param type
     * @param declared
     * @param notice
     * @param owner
     * @param member
     * @param discoverable
     * @param joined
     * @param card
     */
    public static native String createGroup(String name, int type, String declared, String notice, int member, String owner, int discoverable, int joined, String card, boolean exist);

    /**
     * 邀请入群
     *
     * @param groupId
     * @param notice
     * @param memberJson
     */
    public static native String inviteJoinGroup(String groupId, String notice, String[] memberJson, int level);

    /**
     * 入群
     *
     * @param groupId
     * @param notice
     */
    public static native String joinGroup(String groupId, String notice);

    /**
     * 回复入群
     *
     * @param member
     * @param groupId
     * @param isAgree
     * @param scope
     * @param notice
     */
    public static native String replyInviteJoinGroup(String member, String groupId, int isAgree, int scope, String notice);

    /**
     * 回复入群请求
     *
     * @param groupId
     * @param requestId
     * @param result
     * @param role
     * @param notice
     */
    public static native String replyRequestJoinGroup(String groupId, String requestId, int result, int role, String notice);

    /**
     * 设置群成员角色
     *
     * @param groupId
     * @param member
     * @param mode
     */
    public static native String setGroupMemberRole(String groupId, String member, int mode);

    /**
     * 禁言群成员
     *
     * @param groupId
     * @param member
     * @param timer
     */
    public static native String forbidMemberSpeak(String groupId, String member, int timer);

    /**
     * 获取自己所在群组信息
     *
     * @param confId
     * @param type
     * @param disturb
     */
    public static native String queryOwnGroup(String confId, int type, int disturb);

    /**
     * 设置群消息规则
     *
     * @param confId
     * @param disturb
     * @param bottom
     */
    public static native String setGroupMessageRule(String confId, int disturb, int bottom);

    /**
     * 查询群组id查询群组详细内容
     *
     * @param groupId
     */
    public static native String queryGroupDetail(String groupId);

    /**
     * 修改群组
     *
     * @param groupId
     * @param type
     * @param declared
     * @param notice
     * @param member
     * @param owner
     * @param mode
     * @param discoverable
     * @param card
     */
    public static native String modifyGroup(String groupId, String type, int declared, String notice, String member, int owner, String mode, int discoverable, String card);

    /**
     * 查询群组成员列表
     *
     * @param groupId
     * @param role
     * @param limit
     */
    public native static String queryGroupMember(String groupId, String role, int limit);

    /**
     * 删除群组成员
     *
     * @param groupId
     * @param confId
     */
    public static native String deleteGroupMember(String groupId, String confId);

    /**
     * 退群
     *
     * @param remark
     */
    public static native String quitGroup(String remark);

    /**
     * 查询群成员名片
     *
     * @param isSave
     * @param groupId
     */
    public static native String queryGroupMemberCard(String isSave, String groupId);

    /**
     * 修改群成员名片
     *
     * @param groupId
     * @param confId
     * @param card
     * @param card_
     * @param isSave
     * @param deviceName
     */
    public static native String modifyMemberCard(String groupId, String confId, String card, String card_, String isSave, String deviceName);

    /**
     * 解散群组
     *
     * @param groupId
     */
    public static native String dismissGroup(String groupId);

    /**
     * 注册群组回调方法
     *
     * @param obj
     * @param name
     * @param sign
     */
    public static native void setGroupCallBackParams(Object obj, String name, String sign);

    /**
     * 查询公开群的接口
     *
     * @param limit
     * @param name
     * @param type
     * @param declared
     */
    public static native String searchPubliGroups(int limit, String name, int type, int declared);

    /**
     * 获取公开群
     *
     * @param result
     * @param limit
     * @param name
     */
    public static native String getPublicGroups(String result, String limit, int name);


}
