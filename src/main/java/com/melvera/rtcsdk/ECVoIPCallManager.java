package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.ISubListener;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.pcloud.IGuanDian;
import com.melvera.rtcsdk.pcloud.IGuangDian;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

/**
 * 为Android VOIP 通话功能模块提供相关接口定义。<br/>
 * <P> 成员包括： <br/>
 * makeCall、releaseCall、rejectCall、acceptCall。
 *
 */
public interface ECVoIPCallManager extends IGuangDian, IGuanDian {
   
    /**
     * 重置本地音频采集设备
     *
     * @param mode 采集开关
     */
    int resetMicCapture(String callid, boolean mode);

    /**
     * 响应切换媒体类型请求
     *
     * @param callid
     * @param operation
     * @see OnVoIPListener#onSwitchCallMediaTypeRequest(String, ECVoIPCallManager.CallType)
     */
	void responseSwitchCallMediaType(String callid, SwitchMediaTypeAction operation);

	/**
	 * 重置视频显示视图
	 *
	 */
	int resetVideoView(String callid, String deviceid);

	/**
	 * 发送dtmf
	 *
	 * @param callid 会话id
	 * @param code   dtmf 字符
	 */

	void sendDTMF(String callid, char code);

	/**
	 * Answer for responseSwitchCallMediaType, sent after onSwitchCallMediaTypeRequest reports a
	 * switch request for the same callid.
	 */
	enum SwitchMediaTypeAction {
		IGNORE, ACCEPT//拒绝|接受
	}


	/**
	 * Parameters for makeCallBack. The public fields name the caller and called accounts and their
	 * serial numbers.
	 */
	class CallBackEntity {
		//被叫账号
		public String called;
		//主叫账号
		public String caller;
		//主叫号码sn
		public String callerSerNum;
		//被叫sn
		public String calledSerNum;
		// 最大通话时长
		private int maxCallTime;

		private String userData;
	}


	/**
	 * 会话状态。
	 */
	public enum ECCallState {
		ECCALL_PROCEEDING, // 会话处理中。
		ECCALL_ALERTING, // 呼叫振铃中。
		ECCALL_ANSWERED, // 通话已接听
		ECCALL_PAUSED, // 通话保持
		ECCALL_PAUSED_BY_REMOTE, // 对端设置当前通话状态为保持
		ECCALL_RELEASED, // 会话结束。
		ECCALL_FAILED, // 呼叫失败。
		ECCALL_CAMERA_PERMISSION, // 视频权限
		ECCALL_AUDIO_PERMISSION,// 音频权限
        ECCALL_END, // 结束通话
    }

