package com.melvera.rtcsdk.core.storgegroup;

import java.util.List;

/**
 * 群缓存管理器，负责页面查询的拉取服务器  <br>
 *
 */
public interface IGroupConfig<T> {

    /**
     * 缓存结果集数量比上次检测时增加,则需继续拉取服务器,返回 {@code true} <br>
     * 数量未增加则不再拉取
     * 每次设置数量
     */
    boolean check();

    /**
     * 页面查询，最后一条请求序列号
     */
    String getLastRequestId();

    /**
     * 反回上次返回结果结合大小
     */
    int getCount();

    /**
     * 设置本地缓存结果
     *
     * @param error  错误码
     * @param body 响应内容
     */
    boolean setResult(final int error, String body);

    /**
     * 设置本地缓存结果
     *
     * @param error 错误码
     * @param bid   请求依存
     * @param body  响应内容
     */
    boolean setResult(final int error, String bid, String body);

    /**
     * 设置本地缓存结果
     *
     * @param result 响应结果
     */
    boolean setResult(List<T> result);

    /**
     * Empties the cache and resets check(), so the next query restarts from the first page.
     */
    void dellAllCache();

    /**
     * Returns the live list, not a copy. It is null after dellAllCache or release.
     */
    List<T> getResult();

    /**
     * Drops the list without resetting the check() baseline.
     */
    void release();
}
