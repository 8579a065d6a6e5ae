package com.landicorp.android.eptapi.emv.process.data;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * SM2 椭圆曲线参数
 */
public class GroupParameter extends CStruct {
	public byte[] p = new byte[32];
	public byte[] a = new byte[32];
	public byte[] b = new byte[32];
	public byte[] gx = new byte[32];
	public byte[] gy = new byte[32];
	public byte[] n = new byte[32];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "p", "a", "b", "gx", "gy", "n" };
	}

	/**
	 * Written as one byte array holding the binary form.
	 */
	public void writeToParcel(Parcel dest) {
		dest.writeByteArray(toBinary());
	}
}
