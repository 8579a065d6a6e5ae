/*
 * Routes native meeting push messages, identified by an integer variable number, to a voice, video
 * or intercom parser. Each parsed message is wrapped in a NoticeEntry with its runtime class and
 * handed to the registered IMeetingMessageCallback under the meeting type's enum name.
 * onReceiveMeetingMessage tries the voice, video and intercom handlers in that order and stops at
 * the first one that claims the number. Meeting-end notices skip the parsers and are built
 * directly from the meeting type. After release() the handlers return false, so later messages are
 * only logged as unknown.
 */
package com.melvera.rtcsdk.core.call.meeting;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.NoticeEntry;
import com.melvera.rtcsdk.core.call.NativeMeetingCoreServiceImpl;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.IMeetingMessageCallback;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneCutMsg;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingCutMsg;
import com.melvera.rtcsdk.meeting.video.ECVideoMeetingMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingCutMsg;
import com.melvera.rtcsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * 多方通话消息回调
 */
public class MeetingMessageProcessor {

	private static final String TAG = ECLogger
			.getLogger(MeetingMessageProcessor.class);
	/**
     * 视频会议消息解析器
     */
	private VideoMeetingMsgParser sVideoMeetingParser
			= new VideoMeetingMsgParser(this);

    /**
     * 语音会议消息解析器
     */
	private VoiceMeetingMsgParser sVoiceMeetingParser
			= new VoiceMeetingMsgParser(this);
	
	/**
	 * Each of the three parsers is built with this processor, and release() sets all three to
	 * null.
	 */
	private InterPhoneMeetingMsgParser sInterPhoneMeetingParser 
			= new InterPhoneMeetingMsgParser(this);

	/**
	 * 通话内核通信服务
	 */
	protected NativeMeetingCoreServiceImpl mService;
	
	/**
     * 会议回调
     */
	private IMeetingMessageCallback mMeetingMsgCallback;

	/**
	 * 会议回调
	 */
	protected OnMeetingEventListener mOverMeetingCallback;
	

	/**
	 * The service may be null; getUserId is the only member here that reads it.
	 */
	public MeetingMessageProcessor(NativeMeetingCoreServiceImpl service) {
		mService = service;
	}

	protected String getUserId() {
		if (null != mService) {
			return mService.getUserid();
		}
		// With no service the result is an empty string, so callers never receive null from this
		// method.
		return "";
	}
	
	
	/**
	 * Afterwards each handle method fails its parser null check and returns false, and
	 * postMeetingCallBack returns false because the callback is gone; mService is left as it is.
	 */
	public void release() {
		sInterPhoneMeetingParser = null;
		sVoiceMeetingParser = null;
		sVideoMeetingParser = null;
		mMeetingMsgCallback = null;
		mOverMeetingCallback = null;
	}

	/**
     * 设置会议回调函数
     * @param listener
     */
	public void setOnMeetingListener(IMeetingMessageCallback listener) {
		mMeetingMsgCallback = listener;
	}
	
	/**
     * 收到会议消息回调该函数 根据会议变量类型与回调
     * 
     * @param var
     *            消息变量
     * @param paramJson
     *            参数
     */
	public void onReceiveMeetingMessage(int var, String paramJson) {
		// Numbers are claimed by inclusive ranges: voice 301 to 306, video 601 to 609 plus 807 and
		// 808, intercom 201 to 206. A handler whose parser returns null reports false, so the
		// number falls through to the next handler.
		if (handleVoiceMeetingMsgVar(var, paramJson)) {
			ECLogger.d(TAG, "voice meeting msg var %d", var);
			return;
		} else if (handleVideoMeetingMsgVar(var, paramJson)) {
            ECLogger.d(TAG, "video meeting msg var %d", var);
            return;
        } else if (handleInterPhoneMeetingMsgVar(var, paramJson)) {
            ECLogger.d(TAG, "inter phone meeting msg var %d", var);
            return;
        }

		// This is reached when no handler claimed the number, and also when a handler matched the
		// range but its parser produced null.
		ECLogger.e(TAG, "find new msg var %d", var);
	}