	/**
	 * 发起回拨呼叫
	 *
	 * @param callBackEntity 回拨参数
	 * @param listener       回拨结果回调
	 */
	void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener);

	/**
	 * @param loop 被叫号码
	 * @return callid 当前呼叫的callid
	 */
	String makeCall(CallType type, String loop);

	/**
	 * @param caller 主叫号码
	 * @param called 被叫号码
	 * @return 会话id
	 */
	public String makeCall(CallType type, String caller, String called);

	/**
	 * 拒绝呼叫
	 *
	 * @param callid 会话id
	 * @param reson 拒绝呼叫的原因
	 */
	public void rejectCall(String callid, int reson);

	/**
	 * 接受呼叫
	 *
	 * @param callid 当前呼叫的callid
	 */
	public void acceptCall(String callid);

	/**
	 * 接受呼叫
	 *
	 * @param callid 当前呼叫的callid
	 */
	int acceptCallForResult(String callid);

	/**
	 * 结束呼叫
	 *
	 * @param callid 指定要结束呼叫的id
	 */
	public void releaseCall(String callid);

	/**
	 * 切换类型
	 *
	 * @param callType 媒体类型
	 */
	void requestSwitchCallMediaType(String callid, CallType callType);


	/**
	 * 设置监听接口
	 *
	 * @param listener
	 */
	public void setOnVoIPCallListener(OnVoIPListener listener);

	/**
	 * 开启或关闭本地视频
	 */
	int setLocalCamera(String callid, boolean mode);

	/**
	 * 开启或关闭软扬声器
	 */
	int setSoftSpeak(String callid, boolean mode);

	/**
	 * 开启或关闭本地共享设备
	 */
	int setLocalShareDevice(String callid, boolean mode);

	/**
	 * 设置会议的本地view
	 *
	 * @param localview
	 */
	void setConferenceView(String callid, ECOpenGlView localview);

	/**
	 * srtp安全加密 配置参数
	 *
	 * @param offer
	 * @param key
	 */
	public void setSrtpEnable(int offer, int key);


	/**
	 * 设置关键帧请求模式
	 */
	public int setRequestKeyFrameMode(int keyframe);


	/**
	 * 视频流帧回调
	 *
	 */
	public interface OnFrameChangeListener {

		/**
		 * 远端视频帧回调
		 *
		 * @param data   视频流数据
		 * @param width  视频流数据的宽度
		 * @param height 视频流数据的高度
		 * @param format 帧格式
		 */
		public void onRemoteVideoFrameEvent(String callid, byte[] data, int width, int height, int format);
	}

	/**
	 * Multi-stream form of OnFrameChangeListener, with an ECDeviceType argument passed alongside
	 * each frame. Register it with setOnMultiFrameChangeListener.
	 */
	public interface OnMultiFrameChangeListener {
		void onRemoteVideoFrameEvent(String callid, ECDeviceType ecDeviceType, byte[] data, int width, int height, int format);
	}

	/**
	 * Event object handed to OnVoIPListener.onCallEvents. All fields are public and can be
	 * changed. The createCall factories only build failed outgoing calls.
	 */
	public class VoIPCall {
		/**
		 * 会话id
		 */
		public String callId;

		/**
		 * 主叫
		 */
		public String caller;

		/**
		 * 被叫
		 */
		public String called;

		/**
		 * 呼叫类型
		 */
		public CallType callType;

		/**
		 * 呼叫状态
		 */
		public ECCallState callState;

		/**
		 * 呼叫方向
		 */
		public ECCallDirect direct;

		/**
		 * 呼叫失败的原因
		 */
		public int reason;

		/**
		 * Example: createCall(VIDEO, "1001") gives caller UserAgent.getUserid(), called "1001",
		 * state ECCALL_FAILED, direct EC_OUTGOING and reason 170002.
		 */
		public static VoIPCall createCall(CallType callType, String called) {
			// 默认失败原因码
			return createCall(callType, called, SdkErrorCode.PARAMETER_EMPTY);
		}

		/**
		 * The caller is read from UserAgent.getUserid() each time this runs. It is not stored
		 * between calls.
		 */
		public static VoIPCall createCall(CallType callType, String called, int reason) {
			return createCall(callType, called, UserAgent.getUserid(), reason);
		}

		/**
		 * Every call built here is ECCALL_FAILED and EC_OUTGOING, whatever the arguments. callId
		 * is not set and stays null.
		 */
		public static VoIPCall createCall(CallType callType, String called, String caller, int reason) {
			VoIPCall call = new VoIPCall();
			call.called = called;
			call.caller = caller;
			call.callType = callType;
			call.callState = ECCallState.ECCALL_FAILED;
			call.direct = ECCallDirect.EC_OUTGOING;
			call.reason = reason;
			return call;
		}
	}

	enum MediaChangeType {PASSBYSERVER, P2P}

	/**
	 * 呼叫方向
	 */
	enum ECCallDirect {
		EC_OUTGOING, EC_INCOMING
	}

	/**
	 * Passed to setVideoType to choose single-stream or dual-stream video.
	 */
	enum VideoType {
		/**
		 * 单流
		 */
		NORMAL,

		/**
		 * 双流
		 */
		DOUBLE_STREAM
	}

	/**
	 * Declares no methods of its own. Only its type sets it apart from other ISubListener types.
	 */
	interface OnThirdMemberVideoListener extends ISubListener {}

	/**
	 * Marker type with no methods of its own, like OnThirdMemberVideoListener.
	 */
	interface OnSendCmdListener extends ISubListener {}


	/**
	 * Used to start calls through makeCall and to ask for a media switch through
	 * requestSwitchCallMediaType. It also arrives in the switch request and response callbacks.
	 */
	enum CallType {
        VOICE,
        VIDEO,
        DIRECT,
        SHARE,
        VOICE_SHARE_CALL,
        VIDEO_SHARE_CALL,
        /**
         * polycom厂商会话呼叫类型,双通道
         */
        POLYCOM_DOUBLE_CURRENT_CALL,

        /**
         * cisco厂商会话呼叫类型,双通道
         */
        CISCO_DOUBLE_CURRENT_CALL,
        /**
         * polycom厂商会话呼叫类型,单通道切换双通道
         */
        POLYCOM_SWITCH_DOUBLE_CURRENT_CALL
        ,
    }

	/**
	 * Marker type with no methods of its own, like OnThirdMemberVideoListener.
	 */
	interface OnThreeInviteListener extends ISubListener {}

	/**
	 * Abstract, so subclasses must still implement every OnVoIPListener method. Only the two floor
	 * notifications get empty bodies here, and subclasses can override them.
	 */
	public abstract class DefaultOnVoipListener implements OnVoIPListener{
		public void onFloorEventNotify(String callid, int token, int cmd){}
		public void onFloorStatusNotify(String callid,int type){}
	}

	/**
	 * Registered with setOnVoIPCallListener. Through its parent interfaces it also receives
	 * resolution changes and media-type switch requests and responses.
	 */
	public interface OnVoIPListener extends OnVideoRatioChangeListener, OnCallMediaUpdateListener {

		/**
		 * 会话状态变化通知接口
		 *
		 * @param call 会话事件
		 */
		void onCallEvents(VoIPCall call);

		/**
		 * 会话DTMF消息通知接口
		 *
		 * @param callId  本次 VoIP 呼叫的 ID
		 * @param keyCode dtmf 字符
		 */
		void onDtmfReceived(String callId, char keyCode);


		/**
		 * 媒体流目的地址变更通知
		 *
		 * @param mediaChangedInfo 媒体流推送地址变更信息
		 */
		void onMediaDestinationChanged(final VoipMediaChangedInfo mediaChangedInfo);
	}

	interface OnCallMediaUpdateListener {
		/**
		 * Answer this request with responseSwitchCallMediaType, using the same callid.
		 */
		void onSwitchCallMediaTypeRequest(String callid, CallType callType);

		void onSwitchCallMediaTypeResponse(String callid, CallType callType);
	}

	/**
	 * 对端分辨率变化通知接口
	 */
	public interface OnVideoRatioChangeListener {
		/**
		 * 对端分辨率变化通知
		 *
		 * @param videoRatio
		 */

		public void onVideoRatioChanged(VideoRatio videoRatio);

	}

	/**
	 * 处理VOIP 多媒体数据接口
	 */
	public interface OnCallProcessDataListener {
		/**
		 * 处理VOIP 多媒体数据
		 *
		 * @param data    待处理的原始数据
		 * @param isVideo 是否为视频数据
		 * @return 处理后的数据
		 */
		public byte[] onCallProcessData(byte[] data, boolean isVideo);
	}


	/**
	 * 处理VOIP 多流媒体数据接口
	 */
	public interface OnCallProcessMultiDataListener extends OnCallProcessDataListener{
		/**
		 * 处理VOIP 视频数据
		 *
		 * @param data    待处理的原始数据
		 * @param isDataChn 是否为双流数据
		 * @return 处理后的数据
		 */
		public byte[] onCallProcessVideoData(byte[] data,
				boolean isDataChn);
	}


	/**
	 * 回拨结果回调
	 *
	 */
	public interface OnMakeCallBackListener extends IListener {

		/**
		 * 回拨结果通知
		 */
		void onMakeCallback(ECError error, String text, String veriCode);
	}

	/**
	 * 开始p2p录制的响应回调
	 *
	 */
	public interface OnStartRecordP2PListener extends IListener {

		/**
		 * 开始p2p录制的响应回调
		 *
		 * @param error  错误信息
		 * @param callid 会话唯一标识
		 * @param first
		 */
		public void onResult(ECError error, String callid, String first);
	}

	/**
	 * 获取p2p录制列表
	 *
	 */
	public interface OnRecordP2pGetFileListListener extends IListener {

		/**
		 * 获取p2p录制列表回调
		 *
		 * @param error
		 * @param callid 会话唯一标识
		 * @param fid
		 */
		public void onResult(ECError error, String callid, String fid);
	}


	/**
	 * 设置p2p录制切换显示成员的回调
	 *
	 */
	public interface OnRecordP2pSwitchMemberListener extends IListener {

		/**
		 * 设置p2p录制切换显示成员的回调
		 *
		 * @param error  错误信息
		 * @param callid 会话唯一标识
		 * @param first
		 */
		public void onResult(ECError error, String callid, String first);
	}


	/**
	 * 停止p2p录制的响应回调
	 *
	 */
	public interface OnStopRecordP2PListener extends IListener {

		/**
		 * 停止p2p录制的响应回调
		 *
		 * @param error  错误信息
		 * @param callid 会话唯一标识
		 * @param first
		 */
		public void onResult(ECError error, String callid, String first);
	}


	/**
	 * 删除p2p录制的响应回调
	 *
	 */
	public interface OnRecordP2pDeleteListener extends IListener {

		/**
		 * 删除p2p录制文件的回调
		 *
		 * @param error  错误信息
		 * @param callid 会话唯一标识
		 * @param first
		 */
		public void onResult(ECError error, String callid, String first);
	}
	public void setOnFrameChangeListener(OnFrameChangeListener listener);

	public void setOnMultiFrameChangeListener(OnMultiFrameChangeListener listener);

	public void setVideoType(VideoType videoType);

	/*****
	 * 开始p2p录制
	 */
	public void startRecordP2P(String callid, String recordType, String userdata, String recordfiles,
                               String filepaths, String recordids, String layout, String hide,
                               String needrestart, OnStartRecordP2PListener ecStartRecordP2PListener);

	/**
	 * 停止p2p录制
	 */
	public void stopRecordP2P(String callid, String recordId, OnStopRecordP2PListener listener);

	/**
	 * 获取p2p录制文件列表
	 */
	public void recordP2pGetFileList(String callid, String recordId, OnRecordP2pGetFileListListener listener);

	/**
	 * 设置p2p录制显示成员
	 */
	public void recordP2pSwitchMember(String callid, String recordId, String memberId, String layout,
                                      String userdata, OnRecordP2pSwitchMemberListener listener);

	/**
	 * 删除p2p录制文件
	 */
	public void recordP2pDelete(String callid, String recordId, String fileId, String userdata,
                                OnRecordP2pDeleteListener listener);

	int startRtpDump(String callid, int mediaType, String fileName, int direction);

	int stopRtpDump(String callid, int mediaType, int direction);

	/**
	 * Marker types with no methods of their own, like OnThirdMemberVideoListener.
	 */
	public interface OnPauseCallListener extends ISubListener {}
	public interface OnResumeCallListener extends ISubListener {}
}
