package com.melvera.rtcsdk;

import com.melvera.rtcsdk.conference.ECConferenceNotification;

/**
 * OnConferenceListener
 *
 */

public interface OnConferenceListener{

    /**
     * 接收到多方会话信息推送
     *
     * @param notification 通知内容
     */
    void onReceivedConferenceNotification(ECConferenceNotification notification);

    /**
     * 会议三方处理回调
     * @param callID
     * @param forceExit
     */
    void onHandleThreeNotification(String callID, int forceExit, int currNum);//handle notify

    /**
     * Only the call ID is delivered with this notification.
     */
    void onReceiveSharePosition(String callID);

}
