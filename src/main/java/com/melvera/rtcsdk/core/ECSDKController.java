/*
 * Binds the app to ECClientService and forwards SDK calls to a DispatchController once the
 * service's binder has arrived. initialize checks permissions, keeps the application context, sets
 * the log level and binds the service. The ServiceConnection callback then wraps the binder in a
 * DispatchController, replays any pending server-environment switch and reports to the
 * InitListener. The sdkInitializing/sdkInitialized flags, mBound and mDispatchController are
 * shared by every method, and most forwarding methods fall back to a default or an SDK_NOT_INIT
 * error while the controller is null. connectTo needs a finished initialize, and shutdown tears
 * everything down and clears the singleton so the next getInstance builds a new one.
 */
package com.melvera.rtcsdk.core;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.melvera.rtcsdk.ECChatManager;
import com.melvera.rtcsdk.ECClientService;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECDeskManager;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECDevice.ECConnectState;
import com.melvera.rtcsdk.ECDevice.ECDeviceState;
import com.melvera.rtcsdk.ECDevice.ECPresenceMode;
import com.melvera.rtcsdk.ECDevice.InitListener;
import com.melvera.rtcsdk.ECDevice.NotifyMode;
import com.melvera.rtcsdk.ECDevice.OnECDeviceConnectListener;
import com.melvera.rtcsdk.ECDevice.OnGetOnlineMultiDeviceListener;
import com.melvera.rtcsdk.ECDevice.OnGetPersonInfoListener;
import com.melvera.rtcsdk.ECDevice.OnGetUsersStateListener;
import com.melvera.rtcsdk.ECDevice.OnLogInfoListener;
import com.melvera.rtcsdk.ECDevice.OnLogoutListener;
import com.melvera.rtcsdk.ECDevice.OnLogoutResultListener;
import com.melvera.rtcsdk.ECDevice.OnServiceDisConnectListener;
import com.melvera.rtcsdk.ECDevice.OnSetDisturbListener;
import com.melvera.rtcsdk.ECDevice.OnSetPersonInfoListener;
import com.melvera.rtcsdk.ECDevice.OnSetPresenceListener;
import com.melvera.rtcsdk.ECDevice.OnSetPushDisplayCompleteListener;
import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.ECInitParams;
import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.ECNotifyOptions;
import com.melvera.rtcsdk.ECPresenceType;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.OnChatReceiveListener;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.IDispatcher;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.PermissionWorker;
import com.melvera.rtcsdk.core.platformtools.YuntxApplicationContext;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.exception.ECClientException;

public class ECSDKController {

	/**
	 * 启动服务的参数携带数据唯一标识
	 */
	static final String EXTRA_DEVICES_INFO = "com.yuntongxun.client.impl.ECDevice.DEVICES_INFO";
	private static final String TAG = ECLogger.getLogger(ECSDKController.class);
	/**
	 * Holds the mode passed to the last logout call. shutdown leaves the service running only when
	 * this is IN_NOTIFY, and it starts as NOT_NOTIFY.
	 */
	private NotifyMode mNotifyMode = NotifyMode.NOT_NOTIFY;
	/**
	 * Stays null until the first onServiceConnected. Nearly every public method checks it before
	 * forwarding, but reverseInitialize uses it directly, so that path needs it already set.
	 */
	private DispatchController mDispatchController;
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ECSDKController sInstance;
	/**
	 * Holds the application context, set in initialize and re-read from YuntxApplicationContext
	 * when the service connects. It is cleared when the bind fails and on shutdown.
	 */
	protected Context context;
	/**
	 * Kept so shutdown can unbind the same connection object that was bound.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * Called only by the connection that initialize creates, after that connection has torn down
	 * its state on disconnect.
	 */
	public OnServiceDisConnectListener onServiceDisConnectListener;

	/**
	 * True from the start of initialize until the service connects, the bind fails or the
	 * permission check fails.
	 */
	private boolean sdkInitializing;
	/**
	 * True only after the dispatcher was found available, set in onServiceConnected or
	 * reverseInitialize.
	 */
	private boolean sdkInitialized;

