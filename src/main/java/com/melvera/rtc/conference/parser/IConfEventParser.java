/*
 * Common contract for the per-notification converters, where each maps one
 * ECConferenceNotification subtype to a ConfEvent and ParseHelper chooses which one to use.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtcsdk.conference.ECConferenceNotification;

public interface IConfEventParser<T extends ECConferenceNotification> {

    /**
     * 解析器
     * @param source 回调源数据
     * @return 回调结果
     */
    ConfEvent parse(T source);
}
