package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 最终选择的应用
 */
public class FinalSelectData extends CStruct {
	/** 内核 ID */
	public byte kernelId;
	/** AID 长度 */
	public byte aidLen;
	/** AID */
	public byte[] aid = new byte[16];
	/** PDOL 长度 */
	public short pdolLen;
	/** PDOL */
	public byte[] pdol = new byte[256];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "kernelId", "aidLen", "aid", "pdolLen", "pdol" };
	}
}
