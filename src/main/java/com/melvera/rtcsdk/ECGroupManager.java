package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.im.ECAckType;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMatch;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.im.ECGroupOption;

import java.util.List;

/**
 * <br>
 * <p>
 *     <b>RESTful API </b>群组管理器接口，提供讨论组和群组操作的功能
 * </p>
 * <p>
 *     该类提供对群组操作及群组属性操作，包括群组创建、群组信息修改、删除群组成员、解散群组、
 *     申请加入群组、审批申请加入群组、群成员邀请及邀请处理等功能。
 * </p>
 * <p>
 *     使用场景：通过{@link ECDevice#getECGroupManager()}获取groupmanager对象，调用对应接口方法来实现群组管理相关操作
 * </p>
 */
public interface ECGroupManager {

    /**
     * <p>
     * <b>RESTful API </b>：查询群组信息通知回调接口(异步)
     * </p>
     * <p>
     *     当调用{@link ECGroupManager#queryOwnGroups(OnQueryOwnGroupsListener)}
     * 或{@link ECGroupManager#queryOwnGroups(Target, OnQueryOwnGroupsListener)}等方法时
     * 异步触发该事件的监听方法
     * </p>
     *
     */
    interface OnQueryOwnGroupsListener extends IListener {
        /**
         * @param error
         *            返回异步操作成功或失败的错误信息
         * @param ecGroupList
         *            群组信息列表
         */
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> ecGroupList);
    }


    /**
     * Callback for setGroupMemberRole().
     */
    interface OnSetGroupMemberRoleListener extends IListener{

        /**
         * <p>
         * <b>RESTful API </b> ：设置群组成员角色通知回调方法
         * </p>
         */
        void onSetGroupMemberRoleComplete(ECError error, String fullrole);
    }

    /** 成员发言状态 */
    enum ESpeakStatus {
        /** 允许发言 */
        ENABLE_SPEAK,
        /** 禁止发言 */
        PROHIBIT_SPEAK;
    }
    /**
     * <b>群组类型</b>
     * <p>
     *     当使用{@link ECGroupManager#queryOwnGroups(ECGroupManager.Target, OnQueryOwnGroupsListener)}等方法时用于标记查询类别
     * </p>
     *
     */
    public enum Target {
        /** 讨论组 */
        DISCUSSION,
        /** 群组 */
        GROUP,
        /** 全部 */
        ALL,
    }


    /** 群成员信息回调 */
    public interface OnQueryGroupMembersListener extends IListener {
        /**
         * @param error
         * @param members
         */
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }



    /**
     * <p>
     * <b>RESTful API </b>：解散群组/删除讨论组(异步通知)
     * </p>
     */
    public static interface OnDeleteGroupListener extends IListener {


        /**
         * @param error     错误信息
         * @param groupId   群组ID
         */
        void onDeleteGroupComplete(ECError error, String groupId);

    }

    /** 处理加入群组申请的回调 */
    public static interface OnAckJoinGroupRequestListener extends IListener {

        /**
         * Callback shared by both ackJoinGroupRequest() overloads, the single-member form and the
         * batch form.
         */
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String invitedId);
    }

    /** 搜索群 */
    public static interface OnSearchPublicGroupsListener extends IListener {
        /**
         * Callback for searchPublicGroups(); results holds the groups that matched.
         */
        public void onSearchPublicGroupsComplete(ECError error , List<ECGroup>  results);
    }
    /**
     * <b>RESTful API </b>：群成员角色
     */
    enum ECGroupMemberRole {
        /** 转让群主 */
        TRANSFER,
        /** 管理员 */
        MANAGER,
        /** 普通成员 */
        MEMBER;
    }

    /** 设置匿名模式 */

    public static interface OnSetGroupIsAnonymityListener extends IListener{

        /**
         * Callback for setGroupIsAnonymity(). It reports the id of the group the setting was
         * applied to.
         */
        public void onSetGroupIsAnonymity(ECError error, String groupId);
    }

    /**
     * 邀请加入群组的方式
     */
    public static enum InvitationMode {
       /** 强制拉入群 */
        FORCE_PULL,
      /** 需要对方确认 */
        NEED_CONFIRM,
    }

    /**创建群组回调接口 */
    public static interface OnCreateGroupListener extends IListener {


        /**
         * 创建群组完成后回调该方法，
         * @param error  错误信息
         * @param ecGroup 群对象
         */
        public void onCreateGroupComplete(ECError error, ECGroup ecGroup);
    }




    /** 获取公开群组信息 */


    public static interface OnGetAllPublicGroupsListener extends IListener {

        /**
         * @param error  错误信息
         * @param results  公开群组列表
         */
        public void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> results);
    }

    /** 设置群组消息选项回调 */
    public static interface OnSetGroupMessageOptionListener extends IListener {

        /**
         * Callback for the deprecated setGroupMessageOption().
         */
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }



    /**
     * <p>
     * <b>RESTful API </b>：查询群组详细信息回调接口
     * </p>
     */
    public static interface OnGetGroupDetailListener extends IListener {

        /**
         * @param error
         * @param ecGroup
         *            详细信息{@link ECGroup}
         */
        void onGetGroupDetailComplete(ECError error, ECGroup ecGroup);
    }

    /** 修改成员名片回调 */
    public static interface OnModifyMemberCardListener extends IListener {

        /**
         * @param error
         * @param ecGroupMember
         *            {@link ECGroupMember}
         */
        void onModifyMemberCardComplete(ECError error, ECGroupMember ecGroupMember);
    }

    /** 加入群组 */
    public static interface OnJoinGroupListener extends IListener {
        /**
         * <p>
         * <b>RESTful API </b>：加入/申请加入群组的异步通知
         * </p>
         * @param error
         * @param groupId
         *            群组ID <br/>
         */
        void onJoinGroupComplete(ECError error, String groupId);
    }


    /** 设置成员发言状态回调通知接口 */
    public static interface OnForbidMemberSpeakStatusListener extends IListener {

        /**
         * Callback shared by both forbidMemberSpeakStatus() overloads.
         */
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String invitedMemberId);
    }


    /**
     * <p>
     * <b>RESTful API </b>：修改群组信息回调接口
     * </p>
     */
    public static interface OnModifyGroupListener extends IListener {

        /**
         * @param error
         *            错误信息
         * @param ecGroup
         *             {@link ECGroup}
         */
        void onModifyGroupComplete(ECError error, ECGroup ecGroup);

    }



    /**
     * <p>
     * <b>RESTful API </b>：邀请加入群组的回调接口
     * </p>
     */
    public static interface OnInviteJoinGroupListener extends IListener {

        /**
         * @param error
         *            错误信息
         * @param ppGroupId
         *            群组ID
         * @param members
         *            被邀请的用户列表
         */
        void onInviteJoinGroupComplete(ECError error, String ppGroupId, String[] members);
    }



    /**
     * <p>
     * <b>RESTful API </b>：处理加入群组邀请的回调接口
     * </p>
     */
    public static interface OnAckInviteJoinGroupRequestListener extends IListener {

        /**
         * @param error
         *            错误信息
         */
        void onAckInviteJoinGroupRequestComplete(ECError error, String ppgId);
    }


    /**
     * <p>
     * <b>RESTful API </b>：删除群组成员回调接口
     * </p>
     */
    public static interface OnDeleteGroupMembersListener extends IListener {

        /**
         * @param error
         *            错误信息
         * @param groupId
         *            群组ID
         * @param members
         *            成员
         */
        void onDeleteGroupMembersComplete(ECError error, String groupId, String members);

    }


    /**
     * 处理加入群组邀请
     */
    public void ackInviteJoinGroupRequest(String groupMark ,ECAckType msgId, String orgId, OnAckInviteJoinGroupRequestListener listener);

    /**
     * 处理加入群组邀请
     */
    public void ackInviteJoinGroupRequest(String groupMark ,ECAckType status, String[] messageId, OnAckInviteJoinGroupRequestListener listener);


    /**
     * <p><b>RESTful API </b>：创建群组<br/>
     * @param ecGroup
     *            群组对象
     * @param listener
     *            回调接口
     */
    public void createGroup(ECGroup ecGroup, OnCreateGroupListener listener);

    /**
     * <p><b>RESTful API </b>：解散群组<br/>
     * @param groupId 群组ID
     * @param listener 回调接口
     */
    public void deleteGroup(String groupId, OnDeleteGroupListener listener);

    /**
     * <p><b>RESTful API </b>：删除群成员<br/>
     */
    public void deleteGroupMember(String magroupId, String munionCount, OnDeleteGroupMembersListener listener);
    /**
     * <p><b>RESTful API </b>：批量删除群成员<br/>
     */
    public void deleteGroupMembers(String groupId, String[] invitedMemberId, OnDeleteGroupMembersListener listener);

    /**
     * <p><b>RESTful API </b>：设置成员发言状态<br/>
     */
    public void forbidMemberSpeakStatus(String groupId, String memberId, ESpeakStatus speakStatus, OnForbidMemberSpeakStatusListener listener);

    /**
     * This overload takes com.melvera.rtcsdk.im.ESpeakStatus, not the nested ESpeakStatus above. The
     * two overloads differ only in that parameter type, so a call that passes a literal null for
     * the status is ambiguous and does not compile.
     */
    @Deprecated
    public void forbidMemberSpeakStatus(String groupId, String memberId, com.melvera.rtcsdk.im.ESpeakStatus speakStatus,
            OnForbidMemberSpeakStatusListener listener);


    /**  获取群组详情
     * @param groupId
     * group id
     * @param listener
     * 回调接口
     */
    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener);

    /**
     * 修改群组信息
     */
    public void modifyGroup(ECGroup ecGroup, OnModifyGroupListener listener);
    /**
     * <p><b>RESTful API </b>：邀请加入群<br/>
     * <p>
     * @param groupId
     *            群组ID
     * @param inviter
     *            邀请者 账号ID
     * @param members
     *            邀请加入群组成员
     * @param listener
     *            回调接口
     */
    public void inviteJoinGroup(String groupId, String inviter, String[] members, int mode, OnInviteJoinGroupListener listener);


    /**
     * <b>RESTful API </b>：邀请加入群<br/>
     */
    public void inviteJoinGroup(String shortId, String messageId, String[] invitedMemberId, InvitationMode inviteMode, OnInviteJoinGroupListener listener);

    /**
     * <b>RESTful API </b>：加入/申请加入群组<br/>
     */
    public void joinGroup(String groupId, String declare, OnJoinGroupListener listener);
    /**
     * 修改群成员名片
     * @param member
     * 群组成员对象
     * @param listener
     * 回调接口
     */
    public void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener listener);

    /**
     * 查询群成员
     * @param listener
     * 回调接口
     */
    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener);

    /**
     * <b>RESTful API </b>：分页查询群成员<br/>
     * @param groupId
     * group id
     * @param listener
     */
    public void queryGroupMembers(String groupId, String postid, int lk, OnQueryGroupMembersListener listener);

    /**
     * 设置成员角色
     * @param groupId String
     * @param memberId String
     * @param role {@link ECGroupMemberRole}
     */
    public void setGroupMemberRole(String groupId, String memberId, ECGroupMemberRole role, OnSetGroupMemberRoleListener listener);


    /**
     * 设置群组是否匿名
     */
    public void setGroupIsAnonymity(String groupId, boolean isAnonymity, OnSetGroupIsAnonymityListener listener);

    /**
     * 设置群组消息选项
     */
    @Deprecated
    public void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptionListener listener);

    /**
     * 查询群成员名片
     */
    public void queryMemberCard(String ownorgId, String orgId, OnQueryMemberCardListener listener);

    /**
     * 查询自己所在的群组
     */
    @Deprecated
    public void queryOwnGroups(OnQueryOwnGroupsListener listener);

    /**
     * target selects discussion groups, groups, or both with Target.ALL.
     */
    public void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener);

    /**
     * Paged form without a Target. The overload below adds one.
     */
    @Deprecated
    public void queryOwnGroups(String groupId, int pageSize, OnQueryOwnGroupsListener listener);

    /**
     * Paged query limited to the given target. pageSize is passed with each call.
     */
    public void queryOwnGroups(String groupId, Target target, int pageSize, OnQueryOwnGroupsListener listener);


    /**
     * <p><b>RESTful API </b>：搜索公开群组<br/>
     * @param listener
     * 回调接口
     */
    public void searchPublicGroups(ECGroupMatch ecGroupMatch, OnSearchPublicGroupsListener listener);


    /**
     * The result arrives through OnQuitGroupListener, which is declared just below.
     */
    public void quitGroup(String imgId, OnQuitGroupListener listener);

    public static interface OnQuitGroupListener extends IListener {

        public void onQuitGroupComplete(ECError error, String groupId);
    }

    /**
     * 批量处理加入群组申请
     */
    public void ackJoinGroupRequest(String munitId,  String[] memberIds, ECAckType ackType, OnAckJoinGroupRequestListener listener);

    /**
     * Callback for queryMemberCard().
     */
    public static interface OnQueryMemberCardListener extends IListener {

        /**
         * @param error
         * @param ecGroupMember 成员名片
         */
        void onQueryMemberCardComplete(ECError error, ECGroupMember ecGroupMember);
    }

    /**
     * 处理加入群组申请
     */
    public void ackJoinGroupRequest(String groupId, String memberId, ECAckType ackType, OnAckJoinGroupRequestListener listener);
}
