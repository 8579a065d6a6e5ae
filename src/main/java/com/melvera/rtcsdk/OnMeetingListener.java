/*
 * Callback for voice, video and intercom meeting messages, each delivered as its own message type,
 * plus permission notices. It also inherits onVideoRatioChanged from the VoIP call listener.
 */
package com.melvera.rtcsdk;

import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * 会议接口
 *
 */
public interface OnMeetingListener extends ECVoIPCallManager.OnVideoRatioChangeListener {


    /**
     * 语音会议信息接收
     *
     * @param msg msg
     */
    void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);

	/**
     * 视频会议信息接收
     *
     * @param msg msg
     */
    void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg);

    /**
     * 对讲会议信息接收
     *
     * @param msg
     */
    void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);



    /**
     * The permission arrives as a plain string.
     */
    void onMeetingPermission(String permission);


}
