/*
 * Acts as the single entry point between the app-facing SDK managers and a core service reached
 * through an IDispatcher. The app gets the shared instance from getInstance, then calls
 * setDispatcher, which registers the service callback, then initController, which builds
 * per-feature controllers from the dispatcher's services, and then register, which connects. Most
 * other methods forward a setting or request to the dispatcher and handle a missing dispatcher or
 * a thrown exception locally. Request methods park their listener in CallBackMgr under a serial
 * number, and the matching mServiceCallback method later finds that listener and posts the result
 * to the UI thread. Listener fields are shared between the setters and the callback, and destroy
 * clears them.
 */
package com.melvera.rtcsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melvera.rtcsdk.ECChatManager;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECDeskManager;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECNotifyOptions;
import com.melvera.rtcsdk.ECPresenceType;
import com.melvera.rtcsdk.ECUserState;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.OnChatReceiveListener;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.call.meeting.MeetingController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.network.IDispatcher;
import com.melvera.rtcsdk.core.network.IServiceCallback;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.YuntxApplicationContext;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.core.service.IChatService;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.setup.SDKServerInitHelper;
import com.melvera.rtcsdk.core.setup.YuntxAuthParameters;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * Holds one controller per feature plus the listeners the service callback reports to; every
 * getter returns null until initController has built the matching controller.
 */
public class DispatchController {

	private static final String TAG = ECLogger.getLogger(DispatchController.class);

	/**
	 * Shared instance created lazily by getInstance, replaced by injectMockControllerForTest and
	 * set back to null by destroy, so the next getInstance call builds a fresh controller.
	 */
	private static DispatchController sInstance;
	
	/**
	 * Handed to the call controller only inside register, so setPendingIntent must run before
	 * register for incoming calls to use it.
	 */
	private PendingIntent mPendingIntent;
	private MessagingController mMessagingController;
	private GroupController mGroupController;
	/**
	 * Stays null unless the dispatcher reports media support; the same object serves as both the
	 * VoIP call manager and the VoIP setup manager.
	 */
	protected CallController mCallController;
	private MeetingController mCoreMeetingController;
	private ConferenceManagerImpl mShareMeetingManager;
	private CustomerServiceController mCustomerServiceController;

	/**
	 * Application context derived from the caller's context; used for connect-state broadcasts and
	 * for resetting server settings in switchServerEvn.
	 */
	private final Context mContext;
	/**
	 * The context exactly as passed to the constructor; given to the messaging and group
	 * controllers and cleared by destroy.
	 */
	private Context mProviderContext;
	private ECDevice.OnLogoutListener mLogoutListener;
	private ECDevice.OnLogoutResultListener mLogoutResultListener;
	private ECDevice.OnECDeviceConnectListener mConnectListener;
	private ECDevice.OnLogInfoListener logInfoListener;
	private OnChatReceiveListener mReceiveListener;
	/**
	 * Set by register whether or not the connect succeeds; isAuthAvailable and getPersonInfo()
	 * depend on it being non-null.
	 */
	private YuntxAuthParameters initParams;
	private VideoCaptureController mVideoCaptureController;
	private IDispatcher mDispatcher;
	/**
	 * Static, so it applies to every instance; when true, incoming messages, group notices and
	 * offline messages are posted to the UI thread, when false they are delivered on the thread
	 * that runs the service callback.
	 */
	public static boolean isMainThread = true;
	
	/**
	 * Protected so instances normally come from getInstance, while subclasses can still be built
	 * and installed with injectMockControllerForTest.
	 */
	protected DispatchController(Context context) {
		mContext = context.getApplicationContext();
		mProviderContext = context;
	}
	
	/**
	 * Needs setDispatcher to have run first: with a null dispatcher the first service lookup
	 * throws a NullPointerException, which the catch below logs, leaving every controller null.
	 * Any exception stops the remaining steps, so if the group service lookup fails, the customer
	 * service, call, meeting and share-meeting parts are not built either.
	 */
	public void initController() {
		IDispatcher dispatcher = mDispatcher;
		try {
			IChatService chatService = dispatcher.getChatService();
			mMessagingController = MessagingController.getInstance(mProviderContext, chatService, this);
			mGroupController = GroupController.getInstance(mProviderContext, dispatcher.getGroupService(), this);
			mCustomerServiceController = new CustomerServiceController(dispatcher.getCustomerService());
			// Call support is nested so that video capture is only set up when both media and
			// video are supported; with media off, video is never queried.
			if (isSupportMedia()) {
				mCallController = CallController.getInstance(dispatcher.getCallService(),dispatcher.getCallSetupService());
				if(isSupportVideo()) {
					mVideoCaptureController = new VideoCaptureController(dispatcher.getVideoCaptureService());
					// Guards against CallController.getInstance returning null before the video
					// capture is attached.
					if(mCallController != null) {
						mCallController.setSurfaceCapture(mVideoCaptureController);
					}
				}else {
					ECLogger.d(TAG, "SDK not support video.");
				}
			}else {
				ECLogger.d(TAG, "SDK not support media.");
			}
			ECLogger.d("jdoe", "callSetupServiceStub = " + YuntxPushCore.getCallSetupServiceStub());
			ECLogger.d("jdoe", "meetingservicestub = " + YuntxPushCore.getMeetingService());
			// Meeting support is checked separately from media, so a meeting controller can exist
			// while mCallController is null and the reverse.
			if(isSupportMeeting()) {
				mCoreMeetingController = new MeetingController(this, dispatcher.getMeetingService());
			}else {
				ECLogger.d(TAG, "SDK not support meeting.");
			}
			
			// Passes the meeting controller as the call bridge; this value is null when meetings
			// are not supported.
			if(mCallController != null) {
				mCallController.setBridge(mCoreMeetingController);
			}
			// Runs last and inside its own try, so a missing share-meeting class does not undo the
			// controllers already built above.
			initShareMeeting(dispatcher);

	    } catch (Exception e) {
	    	ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
	    }
	}

