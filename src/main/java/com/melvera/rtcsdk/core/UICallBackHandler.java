/*
 * Turns results and pushed events from the conference layer into calls on application listeners,
 * and every such call is posted through ECHandlerHelper.postRunnOnUI. Methods that take a request
 * id look up the listener stored under that id with CallBackMgr.getServiceCallback, usually check
 * it against the expected listener interface, and pass on ECSDKUtils.buildError of the status plus
 * any payload decoded by ConferenceParser. Pushed events arrive in one of two ways: as cfgMsg with
 * a separate noteType (onHandleNotification), or as JSON that carries its own noteType
 * (callBackContent). Both routes lead to private parsers that fill an EC...Notification object and
 * post it to the single OnConferenceListener held in listener. setConferenceListener has to run
 * before events arrive, because with no listener each parser logs and drops its result. JSON
 * errors are caught inside the parsers, so a malformed message still produces a partly filled
 * notification instead of an exception for the caller.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceInfo;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECConferenceProfile;
import com.melvera.rtcsdk.OnConferenceListener;
import com.melvera.rtcsdk.conference.ECConferenceCancelInviteNotification;
import com.melvera.rtcsdk.conference.ECConferenceCmdNotification;
import com.melvera.rtcsdk.conference.ECConferenceDeleteNotification;
import com.melvera.rtcsdk.conference.ECConferenceInviteNotification;
import com.melvera.rtcsdk.conference.ECConferenceInviteResultNotification;
import com.melvera.rtcsdk.conference.ECConferenceJoinNotification;
import com.melvera.rtcsdk.conference.ECConferenceKickOutNotification;
import com.melvera.rtcsdk.conference.ECConferenceMediaControlNotification;
import com.melvera.rtcsdk.conference.ECConferenceMemberInfoNotification;
import com.melvera.rtcsdk.conference.ECConferencePersonInfoChangeNotification;
import com.melvera.rtcsdk.conference.ECConferenceQuitNotification;
import com.melvera.rtcsdk.conference.ECConferenceRecomContactNotification;
import com.melvera.rtcsdk.conference.ECConferenceRemindBeforeNotification;
import com.melvera.rtcsdk.conference.ECConferenceSpeakingMembersNotification;
import com.melvera.rtcsdk.conference.ECConferenceSubscribeNotification;
import com.melvera.rtcsdk.conference.ECConferenceUpdateNotification;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.utils.ConferenceHelper;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UICallBackHandler implements IUICallBack,IMeeting {
    private static final String TAG = ECLogger.getLogger(UICallBackHandler.class);
    /**
     * Single receiver for every pushed notification, replaced through setConferenceListener.
     * Request results do not use it; they go to the per-request listeners kept by CallBackMgr.
     * While it is null, the notification parsers still do their parsing but then log and return
     * without posting anything.
     */
    private OnConferenceListener listener;


    /**
     * Reads confId from a creation reply. A missing key, or text that is not a JSON object, leaves
     * the id null and logs the JSONException. The value then passes through ECSDKUtils.nullAsNil
     * instead of being returned as null directly.
     */
    private String parseConferenceID(String cfgMsg){
        String conferenceID = null;
        try {
            JSONObject json = new JSONObject(cfgMsg);
            if(json.has("confId")) {
                conferenceID = json.getString("confId");
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on parseConferenceID");
        }
        return ECSDKUtils.nullAsNil(conferenceID);
    }

    /**
     * Completes a create-conference request. The requester must have registered an
     * OnCreateConferenceListener under reqid, together with an ECConferenceInfo in entry.obj. That
     * object is updated in place from createMsg and handed back as the result. All parsing runs
     * here, on the calling thread, before the Runnable is posted, so the listener receives the
     * object already filled.
     */
    @Override
    public void onCreateMeeting(int reqid ,int status, final String createMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnCreateConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnCreateConferenceListener cb = (ECConferenceManager.OnCreateConferenceListener)entry.listener;
        final ECConferenceInfo conf = (ECConferenceInfo)entry.obj;
        ECLogger.e("onCreateMeeting", "code is "+status);
        // The conference id is taken from confId only when ConferenceHelper.isTrue accepts the
        // status or the status equals 814028. For any other status, conf keeps the id it already
        // had, although ConferenceParser.parseConf below still reads the same reply.
        if(ConferenceHelper.isTrue(status)||status==814028) {
            conf.setConferenceId(parseConferenceID(createMsg));
        }
        // A reply that is not valid JSON is logged here and not rethrown, so the listener is still
        // called with the status and with the object as far as it was filled.
        try {
            JSONObject jsonObj = new JSONObject(createMsg);
            ConferenceParser.parseConf(conf, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG, e," onCreateMeeting parse is error ");
        }
        // Copied into a final local because the anonymous Runnable can only capture final
        // variables. Most handlers below repeat this pattern.
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onCreateConference(ECSDKUtils.buildError(code), conf);
            }
        });
        // Logged right after the Runnable is handed to postRunnOnUI, so this line says nothing
        // about what the listener did with the result.
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }


    /**
     * Reports only the status of a delete request; queryMsg is not read. If nothing is registered
     * under reqid, or the registered listener has another type, the result is logged and dropped
     * and the caller's listener is not invoked.
     */
    @Override
    public void onDeleteMeeting(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnDeleteConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnDeleteConferenceListener cb = (ECConferenceManager.OnDeleteConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onDeleteConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Follows the same lookup, type check and post as onDeleteMeeting. The reply body is ignored,
     * and only the status reaches the OnUpdateConferenceListener.
     */
    @Override
    public void onUpdateConference(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnUpdateConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnUpdateConferenceListener cb = (ECConferenceManager.OnUpdateConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onUpdateConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Passes on the status and the settings decoded from queryMsg.
     * ConferenceParser.getConfAppSetting is called inside the Runnable, so decoding happens on the
     * thread that runs posted work, not on the thread that delivered the reply.
     */
    @Override
    public void onGetConferenceAppSetting(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnConferenceGetAppSettingListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnConferenceGetAppSettingListener cb = (ECConferenceManager.OnConferenceGetAppSettingListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onConferenceGetAppSetting(ECSDKUtils.buildError(code),ConferenceParser.getConfAppSetting(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result routed to an OnLockConferenceListener; queryMsg is not read.
     */
    @Override
    public void onLockConference(final int reqid, int status, String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnLockConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnLockConferenceListener cb = (ECConferenceManager.OnLockConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onLockConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Delivers one conference decoded by ConferenceParser.getConference. As with the app-setting
     * reply, decoding is deferred into the posted Runnable, so queryMsg is read only when that
     * Runnable runs.
     */
    @Override
    public void onGetConferenceInfo(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceListener cb = (ECConferenceManager.OnGetConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetConference(ECSDKUtils.buildError(code),ConferenceParser.getConference(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * The listener method OnGetConferenceListWithCondition receives the list produced by
     * ConferenceParser.getConferList, again decoded inside the Runnable.
     */
    @Override
    public void onGetConferenceInfoList(final int reqid, final int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceListWithCondition)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceListWithCondition cb = (ECConferenceManager.OnGetConferenceListWithCondition)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.OnGetConferenceListWithCondition(ECSDKUtils.buildError(code),ConferenceParser.getConferList( queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Join and quit results share OnJoinOrQuitConferenceListener. For a join, the second argument
     * holds the details decoded by ConferenceParser.getJoinInfo.
     */
    @Override
    public void onMemberJoinConference(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnJoinOrQuitConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnJoinOrQuitConferenceListener cb = (ECConferenceManager.OnJoinOrQuitConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onJoinOrQuitConference(ECSDKUtils.buildError(code), ConferenceParser.getJoinInfo(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Uses the same listener type as a join but passes null as the details. Implementations of
     * onJoinOrQuitConference must therefore accept a null second argument when handling a quit
     * result.
     */
    @Override
    public void onMemberQuitConference(int reqid, int status, String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnJoinOrQuitConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnJoinOrQuitConferenceListener cb = (ECConferenceManager.OnJoinOrQuitConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onJoinOrQuitConference(ECSDKUtils.buildError(code),null);
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result for a member update; the reply text is not read.
     */
    @Override
    public void onUpdateConferenceMember(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnUpdateMemberListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnUpdateMemberListener cb = (ECConferenceManager.OnUpdateMemberListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onUpdateMember(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * A single-member query is reported through the same OnGetMembersListener as the list query,
     * so the member decoded by ConferenceParser.getMember is wrapped in a one-element list. Unlike
     * the list variant, decoding runs here before posting. Whatever getMember returns becomes that
     * single element, null included.
     */
    @Override
    public void onGetConferenceMemberInfo(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetMembersListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetMembersListener cb = (ECConferenceManager.OnGetMembersListener)entry.listener;
        final int code = status;
        final List<ECConferenceMemberInfo> memberList = new ArrayList<ECConferenceMemberInfo>();
        ECConferenceMemberInfo member = ConferenceParser.getMember(queryMsg);
        memberList.add(member);
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetMember(ECSDKUtils.buildError(code),memberList);
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Same listener as the single-member query, but the whole list is decoded by
     * ConferenceParser.getMembers inside the Runnable.
     */
    @Override
    public void onGetConferenceMemberInfoList(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetMembersListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetMembersListener cb = (ECConferenceManager.OnGetMembersListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetMember(ECSDKUtils.buildError(code),ConferenceParser.getMembers(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result for an invitation request; which members were invited is not read back
     * from queryMsg.
     */
    @Override
    public void onConferenceInviteMember(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnInviteMemberListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnInviteMemberListener cb = (ECConferenceManager.OnInviteMemberListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onInviteMembers(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result for a kick request. The pushed kick event is handled separately by
     * logicKickMsg.
     */
    @Override
    public void onConferenceKickoutMember(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnKickMemberListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnKickMemberListener cb = (ECConferenceManager.OnKickMemberListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onKickMembers(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result for a media-control request.
     */
    @Override
    public void onConferenceMediaControl(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnConferenceMediaControlListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnConferenceMediaControlListener cb = (ECConferenceManager.OnConferenceMediaControlListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onConferenceMediaControl(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Status-only result for a recording request; queryMsg is ignored.
     */
    @Override
    public void onConferenceRecord(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnConferenceRecordListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnConferenceRecordListener cb = (ECConferenceManager.OnConferenceRecordListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onConferenceRecord(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Starting and stopping video publishing report to two different listener interfaces. A stop
     * reply is therefore dropped if the id was registered with the start listener, and the reverse
     * is also true.
     */
    @Override
    public void onConferenceStartPublishVideo(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnPublishVideoInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnPublishVideoInConferenceListener cb = (ECConferenceManager.OnPublishVideoInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onOnPublishVideoInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Counterpart of the start handler; it requires an OnCancelPublishVideoInConferenceListener
     * under reqid.
     */
    @Override
    public void onConferenceStopPublishVideo(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnCancelPublishVideoInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnCancelPublishVideoInConferenceListener cb = (ECConferenceManager.OnCancelPublishVideoInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onCancelPublishVideoInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Voice publishing follows the same split as video: start replies need an
     * OnPublishVoiceInConferenceListener.
     */
    @Override
    public void onConferenceStartPublishVoice(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnPublishVoiceInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnPublishVoiceInConferenceListener cb = (ECConferenceManager.OnPublishVoiceInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onPublishVoiceInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Stop replies for voice need an OnCancelPublishVoiceInConferenceListener; any other
     * registration is logged and dropped.
     */
    @Override
    public void onConferenceStopPublishVoice(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnCancelPublishVoiceInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnCancelPublishVoiceInConferenceListener cb = (ECConferenceManager.OnCancelPublishVoiceInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onCancelPublishVoiceInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Screen-sharing start result, status only.
     */
    @Override
    public void onConferenceStartScreenSharing(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnShareScreenInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnShareScreenInConferenceListener cb = (ECConferenceManager.OnShareScreenInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onShareScreenInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Screen-sharing stop uses its own listener interface, separate from the start handler's.
     */
    @Override
    public void onConferenceStopScreenSharing(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnStopShareScreenInConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnStopShareScreenInConferenceListener cb = (ECConferenceManager.OnStopShareScreenInConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onStopShareScreenInConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Dispatches a pushed message whose type is supplied apart from its JSON body. It handles 1
     * (delete), 2 (join), 3 (quit), 4 (kick), 5 (logicOthermsg), 22 (logicSelfMsg), 7 (invite
     * result), 17 (conference update) and 19 (command). Any other code, including 6, is ignored
     * here; invitations reach logicInviteMsg only through callBackContent. For example, noteType 3
     * with a body holding confId c1 produces an ECConferenceQuitNotification for c1.
     */
    @Override
    public void onHandleNotification(String cfgMsg, int noteType) {
        switch (noteType) {
            case 1://onDelete Conference
                logicDeleteMsg(cfgMsg);
                break;
            case 2://onjoin
                logicJoinMsg(cfgMsg);
                break;
            case 3:
                logicQuitMsg(cfgMsg);
                break;
            case 4:
                logicKickMsg(cfgMsg);
                break;
            case 5:
                logicOthermsg(cfgMsg);
                break;
            case 22:
                logicSelfMsg(cfgMsg);
                break;
            case 7:
                parseConferenceInviteResult(cfgMsg);
                break;
            case 17:
                logicUpdateConfernece( cfgMsg);
                break;//onUpdateConference
            case 19:
                parseCmdMsg(cfgMsg);
                break;
            default:
                break;

        }
    }



    /**
     * Builds a command notification for noteType 19. confId and the cmdData string are copied
     * unchanged. The sender account comes from the top-level member fields through
     * ConferenceParser.parseMemberId, with memberIdType and version mapped by ConferenceHelper. A
     * parse error stops the filling at that point, and the notification is still posted, possibly
     * without a sender.
     */
    private void parseCmdMsg(String cfgMsg) {
        final ECConferenceCmdNotification cmdMgs = new ECConferenceCmdNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                cmdMgs.conferenceId = json.getString("confId");
            }
            if (json.has("cmdData")) {
                cmdMgs.setCmdData(json.getString("cmdData"));
            }
            ECAccountInfo impMember  = new ECAccountInfo();
            ConferenceParser.parseMemberId(json, impMember);
            if (json.has("memberIdType")) {
                impMember.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
            }
            if(json.has("version")){
                impMember.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
            }
            cmdMgs.setSender(impMember);
        } catch (JSONException e){
            e.printStackTrace();
        }
        // The listener is checked only after parsing, so the parsing work is done even when
        // nothing will receive the result. The Runnable reads the field again when it runs, so the
        // listener set at that moment is the one called.
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(cmdMgs);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Decodes the current set of speaking members. The member value is itself a JSON document
     * stored in a string, so it is parsed a second time and its members array is walked. Each
     * element yields an ECAccountInfo and its account id, kept in two parallel lists in the same
     * order. For example, a member string holding two entries gives two accounts and two ids at
     * matching positions. Without a member key, neither list is set on the notification.
     */
    @Override
    public void onReceiveSpeakingMembers(final String cfgMsg) {
        final ECConferenceSpeakingMembersNotification speakMembers = new ECConferenceSpeakingMembersNotification();
        JSONObject json = null;
        try {

            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                speakMembers.setConfId(json.getString("confId"));
            }
            List<ECAccountInfo> speakingMembers = new ArrayList<ECAccountInfo>();
            List<String> members = new ArrayList<String>();
            if (json.has("member")) {
                String memberText = json.getString("member");
                JSONObject memberJson = new JSONObject(memberText);
                JSONArray memList = memberJson.getJSONArray("members");
                for (int i = 0;i < memList.length();i++) {
                    ECAccountInfo member = new ECAccountInfo();
                    JSONObject jsonObject = memList.getJSONObject(i);
                    if (jsonObject.has("memberId")) {
                        // The memberId string is decoded by ConferenceParser.parseMemberIdByString
                        // instead of being copied directly, so getAccountId below returns the
                        // decoded id.
                        ConferenceParser.parseMemberIdByString(jsonObject.getString("memberId"), member);
                    }
                    if (jsonObject.has("memberIdType")) {
                        member.setEcAccountType(ConferenceHelper.getMemberType(jsonObject.getInt("memberIdType")));
                    }
                    speakingMembers.add(member);
                    members.add(member.getAccountId());
                }
                speakMembers.setSpeakMembers(speakingMembers);
                speakMembers.setMembers(members);
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(speakMembers);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Handles the result of an invitation, noteType 7 on both dispatch paths. The invitee string
     * is decoded by parseMemberIdByString and its account id is copied to invitee. The raw
     * inviteeIdType is kept beside the mapped account type, and the same account object is stored
     * through setInviter. cause becomes the result text.
     */
    private void parseConferenceInviteResult(String cfgMsg) {
        final ECConferenceInviteResultNotification inviteResultNotification = new ECConferenceInviteResultNotification();
        JSONObject json = null;
        try {

            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                inviteResultNotification.conferenceId = json.getString("confId");
            }
            ECAccountInfo invitee = new ECAccountInfo();
            if (json.has("invitee")) {
                // The account id is copied only inside this branch, so without an invitee key the
                // invitee field keeps its default.
                ConferenceParser.parseMemberIdByString(json.getString("invitee"), invitee);
                inviteResultNotification.invitee = invitee.getAccountId();
            }

            if (json.has("inviteeIdType")) {
                invitee.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviteeIdType")));
                inviteResultNotification.inviteeIdType = json.getInt("inviteeIdType");
            }
            inviteResultNotification.setInviter(invitee);
            if (json.has("cause")) {
                inviteResultNotification.setResult(json.getString("cause"));
            }
        } catch (JSONException je) {

        }

        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(inviteResultNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Builds the conference-update notification, noteType 17 on both paths. The acting member is
     * built first, then each optional conference field is copied only when its key is present.
     * contentType is mapped by ConferenceParser.getConfType. confRoomInfo, itself a string, is
     * decoded by ConferenceParser.parseInfo. Absent keys leave the notification's defaults in
     * place.
     */
    private void logicUpdateConfernece(String cfgMsg) {
        final ECConferenceUpdateNotification updateNotification = new ECConferenceUpdateNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            ECAccountInfo upmember = new ECAccountInfo();
            ConferenceParser.parseMemberId(json, upmember);
            if (json.has("memberIdType")) {
                upmember.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
            }
            if(json.has("version")){
                upmember.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
            }
            // The member is attached before the optional fields, so it stays set even if a later
            // field fails to parse.
            updateNotification.member = upmember;
            if (json.has("confId")) {
                updateNotification.conferenceId = json.getString("confId");
            }
            if (json.has("confName")) {
                updateNotification.setConfName(json.getString("confName"));
            }
            if (json.has("contentType")) {
                // contentType is stored as the mapped type, not as the raw integer, whereas
                // action, maxMember and state below are stored as raw integers.
                updateNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
            }
            if (json.has("action")) {
                updateNotification.setAction(json.getInt("action"));
            }
            if (json.has("maxMember")) {
                updateNotification.setMaxMember(json.getInt("maxMember"));
            }
            if (json.has("state")) {
                updateNotification.setState(json.getInt("state"));
            }
            if (json.has("liveStartTime")) {
                updateNotification.setLiveStartTime(json.getString("liveStartTime"));
            }
            if (json.has("startTime")) {
                updateNotification.setStartTime(json.getString("startTime"));
            }
            if (json.has("confTopic")) {
                updateNotification.setConfTopic(json.getString("confTopic"));
            }
            if (json.has("sendTime")) {
                updateNotification.sendTime = json.getString("sendTime");
            }
            if (json.has("wbInfo")) {
                updateNotification.setWbInfo(json.getString("wbInfo"));
            }

            if (json.has("confRoomInfo")) {
                updateNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
        if(listener == null){
            ECLogger.e(TAG,"notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(updateNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Handles noteType 5: a conference id, an action mapped by ConferenceHelper.getMediaAction,
     * and a member list. Each array element is turned back into text and decoded with
     * ConferenceParser.getMember, the decoder also used for single-member query replies. The list
     * is set even when members is absent or empty, so the listener receives an empty list instead
     * of none, unless a parse error happens before setMembers.
     */
    private void logicOthermsg(String cfgMsg) {
        final ECConferenceMemberInfoNotification memberinfoNotification = new ECConferenceMemberInfoNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                memberinfoNotification.conferenceId = json.getString("confId");
            }
            if (json.has("action")) {
                memberinfoNotification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
            }
            List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
            if(json.has("members")) {
                JSONArray membersJsons = json.getJSONArray("members");
                if(membersJsons!= null&&membersJsons.length() > 0){
                    for(int i=0; i<membersJsons.length() ;i++){
                        members.add(ConferenceParser.getMember(((JSONObject) membersJsons.get(i)).toString()));
                    }
                }
            }
            memberinfoNotification.setMembers(members);
        } catch (JSONException e){
            e.printStackTrace();
        }
        if(listener == null){
            ECLogger.e(TAG,"notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(memberinfoNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Handles noteType 22. operator is taken from the account id right after parseMemberId. The
     * raw memberIdType goes into operatorIdType, while the mapped type goes into the account. The
     * full account is then also stored through setOperator, and allMember is passed on as a raw
     * integer.
     */
    private void logicSelfMsg(String cfgMsg) {
        final ECConferenceMediaControlNotification mediaControlNotification = new ECConferenceMediaControlNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("action")) {
                mediaControlNotification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
            }
            if (json.has("confId")) {
                mediaControlNotification.conferenceId = json.getString("confId");
            }
            ECAccountInfo oper = new ECAccountInfo();
            ConferenceParser.parseMemberId(json, oper);
            // Read before memberIdType and version are applied; only the id is needed for this
            // flat field.
            mediaControlNotification.operator = oper.getAccountId();
            if (json.has("memberIdType")) {
                oper.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
                mediaControlNotification.operatorIdType = json.getInt("memberIdType");
            }
            if(json.has("version")){
                oper.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
            }
            mediaControlNotification.setOperator(oper);
            if(json.has("sendTime")){
                mediaControlNotification.sendTime = json.getString("sendTime");
            }
            if(json.has("allMember")){
                mediaControlNotification.setAllMember(json.getInt("allMember"));
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        if(listener == null){
            ECLogger.e(TAG,"notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(mediaControlNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Kick notification, noteType 4 on both paths. The top-level member fields describe one
     * account, stored in member. kickedMembers is an array of objects, and each is decoded with
     * the same id, type and version steps into its own ECConferenceMemberInfo. Both fields are
     * assigned only after the loop, so a parse error anywhere leaves both unset on the new
     * notification.
     */
    private void logicKickMsg(String cfgMsg) {
        final ECConferenceKickOutNotification kickNotification = new ECConferenceKickOutNotification();

        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                kickNotification.conferenceId = json.getString("confId");
            }
            ECAccountInfo impMember = new ECAccountInfo();
            if (json.has("confName")) {
                kickNotification.confName = json.getString("confName");
            }
            if (json.has("startTime")) {
                kickNotification.startTime = json.getString("startTime");
            }
            if (json.has("state")) {
                kickNotification.state = json.getInt("state");
            }
            if (json.has("sendTime")) {
                kickNotification.sendTime = json.getString("sendTime");
            }
            ConferenceParser.parseMemberId(json, impMember);
            if (json.has("memberIdType")) {
                impMember.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
            }
            if(json.has("version")){
                impMember.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
            }
            List<ECConferenceMemberInfo> kickmembers = new ArrayList<ECConferenceMemberInfo>();
            // With no kickedMembers key the loop is skipped and an empty list is assigned below.
            if(json.has("kickedMembers")) {
                JSONArray membersJsons = json.getJSONArray("kickedMembers");
                for(int i=0; i<membersJsons.length() ;i++){
                    JSONObject memberObject = (JSONObject) membersJsons.get(i);
                    ECConferenceMemberInfo memInfo = new ECConferenceMemberInfo();
                    ECAccountInfo member = new ECAccountInfo();
                    ConferenceParser.parseMemberId(memberObject, member);
                    if (memberObject.has("memberIdType")) {
                        member.setEcAccountType(ConferenceHelper.getMemberType(memberObject.getInt("memberIdType")));
                    }
                    if(memberObject.has("version")){
                        member.setAccountVersion(ConferenceHelper.getAccountVersion(memberObject.getInt("version")));
                    }
                    memInfo.setMember(member);
                    kickmembers.add(memInfo);
                }
            }
            kickNotification.kickedMembers = kickmembers;
            kickNotification.member = impMember;
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(kickNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Quit notification, noteType 3. The action uses the same media-action mapping as the member
     * and self messages. member is assigned last, so a parse error in memberIdType or version
     * leaves it unset while confId and action are kept.
     */
    private void logicQuitMsg(String cfgMsg) {
        final ECConferenceQuitNotification quitNotification = new ECConferenceQuitNotification();

        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                quitNotification.conferenceId = json.getString("confId");
            }
            if (json.has("action")) {
                quitNotification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
            }
            ECAccountInfo member = new ECAccountInfo();
            ConferenceParser.parseMemberId(json, member);
            if (json.has("memberIdType")) {
                member.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
            }
            if(json.has("version")){
                member.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
            }
            quitNotification.member = member;
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(quitNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Join notification, noteType 2. The members array is decoded element by element with
     * ConferenceParser.getMember into setMembersList, which stays unset when the key is absent.
     * setMember receives a new ECAccountInfo that nothing here fills.
     */
    private void logicJoinMsg(String cfgMsg) {
        final ECConferenceJoinNotification joinNotification = new ECConferenceJoinNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                joinNotification.conferenceId = json.getString("confId");
            }
            ECAccountInfo joinMember = new ECAccountInfo();
            if(json.has("members")){
                List<ECConferenceMemberInfo> joinList = new ArrayList<ECConferenceMemberInfo>();
                JSONArray membersJosn = json.getJSONArray("members");
                for(int i = 0 ;i<membersJosn.length() ;i++){
                    ECConferenceMemberInfo member = ConferenceParser.getMember(membersJosn.getJSONObject(i).toString());
                    joinList.add(member);
                }
                joinNotification.setMembersList(joinList);
            }
            joinNotification.setMember(joinMember);
            // Inside this branch memberIdType is read without a has check. A join message with
            // inviter but no memberIdType therefore throws, the inviter is not set, and the
            // partial notification is still posted.
            if(json.has("inviter")){
                ECAccountInfo member = new ECAccountInfo();
                member.setAccountId(json.getString("inviter"));
                member.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
                if(json.has("version")){
                    member.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
                }
                joinNotification.setInviter(member);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(joinNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Delete notification, noteType 1 on both paths. action is mapped by
     * ConferenceHelper.getDelNotifyAction, unlike the media-action mapping used for quit and
     * member messages. The room info is logged after parsing whether or not confRoomInfo was
     * present.
     */
    private void logicDeleteMsg(String cfgMsg) {
        final ECConferenceDeleteNotification deleteNotification = new ECConferenceDeleteNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                deleteNotification.conferenceId = json.getString("confId");
            }
            if (json.has("sendTime")) {
                deleteNotification.sendTime = json.getString("sendTime");
            }
            if (json.has("startTime")) {
                deleteNotification.setStartTime(json.getString("startTime"));
            }
            if (json.has("state")) {
                deleteNotification.setState(json.getInt("state"));
            }
            if (json.has("confName")) {
                deleteNotification.setConfName(json.getString("confName"));
            }
            if (json.has("contentType")) {
                deleteNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
            }
            if (json.has("action")) {
                deleteNotification.setAction(ConferenceHelper.getDelNotifyAction(json.getInt("action")));
            }
            if (json.has("confRoomInfo")) {
                ECLogger.d(TAG,"logicDeleteMsg parse confroominfo");
                deleteNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
            }
            ECLogger.d(TAG,deleteNotification.getInfo()+"");
        }  catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(deleteNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }


    /**
     * Replaces the receiver for all pushed notifications. Passing null stops their delivery: each
     * parser then logs and returns. Runnables already posted read the field only when they run.
     */
    @Override
    public void setConferenceListener(OnConferenceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConferenceAudioPlay(int reqid, int status, final String queryMsg) {
    }

    /**
     * Status-only result for rejecting an invitation, sent to an OnRejectInvitationListener.
     */
    @Override
    public void onRejectInvite(int reqid, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqid);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnRejectInvitationListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnRejectInvitationListener cb = (ECConferenceManager.OnRejectInvitationListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onRejectResult(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqid);
    }

    /**
     * Invitation, noteType 6, reached only from callBackContent because it needs pushMsgTime for
     * the invite time. Creator and inviter are built the same way: the id is decoded from a string
     * by parseMemberIdByString, the account type is mapped from the matching IdType field, and the
     * name is copied. For the creator, the id, raw type and name are also copied to flat fields;
     * for the inviter, only the name is.
     */
    private void logicInviteMsg(long pushMsgTime,String cfgMsg) {
        final ECConferenceInviteNotification inviteNotification = new ECConferenceInviteNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                inviteNotification.conferenceId = json.getString("confId");
            }
            if (json.has("confName")) {
                inviteNotification.confName = json.getString("confName");
            }
            if (json.has("password")) {
                inviteNotification.password = json.getString("password");
            }
            if (json.has("appData")) {
                inviteNotification.appData = json.getString("appData");
            }
            if (json.has("mediaType")) {
                inviteNotification.mediaType = json.getInt("mediaType");
            }
            if (json.has("contentType")) {
                inviteNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
            }
            if (json.has("state")) {
                inviteNotification.state = json.getInt("state");
            }
            if (json.has("startTime")) {
                inviteNotification.startTime = json.getString("startTime");
            }
            if (json.has("sendTime")) {
                inviteNotification.sendTime = json.getString("sendTime");
            }
            ECAccountInfo creator = new ECAccountInfo();
            if (json.has("creator")) {
                ConferenceParser.parseMemberIdByString(json.getString("creator"), creator);
                inviteNotification.creatorId = creator.getAccountId();
            }

            if (json.has("creatorIdType")) {
                creator.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("creatorIdType")));
                inviteNotification.creatorIdType = json.getInt("creatorIdType");
            }
            if (json.has("creatorName")) {
                creator.setUserName(json.getString("creatorName"));
                inviteNotification.creatorName = creator.getUserName();
            }
            // The creator account is attached even if none of its keys were present, so the
            // listener receives an empty account instead of null.
            inviteNotification.setCreator(creator);

            ECAccountInfo inviter = new ECAccountInfo();
            if (json.has("inviter")) {
                ConferenceParser.parseMemberIdByString(json.getString("inviter"), inviter);
            }
            if (json.has("inviterIdType")) {
                inviter.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviterIdType")));
            }
            if (json.has("inviterName")) {
                inviter.setUserName(json.getString("inviterName"));
                inviteNotification.inviterName = inviter.getUserName();
            }
            inviteNotification.setInviter(inviter);
            if (json.has("callImmediately")) {
                inviteNotification.callImmediately = json.getInt("callImmediately");
            }
            if (json.has("reserveEnable")) {
                inviteNotification.reserveEnable = json.getInt("reserveEnable");
            }
            // confRoomInfo is a string holding further data, decoded by ConferenceParser.parseInfo
            // the same way as in the update and delete notifications.
            if (json.has("confRoomInfo")) {
                ECLogger.d("conf","parse ivitenotification");
                inviteNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
                ECLogger.d("conf","parse ivitenotification"+inviteNotification.getInfo());
            }
            // Set last, so a parse error in any earlier field leaves the invite time unset.
            inviteNotification.setInviteTime(pushMsgTime);
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(inviteNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Second entry point for pushed messages, where the type is read from the JSON's own noteType.
     * It handles 6, 24, 17, 1, 30 and 31, 25, 4, 12 and 7; any other value falls through silently.
     * Each branch parses cfgMsg again from text. For example, a body with noteType 12, a confId
     * and a members array reaches logicCancelInviteMsg. A message without a numeric noteType
     * throws at getInt; the error is logged and nothing is delivered.
     */
    @Override
    public void callBackContent(String cfgMsg,long pushMsgTime) {
        // Null or empty input is dropped before any parsing, so no notification is produced for
        // it.
        if(ECSDKUtils.isNullOrNil(cfgMsg)){
            return;
        }
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            int noteType = json.getInt("noteType");
            if(noteType == 6){
                ECLogger.d(TAG, "onNotifyEvent for notetype 6 ");
                logicInviteMsg(pushMsgTime,cfgMsg);
            }
            else if(noteType == 24){
                ECLogger.d(TAG, "onNotifyEvent for notetype 24 ");
                parseSubscribeNotification(cfgMsg);
            } else if(noteType == 17){
                ECLogger.d(TAG, "onNotifyEvent for notetype 17 ");
                logicUpdateConfernece( cfgMsg);
            } else if(noteType == 1){
                ECLogger.d(TAG, "onNotifyEvent for notetype 1 ");
                logicDeleteMsg(cfgMsg);
            } else if(noteType == 30||noteType == 31){
                ECLogger.d(TAG, "onNotifyEvent for notetype "+noteType);
                parseConfAppNofify( cfgMsg);
            } else if(noteType == 25){
                ECLogger.d(TAG, "onNotifyEvent for notetype 25" );
                parseRemindBeforeStart(cfgMsg);
            } else if(noteType == 4){
                ECLogger.d(TAG, "onNotifyEvent for notetype 4" );
                logicKickMsg(cfgMsg);
            } else if(noteType == 12){
                ECLogger.d(TAG, "onNotifyEvent for notetype 12" );
                logicCancelInviteMsg(cfgMsg);
            } else if(noteType == 7){
                ECLogger.d(TAG, "onNotifyEvent for notetype 7" );
                parseConferenceInviteResult( cfgMsg);
            }
        } catch (JSONException e){
          e.printStackTrace();
          ECLogger.e(TAG, e.getMessage());
        }

    }

    /**
     * Cancelled invitation, noteType 12. Members are decoded as in logicOthermsg and stored as
     * answer members. The catch takes any Exception, so an array element that is not a JSON object
     * stops the loop and the notification goes out without answer members.
     */
    private void logicCancelInviteMsg(String cfgMsg) {
        final  ECConferenceCancelInviteNotification cancelNotification = new ECConferenceCancelInviteNotification();
        JSONObject json = null;
        try {
            json = new JSONObject(cfgMsg);
            ECLogger.d(TAG,"logicCancelInviteMsg is "+json.toString());
            if (json.has("sendTime")) {
                cancelNotification.sendTime = json.getString("sendTime");
            }
            if (json.has("confId")) {
                cancelNotification.conferenceId = json.getString("confId");
            }

            List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
            if(json.has("members")) {
                JSONArray membersJsons = json.getJSONArray("members");
                if(membersJsons!= null&&membersJsons.length() > 0){
                    for(int i=0; i<membersJsons.length() ;i++){
                        members.add(ConferenceParser.getMember(((JSONObject) membersJsons.get(i)).toString()));
                    }
                }
            }
            cancelNotification.setAnswerMembers(members);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(listener == null){
            ECLogger.e(TAG,"notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(cancelNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");

    }

    /**
     * noteType 30 and 31 both arrive here. The payload is the nested confAppParam object, and its
     * InnerType chooses the parser: 1 for parseContactRecom, 2 for parsePersonInfoChange. Other
     * InnerType values, or a missing confAppParam, produce no notification, unlike the other
     * parsers, which post even after errors. For example, confAppParam with InnerType 1 and a
     * Profiles array yields an ECConferenceRecomContactNotification.
     */
    private void parseConfAppNofify(String cfgMsg) {
        JSONObject json = null;
        try {
            json = new JSONObject(cfgMsg);
            if(json.has("confAppParam")){
                JSONObject appjson = json.getJSONObject("confAppParam");
                if(appjson.has("InnerType")){
                    int innerTyper = appjson.getInt("InnerType");
                    if(innerTyper ==1){
                        parseContactRecom(appjson);
                    } else if(innerTyper ==2){
                        parsePersonInfoChange(appjson);
                    }
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the nested object passed in by parseConfAppNofify, not the outer message. A
     * JSONException from parseProfiles lands in this catch, so profiles, Text and Url are all left
     * unset, while InnerType has already been stored.
     */
    private void parsePersonInfoChange(JSONObject json) {
        final ECConferencePersonInfoChangeNotification personInfo = new ECConferencePersonInfoChangeNotification();
        try {
            if(json.has("InnerType")){
                personInfo.setInnerType(json.getInt("InnerType"));
            }
            personInfo.setProfiles(parseProfiles(json));
            if(json.has("Text")){
                personInfo.setContent(json.getString("Text"));
            }
            if(json.has("Url")){
                personInfo.setMsgUrl(json.getString("Url"));
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(personInfo);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Builds one ECConferenceProfile per element of Profiles, copying each optional field only
     * when present. Gender, UserType and FirstLogin are read as ints and the rest as strings. A
     * missing Profiles key yields an empty list. An element that is not an object, or a field of
     * the wrong type, throws and discards the whole list.
     */
    private List<ECConferenceProfile> parseProfiles(JSONObject json) throws JSONException {
        List<ECConferenceProfile> proList = new ArrayList<ECConferenceProfile>();
        if(json.has("Profiles")){
            JSONArray profileJsons = json.getJSONArray("Profiles");
            for (int i = 0; i < profileJsons.length(); i++) {
                ECConferenceProfile profile = new ECConferenceProfile();
                JSONObject obj = profileJsons.getJSONObject(i);
                if(obj.has("UserId")){
                    profile.setUserId(obj.getString("UserId"));
                }
                if(obj.has("NickName")){
                    profile.setNickName(obj.getString("NickName"));
                }
                if(obj.has("PhotoUrl")){
                    profile.setPhotoUrl(obj.getString("PhotoUrl"));
                }
                if(obj.has("Email")){
                    profile.setEmail(obj.getString("Email"));
                }
                if(obj.has("Mobile")){
                    profile.setMobile(obj.getString("Mobile"));
                }
                if(obj.has("Gender")){
                    profile.setGender(obj.getInt("Gender"));
                }
                if(obj.has("UpdatedAt")){
                    profile.setUpdateAt(obj.getString("UpdatedAt"));
                }
                if(obj.has("UserType")){
                    profile.setUserType(obj.getInt("UserType"));
                }
                if(obj.has("FirstLogin")){
                    profile.setFirstLogin(obj.getInt("FirstLogin"));
                }
                if(obj.has("CompanyUserId")){
                    profile.setCompanyUserId(obj.getString("CompanyUserId"));
                }
                proList.add(profile);
            }
        }
        return proList;
    }

    /**
     * Contact recommendation, InnerType 1. It carries only the inner type and the profiles; a
     * failure in parseProfiles leaves the profiles unset but the notification is still posted.
     */
    private void parseContactRecom(JSONObject json) {
        final ECConferenceRecomContactNotification recmContact = new ECConferenceRecomContactNotification();
        try {
            if(json.has("InnerType")){
                recmContact.setInnerType(json.getInt("InnerType"));
            }

            recmContact.setProfiles(parseProfiles(json));
        } catch (JSONException e){
            e.printStackTrace();
        }
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(recmContact);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }
    /**
     * Handles noteType 25. Conference fields are copied when present: remindBeforeStart as an int,
     * duration and startTime as strings. The creator is handled as in logicInviteMsg: the id comes
     * from parseMemberIdByString, the raw creatorIdType is kept beside the mapped type, and the
     * name is copied. The account is set even when no creator key was present.
     */
    private void parseRemindBeforeStart(String cfgMsg) {
        final ECConferenceRemindBeforeNotification info = new ECConferenceRemindBeforeNotification();
        JSONObject json = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                info.conferenceId = json.getString("confId");
            }
            if (json.has("confName")) {
                info.setConfName(json.getString("confName"));
            }
            if (json.has("contentType")) {
                info.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
            }
            if (json.has("remindBeforeStart")) {
                info.setRemineBeforeStart(json.getInt("remindBeforeStart"));
            }
            if (json.has("appData")) {
                info.setAppData(json.getString("appData"));
            }
            if (json.has("sendTime")) {
                info.sendTime = json.getString("sendTime");
            }
            if (json.has("duration")) {
                info.setDuration(json.getString("duration"));
            }
            if (json.has("startTime")) {
                info.setStartTime(json.getString("startTime"));
            }
            if (json.has("confRoomInfo")) {
                info.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
            }
            ECAccountInfo creator = new ECAccountInfo();
            if (json.has("creator")) {
                ConferenceParser.parseMemberIdByString(json.getString("creator"), creator);
                info.creator = creator.getAccountId();
            }

            if (json.has("creatorIdType")) {
                creator.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("creatorIdType")));
                info.creatorIdType = json.getInt("creatorIdType");
            }
            if (json.has("creatorName")) {
                creator.setUserName(json.getString("creatorName"));
                info.creatorName = creator.getUserName();
            }
            info.setCreator(creator);
        } catch (JSONException e) {
            e.printStackTrace();
            ECLogger.e(TAG, "ECConferenceRemindBeforeNotification parse error " + e.getMessage());
        }
        if (listener == null) {
            ECLogger.e(TAG, " notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(info);
            }
        });
        ECLogger.d(TAG, "notify UI success  ");
    }

    /**
     * Handles noteType 24. Unlike logicInviteMsg, the inviter id is stored as it is with
     * setAccountId, without decoding through parseMemberIdByString. The inviter account is
     * assigned even when no inviter fields are present.
     */
    private void parseSubscribeNotification(String cfgMsg) {

        final ECConferenceSubscribeNotification inviteNotification = new ECConferenceSubscribeNotification();
        JSONObject json    = null;
        try {
            json = new JSONObject(cfgMsg);
            if (json.has("confId")) {
                inviteNotification.conferenceId = json.getString("confId");
            }
            if (json.has("confName")) {
                inviteNotification.confName = json.getString("confName");
            }
            if (json.has("password")) {
                inviteNotification.password = json.getString("password");
            }
            if (json.has("appData")) {
                inviteNotification.appData = json.getString("appData");
            }
            if (json.has("startTime")) {
                inviteNotification.startTime = json.getString("startTime");
            }
            if (json.has("duration")) {
                inviteNotification.duration = json.getString("duration");
            }


            ECAccountInfo inviter = new ECAccountInfo();
            if (json.has("sendTime")) {
                inviteNotification.sendTime = json.getString("sendTime");
            }
            if (json.has("inviter")) {
                inviter.setAccountId(json.getString("inviter"));
            }
            if (json.has("inviterIdType")) {
                inviter.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviterIdType")));
            }
            inviteNotification.inviter = inviter;

        } catch (JSONException e){
            e.printStackTrace();
        }
        if(listener == null){
            ECLogger.e(TAG,"notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceivedConferenceNotification(inviteNotification);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Forwards the raw message unchanged to onReceiveSharePosition; no parsing happens here.
     */
    @Override
    public void pushConfEventUI(final String msg) {
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveSharePosition(msg);
            }
        });
        ECLogger.d(TAG,"notify UI success pushConfEventUI ");
    }

    /**
     * Passes the raw cfgMsg along with the status and leaves decoding to the listener.
     */
    @Override
    public void onSetMemberRole(int reqId, int status, final String cfgMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqId);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnSetMemberRoleListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnSetMemberRoleListener cb = (ECConferenceManager.OnSetMemberRoleListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onSetMemberRoleResult(ECSDKUtils.buildError(code),cfgMsg);
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
    }

    /**
     * Relays the message text, note type and media type unchanged to the conference listener; none
     * of the noteType dispatch above applies to this path.
     */
    @Override
    public void onHandleThreeNotification(final String cfgMsg, final int noteType, final int mediaType) {
        if (listener == null) {
            ECLogger.e(TAG, "notify ui error listener is null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onHandleThreeNotification(cfgMsg, noteType, mediaType);
            }
        });
        ECLogger.d(TAG,"notify UI success  ");
    }

    /**
     * Here the first parameter, named status, is the key used to find the registered callback, and
     * reason is the value passed to ECSDKUtils.buildError. The log prints that first parameter as
     * the serial number.
     */
    @Override
    public void onConferenceSendCmd(int status, int reason, final String msg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(status);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnConferenceSendCmdListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnConferenceSendCmdListener cb = (ECConferenceManager.OnConferenceSendCmdListener)entry.listener;
        final int code = reason;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onConferenceSendCmd(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", status);

    }

    /**
     * One reply path for four live-stream operations. liveOperateType is compared with ordinals of
     * ECConferenceManager.LiveOperateType, so reordering that enum's constants changes which
     * branch runs. The listener type is not checked before the cast, so the entry under reqId must
     * hold the interface that matches the operation. A value equal to no constant delivers nothing
     * and logs nothing.
     */
    @Override
    public void onConferenceLiveOperate(final int reqId, final String conf, final int reason, final String cfgMsg, final int liveOperateType) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqId);
        if (entry == null) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        if(liveOperateType ==ECConferenceManager.LiveOperateType.START.ordinal()) {
            final ECConferenceManager.OnConferebceStartLiveListener cb = (ECConferenceManager.OnConferebceStartLiveListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason), conf, cfgMsg);
                }
            });
            ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
        } else if(liveOperateType == ECConferenceManager.LiveOperateType.STOP.ordinal()){
            final ECConferenceManager.OnConferenceStopLiveListener cb = (ECConferenceManager.OnConferenceStopLiveListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason), conf);
                }
            });
            ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
        } else if(liveOperateType == ECConferenceManager.LiveOperateType.GET_URLS.ordinal()){
            final ECConferenceManager.OnConferenceGetPlayUrlListener cb = (ECConferenceManager.OnConferenceGetPlayUrlListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason), conf,cfgMsg);
                }
            });
            ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
        } else if(liveOperateType == ECConferenceManager.LiveOperateType.SWITCH_MEMBER.ordinal()){
            final ECConferenceManager.OnConferenceSwitchMembersListener cb = (ECConferenceManager.OnConferenceSwitchMembersListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(ECSDKUtils.buildError(reason));
                }
            });
            ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
        }
    }

    /**
     * reason is the code passed on here, and it is already a final parameter, so no local copy is
     * needed for the Runnable. The file list is decoded by ConferenceParser.getFiles inside the
     * Runnable.
     */
    @Override
    public void onGetConferenceRecordList(final int reqId, final int reason, final String cfgMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqId);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceRecordListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceRecordListener cb = (ECConferenceManager.OnGetConferenceRecordListener)entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onOnGetConferenceRecord(ECSDKUtils.buildError(reason),ConferenceParser.getFiles(cfgMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
    }

    /**
     * Same shape as the record-list handler; the summary is decoded by ConferenceParser.getSummary
     * when the Runnable runs.
     */
    @Override
    public void onGetConferenceSummaryList(final int reqId, final int reason, final String cfgMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(reqId);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceSummaryListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceSummaryListener cb = (ECConferenceManager.OnGetConferenceSummaryListener)entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetConferenceSummary(ECSDKUtils.buildError(reason),ConferenceParser.getSummary(cfgMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", reqId);
    }

    /**
     * The room list is decoded from queryMsg by ConferenceParser.getRoomId inside the Runnable,
     * along with the status.
     */
    @Override
    public void onGetConferenceRoomList(final int serialNum, int status,final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceRoomListListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceRoomListListener cb = (ECConferenceManager.OnGetConferenceRoomListListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetConferenceRoomList(ECSDKUtils.buildError(code),ConferenceParser.getRoomId(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    @Override
    public void call(ECPushMsgInner msg) {

    }

    /**
     * Start and stop whiteboard replies share OnStartOrStopWhiteboardListener and its
     * onStartOrStop method. The listener cannot tell from the call which operation finished; it
     * receives only the error built from status.
     */
    @Override
    public void onConferenceStartWhiteboardSharing(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnStartOrStopWhiteboardListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnStartOrStopWhiteboardListener cb = (ECConferenceManager.OnStartOrStopWhiteboardListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onStartOrStop(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Matches the start handler apart from its name; either reply reaches whichever
     * OnStartOrStopWhiteboardListener was registered under serialNum.
     */
    @Override
    public void onConferenceStopWhiteboardSharing(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnStartOrStopWhiteboardListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnStartOrStopWhiteboardListener cb = (ECConferenceManager.OnStartOrStopWhiteboardListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onStartOrStop(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Returns the abstract decoded by ConferenceParser.getAbstract together with the status.
     */
    @Override
    public void onUpdateConferenceAbstract(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnUpdateConferenceAbstractListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnUpdateConferenceAbstractListener cb = (ECConferenceManager.OnUpdateConferenceAbstractListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onUpdateConferenceAbstract(ECSDKUtils.buildError(code),ConferenceParser.getAbstract(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * The list of abstracts is decoded by ConferenceParser.getConfAbstractsList when the Runnable
     * runs.
     */
    @Override
    public void onGetConferenceAbstractList(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetConferenceAbstractListListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetConferenceAbstractListListener cb = (ECConferenceManager.OnGetConferenceAbstractListListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetConferenceAbstractList(ECSDKUtils.buildError(code),ConferenceParser.getConfAbstractsList(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Status-only result for deleting an abstract.
     */
    @Override
    public void onDeleteConferenceAbstract(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnDeleteConferenceAbstractListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnDeleteConferenceAbstractListener cb = (ECConferenceManager.OnDeleteConferenceAbstractListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onDeleteConferenceAbstract(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
    }

    /**
     * Status-only result for updating a past conference, sent to an
     * OnUpdateiHistoryConferenceListener.
     */
    @Override
    public void onUpdateHistoryConference(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnUpdateiHistoryConferenceListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnUpdateiHistoryConferenceListener cb = (ECConferenceManager.OnUpdateiHistoryConferenceListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onUpdateiHistoryConference(ECSDKUtils.buildError(code));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);

    }

    /**
     * Reuses OnGetMembersListener and ConferenceParser.getMembers. History member queries and
     * current member-list queries therefore reach the same listener method, and only the listener
     * instance registered under serialNum tells them apart.
     */
    @Override
    public void onGetHistoryConferenceMemberInfoList(final int serialNum, int status, final String queryMsg) {
        final CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
        if (entry == null || !(entry.listener instanceof ECConferenceManager.OnGetMembersListener)) {
            ECLogger.e(TAG, "notify UI error callback null");
            return;
        }
        final ECConferenceManager.OnGetMembersListener cb = (ECConferenceManager.OnGetMembersListener)entry.listener;
        final int code = status;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onGetMember(ECSDKUtils.buildError(code),ConferenceParser.getMembers(queryMsg));
            }
        });
        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);

    }

}
