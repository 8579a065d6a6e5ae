package com.melvera.rtcsdk;

import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * 消息接收通知接口回调
 *
 */
public interface OnChatReceiveListener {

    /**
     * 接收到新消息后会调用该函数
     * @param msg 收到的IM消息内容
     */
    void OnReceivedMessage(ECMessage msg);

    /**
     * 群组通知消息
     * @param msg 群组通知消息
     */
    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg);

    /**
     * 离线消息通知
     * @param converList 离线消息
     */
    void onReceiveOfflineMessage(List<ECMessage> converList);

    /**
     * 离线消息接收完毕通知
     */
    void onReceiveOfflineMessageCompletion();

    /**
     * 离线消息条数通知
     * @param count 离线消息条数
     */
    void onOfflineMessageCount(int count);

    /**
     * 获取离线消息
     */
    int onGetOfflineMessage();

    /**软件版本信息回传接口 */
    @Deprecated
    void onSoftVersion(String version, int state);

    /**客服人员版本信息回传接口 */
    void onServicePersonVersion(int version);

    /**
     * 桌面消息
     * @param msg
     */
    void onReceiveDeskMessage(ECMessage msg);

    /**
     * 消息回执通知
     * @param ecMessageNotify
     */
    void onReceiveMessageNotify(ECMessageNotify ecMessageNotify);

}
