/*
 * A voice meeting member that adds a mobile-access flag and ForbidOptions to the base member. It
 * parcels the base fields, then isMobile as one byte, then the two forbid ints, speak before
 * listen.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingMember extends ECMeetingMember {

	private boolean isMobile;

	private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();

	public ECVoiceMeetingMember() {
	}

	protected ECVoiceMeetingMember(Parcel in) {
		super(in);
		this.isMobile = in.readByte() != 0;
		// Reads the two forbid ints after the mobile byte, in the order writeToParcel writes them.
		this.forbid = new ECMeetingMsg.ForbidOptions(in);
	}

	public ECMeetingMsg.ForbidOptions getForbid() {
		return forbid;
	}

	public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
		this.forbid = forbid;
	}

	/**
	 * 返回是否是移动成员接入
	 *
	 * @return true移动接入 ，false 其他方式
	 */
	public boolean isMobile() {
		return isMobile;
	}

	/**
	 * 设置是否是移动成员接入
	 *
	 * @param isMobile true移动接入 ，false 其他方式
	 */
	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (this.isMobile ? 1 : 0));
		// A null forbid is swapped for all-free defaults and kept on the object, so the reader
		// always finds two ints after the mobile byte.
		if (forbid == null) {
			forbid = new ECMeetingMsg.ForbidOptions();
		}
		forbid.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<ECVoiceMeetingMember> CREATOR = new Parcelable.Creator<ECVoiceMeetingMember>() {
		public ECVoiceMeetingMember createFromParcel(Parcel source) {
			return new ECVoiceMeetingMember(source);
		}

		public ECVoiceMeetingMember[] newArray(int size) {
			return new ECVoiceMeetingMember[size];
		}
	};
}
