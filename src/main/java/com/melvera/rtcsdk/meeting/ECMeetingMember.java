/*
 * A meeting member: its account number, the meeting number it belongs to, and a Type that defaults
 * to PARTICIPANT. It parcels meetingNo, number and the Type's ordinal, and the video and voice
 * member subclasses append their own fields after this base data.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述会议成员
 *
 */
public class ECMeetingMember implements Parcelable{
	
	/**
	 * 成员的类型，发起人、参与人等
	 */
	public enum Type{
		/**
		 * Parceled by ordinal (PARTICIPANT 0, SPONSOR 1), so reordering or inserting constants
		 * changes what stored ordinals decode to.
		 */
		PARTICIPANT,
		SPONSOR;
	}
	/**
	 * 成员号码
	 */
	private String number;
	/**
	 * 和会议号码一一对应
	 */
	private String meetingNo;
	/**
	 * 成员的类型
	 * 
	 * @see Type
	 */
	private Type type = Type.PARTICIPANT;

	public ECMeetingMember() {}

	protected ECMeetingMember(Parcel in) {
		this.meetingNo = in.readString();
		this.number = in.readString();
		// An ordinal outside 0 to values().length-1, such as the -1 written for a null type,
		// leaves type at its PARTICIPANT default instead of throwing.
		int tmpType = in.readInt();
		if (tmpType >= 0 && tmpType < Type.values().length) {
			this.type = Type.values()[tmpType];
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.meetingNo);
		dest.writeString(this.number);
		// 类型为空时写入-1，保持与读取时的字段顺序一致
		dest.writeInt(type != null ? this.type.ordinal() : -1);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getMeetingNo() {
		return meetingNo;
	}

	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	/**
	 * 获取会议成员的类型，发起人还是参与人
	 * @return
	 */
	public Type getType() {
		return type;
	}

	/**
	 * 设置会议成员的类型,发起人还是参与人
	 * @param type
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * 获取会议成员的账号
	 * @return
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * 设置会议成员的账号
	 * @param number
	 */
	public void setNumber(String number) {
		this.number = number;
	}



}
