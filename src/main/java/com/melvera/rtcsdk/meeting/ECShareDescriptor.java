/*
 * Describes a shared meeting entry by meeting id, user account and an int type. vali reports
 * whether either identifier is missing, using ECSDKUtils.isNullOrNil. Parceling writes type first,
 * then meetingId and useracc.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * 描述分享二维码
 *
 */
public class ECShareDescriptor implements Parcelable {
	private String meetingId;
	/**
	 * 分享用户ID
	 */
	private String useracc;

	private int type;

	/**
	 * 用户账号或会议ID为空时返回true
	 */
	public boolean vali() {
		// A true result means the data is incomplete, the opposite of a validity flag. With
		// meetingId set and useracc null it returns true, and it returns false only when
		// isNullOrNil is false for both.
		return ECSDKUtils.isNullOrNil(useracc) || ECSDKUtils.isNullOrNil(meetingId);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getUseracc() {
		return useracc;
	}

	public void setUseracc(String useracc) {
		this.useracc = useracc;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.meetingId);
		dest.writeString(this.useracc);
	}

	public ECShareDescriptor() {
	}

	/**
	 * Reads type before the two strings, matching writeToParcel.
	 */
	protected ECShareDescriptor(Parcel in) {
		this.type = in.readInt();
		this.meetingId = in.readString();
		this.useracc = in.readString();
	}

	public static final Parcelable.Creator<ECShareDescriptor> CREATOR = new Parcelable.Creator<ECShareDescriptor>() {
		public ECShareDescriptor createFromParcel(Parcel source) {
			return new ECShareDescriptor(source);
		}

		public ECShareDescriptor[] newArray(int size) {
			return new ECShareDescriptor[size];
		}
	};
}
