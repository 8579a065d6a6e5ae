package com.melvera.cmallmedialib.utils.httputils.callback;

/**
 * 参考下 网络获取数据的回调方法
 *
 * @param <T>
 */
@SuppressWarnings("unused")
public abstract class ICommCallback<T> {
    /**
     * 获取成功时候 回调的方法
     *
     * @param t 返回的 对应的 实体
     */
    public abstract void onSucceed(T t);

    /**
     * 当网络连接失败时候的回调操作
     */
    public abstract void onFailed(Throwable throwable);

    /**
     * 网络请求操作 处理完成
     */
    public void onComplete() {
    }


    /**
     * 下载文件时候 的数据返回
     *
     * @param contentLength 文件总大小
     * @param curProgress   已经下载的 大小
     */
    public void onDownloading(long contentLength, long curProgress) {
    }

    /**
     * Upload progress as an int; the default does nothing, so only subclasses that track uploads
     * need to override it.
     */
    public void onUploading(int progress) {
    }

    /**
     * 获取成功时候 回调的方法
     * @param t 返回的 对应的 实体
     * @param tag TAG 标签
     */
    public void onSucceedAndTag(T t, String tag) {

    }

}
