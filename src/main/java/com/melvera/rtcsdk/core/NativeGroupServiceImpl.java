/*
 * Bridges group operations between app code and the native library. Each public request method
 * normalizes its arguments, turning null strings into empty ones with nullAsNil, replacing NONE or
 * zero values with defaults in createGroup, and sending enums as ordinals; it then calls
 * IGroupNative and returns the serial number the native layer hands back. Results arrive later on
 * onGroupServiceCallback, which init registers with the native side. It switches on the action
 * code and passes subError, serial number and any parsed payload to the IGroupServiceCallback.
 * Requests for all groups or all members go instead to a GroupCacheService kept in
 * mGroupServiceCache; native results carrying one of its serial numbers are routed to it, and
 * onCompleteListener releases the service and removes it from the list.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.base.im.IMNativeObject;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IGroupNative;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IGroupServiceCallback;
import com.melvera.rtcsdk.core.storgegroup.GroupCacheService;
import com.melvera.rtcsdk.core.storgegroup.GroupCacheServiceImpl;
import com.melvera.rtcsdk.im.ECAckType;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMatch;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.im.ECGroupOption;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * 群组底层SDK实现
 */
public class NativeGroupServiceImpl extends IService {

    private final static String TAG = ECLogger.getLogger(NativeGroupServiceImpl.class);
    /** 创建群组 **/
    private static final int EVENT_CREATE_GROUP = 0;
    /** 解散群组 **/
    private static final int EVENT_DISMISS_GROUP = 1;
    /** 退出群组 **/
    private static final int EVENT_QUIT_GROUP = 2;
    /** 申请加入群组 **/
    private static final int EVENT_JOIN_GROUP = 3;
    /** 请求加入群组事件回复 **/
    private static final int EVENT_REPLY_REQUEST_JOIN_GROUP = 4;
    /** 邀请加入群组 **/
    private static final int EVENT_INVITE_JOIN_GROUP = 5;
    /** 邀请加入回复 **/
    private static final int EVENT_REPLY_INVITE_JOIN_GROUP = 6;
    /** 查询个人群组列表 **/
    private static final int EVENT_QUERY_OWN_GROUP = 7;
    /** 查询群组详情 **/
    private static final int EVENT_QUERY_GROUP_DETAIL = 8;
    /** 修改群组详情 **/
    private static final int EVENT_MODIFY_GROUP = 9;
    /** 查询全员公开群列表 **/
    private static final int EVENT_GET_PUBLIC_GROUPS = 10;
    /** 搜索公开群列表 **/
    private static final int EVENT_SEARCH_PUBLIC_GROUP = 11;
    /** 查询群组成员列表 **/
    private static final int EVENT_QUERY_GROUP_MEMBER = 12;
    /** 删除群组成员 **/
    private static final int EVENT_DELETE_GROUP_MEMBER = 14;
    /** 查询群成员名片 **/
    private static final int EVENT_QUERY_GROUP_MEMBER_CARD = 15;
    /** 修改群成员名片**/
    private static final int EVENT_MODIFY_GROUP_MEMBER_CARD = 16;
    /** 禁止群成员发言 **/
    private static final int EVENT_FORBID_MEMBER_SPEAK_GROUP = 17;
    /** 设置群组消息选项 **/
    private static final int EVENT_SET_GROUP_MESSAGE_RULE = 18;
    /** 设置群成员角色 **/
    private static final int EVENT_SET_GROUP_MEMBER_ROLE = 19;

    /**
     * Holds the pending all-group and all-member query services. Each one is added before its
     * command starts and removed by onCompleteListener. A CopyOnWriteArrayList lets
     * isQueryAllCommand iterate over a snapshot while onComplete removes entries, without a
     * ConcurrentModificationException.
     */
    protected final CopyOnWriteArrayList<GroupCacheService> mGroupServiceCache = new CopyOnWriteArrayList<GroupCacheService>();
    /**
     * Marker id. Only when it is paired with a count of Integer.MAX_VALUE do queryOwnGroups and
     * queryGroupMembers switch to the cache-service path; see isYuntxQueryAll.
     */
    private static final String YUNTX_ALL = "Yuntx_All";
    /** 群组服务回调接口 **/
    protected IGroupServiceCallback mCallback;

    /**
     * Shared with every GroupCacheService built by createGroupCacheService. release quits its
     * looper and sets it to null.
     */
    private ECHandlerHelper mHandlerHelper;

    /**
     * Creates the helper on first use and returns the same instance afterwards. The constructor
     * calls this, so the field is set as soon as an instance exists.
     */
    public ECHandlerHelper getHandlerHelper() {
        if (mHandlerHelper == null) {
            mHandlerHelper = new ECHandlerHelper();
        }
        return mHandlerHelper;
    }

