package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.meeting.ECMeeting;
import com.melvera.rtcsdk.meeting.ECMeetingMember;
import com.melvera.rtcsdk.meeting.ECMeetingPageMatch;
import com.melvera.rtcsdk.meeting.ECShareDescriptor;
import com.melvera.rtcsdk.meeting.voice.ECMeetingPageMatchResult;

import java.util.List;

/**
 * Meeting operations are selected by ECMeetingType. Each call that takes a listener reports its
 * result through one of the nested listener interfaces, with an ECError argument carrying the
 * outcome.
 */
public interface ECMeetingManager {

	
	
	/** 会议CallID的键 */
	public static final String MEETING_CALLID = "com.ccp.phone.meeting_call_id";

	/** 会议类型 */
	enum ECMeetingType {
		/** 多方对讲-语音会议 */
		MEETING_MULTI_VOICE,
		/** 多方对讲-视频会议 */
		MEETING_MULTI_VIDEO,
		/** 点对点对讲 */
		MEETING_INTERCOM,
		/** 屏幕共享 */
		MEETING_SHARED
	}
	
	/** 指定成员端麦克风的开关状态 */
	enum  ECSpeakListenType {
		/** 禁麦 */
		MUTE_ON,
		/** 取消禁麦，恢复普通状态*/
		MUTE_OFF,
		/** 禁听 */
		LISTEN_ON,
		/** 恢复普通状态*/		
		LISTEN_OFF
	}
	
	
	
	
	/** 设置RTP profile类型
	 *
	 * @param rtpprofiletype profile类型
	*/	
	void setRtpprofiletype(int rtpprofiletype);

	/**
	 * 设置共享
	 *
	 * */	
	void setShare(String fullAddress);
	
	
	/** 取消请求指定成员的共享视频
	 * 
	 * @param meetingMo
	 * @param meetingCallid   当前会议的callid
	 * @param memberVoip     待请求视频的成员voip
	 * @param shareid          当前会议中所分配的视频ID
	 * @param videotype   视频类型
	 * @return  事件 {@link OnMemberVideoFrameChangedListener}
	 * */
	int cancelRequestMemberShareVideoInVideoMeeting(String meetingMo , String meetingCallid, String memberVoip, String shareid, int videotype, OnMemberVideoFrameChangedListener lis);
	
	
	/**
	 * 发布自己视频
	 * 
	 * @param shareid  本地账号的视频 id
	 * */
	void publishSelfVideoFrameInVideoMeeting(String shareid  , OnSelfVideoFrameChangedListener lis);
	
	
	/**
	 * 停止发布自己视频
	 * */
	void cancelPublishSelfVideoFrameInVideoMeeting(String shareid , OnSelfVideoFrameChangedListener lis);


	/**
	 * Options for creating a meeting. The public no-arg constructor leaves square at 0, every flag
	 * false, and every string and voiceMod null. Only the Builder applies the usual defaults.
	 */
	class ECCreateMeetingParams implements Parcelable {

		/**
		 * Parceled by constant name, so renaming a constant makes names written earlier fail in
		 * valueOf. The constant named ToneMode is a value of this enum like the other three.
		 */
		public enum ToneMode {
			ONLY_BACKGROUND,  // 音调模式-只有本地音
			ALL,
			NONE,
			ToneMode;
		}

		/** 仅适用于 {@link ECMeetingManager#createInterPhoneMeeting(String[], ToneModeInterPhone, OnCreateOrJoinMeetingListener)}**/
		public enum ToneModeInterPhone{
			/**
			 * This enum is separate from ToneMode and has no fourth constant. It is only taken by
			 * the createInterPhoneMeeting overloads.
			 */
			ONLY_BACKGROUND, // 音调模式-只有本地音
			ALL,
			NONE
		}
		


		/** 会议名称 */
		private String meetingName;
		/** 创建会议室的广场号 */
		private int square;
		/** 搜索的关键词 */
		private String keywords;
		/** 是否私有 */
		private boolean isPrivate;
		/** 入会密码 */
		private String meetingPwd;
		/** 创建者退出后是否自动关闭 */
		private boolean isAutoClose;
		/** 播放提示音方式 */
		private ToneMode voiceMod;
		/** 创建者退出后是否自动删除 */
		private boolean isAutoDelete;
		/** 是否自动加入 */
		private boolean isAutoJoin;
		
