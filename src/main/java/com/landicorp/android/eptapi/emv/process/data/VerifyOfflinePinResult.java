package com.landicorp.android.eptapi.emv.process.data;

import android.os.Parcel;

/**
 * 脱机 PIN 验证结果，回送给 EMV 内核
 */
public class VerifyOfflinePinResult {
	/** 验证结果 */
	private int result;
	/** 卡片返回的状态字 SW1SW2 */
	private int sw1Sw2;

	public VerifyOfflinePinResult() {
	}

	public VerifyOfflinePinResult(int result, int sw1Sw2) {
		this.result = result;
		this.sw1Sw2 = sw1Sw2;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getSw1Sw2() {
		return sw1Sw2;
	}

	public void setSw1Sw2(int sw1Sw2) {
		this.sw1Sw2 = sw1Sw2;
	}

	/**
	 * Layout: int result, then int SW1SW2.
	 */
	public void writeToParcel(Parcel dest) {
		dest.writeInt(result);
		dest.writeInt(sw1Sw2);
	}
}
