package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述会议信息的Bean类
 *
 */
public class ECMeeting implements Parcelable {
	/**
	 * 会议号码
	 */
	private String meetingNo;
	/**
	 * 会议名字
	 */
	private String meetingName;
	/**
	 * 创建人
	 */
	private String creator;
	/**
	 * 创建人昵称
	 */
	private String creatorNickName;
	/**
	 * 会议关键字
	 */
	private String keywords;
	/**
	 * 【是否对外开放】
	 */
	private int square;
	/**
	 * 会议是否有效
	 */
	private boolean validate;
	/**
	 * 【是否加入】
	 */
	private int joined;

	/**
	 * 获取会议号码
	 * @return
	 */
	public String getMeetingNo() {
		return meetingNo;
	}

	/**
	 * 设置会议号码
	 * @param meetingNo
	 */
	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	/**
	 * 获取会议名称
	 * @return
	 */
	public String getMeetingName() {
		return meetingName;
	}

	/**
	 * 设置会议名称
	 * @param meetingName
	 */
	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	/**
	 * 获取创建人
	 * @return
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * 设置创建人
	 * @param creator
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * 获取会议关键字
	 * @return
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * 设置会议关键字
	 * @param keywords
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * 是否对外开放
	 * @return
	 */
	public int getSquare() {
		return square;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	/**
	 * 获取会议是否有效
	 * @return
	 */
	public boolean isValidate() {
		return validate;
	}

	/**
	 * 设置会议是否有效
	 * @param validate
	 */
	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	/**
	 * 是否已加入会议
	 * @return
	 */
	public int getJoined() {
		return joined;
	}

	public void setJoined(int joined) {
		this.joined = joined;
	}

	/**
	 * 获取创建人昵称
	 * @return
     */
	public String getCreatorNickName() {
		return creatorNickName;
	}

	/**
	 * 设置创建人昵称
	 * @param creatorNickName
     */
	public void setCreatorNickName(String creatorNickName) {
		this.creatorNickName = creatorNickName;
	}

	/***************** ***************************
	 * 下列的是序列化反序列化的方法
	 * 
	 * 序列化的顺序需要保持一致
	 * *******************************************
	 */
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes eight values in a fixed order: five strings, square, the validate byte and
		// joined. The Parcel constructor must read back this same sequence.
		dest.writeString(this.meetingNo);
		dest.writeString(this.meetingName);
		dest.writeString(this.creator);
		dest.writeString(this.creatorNickName);
		dest.writeString(this.keywords);
		dest.writeInt(this.square);
		// The boolean is stored as a byte, 1 for true and 0 for false.
		dest.writeByte(this.validate ? (byte)1:(byte)0);
		dest.writeInt(this.joined);
	}

	/**
	 * Required alongside the Parcel constructor. All fields start as null, 0 or false.
	 */
	public ECMeeting() {}

	private ECMeeting(Parcel in) {
		this.meetingNo = in.readString();
		this.meetingName = in.readString();
		this.creator = in.readString();
		this.creatorNickName = in.readString();
		this.keywords = in.readString();
		this.square = in.readInt();
		// Any nonzero byte reads as true, not only 1.
		this.validate = in.readByte() != 0;
		this.joined = in.readInt();
	}

	public static final Parcelable.Creator<ECMeeting> CREATOR = new Parcelable.Creator<ECMeeting>() {
		public ECMeeting createFromParcel(Parcel source) {
			return new ECMeeting(source);
		}

		public ECMeeting[] newArray(int size) {
			return new ECMeeting[size];
		}
	};
}