		/** 创建会议/加入会议的回传方式 */
		private int callBackMode;

		/**
		 * Has no default and stays null unless set through the Builder. It is written to the
		 * parcel but left out of toString().
		 */
		private String domain;

		private String asUserData;

		public String getMeetingName() {
			return meetingName;
		}

		public int getSquare() {
			return square;
		}

		public String getKeywords() {
			return keywords;
		}

		/**
		 * isPrivate has no Builder setter. It is set through setIsPrivate.
		 */
		public boolean getIsPrivate() {
			return isPrivate;
		}

		public void setIsPrivate(boolean isPrivate) {
			this.isPrivate = isPrivate;
		}

		public String getMeetingPwd() {
			return meetingPwd;
		}

		public boolean isAutoClose() {
			return isAutoClose;
		}

		/**
		 * Fills in ALL on first read, so callers and writeToParcel never get null. Because this
		 * writes the field, toString() can show null before the first call and ALL after it.
		 */
		public ToneMode getVoiceMod() {
			if (voiceMod == null) {
				voiceMod = ToneMode.ALL;
			}
			return voiceMod;
		}

		public int getCallBackMode() {
			return callBackMode;
		}

		public String getAsUserData() {
			return asUserData;
		}

		public String getDomain() {
			return domain;
		}

		public boolean isAutoDelete() {
			return isAutoDelete;
		}

		public boolean isAutoJoin() {
			return isAutoJoin;
		}


		@Override
		public int describeContents() {
			return 0;
		}

		// ------------------------------------------------------------------------------
		// 生成器
		// ------------------------------------------------------------------------------
		public static class Builder {
			/**
			 * create() hands out this single instance. Every create() call returns the same
			 * object, and setters called afterwards still change it.
			 */
			private final ECCreateMeetingParams P = new ECCreateMeetingParams();

			/**
			 * Defaults are square 8, empty keywords and password, tone mode ALL, and auto close,
			 * auto delete and auto join all on. meetingName, domain and asUserData stay null, and
			 * callBackMode stays 0.
			 */
			public Builder() {
				P.keywords = "";
				P.square = 8;
				P.meetingPwd = "";
				P.voiceMod = ToneMode.ALL;
				P.isAutoClose = true;
				P.isAutoDelete = true;
				P.isAutoJoin = true;
			}

			public Builder setMeetingName(String value) {
				P.meetingName = value;
				return this;
			}

			public Builder setSquare(int value) {
				P.square = value;
				return this;
			}

			public Builder setKeywords(String value) {
				P.keywords = value;
				return this;
			}

			public Builder setMeetingPwd(String value) {
				P.meetingPwd = value;
				return this;
			}

			public Builder setIsAutoClose(boolean autoClose) {
				P.isAutoClose = autoClose;
				return this;
			}

			/**
			 * Null is accepted here; getVoiceMod() turns it into ALL when the value is read or
			 * parceled.
			 */
			public Builder setVoiceMod(ToneMode voiceMod) {
				P.voiceMod = voiceMod;
				return this;
			}

			public Builder setIsAutoDelete(boolean autoDelete) {
				P.isAutoDelete = autoDelete;
				return this;
			}

			public Builder setIsAutoJoin(boolean autoJoin) {
				P.isAutoJoin = autoJoin;
				return this;
			}

			public Builder setCallBackMode(int callBackMode) {
				P.callBackMode = callBackMode;
				return this;
			}

			public Builder setDomain(String domain) {
				P.domain = domain;
				return this;
			}

			public Builder setAsUserData(String asUserData) {
				P.asUserData = asUserData;
				return this;
			}

			public ECCreateMeetingParams create() {
				return P;
			}

		}

