package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 候选应用
 */
public class CandidateAIDInfo extends CStruct {
	/** AID 长度 */
	public byte aidLen;
	/** AID */
	public byte[] aid = new byte[16];
	/** 应用标签长度 */
	public byte labelLen;
	/** 应用标签 */
	public byte[] label = new byte[16];
	/** 应用优先级 */
	public byte priority;
	/** 内核 ID */
	public byte kernelId;

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "aidLen", "aid", "labelLen", "label", "priority", "kernelId" };
	}
}
