/*
 * Receives meeting notices per meeting id, permission notices by id, and video ratio changes.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.core.NoticeEntry;

public  interface IMeetingMessageCallback {
    void onReceiveMeetingMsg(String meetingId, NoticeEntry msg);
    void onMeetingPermission(String id);
    void onVideoRatioChanged(VideoRatio ratio);
}
