/*
 * A group notice of type REMOVE_MEMBER naming the member taken out of the group and that member's
 * nickname. Parceling runs through the superclass first, then member and nickName in that order,
 * and CREATOR rebuilds the object through the private Parcel constructor.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECRemoveMemberMsg extends ECGroupNoticeMessage {

	/**
	 * 被删除的群成员
	 */
	private String member;
	
	private String nickName;

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public ECRemoveMemberMsg() {
		super(ECGroupMessageType.REMOVE_MEMBER);
	}

	/**
	 * 获取被删除的群成员昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置被删除的群成员昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Private, so CREATOR is the only way to rebuild from a Parcel; the read order must mirror
	 * writeToParcel.
	 */
	private ECRemoveMemberMsg(Parcel in) {
		super(in);
		this.member = in.readString();
		this.nickName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.member);
		dest.writeString(this.nickName);
	}

	public static final Parcelable.Creator<ECRemoveMemberMsg> CREATOR = new Parcelable.Creator<ECRemoveMemberMsg>() {
		public ECRemoveMemberMsg createFromParcel(Parcel source) {
			return new ECRemoveMemberMsg(source);
		}

		public ECRemoveMemberMsg[] newArray(int size) {
			return new ECRemoveMemberMsg[size];
		}
	};
}
