/*
 * Abstract broadcast receiver that unpacks SDK intents into typed callbacks for the app. onReceive
 * may force the option type to 3, then receiveImp first handles the connect-state action, and
 * otherwise dispatches on the integer extra sdk_notify_option_type. Message intents go on to
 * handlerHistoryMessage or handlerMessageArrived, which switches on sdk_notify_message_type
 * against the OPTION_SUB_* constants. Subclasses must implement onReceivedMessage,
 * onReceiveGroupNoticeMessage and onNotificationClicked; the other hooks do nothing unless
 * overridden.
 */
package com.melvera.rtcsdk.booter;

import android.content.Context;
import android.content.Intent;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECUserState;
import com.melvera.rtcsdk.core.ECSDKController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.YuntxApplicationContext;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;

/**
 * 功能描述： 即时通讯相关的所有广播实现<br>
 * 如：即时通讯消息接收，来电通知，客服消息，建立连接状态<br>
 * 说明:
 * 广播实现类
 */

public abstract class ECNotifyReceiver extends ECDeviceNotifyReceiver {
	
	public static final String NF_TYPE = "notification_type";
	
	/** 即时通讯 界面类型 */
	public static final int NF_TYPE_MESSAGE = 0x21;
	
	/** 发送方ID */
	public static final String NF_EXTRA_FROM_USER_ID = "Main_from_userid";
	
	/** 程序保存的发送方昵称 */
	public static final String NF_EXTRA_FROM_USERNAME = "Main_from_username";
	
	/** 程序保存的上条IM消息类型 */
	public static final String NF_EXTRA_LAST_MSG_TYPE = "MainUI_User_Last_Msg_Type";
	
	/** 程序保存的接收对象Session */
	public static final String NF_EXTRA_SESSION = "Main_Session";
	
	/** 官方定义的通知包命名空间名称 */
	private static String getPackageName() {
		// Returns an empty string while the controller has no context, so callers get "" rather
		// than null.
		Context context = ECSDKController.getInstance().getContext();
		if (context == null) {
			return "";
		}
		return context.getPackageName();
	}

	private static final String TAG = ECLogger.getLogger(ECNotifyReceiver.class);

	/** 官方规范的Extra Message Key */
	public static final String EXTRA_MESSAGE = "sdk_im_message";
	
	/** 普通消息，会话消息，临时群组消息之类,Desk消息*/
	public static final int OPTION_SUB_NORMAL = 17;

	/**
	 * Sub-type 18 is routed to onReceiveDeskMessage instead of onReceivedMessage.
	 */
	public static final int OPTION_SUB_CUSTOM = 18;
	
	/**
	 * Sub-type 19 carries an ECGroupNoticeMessage in EXTRA_MESSAGE.
	 */
	public static final int OPTION_SUB_GROUP = 19;
	
	/**
	 * Sub-type 20 carries an ECMessageNotify in EXTRA_MESSAGE.
	 */
	public static final int OPTION_SUB_MESSAGE_NOTIFY = 20;
	
	/**
	 * Sub-types 21 and 22 carry ArrayLists in EXTRA_MESSAGE that are turned into arrays for the
	 * inherited varargs hooks.
	 */
	public static final int OPTION_SUB_MULTI_DEVICE = 21;
	
	public static final int OPTION_SUB_USER_PRESENCE = 22;
	
	/**
	 * Sub-type 23 carries a plain string in EXTRA_MESSAGE instead of a parcelable.
	 */
	public static final int OPTION_SUB_MESSAGE_OTHER = 23;

	/**
	 * Set in receiveImp only after a non-zero option type is found, so connect-state broadcasts
	 * and rejected intents leave the previous context in place; each dispatched intent overwrites
	 * it.
	 */
	private Context mContext;

	public Context getContext() {
		return mContext;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent==null) {
			return ;
		}
		