    /**
     * 设置群组服务回调接口
     * @param mCallback
     */
    public void setGroupServiceCallback(IGroupServiceCallback mCallback){
        // Until a callback is set, every handle method skips delivery. Native results that arrive
        // earlier are only logged by onGroupServiceCallback, although the search and public-group
        // handlers still parse their payload.
        this.mCallback = mCallback;
    }

    /**
     * Private, so instances come only from init, which also registers the object with the native
     * library.
     */
    private NativeGroupServiceImpl(Context context) {
        super(context);
        mHandlerHelper = getHandlerHelper();
    }

    /**
     * 初始化并把本对象引用传递给 so 库
     * @param context
     * @return
     */
    public static NativeGroupServiceImpl init(Context context){
        NativeGroupServiceImpl impl = new NativeGroupServiceImpl(context);
        // Registers impl with the native layer by method name and JNI descriptor.
        // "(ILjava/lang/String;II)V" matches onGroupServiceCallback(int, String, int, int)
        // returning void, so renaming that method or changing its parameters requires changing
        // both strings here.
        IGroupNative.setGroupCallBackParams(impl,"onGroupServiceCallback" , "(ILjava/lang/String;II)V");
        return impl;
    }


    /**
     * 缓存服务查询完成后释放该服务并从缓存列表中移除
     */
    private GroupCacheService.OnCompleteListener onCompleteListener = new GroupCacheService.OnCompleteListener() {
        @Override
        public void onComplete(GroupCacheService cacheService) {
            // Releases the finished service first, then removes it from the list. remove returns
            // false when the entry is already gone, for example after release cleared the list, so
            // the size is logged only on an actual removal.
            if(cacheService != null) {
                cacheService.release();
            }
            if(mGroupServiceCache != null && mGroupServiceCache.remove(cacheService)){
                ECLogger.d(TAG,"remove group service cache . size %d " , mGroupServiceCache.size());
            }
        }
    };

    /**
     * @param onCompleteListener 查询完成监听
     * @return 新的群组缓存服务
     */
    private GroupCacheService createGroupCacheService(
            GroupCacheService.OnCompleteListener onCompleteListener){
        // Each call builds a separate service that receives this object, the shared handler helper
        // and the given completion listener. Callers must add it to mGroupServiceCache themselves,
        // or isQueryAllCommand will not see it.
        GroupCacheService groupCacheService = new GroupCacheServiceImpl(this ,mHandlerHelper,
                onCompleteListener);
        return groupCacheService;
    }


    /**
     * 底层SDK回调接口
     * @param action    行为标识
     * @param errMsg    错误信息
     * @param subError  子错误码
     * @param theSession    sdk流水
     * 如果subError=0则成功 否则失败
     */
    public void onGroupServiceCallback(int action , String errMsg ,int subError ,int theSession ){
        // Entry point called from native code. For query actions, errMsg carries the result
        // payload that the GroupServiceLogic parsers read; for create it is passed through
        // unchanged. A subError of 0 means success. theSession is the serial number returned
        // earlier by the matching request method, which lets the caller pair a result with its
        // request.
        ECLogger.d(TAG, "[onGroupServiceCallback] event:" + action + " ,state:" + subError + " ,serialNumber:" + theSession + " , message:"+errMsg);
        // Any action code without a case here, such as 13, which has no constant, is only logged.
        switch (action) {
            case EVENT_CREATE_GROUP: {
                handleCreateGroupEvent(subError, theSession, errMsg);
                break;
            }
            case EVENT_QUIT_GROUP: {
                handleQuitGroupEvent(subError, theSession);
                break;
            }
            case EVENT_JOIN_GROUP: {
                handleJoinGroupEvent(subError, theSession);
                break;
            }
            case EVENT_REPLY_REQUEST_JOIN_GROUP: {
                handleReplyRequestJoinEvent(subError,theSession);
                break;
            }
            case EVENT_INVITE_JOIN_GROUP:{
                handleInviteJoinGroup(subError,theSession);
                break;
            }
            case EVENT_REPLY_INVITE_JOIN_GROUP:{
                handleReplayInviteRequest(subError,theSession);
                break;
            }
            case EVENT_QUERY_OWN_GROUP: {
                handleGetOwnGroupEvent(subError, theSession, errMsg);
                break;
            }
            case EVENT_QUERY_GROUP_MEMBER: {
                handleQueryGroupMembers(subError, theSession, errMsg);
                break;
            }
            case EVENT_MODIFY_GROUP: {
                handleModifyGroupEvent(subError, theSession);
                break;
            }
            case EVENT_DISMISS_GROUP: {
                handleDeleteGroupEvent(subError, theSession);
                break;
            }
            case EVENT_SEARCH_PUBLIC_GROUP: {
                handleSearchPublicGroupsEvent(subError, theSession, errMsg);
                break;
            }
            case EVENT_FORBID_MEMBER_SPEAK_GROUP: {
                handleForbidMemberSpeak(subError, theSession);
                break;
            }
            case EVENT_GET_PUBLIC_GROUPS:{
             handleGetAllPublicGroups(subError,theSession,errMsg);
                break;
            }
            case EVENT_QUERY_GROUP_DETAIL:{
             handleGetGroupDetail(subError,theSession ,errMsg);
                break;
            }
            case EVENT_DELETE_GROUP_MEMBER:{
             handleDeleteGroupMembers(subError,theSession);
                break;
            }
            case EVENT_QUERY_GROUP_MEMBER_CARD:{
             handleQueryGroupMemberCard(subError,theSession,errMsg);
                break;
            }
            case EVENT_MODIFY_GROUP_MEMBER_CARD:{
             handleModifyGroupMemberCard(subError,theSession);
                break;
            }
            case EVENT_SET_GROUP_MESSAGE_RULE:{
                handleSerGroupMessageRule(subError,theSession);
                break;
            }
            case EVENT_SET_GROUP_MEMBER_ROLE:{
             handleSetGroupMemberRole(subError,theSession);
                break;
            }
        }
    }

