/*
 * A group notice of type REPLY_INVITE carrying the reply to a group invitation: the admin account
 * and nickname, an int confirm status, the member and nickname involved, and a ver string. After
 * the superclass part it parcels six values in one fixed order, with a single int among five
 * strings.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {

	/**
	 * 管理员的账户，可根据此字段区分谁操作了该群
	 */
	private String admin;
	/**
	 * 回复邀请的状态描述
	 */
	private int confirm;
	private String member;
	private String nickName;
	/**
	 * 管理员的昵称
	 */
	private String adminNickName;
	/**
	 * Stored and parceled as given; nothing in this class reads or interprets it.
	 */
	private String ver;

	/**
	 * 获取管理员昵称
	 * 
	 * @return
	 */
	public String getAdminNickName() {
		return adminNickName;
	}

	/**
	 * 设置管理员昵称
	 * 
	 * @param adminNickName
	 */
	public void setAdminNickName(String adminNickName) {
		this.adminNickName = adminNickName;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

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
	 * 取邀请或加入群组操作的用户昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置邀请或加入群组操作的用户昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public ECReplyInviteGroupMsg() {
		super(ECGroupMessageType.REPLY_INVITE);
	}

	/**
	 * Reads admin, confirm, member, nickName, adminNickName and ver after the superclass part.
	 * confirm is the only int, so any shift in this order would read string data as an int and
	 * misalign every later field.
	 */
	private ECReplyInviteGroupMsg(Parcel in) {
		super(in);
		this.admin = in.readString();
		this.confirm = in.readInt();
		this.member = in.readString();
		this.nickName = in.readString();
		this.adminNickName = in.readString();
		this.ver = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling super first keeps the base notice fields ahead of this class's fields, the
		// layout the Parcel constructor expects.
		super.writeToParcel(dest, flags);
		dest.writeString(this.admin);
		dest.writeInt(this.confirm);
		dest.writeString(this.member);
		dest.writeString(this.nickName);
		dest.writeString(this.adminNickName);
		dest.writeString(this.ver);
	}

	public static final Parcelable.Creator<ECReplyInviteGroupMsg> CREATOR = new Parcelable.Creator<ECReplyInviteGroupMsg>() {
		public ECReplyInviteGroupMsg createFromParcel(Parcel source) {
			return new ECReplyInviteGroupMsg(source);
		}

		public ECReplyInviteGroupMsg[] newArray(int size) {
			return new ECReplyInviteGroupMsg[size];
		}
	};
}
