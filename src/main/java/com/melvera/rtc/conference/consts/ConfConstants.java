package com.melvera.rtc.conference.consts;

/**
 * 会议常量
 */

public interface ConfConstants {
    int MAX_CONF_MEMBER_COUNT = 50; // 单个会议最大人数
    String CONF_MASTER_DEFAULT_ID = "";//手机端创建会议，无主持人
    int CONF_MODE_FREE = 0; // 自由会议
    int CONF_MODE_MASTER = 1; // 主持人会议

    int CONF_CREATE = 0; // 立即开始会议
    int CONF_RESERVE = 1; // 预约会议

    /**
     * These are plain codes, not flags: 3 is its own type, not 1 | 2.
     */
    int MEDIA_TYPE_0 = 0;//不限制
    int MEDIA_TYPE_1 = 1; // 语音、视频
    int MEDIA_TYPE_2 = 2; // 仅语音
    int MEDIA_TYPE_3 = 3; // 话务语音
    int MEDIA_TYPE_4 = 4; // 仅视频

    int ID_TYPE_PHONE = 1; // 手机号类型
    int ID_TYPE_PLATFORM = 2; // 平台ID类型

    /**
     * Same values as ConfState's first two states. Keep the two in step.
     */
    int STATE_NOT_START = 0; // 未开始
    int STATE_IN_PROGRESS = 1; // 进行中

    String CONF_DEFAULT_TIME = "";
    int CONF_DEFAULT_DURATION = 30; // 默认预约会议30分钟

    int CONF_CLOSE_MANUAL = 0; // 手动结束
    int CONF_CLOSE_AUTO = 1; // 自动结束
}
