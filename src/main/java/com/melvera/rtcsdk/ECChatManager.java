package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.exception.ECRecordException;
import com.melvera.rtcsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

/**
 *@desc: ECChatManager 即时消息管理类
 * 负责发送即时消息
 *
 */
public interface ECChatManager {

	/**
	 * 发送状态变更通知（文本消息、多媒体消息，未收到发送结果前通知客户端显示进度、结果）
	 */
    interface OnProgressNotifyListener {
        /**
         * 消息进度更新
         * @param msgId
         *       消息ID
         * @param progress
         *       进度
         * @param totalSize
         *       总大小
         */
        void onProgress(String msgId, int progress, int totalSize);
    }
	
	/**
	 * 获取会话置顶列表回调
	 */
	interface OnGetSessionsOfTopListener extends IListener {
		/**
		 * 获取会话置顶列表回调
		 * @param error
		 * 			错误码
		 * @param contacts
		 * 			置顶会话列表
		 */
		void onGetSessionsOfTopResult(ECError error,String[] contacts);
	}
	
	/**
	 * Result callback for setSessionToTop. It reports an ECError together with a contact or
	 * session id as a string, and applies both when pinning to the top and when unpinning it.
	 */
	interface OnSetContactToTopListener extends IListener {
        /**
         * 设置会话置顶回调
         *
         */
        void onSetContactResult(ECError error, String contacter);
    }


    /**
     * 发送消息回调
     *
     */
    interface OnSendMessageListener extends IListener, OnProgressNotifyListener {
        /**
         * 发送消息完成回调
         *
         */
        void onSendMessageComplete(ECError error, ECMessage message);
    }
	
	/**
	 * 下载消息监听器
	 *
	 */
	interface  OnDownloadMessageListener extends IListener, OnProgressNotifyListener {
		/**
		 * 下载媒体文件完成回调
		 *@param error ECError 错误码
		 *@param msg ECMessage 下载的消息
		 */
		void onDownloadMessageComplete(ECError error,ECMessage msg);
	}
	
	/**
	 * 修改音频文件回调
	 *
	 */
	interface OnChangeVoiceListener extends IListener {
		 /**
		 *@param error ECError 错误码
		 *@param file Parameters 语音修改参数
		 */
		 void onChangeVoice(ECError error, Parameters file);
	}
	
	/**
	 * Result callback for deleteMessage. Like the other result listeners here, it extends
	 * IListener.
	 */
	interface OnDeleteMessageListener extends IListener {
		 /**
		  * Delivers the ECError outcome of the delete together with the ECMessage it concerns, so
		  * the caller can match the result to its request.
		  */
		 void onDeleteMessage(ECError error, ECMessage message);
	}
	
	
	
	/**
	 * Result callback for getRedpacketToken.
	 */
	interface OnGetRedPacketTokenListener extends IListener {
		/**
		 * The token arrives together with an ECError, so check the error before using the token.
		 */
		void onGetRedPacketToken(ECError error, String token);
	}
    
    /**
     * 获取个人信息事件回调接口
     *
     */
    
    interface OnGetPersonInfoListener extends ECDevice.OnGetPersonInfoListener  {
    	/**
    	 * 获取个人基本信息回调
    	 *@param error ECError 处理结果
    	 *@param info PersonInfo 个人基本信息
    	 */
        @Override
        void onGetPersonInfoComplete(ECError error, PersonInfo info);
    }
    
    /**
     * 设置个人信息事件回调接口
     *
     */
    interface OnSetPersonInfoListener extends ECDevice.OnSetPersonInfoListener {
    	/**
    	 * 完成回调
    	 *@param error ECError 处理结果
    	 *@param data int 结果数据
    	 */
    	@Override
    	void onSetPersonInfoComplete(ECError error, int data);
    }

    /**
     * 设备信息上报
     *
     * @param mobile 为自定义参数
     * @param voip 为自定义参数
     * @param imeiorIdfa 为自定义参数
     * @param macAddr 为自定义参数
     * @param hostName 为自定义参数
     * @param extra 为自定义参数
     * @param screenWidth 为自定义参数
     * @param screenHeight 为自定义参数
     */
    void reportDeviceInfo(String mobile, String voip, String imeiorIdfa, String macAddr,
                          String hostName, String extra, int screenWidth, int screenHeight);

    /**
     * 获取个人信息
     *
     * @param listener 回调
     *                 通过PersonInfo对象取出相关数据
     */
    @Deprecated
    void getPersonInfo(OnGetPersonInfoListener listener);

    /**
     * 获取个人信息
     *
     * @param type 为自定义参数
     * @param listener 回调
     *                 通过PersonInfo对象取出相关数据
     */
    @Deprecated
    void getPersonInfo(String type, OnGetPersonInfoListener listener);

    /**
     * 设置个人信息
     *
     * @param person 为PersonInfo对象，设置相关信息
     * @param listener 回调
     */
    @Deprecated
    void setPersonInfo(PersonInfo person, OnSetPersonInfoListener listener);

