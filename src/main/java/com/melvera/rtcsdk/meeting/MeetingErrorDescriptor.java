package com.melvera.rtcsdk.meeting;

/**
 * 会议中错误描述
 *
 */
public final class MeetingErrorDescriptor {
	/**
	 * 会议类型或者会议号为空
	 */
	public static final String NULL_MEETINGNOORTYPE = "会议类型或者会议号为空";
	/** 会议成员为空 */
	public static final String NULL_MEETING_MEMBER  = "会议成员为空";
}