	/**
     * 会议结束
     *
     * @param meetingType 会议类型
     * @param mobile      会议号
     */
	public void onReceiveMeetingCut(ECMeetingManager.ECMeetingType meetingType, String mobile) {
		ECMeetingMsg msg = null;
		// MEETING_SHARED gets the video cut class below; any other type, or null, leaves msg null.
		if (meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
			msg = new ECInterPhoneCutMsg();

		} else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
			msg = new ECVoiceMeetingCutMsg();

		} else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO ||
				meetingType == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
			msg = new ECVideoMeetingCutMsg();

		}
		if (null == msg) {
			ECLogger.e(TAG, "onReceiveMeetingCut has an error , msg is null");
			return;
		}
		msg.setMeetingNo(mobile);
		// The type passed in is forwarded unchanged, so a shared meeting reaches the callback as
		// MEETING_SHARED even though its message is an ECVideoMeetingCutMsg.
		postMeetingCallBack(meetingType, msg);
	}


	/**
	 * 回调会议消息消息
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	public boolean postMeetingCallBack(ECMeetingManager.ECMeetingType
			meetingType, ECMeetingMsg msg) {
		// The check runs before the callback lookup because name() is called on the type further
		// down.
		if (null == meetingType) {
			ECLogger.e(TAG, "notify meeting msg fail , meetingType null");
			return false;
		}

		if (mMeetingMsgCallback != null) {
            try {
                NoticeEntry tempEntry
                        = new NoticeEntry(msg.getClass(), msg);
                // The callback receives the enum constant's name, for example
                // "MEETING_MULTI_VOICE", not the enum itself.
                mMeetingMsgCallback.onReceiveMeetingMsg(meetingType
                        .name(), tempEntry);
                ECLogger.d(TAG, "notify meeting msg success.");
                return true;
            } catch (Exception e) {
                // The exception is logged and swallowed; control falls through to the failure path
                // and the method returns false.
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on notify meeting msg");
            }
		}
		ECLogger.e(TAG, "notify meeting msg fail , callback null");
		return false;
	}

	/**
     * 语音会议消息变量
     */
	public static class VoiceMeetingPushVar {
		/**
		 * isVoiceMeetingVar reads JOIN and REJECT_INVITE as its range bounds, so changing either
		 * value changes which numbers route to the voice parser.
		 */
		public static int VAR_CHAT_ROOM_JOIN = 301;
		public static int VAR_CHAT_ROOM_EXIT = 302;
		public static int VAR_CHAT_ROOM_DISMISS = 303;
		public static int VAR_CHAT_ROOM_REMOVE_MEMBER = 304;
		public static int VAR_CHAT_ROOM_SPEAK_OPT = 305;
		public static int VAR_REJECT_INVITE = 306;
		public static int VAR_VOICE_TRANSFORM_MEMBER_STATE = 307;
	}
	
	/**
     * 视频会议消息变量
     */
	public static class VideoMeetingPushVar {
        /**
         * isVideoMeetingVar uses JOIN through REJECT_INVITE as a range, plus the two screen
         * constants as single values.
         */
        public static int VAR_VIDEO_CONFERENCE_JOIN = 601;
		public static int VAR_VIDEO_CONFERENCE_EXIT = 602;
		public static int VAR_VIDEO_CONFERENCE_DISMISS = 603;
		public static int VAR_VIDEO_CONFERENCE_REMOVE_MEMBER = 604;
		public static int VAR_VIDEO_SPEAK_OPT = 606;
        public static int VAR_VIDEO_FRAME_PUBLISH = 607;
        public static int VAR_VIDEO_FRAME_UN_PUBLISH = 608;
        public static int VAR_REJECT_INVITE = 609;
		public static int VAR_VIDEO_TRANSFORM_MEMBER_STATE = 610;
		public static int VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH = 807;
		public static int VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH = 808;
	}

    /**
     * 调度通话消息变量
     */
    public static class InterPhonePushVar {
	    public static int VAR_INTERCOM_INVITE = 201;//发起调度 推送
	    public static int VAR_INTERCOM_JOIN = 202;//加入调度 推送
	    public static int VAR_INTERCOM_EXIT = 203;//退出调度  推送
	    public static int VAR_INTERCOM_OVER = 204;//关闭调度    推送
	    public static int VAR_INTERCOM_CONTROL_MIC = 205;//话权控制   推送
        public static int VAR_INTERCOM_RELEASE_MIC = 206;//话权释放  推送
    }

	/**
	 * 判断消息变量是不是为语音会议变量
	 * 
	 * @param var
	 *            消息变量号
	 * @return 语音会议消息变量
	 */
    private boolean isVoiceMeetingVar(int var) {
        // Inclusive check: 301 and 306 are true, 300 and 307 are false.
        return var >= VoiceMeetingPushVar.VAR_CHAT_ROOM_JOIN
                && var <= VoiceMeetingPushVar.VAR_REJECT_INVITE;
    }
	
	/**
     * 判断消息变量是不是为视频会议变量
     * 
     * @param var
     *            消息变量号
     * @return 视频会议消息变量
     */
    private boolean isVideoMeetingVar(int var) {
        // For example, 605 is true because it lies inside 601 to 609 even without a named
        // constant, 807 is true, and 610 is false.
        return var == VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH
			|| var == VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH
			|| (var >= VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_JOIN
                && var <= VideoMeetingPushVar.VAR_REJECT_INVITE);
    }
	
	/**
     * 判断消息变量是不是为调度对讲变量
     * 
     * @param var
     *            消息变量号
     * @return 调度对讲消息变量
     */
	private boolean isInterPhoneMeetingVar(int var) {
		// Inclusive check: 201 through 206 are true.
		return var >= InterPhonePushVar.VAR_INTERCOM_INVITE 
				&& var <= InterPhonePushVar.VAR_INTERCOM_RELEASE_MIC;
	}
	
	/**
     * 处理语音会议消息
     * 
     * @param var
     *            消息变量号
     * @param paramString
     *            处理参数数据
     * @return 是否语音会议消息
     */
    public boolean handleVoiceMeetingMsgVar(int var, String paramString) {
        // Returning false lets onReceiveMeetingMessage go on to try the video and intercom
        // handlers.
        if (sVoiceMeetingParser == null) {
            ECLogger.e(TAG, "parser voice meeting msg error VoiceMeetingParser null");
            return false;
        }

		if (isVoiceMeetingVar(var)) {
			ECVoiceMeetingMsg ecVoiceMeetingMsg = sVoiceMeetingParser
					.parseMeetingMsg(var, paramString);
			if (null == ecVoiceMeetingMsg) {
				ECLogger.d(TAG, "parse receive voice meeting msg error.");
				return false;
			}
			// The return value only affects logging; once the number is claimed and parsed, true
			// is returned even if delivery failed.
			if (postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, ecVoiceMeetingMsg)) {
				ECLogger.d(TAG, "notify receive voice meeting msg success.");
			}
			return true;
		}

		return false;
	}

	/**
	 * 处理视频会议消息
	 * 
	 * @param var
	 *            消息变量号
	 * @param paramString
	 *            处理参数数据
	 * @return 是否视频会议消息
	 */
	public boolean handleVideoMeetingMsgVar(int var, String paramString) {
		if (sVideoMeetingParser == null) {
            ECLogger.e(TAG, "parser video meeting msg error VideoMeetingParser null");
			return false;
		}
		if (isVideoMeetingVar(var)) {
			ECVideoMeetingMsg msg = sVideoMeetingParser
					.parseMeetingMsg(var, paramString);
			if (null == msg) {
                ECLogger.d(TAG, "parse receive video meeting msg error.");
				return false;
			}
			// Video messages are always posted as MEETING_MULTI_VIDEO; only onReceiveMeetingCut
			// reports MEETING_SHARED.
			if (postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, msg)) {
                ECLogger.d(TAG, "notify video meeting msg success.");
			}
			return true;
		}

		return false;
	}
	
	/**
     * 处理调度通话消息
     * 
     * @param var
     *            消息变量号
     * @param paramString
     *            处理参数数据
     * @return 是否调度通话消息
     */
    public boolean handleInterPhoneMeetingMsgVar(int var, String paramString) {
        if (sInterPhoneMeetingParser == null) {
            ECLogger.e(TAG, "parser inter phone meeting msg error InterPhoneMeetingParser null");
            return false;
        }

		// The method behaves like the voice and video handlers: false for an unclaimed number or a
		// failed parse, true once parsing succeeded, whatever the delivery result.
		if (isInterPhoneMeetingVar(var)) {
			ECInterPhoneMeetingMsg ecInterPhoneMeetingMsg = sInterPhoneMeetingParser
					.parseMeetingMsg(var, paramString);
			if (null == ecInterPhoneMeetingMsg) {
				ECLogger.d(TAG, "parse receive intercom meeting msg error.");
				return false;
			}
			if (postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_INTERCOM, ecInterPhoneMeetingMsg)) {
				ECLogger.d(TAG, "notify intercom meeting msg success.");
			}
			return true;
		}

		return false;
	}


	/**
	 * 设置会议操作的回调
	 *
	 * @param callBack
	 */
	public void setMeetingOperate(OnMeetingEventListener callBack) {
		// The listener is stored in the protected field so code given this processor can reach it;
		// release() clears it.
		mOverMeetingCallback = callBack;
	}

	/**
	 * 会议事件回调：加入会议、会议结束以及成员退出会议。
	 */
	public interface OnMeetingEventListener {
		void onJoinMeeting(String meetingNo, String userId,
			ECMeetingManager.ECMeetingType meetingType);
		void onMeetingOver(String meetingNo, ECMeetingManager.ECMeetingType
				meetingType);
		void onMemberExitMeeting(String meetingNo, String userId,
				ECMeetingManager.ECMeetingType meetingType);
	}
}
