/*
 * Wraps the RTC SDK's conference manager in a single shared service that the app's
 * ConferenceManager layer calls to create, reserve, update, join, quit and delete conferences,
 * manage members and media, and run queries. Most operations turn app beans (ConfMember,
 * JoinState) into SDK objects through ConfServiceHelper, call ECConferenceManager asynchronously,
 * and pass the SDK's ECError code back to an optional listener, turning SDK results back into
 * ConfInfo or ConfMember. Pushed conference notifications reach the app only after init has
 * registered ConferenceListenerImpl, which parses each one with ParseHelper and forwards it to the
 * listener held in mConfEventListener. The camera capture view, the multi-frame listener and the
 * loudspeaker are set on the SDK's VoIP managers.
 */
package com.melvera.rtc.conference.core;

import android.util.Log;
import android.view.TextureView;

import com.melvera.rtc.common.CommonManager;
import com.melvera.rtc.conference.ConferenceManager;
import com.melvera.rtc.conference.bean.ConfInfo;
import com.melvera.rtc.conference.bean.ConfMember;
import com.melvera.rtc.conference.bean.JoinState;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.parser.ParseHelper;
import com.melvera.rtc.conference.util.CameraUtils;
import com.melvera.rtc.conference.view.CaptureView;
import com.melvera.rtc.conference.view.OpenGlView;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECConferenceCondition;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceFilterInfo;
import com.melvera.rtcsdk.ECConferenceInfo;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.OnConferenceListener;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.conference.ECConferenceNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfService {
    private static final String TAG = "ConfService";

    /**
     * Private so that the holder below creates the only instance.
     */
    private ConfService() {

    }

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and class
     * initialization runs once under the JVM's own locking, so no explicit synchronization is
     * needed.
     */
    private static class InstanceHolder {
        private final static ConfService INSTANCE = new ConfService();
    }

    public static ConfService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts as a no-op listener so ConferenceListenerImpl can call onConfEvent without a null
     * check; init replaces it.
     */
    private ConferenceManager.ConfEventListener mConfEventListener = new ConferenceManager.ConfEventListener() {
        @Override
        public void onConfEvent(ConfEvent confEvent) {
        }
    };

    /**
     * The listener is stored even when the SDK has no conference manager, but the SDK callback is
     * registered only when it does. Calling init again swaps the stored listener and registers a
     * fresh ConferenceListenerImpl.
     */
    public void init(ConferenceManager.ConfEventListener confEventListener) {
        mConfEventListener = confEventListener;
        if (serviceEnable()) {
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            ecConferenceManager.setConferenceListener(new ConferenceListenerImpl());
        }
    }

    /**
     * True only when the SDK hands back a conference manager; within this class only init consults
     * it, and the other methods fetch the manager directly.
     */
    public boolean serviceEnable() {
        return ECDevice.getECConferenceManager() != null;
    }

    /**
     * Creates a conference that starts now. The member list always carries the local user: a null
     * initMembers becomes a new list holding only the local member, while a caller list lacking it
     * (by equals) gets it inserted at index 0 in place, so the caller's own list changes. Example:
     * [A, B] becomes [self, A, B]; [A, self] stays unchanged.
     */
    public void createConference(String subject, List<String> scheduledMembers, JoinState before, JoinState
            during, List<ConfMember> initMembers, String password, boolean autoJoin, final
    ConferenceManager.ConfCreateListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ConfMember localMember = ConfServiceHelper.getSelfMember();
        List<ConfMember> membersToCreate = initMembers;
        if (initMembers == null) {
            membersToCreate = new ArrayList<ConfMember>();
            membersToCreate.add(localMember);
        } else {
            if (!initMembers.contains(localMember))
                initMembers.add(0, localMember);
        }
        // If the helper cannot build the member JSON, the method returns at once and the listener
        // is never called.
        JSONObject jsonObject = ConfServiceHelper.createMemberJSONObj(membersToCreate);
        if (jsonObject == null)
            return;
        // The numeric and string literals go to the SDK positionally; unlike reserveConference,
        // this call sends an empty start time, a fixed 30 where reserve sends its computed
        // duration, and different values in several later flag positions.
        ecConferenceManager.createConference(ConfServiceHelper.buildECConferenceInfo(subject, null,
                scheduledMembers, before, during, password, autoJoin),
                1, 0, localMember.getAccountId(), "", jsonObject.toString(),
                30, 1,
                0, 0, -1, 1,
                0, new ECConferenceManager.OnCreateConferenceListener() {
                    @Override
                    public void onCreateConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                        // Only code 200 counts as success and yields a ConfInfo built from the SDK
                        // result; every other code, 814082 included, reaches onCreateFail with the
                        // SDK's code and message. With a null listener the result is dropped.
                        switch (ecError.errorCode) {
                            case 200:
                                if (listener != null) {
                                    ConfInfo confInfo = ConfServiceHelper.buildConfInfo(ecConferenceInfo);
                                    listener.onCreateSuccess(confInfo);
                                }
                                break;
                            case 814082:
                                if (listener != null) {
                                    listener.onCreateFail(ecError.errorCode, ecError.errorMsg);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onCreateFail(ecError.errorCode, ecError.errorMsg);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Schedules a conference for later with the same member handling as createConference,
     * including the in-place insertion of the local member into the caller's list.
     */
    public void reserveConference(String subject, List<String> scheduledMembers, String startTime, int interval,
                                  JoinState joinBefore, JoinState joinInMeeting,
                                  List<ConfMember> initMembers, String password, boolean isRepeat,
                                  final ConferenceManager.ConfReserveListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ConfMember localMember = ConfServiceHelper.getSelfMember();
        List<ConfMember> membersToCreate = initMembers;
        if (initMembers == null) {
            membersToCreate = new ArrayList<ConfMember>();
            membersToCreate.add(localMember);
        } else {
            if (!initMembers.contains(localMember))
                initMembers.add(0, localMember);
        }
        JSONObject jsonObject = ConfServiceHelper.createMemberJSONObj(membersToCreate);
        if (jsonObject == null) {
            return;
        }
        // isRepeat goes into the slot that createConference fills with autoJoin.
        ECConferenceInfo confInfo = ConfServiceHelper.buildECConferenceInfo(subject, null, scheduledMembers, joinBefore
                , joinInMeeting, password, isRepeat);
        // An interval of 0 becomes 30; any other value, negative ones included, passes through
        // unchanged, so 45 stays 45.
        int duration = interval;
        if (interval == 0) {
            duration = 30;
        }
        // A null startTime is sent as an empty string; the trailing literals differ from
        // createConference's call, which is what separates a reservation from an immediate
        // conference in the SDK request.
        ecConferenceManager.createConference(confInfo,
                1, 0, ConfServiceHelper.getSelfMember().getAccountId(), startTime != null ? startTime : "",
                jsonObject.toString(), duration, 1,
                1, 3, -1, 1,
                1, new ECConferenceManager.OnCreateConferenceListener() {
                    @Override
                    public void onCreateConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                        // Same result mapping as createConference: 200 yields onReserveSuccess
                        // with the converted ConfInfo, anything else onReserveFail with code and
                        // message.
                        switch (ecError.errorCode) {
                            case 200:
                                if (listener != null) {
                                    ConfInfo confInfo = ConfServiceHelper.buildConfInfo(ecConferenceInfo);
                                    listener.onReserveSuccess(confInfo);
                                }
                                break;
                            case 814082:
                                if (listener != null) {
                                    listener.onReserveFail(ecError.errorCode, ecError.errorMsg);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onReserveFail(ecError.errorCode, ecError.errorMsg);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Edits an existing conference. Members are normalized as in createConference, and confId goes
     * into the SDK info object so the request targets that conference; the rest mirrors
     * reserveConference.
     */
    public void updateConference(String subject, String confId, List<String> scheduledMembers, String
            startTime, int interval, JoinState joinBefore, JoinState joinInMeeting, List<ConfMember> initMembers,
                                 String password, boolean isRepeat,
                                 final ConferenceManager.ConfUpdateListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ConfMember localMember = ConfServiceHelper.getSelfMember();
        List<ConfMember> membersToCreate = initMembers;
        if (initMembers == null) {
            membersToCreate = new ArrayList<ConfMember>();
            membersToCreate.add(localMember);
        } else {
            if (!initMembers.contains(localMember))
                initMembers.add(0, localMember);
        }
        JSONObject jsonObject = ConfServiceHelper.createMemberJSONObj(membersToCreate);
        if (jsonObject == null) {
            return;
        }
        ECConferenceInfo confInfo = ConfServiceHelper.buildECConferenceInfo(subject, confId, scheduledMembers,
                joinBefore, joinInMeeting, password, isRepeat);
        // A zero interval falls back to 30, as in reserveConference.
        int duration = interval;
        if (interval == 0) {
            duration = 30;
        }
        // The run of -1 literals after the duration is passed as-is to the SDK.
        ecConferenceManager.updateConference(confInfo,
                1, 0, ConfServiceHelper.getSelfMember().getAccountId(),
                startTime != null ? startTime : "", jsonObject.toString(),
                duration, -1, -1, -1,
                -1, -1,
                new ECConferenceManager.OnUpdateConferenceListener() {
                    // The listener gets the raw code and message for success and failure alike and
                    // must check the code itself.
                    @Override
                    public void onUpdateConference(ECError ecError) {
                        if (listener != null) {
                            listener.onUpdateResult(ecError.errorCode, ecError.errorMsg);
                        }
                    }
                });
    }

    /**
     * Joins by id with the given join state and password; the literals 2 and 1 are passed to the
     * SDK as-is.
     */
    public void joinConference(String confId, JoinState joinState, String password, final ConferenceManager
            .ConfJoinListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.joinConference(ConfServiceHelper.buildECConferenceJoinInfo(confId, joinState,
                password), 2, 1,
                new ECConferenceManager.OnJoinOrQuitConferenceListener() {
                    @Override
                    public void onJoinOrQuitConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                        // Success is decided by SdkErrorCode.REQUEST_SUCCESS rather than a literal
                        // 200; the listener is told before the debug log line is written.
                        if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                            if (listener != null) {
                                ConfInfo confInfo = ConfServiceHelper.buildConfInfo(ecConferenceInfo);
                                listener.onJoinSuccess(confInfo);
                            }
                            Log.d(TAG, "onJoinOrQuitConference() called with: " + "ecError = [" + ecError + "], " +
                                    "ecConferenceInfo = [" + ecConferenceInfo + "]");
                        } else {
                            if (listener != null) {
                                listener.onJoinFail(ecError.errorCode, ecError.errorMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Converts each member with the helper in list order; unlike kickOutMembers, a null list is
     * not guarded here and would throw before any SDK call.
     */
    public void inviteMembers(String confId, List<ConfMember> scheduledMembers, final ConferenceManager
            .ConfInviteMemberListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        List<ECConferenceMemberInfo> list = new ArrayList<>();
        for (ConfMember member : scheduledMembers) {
            list.add(ConfServiceHelper.buildECConferenceMemberInfo(member));
        }
        ecConferenceManager.inviteMembers(list, confId, 1,
                "", new ECConferenceManager.OnInviteMemberListener() {
                    @Override
                    public void onInviteMembers(ECError ecError) {
                        // Only the error code is forwarded; the SDK message is dropped.
                        if (listener != null) {
                            listener.onInviteResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * Declines an invitation, sending an empty string as the second argument and relaying only the
     * result code.
     */
    public void rejectInvitation(String confId, final ConferenceManager.ConfRejectInvitationListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.rejectConferenceInvitation(confId, "",
                new ECConferenceManager.OnRejectInvitationListener() {
                    @Override
                    public void onRejectResult(ECError ecError) {
                        if (listener != null) {
                            listener.onRejectResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * Leaves the conference; the listener learns only success or failure, with no code, message or
     * conference info.
     */
    public void quitConference(String confId, final ConferenceManager.ConfQuitListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.quitConference(confId, new ECConferenceManager.OnJoinOrQuitConferenceListener() {
            @Override
            public void onJoinOrQuitConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (listener != null) {
                        listener.onQuitSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onQuitFail();
                    }
                }
            }
        });
    }

    /**
     * Deletes the conference on the server. The SDK receives an ECConferenceInfo whose only field
     * set here is the conference id.
     */
    public void closeConference(String confId, final ConferenceManager.ConfCloseListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ECConferenceInfo ecConferenceInfo = new ECConferenceInfo();
        ecConferenceInfo.setConferenceId(confId);
        ConfServiceHelper.buildECConferenceInfo(null, confId,
                null, null, null, null, false);
        ecConferenceManager.deleteConference(ecConferenceInfo, new ECConferenceManager.OnDeleteConferenceListener() {
            @Override
            public void onDeleteConference(ECError ecError) {
                // Success and failure carry no detail to the listener, as in quitConference.
                if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (listener != null) {
                        listener.onCloseSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onCloseFail();
                    }
                }
            }
        });
    }

    /**
     * Publishes local audio through the SDK with a literal 0 as the second argument; the listener
     * receives the raw result code.
     */
    public void startPublishVoice(String confId, boolean autoDelete, final ConferenceManager
            .ConfPublishVoiceListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.publishVoiceInConference(confId, 0,
                new ECConferenceManager.OnPublishVoiceInConferenceListener() {
                    @Override
                    public void onPublishVoiceInConference(ECError ecError) {
                        if (listener != null) {
                            listener.onPublishVoiceResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * Counterpart of startPublishVoice: cancels audio publishing with the same literal 0 and
     * relays the code.
     */
    public void stopPublishVoice(String confId, boolean isForward, final ConferenceManager.ConfCancelVoiceListener
            listener) {
        ECDevice.getECConferenceManager().cancelVoiceInConference(confId, 0, new ECConferenceManager
                .OnCancelPublishVoiceInConferenceListener() {
            @Override
            public void onCancelPublishVoiceInConference(ECError ecError) {
                if (listener != null) {
                    listener.onCancelVoiceResult(ecError.errorCode);
                }
            }
        });
    }

    /**
     * Starts publishing local video for the conference; only the SDK result code reaches the
     * listener.
     */
    public void startPublishVideo(String confId, final ConferenceManager.ConfPublishVideoListener listener) {
        ECDevice.getECConferenceManager().publishVideoInConference(confId,
                new ECConferenceManager.OnPublishVideoInConferenceListener() {
                    @Override
                    public void onOnPublishVideoInConference(ECError ecError) {
                        if (listener != null) {
                            listener.onPublishVideoResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * Stops publishing local video; the listener gets the result code.
     */
    public void stopPublishVideo(String confId, final ConferenceManager.ConfCancelVideoListener listener) {
        ECDevice.getECConferenceManager().cancelVideoInConference(confId, new ECConferenceManager
                .OnCancelPublishVideoInConferenceListener() {
            @Override
            public void onCancelPublishVideoInConference(ECError ecError) {
                if (listener != null) {
                    listener.onCancelVideoResult(ecError.errorCode);
                }
            }
        });
    }

    /**
     * Binds a member's video stream to the given OpenGlView, tagging the request with the Video
     * source type. The SDK answers synchronously with an int, returned as-is, rather than through
     * a listener.
     */
    public int requestMemberVideo(String confId, ConfMember confMember, OpenGlView openGlView) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        int result = ecConferenceManager.requestMemberVideoSSRC(ConfServiceHelper.buildRestConferenceVideoInfo
                (confId, confMember, openGlView, ECConferenceEnums.ECConferenceSourceType
                .ECConferenceSourceType_Video));
        return result;
    }

    /**
     * Same helper call as requestMemberVideo but with a null source type, and the SDK's reset
     * entry point is used instead.
     */
    public int resetMemberVideo(String confId, ConfMember confMember, OpenGlView openGlView) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        return ecConferenceManager.resetMemberVideoSSRC(ConfServiceHelper.buildRestConferenceVideoInfo(confId,
                confMember, openGlView, null));
    }

    /**
     * The SDK needs only the account id and conference id here, so a throwaway ConfMember carrying
     * just the account id is built, with no view and no source type.
     */
    public int stopMemberVideo(String confId, String accountId) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ConfMember confMember = new ConfMember();
        confMember.setAccountId(accountId);
        return ecConferenceManager.stopRequestMemberVideoSSRC(ConfServiceHelper.buildRestConferenceVideoInfo
                (confId, confMember, null, null));
    }

    /**
     * A null member list becomes an empty list, so the SDK is still called; the listener gets only
     * the result code.
     */
    public void kickOutMembers(String confId, List<ConfMember> members, final ConferenceManager
            .ConfKickMemberListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        List<ECConferenceMemberInfo> confMembers = new ArrayList<>();
        if (members != null) {
            for (ConfMember member : members) {
                confMembers.add(ConfServiceHelper.buildECConferenceMemberInfo(member));
            }
        }
        ecConferenceManager.kickMembers(confMembers, confId, "",
                new ECConferenceManager.OnKickMemberListener() {
                    @Override
                    public void onKickMembers(ECError ecError) {
                        if (listener != null) {
                            listener.onKickResult(ecError.errorCode);
                        }
                    }
                });
    }

    //0:lock, 1:unlock
    public void lockConference(String confId, boolean isLock, final ConferenceManager.ConfLockListener listener) {
        // Maps the boolean onto the SDK's integer flag as the comment above describes: isLock true
        // sends 0, false sends 1.
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.lockConference(confId, isLock ? 0 : 1, new ECConferenceManager
                .OnLockConferenceListener() {
            @Override
            public void onLockConference(ECError ecError) {
                if (listener != null) {
                    listener.onLockResult(ecError.errorCode);
                }
            }
        });
    }

    /**
     * Applies a media action to the listed members. scope is passed through untouched and isSwitch
     * becomes 1 or 0; a null member list becomes an empty list, so the SDK still receives the
     * request.
     */
    public void mediaControl(String confId, ECConferenceEnums.ECControlMediaAction mediaAction, List<ConfMember>
            members, int scope, final boolean isSwitch, final ConferenceManager.ConfMediaControlListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        List<ECConferenceMemberInfo> confMembers = new ArrayList<>();
        if (members != null) {
            for (ConfMember member : members) {
                confMembers.add(ConfServiceHelper.buildECConferenceMemberInfo(member));
            }
        }
        ecConferenceManager.conferenceMediaControl(mediaAction, confId, scope, isSwitch ? 1 : 0, confMembers,
                new ECConferenceManager.OnConferenceMediaControlListener() {
                    @Override
                    public void onConferenceMediaControl(ECError ecError) {
                        if (listener != null) {
                            listener.onMediaControlResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * Sends one member's changed details for the conference; the listener sees only the result
     * code.
     */
    public void updateMember(String confId, ConfMember member, final ConferenceManager.ConfUpdateMemberListener
            listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.updateMember(ConfServiceHelper.buildECConferenceMemberInfo(member), confId,
                new ECConferenceManager.OnUpdateMemberListener() {
                    @Override
                    public void onUpdateMember(ECError ecError) {
                        if (listener != null) {
                            listener.onUpdateMemberResult(ecError.errorCode);
                        }
                    }
                });
    }

    /**
     * The member is reduced to account info before the call; the listener receives the code and
     * the string the SDK returns with it.
     */
    public void setMemberRole(String confId, ConfMember member, final ConferenceManager.ConfSetMemberRoleListener
            listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.setMemberRole(ConfServiceHelper.buildECAccountInfo(member), confId, new
                ECConferenceManager.OnSetMemberRoleListener() {
                    @Override
                    public void onSetMemberRoleResult(ECError ecError, String s) {
                        if (listener != null) {
                            listener.onSetRoleResult(ecError.errorCode, s);
                        }
                    }
                });
    }

    /**
     * The SDK error code is never checked here: the first entry of the returned list becomes the
     * result, and a null or empty list yields onQueryMember(null), so an error and a missing
     * member look the same to the listener.
     */
    public void queryConferenceMember(String confId, ConfMember member, final ConferenceManager
            .ConfQueryMemberListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.getMember(ConfServiceHelper.buildECAccountInfo(member), confId, new
                ECConferenceManager.OnGetMembersListener() {
                    @Override
                    public void onGetMember(ECError ecError, List<ECConferenceMemberInfo> list) {
                        if (listener != null) {
                            if (list != null && list.size() > 0) {
                                ConfMember resultMember = ConfServiceHelper.buildConfMember(list.get(0));
                                listener.onQueryMember(resultMember);
                            } else {
                                listener.onQueryMember(null);
                            }
                        }
                    }
                });
    }

    /**
     * Lists all members using a default filter. On success a null SDK list gives an empty list
     * rather than null; on any other code onQueryMembersFail is called with no detail.
     */
    public void queryConferenceMembers(String confId, final ConferenceManager.ConfQueryMembersListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.getMemberListOfConference(confId, new ECConferenceFilterInfo(),
                new ECConferenceManager.OnGetMembersListener() {
                    @Override
                    public void onGetMember(ECError ecError, List<ECConferenceMemberInfo> list) {
                        if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                            if (listener != null) {
                                List<ConfMember> memberList = new ArrayList<>();
                                if (list != null) {
                                    for (ECConferenceMemberInfo info : list) {
                                        memberList.add(ConfServiceHelper.buildConfMember(info));
                                    }
                                }
                                listener.onQueryMembersSuccess(memberList);
                            }
                        } else {
                            if (listener != null) {
                                listener.onQueryMembersFail();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one conference; success returns a converted ConfInfo, failure the SDK's code and
     * message.
     */
    public void queryConferenceById(String confId, final ConferenceManager.ConfQueryByIdListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ecConferenceManager.getConference(confId, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (listener != null) {
                        ConfInfo confInfo = ConfServiceHelper.buildConfInfo(ecConferenceInfo);
                        listener.onQuerySuccess(confInfo);
                    }
                } else {
                    if (listener != null) {
                        listener.onQueryFail(ecError.errorCode, ecError.errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Searches for temporary conferences tied to the current user, taking the member id from
     * CommonManager's user info. The id type 2 and media type 1 literals are passed as-is.
     */
    public void queryConferenceList(final ConferenceManager.ConfQueryListListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ECConferenceCondition condition = new ECConferenceCondition();
        condition.setMemberId(CommonManager.getUserInfo().getUserId());
        condition.setIdType(2);
        condition.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        condition.setSearchType(ECConferenceEnums.ECSearchType.ABOUT);
        ECConferenceFilterInfo info = new ECConferenceFilterInfo();
        info.setMediaType(1);
        ecConferenceManager.getConferenceListWithCondition(condition, info, new ECConferenceManager
                .OnGetConferenceListWithCondition() {
            @Override
            public void OnGetConferenceListWithCondition(ECError ecError, List<ECConferenceInfo> list) {
                // The listener is always given the code plus a list, which is empty when the SDK
                // returns null, so callers must check the code to tell an error from no results.
                if (listener != null) {
                    List<ConfInfo> resultList = new ArrayList<>();
                    if (list != null) {
                        for (ECConferenceInfo info : list) {
                            resultList.add(ConfServiceHelper.buildConfInfo(info));
                        }
                    }
                    listener.onQueryList(ecError.errorCode, resultList);
                }
            }
        });
    }

    /**
     * Pages through past temporary conferences. A page or pageSize of -1 leaves that filter field
     * at the filter's default: page 2 with pageSize -1 sets only the number.
     */
    public void queryConferenceHistoryList(int page, int pageSize, final ConferenceManager
            .ConfHistoryQueryListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        ECConferenceFilterInfo info = new ECConferenceFilterInfo();
        if (page != -1) {
            info.setNumber(page);
        }
        if (pageSize != -1) {
            info.setSize(pageSize);
        }
        // The conference type is sent as the enum's ordinal, not the enum itself; the empty
        // strings and the literal 3 go to the SDK as-is.
        ecConferenceManager.getHistoryConferenceListWithCondition("", "", ECConferenceEnums
                .ECConferenceType.ECConferenceType_Temporary.ordinal(), 3, info, "", new
                ECConferenceManager.OnGetConferenceListWithCondition() {
                    @Override
                    public void OnGetConferenceListWithCondition(ECError ecError, List<ECConferenceInfo> list) {
                        // As in queryConferenceList, the listener receives the code with a
                        // possibly empty list and must check the code itself.
                        if (listener != null) {
                            List<ConfInfo> result = new ArrayList<>();
                            if (list != null) {
                                for (ECConferenceInfo info : list) {
                                    result.add(ConfServiceHelper.buildConfInfo(info));
                                }
                            }
                            listener.onQueryHistory(ecError.errorCode, result);
                        }
                    }
                });
    }

    /**
     * Inner, non-static, so it reads mConfEventListener at the moment each notification arrives; a
     * later init call therefore redirects events even for an already registered instance.
     */
    private class ConferenceListenerImpl implements OnConferenceListener {

        @Override
        public void onReceivedConferenceNotification(ECConferenceNotification ecConferenceNotification) {
            // Notifications that ParseHelper turns into null are dropped silently.
            final ConfEvent confEvent = ParseHelper.parse(ecConferenceNotification);
            if (confEvent != null) {
                mConfEventListener.onConfEvent(confEvent);
            }
        }

        /**
         * The other two SDK callbacks are intentionally empty, so those notifications are ignored.
         */
        @Override
        public void onHandleThreeNotification(String s, int version, int type) {
        }

        @Override
        public void onReceiveSharePosition(String s) {

        }
    }


    /**
     * Configures the local camera preview. Only the camera whose index is 1 gets capture
     * parameters, with its capability index resolved by CameraUtils from that camera's caps and
     * captureIndex, the literal 25 and automatic rotation.
     */
    public void setupCaptureView(CaptureView captureView, int captureIndex, int resolution) {
        CameraInfo[] cameras = ECDevice.getECVoIPSetupManager().getCameraInfos();
        if (cameras != null) {
            for (CameraInfo cameraInfo : cameras) {
                // only the camera with index 1 is configured
                if (cameraInfo.index == 1) {
                    captureView.setCaptureParams(1,
                            CameraUtils.comportCapabilityIndex2(cameras[cameraInfo.index].caps,
                                    captureIndex),
                            25, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
                }
            }
            // Resolution is applied only when the SDK reports cameras.
            captureView.setResolution(resolution);
        }
        // Registers the view with the SDK even when no camera list was returned, so the view is
        // attached without capture parameters.
        ECDevice.getECVoIPSetupManager().setCaptureView(captureView);
    }

    public void setupConfFrameListener(ConferenceManager.ConfMultiFrameListener listener) {
        // Hands the listener to the SDK's VoIP call manager; releaseConfFrameListener clears it.
        ECDevice.getECVoIPCallManager().setOnMultiFrameChangeListener(listener);
    }

    public void releaseCaptureView() {
        // The cast to TextureView chooses which setCaptureView overload receives the null that
        // detaches the view.
        ECDevice.getECVoIPSetupManager().setCaptureView((TextureView) null);
    }

    public void releaseConfFrameListener() {
        // Passing null removes the multi-frame listener set by setupConfFrameListener.
        ECDevice.getECVoIPCallManager().setOnMultiFrameChangeListener(null);
    }

    public void enableLoudSpeaker(boolean enable) {
        // Forwards straight to the SDK setup manager.
        ECDevice.getECVoIPSetupManager().enableLoudSpeaker(enable);
    }

    public boolean getLoudSpeakerStatus() {
        // Reads the current state from the SDK rather than caching it here.
        return ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
    }
}
