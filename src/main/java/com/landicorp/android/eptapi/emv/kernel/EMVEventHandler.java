package com.landicorp.android.eptapi.emv.kernel;

import com.landicorp.android.eptapi.emv.process.data.CAPKey;
import com.landicorp.android.eptapi.emv.process.data.CVMData;
import com.landicorp.android.eptapi.emv.process.data.CandidateAIDInfo;
import com.landicorp.android.eptapi.emv.process.data.FinalSelectData;
import com.landicorp.android.eptapi.emv.process.data.RecordData;
import com.landicorp.android.eptapi.emv.process.data.TransactionData;
import com.landicorp.android.eptapi.emv.process.data.VerifyOfflinePinResult;

import java.util.List;

/**
 * EMV 流程事件。除 {@link #onVerifyOfflinePin} 在服务线程同步调用外，其余都在主线程回调；
 * 数据对象为 null 表示内核没有给出该数据.
 */
public interface EMVEventHandler {
	/** 等待用户刷卡/插卡/挥卡 */
	void onWaitCard(int mode);

	/** 应用选择：候选应用列表 */
	void onAppSelection(boolean moreFlag, List<CandidateAIDInfo> candidates, byte[] initialData);

	/** 最终选择 */
	void onFinalSelect(FinalSelectData finalSelectData);

	/** 读应用记录完成 */
	void onReadRecord(RecordData recordData);

	/** 持卡人验证 */
	void onCardHolderVerify(CVMData cvmData);

	/** 联机处理 */
	void onOnlineProcess(TransactionData transactionData);

	/** 流程结束 */
	void onEndProcess(int result, TransactionData transactionData);

	/** 内核输出数据 */
	void onSendOut(int event, byte[] tlv);

	/** 内核索取数据 */
	void onObtain(int tag, byte[] value);

	/** 脱机 PIN 验证，结果立即回送内核 */
	VerifyOfflinePinResult onVerifyOfflinePin(int schemeId, byte[] random, CAPKey caPubKey);
}