		// ------------------------------------------------------------------------------
		// 序列化
		// ------------------------------------------------------------------------------
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Layout: name, square, keywords, password, autoClose, tone name, autoDelete,
			// autoJoin, callBackMode, domain, asUserData, isPrivate. The private Parcel constructor
			// reads in the same order, so any change must be made in both places.
			dest.writeString(this.meetingName);
			dest.writeInt(this.square);
			dest.writeString(this.keywords);
			dest.writeString(this.meetingPwd);
			// Booleans go out through ECSDKUtils.writeBoolean and come back as one byte where
			// nonzero means true, so the two sides have to agree on that form.
			ECSDKUtils.writeBoolean(dest, this.isAutoClose);
			// Uses getVoiceMod() instead of the field so that a null mode goes out as ALL.
			// ToneMode.valueOf on the reading side throws on a null name.
			dest.writeString(getVoiceMod().name());
			ECSDKUtils.writeBoolean(dest, this.isAutoDelete);
			ECSDKUtils.writeBoolean(dest, this.isAutoJoin);
			dest.writeInt(this.callBackMode);
			dest.writeString(this.domain);
			dest.writeString(this.asUserData);
			ECSDKUtils.writeBoolean(dest, this.isPrivate);
		}

		public ECCreateMeetingParams() {

		}

		/**
		 * Private, so instances are built from a Parcel only through CREATOR. An unknown tone name
		 * makes ToneMode.valueOf throw IllegalArgumentException.
		 */
		private ECCreateMeetingParams(Parcel in) {
			this.meetingName = in.readString();
			this.square = in.readInt();
			this.keywords = in.readString();
			this.meetingPwd = in.readString();
			this.isAutoClose = in.readByte() != 0;
			this.voiceMod = ToneMode.valueOf(in.readString());
			this.isAutoDelete = in.readByte() != 0;
			this.isAutoJoin = in.readByte() != 0;
			this.callBackMode = in.readInt();
			this.domain = in.readString();
			this.asUserData = in.readString();
			this.isPrivate = in.readByte() != 0;
		}

		/**
		 * Required by Parcelable. newArray only allocates the array, and its entries start as
		 * null.
		 */
		public static final Parcelable.Creator<ECCreateMeetingParams> CREATOR = new Parcelable.Creator<ECCreateMeetingParams>() {
			@Override
			public ECCreateMeetingParams createFromParcel(Parcel source) {
				return new ECCreateMeetingParams(source);
			}

			@Override
			public ECCreateMeetingParams[] newArray(int size) {
				return new ECCreateMeetingParams[size];
			}
		};

