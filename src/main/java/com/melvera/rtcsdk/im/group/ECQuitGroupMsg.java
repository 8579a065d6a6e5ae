/*
 * A group notice of type QUIT that carries the account of the member who left and that member's
 * nickname. It is parcelable: the superclass writes and reads its own part first, then member and
 * nickName follow in that order. The Parcel constructor and writeToParcel must therefore keep the
 * same sequence.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {

	/**
	 * 退出群组的成员
	 */
	private String member;
	private String nickName;

	public String getMember() {
		return member;
	}

	public ECQuitGroupMsg() {
		super(ECGroupMessageType.QUIT);
	}

	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * 获取退出群组的成员昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置退出群组的成员昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Reads the superclass part first, matching writeToParcel; reading member and nickName in
	 * swapped order would silently exchange their values.
	 */
	protected ECQuitGroupMsg(Parcel in) {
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

	public static final Parcelable.Creator<ECQuitGroupMsg> CREATOR = new Parcelable.Creator<ECQuitGroupMsg>() {
		public ECQuitGroupMsg createFromParcel(Parcel source) {
			return new ECQuitGroupMsg(source);
		}

		public ECQuitGroupMsg[] newArray(int size) {
			return new ECQuitGroupMsg[size];
		}
	};
}
