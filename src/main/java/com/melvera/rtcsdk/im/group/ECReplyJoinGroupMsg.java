/*
 * A group notice of type REPLY_JOIN recording an admin's reply to a request to join: the admin
 * account, an int confirm status, and the applying member with nickname. It parcels the superclass
 * part, then admin, confirm, member and nickName. The private Parcel constructor reads the same
 * order, and CREATOR is its only caller.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage {

	/**
	 * 管理员的账户，可根据此字段区分谁操作了该群
	 */
	private String admin;
	/**
	 * 回复状态
	 */
	private int confirm;
	/**
	 * 申请加入群组的成员
	 */
	private String member;
	/**
	 * 申请加入群组的成员昵称
	 */
	private String nickName;

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	/**
	 * Returns the stored status as is; this class gives no meaning to its values, and it stays 0
	 * when never set.
	 */
	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * 取申请加入群组的成员昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置申请加入群组的成员昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public ECReplyJoinGroupMsg() {
		super(ECGroupMessageType.REPLY_JOIN);
	}

	private ECReplyJoinGroupMsg(Parcel in) {
		super(in);
		this.admin = in.readString();
		this.confirm = in.readInt();
		this.member = in.readString();
		this.nickName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor: one string, one int, then two
		// strings.
		super.writeToParcel(dest, flags);
		dest.writeString(this.admin);
		dest.writeInt(this.confirm);
		dest.writeString(this.member);
		dest.writeString(this.nickName);
	}

	public static final Parcelable.Creator<ECReplyJoinGroupMsg> CREATOR = new Parcelable.Creator<ECReplyJoinGroupMsg>() {
		public ECReplyJoinGroupMsg createFromParcel(Parcel source) {
			return new ECReplyJoinGroupMsg(source);
		}

		public ECReplyJoinGroupMsg[] newArray(int size) {
			return new ECReplyJoinGroupMsg[size];
		}
	};
}
