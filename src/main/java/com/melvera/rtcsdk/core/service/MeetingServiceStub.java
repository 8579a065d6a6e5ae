/*
 * Routes meeting requests from the IMeetingService interface to a NativeMeetingCoreServiceImpl,
 * and routes the impl's event callbacks back out to registered listeners. Most request methods
 * convert the String meeting type with ECMeetingType.valueOf, pass id strings through
 * ECSDKUtils.nullAsNil, and return the impl's result unchanged. Events travel through one static
 * proxy, sCallbackProxy, which each stub hands to its impl. The proxy always reads the listener
 * list of whichever stub INSTANCE points to at that moment. Video request methods store per-device
 * yuv settings in ThirdPluginDataCache, and cancelRequestMemberVideoInVideoMeeting reads them
 * back.
 */
package com.melvera.rtcsdk.core.service;

import android.os.RemoteException;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.QueryResult;
import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.call.NativeMeetingCoreServiceImpl;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IMeetingNativeInterface;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.MeetingParams;
import com.melvera.rtcsdk.meeting.ECMeeting;
import com.melvera.rtcsdk.meeting.ECShareDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MeetingServiceStub implements IMeetingService {

	private static final String TAG = ECLogger.getLogger(MeetingServiceStub.class);
	/**
	 * Set only by setMeetingServiceImpl. Most methods below dereference it without a null check,
	 * so that call has to come before them.
	 */
	protected NativeMeetingCoreServiceImpl mMeetingServiceImpl;

	/**
	 * The constructor sets this and destroy() of that stub clears it. Creating a second stub
	 * moves all callback delivery to the new one.
	 */
	protected static MeetingServiceStub INSTANCE;

	/**
	 * Listeners that receive events from sCallbackProxy. The list is also the lock object:
	 * setCallback, unregisterCallback and the broadcast snapshot all synchronize on it.
	 */
	private final ArrayList<IMeetingServiceCallback> mCallbackList = new ArrayList<IMeetingServiceCallback>();

	/**
	 * Registers this stub as INSTANCE, so events from any impl holding sCallbackProxy reach this
	 * stub's listeners from now on.
	 */
	public MeetingServiceStub() {
		INSTANCE = this;
	}

	/**
	 * Drops all listeners, then destroys the impl if one was set.
	 */
	public void destroy() {
		if (mCallbackList != null) {
			mCallbackList.clear();
		}
		if (mMeetingServiceImpl != null) {
			mMeetingServiceImpl.destroy();
		}
		// A stub that is no longer INSTANCE leaves the field alone, so destroying an older stub
		// does not detach a newer one.
		if (INSTANCE == this) {
			INSTANCE = null;
		}
	}

	/**
	 * Passing null leaves the impl unset and attaches no proxy.
	 */
	public void setMeetingServiceImpl(NativeMeetingCoreServiceImpl meetingServiceImpl) {
		mMeetingServiceImpl = meetingServiceImpl;
		if (mMeetingServiceImpl != null) {
			// Every impl gets the same static proxy, so its events go to INSTANCE's listeners and
			// not necessarily to this stub's.
			mMeetingServiceImpl.setMeetingServiceCallback(sCallbackProxy);
		}
	}

	@Override
	public String createMultiMeetingByType(MeetingParams params, String type) {
		// Enum valueOf needs the exact constant name. An unknown name throws
		// IllegalArgumentException and a null type throws NullPointerException before the impl is
		// reached.
		return mMeetingServiceImpl.createMultiMeetingByType(params, ECMeetingManager.ECMeetingType.valueOf(type));
	}

	@Override
	public String joinMeetingByType(String meetingno, String myDisplayName, String type) {
		return mMeetingServiceImpl.joinMeetingByType(ECSDKUtils.nullAsNil(meetingno),
				ECSDKUtils.nullAsNil(myDisplayName),
				ECMeetingManager.ECMeetingType.valueOf(type));
	}

	@Override
	public String inviteMembersJoinToMeeting(String meetingno, String[] userList, boolean bInvite) {
		return mMeetingServiceImpl.inviteMembersJoinToMeeting(ECSDKUtils.nullAsNil(meetingno),
				userList,
				bInvite);
	}

	@Override
	public String inviteMembersJoinToMeetingAfter(String meetingno, String[] userList, boolean bInvite, boolean record, boolean isTemp, String meetingName, String roomPassword, String extra) {
		// This call and the AddExtra variant use overloads of the same impl method. Only meetingno
		// goes through nullAsNil; the names, password and extra are passed as given.
		return mMeetingServiceImpl.inviteMembersJoinToMeeting(ECSDKUtils.nullAsNil(meetingno),
				userList,
				bInvite,
				record,
				isTemp,
				meetingName,
				roomPassword,
				extra);
	}

	@Override
	public String inviteMembersJoinToMeetingAddExtra(String meetingno, String[] userList, boolean bInvite, String meetingName, String password, String extra) {
		return mMeetingServiceImpl.inviteMembersJoinToMeeting(ECSDKUtils.nullAsNil(meetingno),
				userList,
				bInvite,
				meetingName,
				password,
				extra);
	}

	@Override
	public String queryMeetingMembersByType(String meetingno, String type) {
		return mMeetingServiceImpl.queryMeetingMembersByType(ECSDKUtils.nullAsNil(meetingno),
				ECMeetingManager.ECMeetingType.valueOf(type));
	}

	/****************************屏幕共享与文档下发******************************************************************************************/

	@Override
	public String publishData(ECShareDescriptor descriptor) {
		// The descriptor's meeting id, user account and int type go to the static native interface
		// and do not touch mMeetingServiceImpl, so sharing does not depend on
		// setMeetingServiceImpl.
		String meetingno = descriptor.getMeetingId();
		String useracc = descriptor.getUseracc();
		return converRouter(true, descriptor.getType(), meetingno, useracc);
	}

	@Override
	public String cancelPublishData(ECShareDescriptor descriptor) {
		String meetingno = descriptor.getMeetingId();
		String useracc = descriptor.getUseracc();
		return converRouter(false, descriptor.getType(), meetingno, useracc);
	}

	/**
	 * publish=true starts the data share and false cancels it, with the same type, meeting and
	 * account arguments.
	 */
	private String converRouter(boolean publish, int type, String meetingno, String useracc) {
		if (publish) {
			return IMeetingNativeInterface.startData(type, meetingno, useracc);
		} else {
			return IMeetingNativeInterface.cancelData(type, meetingno, useracc);
		}
	}

	@Override
	public int setLocalShareDevice(String label, boolean isDown) {
		return mMeetingServiceImpl.setLocalShareDevice(label, isDown);
	}

	@Override
	public void setShare(String info) {
		mMeetingServiceImpl.setShare(info);
	}

	@Override
	public String getValue(String key) {
		return mMeetingServiceImpl.getValue(key);
	}

	@Override
	public String listAllMultiMeetingsByType(String meetingno, String type, int index, int size, boolean isTemp) {
		// index and size select a page of results, and isTemp is passed through unchanged.
		return mMeetingServiceImpl.queryMeetings(ECSDKUtils.nullAsNil(meetingno),
				ECMeetingManager.ECMeetingType.valueOf(type),
				index, size, isTemp);
	}


	@Override
	public boolean exitMeeting(String type) {
		return mMeetingServiceImpl.exitMeeting(ECMeetingManager.ECMeetingType.valueOf(type));
	}

	@Override
	public String deleteMultiMeetingByType(String type, String meetingno) {
		return mMeetingServiceImpl.deleteMultiMeetingByType(ECSDKUtils.nullAsNil(meetingno), ECMeetingManager.ECMeetingType.valueOf(type));
	}

	@Override
	public String removeMemberFromMultiMeetingByType(String type, String meetingno, String userList, boolean bDelete) {
		return mMeetingServiceImpl.removeMemberFromMultiMeetingByType(ECSDKUtils.nullAsNil(meetingno),
				ECMeetingManager.ECMeetingType.valueOf(type),
				ECSDKUtils.nullAsNil(userList), bDelete);
	}

	@Override
	public String createInterPhoneMeeting(String[] userList, int audioNum, boolean record) {
		return mMeetingServiceImpl.createInterPhoneMeeting(userList, audioNum, record);
	}

	@Override
	public String controlIntercomMic(boolean hasAuth, String userAcc) {
		return mMeetingServiceImpl.controlIntercomMic(hasAuth, ECSDKUtils.nullAsNil(userAcc));
	}


	@Override
	public String obtainSelfVideoFrameInVideoMeeting(boolean video, String useracc) {
		return mMeetingServiceImpl.obtainSelfVideoFrameInVideoMeeting(video, ECSDKUtils.nullAsNil(useracc));
	}

	@Override
	public int requestMemberVideoInVideoMeeting(String meetingno, String openid,
												String dev, String yuvinfo, int isyuv) {
		meetingno = ECSDKUtils.nullAsNil(meetingno);
		openid = ECSDKUtils.nullAsNil(openid);
		dev = ECSDKUtils.nullAsNil(dev);
		yuvinfo = ECSDKUtils.nullAsNil(yuvinfo);
		// remembered per device so the cancel request can pass the same yuv settings
		ThirdPluginDataCache.putValue(dev, yuvinfo + ":" + isyuv);
		// For example, dev "cam0" with yuvinfo "640x480" and isyuv 1 caches "640x480:1" under
		// "cam0" before the request is sent.
		return mMeetingServiceImpl.requestMemberVideoInVideoMeeting(meetingno, openid, dev, yuvinfo, isyuv);
	}


	@Override
	public int requestMemberVideoInVideoMeetingCry(String meetingno, String openid,
												   String dev, String yuvinfo, int isyuv,
												   String serverIp, String serverPort) {
		meetingno = ECSDKUtils.nullAsNil(meetingno);
		openid = ECSDKUtils.nullAsNil(openid);
		dev = ECSDKUtils.nullAsNil(dev);
		yuvinfo = ECSDKUtils.nullAsNil(yuvinfo);
		ThirdPluginDataCache.putValue(dev, yuvinfo + ":" + isyuv);
		// Same as the request above but with a server address. A null view is passed, and that is
		// the only difference from the UseSpecifyView variant.
		return mMeetingServiceImpl.requestMemberVideoInVideoMeetingCry(meetingno, openid, dev, null, yuvinfo, isyuv, serverIp, serverPort);
	}

	@Override
	public int requestMemberVideoInVideoMeetingCryUseSpecifyView(String meetingno, String openid,
																 String dev, String specifyView, String yuvinfo, int isyuv,
																 String serverIp, String serverPort) {
		meetingno = ECSDKUtils.nullAsNil(meetingno);
		openid = ECSDKUtils.nullAsNil(openid);
		dev = ECSDKUtils.nullAsNil(dev);
		yuvinfo = ECSDKUtils.nullAsNil(yuvinfo);
		ThirdPluginDataCache.putValue(dev, yuvinfo + ":" + isyuv);
		return mMeetingServiceImpl.requestMemberVideoInVideoMeetingCry(meetingno, openid, dev, specifyView, yuvinfo, isyuv, serverIp, serverPort);
	}


	@Override
	public int requestMemberVideo(String meetingno, String openid,
								  String view, String dev, int isyuv, String serverip, String serverport) {
		// Arguments are not normalized and nothing is cached. A later
		// cancelRequestMemberVideoInVideoMeeting for this dev uses whatever the cache holds for
		// it.
		return mMeetingServiceImpl.requestMemberVideo(meetingno, openid, view, dev, isyuv, serverip, serverport);
	}

	@Override
	public int cancelRequestMemberVideoInVideoMeeting(String meetingno, String openid, String dev) {
		String yuvinfo = "";
		int isyuv = 0;
		// cached as "yuvinfo:isyuv" when the video was requested
		String cached = ThirdPluginDataCache.getValue(dev);
		// The pattern escapes the colon, so the split is on a literal ':'. "640x480:1" splits into
		// ["640x480", "1"].
		String[] arr = cached.split("\\" + ":");
		// Any other number of parts, for example a yuvinfo that itself contains a colon, keeps the
		// defaults "" and 0.
		if (arr != null && arr.length == 2) {
			yuvinfo = arr[0];
			// If the second part is not a number, parseInt throws NumberFormatException out of
			// this method.
			isyuv = Integer.parseInt(arr[1]);
		}
		meetingno = ECSDKUtils.nullAsNil(meetingno);
		openid = ECSDKUtils.nullAsNil(openid);
		// dev is normalized only after the cache lookup, so the lookup above uses the caller's
		// value as given.
		dev = ECSDKUtils.nullAsNil(dev);
		yuvinfo = ECSDKUtils.nullAsNil(yuvinfo);
		return mMeetingServiceImpl.cancelRequestMemberVideoInVideoMeeting(meetingno, openid, dev, yuvinfo, isyuv);
	}

	@Override
	public int cancelRequestMemberShareVideoInVideoMeeting(String meetingno, String openid, String key, String yuvinfo, int isyuv) {
		meetingno = ECSDKUtils.nullAsNil(meetingno);
		openid = ECSDKUtils.nullAsNil(openid);
		key = ECSDKUtils.nullAsNil(key);
		// Uses the same impl cancel as a camera video, with key in place of dev. yuvinfo and isyuv
		// come from the caller, not from ThirdPluginDataCache.
		return mMeetingServiceImpl.cancelRequestMemberVideoInVideoMeeting(meetingno, openid, key, ECSDKUtils.nullAsNil(yuvinfo), isyuv);
	}


	@Override
	public int resetVideoMeetingWindow(String dev) {
		// The second argument to the impl is always null here.
		return mMeetingServiceImpl.resetVideoMeetingWindow(dev, null);
	}

	@Override
	public void setCallback(IMeetingServiceCallback callback) {
		synchronized (mCallbackList) {
			// Duplicates are not filtered, so a listener added twice receives each event twice.
			mCallbackList.add(callback);
		}
	}

	@Override
	public void unregisterCallback(IMeetingServiceCallback callback) {
		synchronized (mCallbackList) {
			// ArrayList.remove takes out only the first matching entry, so a listener added twice
			// needs two calls to stop receiving events.
			mCallbackList.remove(callback);
		}
	}

	@Override
	public void setOnMeetingListener(IMeetingMessageCallback callback) {
		mMeetingServiceImpl.setOnMeetingListener(callback);
	}

	@Override
	public String setMemberSpeakListen(String meetingno, int mode, String openId, int opt, boolean useOpenAPI) {
		return mMeetingServiceImpl.setMemberSpeakListen(meetingno, mode, openId, opt, useOpenAPI);
	}

	@Override
	public void setRtpprofiletype(int type) {
		mMeetingServiceImpl.setRtpprofiletype(type);
	}

	/*==========================================会议回调函数通知======================================*/

	private interface ServiceCallbackWrapper {
		/**
		 * Wraps one listener method call, so broadcastCallback can run the same delivery loop for
		 * every event type.
		 */
		void call(IMeetingServiceCallback cb) throws RemoteException;
	}

	/**
	 * Static and shared by all stubs. It keeps no list of its own and reads INSTANCE's list on
	 * each event.
	 */
	private static final IMeetingServiceCallback sCallbackProxy = new IMeetingServiceCallback() {


		// The method is synchronized on the proxy object, so events from all impls are delivered
		// one at a time, in the order they take the lock.
		private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {
			// When no stub is registered, the event is dropped without logging.
			final ArrayList<IMeetingServiceCallback> callbacks = INSTANCE == null ? null : INSTANCE.mCallbackList;
			if (callbacks != null) {
				final ArrayList<IMeetingServiceCallback> snapshot;
				synchronized (callbacks) {
					// Delivery works on a copy made under the list lock. Listeners can therefore
					// register or unregister during a callback without a
					// ConcurrentModificationException, and such changes take effect from the next
					// event.
					snapshot = new ArrayList<IMeetingServiceCallback>(callbacks);
				}
				int N = snapshot.size();
				for (int i = 0; i < N; i++) {
					try {
						// Each listener is called in its own try, so an exception from one is
						// logged and the rest still receive the event. A null listener added
						// through setCallback fails here with a NullPointerException and is logged
						// the same way.
						wrapper.call(snapshot.get(i));
					} catch (RemoteException e) {
						ECLogger.printErrStackTrace(TAG, e,
								"Caught RuntimeException in broadcast", e);
					} catch (RuntimeException e) {// 捕获更多异常
						ECLogger.printErrStackTrace(TAG, e,
								"Caught RuntimeException in broadcast", e);
					}
				}
			}
		}


		// Every handler below captures its arguments in final locals and forwards them unchanged
		// to the same-named method on each listener.
		public void onMeetingStart(final int cmd, final int status, final String meetingno) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onMeetingStart(cmd, status, meetingno);
				}
			});
		}

		public void onMeetingOver(final int cmd, final int status, final String meetingno) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onMeetingOver(cmd, status, meetingno);
				}
			});
		}

		public void onResult(final int cmd) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onResult(cmd);
				}
			});
		}


		public void onDataResult(final boolean publish, final int status, final int clientid) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onDataResult(publish, status, clientid);
				}
			});
		}


		public void onMeetingInvite(final int cmd, final int status, final String meetingno) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onMeetingInvite(cmd, status, meetingno);
				}
			});
		}

		// The argument order here is status then cmd, unlike onMeetingStart and its neighbours,
		// and it is forwarded in that order.
		public void onMeetingMemberRemove(final int status, final int cmd, final String memberslist) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onMeetingMemberRemove(status, cmd, memberslist);
				}
			});
		}

		public void onIntercomMicState(final int cmd, final int status, final boolean hasMic, final String runid) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onIntercomMicState(cmd, status, hasMic, runid);
				}
			});
		}


		public void onSelfVideoFrameChanged(final int cmd, final int status, final boolean on) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onSelfVideoFrameChanged(cmd, status, on);
				}
			});
		}

		public void onObtainMemberVideoFrame(final int reason, final boolean isRequest, final String meetingno, final String openId) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onObtainMemberVideoFrame(reason, isRequest, meetingno, openId);
				}
			});
		}


		// The same QueryResult object is handed to every listener, so a listener that changes it
		// affects the listeners called after it.
		public void onQueryMeetingMembers(final int cmd, final int status, final QueryResult result) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onQueryMeetingMembers(cmd, status, result);
				}
			});
		}

		public void onQueryVoiceMeetingMembers(final int cmd, final int status, final QueryResult result) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onQueryVoiceMeetingMembers(cmd, status, result);
				}
			});
		}

		// The list reference is shared with every listener in the same way, and is not copied.
		public void onQueryMeetings(final int cmd, final int status, final List<ECMeeting> lists) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onQueryMeetings(cmd, status, lists);
				}
			});
		}

		public void onSetMemberSpeakListen(final int cmd, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IMeetingServiceCallback cb) throws RemoteException {
					cb.onSetMemberSpeakListen(cmd, status);
				}
			});
		}

	};

}
