package com.melvera.rtcsdk.core.call.meeting;

import com.melvera.rtcsdk.meeting.ECMeetingMsg;

/**
 *
 * 作用：用于解析混合会议消息
 */
public interface IMeetingMsgParser<T extends ECMeetingMsg> {

    /**
     * 根据透传消息（json格式），解析出会议消息封装类
     * @param pushMsgID  透传消息的标识
     * @param msgJson 透传json消息
     */
    T parseMeetingMsg(int pushMsgID, String msgJson);

    /**
     * 释放解析器
     */
    void release();
}