    /**
     * 查询个人群
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleGetOwnGroupEvent(int subError, int theSession, String errMsg) {

        // When a pending cache service owns this serial number, the result goes to it and the app
        // callback is not called here. Otherwise the payload is parsed and delivered as an
        // ordinary reply.
        if(isQueryAllCommand(true , theSession , subError , errMsg)){
            ECLogger.d(TAG , "isQueryAllCommand true.");
            return;
        }
        ECLogger.d(TAG , "isQueryAllCommand false.");
        List<ECGroup> groups = GroupServiceLogic.getGroups(errMsg);

        notifyQueryGroup(subError , theSession , groups);
    }

    /**
     * The parameters are named the other way round from the callback's: result is the subError and
     * retValue is the serial number, and onQueryOwnGroupsComplete takes the serial number first.
     */
    private void notifyQueryGroup(final int result, final int retValue,
                                    final List<ECGroup> groups){
        if(mCallback != null) {
            try {
                mCallback.onQueryOwnGroupsComplete(retValue, result, groups);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the pending services for the first one whose containRetValue matches theSession. That
     * service receives the raw result, through setGroup for groups or setGroupMembers with an
     * empty group id for members, and the method returns true. It returns false when the list is
     * empty, when no service matches, or as soon as it meets a null entry.
     */
    private boolean isQueryAllCommand(boolean isGroup, int theSession , int subError , String errMsg) {

        if(mGroupServiceCache != null && !mGroupServiceCache.isEmpty()) {
            for (GroupCacheService groups : mGroupServiceCache) {
                if(groups == null ){
                    return false;
                }

                if(!groups.containRetValue(theSession)){
                    continue;
                }

                if(isGroup){
                    groups.setGroup(subError,theSession,errMsg);
                }else{
                    groups.setGroupMembers(subError,"",theSession,errMsg);
                }
                return true;
            }
        }

        // Reached only when no service claimed the serial number.
        ECLogger.d(TAG,"mGroupServiceCache %s " , mGroupServiceCache);

        return false;
    }

    /**
     * 创建群组事件
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleCreateGroupEvent(int subError, int theSession, String errMsg) {
        // errMsg is passed to the callback as it is, not parsed, unlike in the query handlers.
        if(mCallback != null) {
            try {
                mCallback.onCreateGroupComplete(theSession,subError,errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出群组事件
     * @param subError
     * @param theSession
     */
    private void handleQuitGroupEvent(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onQuitGroupComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请加入群组
     * @param subError
     * @param theSession
     */
    private void handleJoinGroupEvent(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onJoinGroupComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回复申请加入群组事件
     *
     * @param subError
     * @param theSession
     */
    private void handleReplyRequestJoinEvent(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onAckJoinGroupRequestComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 禁止群组成员发言
     *
     * @param subError   错误信息
     * @param theSession (SDK 流水)
     */
    private void handleForbidMemberSpeak(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onForbidMemberSpeakStatusComplete(theSession ,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 搜索公开群组
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleSearchPublicGroupsEvent(int subError, int theSession, String errMsg) {
        // The payload is parsed before the callback check, so parsing happens even when no
        // callback is set.
        List<ECGroup> groups = GroupServiceLogic.getGroups(errMsg);
        if(mCallback != null) {
            try {
                mCallback.onSearchPublicGroupsComplete(theSession,subError,groups);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询群组成员列表
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleQueryGroupMembers(int subError, int theSession, String errMsg) {
        // Same routing as handleGetOwnGroupEvent: a pending member-query service takes the result,
        // otherwise the payload is parsed with an empty group id and delivered.
        if(isQueryAllCommand(false , theSession , subError , errMsg)){
            return;
        }
        List<ECGroupMember> groupMembers = GroupServiceLogic.getGroupMembers("", errMsg);
        notifyQueryGroupMembers(subError, theSession, groupMembers);
    }

    /**
     * Like notifyQueryGroup, this receives result (subError) before retValue (serial number) and
     * swaps them for the callback.
     */
    protected void notifyQueryGroupMembers(int result, int retValue, List<ECGroupMember> groupMembers){
        if(mCallback != null) {
            try {
                mCallback.onQueryGroupMembersComplete(retValue,result, groupMembers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改群组信息
     * @param subError
     * @param theSession
     */
    private void handleModifyGroupEvent(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onModifyGroupComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解散群组事件
     * @param subError
     * @param theSession
     */
    private void handleDeleteGroupEvent(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onDeleteGroupComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 全员公开群列表
     *
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleGetAllPublicGroups(int subError, int theSession, String errMsg) {
        List<ECGroup> groups = GroupServiceLogic.getGroups(errMsg);
        if(mCallback != null) {
            try {
                mCallback.onGetAllPublicGroupsComplete(theSession,subError,groups);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询群组详情
     *
     * @param subError
     * @param theSession
     * @param errMsg
     */
    private void handleGetGroupDetail(int subError, int theSession, String errMsg) {
        // Stays null when the payload fails to parse as JSON. The callback is still called with a
        // null group and the unchanged subError, so a listener can get a subError of 0 with no
        // group.
        ECGroup groupDetail = null;
        try {
            groupDetail = GroupServiceLogic.getGroup(errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mCallback != null) {
            try {
                mCallback.onGetGroupDetailComplete(theSession,subError,groupDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 邀请加入群组
     * @param subError
     * @param theSession
     */
    private void handleInviteJoinGroup(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onInviteJoinGroupComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回复邀请加入群申请
     *
     * @param subError   错误信息
     * @param theSession (SDK 流水)
     */
    private void handleReplayInviteRequest(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onAckInviteJoinGroupRequestComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理删除群成员事件
     *
     * @param subError   错误信息
     * @param theSession (SDK 流水)
     */
    private void handleDeleteGroupMembers(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onDeleteGroupMembersComplete(theSession ,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询群成员名片
     *
     * @param subError
     */
    private void handleQueryGroupMemberCard(int subError, int theSession, String errMsg) {
        // Stays null on a JSON parse failure; the callback still fires with the original subError.
        ECGroupMember groupMember = null;
        try {
            groupMember = GroupServiceLogic.getGroupMember(errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mCallback != null) {
            try {
                mCallback.onQueryMemberCardComplete(theSession,subError,groupMember);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理修改成员名片
     *
     * @param subError
     */
    private void handleModifyGroupMemberCard(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onModifyMemberCardComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置群组消息选项
     *
     * @param subError
     * @param theSession
     */
    private void handleSerGroupMessageRule(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onSetGroupMessageOptionComplete(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置群组成员角色
     * @param subError
     * @param theSession
     */
    private void handleSetGroupMemberRole(int subError, int theSession) {
        if(mCallback != null) {
            try {
                mCallback.onSetGroupMemberRole(theSession,subError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 群管理接口

    /**
     *  创建群组
     * @param group
     * @return (SDK流水)
     */
    public String createGroup(ECGroup group) {

        // Applies defaults before the native call. A group type of 0 becomes 1, Scope.NONE becomes
        // TEMP, Permission.NONE becomes AUTO_JOIN, and confirm is 2 when isDismiss is true and 1
        // otherwise. For example, a group with type 0, NONE scope and permission, and isDismiss
        // false reaches the native layer as type 1, TEMP.ordinal(), AUTO_JOIN.ordinal() and
        // confirm 1. A null group throws NullPointerException on this first getter.
        String name = ECSDKUtils.nullAsNil(group.getName());
        int groupType = group.getGroupType() == 0 ? 1 : group.getGroupType();
        String province = ECSDKUtils.nullAsNil(group.getProvince());
        String city = ECSDKUtils.nullAsNil(group.getCity());
        String declare = ECSDKUtils.nullAsNil(group.getDeclare());
        String domain = ECSDKUtils.nullAsNil(group.getGroupDomain());
        // Scope and permission go to the native layer as ordinals, so reordering the constants of
        // either enum changes the values sent.
        ECGroup.Scope mScope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP : group.getScope();
        ECGroup.Permission mPer = group.getPermission() == ECGroup.Permission.NONE ? ECGroup.Permission.AUTO_JOIN : group.getPermission();
        int confirm = group.isDismiss() ? 2 : 1;

        return nativeCreateGroup(
                name,
                groupType,
                province,
                city,
                mScope.ordinal(),
                declare,
                mPer.ordinal(),
                confirm,
                domain ,
                group.isDiscuss());
    }

    /**
     * 静态jni
     * @param name 群组名称
     * @param groupType 群组类型
     * @param province  省
     * @param city      市
     * @param scope 群组性质
     * @param declare 群组公告
     * @param permission 入群权限
     * @param confirm 是否需要验证加入
     * @param domain 所属域
     * @param discuss 是否为 讨论组
     * @return
     */
    private String nativeCreateGroup(String name, int groupType,
                                     String province, String city, int  scope, String declare,
                                     int permission, int confirm, String domain, boolean discuss) {
        // Passes every argument straight to IGroupNative.createGroup; its return value becomes the
        // serial number handed back by createGroup.
        return IGroupNative.createGroup(
                name , groupType, province, city, scope ,
                declare, permission, confirm, domain, discuss);
    }

    /**
     * 查询登陆帐号的加入群组列表
     *
     * @param retCallback 查询结果回调
     */
    public void queryOwnGroups(ECGroupManager.Target state, final GroupCacheService.OnQueryResultListener retCallback) {

        // The service is added to the list before queryCommand runs, so isQueryAllCommand can
        // already find it when native results for its serial numbers come back. The listener
        // receives the combined result.
        GroupCacheService groupCacheService = createGroupCacheService(onCompleteListener);
        mGroupServiceCache.add(groupCacheService);
        groupCacheService.queryCommand(
                26,null,  state ,
                retCallback);
    }

    /**
     * 查询登陆帐号的加入群组列表
     * @param id 登录帐号 贵公司标示
     * @param count     本次查询数量
     * @param state     查询范围
     * @return (SDK 流水)
     */
    public String queryOwnGroups(String id, final int count, ECGroupManager.Target state) {

        // Two paths: the marker pair hands the work to a cache service, while any other id and
        // count go straight to the native query.
        ECLogger.d(TAG ,"queryOwnGroups [%s , %d , %s ]" , id , count , state);
        /**
         * 查询全部群组时交由缓存服务汇总结果
         */
        if(isYuntxQueryAll(id, count)){
            // The serial number is taken up front and returned to the caller. When the cache
            // service finishes, the same value is used in notifyQueryGroup, so
            // onQueryOwnGroupsComplete carries the number the caller got back. The group list is
            // copied into a new ArrayList before it reaches the callback.
            final int ret = NativeInterface.getSerialNumber();
            queryOwnGroups(state, new GroupCacheService.OnQueryResultListener() {

                @Override
                public void onGroupResult(int result, List<ECGroup> groups) {
                    ECLogger.d(TAG ,"start Query All groups end , ret %d " , ret);
                    notifyQueryGroup(result , ret , new ArrayList<ECGroup>(groups));
                }
            });
            ECLogger.d(TAG ,"start Query All groups ret %d ." , ret);
            // Returns ret converted by RetValueSerialNumber.fromSerialNum rather than a serial
            // number from the native layer.
            return RetValueSerialNumber.fromSerialNum(ret);
        }

        // Ordinary path: a null id becomes empty, and the target is mapped by getTargetValue.
        String serialNumber = IGroupNative.queryOwnGroup(
                ECSDKUtils.nullAsNil(id), count, getTargetValue(state) );

        ECLogger.d(TAG, "[queryOwnGroups] start id %s , target %s ", id, state);
        return serialNumber;
    }

    private boolean isYuntxQueryAll(String id, int count) {
        // Both conditions must hold. For example, id "Yuntx_All" with count 50 still takes the
        // native path. Calling equals on the constant also means a null id simply yields false.
        return YUNTX_ALL.equals(id) && Integer.MAX_VALUE == count;
    }

    /**
     * 查询类型
     * @param state
     * @return
     */
    public static int getTargetValue(ECGroupManager.Target state) {
        // Target.ALL maps to 125, and every other target maps to its ordinal plus one, so a
        // constant at ordinal 0 sends 1. A null state passes the comparison and then throws
        // NullPointerException on ordinal().
        if (state == ECGroupManager.Target.ALL) {
            return 125;
        }
        return state.ordinal() + 1;
    }

    /**
     * 搜索公开群组列表
     *
     * @param searchKey 搜索关键词
     * @return (SDK 流水)
     */
    public String searchPublicGroups(ECGroupMatch searchKey) {

        // GROUPID is sent as 1, and any other search type as 2.
        int searchType = searchKey.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2;
        // Only the keywords are null-guarded; the page number and page size go to the native layer
        // unchanged.
        String serialNumber = IGroupNative.searchPubliGroups(
                searchType,
                ECSDKUtils.nullAsNil(searchKey.getKeywords()),
                searchKey.getPageNo(),
                searchKey.getPageSize());

        ECLogger.d(TAG, "[searchPublicGroups] match keyword: " + searchKey.getKeywords() + " ,searchType:" + searchKey.getSearchType().name() + " , result :" + serialNumber + "pageSize is " + searchKey.getPageSize() + "pageNo =" + searchKey.getPageNo());
        return serialNumber;

    }
    /**
     * 查询群成员列表
     *
     * @param groupId 群组 ID
     * @param retCallback 查询结果回调
     */
    public void queryGroupMembers(String groupId,final GroupCacheService.OnQueryMemberResultListener retCallback) {

        // Same pattern as the group variant: the service is registered before queryCommand so that
        // member results for its serial numbers are routed to it.
        GroupCacheService groupCacheService = createGroupCacheService(onCompleteListener);
        mGroupServiceCache.add(groupCacheService);
        groupCacheService.queryCommand(
                27 ,
                groupId,
                retCallback
        );
    }

    /**
     * updateTime 成员版本号。当客户端群成员版本号低于服务器时，下载群成员列表并更新
     * 本地数据，如果一致，则不更新
     *
     * @param groupId 群组 ID
     * @param updateTime 本地群成员数据更新时间
     * @param count 本地群成员数量
     * @return (SDK 流水)
     */
    public String queryGroupMembers(String groupId, String updateTime, int count) {

        /**
         * 查询全部群成员时交由缓存服务汇总结果
         */
        if(isYuntxQueryAll(updateTime, count)){

            // Here updateTime holds the marker id. As in queryOwnGroups, a serial number is
            // reserved in advance, returned to the caller and reused when the cache service
            // delivers a copy of the member list.
            final int ret = NativeInterface.getSerialNumber();
            queryGroupMembers(groupId, new GroupCacheService.OnQueryMemberResultListener() {
                @Override
                public void onGroupMemberResult(int result, List<ECGroupMember> groupMembers) {
                    notifyQueryGroupMembers(result , ret , new ArrayList<ECGroupMember>(groupMembers));
                }
            });
            ECLogger.d(TAG ,"start Query All group members ret %d ." , ret);
            return RetValueSerialNumber.fromSerialNum(ret);
        }

        // A null updateTime becomes an empty string before the native call; the group id is
        // null-guarded the same way.
        updateTime = ECSDKUtils.nullAsNil(updateTime);
        String serialNumber = IGroupNative.queryGroupMember(ECSDKUtils.nullAsNil(groupId), updateTime, count );
        ECLogger.d(TAG, "[queryGroupMembers] groupId: " + groupId + " , result :" + serialNumber);
        return serialNumber;
    }
    /**
     * 加入群组
     *
     * @param groupId 群组 ID
     * @param declare 申请或者邀请的理由
     * @return (SDK 流水)
     */
    public String joinGroup(String groupId, String declare) {
        // Both the group id and the reason are null-guarded, so the native layer always receives
        // non-null strings.
        String serialNumber = IGroupNative.joinGroup(ECSDKUtils.nullAsNil(groupId), ECSDKUtils.nullAsNil(declare));
        ECLogger.d(TAG, "[joinGroup] groupId: " + groupId +" , declare :"+declare+ " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 修改群组信息
     * @param group
     * @return (SDK 流水)
     */
    public String modifyGroup(ECGroup group) {

        // Unlike createGroup, no defaults apply here: the group type and the scope and permission
        // ordinals are sent as they are, including NONE. A null domain becomes
        // ECPacketDefineAction.SDK_NULL_PARAMS rather than the empty string used for the other
        // fields.
        String groupId = ECSDKUtils.nullAsNil(group.getGroupId());
        String name = ECSDKUtils.nullAsNil(group.getName());
        String province = ECSDKUtils.nullAsNil(group.getProvince());
        String city = ECSDKUtils.nullAsNil(group.getCity());
        String desc = ECSDKUtils.nullAsNil(group.getDeclare());
        String domain = group.getGroupDomain() == null ? ECPacketDefineAction.SDK_NULL_PARAMS: group.getGroupDomain();

        String serialNumber = IGroupNative.modifyGroup(
                groupId ,
                name ,
                group.getGroupType(),
                province,
                city ,
                group.getScope().ordinal(),
                desc ,
                group.getPermission().ordinal() , domain);
        ECLogger.d(TAG, "[modifyGroup] info: " + group.toString() + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 解散群组
     * @param groupId 群组 ID
     * @return (SDK 流水)
     */
    public String deleteGroup(String groupId) {

        // Dismisses the group on the native side; the outcome arrives through
        // onGroupServiceCallback with EVENT_DISMISS_GROUP.
        String serialNumber = IGroupNative.dismissGroup(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[deleteGroup] groupId: " + groupId + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * updateTime 时间戳。全量或者增量更新的唯一标识
     *
     * @param updateTime
     * @return
     */
    public String getAllPublicGroups(String updateTime) {

        // The apn is always empty and the page size is fixed at 20; only updateTime comes from the
        // caller, and it is passed on as given.
        String apn = "";
        int retCount = 20;

        String serialNumber = IGroupNative.getPublicGroups(apn, updateTime, retCount);
        ECLogger.d(TAG, "[getAllPublicGroups] updateTime: " + updateTime + " ,retCount:" + retCount + ", result :" + serialNumber);

        return serialNumber;
    }
    /**
     * 获取群详情
     * @param groupId 群组 ID
     * @return (SDK 流水)
     */
    public String getGroupDetail(String groupId) {

        // The detail arrives asynchronously and is parsed in handleGetGroupDetail.
        String serialNumber = IGroupNative.queryGroupDetail(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[getGroupDetail] groupId: " + groupId + ", result :" + serialNumber);
        return serialNumber;
    }

    /**
     *邀请加入群
     *
     * @param groupId 群组 ID
     * @param declared 公告内容或者邀请理由
     * @param members 被邀请成员 ID 列表
     * @param confirm 邀请模式，为空时默认 FORCE_PULL
     * @return (SDK 流水)
     */
    public String inviteJoinGroup(String groupId, String declared, String[] members , ECGroupManager.InvitationMode confirm) {

        // The joined string is used only for logging; the native call receives the members array
        // itself.
        String mem = ECSDKUtils.arrayToString(members, ",");
        declared = ECSDKUtils.nullAsNil(declared);
        if(confirm == null){
            confirm = ECGroupManager.InvitationMode.FORCE_PULL;
        }
        // The native mode comes from ECSDKUtils.getEnumValue, given the number of InvitationMode
        // constants and confirm's ordinal plus one. A null confirm has already been replaced by
        // FORCE_PULL.
        int mode = ECSDKUtils.getEnumValue(ECGroupManager.InvitationMode.values().length , confirm.ordinal()+1);
        String serialNumber = IGroupNative.inviteJoinGroup(ECSDKUtils.nullAsNil(groupId), declared, members ,mode);
        ECLogger.d(TAG, "[inviteJoinGroup] groupId: " + groupId + " ,members: " + mem + " ,declared: "+declared +" ,confirm: "+confirm+" , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 删除群组成员
     *
     * @param groupId 群组 ID
     * @param members accounts
     * @return (SDK 流水)
     */
    public String deleteGroupMembers(String groupId, String members) {

        // Members are passed as one string; a null value becomes empty.
        members = ECSDKUtils.nullAsNil(members);
        String serialNumber = IGroupNative.deleteGroupMember(ECSDKUtils.nullAsNil(groupId), members);
        ECLogger.d(TAG, "[deleteGroupMembers] groupId: " + groupId + " ,members: " + members + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 主动退出群组
     * @param groupId 群组 ID
     * @return (SDK 流水)
     */
    public String quitGroup(String groupId) {

        // The outcome is reported later through onQuitGroupComplete with this serial number.
        String serialNumber = IGroupNative.quitGroup(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[quitGroup] groupId: " + groupId + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 更新群成员名片
     *
     * @param groupMember 代表需要修改的名片
     * @return (SDK 流水)
     */
    public String modifyMemberCard(ECGroupMember groupMember) {
        // Rejects the request before any native call when the member is null or its group id
        // (belong) or account is null or empty. It then returns a serial number built from
        // PARAMETER_EMPTY. Display name, phone, email and remark may be empty.
        if(groupMember == null || ECSDKUtils.isNullOrNil(groupMember.getBelong())
                || ECSDKUtils.isNullOrNil(groupMember.getVoipAccount())){
            ECLogger.e(TAG , "[modifyMemberCard] params error");
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }
        String groupId = ECSDKUtils.nullAsNil(groupMember.getBelong());
        String serialNumber = IGroupNative.modifyMemberCard(
                groupId ,
                ECSDKUtils.nullAsNil(groupMember.getVoipAccount()),
                ECSDKUtils.nullAsNil(groupMember.getDisplayName()),
                ECSDKUtils.nullAsNil(groupMember.getTel()),
                ECSDKUtils.nullAsNil(groupMember.getEmail()),
                ECSDKUtils.nullAsNil(groupMember.getRemark()));

        ECLogger.d(TAG, "[modifyMemberCard] groupId: " + groupId + " , result :" + serialNumber);

        return serialNumber;
    }

    /**
     * 查询群成员名片信息
     *
     * @param member 成员帐号 ID
     * @param groupId    群组 ID
     * @return (SDK 流水)
     */
    public String queryMemberCard(String member, String groupId) {

        // Both ids are null-guarded before the native call; the card arrives later in
        // handleQueryGroupMemberCard.
        groupId = ECSDKUtils.nullAsNil(groupId);
        member = ECSDKUtils.nullAsNil(member);
        String serialNumber = IGroupNative.queryGroupMemberCard(groupId, member);
        ECLogger.d(TAG, "[queryMemberCard] groupId: " + groupId + " ,member: " + member + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 设置群成员禁言状态
     * @param groupId 群组 ID
     * @param member 成员帐号 ID
     * @param speakStatus 禁言状态
     * @return (SDK 流水)
     */
    public String forbidMemberSpeakStatus(String groupId ,
                                          String member ,
                                          ECGroupManager.ESpeakStatus speakStatus ) {
        // The speak status is sent as its ordinal plus one, so the first constant maps to 1.
        String serialNumber = IGroupNative.forbidMemberSpeak(
                ECSDKUtils.nullAsNil(groupId),
                ECSDKUtils.nullAsNil(member),
                speakStatus.ordinal()+1);
        ECLogger.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId + " ,member: " + member+ " ,SpeakStatus:" + speakStatus + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 回复加入群组请求
     *
     * @param groupId
     * @param member
     * @param confirm 回复类型
     */
    public String ackJoinGroupRequest(String groupId, String member, ECAckType confirm, int  version , String declared) {

        // The ack type is sent as its plain ordinal, with no plus one, unlike speak status or
        // role. version and declared are passed through unchanged.
        String serialNumber = IGroupNative.replyRequestJoinGroup(ECSDKUtils.nullAsNil(groupId),
                ECSDKUtils.nullAsNil(member),confirm.ordinal(), version , declared);

        ECLogger.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId + " ,member: " + member + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 回复邀请加入群组请求
     *
     * @param group
     * @param confirm   回复类型
     * @return (SDK 流水)
     */
    public String ackInviteJoinGroupRequest(String group, ECAckType confirm, String member , int version, String declared) {

        // Only the group id is null-guarded; member, version and declared reach the native layer
        // as given, and the ack type is sent as its ordinal.
        String serialNumber = IGroupNative.replyInviteJoinGroup(
                ECSDKUtils.nullAsNil(group),
                member,
                confirm.ordinal() , version, declared);

        ECLogger.d(TAG, "[ackJoinGroupRequest] groupId: " + group + " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 设置群组消息接收选项
     *
     * @param groupOption 群组消息选项
     * @return (SDK 流水)
     */
    public String setGroupMessageOption(ECGroupOption groupOption ) {
        // A null option returns a PARAMETER_EMPTY serial number without a native call.
        if(groupOption == null){
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }
        String groupId = ECSDKUtils.nullAsNil(groupOption.getGroupId());
        // The rule and push setting are sent as their enum ordinals.
        String serialNumber = IGroupNative.setGroupMessageRule(groupId ,groupOption.getRule().ordinal() ,  groupOption.getPush().ordinal() );
        ECLogger.d(TAG, "[setGroupMessageOption] groupId: " + groupId+ " , result :" + serialNumber);
        return serialNumber;
    }

    /**
     * 设置群组成员角色
     *
     * @param groupId 群 ID
     * @param accountUserName 群成员 ID
     * @param role 角色
     * @return (SDK 流水)
     */
    public String setGroupMemberRole(String groupId, String accountUserName, ECGroupManager.ECGroupMemberRole role) {
        // The role is sent as its ordinal plus one; the group id and account are not null-guarded
        // here.
        ECLogger.d(TAG ,"[setGroupMemberRole] groupId %s , member %s ,role %s" , groupId, accountUserName, role);
        return IGroupNative.setGroupMemberRole(groupId, accountUserName, role.ordinal()+1);
    }

    /**
     * 设置群组是否支持匿名发言
     *
     * @param groupId 群组ID
     * @param isAnonymity 是否匿名发言
     * @return (SDK 流水)
     */
    public RetValueSerialNumber setGroupIsAnonymity(String groupId, boolean isAnonymity) {
        // Returns a RetValueSerialNumber object instead of a String and delegates to
        // IMNativeObject, so no onGroupServiceCallback case in this class handles its result.
        return IMNativeObject.setIsAnonymity(groupId,isAnonymity);
    }

    /**
     * Quits the handler helper's looper, then drops the helper. After the cache list is cleared,
     * isQueryAllCommand finds no service, so later group or member results take the ordinary
     * parse-and-notify path.
     */
    public void release() {
        if(mHandlerHelper != null && mHandlerHelper.getLooper() != null) {
            mHandlerHelper.getLooper().quit();
        }
        mHandlerHelper = null;
        if(mGroupServiceCache != null) {
            mGroupServiceCache.clear();
        }
    }
}