		/**
		 * Omits callBackMode, domain and asUserData. It prints the raw voiceMod field, not
		 * getVoiceMod().
		 */
		@Override
		public String toString() {
			return "ECCreateMeetingParams{" + "meetingName='" + meetingName + '\'' + ", square=" + square
					+ ", keywords='" + keywords + '\'' + ", meetingPwd='" + meetingPwd + '\'' + ", isAutoClose="
					+ isAutoClose + ", voiceMod=" + voiceMod + ", isAutoDelete=" + isAutoDelete + ", isAutoJoin="
					+ isAutoJoin + '}';
		}
	}
	
	/**
	 * 分页拉取某一类型的对讲组列表数据
	 *
	 * @param meetingType
	 *            {@link ECMeetingType}
	 * @param lis
	 *            {@link OnListPageMeetingsListener}
	 */
	void listPageMultiMeetingsByType(String domain,ECMeetingType meetingType, ECMeetingPageMatch pageMatch,
			OnListPageMeetingsListener<? extends ECMeeting> lis);

	/**
	 * 全量拉取某一类型的对讲组列表数据
	 *
	 * @param meetingType meetingType
	 * @param lis lis
	 */
	void listAllMultiMeetingsByType(String domain,ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> lis);

	/**
	 * 创建会议
	 * 
	 * @param option
	 *            {@link ECCreateMeetingParams}
	 * @param meetingType
	 *            会议类型 {@link ECMeetingType}
	 * @param lis
	 *            {@link OnCreateOrJoinMeetingListener}
	 */

	void createMultiMeetingByType(ECCreateMeetingParams option, ECMeetingType meetingType, OnCreateOrJoinMeetingListener lis);

	/**
	 * 加入某一类型的会议
	 *
	 * @param meetingNo
	 *            会议号
	 * @param password
	 *            入会密码
	 * @param meetingType
	 *            会议类型 {@link ECMeetingType}
	 * @param lis
	 *            {@link OnCreateOrJoinMeetingListener}
	 */
	void joinMeetingByType(String meetingNo, String password, ECMeetingType meetingType, OnCreateOrJoinMeetingListener lis);

	/**
	 * 删除某一类型的会议
	 * 
	 * @param meetingType
	 *            {@link ECMeetingType}
	 * @param meetingNo
	 *            会议号
	 * @param lis
	 *            {@link OnDeleteMeetingListener}
	 */


	void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener lis);

	/**
	 * 退出会议
	 * 
	 * @param meetingType
	 *            {@link ECMeetingType}
	 * @return boolean
	 */
	boolean exitMeeting(ECMeetingType meetingType);

	/**
	 * 邀请某些成员加入某一个会议 <br>
	 * 
	 * @param meetingNo
	 *            会议号
	 * @param memberVoipNos
	 *            要加入会议的成员voip号码
	 * @param confirm
	 *            是否需要确认
	 * @param lis
	 *            {@link OnInviteMembersJoinToMeetingListener}
	 */
	
	void inviteMembersJoinToMeeting(String meetingNo, String[] memberVoipNos, boolean confirm,
			OnInviteMembersJoinToMeetingListener lis);


	/**
	 * 邀请某些成员加入某一个会议 <br>
	 * 
	 * @param meetingNo
	 *            会议号
	 * @param memberVoipNos
	 *            要加入会议的成员voip号码
	 * @param lis
	 *            {@link OnInviteMembersJoinToMeetingListener}
	 */
	void inviteMembersJoinToMeeting(String meetingNo, String[] memberVoipNos, boolean force, String data,
			String name, String password, OnInviteMembersJoinToMeetingListener lis);

	/**
	 * 邀请某些成员加入某一个会议 <br>
	 *
	 * @param meetingNo
	 *            会议号
	 * @param memberVoipNos
	 *            要加入会议的成员voip号码
	 * @param lis
	 *            {@link OnInviteMembersJoinToMeetingListener}
	 */
	void inviteMembersJoinToMeeting(String meetingNo, String[] memberVoipNos, boolean isAudio,
			boolean isAutoJoin, boolean needSendNotify, String croupId, String asUserData,
			String remark, OnInviteMembersJoinToMeetingListener lis);

	/**
	 * 兼容voice层会议接口
	 *
	 * 请使用{@link #inviteMembersJoinToMeeting(String, String[], boolean, OnInviteMembersJoinToMeetingListener)}
	 */
	@Deprecated
	void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] memberVoipNos, boolean confirm,
			OnInviteMembersJoinToMeetingListener lis);

	/**
	 * 从多方会议（对讲组）中移除某些人 ；
	 *
	 * @param meetingType
	 *            {@link ECMeetingType}
	 * @param meetingNo
	 *            会议号
	 * @param memberNo
	 *            要移除的人
	 * @param notifyRemovedUser
	 *            是否通知被移除人；
	 * @param lis
	 *            {@link OnRemoveMemberFromMeetingListener}
	 */
	void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String memberNo,
			boolean notifyRemovedUser, OnRemoveMemberFromMeetingListener lis);

	/**
	 * 查询某一类型会议的全部成员
	 *
	 * @param meetingId meetingId
	 * @param meetingType meetingType
	 * @param lis lis
	 */
	void queryMeetingMembersByType(String meetingId, ECMeetingType meetingType,
			OnQueryMeetingMembersListener<? extends ECMeetingMember> lis);

	/**
	 * 创建一个--点对点会议室
	 * */
	
	void createInterPhoneMeeting(String[] voipNos, OnCreateOrJoinMeetingListener listener);
	


	/** 
	 * 创建一个--点对点会议室，可以设置会议的播放提示音模式
	 * */
	void createInterPhoneMeeting(String[] voipNos , ECCreateMeetingParams.ToneModeInterPhone toneMode, OnCreateOrJoinMeetingListener listener);
	
	/** 
	 * 创建一个--点对点会议室，可以设置会议的播放提示音模式,会议是否自动加入
	 * */
	void createInterPhoneMeeting(String[] voipNos , ECCreateMeetingParams.ToneModeInterPhone toneMode,  boolean isAutoJoin, OnCreateOrJoinMeetingListener listener);

	/** 点对点会议删除*/
	void deleteInterPhoneMeeting(String meetingNo , OnDeleteMeetingListener listener);
	
	
	/**
	 * 获取会议预指定的数值
	 * */
	String getMeetingValue(String key);

	/**
	 * 对讲组操作:控制麦克风
	 */
	void controlMicInInterPhoneMeeting(String voipId ,OnControlMicInInterPhoneListener listener);


	/** 释放麦克风
	 * @param voipId 当前会议号
	 * */
	void releaseMicInInterPhoneMeeting(String voipId ,OnReleaseMicInInterPhoneListener listener);
	
	/**结束请求指定成员视频 */
	int cancelRequestMemberVideoInVideoMeeting(String memberAccount, String meetingCallid, String shareid,
			OnMemberVideoFrameChangedListener lis);

	/**
	 * 请求指定会议中的成员视频
	 * 
	 * @param meetingNo
	 *            会议号
	 * @param meetingCallid
	 *            当前会议的callid
	 * @param memberVoip
	 *            待请求视频的成员voip
	 * @param displayView
	 *            显示视频的视图
	 * @param lis
	 *            监听
	 * @return 错误码 int
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String meetingCallid, String memberVoip, View displayView,
			String ip, int port, OnMemberVideoFrameChangedListener lis);

	/**
	 * 请求指定会议中的成员视频
	 * 
	 * @param meetingNo      会议号
	 * @param meetingCallid  会议CallID
	 * @param memberVoip     成员voip号
	 * @param displayView    显示视频的视图
	 * @param shareid        视频ShareID
	 * @param lis
	 * @return 错误码 int
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String meetingCallid, String memberVoip, View displayView,
			String ip, int port, String shareid, String shareDevice,
			OnMemberVideoFrameChangedListener lis);

	/**
	 * 请求指定会议中的成员视频
	 *
	 * @param meetingNo      会议号
	 * @param meetingCallid  会议CallID
	 * @param memberVoip     成员voip号
	 * @param shareid        视频ShareID
	 * @param displayView    显示视频的视图
	 * @param lis
	 * @return 错误码 int
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String meetingCallid, String memberVoip, String shareid,
			View displayView, String ip, int port, String shareDevice, String position,
			OnMemberVideoFrameChangedListener lis);

	/**
	 * 重新设置会议中的渲染视图
	 * 
	 * @param displayView
	 *            渲染窗口
	 */
	int resetVideoMeetingWindow(String ShareID,View displayView);

	/**
	 * 设置本地屏幕共享设备
	 * <p>
	 * 
	 * @param deviceID
	 *            设备ID
	 */
	int setLocalShareDevice(String deviceID, boolean isShowMouse);

	/**
	 * 申请屏幕共享
	 * @param descriptor ECShareDescriptor
	 * @param listener OnScreenVideoChangedListener
	 */
	 void screenVideoPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener);

	/**
	 * 取消屏幕共享
	 * @param descriptor ECShareDescriptor
	 * @param listener OnScreenVideoChangedListener
	 */
	 void screenVideoUnPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener);


	/**
	 * 设置会议事件监听
	 * */
	void setOnMeetingListener(OnMeetingListener lis);

	/**  新增泛型主要是为了方便信息展示字段拓展 */
	interface OnListAllMeetingsListener<T extends ECMeeting> extends IListener {

		/**
		 * 成功
		 * 
		 * @param resultdata
		 *            会议信息
		 */
		void onListAllMeetings(ECError error, List<T> resultdata);
	}

	/***
	 * 分页拉取会议列表回调
	 * */
	interface OnListPageMeetingsListener<T extends ECMeeting> extends IListener {

		/**
		 * 成功
		 *
		 * @param resultdata
		 *            会议信息
		 */
		void onListAllMeetings(ECError error, ECMeetingPageMatchResult pageMatchResult, List<T> resultdata);
	}

	/**1.创建会议回调*/
	interface OnCreateOrJoinMeetingListener extends IListener{
		/**
		 * 1.创建回调
		 * @param reason
		 * @param meetingNo
		 */
		void onCreateOrJoinMeeting(ECError reason, String meetingNo);
	}

	/**2.邀请与会者回调*/
	interface OnInviteMembersJoinToMeetingListener extends IListener{
		/**
		 * 2.邀请与会者回调
		 * @param reason
		 * @param meetingNo
		 */
		void onInviteMembersJoinToMeeting(ECError reason, String meetingNo);
	}
	
	/***
	 * 3.删除会议回调
	 *
	 * */
	interface OnDeleteMeetingListener extends IListener{

		/**
		 * 3.删除会议回调
		 * @param reason
		 * @param meetingNo
		 */
		void onMeetingDismiss(ECError reason, String meetingNo);
	}

	/** 4.移除成员回调*/
	interface OnRemoveMemberFromMeetingListener extends IListener{
		/**
		 * 4.移除某些成员回调
		 * @param memberVoip
		 */
		void onRemoveMemberFromMeeting(ECError reason, String memberVoip);
	}
	
	/***
	 * 5.查询会议成员回调
	 *
	 * */
	interface OnQueryMeetingMembersListener<T extends  ECMeetingMember> extends IListener{

		/**
		 * 5.查找会议成员信息
		 * @param memberData 将ECMeetingMember 简单封装的
		 */
		void onQueryMeetingMembers(ECError reason, List<T> memberData);
	}

	/**
	 * 会议 查找成员分页信息
	 */
	interface OnQueryMeetingPageMembersListener<T extends  ECMeetingMember> extends IListener{

		/**
		 * 5.分页查找会议成员信息
		 * @param memberData      将ECMeetingMember 简单封装的
		 * @param pageMatchResult
		 */
		void onQueryMeetingPageMembers(ECError error, ECMeetingPageMatchResult pageMatchResult,List<T> memberData);
	}
	
	/**
	 * 6 控制某一个成员麦克风回调
	 */
	interface OnControlMicInInterPhoneListener extends IListener{
		
		/**
		 * 控制对应会议中的某一个成员的麦克风
		 * @param voip 当前会议（对讲组）ID
		 * @param reason
		 */
		void onControlMicState(ECError reason, String voip);
	}
	
	/** 7.释放麦克风回调 */
	interface OnReleaseMicInInterPhoneListener extends IListener{

		/**
		 * 返回错误码
		 * @param reason
		 */
		void onReleaseMicState(ECError reason);

	}

	/**
	 * 当前发布者视频状态发生变化
	 * @see OnScreenVideoChangedListener
	 */
	interface OnSelfVideoFrameChangedListener extends IListener {

		/**
		 * 视频发布变化回调
		 * @param isPublishVideo true为视频发布成功;false为视频未发布
		 * @param reason ECError
		 */
		void onSelfVideoFrameChanged(boolean isPublishVideo, ECError reason);
	}

	/**
	 * 成员视频变化回调
	 */
	interface OnMemberVideoFrameChangedListener extends IListener {
		 void onMemberVideoFrameChanged(boolean publish, ECError error, String meetingNo, String memberVoip);
	}

	/**
	 * 屏幕（视频）变化回调
	 */
	interface OnScreenVideoChangedListener extends IListener {
		void onScreenResult(boolean isSuccess, ECError reason);
	}

	/**
	 * 指定对讲组成员点麦或禁麦选项时回调
	 */
	interface OnSetMemberSpeakListenListener extends IListener{

		/**
		 * 指定对讲组成员点麦或禁麦选项时回调
		 * @param reason ECError
		 * @param voip   被操作的对讲成员ID
		 */
        void onSetMemberSpeakListenResult(ECError reason, String voip);
	}

	/**
	 * 设置某个对讲组成员的禁麦或禁听状态
	 * @param memberMeetingCard 被操作对讲组成员的实体类
	 * @param state 控制的状态，详情见 ECSpeakListenType枚举
	 * @param voipId 操作对讲组的ID
	 */
	void setMemberSpeakListen(ECVoipAccount memberMeetingCard, ECSpeakListenType state, String voipId, ECMeetingType meetType, OnSetMemberSpeakListenListener listener);

}
