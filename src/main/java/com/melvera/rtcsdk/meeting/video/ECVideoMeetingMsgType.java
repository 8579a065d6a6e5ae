package com.melvera.rtcsdk.meeting.video;

/**
 * Kinds of video meeting messages; the type travels in a Parcel by name.
 */
public enum ECVideoMeetingMsgType {

    JOIN,
    EXIT,
    DELETE,
    REMOVE_MEMBER,
    SPEAK_OPT,
    REJECT,
    CUT,
    SWITCH,
    TRANSFORM_STATE,
    VIDEO_FRAME_ACTION,
    ScreenVideo_PublishShare,
    ScreenVideo_CancelShare,
}
