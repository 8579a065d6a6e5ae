package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 交易结果数据
 */
public class TransactionData extends CStruct {
	/** 流程类型，见 EMVKernel.EMV_FLOWTYPE_* */
	public byte flowType;
	/** 持卡人验证方式 */
	public byte cvm;
	/** 卡片动作，见 EMVKernel.EMV_ACTION_* */
	public byte acType;
	/** 是否需要签名 */
	public boolean signature;
	/** 授权金额（分） */
	public long amount;
	/** 其他金额（分） */
	public long otherAmount;

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "flowType", "cvm", "acType", "signature", "amount", "otherAmount" };
	}
}
