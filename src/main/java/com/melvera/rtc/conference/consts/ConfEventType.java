package com.melvera.rtc.conference.consts;

public interface ConfEventType {
    /**
     * Action codes are numbered apart from the TYPE_ codes 1 to 12 below, so none collide.
     */
    int ACTION_CONF_LOCK = 53;
    int ACTION_SHARE_WBSS = 33;

    int TYPE_INVITE = 1; // 收到被邀请入会的通知
    int TYPE_INVITE_RESULT = 2; // 收到邀请结果
    int TYPE_CANCEL_INVITE = 3; // 收到取消邀请通知
    int TYPE_REMIND_BEFORE = 4; // 会议开始前提醒
    int TYPE_JOIN = 5; // 收到会议加入事件
    int TYPE_MEMBER_INFO = 6; // 收到入会成员个性化信息
    int TYPE_MEDIA_CONTROL = 7; // 收到会议媒体控制事件
    int TYPE_KICK_OUT = 8; // 收到被踢出事件
    int TYPE_SPEAKING = 9; // 收到与会人发言
    int TYPE_UPDATE = 10; // 本次会议整体变更事件
    int TYPE_QUIT = 11; // 收到与会人退出事件
    int TYPE_DELETE = 12; // 收到会议删除事件
}