	/**
	 * Creates the conference manager only when the dispatcher returns a non-null share-meeting
	 * proxy; a NoClassDefFoundError is swallowed and leaves mShareMeetingManager null, so
	 * getECShareMeetingManager then returns null.
	 */
	private void initShareMeeting(IDispatcher dispatcher) {
		try {
			IShareMeetingProxy shareMeetingService = dispatcher.getShareMeetingService();
			if(shareMeetingService != null) {
				mShareMeetingManager = new ConferenceManagerImpl(sInstance, shareMeetingService);
				ECLogger.d(TAG, "init new conference sussess");
			}
		}catch (NoClassDefFoundError e) {
		}
	}
	
	/**
	 * Synchronized lazy creation: only the context of the first call is used, and later calls
	 * return the existing instance and ignore their argument.
	 */
	public static synchronized DispatchController getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DispatchController(context);
		}
		return sInstance;
	}
	
	/**
	 * Does nothing when no dispatcher has been set.
	 */
	public void setServerAddr() {
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher != null) {
			dispatcher.setServerAddr();
		}
	}

	/**
	 * Replaces the singleton instance, for tests
	 */
	public static synchronized void injectMockControllerForTest(DispatchController controller) {
		sInstance = controller;
	}
	
	public IDispatcher getDispatcher() {
		return mDispatcher;
	}	
	
	/**
	 * A null argument is ignored and keeps the previous dispatcher; a non-null one is stored and
	 * immediately receives mServiceCallback, so callbacks are wired before initController or
	 * register run.
	 */
	public void setDispatcher(IDispatcher dispatcher) {
		if(dispatcher == null) {
			return;
		}
		mDispatcher = dispatcher;
		initCallbackMethod();
	}
	
	public ICallService getCallService() {	
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				return dispatcher.getVideoCaptureService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the dispatcher's key, or an empty string when there is no dispatcher or the call
	 * throws; initThirdPlugin and initialThirdPlugin pass this key to the plugin initializer.
	 */
	public String getKey() {
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				return dispatcher.getKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Querying whether the DispatchController and core service connection is available
	 * @return Currently connected to the core service returns true if available, or false to
	 */
	public boolean isDispatcherAvailable() {
	// True only when a dispatcher is set and it reports itself available; an exception from the
	// remote call is logged and counted as false.
	try {
		IDispatcher dispatcher = mDispatcher;
		return dispatcher != null && dispatcher.isAvailable();
	} catch (Exception e) {
		ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isAvailable for mDispatcher");
		return false;
	}
	}

	/**
	 * Set up a callback listener for the connection state
	 * @param listener
	 */
	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		this.mConnectListener = listener;
	}

	/**
	 * Set up a callback listener receiving the log output
	 * @param listener
	 */
	public void setOnLog(ECDevice.OnLogInfoListener listener) {
		this.logInfoListener = listener;
	}

	/**
	 * Receiving message set a listener
	 * @param callback
	 */
	public void setOnChatReceiveListener(OnChatReceiveListener callback) {
		// Stored for the service callback and also passed to the customer service controller, but
		// only if that controller already exists, so calling this before initController leaves the
		// desk controller without it.
		mReceiveListener = callback;
		if (mCustomerServiceController != null) {
			mCustomerServiceController.setOnChatReceiveListener(callback);
		}
	}

	/**
	 *  Set the coming of the phone is starting the program through the Intent 
	 * @param pintent  After accepting coming calls through Notification, if you want to jump to the calling interface, this Intent will be assigned to startActivity (Intent)
	 */
	public void setPendingIntent(PendingIntent pintent) {
		mPendingIntent = pintent;
	}

	/**
	 * Get phone notification startup activity Intent 
	 * @return Intent
	 */
	public PendingIntent getCallPendingIntent() {
		return mPendingIntent;
	}

	/**
	 * True from the first register call until destroy clears the parameters, regardless of whether
	 * the connection succeeded.
	 */
	public boolean isAuthAvailable() {

		if(initParams != null) {
			return true;
		}

		return false;
	}

	public YuntxAuthParameters getAuthParameters() {
		return initParams;
	}
	/**
	 * Reasons for SDK framework is more detailed message
	 * @return
	 */
	public String getInitDetailMessage() {
	
		// Returns the dispatcher's init error text, or "(unknown error)" when there is no
		// dispatcher or the call throws.
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				return dispatcher.getInitError();
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
		}
		return "(unknown error)";
	}

	/**
	 * Destruction, release resources
	 */
	public void destroy() {
		// Releases CallBackMgr first, then destroys and nulls each controller, so later getter
		// calls return null.
		CallBackMgr.release();
		if (mMessagingController != null) {
			mMessagingController.destroy();
			mMessagingController = null;
		}
		if (mGroupController != null) {
			mGroupController.destroy();
			mGroupController = null;
		}
		if(mCallController != null) {
			mCallController.destroy();
			mCallController = null;
		}
		if(mCustomerServiceController != null) {
			mCustomerServiceController.destroy();
			mCustomerServiceController = null;
		}
		if (mCoreMeetingController != null) {
			mCoreMeetingController.destroy();
			mCoreMeetingController = null;
		}

		// The dispatcher is nulled only after unregisterCallback returns normally; if that call
		// throws, the catch logs it and mDispatcher keeps its value.
		if(mDispatcher != null) {
			try {
				mDispatcher.unregisterCallback(null);
				mDispatcher = null;
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on unregisterCallback ");
			}
		}

		mVideoCaptureController = null;
		mLogoutListener = null;
		mLogoutResultListener = null;
		mPendingIntent = null;
		mReceiveListener = null;
		mConnectListener = null;
		logInfoListener = null;
		initParams = null;
		mProviderContext = null;
		// Clearing the singleton means the next getInstance builds a new controller, which needs
		// setDispatcher and initController again.
		sInstance = null;
	}

	/**
	 * Ready to work through the registration, connects with the given parameters
	 * @param initParams
	 * @return
	 */
	public boolean register(YuntxAuthParameters initParams) {

		// The parameters are kept before connecting, so isAuthAvailable becomes true even when
		// connect returns false or throws. The pending intent is handed to the call controller
		// here, so it must be set beforehand. With no dispatcher, connect throws a
		// NullPointerException, which is caught, and false is returned.
		try {
			// Keep the login information
			this.initParams = initParams;
			if(mCallController != null) {
				mCallController.setIncomingCallIntent(getCallPendingIntent());
			}
			return mDispatcher.connect(this.initParams);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
		}
		return false;
	}

	/**
	 * Log out
	 * @param mode  Current report from the server and the client to the operating platform
	 * @param lis  Log out the results of monitoring
	 */
	public void logout(ECDevice.NotifyMode mode, ECDevice.OnLogoutListener lis) {
	
		// The listener is stored before disconnecting because the outcome arrives later through
		// onLogout or onLogoutResult on mServiceCallback. A null mode is sent as NOT_NOTIFY, and
		// the mode travels as its enum name. Without a dispatcher the listener is called at once
		// on the caller's thread.
		mLogoutListener = lis;
		if (mDispatcher != null) {
			try {
				ECDevice.NotifyMode m = mode != null ? mode : ECDevice.NotifyMode.NOT_NOTIFY;
				mDispatcher.disConnect(m.name());
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
			}
			return;
		}

		// No dispatcher: notify the listener directly
		lis.onLogout();
	}

	/**
	 * Log out result monitoring
	 * @param mode Current report from the server and the client to the operating platform
	 * @param lis Log out the results of monitoring
	 */
	public void logoutForResult(ECDevice.NotifyMode mode, ECDevice.OnLogoutResultListener lis) {
	
		// Same flow as logout, but without a dispatcher the listener gets SDK_NOT_INIT with an
		// empty message immediately.
		mLogoutResultListener = lis;
		if (mDispatcher != null) {
			try {
				ECDevice.NotifyMode m = mode != null ? mode : ECDevice.NotifyMode.NOT_NOTIFY;
				mDispatcher.disConnect(m.name());
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
			}
			return;
		}
		lis.onLogout(SdkErrorCode.SDK_NOT_INIT, ""); 
	}

	/**
	 * Interface to obtain instant messaging services
	 * @return Instant messaging controller
	 */
	public ECChatManager getECChatManager() {
		// Gated on the controller itself, while the group, desk, meeting and share-meeting getters
		// are gated on the dispatcher; either way the result is null until initController has run.
		if (mMessagingController == null) {
			ECLogger.e(TAG, "ECSDK not ready ECChatManager null");
			return null;
		}
		return mMessagingController;
	}

	/**
	 * Interface to obtain group management functions
	 * @return Discussion group management controller
	 */
	public ECGroupManager getECGroupManager() {
		if (mDispatcher == null) {
			ECLogger.e(TAG, "ECSDK not ready ECGroupManager null");
			return null;
		}
		return mGroupController;
	}

	/**
	 * Customer service desk manager interface
	 * @return
	 */
	public ECDeskManager getECDeskManager() {
		if (mDispatcher == null) {
			ECLogger.e(TAG, "ECSDK not ready ECDeskManager null");
			return null;
		}
		return mCustomerServiceController;
	}

	/**
	 * SDK VoIP interface capabilities
	 * @return
	 */
	public ECVoIPCallManager getECVoIPCallManager() {
		// Both VoIP getters return the same CallController, which is null when media was
		// unsupported during initController.
		if (mCallController == null) {
			ECLogger.e(TAG, "ECSDK not support ECVoIPCallManager null");
			return null;
		}
		return mCallController;
	}
	/**
	 * SDK VoIP internal interface capabilities
	 * @return
	 */
	public ECVoIPSetupManager getECVoIPSetupManager() {
		if (mCallController == null) {
			ECLogger.e(TAG, "ECSDK not support ECVoIPSetupManager null");
			return null;
		}
		return mCallController;
	}

	/**
	 * Meeting interface capabilities of the SDK
	 * @return
	 */
	public ECMeetingManager getECMeetingManager() {
		// Delegates to getMeetingController, so it returns null without a dispatcher or when
		// meetings were unsupported.
		return getMeetingController();
	}

	/**
	 *  new conference interface capabilities of the SDK
	 * @return
	 */
	public ECConferenceManager getECShareMeetingManager() {
		if (mDispatcher == null) {
			return null;
		}
		return mShareMeetingManager;
	}

	/**
	 * Obtain internal meeting manager
	 * @return
	 */
	public MeetingController getMeetingController() {
		if (mDispatcher == null) {
			ECLogger.e(TAG, "ECSDK not ready ECMeetingManager null");
			return null;
		}
		return mCoreMeetingController;
	}

	/**
	 * Registers the single mServiceCallback with the dispatcher; a failing remote call is only
	 * logged, so callbacks would then not arrive.
	 */
	private void initCallbackMethod() {
		if(mDispatcher != null) {
			try {
				mDispatcher.setServiceCallback(mServiceCallback);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on initCallbackMethod");
			}
		}
	}

	/**
	 * The only callback object given to the dispatcher. Request results look up their listener by
	 * serial number in CallBackMgr and check its type, so a missing or mismatched listener only
	 * logs an error and the result is dropped. Posted runnables re-check the listener field when
	 * they run because destroy or a setter may clear it in the meantime.
	 */
	private final IServiceCallback mServiceCallback = new IServiceCallback() {


		@Override
		public void onConnect() {

			// Without a listener the state is broadcast instead
			if(mConnectListener == null) {
				Intent intent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
				intent.putExtra("connect", "0");
				intent.putExtra("code", "200");
				intent.putExtra("msg", "");
				intent.putExtra("sdk_notify_option_type", 8);

				if(mContext != null) {
					mContext.sendBroadcast(intent, YuntxApplicationContext.getPackageName() + ".permission.CONNECT_STATE");
				}

				return;
			}

			// The listener path posts to the UI thread and calls onConnect, then onConnectState
			// with CONNECT_SUCCESS and an error built from code 200.
			if(mConnectListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mConnectListener != null) {
							mConnectListener.onConnect();
							mConnectListener.onConnectState(ECDevice.ECConnectState.CONNECT_SUCCESS, ECSDKUtils.buildError(200));
						}
					}
				});
			}
		}


		@Override
		public void onDisconnect(int error, String message) {

			// Without a listener the state is broadcast instead
			if(mConnectListener == null) {
				Intent intent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
				// Error code 100 maps to CONNECTING and every other code to CONNECT_FAILED; the
				// state is sent as its ordinal in string form, and the code and message are sent
				// as strings too, so a null message becomes "null".
				intent.putExtra("connect", "" + (error == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED).ordinal());
				intent.putExtra("code", "" + error);
				intent.putExtra("msg", "" + message);
				intent.putExtra("sdk_notify_option_type", 8);

				if(mContext != null) {
					mContext.sendBroadcast(intent, YuntxApplicationContext.getPackageName() + ".permission.CONNECT_STATE");
				}

				return;
			}
			if(mConnectListener != null) {
				// Error and state are built before posting so the runnable works on final copies;
				// for example error 100 with any message yields CONNECTING.
				final ECError er  = ECSDKUtils.buildError(error, message);
				final ECDevice.ECConnectState mState = error == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED;

				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mConnectListener != null) {
							mConnectListener.onDisconnect(er);
							mConnectListener.onConnectState(mState, er);
						}
					}
				});
			}
		}

		@Override
		public void onLogInfo(final String info) {

			// Always posted, even without a log listener; the listener is checked only when the
			// runnable runs.
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(logInfoListener != null) {
						logInfoListener.onLogInfo(info);
					}
				}
			});
		}
		
		@Override
		public void onJAVALogInfo(final String info) {
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(logInfoListener != null) {
						logInfoListener.onJAVALogInfo(info);
					}
				}
			});
		}

		@Override
		public void onSetDis(int serialNum, final int statusCode) {

			// Serial number ties this result to the setMuteNotification request that stored an
			// OnSetDisturbListener; the status code becomes an ECError on the UI thread.
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnSetDisturbListener) {
				final ECDevice.OnSetDisturbListener cb = (ECDevice.OnSetDisturbListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						cb.onResult(ECSDKUtils.buildError(statusCode));
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onLogout() {

			// Reports the end of a logout started through logout; nothing happens when no listener
			// was stored.
			if(mLogoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mLogoutListener != null) {
							mLogoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onLogoutResult(int serialNum, final int statusCode, final String message) {
			// Notifies both logout listeners when both are set: the result listener gets the code
			// and message, and the plain listener gets a bare onLogout.
			if(mLogoutResultListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if(mLogoutResultListener != null) {
							mLogoutResultListener.onLogout(statusCode, message);
						}
					}
				});
			}

			if(mLogoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if(mLogoutListener != null) {
							mLogoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onGetUserState(int serialNum, final int statusCode, final ECUserState[] userState) {
			// Answers getUsersState; the userState array is passed through unchanged with the
			// built error.
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnGetUsersStateListener) {
				final ECDevice.OnGetUsersStateListener cb = (ECDevice.OnGetUsersStateListener) cbkObject.listener;

				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						cb.onGetUsersState(ECSDKUtils.buildError(statusCode), userState);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSoftVersion(final String version) {
			ECLogger.d(TAG, "onSoftVersion");
			// Posts the version to the chat receive listener with a fixed second argument of 2.
			if(mReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
					ECLogger.d(TAG, "onSoftVersion run on UI");
					if(mReceiveListener != null) {
						mReceiveListener.onSoftVersion(version, 2);
					}
					}
				});
			}
		}

		@Override
		public void onSyncPersonInfo(int serialNum, final int statusCode, final int version, final PersonInfo info) {
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			// One serial-number callback serves both setPersonInfo and getPersonInfo; the stored
			// listener's type decides which form is delivered: the set listener gets the version
			// and the get listener gets the PersonInfo.
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnSetPersonInfoListener) {
				final ECDevice.OnSetPersonInfoListener cb = (ECDevice.OnSetPersonInfoListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						cb.onSetPersonInfoComplete(ECSDKUtils.buildError(statusCode), version);
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnGetPersonInfoListener) {
				final ECDevice.OnGetPersonInfoListener cb = (ECDevice.OnGetPersonInfoListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						cb.onGetPersonInfoComplete(ECSDKUtils.buildError(statusCode), info);
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			
		}

		@Override
		public void onSyncPresenceType(int serialNum, final int statusCode) {
			
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			// Answers publishPresence, whose listener is an OnSetPresenceListener.
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener cb = (ECDevice.OnSetPresenceListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						cb.onSetPresence(ECSDKUtils.buildError(statusCode));
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			
		}
		
		@Override
		public void onSyncSetOnlineStateType(int serialNum, final int statusCode) {
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			// Answers setOnlineSubState, which stores the same OnSetPresenceListener type as
			// publishPresence.
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener cb = (ECDevice.OnSetPresenceListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						cb.onSetPresence(ECSDKUtils.buildError(statusCode));
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			
		}
		
		@Override
		public void onSyncMultiDeviceState(int serialNum, final int statusCode, final List<ECMultiDeviceState> multiDevice) {
			CallBackMgr.ServiceCallbackEntry cbkObject = CallBackMgr.getServiceCallback(serialNum);
			if (cbkObject != null && cbkObject.listener instanceof ECDevice.OnGetOnlineMultiDeviceListener) {
				final ECDevice.OnGetOnlineMultiDeviceListener cb = (ECDevice.OnGetOnlineMultiDeviceListener) cbkObject.listener;
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						// A null device list is delivered as an empty array; a list of three
						// entries becomes an array of length three.
						cb.onGetOnlineMultiDevice(ECSDKUtils.buildError(statusCode), multiDevice != null ? multiDevice.toArray(new ECMultiDeviceState [multiDevice.size()]) : new ECMultiDeviceState[0]);
					}
				};
				ECHandlerHelper.postRunnOnUI(mRunnable);
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public boolean OnReceivedMessage(final ECMessage msg) {

			// Takes a local copy of the listener so the check and the delivery use the same
			// object; the return value is true whenever a listener was present, even if delivery
			// is still queued on the UI thread, and false otherwise.
			final OnChatReceiveListener r = mReceiveListener;
			if(r != null){
				if(isMainThread){
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							if(r != null) {
								r.OnReceivedMessage(msg);
							}
						}
					});
				} else{
					if(r != null){
						r.OnReceivedMessage(msg);
					}
				}
				return true;
			}
			
			ECLogger.d(TAG, "OnReceivedMessage mReceiveListener "+ String.valueOf(mReceiveListener));
			ECLogger.d(TAG, "OnReceivedMessage " + Thread.currentThread().getName());
			
			return false;
		}

		@Override
		public void onReceiveMessageNotify(final NoticeEntry notify) {
			// Drops the notice when no listener is set, the entry is null or its value is not an
			// ECMessageNotify.
			if(mReceiveListener == null || notify == null || !(notify.getValue() instanceof ECMessageNotify)) {
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(mReceiveListener != null) {
						mReceiveListener.onReceiveMessageNotify((ECMessageNotify)notify.getValue());
					}
				}
			});
		}

		@Override
		public void OnReceiveGroupNoticeMessage(final NoticeEntry n) {
			if(mReceiveListener == null) {
				return;
			}
			
			// Left null when the entry is null or holds another type, and the null is still
			// delivered to the listener.
			ECGroupNoticeMessage value = null;
			if (n != null && n.getValue() instanceof ECGroupNoticeMessage) {
				value = (ECGroupNoticeMessage) n.getValue();
			}
			final ECGroupNoticeMessage noticeMsg = value;
			
			if(isMainThread){
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if(mReceiveListener != null) {
							mReceiveListener.OnReceiveGroupNoticeMessage(noticeMsg);
						}
					}
				});
			} else{
				if(mReceiveListener != null){
					mReceiveListener.OnReceiveGroupNoticeMessage(noticeMsg);
				}
			}
		
		}


		@Override
		public void onOfflineMessageCount(final int packageCount) {
			if(mReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mReceiveListener != null) {
							mReceiveListener.onOfflineMessageCount(packageCount);
						}
					}
				});
			}
		}

		@Override
		public int onGetOfflineMessage() {

			if(mReceiveListener != null) {
				// Called directly rather than posted because the listener's int answer is returned
				// to the service; returns -1 when no listener is set.
				return mReceiveListener.onGetOfflineMessage();
			}
			return -1;
		}

		@Override
		public boolean onReceiveOfflineMessage(final List<ECMessage> values) {
			// Same threading rule as OnReceivedMessage: posted when isMainThread is true, direct
			// otherwise, returning whether a listener was present.
			final OnChatReceiveListener listener = mReceiveListener;
			if(listener != null){
				if(isMainThread){
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener "+ String.valueOf(mReceiveListener));
							if(listener != null) {
								listener.onReceiveOfflineMessage(values);
							}
						}
					});
				} else{
					ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener "+ String.valueOf(mReceiveListener));
					if(listener != null){
						listener.onReceiveOfflineMessage(values);
					}
				}
				return true;
			} else{
				ECLogger.d(TAG, "onReceiveOfflineMessage mReceiveListener err is "+ String.valueOf(mReceiveListener));
				return false;
			}
		}

		@Override
		public void onReceiveOfflineMessageCompletion() {
			if(mReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mReceiveListener != null) {
							mReceiveListener.onReceiveOfflineMessageCompletion();
						}
					}
				});
			}
		}

		@Override
		public void onServicePersonVersion(final int version) {

			if(mReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mReceiveListener != null) {
							mReceiveListener.onServicePersonVersion(version);
						}
					}
				});
			}
		}

		@Override
		public boolean onReceiveDeskMessage(final ECMessage msg) {
			// Desk messages are always posted to the UI thread, whatever isMainThread says, and
			// true is returned as soon as a listener exists.
			if(mReceiveListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						if(mReceiveListener != null) {
							mReceiveListener.onReceiveDeskMessage(msg);
						}
					}
				});
				return true;
			}

			return false;
		}

		@Override
		public void initThirdPlugin(boolean isPreview,boolean isDebugBQMM) {
			// Needs the application context from YuntxApplicationContext; without it nothing is
			// initialized. The initializer runs on the UI thread with the dispatcher key from
			// getKey.
			Context context = YuntxApplicationContext.getContext();
			if(context==null){
				return;
			}
			BQMMIniter initer = new BQMMIniter(context);
			
			ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(initer,getKey()));
		
		}

	};
	
	/**
	 * Set the server address
	 * @param ip
	 */
	public void setPrivateCloud(String ip, String port) {
		// Forwards the address and port unchanged; without a dispatcher it only logs an error.
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			dispatcher.setPrivateCloud(ip, port);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
		}
	}

	/**
	 * Server settings are reset locally before the dispatcher switches environment; both steps
	 * share one try, so if the reset throws, the switch is not sent.
	 */
	public void switchServerEvn(boolean isUat) {
		
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			SDKServerInitHelper.resetServer(mContext);
			dispatcher.switchServerEvn(isUat);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
		}
	
	}

	/**
	 *  Set up strategies to pull the offline message of all versions of the message
	 * @param value
	 */
	public void setPullAllVersionRule(boolean value) {
		// Forwards the flag that decides how the service pulls offline messages; a missing
		// dispatcher or remote failure is only logged.
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
			return;
		}
		try {
			dispatcher.setPullAllVersionRule(value);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
		}
	}

	/**
	 *  The use of the current SDK scene mode
	 * @param modeValue scene mode
	 */
	public void setMode(int modeValue) {
		// Forwards the mode value unchanged; a missing dispatcher or remote failure is only
		// logged.
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			ECLogger.e(TAG, " setMode error , dispatcher null");
			return;
		}
		try {
			dispatcher.setMode(modeValue);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMode");
		}

	}
	/**
	 * Set the current client device type
	 * @param type   Mobile phone (Phone)
	 *              Pad (Pad)
	 *              Line (THIN CLIENT)
	 */
	public void setCurrentDeviceType(ECDevice.AndroidDeviceType type) {
		// Maps PHONE to 1, PAD to 11 and LINE to 30; null or any other value keeps the default 1.
		// The number is sent as a decimal string, so PAD becomes "11".
		int deviceType = 1;
		if(type == ECDevice.AndroidDeviceType.ANDROID_PHONE) {
			deviceType = 1;
		}else if(type == ECDevice.AndroidDeviceType.ANDROID_PAD) {
			deviceType = 11;
		}else if(type == ECDevice.AndroidDeviceType.ANDROID_LINE) {
			deviceType = 30;
		}


		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
			return;
		}
		try {
			dispatcher.setCurrentDeviceType("" + deviceType);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCurrentDeviceType");
		}
	}

	/**
	 * Returns false when no dispatcher is set or the remote call throws, so initController then
	 * skips the call and video controllers.
	 */
	public boolean isSupportMedia() {
		boolean isSupport = false;
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				isSupport = dispatcher.isSupportMedia();
			}else {
				ECLogger.e(TAG, " isSupportMedia error , dispatcher null");
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMedia");
		}
		return isSupport;
	}
	
	/**
	 * Returns false without a dispatcher or on a remote failure; only consulted by initController
	 * after media support is confirmed.
	 */
	public boolean isSupportVideo() {
		boolean isSupport = false;
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				isSupport = dispatcher.isSupportVideo();
			}else {
				ECLogger.e(TAG, " isSupportVideo error , dispatcher null");
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportVideo");
		}
		return isSupport;
	}
	
	/**
	 * Returns false without a dispatcher or on a remote failure, in which case initController
	 * builds no meeting controller.
	 */
	public boolean isSupportMeeting() {
		boolean isSupport = false;
		try {
			IDispatcher dispatcher = mDispatcher;
			if(dispatcher != null) {
				isSupport = dispatcher.isSupportMeeting();
			}else {
				ECLogger.e(TAG, " isSupportMeeting error , dispatcher null");
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMeeting");
		}
		return isSupport;
	}
	
	/**
	 * Get multi-status user
	 * @param users
	 * @param listener
	 */
	public void getUsersState(String[] users, ECDevice.OnGetUsersStateListener listener) {
		// An empty or null user list fails at once with PARAMETER_EMPTY. Otherwise the
		// dispatcher's return is wrapped in a RetValueSerialNumber: if it reports success, the
		// listener is parked under its serial number and answered later by onGetUserState on the
		// UI thread; if not, its value is the error code. Failure paths call the listener
		// synchronously on the caller's thread.
		if(ECSDKUtils.isNullOrNil(users)) {
			ECLogger.e(TAG, "query user state error userid null");
			if(listener != null) {
				listener.onGetUsersState(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
			}

			return;
		}

		// The initial -1 never reaches the listener: every path through the try either returns or
		// assigns a code, and the catch assigns SDK_INTERFACE_ACCESS_ERROR.
		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.getUserState(users));

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(users, listener));
				return;
			}
			locationReason = sn.getRetvalue();

			
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
				locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			
		}
		
		if(listener != null) {
			listener.onGetUsersState(ECSDKUtils.buildError(locationReason));
		}
		
	}

	/**
	 * Set your own information
	 * @param personInfo  Personal information
	 * @param listener    Sets a callback function on the verdict result
	 */
	public void setPersonInfo(PersonInfo personInfo, ECDevice.OnSetPersonInfoListener listener) {
		// Follows the getUsersState pattern; each immediate failure reports version 0, and success
		// is answered by onSyncPersonInfo through the stored OnSetPersonInfoListener.
		if(personInfo == null) {
			ECLogger.e(TAG, "set user info error info null");
			if(listener != null) {
				listener.onSetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), 0);
			}

			return;
		}

		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.setPersonInfo(personInfo));

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(personInfo, listener));
				return;
			}
			locationReason = sn.getRetvalue();


		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

		}

		if(listener != null) {
			listener.onSetPersonInfoComplete(ECSDKUtils.buildError(locationReason), 0);
		}

	}

	/**
	 * Obtain the user's information
	 * @param listener Callback function
	 */
	public void getPersonInfo(ECDevice.OnGetPersonInfoListener listener) {
		// Uses the user id from the stored auth parameters, so register must have run first;
		// before that getAuthParameters returns null and the call throws to the caller.
		String userName = getAuthParameters().getUserId();
		getPersonInfo(userName, listener);
	}

	/**
	 *  Obtain user information
	 * @param userId  Sets the user ID (account) 
	 * @param listener Callback function
	 */
	public void getPersonInfo(String userId, ECDevice.OnGetPersonInfoListener listener) {
		// Same parked-listener pattern; immediate failures report a null PersonInfo, and success
		// is delivered by onSyncPersonInfo through the OnGetPersonInfoListener branch.
		if(ECSDKUtils.isNullOrNil(userId)) {
			ECLogger.e(TAG, "get user info error info null");
			if(listener != null) {
				listener.onGetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
			}

			return;
		}

		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.getPersonInfo(userId));

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(userId, listener));
				return;
			}
			locationReason = sn.getRetvalue();


		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

		}

		if(listener != null) {
			listener.onGetPersonInfoComplete(ECSDKUtils.buildError(locationReason), null);
		}

	}

	/**
	 *  Notification of switch
	 * @param options  Notification switch
	 */
	public void setNotifyOptions(ECNotifyOptions options) {

		// Null options are rejected with only a log entry, since there is no listener to tell;
		// remote failures are logged too.
		if(options == null) {
			ECLogger.e(TAG, "init notify options fail");
			return;
		}

		try {
			mDispatcher.initNotifyOptions(options);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
		}

	}

	/**
	 *  Configuration present
	 * @param type  Current state presence
	 * @param listener Provide presence  callback function
	 */
	public void publishPresence(ECPresenceType type, ECDevice.OnSetPresenceListener listener) {

		// A null type fails at once with PARAMETER_EMPTY; otherwise the type travels as its enum
		// name and success is answered by onSyncPresenceType.
		if(type == null) {
			ECLogger.e(TAG, "set presence type fail , ECPresenceType null");

			if(listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
			}

			return;
		}

		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.setPresenceType(type.name()));

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(null, listener));
				return;
			}
			locationReason = sn.getRetvalue();


		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

		}

		if(listener != null) {
			listener.onSetPresence(ECSDKUtils.buildError(locationReason));
		}


	}
	
	public void setOnlineSubState(ECDevice.ECPresenceMode PresencemodeType, ECDevice.OnSetPresenceListener listener) {

		// The mode travels as its ordinal; success is answered by onSyncSetOnlineStateType.
		if(PresencemodeType == null) {
			ECLogger.e(TAG, "set online state type fail , ECPresencemode null");

			if(listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
			}

			return;
		}

		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.setOnlineSubState(PresencemodeType.ordinal()));

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(null, listener));
				return;
			}
			locationReason = sn.getRetvalue();


		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setonline state");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

		}

		if(listener != null) {
			listener.onSetPresence(ECSDKUtils.buildError(locationReason));
		}


	}
	
	/**
	 * Takes no input to validate; success is answered by onSyncMultiDeviceState with the devices
	 * converted to an array.
	 */
	public void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener listener) {

		
		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.getOnlineMultiDevice());

			if (sn.isRetTrue()) {
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(null, listener));
				return;
			}
			locationReason = sn.getRetvalue();


		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

		}

		if(listener != null) {
			listener.onGetOnlineMultiDevice(ECSDKUtils.buildError(locationReason));
		}


	}
	/**
	 * Returns false when the dispatcher is null or the remote call throws.
	 */
	public boolean isOnline() {

		try {
			return mDispatcher.isOnline();
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isOnline");
		}

		return false;
	}

	public ECDevice.OnECDeviceConnectListener getConnectListener() {
		return mConnectListener;
	}

	/**
	 *  Initialize third-party class library
	 */
	public void initialThirdPlugin() {
		// Requires both an application context and a dispatcher; the initializer is posted to the
		// UI thread with the key from getKey.
		if(YuntxApplicationContext.getContext() == null || mDispatcher == null) {
			ECLogger.d(TAG, "initialThirdPlugin failed found context is null");
			return;
		}
		ECLogger.d(TAG, "init bqmm");
		BQMMIniter initer = new BQMMIniter(YuntxApplicationContext.getContext());
		
		ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(initer,getKey()));
	
	}

	/**
	 * On and off KeepAlive
	 *
	 * @param open Set to true
	 */
	public void setCycleKeepAlive(boolean open) {
		// Does nothing without a dispatcher; remote failures are only logged.
		if(mDispatcher != null) {
			try {
				mDispatcher.setCycleKeepAlive(open);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCycleKeepAlive");
			}
		}
	}

	/**
	 * Tells the service whether the app moved between foreground and background
	 *
	 * @param open
	 */
	public void setAndroidFrontToBack(boolean open) {
		// Forwards the flag unchanged; does nothing without a dispatcher.
		if(mDispatcher != null) {
			try {
				mDispatcher.androidFrontToBack(open);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setAndroidFrontToBack");
			}
		}
	}

	/**
	 * Get the parameters of the red packets
	 * @return the data string, or empty
	 */
	public String getDataMap() {
		// Returns the dispatcher's data string, or an empty string when there is no dispatcher or
		// the call throws.
		if(mDispatcher != null) {
			try {
				return mDispatcher.buildRedPacketData();
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getDataMap");
			}
		}

		return "";
	}
	
	
	/**
	 * Same as initialThirdPlugin except that the caller supplies the key instead of reading it
	 * from the dispatcher.
	 */
	protected void initBqmm(String AppKey) {
		if(YuntxApplicationContext.getContext() == null || mDispatcher == null) {
			ECLogger.d(TAG, "initialThirdPlugin failed found context is null");
			return;
		}
		BQMMIniter initer = new BQMMIniter(YuntxApplicationContext.getContext());
		
		ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(initer,AppKey));
	
	}

	/**
	 * Returns SDK_NOT_LOGIN without a dispatcher, the dispatcher's own result otherwise, and -1
	 * when the remote call throws.
	 */
	public int setHttpsPort(int port, int keyDiGist, int type) {
		
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return SdkErrorCode.SDK_NOT_LOGIN;
		}else {
			try {
				return dispatcher.setHttpsPort(port,keyDiGist,type);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setHttpsPort");
			}
		}
		return -1;
	}
	
	/**
	 * Same return rule as setHttpsPort: SDK_NOT_LOGIN without a dispatcher, -1 on a remote
	 * failure.
	 */
	public int enableSecureTansport(boolean enbale, boolean server, boolean micro) {
		
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return SdkErrorCode.SDK_NOT_LOGIN;
		}else {
			try {
				return dispatcher.enableSecureTansport(enbale, server, micro);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
			}
		}
		return -1;
	}
	
	/**
	 * Passes the proxy settings through unchanged; same return rule as setHttpsPort.
	 */
	public int setNetworkProxy(String host, int port, int flag, String user, String password, int type) {
		
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return SdkErrorCode.SDK_NOT_LOGIN;
		}else {
			try {
				return dispatcher.setNetworkProxy(host, port, flag, user, password, type);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setNetworkProxy");
			}
		}
		return -1;
	}
	
	/**
	 * Does nothing without a dispatcher; remote failures are only logged.
	 */
	public void setCLog(boolean enable, int level) {
		
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return;
		}else {
			try {
				dispatcher.setCLog(enable, level);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
			}
		}
		return;
	}
	
	/**
	 * Forwards the device token as is; does nothing without a dispatcher.
	 */
	public void reportHuaWeiToken(String deviceToken) {
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return;
		}else {
			try {
				dispatcher.reportHuaWeiToken(deviceToken);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportHuaWeiToken");
			}
		}
		return;
	}
	
	/**
	 * Forwards the token through the forced-report call; does nothing without a dispatcher.
	 */
	public void reportDeviceTokenForce(String deviceToken) {
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return;
		}else {
			try {
				dispatcher.reportDeviceTokenForce(deviceToken);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportTokenForce");
			}
		}
		return;
	}
	
	/**
	 * Mute notifications for a user
	 *
	 * @param userId Set account
	 * @param mute   Set mute notifications switch
	 * @param lis    Set mute notify callback
	 */
	public void setMuteNotification(String userId, boolean mute, ECDevice.OnSetDisturbListener lis) {

		// An empty or null user id fails at once with PARAMETER_EMPTY. Otherwise the request goes
		// through the dispatcher's Disturb call, and on success the listener is parked under its
		// serial number until onSetDis reports the status code.
		if(ECSDKUtils.isNullOrNil(userId)) {
			if(lis != null) {
				lis.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
			}

			return;
		}

		int locationReason = -1;
		try {
			final RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.Disturb(userId, mute));

			if(sn.isRetTrue()){
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(userId, lis));
				return;
			}

			locationReason = sn.getRetvalue();
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		}
		if(lis != null) {
			lis.onResult(ECSDKUtils.buildError(locationReason));
		}

	}

	/**
	 * Set the push content show mode
	 * @param value display mode
	 * @param listener
	 */
	public void setPushDisplayDetail(int value,final ECDevice.OnSetPushDisplayCompleteListener listener){
		// Skips input checks and follows the parked-listener pattern; immediate failures,
		// including a null dispatcher caught as an exception, call onComplete synchronously.
		int locationReason = -1;
		try {

			RetValueSerialNumber sn = RetValueSerialNumber.from(mDispatcher.setPushDisplayDetail(value));

			if(sn.isRetTrue()){
				CallBackMgr.putServiceCallback(sn, new CallBackMgr.ServiceCallbackEntry(null, listener));
				return;
			}

			locationReason = sn.getRetvalue();
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
			locationReason = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		}

		if(listener != null) {
			listener.onComplete(ECSDKUtils.buildError(locationReason));
		}
	}

	/**
	 * DNS settings
	 * @param type
	 * @param addr
	 * @param port
	 * @param isp
	 */
	public int setInternalDNS1(int type, String addr, int port, boolean isp){
		// Returns -1 both when no dispatcher is set and when the remote call throws; otherwise it
		// returns the dispatcher's own result.
		IDispatcher dispatcher = mDispatcher;
		if(dispatcher == null) {
			return -1;
		}else {
			try {
				return dispatcher.setInternalDNS1(type, addr,port,isp);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setInternalDNS1");
			}
		}
		return -1;
	}

	/**
	 * Has no null check; without a dispatcher the resulting NullPointerException is caught and
	 * logged.
	 */
	public void setKeepAliveTimeout(int send, int recv){
		IDispatcher dispatcher = mDispatcher;
		try {
			dispatcher.setKeepAliveTimeout(send, recv);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setKeepAliveTimeout");
		}
	}
	
	/**
	 * Same handling as setKeepAliveTimeout: a null dispatcher or remote failure is only logged.
	 */
	public void setMediaPacketTimeout(int timeOut){
		IDispatcher dispatcher = mDispatcher;
		try {
			dispatcher.setMediaPacketTimeout(timeOut);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMediaPacketTimeout");
		}
	}
	
	/**
	 * Returns null when the dispatcher is missing or the call throws.
	 */
	public String queryErrorDescribe(int errorCode) {
		try {
			return mDispatcher.queryErrorDescribe(errorCode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Changes the static isMainThread flag, so it affects how every later message callback is
	 * delivered.
	 */
	public void setMessageRunOnUI(boolean value){
		ECLogger.d(TAG, "setMessageRunOnUI = " + value);
		isMainThread = value;
	}
	
}
