package com.melvera.rtc.conference.consts;

/**
 * Apart from 0 and 1, these are bit flags and can be combined.
 */
public interface ConfMemberState {
    int STATE_OFFLINE = 0; // 未入会/会议结束
    int STATE_ONLINE = 1; // 已入会

    int STATE_SPEAKING = 2; // 打开本地音频采集
    int STATE_VIDEO = 4; // 打开本地视频
    int SCREEN_SHARING = 8; // 屏幕共享
    int WBSSSHARE = 16;// 白板共享
    int STATE_AllOW_SPEAKING = 64; // 允许发言
    int LISTEN = 128; // 旁听
    int MEDIA_ONLINE = 256; // 媒体在线
    //预约会议状态
    int REFUSE = 512; // 拒绝参会
    int INVITING = 1024;//   会议邀请中
    int HANGUP = 0x800;//   会议结束
    /**
     * 0x5880 is 0x4000 | 0x1000 | 0x800 | 0x80, so it includes the HANGUP and LISTEN bits.
     */
    int SIP_MEDIA_OFFLINE = 0x5880;//  灰色 未参与会议
}
