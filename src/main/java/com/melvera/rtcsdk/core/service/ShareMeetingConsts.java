/*
 * Integer event codes that the native share-meeting core passes as the first argument of
 * ShareMeetingCallBackHandler.onShareMeetingCallBack. That method switches on them to choose the
 * listener call.
 */
package com.melvera.rtcsdk.core.service;

/**
 * 视频会议推送消息
 */
public class ShareMeetingConsts {

	// 会议相关
	public static final int CREATE_MEETING = 90000;
	/**
	 * These values serve as case labels in the handler's switch, so each one used there must stay
	 * distinct from the others and from its literal codes such as 92000, 92001, 81111 and 707. A
	 * duplicate label fails to compile.
	 */
	public static final int DELETE_MEETING = 90001;
	public static final int UPDATE_MEETING = 90002;
	public static final int INFO_MEETING = 90003;
	public static final int INFOS_MEETING = 90004;
	
	// 会议成员相关
	public static final int MEMBER_JOIN = 90005;
	public static final int MEMBER_QUIT = 90006;
	public static final int UPDATE_MEETING_MEMBER = 90007;
	public static final int GET_MEMBER = 90008;
	public static final int GET_MEMBER_LIST = 90009;
	public static final int INVITE_MEMBER = 90010;
	public static final int KICKOUT_MEMBER = 90011;
	public static final int MEETING_MEDIA_CONTROL = 90012;
	public static final int MEETING_RECORDER = 90013;
	/**
	 * No case in the handler's switch matches this value, so these events reach default and are
	 * ignored.
	 */
	public static final int MEETING_AUDIO_PLAY = 90014;
	public static final int START_PUBLISH_VIDEO = 90015;
	public static final int STOP_PUBLISH_VIDEO = 90016;
	public static final int START_MEETING_SHARE = 90017;
	public static final int STOP_MEETING_SHARE = 90018;
	public static final int NOTICE_MEETING_SHARE = 90019;
	public static final int STOP_MEMBER = 90020;
	public static final int REQUEST_MEMBER = 90021;
	public static final int REQUEST_REJECT = 90022;
	public static final int START_VOICE = 90032;
	public static final int STOP_VOICE = 90033;
	
	//会议内发送透传
	public static final int SEND_CMD = 93010;
	
	public static final int GET_CONFERENCE_APP_SETTING = 93000;
	public static final int LOCK_CONFERENCE = 93001;
	/**
	 * This is the only event whose arrival the handler does not log.
	 */
	public static final int GET_SPEAKING_PARTICIPANT = 93002;
	/**
	 * 获取白板分享房间列表
	 */
	public static final int GET_ROOM_LIST = 93003;
	public static final int START_WHITEBOARD_SHARE = 93004;
	public static final int STOP_WHITEBOARD_SHARE = 93005;
	/**
	 * 更新历史会议信息
	 */
	public static final int UPDATE_HISTORY_CONF = 93006;
	
	public static final int GET_ABSTRACT_LIST = 93007;
	
	public static final int UPDATE_ABSTRACT = 93008;
	public static final int DELETE_ABSTRACT = 93009;
}