    /**
     * 设置个人信息
     *
     * @param mobile 设置个人信息
     * @param sex 设置个人信息
     * @param userName 设置个人信息
     * @param listener 回调
     */
    @Deprecated
    void setPersonInfo(String mobile, PersonInfo.Sex sex, String userName, OnSetPersonInfoListener listener);
	
	/**
     * 音频录制回调（录制时长，录制振幅）
     *
     */
	interface OnRecordTimeoutListener extends IListener {
		/**
         * 录取超时时间通知
         *@param timeout long 超时时间
         */
		void onRecordingTimeOut(long timeout);
		
		/**
		 * 录音音量识别的振幅回调
		 *@param amplitude double 录音音量识别的振幅
		 */
		void onRecordingAmplitude(double amplitude);
	}


    /**
     * 实时消息回调
     */
    interface OnRealTimeMessageListener extends OnRecordTimeoutListener {
        /**
         * 实时消息发送完成回调
         *
         */
        void onSendRealTimeMessageComplete(ECError error, ECMessage msg);
    }

    /**
     * 撤回消息事件回调接口
     *
     */
    interface OnRevokeMessageListener extends IListener {
        /**
         * 撤回消息回调
         */
    	void onRevokeMessage(ECError error, ECMessage message);
    }

    /**
     * 查询消息已读状态回调
     */
    interface OnQueryMessageReadStatusListener extends IListener {
    	/**
    	 * Result of queryMessageReadStatus. It gives an ECError and two ArrayLists of
    	 * ECReadMessageMember named list and unlist, which splits the members of a message into
    	 * two groups.
    	 */
    	void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> list, ArrayList<ECReadMessageMember> unlist);
    }

    /**
     * 读取消息回调
     */
    interface OnReadMessageListener extends IListener {
        /**
         * Result of readMessage. It returns the ECError outcome along with the ECMessage
         * concerned.
         */
        void onReadMessageResult(ECError error, ECMessage message);
    }
	
	 /**
    * 为指定联系人、会话设置置顶
    *@param contacter String
    * 		联系人、会话ID
    *@param istop boolean
    *        为true置顶，false为取消置顶
    *@param listener OnSetContactToTopListener
    *        置顶结果回调
    */
    void setSessionToTop(String contacter, final boolean istop, OnSetContactToTopListener listener);
	
	/**
     * 获取已置顶会话列表
     *@param listener OnGetSessionsOfTopListener
     * 		获取已置顶的会话列表回调
     */
    void getSessionsOfTop(OnGetSessionsOfTopListener listener);

    /**
     * 音频录制开始
     *@param listener OnRecordTimeoutListener
     *        录音超时回调接口，包括超时的处理回调和音量变化的回调（自定义指定展示录制音量）
     */
    @Deprecated
    void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener listener) throws ECRecordException;
	
	/**
    * 音频录制开始
    *@param listener OnRecordTimeoutListener
    *        录音超时回调接口，包括超时的处理回调和音量变化的回调（自定义指定展示录制音量）
    */
    void startVoiceRecording(ECVoiceMessageBody body , OnRecordTimeoutListener listener) throws ECRecordException;
	
	/**
    * 音频录制停止
    */
    void stopVoiceRecording(OnStopVoiceRecordingListener listener);
    
    /**
     * 音频录制停止监听器
     *
     */
	public interface OnStopVoiceRecordingListener {
		/**
		 * 录音成功结束回调
		 */
		public void onRecordingComplete();
	}


    /**
     * 修改音频格式
     *@param conf Parameters 语音修改参数
     *@param listener OnChangeVoiceListener 语音格式修改回调
     */
    void changeVoice(Parameters conf, final OnChangeVoiceListener listener);

    /**
     * 停止发送（取消）
     *@param message ECMessage 取消发送的消息
     *@return ECError 错误码
     */
    ECError cancelSendMessage(ECMessage message);

    /**
     * 删除指定消息
     *
     */
    void deleteMessage(ECMessage message, OnDeleteMessageListener listener);

    /**
     * 获取红包token
     */
    void getRedpacketToken(OnGetRedPacketTokenListener listener);

    /**
     * 查询消息已读状态
     */
    void queryMessageReadStatus(ECMessage message, OnQueryMessageReadStatusListener listener);

    /**
     * 读取消息
     */
    void readMessage(ECMessage message, OnReadMessageListener listener);

    /**
     * 撤回消息
     */
    void revokeMessage(ECMessage message, OnRevokeMessageListener listener);

    /**
     * 下载缩略图媒体文件
     */
    void downloadThumbnailMessage(ECMessage msg ,OnDownloadMessageListener listener);

    /**
     * 发送消息方法（文本消息，多媒体消息，[图片，文件，视频，语音] 消息）
     *
     * @param msg ECMessage 用户发送的消息载体
     * @param listener OnSendMessageListener 消息回调
     */
    String  sendMessage(ECMessage msg, OnSendMessageListener listener);

        /**
         * 下载多媒体消息的文件
         */
    void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener);

}