	/**
	 * Holds the server environment asked for by switchServerEvn, which is replayed by switchEvn
	 * after connecting.
	 */
	private boolean mSandbox = false;
	/**
	 * Marks that a switch is pending. Example: switchServerEvn(true) before initialize sets both
	 * fields and returns; after connecting, switchEvn calls switchServerEvn(true) once and clears
	 * this flag.
	 */
	private boolean mChangeSandbox = false;
	/**
	 * Tracks whether the service binding is live. The code in view only writes it and never reads
	 * it.
	 */
	private boolean mBound = false;

	public void setPermissionCheckEnable() {

	}

	/**
	 * After shutdown sets sInstance to null, the next call builds a fresh controller with all
	 * flags reset to their defaults.
	 */
	public static ECSDKController getInstance() {
		if(sInstance==null){
			synchronized (ECSDKController.class) {
				if(sInstance==null){
					sInstance=new ECSDKController();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Replaces the process-wide singleton. It is package-private and used by other classes in this
	 * package.
	 */
	static void setInstance(ECSDKController sdk) {
		sInstance = sdk;
	}

	/**
	 * Returns before binding completes, and the outcome reaches initListener later from the
	 * ServiceConnection callbacks. A repeat call while initializing or initialized is rejected.
	 */
	public void initialize(final Context context, final InitListener initListener) {
		if (isInitialized() || isInitializing()) {
			if (initListener != null) {
				initListener.onError(new RuntimeException("ECDevice.initialize() already called"));
				return;
			}
			// With no listener, a repeat call throws instead of reporting.
			throw new RuntimeException("ECDevice.initialize() already called");
		}
		// Set before the permission checks so a second initialize() during the asynchronous bind
		// is rejected. It is cleared on permission failure, on bind failure and when the service
		// connects, whatever the outcome.
		sdkInitializing = true;
		// Any exception from the permission or manifest checks aborts before binding, resets both
		// flags and goes to onError.
		try {
			PermissionWorker.checkNormalPermission(context);
			PermissionWorker.checkServiceAttribute(context);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on request Permission");
			sdkInitializing = false;
			sdkInitialized = false;
			if (initListener != null) {
				initListener.onError(e);
			}
			return;
		}
		// The application context is stored rather than the caller's, since this singleton
		// outlives any single Activity.
		this.context = context.getApplicationContext();
		YuntxApplicationContext.setContext(this.context);
		// The switch chooses between two fixed levels, and when it is on, the configured Java log
		// level then replaces the first one.
		boolean loggingSwitch = YuntxApplicationContext.getLoggingSwitch();
		ECLogger.setLevel((loggingSwitch ? 0 : 4));
		if (loggingSwitch) {
			ECLogger.setLevel(YuntxApplicationContext.getJAVALogLevel("LOG_LEVEL_JAVA"));
		}
		final Intent service = new Intent(this.context, ECClientService.class);
		service.putExtra("is_in_notify_mode", false);
		// Android delivers these callbacks on the main thread, after bindService has returned.
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clears both flags so initialize can run again, and destroys the controller
				// before telling the external listener.
				mBound = false;
				sdkInitializing = false;
				sdkInitialized = false;
				if (mDispatchController != null) {
					mDispatchController.destroy();
				}
				ECLogger.d(TAG, "onServiceDisconnected %s", new Object[] { name });
				if (onServiceDisConnectListener != null) {
					onServiceDisConnectListener.onServiceDisConnect();
					ECLogger.d(TAG, "post onServiceDisconnected event");
				}
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				ECLogger.d(TAG, "onServiceConnected");
				mBound = true;
				// Initializing is cleared before the outcome is known, so each failure path below
				// leaves neither flag set.
				sdkInitializing = false;
				// If the shared context has been cleared since initialize, the bind is undone
				// through the context captured from the initialize parameter, because the field is
				// now null.
				ECSDKController.this.context = YuntxApplicationContext.getContext();
				if (ECSDKController.this.context == null) {
					ECLogger.e(TAG, "onServiceConnected error , context null");
					try {
						context.getApplicationContext().unbindService(this);
					} catch (IllegalArgumentException e) {
					}
					mBound = false;
					if (initListener != null) {
						initListener.onError(new ECClientException("context null"));
					}
					return;
				}
				// 服务变回正常启动
				try {
					// Android O and later need startForegroundService for this start. Any
					// exception is ignored, so initialization goes on with the bound connection
					// alone.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
						ECSDKController.this.context.startForegroundService(service);
					}else{
						ECSDKController.this.context.startService(service);
					}
				} catch (Exception e) {}
				mDispatchController = DispatchController.getInstance(ECSDKController.this.context);
				// The binder must implement IDispatcher, or this cast throws.
				mDispatchController.setDispatcher((IDispatcher)binder);
				if (mDispatchController.isDispatcherAvailable()) {
					// The pending environment switch is applied before initController and before
					// the SDK is marked initialized.
					switchEvn();
					mDispatchController.initController();
					ECLogger.d(TAG, "ECSDK initialize ok.");
					// Set before third-party plugins start and before onInitialized, so code run
					// from those callbacks sees an initialized SDK.
					sdkInitialized = true;
					mDispatchController.initialThirdPlugin();
					if (initListener != null) {
						initListener.onInitialized();
						return;
					}
				} else {
					sdkInitialized = false;
					ECLogger.e(TAG, "[onServiceDisconnected] mDispatcher: null");
					// The error text is read before onServiceDisconnected destroys the controller.
					String errorInfo = mDispatchController.getInitDetailMessage();
					// 初始化失败，按断开处理
					try {
						ECSDKController.this.context.unbindService(this);
					} catch (IllegalArgumentException e) {
					}
					// Runs the same cleanup as a real disconnect, including the
					// onServiceDisConnectListener, and then reports the saved error to
					// initListener.
					onServiceDisconnected(name);
					if (initListener != null) {
						initListener.onError(new ECClientException(errorInfo));
					}
				}
			}
		};
		// A false return usually means the service is not declared. The context and the
		// initializing flag are reset so initialize can be retried.
		if (this.context.bindService(service, serviceConnection, (Context.BIND_AUTO_CREATE))) {
			ECLogger.d(TAG, "prepare dispatcher / bind core service");
		} else {
			this.context = null;
			sdkInitializing = false;
			if (initListener != null) {
				initListener.onError(new RuntimeException("Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
			}
			return;
		}
	}

	/**
	 * Acts only when a controller exists but its dispatcher is unavailable. It then starts the
	 * service again, attaching the auth parameters under EXTRA_DEVICES_INFO when the controller
	 * has them.
	 */
	private void updateServiceState() {
		if (context == null) {
			return;
		}
		if (mDispatchController == null || mDispatchController.isDispatcherAvailable()) {
			return;
		}
		final Intent service = new Intent(context, ECClientService.class);
		if (mDispatchController.isAuthAvailable()) {
			service.putExtra(EXTRA_DEVICES_INFO, mDispatchController.getAuthParameters());
		}
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				context.startForegroundService(service);
			}else{
				context.startService(service);
			}
		} catch (Exception e) {}
	}

	/**
	 * Rebuilds controller state around a dispatcher that already exists, then binds the service
	 * and replays the login with logonParams. It marks the SDK initialized first and undoes that
	 * if the dispatcher is unavailable.
	 */
	void reverseInitialize(Context context, IDispatcher dispatcher, ECInitParams logonParams) {
		sdkInitialized = true;
		this.context = context;
		mDispatchController.setDispatcher(dispatcher);

		if (mDispatchController.isDispatcherAvailable()) {


			// This connection only tracks mBound and cleans up on disconnect. It has no init
			// listener and does not call onServiceDisConnectListener.
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					mBound = false;
					sdkInitializing = false;
					sdkInitialized = false;
					if (mDispatchController != null) {
						mDispatchController.destroy();
					}
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					mBound = true;
				}

			};

			if (context.bindService(new Intent(context, ECClientService.class), serviceConnection,
					Context.BIND_AUTO_CREATE)) {
				// On a successful bind the flags are confirmed, and login is replayed at once
				// without waiting for onServiceConnected.
				sdkInitializing = false;
				sdkInitialized = true;
				retryConnect(logonParams);
			} else {
				ECLogger.e(TAG, "Failed to re-initialize SDK: could not bind to service");
				// A failed bind runs the disconnect cleanup by hand, which destroys the controller
				// and clears both flags, and then drops the connection.
				serviceConnection.onServiceDisconnected(new ComponentName(context,
						ECClientService.class));
				serviceConnection = null;
			}
		} else {
			try {
				// Any exception while reading the error is only printed, so the flags below are
				// still reset.
				String error = dispatcher.getInitError();
				ECLogger.e(TAG, "Failed to re-initialize SDK: %s", (error != null ? error
						: "(unknown error)"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Re-initialization failed, so neither flag is left set.
			sdkInitializing = false;
			sdkInitialized = false;
		}
	}

	public ICallService getCallService() {
		if(mDispatchController == null){
			return null;
		}
		return mDispatchController.getCallService();
	}

	/**
	 * Null or invalid params are only logged, so a failed re-initialize login reaches no listener.
	 */
	private void retryConnect(ECInitParams logonParams) {
		if (logonParams == null || !logonParams.validate()) {
			ECLogger.e(TAG, "[retryConnect] params error .");
			return;
		}
		connectTo(logonParams);
	}

	/**
	 * Does nothing unless initialization has finished, and only logs a warning otherwise.
	 */
	public void shutdown() {
		if (!isInitialized()) {
			if (!isInitializing()) {
				ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize() has finished");
			} else {
				ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize()");
			}

			return;
		}
		try {
			// The controller is destroyed before unbinding, and the service is stopped last.
			mDispatchController.destroy();
			if (context != null) {
				try {
					context.unbindService(serviceConnection);
				} catch (IllegalArgumentException e) {
				}
				mBound = false;
				// Example: logout(IN_NOTIFY) then shutdown leaves ECClientService running, while
				// logout(NOT_NOTIFY) or logout(null) lets it be stopped.
				if (!inNotifyMode()) {
					context.stopService(new Intent(context, ECClientService.class));
				}
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}
		// This state reset runs even when teardown threw, so the next getInstance starts from a
		// new controller.
		serviceConnection = null;
		sdkInitializing = false;
		sdkInitialized = false;
		context = null;
		YuntxApplicationContext.setContext(null);
		sInstance = null;
	}

	/**
	 * Returns an empty string while the controller is missing.
	 */
	public String queryErrorDescribe(int reason) {
		if(mDispatchController == null){
			ECLogger.e(TAG, "sdk has not initialed  ");
			return "";
		}
		return mDispatchController.queryErrorDescribe(reason);
	}

	private void markNotifyMode(NotifyMode notifyMode) {
		// A null mode counts as NOT_NOTIFY.
		mNotifyMode = notifyMode == null ? NotifyMode.NOT_NOTIFY : notifyMode;
	}

	private boolean inNotifyMode() {
		return mNotifyMode == NotifyMode.IN_NOTIFY;
	}

	/**
	 * statusCode becomes 200 only when validate passes and register returns true. Otherwise it is
	 * TYPES_WRONG, or SDK_NOT_INIT when not initialized, and it is reported as CONNECT_FAILED
	 * followed by onDisconnect(null).
	 */
	public void connectTo(ECInitParams params) {

		int statusCode;
		if (isInitialized() && mDispatchController.isDispatcherAvailable()) {
			statusCode = SdkErrorCode.TYPES_WRONG;
			if (params.validate()) {
				// Listeners from params are installed before register, so connection events and
				// the failure report below can reach them.
				initDispatchListener(params);
				mDispatchController.initBqmm(params.getAppKey());
				if (mDispatchController.register(params.toAuthParameters())) {
					statusCode = 200;
				}
			} else {
				ECLogger.e(TAG, "init params validate false");
			}
		} else {
			ECLogger.e(TAG, "ECDevice.login() called without a successful call to ECDevice.initial()");
			statusCode = SdkErrorCode.SDK_NOT_INIT;
		}

		// 说明没有初始化，或者调用注册出错立即抛出
		if (statusCode != 200) {
			OnECDeviceConnectListener listener = null;
			// The controller can be null here when connectTo runs before initialize.
			if (mDispatchController != null) {
				listener = mDispatchController.getConnectListener();
			}
			if (listener != null) {
				listener.onConnectState(ECConnectState.CONNECT_FAILED,
						ECSDKUtils.buildError(statusCode, "init params validate false"));
				listener.onDisconnect(null);
			} else {
				ECLogger.e(TAG, "OnECDeviceConnectListener is null!");
			}
		}
		// Runs on every path, but it returns at once when the dispatcher is available or no
		// controller exists.
		updateServiceState();
	}

	/**
	 * 设置初始化监听器，当前无需验证{@link ECInitParams}
	 * 
	 * @param param
	 *            初始化函数参数
	 */
	protected void initDispatchListener(ECInitParams param) {
		// Only non-null listeners are passed on, so ones set earlier through the setters stay in
		// place when params leave them null.
		if (param == null) {
			return;
		}
		if (param.getOnChatReceiveListener() != null) {
			mDispatchController.setOnChatReceiveListener(param.getOnChatReceiveListener());
		}
		if (param.getOnDeviceConnectListener() != null) {
			mDispatchController.setOnDeviceConnectListener(param.getOnDeviceConnectListener());
		}

		if (param.getCallPendingIntent() != null) {
			mDispatchController.setPendingIntent(param.getCallPendingIntent());
		}
	}

	/**
	 * 注销操作。
	 *
	 * @param mode
	 *            注销模式，{@link ECDevice.NotifyMode}
	 */
	public void logout(NotifyMode mode, OnLogoutListener listener) {
		// Without a controller there is nothing to log out of, so the listener is completed at
		// once.
		if (mDispatchController == null) {
			if (listener != null)
				listener.onLogout();
			return;
		}
		// The mode is recorded before forwarding, so a later shutdown knows whether to keep the
		// service running.
		markNotifyMode(mode);
		mDispatchController.logout(mode, listener);
	}

	public void logoutForResult(NotifyMode mode,final OnLogoutResultListener listener) {
		if (mDispatchController == null) {
			// Reports SDK_NOT_INIT with an empty message when the controller is missing.
			if (listener != null)
				listener.onLogout(SdkErrorCode.SDK_NOT_INIT, "");
			return;
		}
		markNotifyMode(mode);
		mDispatchController.logoutForResult(mode,listener);
	}

	/**
	 * 获取Controller持有的上下文句柄
	 * 
	 * @return 返回SDK对外的context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 返回SDK是否正在初始化
	 * 
	 * @return true 正在初始化
	 */
	boolean isInitializing() {
		return sdkInitializing;
	}

	public boolean isInitialized() {
		return sdkInitialized;
	}

	/**
	 * 返回 {@link ECChatManager}
	 */
	public ECChatManager getECChatManager() {
		// Manager getters like this one return null until the service has connected once.
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECChatManager();
	}

	/**
	 * 获取组管理
	 */
	public ECGroupManager getECGroupManager() {
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECGroupManager();
	}

	/**
	 * 返回桌面共享管理对象
	 */
	public ECDeskManager getECDeskManager() {
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECDeskManager();
	}

	/**
	 * 返回 音视频管理对象
	 */
	public ECVoIPCallManager getECVoIPCallManager() {
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECVoIPCallManager();
	}

	/**
	 * 返回 音视频设置对象
	 */
	public ECVoIPSetupManager getECVoIPSetupManager() {
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECVoIPSetupManager();
	}

	public ECMeetingManager getECMeetingManager() {
		if (mDispatchController == null) {
			return null;
		}
		return mDispatchController.getECMeetingManager();
	}

	public ECConferenceManager getECShareMeetingManager() {
		if (mDispatchController==null){
			return null;
		}
		return mDispatchController.getECShareMeetingManager();
	}

	/***
	 * 返回 在线状态
	 */
	public ECDeviceState getOnlineState() {
		// Reports OFFLINE both before initialization and when the controller says it is not
		// online.
		if (mDispatchController == null || !mDispatchController.isOnline()) {
			return ECDeviceState.OFFLINE;
		} else {
			return ECDeviceState.ONLINE;
		}
	}

	/**
	 * 
	 * @hide
	 *
	 *       <p>
	 *       私有云设置
	 *       </p>
	 * 
	 * @param server
	 *            服务器地址
	 * @param port
	 *            服务器端口
	 */
	public void setPrivateCloud(String server, String port) {
		// Unlike switchServerEvn, this setting is dropped, not remembered, when called before
		// initialization.
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setPrivateCloud error , SDK not init.");
			return;
		}
		mDispatchController.setPrivateCloud(server, port);
		return;
	}

	/**
	 * 设置前后台状态
	 * 
	 * @param frontToBack
	 */
	public void setAndroidFrontToBack(boolean frontToBack) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setAndroidFrontToBack error , SDK not init.");
			return;
		}
		mDispatchController.setAndroidFrontToBack(frontToBack);
	}

