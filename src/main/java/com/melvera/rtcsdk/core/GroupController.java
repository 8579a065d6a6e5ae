/*
 * Group-management requests are checked, forwarded to an IGroupService, and their outcomes are
 * delivered to the caller's listener. A request method that reaches the service wraps the
 * service's return value in RetValueSerialNumber. When the request is accepted, the method stores
 * the listener and the request context in CallBackMgr under that serial number. Later the service
 * calls mServiceCallback with the same serial number, and the callback looks the entry up, builds
 * an ECError from the result code and posts the listener call through ECHandlerHelper. Bad input,
 * a refused request or a thrown exception goes to the listener directly instead, and nothing is
 * stored. getInstance builds the single shared instance and destroy detaches it.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;

import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IGroupService;
import com.melvera.rtcsdk.core.service.IGroupServiceCallback;
import com.melvera.rtcsdk.im.ECAckType;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMatch;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.im.ECGroupOption;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.List;

public class GroupController implements ECGroupManager {

    private static final String TAG = ECLogger.getLogger(GroupController.class);
    /**
     * Process-wide instance. getInstance creates it, injectMockController replaces it, and destroy
     * clears it so the next getInstance builds a new one.
     */
    private static GroupController sInstance = null;
    /**
     * Holds the application context, not the caller's context, so a short-lived component passed
     * to getInstance is not kept alive by the singleton.
     */
    private final Context mContext;
    /**
     * Every request forwards to this service. destroy sets it to null after unregistering.
     */
    private IGroupService mService;
    private final DispatchController mController;

    /**
     * Set-up order: the context and controller are stored first, then the service is stored and
     * given mServiceCallback so it can report results for serial numbers registered by the request
     * methods.
     */
    protected GroupController(Context mContext, IGroupService mService, DispatchController mController) {
        // getApplicationContext is called on the argument, so a null context fails here, outside
        // the try block, and construction aborts.
        this.mContext = mContext.getApplicationContext();
        this.mController = mController;
        try {
            // mService is assigned before the null check, so a null service leaves the field null
            // rather than keeping any earlier value.
            this.mService = mService;
            // A null service is not propagated: the IllegalArgumentException is caught below and
            // printed, setCallback is skipped, and later requests fail inside their own try blocks
            // with SDK_INTERFACE_ACCESS_ERROR.
            if (null == mService) {
                throw new IllegalArgumentException("IGroupService null");
            }
            // mServiceCallback is a field initializer, and Java runs field initializers before the
            // constructor body, so the callback object already exists when it is handed over here.
            mService.setCallback(mServiceCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service Callback
     */
    protected final IGroupServiceCallback mServiceCallback = new IGroupServiceCallback() {

        @Override
        public void onGetAllPublicGroupsComplete(int serialNumber, int retCode, List<ECGroup> list) {
        }

        // Completes a createGroup request. The ECGroup that createGroup stored in the entry gets
        // the service-assigned id, and that same object goes back to the listener.
        @Override
        public void onCreateGroupComplete(int serialNumber, int retCode, String groupId) {

            // The serial number is the one that createGroup received from the service and used as
            // the CallBackMgr key.
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            // A missing entry, or a listener of another type, ends delivery with only a log line.
            // A request made with a null listener also ends here, because instanceof is false for
            // null.
            if (null == entry || !(entry.listener instanceof OnCreateGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnCreateGroupListener callback = (OnCreateGroupListener) entry.listener;
            // entry.obj is the ECGroup passed to createGroup, so the listener sees the caller's
            // own object with its id now filled in.
            final ECGroup group = (ECGroup) entry.obj;
            // The id is written even when retCode reports failure, so a failed create can still
            // carry whatever groupId the service sent.
            if (null != group) {
                group.setGroupId(groupId);
            }

            // The raw service result code is turned into the ECError the listener receives.
            // Success and failure both go through this one path.
            final ECError error = ECSDKUtils.buildError(retCode);
            // The listener runs inside a Runnable posted through ECHandlerHelper rather than being
            // called on the thread that delivered the service callback. The captured locals are
            // final because the anonymous class reads them.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onCreateGroupComplete(error, group);
                }
            });

            // This is logged once the Runnable is posted, before the listener has necessarily run.
            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes modifyGroup. The listener gets back the ECGroup that modifyGroup stored,
        // unchanged, together with the built error.
        @Override
        public void onModifyGroupComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnModifyGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnModifyGroupListener callback = (OnModifyGroupListener) entry.listener;
            // entry.obj is the ECGroup that modifyGroup registered. The service's reply carries
            // only a result code, so this stored object is the only group available.
            final ECGroup group = (ECGroup) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onModifyGroupComplete(error, group);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes getGroupDetail. The group sent by the service is stamped with the id from the
        // original request before it is delivered.
        @Override
        public void onGetGroupDetailComplete(int serialNumber, int retCode, ECGroup group) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnGetGroupDetailListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnGetGroupDetailListener callback = (OnGetGroupDetailListener) entry.listener;
            // getGroupDetail registered the requested id, and it comes back here as entry.arg.
            String groupId = entry.arg;
            // A null group from the service, for example on failure, is passed on as null without
            // stamping.
            if (null != group) {
                group.setGroupId(groupId);
            }
            final ECGroup ecGroup = group;
            final ECError ecError = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onGetGroupDetailComplete(ecError, ecGroup);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes deleteGroup. The listener gets the deleted group's id from the stored entry,
        // because the service reply carries only a result code.
        @Override
        public void onDeleteGroupComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnDeleteGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnDeleteGroupListener callback = (OnDeleteGroupListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onDeleteGroupComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes queryOwnGroups. The service's list is passed through unchanged. The entry
        // holds only the listener, since the request stored null context.
        @Override
        public void onQueryOwnGroupsComplete(int serialNumber, int retCode, List<ECGroup> list) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnQueryOwnGroupsListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnQueryOwnGroupsListener callback = (OnQueryOwnGroupsListener) entry.listener;
            final List<ECGroup> groups = list;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onQueryOwnGroupsComplete(error, groups);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes searchPublicGroups. The matching groups from the service go straight to the
        // listener, and the entry's context is null as registered.
        @Override
        public void onSearchPublicGroupsComplete(int serialNumber, int retCode, List<ECGroup> list) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnSearchPublicGroupsListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnSearchPublicGroupsListener callback = (OnSearchPublicGroupsListener) entry.listener;
            final List<ECGroup> groups = list;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onSearchPublicGroupsComplete(error, groups);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes joinGroup. The listener receives the id that joinGroup registered as
        // entry.arg.
        @Override
        public void onJoinGroupComplete(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnJoinGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnJoinGroupListener callback = (OnJoinGroupListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onJoinGroupComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes the array form of inviteJoinGroup. The group id and the invited accounts are
        // both recovered from the entry registered by that method.
        @Override
        public void onInviteJoinGroupComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnInviteJoinGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnInviteJoinGroupListener callback = (OnInviteJoinGroupListener) entry.listener;
            final String groupId = entry.arg;
            // inviteJoinGroup stored the caller's members array itself, so this cast expects a
            // String[].
            final String[] members = (String[]) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onInviteJoinGroupComplete(error, groupId, members);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes deleteGroupMember and deleteGroupMembers. Both register the member value as a
        // single String, and for several members it is a comma-joined list.
        @Override
        public void onDeleteGroupMembersComplete(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnDeleteGroupMembersListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnDeleteGroupMembersListener callback = (OnDeleteGroupMembersListener) entry.listener;
            final String groupId = entry.arg;
            // For deleteGroupMembers this is the joined form, for example "a,b" for members
            // {"a","b"}, not the original array.
            final String members = (String) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onDeleteGroupMembersComplete(error, groupId, members);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes quitGroup. It passes back the stored group id with the built error.
        @Override
        public void onQuitGroupComplete(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnQuitGroupListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnQuitGroupListener callback = (OnQuitGroupListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onQuitGroupComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes modifyMemberCard. The listener gets back the ECGroupMember that the caller
        // supplied, unchanged, with the result error.
        @Override
        public void onModifyMemberCardComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnModifyMemberCardListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnModifyMemberCardListener callback = (OnModifyMemberCardListener) entry.listener;
            final ECGroupMember member = (ECGroupMember) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onModifyMemberCardComplete(error, member);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes queryMemberCard. The returned card is stamped with the group id and account
        // from the request, so the listener gets a fully identified member.
        @Override
        public void onQueryMemberCardComplete(int serialNumber, int retCode, ECGroupMember member) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnQueryMemberCardListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnQueryMemberCardListener callback = (OnQueryMemberCardListener) entry.listener;
            // queryMemberCard registers (groupId, userId), so entry.arg is the group id and
            // entry.obj is the account queried.
            String groupId = entry.arg;
            String userName = (String) entry.obj;
            // A null member, as may come with a failure code, skips stamping and reaches the
            // listener as null.
            if (null != member) {
                member.setBelong(groupId);
                member.setVoipAccount(userName);
            }
            final ECGroupMember ecGroupMember = member;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onQueryMemberCardComplete(error, ecGroupMember);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes queryGroupMembers. Each returned member's belong value is set to the queried
        // group id before the list is delivered.
        @Override
        public void onQueryGroupMembersComplete(int serialNumber, int retCode, List<ECGroupMember> list) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnQueryGroupMembersListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnQueryGroupMembersListener callback = (OnQueryGroupMembersListener) entry.listener;
            String groupId = entry.arg;

            // A null list from the service skips the loop and is delivered as null.
            if (null != list) {
                for (ECGroupMember member : list) {
                    member.setBelong(groupId);
                }
            }

            final List<ECGroupMember> ecGroupMember = list;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onQueryGroupMembersComplete(error, ecGroupMember);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes forbidMemberSpeakStatus. The group id and member account come from the entry
        // that the request registered.
        @Override
        public void onForbidMemberSpeakStatusComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnForbidMemberSpeakStatusListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnForbidMemberSpeakStatusListener callback = (OnForbidMemberSpeakStatusListener) entry.listener;
            final String groupId = entry.arg;
            final String member = (String) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onForbidMemberSpeakStatusComplete(error, groupId, member);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes both ackJoinGroupRequest forms. The member is the single account, or the
        // comma-joined list built by the array form.
        @Override
        public void onAckJoinGroupRequestComplete(int serialNumber, int retCode) {

            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnAckJoinGroupRequestListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnAckJoinGroupRequestListener callback = (OnAckJoinGroupRequestListener) entry.listener;
            final String groupId = entry.arg;
            final String member = (String) entry.obj;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onAckJoinGroupRequestComplete(error, groupId, member);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes both ackInviteJoinGroupRequest forms. Those requests register only the group
        // id, so the invitees are not handed back to the listener.
        @Override
        public void onAckInviteJoinGroupRequestComplete(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);

            if (null == entry || !(entry.listener instanceof OnAckInviteJoinGroupRequestListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }

            final OnAckInviteJoinGroupRequestListener callback = (OnAckInviteJoinGroupRequestListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onAckInviteJoinGroupRequestComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes setGroupMessageOption. The group id was taken from the ECGroupOption at
        // request time and is returned here.
        @Override
        public void onSetGroupMessageOptionComplete(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnSetGroupMessageOptionListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final OnSetGroupMessageOptionListener callback = (OnSetGroupMessageOptionListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onSetGroupMessageOptionComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes setGroupMemberRole. The service-side method name lacks the Complete suffix,
        // but the listener method called is onSetGroupMemberRoleComplete.
        @Override
        public void onSetGroupMemberRole(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnSetGroupMemberRoleListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final OnSetGroupMemberRoleListener callback = (OnSetGroupMemberRoleListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onSetGroupMemberRoleComplete(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }

        // Completes setGroupIsAnonymity. It passes back the group id registered by the request.
        @Override
        public void onSetGroupAnonymity(int serialNumber, int retCode) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
            if (null == entry || !(entry.listener instanceof OnSetGroupIsAnonymityListener)) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final OnSetGroupIsAnonymityListener callback = (OnSetGroupIsAnonymityListener) entry.listener;
            final String groupId = entry.arg;
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onSetGroupIsAnonymity(error, groupId);
                }
            });

            ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        }


    };

    /**
     * Detaches from the service and drops the shared instance. Entries already held in CallBackMgr
     * are not touched here.
     */
    public void destroy() {
        if (mService != null) {
            try {
                mService.unregisterCallback(mServiceCallback);
                // The field is set to null only if unregisterCallback did not throw, so a failed
                // unregister leaves the service reference in place.
                mService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The singleton slot is cleared even when mService was already null or unregistering
        // failed, so the next getInstance creates a new controller.
        sInstance = null;
    }

    /**
     * Synchronized so that two threads cannot both see null and build two controllers. The
     * context, service and controller are used only on the first call, and later calls return the
     * existing instance and ignore their arguments.
     */
    public synchronized static GroupController getInstance(Context context, IGroupService mService, DispatchController mController) {
        if (null == sInstance) {
            sInstance = new GroupController(context, mService, mController);
        }
        return sInstance;
    }

    /**
     * Replaces the shared instance without synchronization or a null check, so a null argument
     * makes the next getInstance build a real controller.
     */
    public static void injectMockController(GroupController groupController) {
        sInstance = groupController;
    }

    /**
     * Creates a group. A null group fails at once with PARAMETER_EMPTY on the calling thread.
     * Other failures reach the listener through a delayed post, and success arrives later through
     * onCreateGroupComplete.
     */
    @Override
    public void createGroup(ECGroup ecGroup, OnCreateGroupListener listener) {
        if (ecGroup == null) {
            ECLogger.e(TAG, "create group error params null");
            if (listener != null) {
                // The null-group case calls the listener inline, unlike the delayed report used
                // for later failures in this method.
                listener.onCreateGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }


        // The message stays empty unless validation fails, so service and exception errors are
        // built with an empty message.
        String errorMessage = "";
        int errorCode;
        try {
            // 入参校验
            boolean isValid = ecGroup.isGroupNameDescValid() && ecGroup.isCityValid() && ecGroup.isProvinceValid();
            // Validation is short-circuit: the first failing check among the name/description,
            // city and province checks stops evaluation, and the service is never called.
            if (isValid) {
                // The service's return value is read as a result flag plus a serial number, and
                // that serial number becomes the key for the later callback.
                RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.createGroup(ecGroup));
                // Only an accepted request registers a callback entry and returns. A refused one
                // falls through, and its return value becomes the error code.
                if (retSerial.isRetTrue()) {
                    // The group object itself is stored so that onCreateGroupComplete can write
                    // the new id onto it and return it to the listener.
                    CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(ecGroup, listener));
                    return;
                }
                errorCode = retSerial.getRetvalue();
            } else {
                // Validation failure uses TYPES_WRONG together with a fixed message, instead of
                // the service's code.
                errorCode = SdkErrorCode.TYPES_WRONG;
                errorMessage = "群组参数验证错误";
            }
        } catch (Exception e) {
            // Any exception, including one from a null mService, is logged and mapped to
            // SDK_INTERFACE_ACCESS_ERROR.
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(errorCode, errorMessage);
            final OnCreateGroupListener callback = listener;
            final ECGroup group = ecGroup;
            // Failures are posted with a 500 ms delay rather than delivered from inside
            // createGroup, so the listener never runs in the caller's own stack.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onCreateGroupComplete(error, group);
                }
            }, 500);
        }
    }

    /**
     * Updates a group with the same flow as createGroup: a null group fails inline, validation
     * failure gives TYPES_WRONG, and refusals and exceptions are posted to the listener after 500
     * ms.
     */
    @Override
    public void modifyGroup(ECGroup ecGroup, OnModifyGroupListener listener) {
        if (ecGroup == null) {
            ECLogger.e(TAG, "modify group error params null");
            if (listener != null) {
                listener.onModifyGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        String errorMessage = "";
        try {
            // Same three validity checks as createGroup. Any false result skips the service call.
            boolean isValid = ecGroup.isGroupNameDescValid() && ecGroup.isCityValid() && ecGroup.isProvinceValid();
            if (isValid) {
                RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.modifyGroup(ecGroup));
                if (retSerial.isRetTrue()) {
                    // The ECGroup is stored so that onModifyGroupComplete can return it. Nothing
                    // else is filled in on completion.
                    CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(ecGroup, listener));
                    return;
                }
                errorCode = retSerial.getRetvalue();
            } else {
                errorCode = SdkErrorCode.TYPES_WRONG;
                errorMessage = "群组参数验证错误";
            }

        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on modifyGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(errorCode, errorMessage);
            final OnModifyGroupListener callback = listener;
            final ECGroup group = ecGroup;
            // Same delayed delivery as createGroup, which keeps the listener out of the
            // modifyGroup call stack.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onModifyGroupComplete(error, group);
                }
            }, 500);
        }
    }

    /**
     * Deletes a group by id. An id that fails isNullOrNil is reported inline with a null id, while
     * refusals and exceptions are posted after 500 ms with the requested id.
     */
    @Override
    public void deleteGroup(String groupId, OnDeleteGroupListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "del group error, groupId null");
            if (listener != null) {
                listener.onDeleteGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.deleteGroup(groupId));
            if (retSerial.isRetTrue()) {
                // The id is stored as the entry's argument, and onDeleteGroupComplete reads it
                // back from entry.arg.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(errorCode);
            final OnDeleteGroupListener callback = listener;
            final String group = groupId;
            // Delivered through the same 500 ms delayed post as create and modify.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onDeleteGroupComplete(error, group);
                }
            }, 500);
        }
    }

    /**
     * Searches public groups. A match object is accepted if it has either keywords or a search
     * type, and anything else fails inline with PARAMETER_EMPTY.
     */
    @Override
    public void searchPublicGroups(ECGroupMatch ecGroupMatch, OnSearchPublicGroupsListener listener) {

        // Example: a match with empty keywords but a non-null search type passes, and a null match
        // or one with neither fails.
        if (ecGroupMatch != null && (!ECSDKUtils.isNullOrNil(ecGroupMatch.getKeywords()) || ecGroupMatch.getSearchType() != null)) {
            int errorCode;
            try {
                RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.searchPublicGroups(ecGroupMatch));
                if (retSerial.isRetTrue()) {
                    // No context is needed on completion, because onSearchPublicGroupsComplete
                    // uses only the list the service returns.
                    CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(null, listener));
                    return;
                }
                errorCode = retSerial.getRetvalue();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on searchPublicGroups");
                errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            }

            if (listener != null) {
                final ECError error = ECSDKUtils.buildError(errorCode);
                final OnSearchPublicGroupsListener callback = listener;
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // A failed search always reports a null list, never an empty one.
                        callback.onSearchPublicGroupsComplete(error, null);
                    }
                }, 500);
            }
        } else {
            ECLogger.e(TAG, "query group error, match %s", ecGroupMatch);
            if (listener != null) {
                listener.onSearchPublicGroupsComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
        }
    }

    /**
     * Fetches one group's details. Unlike delete, failures here reach the listener synchronously
     * on the calling thread, with no delay.
     */
    @Override
    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "get group detail error, groupId null");
            if (listener != null) {
                listener.onGetGroupDetailComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.getGroupDetail(groupId));
            if (retSerial.isRetTrue()) {
                // The id is kept so that onGetGroupDetailComplete can stamp it onto the returned
                // group.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getGroupDetail");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            // The listener is called inline with a null group, so it may run before getGroupDetail
            // returns.
            listener.onGetGroupDetailComplete(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Asks to join a group. Only the group id is checked, and declared is passed to the service as
     * given, including null.
     */
    @Override
    public void joinGroup(String groupId, String declared, OnJoinGroupListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "join group  error, groupId null");
            if (listener != null) {
                listener.onJoinGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.joinGroup(groupId, declared));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on joinGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            // The failure path reports a null group id even though the id was valid, while the
            // success callback reports the stored id.
            listener.onJoinGroupComplete(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Invites accounts into a group. The group id, the members and the mode are all required, and
     * the invitation mode travels to the service as its enum name.
     */
    @Override
    public void inviteJoinGroup(String groupId, String declared, String[] members, InvitationMode confirm, OnInviteJoinGroupListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(members) || confirm == null) {
            ECLogger.e(TAG, "invite member  error [groupId %s members %s  confirm %s ]", groupId, members, confirm);
            if (listener != null) {
                // Even on bad input the listener receives the caller's own groupId and members
                // values, which may be null.
                listener.onInviteJoinGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, members);
            }
            return;
        }

        int errorCode;
        try {

            // confirm.name() sends the mode as its constant name, for example "NEED_CONFIRM", so
            // renaming an InvitationMode constant changes what the service receives.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.inviteJoinGroup(groupId, declared, members, confirm.name()));
            if (retSerial.isRetTrue()) {
                // The members array is stored as the entry object, and onInviteJoinGroupComplete
                // casts it back to String[].
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, members, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteJoinGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onInviteJoinGroupComplete(ECSDKUtils.buildError(errorCode), groupId, members);
        }
    }

    @Override
    public void inviteJoinGroup(String groupId, String declared, String[] members, int confirm, OnInviteJoinGroupListener listener) {
        // confirm is the 1-based mode sent to the service: FORCE_PULL's value forces the join,
        // any other value invites with InvitationMode.NEED_CONFIRM.
        inviteJoinGroup(groupId, declared, members, confirm == InvitationMode.FORCE_PULL.ordinal() + 1 ? InvitationMode.FORCE_PULL : InvitationMode.NEED_CONFIRM, listener);
    }

    /**
     * Removes one member. It shares the service call and the completion callback with
     * deleteGroupMembers, with the single account used as the member string.
     */
    @Override
    public void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)) {
            ECLogger.e(TAG, "del member  error [groupId %s members %s]", groupId, member);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.deleteGroupMember(groupId, member));
            if (retSerial.isRetTrue()) {
                // The member string is stored as the entry object, which
                // onDeleteGroupMembersComplete reads back as a String.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, member, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroupMember");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(errorCode), groupId, member);
        }
    }

    /**
     * Removes several members in one request by joining their accounts with commas and sending
     * them through the single-member service call.
     */
    @Override
    public void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener) {
        // The length check means the loop below appends at least one comma, so deleteCharAt always
        // has a character to remove.
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(members) || members.length < 1) {
            ECLogger.e(TAG, "del member  error [groupId %s members %s]", groupId, members);
            if (listener != null) {
                listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, null);
            }
            return;
        }

        // Each account gets a trailing comma: {"a","b"} builds "a,b,".
        StringBuilder builder = new StringBuilder();
        for (String member : members) {
            builder.append(member).append(",");
        }

        // Removes the final comma, turning "a,b," into "a,b". An element that is itself empty
        // still adds its comma, so {"", "b"} becomes ",b".
        builder.deleteCharAt(builder.length() - 1);
        String membersStr = builder.toString();
        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.deleteGroupMember(groupId, membersStr));
            if (retSerial.isRetTrue()) {
                // The joined string, not the array, is registered, so the completion listener
                // receives "a,b" as its members value.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, membersStr, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroupMember");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            // Failure reports null members, while the inline validation path and the success
            // callback report other values.
            listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(errorCode), groupId, null);
        }
    }

    /**
     * Leaves a group. Bad input and failures both hand the caller's groupId back to the listener
     * inline.
     */
    @Override
    public void quitGroup(String groupId, OnQuitGroupListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "quit group error [groupId %s ]", groupId);
            if (listener != null) {
                listener.onQuitGroupComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.quitGroup(groupId));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on quitGroup");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onQuitGroupComplete(ECSDKUtils.buildError(errorCode), groupId);
        }
    }

    /**
     * Updates a member card. The member must name both its account and the group it belongs to.
     */
    @Override
    public void modifyMemberCard(ECGroupMember memberInfo, OnModifyMemberCardListener listener) {
        // The null test comes first so that the getters are not called on a null member. An empty
        // account or group also fails here.
        if (memberInfo == null || ECSDKUtils.isNullOrNil(memberInfo.getVoipAccount()) || ECSDKUtils.isNullOrNil(memberInfo.getBelong())) {
            // The log arguments repeat the null test so that a null member logs empty strings
            // instead of throwing.
            ECLogger.e(TAG, "modify group member card error [groupId %s userid %s ]", memberInfo == null ? "" : memberInfo.getBelong(), memberInfo == null ? "" : memberInfo.getVoipAccount());
            if (listener != null) {
                listener.onModifyMemberCardComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), memberInfo);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.modifyMemberCard(memberInfo));
            if (retSerial.isRetTrue()) {
                // The caller's ECGroupMember is stored and handed back unchanged on completion.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(memberInfo, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on modifyMemberCard");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onModifyMemberCardComplete(ECSDKUtils.buildError(errorCode), memberInfo);
        }
    }

    /**
     * Looks up one member's card. userId comes before groupId in the parameters, and the service
     * receives them in that same order.
     */
    @Override
    public void queryMemberCard(String userId, String groupId, OnQueryMemberCardListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(userId)) {
            ECLogger.e(TAG, "query group member card error [groupId %s userid %s ]", groupId, userId);
            if (listener != null) {
                listener.onQueryMemberCardComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.queryMemberCard(userId, groupId));
            if (retSerial.isRetTrue()) {
                // Stored as (groupId, userId), the reverse of the parameter order, and
                // onQueryMemberCardComplete reads them back in this order.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, userId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMemberCard");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onQueryMemberCardComplete(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Queries all members by forwarding the fixed selector "Yuntx_All" and Integer.MAX_VALUE as
     * the version to the full form below.
     */
    @Override
    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        queryGroupMembers(groupId, "Yuntx_All", Integer.MAX_VALUE, listener);
    }

    /**
     * Queries a group's members with an explicit mode and version. Only the group id is checked,
     * and mode is passed through even when null.
     */
    @Override
    public void queryGroupMembers(String groupId, String mode, int version, OnQueryGroupMembersListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "query group error [groupId %s]", groupId);
            if (listener != null) {
                listener.onQueryGroupMembersComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.queryGroupMembers(groupId, mode, version));
            if (retSerial.isRetTrue()) {
                // The group id is stored so that onQueryGroupMembersComplete can write it into
                // each returned member.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryGroupMembers");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onQueryGroupMembersComplete(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Chain of defaults: this form picks Target.GROUP, the next picks "Yuntx_All" and
     * Integer.MAX_VALUE, and only the four-argument form calls the service.
     */
    @Override
    public void queryOwnGroups(OnQueryOwnGroupsListener listener) {
        queryOwnGroups(Target.GROUP, listener);
    }

    /**
     * Keeps the caller's mode and version but fixes the target to Target.GROUP.
     */
    @Override
    public void queryOwnGroups(String mode, int version, OnQueryOwnGroupsListener listener) {
        queryOwnGroups(mode, Target.GROUP, version, listener);
    }

    /**
     * Supplies "Yuntx_All" as the selector and Integer.MAX_VALUE as the version for the given
     * target.
     */
    @Override
    public void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener) {
        queryOwnGroups("Yuntx_All", target, Integer.MAX_VALUE, listener);
    }

    /**
     * Lists the groups the current account owns or belongs to for a target. A null target is the
     * only input rejected here.
     */
    @Override
    public void queryOwnGroups(String selector, Target target, int version, OnQueryOwnGroupsListener listener) {
        if (target == null) {
            ECLogger.e(TAG, "query group error [target null]");
            if (listener != null) {
                listener.onQueryOwnGroupsComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            // A null selector is replaced by ECSDKUtils.nullAsNil before the service call, so null
            // does not reach the service.
            selector = ECSDKUtils.nullAsNil(selector);
            // The target goes to the service as its enum constant name, such as "GROUP".
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.queryOwnGroups(selector, target.name(), version));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(null, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryOwnGroups");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onQueryOwnGroupsComplete(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Adapter for the other ESpeakStatus type: it validates, then maps the operation value to this
     * interface's status enum and re-enters the other overload.
     */
    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, com.melvera.rtcsdk.im.ESpeakStatus status, final OnForbidMemberSpeakStatusListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member) || status == null) {
            ECLogger.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
            }
            return;
        }

        // An operation value of 2 maps to PROHIBIT_SPEAK and every other value maps to
        // ENABLE_SPEAK. The target overload checks the same inputs again.
        forbidMemberSpeakStatus(groupId, member, status.getOperation() == 2 ? ESpeakStatus.PROHIBIT_SPEAK
                : ESpeakStatus.ENABLE_SPEAK, listener);
    }

    /**
     * Mutes or unmutes one member. The group id, the member and the status must all be present,
     * and the status is sent by its constant name.
     */
    @Override
    public void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus status, final OnForbidMemberSpeakStatusListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member) || status == null) {
            ECLogger.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
            if (listener != null) {
                listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.forbidMemberSpeakStatus(groupId, member, status.name()));
            if (retSerial.isRetTrue()) {
                // The group id and member are stored so the completion callback can report which
                // member was changed.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, member, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on forbidMemberSpeakStatus");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(errorCode), groupId, member);
        }
    }

    /**
     * Answers one account's request to join. The service receives this member in its own slot, the
     * literal 1, and an empty list string.
     */
    @Override
    public void ackJoinGroupRequest(String groupId, String member, ECAckType confirm, OnAckJoinGroupRequestListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)
                || ECSDKUtils.isNullOrNil(member)
                || confirm == null) {
            ECLogger.e(TAG, "ack join group error [groupId %s member %s type %s]", groupId, member, confirm);
            if (listener != null) {
                listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, member);
            }
            return;
        }

        int errorCode;
        try {
            // The fixed values 1 and "" here, against 2 and the joined list in the array form, are
            // how the service call tells the single form from the list form.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.ackJoinGroupRequest(groupId, member, confirm.name(), 1, ""));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, member, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackJoinGroupRequest");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(errorCode), groupId, member);
        }

    }

    /**
     * Answers several join requests at once. The accounts are sent as one comma-joined list in the
     * service's last argument, with an empty single-member slot.
     */
    @Override
    public void ackJoinGroupRequest(String groupId, String[] members, ECAckType confirm, OnAckJoinGroupRequestListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)
                || ECSDKUtils.isNullOrNil(members)
                || confirm == null) {
            ECLogger.e(TAG, "ack join group error [groupId %s member %s type %s]", groupId, members, confirm);
            if (listener != null) {
                // Unlike the single-member form, validation failure reports null members instead
                // of the caller's values.
                listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId, null);
            }
            return;
        }

        StringBuilder builder = new StringBuilder();

        // A comma goes only between entries, so {"a","b","c"} gives "a,b,c" with no trailing comma
        // to strip.
        for (int i = 0; i < members.length; i++) {
            builder.append(members[i]);
            if (i != members.length - 1) {
                builder.append(",");
            }
        }

        int errorCode;
        try {
            // The literal 2 marks the list form, paired with an empty member argument. The
            // single-member overload uses 1 and the reverse arrangement.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.ackJoinGroupRequest(groupId, "", confirm.name(), 2, builder.toString()));
            if (retSerial.isRetTrue()) {
                // builder.toString() is called again, which yields the same joined string that was
                // sent, and that string is stored as the entry's member value.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, builder.toString(), listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackJoinGroupRequest");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(errorCode), groupId, null);
        }
    }

    /**
     * Answers an invitation for one invitee. A null answer is treated as AGREE before validation,
     * so a null confirm alone never causes a failure.
     */
    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType confirm, String invitee, OnAckInviteJoinGroupRequestListener listener) {
        // The default is applied before the checks below, so the error log shows AGREE rather than
        // null.
        if (confirm == null) {
            confirm = ECAckType.AGREE;
        }
        if (ECSDKUtils.isNullOrNil(groupId)
                || ECSDKUtils.isNullOrNil(invitee)) {
            ECLogger.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, invitee, confirm);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
            }
            return;
        }

        int errorCode;
        try {
            // The single-invitee form sends the invitee in its own slot with the literal 1 and the
            // fixed string "11". The array form swaps these positions and passes 2.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.ackInviteJoinGroupRequest(groupId, confirm.name(), invitee, 1, "11"));
            if (retSerial.isRetTrue()) {
                // Only the group id is stored, so the completion listener does not learn which
                // invitee was answered.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(errorCode), groupId);
        }
    }

    /**
     * Answers invitations for several invitees, with AGREE as the default for a null answer like
     * the single form, and sends them comma-joined with the list-form marker 2.
     */
    @Override
    public void ackInviteJoinGroupRequest(String groupId, ECAckType confirm, String[] invitees, OnAckInviteJoinGroupRequestListener listener) {
        if (confirm == null) {
            confirm = ECAckType.AGREE;
        }
        if (ECSDKUtils.isNullOrNil(groupId)
                || ECSDKUtils.isNullOrNil(invitees)) {
            ECLogger.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, invitees, confirm);
            if (listener != null) {
                listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
            }
            return;
        }

        StringBuilder builder = new StringBuilder();

        // Each invitee gets a trailing comma, as in deleteGroupMembers: {"x","y"} builds "x,y,".
        for (String member : invitees) {
            builder.append(member).append(",");
        }
        // substring drops the last comma ("x,y," becomes "x,y"). Math.max keeps the end index at 0
        // if the builder is empty, which yields "" instead of a negative index.
        String mem = builder.substring(0, Math.max(0, builder.length() - 1));

        int errorCode;
        try {
            // The fixed "11" occupies the single-invitee slot here, while the joined list goes in
            // the last argument.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.ackInviteJoinGroupRequest(groupId, confirm.name(), "11", 2, mem));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(errorCode), groupId);
        }
    }

    /**
     * Applies message settings to a group. The option object and its group id are both required,
     * and the whole option is passed to the service.
     */
    @Override
    public void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptionListener listener) {
        if (option == null || ECSDKUtils.isNullOrNil(option.getGroupId())) {
            // The null guard inside the log arguments lets a null option log an empty id instead
            // of throwing.
            ECLogger.e(TAG, "quit group error [groupId %s ]", option == null ? "" : option.getGroupId());
            if (listener != null) {
                listener.onSetGroupMessageOptionComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.setGroupMessageOption(option));
            if (retSerial.isRetTrue()) {
                // The group id is read from the option at registration time and returned by
                // onSetGroupMessageOptionComplete.
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(option.getGroupId(), listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupMessageOption");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            // This failure path reports the option's group id, while the validation path above
            // reports null.
            listener.onSetGroupMessageOptionComplete(ECSDKUtils.buildError(errorCode), option.getGroupId());
        }
    }

    /**
     * Changes a member's role in a group. The group id and member are each checked with their own
     * log message, and the role is sent by its enum constant name.
     */
    @Override
    public void setGroupMemberRole(String groupId, String member, ECGroupMemberRole role, OnSetGroupMemberRoleListener listener) {
        // The explicit null test repeats part of the isNullOrNil check, so either condition alone
        // leads to the same PARAMETER_EMPTY result.
        if (groupId == null || ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "setGroupMemberRole  error groupId is null");
            if (listener != null) {
                // Both validation failures report a null group id to the listener, even when
                // groupId itself was valid.
                listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        if (ECSDKUtils.isNullOrNil(member)) {
            ECLogger.e(TAG, "setGroupMemberRole  error member is null");
            if (listener != null) {
                listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
            }
            return;
        }

        int errorCode;
        try {
            // The role goes to the service as its enum constant name, so renaming an
            // ECGroupMemberRole constant changes the value sent.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.setGroupMemberRole(groupId, member, role.name()));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupMemberRole");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(errorCode), groupId);
        }
    }

    /**
     * Switches a group's anonymity setting. Only the group id is checked, and the boolean flag is
     * forwarded unchanged.
     */
    @Override
    public void setGroupIsAnonymity(String groupId, boolean isAnonymity, OnSetGroupIsAnonymityListener listener) {
        if (ECSDKUtils.isNullOrNil(groupId)) {
            ECLogger.e(TAG, "set group is Anonymity fail groupId %s , isAnonymity %b", groupId, isAnonymity);
            if (listener != null) {
                listener.onSetGroupIsAnonymity(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), groupId);
            }
            return;
        }

        int errorCode;
        try {
            // The flag goes to the service as a plain boolean, not as an enum name like the other
            // settings.
            RetValueSerialNumber retSerial = RetValueSerialNumber.from(mService.setGroupIsAnonymity(groupId, isAnonymity));
            if (retSerial.isRetTrue()) {
                CallBackMgr.putServiceCallback(retSerial, new CallBackMgr.ServiceCallbackEntry(groupId, listener));
                return;
            }
            errorCode = retSerial.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupIsAnonymity");
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null) {
            listener.onSetGroupIsAnonymity(ECSDKUtils.buildError(errorCode), groupId);
        }
    }
}
