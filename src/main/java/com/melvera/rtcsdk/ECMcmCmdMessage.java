/*
 * Holds one command message: an event code, sender, nickname, data string, queue type and two
 * account strings. It is passed through Android Parcels by writeToParcel, and rebuilt through
 * CREATOR, which calls the Parcel constructor. serviceUpgradeQueueType is not written, so it does
 * not survive a parcel round trip.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMcmCmdMessage implements Parcelable{
	
	/**
	 * 服务升级队列类型（不参与序列化）
	 */
	public int serviceUpgradeQueueType;

	/**
	 * After createFromParcel this value is always 0, because it is never written to the parcel.
	 */
	public int getServiceUpgradeQueueType() {
		return serviceUpgradeQueueType;
	}

	public void setServiceUpgradeQueueType(int serviceUpgradeQueueType) {
		this.serviceUpgradeQueueType = serviceUpgradeQueueType;
	}

	public int getQueueType() {
		return queueType;
	}

	public void setQueueType(int queueType) {
		this.queueType = queueType;
	}

	/* 队列类型 */
	public int queueType;


	public static final Parcelable.Creator<ECMcmCmdMessage> CREATOR = new Parcelable.Creator<ECMcmCmdMessage>() {

		@Override
		public ECMcmCmdMessage createFromParcel(Parcel source) {
			return new ECMcmCmdMessage(source);
		}

		@Override
		public ECMcmCmdMessage[] newArray(int size) {
			return new ECMcmCmdMessage[size];
		}
	};

	/**
	 * Leaves event and queueType at 0 and every string null. writeString and readString carry null
	 * strings through unchanged.
	 */
	public ECMcmCmdMessage() {

	}

	public ECMcmCmdMessage(int event) {
		this.event = event;
	}

	/**
	 * The read order must mirror writeToParcel: int event, three strings, int queueType, then two
	 * account strings. Reordering one side shifts every later field.
	 */
	protected ECMcmCmdMessage(Parcel in) {
		this.event = in.readInt();
		this.msgSender = in.readString();
		this.nickName = in.readString();
		this.data = in.readString();
		this.queueType = in.readInt();

		this.osUnityAccount = in.readString();
		this.userAccount = in.readString();
	}

	/**
	 * Returns 0 because only ints and strings are written and no file descriptors are involved.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public String getOsUnityAccount() {
		return osUnityAccount;
	}

	public void setOsUnityAccount(String osUnityAccount) {
		this.osUnityAccount = osUnityAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getSender() {
		return msgSender;
	}

	public void setSender(String msgSender) {
		this.msgSender = msgSender;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.event);
		dest.writeString(this.msgSender);
		dest.writeString(this.nickName);
		dest.writeString(this.data);
		dest.writeInt(this.queueType);

		dest.writeString(this.osUnityAccount);
		dest.writeString(this.userAccount);
	}

	/**
	 * 事件
	 */
	private int event;

	/**
	 * 统一账号
	 */
	private String osUnityAccount;

	/**
	 * 注册账号
	 */
	private String userAccount;

	/**
	 * 发送者
	 */
	private String msgSender;
	/**
	 * 发送者昵称
	 */
	private String nickName;

	/**
	 * 数据
	 */
	private String data;
}