		// When the flag is set, the option type is overwritten with 3, so receiveImp treats the
		// intent as a person-version event whatever type it carried.
		boolean shootKey = intent.getBooleanExtra("intent_from_shoot_key", false);
		if(shootKey){
			// Only intents flagged with intent_from_shoot_key get sdk_notify_option_type set to 3;
			// receiveImp dispatches on sdk_notify_option_type.
			intent.putExtra("sdk_notify_option_type",3);
		}
		this.receiveImp(context,intent);
	}
	
	/**
	 * Only "0" and "1" map to success and connecting; any other value, null included, yields
	 * CONNECT_FAILED, e.g. "2" gives CONNECT_FAILED.
	 */
	private ECDevice.ECConnectState getState(String state) {
		if ("0".equalsIgnoreCase(state)) {
			return ECDevice.ECConnectState.CONNECT_SUCCESS;
		}else if("1".equalsIgnoreCase(state)) {
			return ECDevice.ECConnectState.CONNECTING;
		}else{
			return ECDevice.ECConnectState.CONNECT_FAILED;
		}
	}
	
	/**
	 * 广播数据处理业务
	 * @param receiveIntent
	 */
	private void receiveImp(Context context, Intent receiveIntent) {
		if (receiveIntent == null) {
			ECLogger.e(TAG, "receiveImp receiveIntent == null");
			return;
		}
		ECLogger.i(TAG, "intent:action " + receiveIntent.getAction());
		final String packageName = YuntxApplicationContext.getPackageName();
		// The action is compared ignoring case. This branch returns before the option type is
		// read, so it never reaches the switch below.
		if((packageName + ".action.CONNECT_STATE").equalsIgnoreCase(receiveIntent
				.getAction())) {
			ECLogger.d(TAG, "receive connect state broadcast");
			ECError error = new ECError();
			String code = receiveIntent.getStringExtra("code");
			String msg = receiveIntent.getStringExtra("msg");
			// The code extra is parsed as an integer, so it has to hold a decimal number string.
			error.errorCode = Integer.valueOf(code);
			error.errorMsg = msg;
			ECDevice.ECConnectState state = getState(receiveIntent.getStringExtra("connect"));
			onConnectState(context, state,error);
			return ;
		}

		// 0 is the default when the extra is absent, which makes 0 the marker for an invalid
		// intent.
		int opcode = receiveIntent.getIntExtra("sdk_notify_option_type",0);
		if (opcode == 0) {
			ECLogger.e(TAG, "receiveImp invalid opcode.");
			return ;
		}
		this.mContext = context;
		switch (opcode) {
		// 即时消息 / 离线消息
		case 2:
		case 5:
			// History intents carry a list of messages, each replayed to onReceivedMessage, and
			// bypass the sub-type switch in handlerMessageArrived.
			boolean isHistory = receiveIntent.getBooleanExtra("sdk_im_history_message",false);
			if(isHistory) {
				handlerHistoryMessage(context ,receiveIntent);
				return ;
			}
			handlerMessageArrived(context, receiveIntent);
			break;
		// 来电
		case 1:
			ECLogger.d(TAG, "receive call event ");
			// The call event hands the raw intent to the subclass without unpacking any extras.
			onCallArrived(context ,receiveIntent);
			break;
		// 软件版本
		case 4:
			handlerSoftVersion(context, receiveIntent);
			break;
		// 在线版本
		case 3:
			ECLogger.d(TAG, "receive person version event");
			// Defaults to 0 when the extra is absent; intents forced to type 3 by onReceive land
			// here.
			int personVersion = receiveIntent.getIntExtra("sdk_person_version", 0);
			onServicePersonVersion(context, personVersion);
			break;
		// Option type 7 is a notification tap.
		case 7:
			// Notification Click
			onNotificationClick(context, receiveIntent);
			break;
		case 8:
			break;
		default:
			// Unknown option types are only logged; no callback runs.
			ECLogger.d(TAG, "Not defined opcode %d " , opcode);
		}
	}
	
	private void handlerHistoryMessage(Context context , Intent receiveIntent) {
		if(receiveIntent == null) {
			return ;
		}
		// A missing list ends the method with no callback; otherwise each message is passed on in
		// list order.
		ArrayList<ECMessage> historys = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
		if(historys == null) {
			return ;
		}
		for(ECMessage msg : historys) {
			onReceivedMessage(context, msg);
		}
		return ;
	}
	
	
	/**
	 * 回调更APP层处理接收IM消息<BR>
	 * @param context
	 * 条件规范的Intent
	 * 
	 * @param context
	 * @param receiveIntent
	 */
	private void handlerMessageArrived(Context context , Intent receiveIntent) {
		// -1 is the default when the sub-type extra is absent, and such intents are dropped after
		// logging.
		int msgSubType = receiveIntent.getIntExtra("sdk_notify_message_type",-1);
		if(msgSubType == -1) {
			ECLogger.e(TAG,"receive invalid msgSubType %d " ,msgSubType);
			return ;
		}
		
		switch (msgSubType) {
		case OPTION_SUB_NORMAL:
		case OPTION_SUB_CUSTOM:
			ECLogger.d(TAG, "receive message arrived event");
			ECMessage wrap = (ECMessage) receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
			// 非法消息不可能产生回调
			if (wrap == null) {
				ECLogger.e(TAG, "receive message error , msg null");
				return;
			}
			
			// Both sub-types share the same null check and differ only in the callback: 17 goes to
			// onReceivedMessage, 18 to onReceiveDeskMessage.
			if(msgSubType == OPTION_SUB_NORMAL) {
				this.onReceivedMessage(context, wrap);
			}else {
				this.onReceiveDeskMessage(context, wrap);
			}
			break;
		case OPTION_SUB_GROUP:
			ECLogger.d(TAG, "receive group notice arrived event");
			ECGroupNoticeMessage noticeMsg = (ECGroupNoticeMessage) receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
			// 非法消息不可能产生回调
			if (noticeMsg == null) {
				ECLogger.e(TAG, "receive group notice message error , msg null");
				return;
			}
			this.onReceiveGroupNoticeMessage(context, noticeMsg);
			break;
		case OPTION_SUB_MESSAGE_NOTIFY:
			ECLogger.d(TAG, "receive notify message");
			ECMessageNotify msgNotify = (ECMessageNotify)receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
			// 非法消息不可能产生回调
			if (msgNotify == null) {
				ECLogger.e(TAG, "receive notify message error , msg null");
				return;
			}
			this.onReceiveMessageNotify(context, msgNotify);
			break;
		case OPTION_SUB_MULTI_DEVICE:
			ECLogger.d(TAG, "receive multi device notify message");
			ArrayList<ECMultiDeviceState> listDevice = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
			if (listDevice == null) {
				ECLogger.e(TAG, "receive multi device notify message error , ECMultiDeviceState null");
				return;
			}
			// The list is copied into an array sized to match; an empty list still calls the hook
			// with a zero-length array.
			this.onReceiveMultiDeviceState(context,listDevice.toArray(new ECMultiDeviceState[listDevice.size()]));
			break;
		case OPTION_SUB_USER_PRESENCE:
			ECLogger.d(TAG, "receive user presence notify message");
			ArrayList<ECUserState> listPresence = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
			if (listPresence == null) {
				ECLogger.e(TAG, "receive user presence notify message error , ECUserState null");
				return;
			}
			this.onReceiveFriendsPublishPresence(context,listPresence.toArray(new ECUserState[listPresence.size()]));
			break;
			
		case OPTION_SUB_MESSAGE_OTHER:
			ECLogger.d(TAG, "receive user other notify message");
			// The string is passed on as read, so the hook gets null when the extra is absent.
			String msg = receiveIntent.getStringExtra(EXTRA_MESSAGE);
			this.onReceiveServerUndefineMessage(context,msg);
			break;
		// Other sub-type values are dropped without logging.
		default:
			break;
		
		}
	}

	/**
	 * 通知点击跳转处理<br>
	 * 说明：<br>
	 * 1、当选择跳转到会话列表的时候需要设置NF_EXTRA_LAST_MSG_TYPE<br>
	 * 2、当选择跳转到单人会话的时候需要设置NF_EXTRA_FROM_USERNAME和NF_EXTRA_FROM_USER_ID<br>
	 * 3、当选择跳转到群组会话的时候需要设置NF_EXTRA_SESSION和NF_EXTRA_FROM_USERNAME<br>
	 * @param context
	 * @param intent
	 */
	protected void onNotificationClick(Context context ,Intent intent) {
		if(intent == null) {
			return ;
		}
		ECLogger.d(TAG, "receive notification click %s " , intent.getAction());
		String notifyFrom = intent.getStringExtra(NF_EXTRA_FROM_USER_ID);
		String notifySession  = intent.getStringExtra(NF_EXTRA_SESSION);
		// The notify type is always NF_TYPE_MESSAGE (0x21); only the session extra reaches the
		// callback, and it is null if the posting code did not set NF_EXTRA_SESSION.
		onNotificationClicked(context ,NF_TYPE_MESSAGE ,notifySession);
	}
	
	/**
	 * 通知跳转到会话界面<br>
	 * @param notifyType 标记当前回调的通知是由哪种类型的消息来触发
	 * @param notifySession 参考接口updateservicepersons传入的值或者系统回调onRec方法返回的ECMessage.sessionid
	 */
	public abstract void onNotificationClicked(Context context, int notifyType ,String notifySession);

	/**
	 * 处理通讯服务器的版本更新情况<br>
	 * onSoftVersion 该接口是带有apk下载地址由IM通讯服务器推送
	 *  
	 * @param context
	 * @param receiveIntent
	 */
	private void handlerSoftVersion(Context context, Intent receiveIntent) {
		ECLogger.d(TAG, "receive softVersion arrived event");
		// The value under sdk_softVersion_code is forwarded as the version argument of
		// onSoftVersion.
		String downLoadAdd = receiveIntent.getStringExtra("sdk_softVersion_code");
		// The last argument of onSoftVersion is true only when this equals 2; e.g. 1, or an absent
		// extra read as 0, gives false.
		int updateType = receiveIntent.getIntExtra("sdk_softVersion", 0);
		String hint = receiveIntent.getStringExtra("sdk_soft_desc");
		/*
		 * return the soft version
		 */
		onSoftVersion(context, downLoadAdd,hint,updateType == 2);
	}
	
	/**
	 * 客户端SDK与服务器建立连接通知<br>
	 * 连接状态改变将回调此接口<br>
	 */
	public void onBind(Context context) {
	}
	
	/**
	 * 客户端SDK与服务器断开连接通知<br>
	 * 连接状态改变将回调此接口<br>
	 */
	public void onUnbind(Context context) {
		
	}

	/**
	 * 客户端SDK与服务器状态变化通知<br>
	 * 连接状态改变将回调此接口<br>
	 */
	public void onConnectState(Context context, ECDevice.ECConnectState state, ECError error) {
	}

	/**
	 * 收到接收IM即时消息通知<br>
	 * @param context 上下文语境
	 * @param msg IM消息
	 */
	public abstract void onReceivedMessage(Context context ,ECMessage msg);

	/**
	 * 收到桌面IM即时消息，桌面IM消息可能是某位员工直接与客户的资源会话消息<br>
	 * @param msg IM消息
	 */
	public void onReceiveDeskMessage(Context context ,ECMessage msg) {
		
	}
	
	/**
	 * 收到群组动态通知<br>	 
	 * 见ECGroupnoticeMessage.ECGroupMessageType<br>
	 * 1、申请与邀请<br>
	 * 2、邀请确认与接受<br>
	 * 3、申请确认与拒绝<br>
	 * 4、成员直接退出群组通知<br>
	 * 5、更新群组详情<br>
	 * @param notice 群组动态消息
	 */
	public  abstract void onReceiveGroupNoticeMessage(Context context ,ECGroupNoticeMessage notice);
	
	/**
	 * ECMessage 本回调属于当前版权私有接口,未定义在文档中<br>
	 * 收到点对点、群组新消息通知<br>
	 * 消息内容不存储本地数据库<br>
	 * 该类目前处于灰度和定制化用户使用，默认不开通<br>
	 * @param msgNotify 
	 */
	public void onReceiveMessageNotify(Context context ,ECMessageNotify msgNotify) {
		
	}
	
	/**
	 * 呼入通知<br>
	 * @param context
	 * @param dataIntent
	 */
	public void onCallArrived(Context context, Intent dataIntent ) {}
	
	/**
	 * 未定义消息<br>
	 * 该消息是程序未识别的数据协议
	 * @param data 
	 */
	public void onReceiveServerUndefineMessage(Context context ,String data) {
		
	}
	/**
	 * ECMessage 本回调属于当前版权私有接口,未定义在文档中<br>
	 * 软件更新通知
	 * @param version
	 * @param desc
	 * @param isSoftVersionTwo 更新类型是否为2
	 */
	public void onSoftVersion(Context context ,String version ,String desc,boolean isSoftVersionTwo) {
	}

	/**
	 * 在线版本通知<br>
	 * 0否 1是
	 * @param ver
	 */
	public void onServicePersonVersion(Context context ,int ver) {
		
	}



}
