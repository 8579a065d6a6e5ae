/*
 * Bridges group requests from callers to a NativeGroupServiceImpl and fans the implementation's
 * completion results out to every registered IGroupServiceCallback. Request methods forward to
 * mServiceImpl, turn enum arguments that arrive as strings into constants with valueOf, and return
 * the implementation's string result. Results come back through the single static sCallbackProxy.
 * The proxy finds its listeners through the static INSTANCE, so results reach the most recently
 * constructed stub until destroy clears it. setNativeGroupServiceImpl has to run before any
 * request, and the anonymity request is matched to its result by serial number through the chat
 * service's controller command.
 */
package com.melvera.rtcsdk.core.service;

import android.os.RemoteException;

import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.core.NativeGroupServiceImpl;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.im.ECAckType;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMatch;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves callers as IGroupService and serves the chat service as its controller-command listener,
 * so it can claim command results whose serial numbers it recorded.
 */
public class GroupServiceStub implements IGroupService,
		ChatServiceStub.OnControllerCommandListener {

	private static final String TAG = ECLogger.getLogger(GroupServiceStub.class);

	/**
	 * Every request delegates to this; it stays null until setNativeGroupServiceImpl, and a
	 * request made before then throws NullPointerException.
	 */
	protected NativeGroupServiceImpl mServiceImpl;

	/**
	 * Shared static proxy handed to the native implementation. Each method builds a
	 * ServiceCallbackWrapper for its arguments and passes it to broadcastCallback, so one object
	 * delivers results for whichever stub INSTANCE currently holds.
	 */
	private static final IGroupServiceCallback sCallbackProxy = new IGroupServiceCallback() {

		// Reads the listener list through INSTANCE at call time and returns at once when no stub
		// exists, so results arriving before construction or after destroy are dropped. Because
		// the method is synchronized on the proxy, two results are never delivered to listeners at
		// the same time.
		private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {
			ArrayList<IGroupServiceCallback> callbacks = INSTANCE == null ? null
					: INSTANCE.mCallbackList;

			if (callbacks == null) {
				return;
			}
			// The listeners are copied once, before the loop starts.
			ArrayList<IGroupServiceCallback> snapshot;
			// Copying under the list's own monitor lets setCallback and unregisterCallback run
			// while listeners are being called, without a ConcurrentModificationException; a
			// listener added mid-broadcast sees only later results.
			synchronized (callbacks) {
				snapshot = new ArrayList<IGroupServiceCallback>(callbacks);
			}
			int count = snapshot.size();
			for (int i = 0; i < count; i++) {
				try {
					wrapper.call(snapshot.get(i));
				} catch (RemoteException e) {
					// Skip a callback that failed remotely and go on with the rest.
				} catch (RuntimeException e) {
					// An unchecked exception from one listener is logged, and the loop goes on to
					// the remaining listeners.
					ECLogger.e(TAG, "Caught RuntimeException in broadcast", e);
				}
			}
		}

		// Arguments are final so the anonymous wrapper can capture them; every method of this
		// proxy has the same shape.
		@Override
		public void onCreateGroupComplete(final int serialNum, final int status, final String groupId) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onCreateGroupComplete(serialNum, status, groupId);
				}
			});
		}

		@Override
		public void onModifyGroupComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onModifyGroupComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onDeleteGroupComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onDeleteGroupComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onQueryOwnGroupsComplete(final int serialNum, final int status, final List<ECGroup> groups) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onQueryOwnGroupsComplete(serialNum, status, groups);
				}
			});
		}

		@Override
		public void onGetAllPublicGroupsComplete(final int serialNum, final int status, final List<ECGroup> groups) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onGetAllPublicGroupsComplete(serialNum, status, groups);
				}
			});
		}

		@Override
		public void onSearchPublicGroupsComplete(final int serialNum, final int status, final List<ECGroup> groups) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onSearchPublicGroupsComplete(serialNum, status, groups);
				}
			});
		}

		@Override
		public void onGetGroupDetailComplete(final int serialNum, final int status, final ECGroup groupDetail) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onGetGroupDetailComplete(serialNum, status, groupDetail);
				}
			});
		}

		@Override
		public void onJoinGroupComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onJoinGroupComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onInviteJoinGroupComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onInviteJoinGroupComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onDeleteGroupMembersComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onDeleteGroupMembersComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onQuitGroupComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onQuitGroupComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onModifyMemberCardComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onModifyMemberCardComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onQueryMemberCardComplete(final int serialNum, final int status, final ECGroupMember groupMember) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onQueryMemberCardComplete(serialNum, status, groupMember);
				}
			});
		}

		@Override
		public void onQueryGroupMembersComplete(final int serialNum, final int status, final List<ECGroupMember> members) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onQueryGroupMembersComplete(serialNum, status, members);
				}
			});
		}

		@Override
		public void onForbidMemberSpeakStatusComplete(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onForbidMemberSpeakStatusComplete(serialNum, status);
				}
			});

		}

		@Override
		public void onAckJoinGroupRequestComplete(final int serialNum,
				final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onAckJoinGroupRequestComplete(serialNum, status);
				}
			});
		}

		@Override
		public void onAckInviteJoinGroupRequestComplete(final int serialNum,
				final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onAckInviteJoinGroupRequestComplete(serialNum,
							status);
				}
			});
		}

		/**
		 * 设置是否可接受群消息回调
		 */
		public void onSetGroupMessageOptionComplete(final int serialNum,
				final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onSetGroupMessageOptionComplete(serialNum, status);
				}
			});
		}

		public void onSetGroupMemberRole(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onSetGroupMemberRole(serialNum, status);
				}
			});
		}

		// onHandleControllerCommand calls this directly when a recorded anonymity serial number
		// completes, and passes the command's error code as status.
		public void onSetGroupAnonymity(final int serialNum, final int status) {
			broadcastCallback(new ServiceCallbackWrapper() {

				@Override
				public void call(IGroupServiceCallback callback) throws RemoteException {
					callback.onSetGroupAnonymity(serialNum, status);
				}
			});
		}
	};

	/**
	 * Registered listeners, guarded by their own monitor in setCallback, unregisterCallback and
	 * the broadcast copy. An ArrayList keeps duplicates, so a listener added twice is called twice
	 * per result, and unregisterCallback removes only one copy.
	 */
	private final ArrayList<IGroupServiceCallback> mCallbackList = new ArrayList<IGroupServiceCallback>();

	/**
	 * Publishes this stub as INSTANCE so the static proxy can reach its listeners; constructing
	 * another stub sends every later result to the new one.
	 */
	public GroupServiceStub() {
		INSTANCE = this;
	}

	/**
	 * Drops all listeners and releases the native implementation. It clears INSTANCE only if
	 * INSTANCE still points here, so destroying an older stub leaves a newer one receiving
	 * results.
	 */
	public void destroy() {
		if (mCallbackList != null) {
			mCallbackList.clear();
		}
		if (mServiceImpl != null) {
			mServiceImpl.release();
		}
		if (INSTANCE == this) {
			INSTANCE = null;
		}
	}

	/**
	 * Stores the implementation and routes its results to the shared proxy; passing null only
	 * clears the field, after which requests throw NullPointerException.
	 */
	public void setNativeGroupServiceImpl(NativeGroupServiceImpl serviceImpl) {
		this.mServiceImpl = serviceImpl;
		if (mServiceImpl != null) {
			mServiceImpl.setGroupServiceCallback(sCallbackProxy);
		}
	}

	@Override
	public String createGroup(ECGroup group) {
		return mServiceImpl.createGroup(group);
	}

	@Override
	public String modifyGroup(ECGroup group) {
		return mServiceImpl.modifyGroup(group);
	}

	@Override
	public String deleteGroup(String groupId) {
		return mServiceImpl.deleteGroup(groupId);
	}

	@Override
	public String searchPublicGroups(ECGroupMatch match) {
		return mServiceImpl.searchPublicGroups(match);
	}

	@Override
	public String getGroupDetail(String groupId) {
		return mServiceImpl.getGroupDetail(groupId);
	}

	@Override
	public String joinGroup(String groupId, String declared) {
		return mServiceImpl.joinGroup(groupId, declared);
	}

	/**
	 * mode must be the exact name of an ECGroupManager.InvitationMode constant: Enum.valueOf
	 * throws IllegalArgumentException for any other string and NullPointerException for null. The
	 * same holds for each string-to-enum conversion below.
	 */
	@Override
	public String inviteJoinGroup(String groupId, String declared, String[] members, String mode) {
		return mServiceImpl.inviteJoinGroup(groupId, declared, members, ECGroupManager.InvitationMode.valueOf(mode));
	}

	@Override
	public String deleteGroupMember(String groupId, String member) {
		return mServiceImpl.deleteGroupMembers(groupId, member);
	}

	@Override
	public String quitGroup(String groupId) {
		return mServiceImpl.quitGroup(groupId);
	}

	@Override
	public String modifyMemberCard(ECGroupMember member) {
		return mServiceImpl.modifyMemberCard(member);
	}

	@Override
	public String queryMemberCard(String groupId, String member) {
		return mServiceImpl.queryMemberCard(groupId, member);
	}

	@Override
	public String queryGroupMembers(String groupId, String owner, int version) {
		return mServiceImpl.queryGroupMembers(groupId, owner, version);
	}

	/**
	 * target is converted to ECGroupManager.Target, and pageSize moves ahead of it to match the
	 * implementation's parameter order.
	 */
	@Override
	public String queryOwnGroups(String border, String target, int pageSize) {
		return mServiceImpl.queryOwnGroups(border, pageSize, ECGroupManager.Target.valueOf(target));
	}

	@Override
	public String forbidMemberSpeakStatus(String groupId, String member,
			String status) {
		return mServiceImpl.forbidMemberSpeakStatus(groupId, member,
				ECGroupManager.ESpeakStatus.valueOf(status));
	}

	/**
	 * type must name an ECAckType constant; serialNum is passed through as given.
	 */
	@Override
	public String ackJoinGroupRequest(String groupId, String member,
			String type, int serialNum, String declared) {
		return mServiceImpl.ackJoinGroupRequest(groupId, member,
				ECAckType.valueOf(type), serialNum, declared);
	}

	@Override
	public String ackInviteJoinGroupRequest(String groupId, String type,
			String declared, int serialNum, String member) {
		return mServiceImpl.ackInviteJoinGroupRequest(groupId,
				ECAckType.valueOf(type), declared, serialNum, member);
	}

	@Override
	public String setGroupMessageOption(ECGroupOption info) {
		return mServiceImpl.setGroupMessageOption(info);
	}

	
	@Override
	public String setGroupMemberRole(String groupId, String member,String role) {
		return mServiceImpl.setGroupMemberRole(groupId, member,ECGroupManager.ECGroupMemberRole.valueOf(role));
	}

	/**
	 * Tag stored in retSerialMap for anonymity requests; onHandleControllerCommand fires
	 * onSetGroupAnonymity only for entries that carry this tag.
	 */
	public static final String POST_ANONYMITY = "Anonymity";
	/**
	 * Pending controller-command requests keyed by serial number. An entry lives from a successful
	 * setGroupIsAnonymity until a command with the same serial number removes it; requests whose
	 * result was not true are never entered.
	 */
	private final HashMap<Integer, String> retSerialMap = new HashMap<Integer, String>();

	/**
	 * Registers this stub as the chat service's controller-command listener before sending, so the
	 * result can be matched by serial number. If no chat service exists, the request is still sent
	 * but no listener is set.
	 */
	@Override
	public String setGroupIsAnonymity(String groupId, boolean isAnonymity) {
		ChatServiceStub service = YuntxPushCore.getChatService();
		if(service!=null){
			service.setOnControllerCommandListener(this);
		}
		RetValueSerialNumber retValue = mServiceImpl.setGroupIsAnonymity(groupId, isAnonymity);
		// Example: a result with serial 12 and isRetTrue stores 12 mapped to Anonymity; a later
		// command (12, 0) removes that entry and broadcasts onSetGroupAnonymity(12, 0) to every
		// listener.
		if(retValue.isRetTrue()){
			retSerialMap.put(retValue.getSerialNum(), POST_ANONYMITY);
		}
		return retValue.from();
	}

	/**
	 * Clears the chat service's listener on every command, then claims the command only if its
	 * serial number is pending here. A pending one is removed, the anonymity result is broadcast
	 * when the tag matches, and true is returned. Any other serial number returns false and
	 * nothing is broadcast. Exceptions from the broadcast are logged, and the command still counts
	 * as handled.
	 */
	@Override
	public boolean onHandleControllerCommand(int serialNum, int errCode) {
		ChatServiceStub service = YuntxPushCore.getChatService();
		if(service!=null){
			service.setOnControllerCommandListener(null);
		}

		if(retSerialMap.containsKey(serialNum)){
			String tag = retSerialMap.remove(serialNum);
			if( !ECSDKUtils.isNullOrNil(tag) && POST_ANONYMITY.equals(tag) ){
				try {
					sCallbackProxy.onSetGroupAnonymity(serialNum, errCode);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onSetGroupAnonymity");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * One deferred listener call, which broadcastCallback applies to each listener in turn.
	 */
	private interface ServiceCallbackWrapper {
		public void call(IGroupServiceCallback callback) throws RemoteException;
	}

	/**
	 * The stub whose listener list the static proxy uses; each constructor sets it and destroy
	 * clears it.
	 */
	protected static GroupServiceStub INSTANCE = null;

	/**
	 * Appends the listener without replacing earlier ones; it receives results from the next
	 * broadcast on.
	 */
	@Override
	public void setCallback(IGroupServiceCallback callback) {
		synchronized (mCallbackList) {
			mCallbackList.add(callback);
		}

	}

	@Override
	public void unregisterCallback(IGroupServiceCallback callback) {
		synchronized (mCallbackList) {
			mCallbackList.remove(callback);
		}
	}

	/**
	 * Returns the shared proxy, letting other code push results into the same broadcast path.
	 */
	public IGroupServiceCallback getCallbackProxy() {
		return sCallbackProxy;
	}

}