	/**
	 * 
	 * @hide
	 * 
	 *       <p>
	 *       切换服务器环境
	 *       </p>
	 * @param using
	 */
	public void switchServerEvn(boolean using) {
		
		// Recorded before the null check, so a switch asked for before initialization is applied
		// by switchEvn once the service connects.
		mSandbox = using;
		mChangeSandbox = true;
		if (mDispatchController == null) {
			ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
			return;
		}
		// When the controller already exists, the switch applies now, and the pending flag makes
		// switchEvn apply it once more on the next connect.
		mDispatchController.switchServerEvn(using);
		return;
	}
	
	
	public void setPullAllVersionRule(boolean state) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
		mDispatchController.setPullAllVersionRule(state);
	}

	
	public void setCurrentDeviceType(ECDevice.AndroidDeviceType state) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
		mDispatchController.setCurrentDeviceType(state);
	}
	

	/**
	 * 
	 * @hide 
	 *    设置音频播放模式
	 *
	 * @param audioMode
	 */
	public void setAudioMode(int audioMode) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
		mDispatchController.setMode(audioMode);
	}

	
	/**
	 * Applies a recorded switch at most once and clears the pending flag.
	 */
	private void switchEvn() {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
			return;
		}

		if (!mChangeSandbox) {
			return;
		}
		mChangeSandbox = false;
		mDispatchController.switchServerEvn(mSandbox);
	}

	/**
	 * 检测终端是否支持音视频服务
	 * 
	 * @return 终端不支持音视频返回false
	 */
	public boolean isSupportMedia() {
		// Returns false while the SDK is not initialized.
		if (mDispatchController == null) {
			ECLogger.e(TAG, "isSupportMedia error , SDK not init.");
			return false;
		}

		return mDispatchController.isSupportMedia();
	}

	/**
	 * 查询用户状态
	 * 
	 * @param accounts
	 *            需要查询的账号集合
	 * @param listener
	 *            请求监听器 {@link OnGetUsersStateListener}
	 */
	public void getUsersState(String[] accounts, OnGetUsersStateListener listener) {
		// Callback-style methods report SDK_NOT_INIT through their listener when the controller is
		// missing, then log and return.
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onGetUsersState(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			ECLogger.e(TAG, "getUserState error , SDK not init.");
			return;
		}
		mDispatchController.getUsersState(accounts, listener);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param personInfo
	 *            {@link PersonInfo}
	 * @param listener
	 *            请求监听器 {@link OnSetPersonInfoListener}
	 */
	public void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				// Uses 0 as the second value of the error callback.
				listener.onSetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT), 0);
			}
			ECLogger.e(TAG, "setPersonInfo error , SDK not init.");
			return;
		}
		mDispatchController.setPersonInfo(personInfo, listener);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param account
	 *            请求用户账号
	 * @param listener
	 *            获取信息的请求监听器 {@link OnGetPersonInfoListener}
	 */
	public void getPersonInfo(String account, OnGetPersonInfoListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				// Passes a null PersonInfo with the error.
				listener.onGetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT), null);
			}
			ECLogger.e(TAG, "getPersonInfo error , SDK not init.");
			return;
		}

		mDispatchController.getPersonInfo(account, listener);
	}
	
	/**
	 * 
	 * @hide 
	 * 	设置消息推送样式
	 */
	public void setNotifyOptions(ECNotifyOptions options){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setNotificationBuilder error , SDK not init.");
			return;
		}
		mDispatchController.setNotifyOptions(options);
	}

	/**
	 * 设置呈现状态
	 *
	 * @param presenceType {@link ECPresenceType}
	 * @param listener     {@link OnSetPresenceListener}
	 */
	public void publishPresence(ECPresenceType presenceType, OnSetPresenceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			ECLogger.e(TAG, "publishPresence error , SDK not init.");
			return;
		}
		mDispatchController.publishPresence(presenceType, listener);

	}

	/**
	 * 设置在线子状态
	 * 
	 * @param presenceMode {@link ECPresenceMode}
	 * @param listener     {@link OnSetPresenceListener}
	 */
	public void setOnlineSubState(ECPresenceMode presenceMode, OnSetPresenceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			ECLogger.e(TAG, "setOnlineState error , SDK not init.");
			return;
		}
		mDispatchController.setOnlineSubState(presenceMode, listener);
	}

	/**
	 * 设置推送的通知展示详情
	 */
	public void setPushDisplayDetail(int displayDetail,OnSetPushDisplayCompleteListener listener){
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			ECLogger.e(TAG, "setPushDisplayDetail error , SDK not init.");
			return;
		}
		mDispatchController.setPushDisplayDetail(displayDetail,listener);
	}

	/**
	 * 
	 * @hide 
	 *    <p>
	 *    获取同一账号已登录的设备类型
	 * </p>
	 * 
	 * @param listener
	 *            获取信息的请求监听器
	 *            {@link OnGetOnlineMultiDeviceListener}
	 */
	public void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onGetOnlineMultiDevice(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			ECLogger.e(TAG, "publishPresence error , SDK not init.");
			return;
		}
		mDispatchController.getOnlineMultiDevice(listener);
	}

	/**
	 * 设置连接状态回调
	 * 
	 * @param mListener
	 *            连接状态监听{@link OnECDeviceConnectListener}
	 */
	public void setOnDeviceConnectListener(OnECDeviceConnectListener mListener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		mDispatchController.setOnDeviceConnectListener(mListener);
		return;
	}

	/**
	 * 设置日志状态回调
	 *
	 * @param mListener
	 *            日志监听{@link OnLogInfoListener}
	 */
	public void setLog(OnLogInfoListener mListener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		mDispatchController.setOnLog(mListener);
		return;
	}
	
	/**
	 * 设置消息接收通知
	 * 
	 * @param mOnChatReceiveListener
	 *            消息接收监听{@link OnChatReceiveListener}
	 */
	public void setOnChatReceiveListener(OnChatReceiveListener mOnChatReceiveListener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnChatReceiveListener error , SDK not init.");
			return;
		}
		mDispatchController.setOnChatReceiveListener(mOnChatReceiveListener);
		return;
	}

	/**
	 * 设置锁屏代理
	 *
	 * @param pendingIntent
	 */
	public void setPendingIntent(final PendingIntent pendingIntent) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setPendingIntent error , SDK not init.");
			return;
		}
		mDispatchController.setPendingIntent(pendingIntent);
	}

	/**
	 * 设置循环保活是否打开
	 * @param cycleKeepAlive
	 */
	public void setCycleKeepAlive(boolean cycleKeepAlive){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setCycleKeepAlive error , SDK not init.");
			return;
		}
		mDispatchController.setCycleKeepAlive(cycleKeepAlive);
	}

	/**
	 * Returns an empty string while the controller is missing.
	 */
	public String getDataMap(){
		if (mDispatchController != null) {
			return mDispatchController.getDataMap();
		}
		return "";
	}

	/**
	 * 设置HTTPS访问相关参数
	 * @param supportHttps
	 *              是否使用HTTPS访问
	 * @param httpsPortReserve
	 *              指定HTTPS访问的预留端口
	 * @param requestTimeout
	 *              指定请求的超时时间
	 * @return
	 *              返回结果代码，SDK未初始化时返回-1
	 */
	public int setHttpsPort(int supportHttps, int httpsPortReserve, int requestTimeout){
		// Returns -1 when not initialized, otherwise the controller's result code.
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.setHttpsPort(supportHttps, httpsPortReserve, requestTimeout);
	}

	/**
	 * 设置本地访问代理
	 *
	 * @param proxyAddr
	 *            代理IP地址或主机名
	 * @param proxyPort
	 *            代理服务端口
	 * @param proxyType
	 *            代理类型
	 * @param userName
	 *            代理服务帐户名称
	 * @param password
	 *            代理服务帐户名称对应密码
	 * @param type
	 *            查看代理有效性类型
	 * @return
	 *            返回结果代码，SDK未初始化时返回-1
	 */
	public int setNetworkProxy(String proxyAddr, int proxyPort, int proxyType,
                               String userName, String password, int type){
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.setNetworkProxy(proxyAddr, proxyPort, proxyType,
				userName, password, type);
	}

	/**
	 * 设置是否安全传输
	 *
	 * @param bTcp
	 *          TCP传输控制
	 * @param bUdp
	 *          UDP传输控制
	 * @param bStream
	 *          流传输控制
	 * @return
	 *          返回结果代码，SDK未初始化时返回-1
	 */
	public int enableSecureTansport(boolean bTcp, boolean bUdp, boolean bStream){
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.enableSecureTansport(bTcp, bUdp, bStream);
	}

	/**
	 * 设置C层是否写日志
	 * @param enabled
	 *          是否开启，true：开启；false：不开启
	 * @param nLevel
	 *          指定日志级别
	 */
	public void setCLog(boolean enabled, int nLevel){
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.setCLog(enabled, nLevel);
	}

	/**
	 * 设置华为推送token
	 */
	public void reportHuaWeiToken(String token) {
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.reportHuaWeiToken(token);
	}

	/**
	 * 强制同步token
	 */
	public void reportDeviceTokenForce(String token) {
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.reportDeviceTokenForce(token);
	}

	/**
	 * 设置免打扰
	 * @param id
	 *          指定对象的id
	 * @param bMute
	 *          是否设置免打扰, true:免打扰
	 * @param listener
	 *          设置请求结果回调
	 */
	public void setMuteNotification(String id, boolean bMute,
                                    OnSetDisturbListener listener) {
		// When the controller is missing only a log line is written, and the listener is not
		// called.
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.setMuteNotification(id, bMute, listener);
	}

	public void setInternalDNS1(final int serverType, final String serverAddr,
                                final int nTcpPort, boolean isEnable) {

		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed  SetInternalDNS1");
			return ;
		}
		 mDispatchController.setInternalDNS1(serverType, serverAddr, nTcpPort, isEnable);
	}

	/**
	 * 设置底层保活心跳时间间隔和自动登录的超时时间
	 * @param timeout_ms
	 * @param interval_s
	 */
	public void setKeepAliveTimeout(int timeout_ms, int interval_s){
		// Ignored without a log line when the SDK is not initialized.
		if (mDispatchController == null){
			return;
		}
		mDispatchController.setKeepAliveTimeout(timeout_ms,interval_s);
	}

	/**
	 * 设置底层rtp心跳检测间隔
	 * @param interval_ms
	 */
	public void setMediaPacketTimeout(int interval_ms){
		if (mDispatchController == null){
			return;
		}
		mDispatchController.setMediaPacketTimeout(interval_ms);
	}

	/**
	 * Stored directly on this instance, so it can be set before initialize, but a shutdown that
	 * replaces the singleton leaves it behind on the old instance.
	 */
	public void setOnServiceDisConnect(OnServiceDisConnectListener onServiceDisConnectListener){
		this.onServiceDisConnectListener = onServiceDisConnectListener;
	}

	/**
	 * 设置onmessage是否在UI线程回调
	 * @param status
	 */
	public void setMessageRunOnUI(boolean status){
		// Ignored without a log line when the SDK is not initialized.
		if (mDispatchController == null){
			return;
		}
		mDispatchController.setMessageRunOnUI(status);
	}
}
