package com.melvera.rtcsdk.core.storgegroup;

import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMember;

import java.util.List;

/**
 * 群组缓存服务
 *
 * 该类作为查询群组和群成员的缓存
 *
 */
public interface GroupCacheService {

    /**
     * 查询群回调
     *
     */
    public interface OnResultListener {

    }

    /**
     * 查询群结果监听
     *
     */
    public interface OnQueryResultListener extends OnResultListener {
        /**
         * Called once a query ends. In GroupCacheServiceImpl, error is 200 when the result comes
         * straight from the cache or paging ends normally. Otherwise it is the code of the page
         * that failed.
         */
        void onGroupResult(int error, List<ECGroup> groups);
    }

    /**
     * 查询群成员结果监听
     *
     */
    public interface OnQueryMemberResultListener extends OnResultListener {
        /**
         * The list holds group members despite the parameter name. The error code follows the same
         * rules as onGroupResult.
         */
        void onGroupMemberResult(int error, List<ECGroupMember> groups);
    }

    /**
     * 查询监听器
     *
     */
    public interface OnCompleteListener {
        /**
         * 完成回调
         *
         * @param service 缓存服务
         */
        void onComplete(GroupCacheService service);
    }

    /**
     * 用于检测本地缓存是否需要更新<br>
     * 通过{@link #queryCommand}执行查询操作，底层会按以下逻辑进行检测：<br>
     * <ul>
     * <li>先判断是否需要更新{@link #check},如果需要则分页发起请求</li>
     * <li>如果不需要更新直接返回缓存</li>
     * <p/>
     * 缓存结果集数量比上次检测时增加,则返回true<br>
     * 否则返回false。
     * </ul>
     *
     * @param requestType 请求的类型
     * @return 结果集是否被更新
     */
    boolean check(int requestType);

    /**
     * 设置响应查询群结果<br>
     *
     * @param error    请求错误码
     * @param localErr 结果码
     * @param body     请求从服务器拉取到的群信息结果集
     */
    boolean setGroup(int error, int localErr, String body);

    /**
     * 设置响应查询群成员结果<br>
     *
     * @param error    请求错误码
     * @param groupId  groupId,请求依存的groupId
     * @param localErr 本地错误
     * @param body     请求从服务器拉取到的本地响应内容
     */
    boolean setGroupMembers(int error, String groupId, int localErr, String body);

    /**
     * 发送查询命令。<br>
     * 发起分页查询时需要调用此方法<br>
     * 如果底层检测{@link #check(int)},则返回缓存，否则分页发起请求<br>
     *
     * @param requestType 请求类型
     * @param groupId     依存Id
     * @param target      查询远程目标
     * @param listener    结果监听
     */
    void queryCommand(int requestType, String groupId, ECGroupManager.Target target, OnResultListener listener);

    /**
     * 发送查询命令。<br>
     * 发起分页查询时需要调用此方法<br>
     * 如果底层检测{@link #check(int)},则返回缓存，否则分页发起请求<br>
     *
     * @param requestType 请求类型
     * @param groupId     依存Id
     * @param listener    结果监听
     */
    void queryCommand(int requestType, String groupId, OnResultListener listener);


    /**
     * 是否包含结果码
     */
    boolean containRetValue(int val);

    /**
     * 释放缓存和结果监听
     */
    void release();
}
