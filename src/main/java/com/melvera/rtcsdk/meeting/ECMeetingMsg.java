/*
 * Base for meeting messages holding the sender, receiver and meeting number, parceled as
 * meetingNo, sender, receiver. The nested ForbidOptions pairs a speak setting with a listen
 * setting, and member classes parcel it inside their own data. Both constructors are protected, so
 * outside this package only subclasses construct it.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议Bean实体类
 *
 */
public class ECMeetingMsg implements Parcelable {
	/**
	 * 消息的发送人名称
	 * 即账号
	 */
	private String sender;
	/**
	 * 消息的接收人名称
	 * 即账号
	 */
	private String receiver;
	/**
	 * 会议号码
	 */
	private String meetingNo;
	
	protected ECMeetingMsg() {
	}
	
	/**
	 * 获取消息发送者的账号
	 * @return
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * 设置消息的发送者的账号
	 * @param sender
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	/**
	 * 获取消息接收者的账号
	 * @return
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * 设置消息接收者的账号
	 * @param receiver
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * 设置消息会议号码
	 * @param meetingNo
	 */
	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}
	
	/**
	 * 获取消息会议号码
	 * @return
	 */
	public String getMeetingNo() {
		return meetingNo;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: meetingNo first, then sender, then receiver.
	 */
	protected ECMeetingMsg(Parcel in) {
		this.meetingNo = in.readString();
		this.sender = in.readString();
		this.receiver = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.meetingNo);
		dest.writeString(this.sender);
		dest.writeString(this.receiver);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Both fields use 1 for free and 0 for limited, and the no-argument constructor starts with
	 * speaking and listening both free.
	 */
	public static class ForbidOptions {
		public static final int OPTION_LISTEN_LIMIT = 0;
		public static final int OPTION_LISTEN_FREE = 1;
		public static final int OPTION_SPEAK_LIMIT = 0;
		public static final int OPTION_SPEAK_FREE = 1;
		
		
		public int inListen;
		public int inSpeak;
		
		public ForbidOptions() {
			this(OPTION_SPEAK_FREE, OPTION_LISTEN_FREE);
		}
		
		
		/**
		 * The argument order is speak then listen, while the fields are declared listen first.
		 */
		public ForbidOptions(int inSpeak, int inListen) {
			this.inSpeak = inSpeak;
			this.inListen = inListen;
		}
		
		/**
		 * Reads inSpeak then inListen, matching writeToParcel. It consumes exactly two ints from
		 * the shared Parcel, so the enclosing object's later fields stay aligned.
		 */
		public ForbidOptions(Parcel in) {
			this.inSpeak = in.readInt();
			this.inListen = in.readInt();
		}
		
		public void writeToParcel(Parcel in,int flags) {
			in.writeInt(inSpeak);
			in.writeInt(inListen);
		}
		
		/**
		 * Only the exact value 1 counts as allowed; any other int, not just 0, means limited.
		 */
		public boolean canSpeak() {
			return inSpeak == OPTION_SPEAK_FREE;
		}
		
		public boolean canListen() {
			return inListen == OPTION_LISTEN_FREE;
		}
	}
	
}
