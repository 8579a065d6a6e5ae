package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMatch;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.im.ECGroupOption;

/**
 * Group management requests. Their results reach the IGroupServiceCallback listeners registered
 * through setCallback.
 */
public interface IGroupService {
	

    /**
     * 创建群组信息
     * @param groupinfo 群组信息
     */
     public String createGroup(ECGroup groupinfo);
    /**
     * 更新群组信息
     * @param groupinfo 群组信息
     */
    public  String modifyGroup(ECGroup groupinfo);

    /**
     * 解散群组
     * @param groupId 群id
     */
    public String deleteGroup(String groupId);

    /**
     * 根据关键字搜索群组
     * @param groupinfo 搜索群的关键字段
     */
    public  String searchPublicGroups(ECGroupMatch groupinfo);

    /**
     * 请求获取群组的详细信息
     * @param groupId 群id
     */
    public String getGroupDetail(String groupId);

    /**
     * 请求加入群组
     * @param groupId 群id
     * @param declared 接收方接收邀请或申请时的反馈
     */
    public String joinGroup(String groupId, String declared);


    /**
     * 邀请好友加入群
     * @param groupId 群id
     * @param declared 附加信息
     * @param members 成员id
     * @param mode 邀请模式，ECGroupManager.InvitationMode 的名称
     */
    public  String inviteJoinGroup(String groupId, String declared,String[] members, String mode);

    /**
     * 批量删除群成员
     * @param groupId
     * @param member 群id里成员的号码，以，分隔
     */
    public  String deleteGroupMember(String groupId, String member);

    /**
     * 退出群组
     * @param groupId 群id
     */
    public  String quitGroup(String groupId);

    /**
     * 更新群成员名片
     */
    public  String modifyMemberCard(ECGroupMember info);

    /**
     * 获取群名片
     * @param groupId
     * @param member 群成员
     */
    public  String queryMemberCard(String groupId, String member);

    /**
     * 分页获取群成员
     * @param groupId 群id
     * @param border 分页标示（第一次为空）
     */
    public  String queryGroupMembers( String groupId, String border,int pageSize);

    /**
     * 分页获取自己的群组
     * @param border 第一次传空，之后传当前列表的群id
     * @param target ECGroupManager.Target 的名称
     * @param pageSize 每页返回的个数
     */
    public  String queryOwnGroups(String border, String target, int pageSize);

    /**
     * 执行禁言
     * @param groupId
     * @param member
     * @param status 具体的枚举值
     */
    public  String forbidMemberSpeakStatus(String groupId,String member,String status);

    /**
     * 请求加入群的回调的返回接收
     * @param groupId 群组id
     * @param member   申请者id
     * @param type   同意或不同意
     * @param declared 反馈信息
     */
    String ackJoinGroupRequest(String groupId, String member, String type, int serialNum, String declared);

    /**
     * 拉人进群时，接收人的鉴别
     * @param groupId 群组id
     * @param type  板定类型：允许还是拒绝
     * @param declared 接收方的申明
     * @param inviter 邀请人的账号
     */
     String ackInviteJoinGroupRequest(String groupId, String type, String declared, int serialNum, String inviter);
    /**
     * 设置群组消息选项
     */
    String setGroupMessageOption(ECGroupOption confirm);

    /**
     * In GroupServiceStub every call appends, so adding the same listener twice delivers each
     * event twice.
     */
    public abstract void setCallback(IGroupServiceCallback callback);

    public abstract void unregisterCallback(IGroupServiceCallback callback);
    /**
     * role must be the exact name of an ECGroupManager.ECGroupMemberRole constant, or the
     * conversion throws.
     */
    public String setGroupMemberRole(String group, String member,String role);
    /**
     * In GroupServiceStub the result arrives through a controller command and is then reported via
     * onSetGroupAnonymity.
     */
    public String setGroupIsAnonymity(String group, boolean isAnonymity);
}
