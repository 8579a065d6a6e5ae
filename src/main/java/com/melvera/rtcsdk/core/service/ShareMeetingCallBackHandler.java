/*
 * Receives share-meeting events from the native core through one JNI entry point and forwards each
 * one to a single registered IShareMeetingRPCCallback listener. init builds the handler and
 * registers onShareMeetingCallBack with CShareMeetingCore by method name and signature, and
 * setAsyncImpl later supplies the listener kept in sCallBack. onShareMeetingCallBack passes the
 * payload through ECSDKUtils.nullAsNil, logs it, and switches on the event code, which is either a
 * ShareMeetingConsts constant or a literal number. Each branch goes to a small private method that
 * checks the listener, calls one of its methods and logs any exception. Events that arrive before
 * a listener is set, or that carry an unknown code, are dropped, and the method always returns
 * null.
 */
package com.melvera.rtcsdk.core.service;

import android.content.Context;

import com.melvera.rtcsdk.core.IService;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.CShareMeetingCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import org.json.JSONObject;

/**
 * Instances built with init are registered with the native core. An instance built any other way
 * receives no native events.
 */
public class ShareMeetingCallBackHandler extends IService {

	private static final String TAG = ECLogger.getLogger(ShareMeetingCallBackHandler.class);
	
	//上层IPC回调CallBack
	private IShareMeetingRPCCallback sCallBack;
	
	/**
	 * Protected, so code outside the package and its subclasses gets instances from init, which
	 * also registers the native callback.
	 */
	protected ShareMeetingCallBackHandler(Context ctx){
		super(ctx);
	}
	
	/**
	 * Hands the new handler to CShareMeetingCore together with the name and JNI descriptor of
	 * onShareMeetingCallBack. The descriptor encodes (int, String, int, int) returning Object, so
	 * renaming that method or changing its parameters or return type breaks the lookup.
	 */
	public static ShareMeetingCallBackHandler init(Context context){
        ShareMeetingCallBackHandler ch = new ShareMeetingCallBackHandler(context);
        // 初始化JNI回调
        CShareMeetingCore.setCallBackObj(ch, "onShareMeetingCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return ch;
    }
	
	/**
	 * Replaces the listener held in sCallBack. Until this is called, or after it is called with
	 * null, every incoming event is logged as having no callback and then skipped by its branch.
	 */
	public void setAsyncImpl(IShareMeetingRPCCallback iface){
		ECLogger.d(TAG,"set callback for  push");
		sCallBack = iface;
	}
	
	/**
	 * event selects the branch, and obj, reason and serialNumber are passed on to the listener.
	 * The Object return type matches the descriptor registered in init, and the value is always
	 * null.
	 */
	public Object onShareMeetingCallBack(int event, String obj, int reason, int serialNumber){
		// Every branch except the live-operate one (707) receives this value rather than the raw
		// obj.
		String message = ECSDKUtils.nullAsNil(obj);
		
		// Every event is logged at error level except GET_SPEAKING_PARTICIPANT. The id slot in the
		// log line is always empty.
		if (event != ShareMeetingConsts.GET_SPEAKING_PARTICIPANT) {
			ECLogger.e(TAG,"[onShareMeetingCallBack]  event: "+event+", id: "+ ""+ ", message: "+ message+", state: "+ reason + " ,serialNumber: " + serialNumber);
		}
		
		// This check only logs and does not return, so the switch still runs. Each branch then
		// makes its own null check, which turns the event into a no-op.
		if(sCallBack == null){
			ECLogger.e(TAG,"onShareMeetingCallBack found callback is null");
		}
		
		// Each branch either calls the listener inline inside try/catch or delegates to a private
		// method with the same pattern. Catching Exception keeps a listener failure from
		// propagating out of this method.
		switch (event) {
		//创建会议
		case ShareMeetingConsts.CREATE_MEETING:
			if(sCallBack!=null){
				try {
					sCallBack.onCreateMeeting(serialNumber, reason , message);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onCreateMeeting");
				}
			}
			break;
		case ShareMeetingConsts.NOTICE_MEETING_SHARE:
			handleMeetingNotification(message, reason);
			break;
		case ShareMeetingConsts.DELETE_MEETING:
			if(sCallBack!=null){
				try {
					sCallBack.onDeleteMeeting(serialNumber, reason , message);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onDeleteMeeting");
				}
			}
			break;
		case ShareMeetingConsts.UPDATE_MEETING:
			if(sCallBack!=null){
				try {
					sCallBack.onUpdateConference(serialNumber, reason , message);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onUpdateMeeting");
				}
			}
			break;
		case ShareMeetingConsts.GET_ROOM_LIST:
			handlerGetRoomList(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.START_WHITEBOARD_SHARE:
			handlerStartWhiteboard(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.STOP_WHITEBOARD_SHARE:
			handlerStopWhiteboard(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.UPDATE_HISTORY_CONF:
			handlerUpdateHistoryConf(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.GET_ABSTRACT_LIST:
			handlerGetAbstractList(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.UPDATE_ABSTRACT:
			handlerUpdateAbstract(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.DELETE_ABSTRACT:
			handlerDeleteAbstractList(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.INFO_MEETING:
			if(sCallBack!=null){
				try {
					sCallBack.onGetConferenceInfo(serialNumber, reason , message);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onGetMeetingInfo");
				}
			}
			break;
		case ShareMeetingConsts.INFOS_MEETING:
		// Falls into the INFOS_MEETING branch, so the listener gets both codes as
		// onGetConferenceInfoList and has no event code to tell them apart.
		case 92001: // 历史会议信息，同样按会议列表处理
			handleGetConferences(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.MEMBER_JOIN:
			handleMemberJoin(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.MEMBER_QUIT:
			handleMemberQuit(serialNumber, reason, message);
			
			break;
			
		case ShareMeetingConsts.UPDATE_MEETING_MEMBER:
			handleUpdateMember(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.GET_MEMBER_LIST:
			handleGetMemberList(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.GET_MEMBER:
			handleGetMember(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.INVITE_MEMBER:
			handleInviteMember(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.KICKOUT_MEMBER:
			handleKickMember(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.START_PUBLISH_VIDEO:
			handleStartPublish(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.STOP_PUBLISH_VIDEO:
			handleStopPublish(serialNumber, reason, message);
			break;
			
		case ShareMeetingConsts.START_MEETING_SHARE:
			handleStartShare(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.STOP_MEETING_SHARE:
			handleStopShare(serialNumber, reason, message);
			break;
			
		case ShareMeetingConsts.MEETING_MEDIA_CONTROL:
			handleMeetingControl(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.MEETING_RECORDER:
			handleMeetingRecorder(serialNumber, reason, message);
			break;
		case ShareMeetingConsts.STOP_MEMBER:
		case ShareMeetingConsts.REQUEST_MEMBER:
			// Both codes share one handler. For example, REQUEST_MEMBER (90021) passes true and
			// STOP_MEMBER (90020) passes false.
			handleLogicMemberVideo(event == ShareMeetingConsts.REQUEST_MEMBER, message);
			break;
		case ShareMeetingConsts.REQUEST_REJECT:
			handleReject(serialNumber, reason, message);
			break;
        case ShareMeetingConsts.START_VOICE:
            handleStartVoice(serialNumber, reason,  message);
            break;
        case ShareMeetingConsts.STOP_VOICE:
            handleStopVoice(serialNumber, reason,  message);
            break;
		// This literal code has no constant in ShareMeetingConsts and is dispatched inline, like
		// CREATE_MEETING.
		case 81111: // 设置成员角色
			if(sCallBack!=null){
				try {
					sCallBack.onSetMemberRole(serialNumber, reason , message);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onSetMemberRole");
				}
			}
			break;
		case ShareMeetingConsts.GET_CONFERENCE_APP_SETTING:
			handleGetConfAppSetting(serialNumber, reason,  message);
			break;
		case ShareMeetingConsts.LOCK_CONFERENCE:
			handleLockConference(serialNumber, reason,  message);
			break;
		case ShareMeetingConsts.GET_SPEAKING_PARTICIPANT:
			// Only the payload is forwarded; serialNumber and reason are not passed on for
			// speaking-member updates.
			handleReceiveSpeakingMember(message);
			break;
			//历史会议
		case 92000:
			handleGetHistoryMemberList(serialNumber, reason, message);
			break;
		case 100001: // 会议记录列表
			handlerRecord(serialNumber, reason, message);
			break;
		case 100000: // 会议摘要
			handlerSummary(serialNumber, reason, message);
			break;
	    case 110: // 三方会议通知
	    	// The argument order here is message, reason, serialNumber, unlike the
	    	// serialNumber-first order of most listener calls.
	    	handleThreeMeetingNotification(message, reason, serialNumber);
	    	break;
	    case 707: // 会议直播操作
	    	// This is the only branch that passes the raw obj instead of message, because
	    	// handleConfLiveOperate parses it as JSON itself.
	    	handleConfLiveOperate(serialNumber, reason, obj);
	    	break;
	    case ShareMeetingConsts.SEND_CMD:
	    	// Control continues into default, which only breaks. Any case inserted between the two
	    	// would also run for SEND_CMD.
	    	handlerSendCmd(serialNumber, reason, message);
		// Unknown codes end here and are ignored, and so does MEETING_AUDIO_PLAY, which has no
		// case.
		default:
			break;
		}
		return null;
	}
	
    /**
     * The listener gets only the payload and reason for share notifications; the serial number
     * from the event is not passed.
     */
    private void handleMeetingNotification(String message, int reason) {
    	if(sCallBack!=null){
			try {
				sCallBack.onHandleNotification(message,reason);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleMeetingNotification");
			}
		}
    }
    
    /**
     * The listener receives no serialNumber or reason here, only the request/stop flag chosen in
     * onShareMeetingCallBack and the payload.
     */
    private void handleLogicMemberVideo(boolean isRequst, String message) {
		if(sCallBack!=null){
			try {
				sCallBack.onhandleLogicMemberVideo(isRequst, message);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleLogicMemberVideo");
			}
		}
	}
    
    private void handleReject(int serialNumber, int reason, String message) {
		if(sCallBack!=null){
			try {
				sCallBack.onRejectInvite(serialNumber, reason, message);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleReject");
			}
		}
	}
    
    /**
     * Like the other forwarding helpers in this class, this one logs a thrown exception through
     * ECLogger and does not rethrow it.
     */
    private void handleStartVoice(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStartPublishVoice(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStartVoice");
    		}
    	}
	}
    
    private void handleStopVoice(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStopPublishVoice(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStopVoice");
    		}
    	}
	}
    
    /**
     * GET_CONFERENCE_APP_SETTING results go to onConferenceGetAppSetting with the serial number
     * and reason unchanged.
     */
    private void handleGetConfAppSetting(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceGetAppSetting(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetConfAppSetting");
    		}
    	}
    }
    
    private void handleLockConference(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onLockConference(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetConfAppSetting");
    		}
    	}
    }
    
    /**
     * The listener is called with the payload alone, so it cannot match these pushes to a request
     * serial number.
     */
    private void handleReceiveSpeakingMember(String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onReceiveSpeakingMembers(message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleReceiveSpeakingMember");
    		}
    	}
    }
    
    private void handlerGetRoomList(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceRoomList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerGetRoomList");
    		}
    	}
    }
    
    /**
     * START_WHITEBOARD_SHARE has its own listener method, separate from the screen-sharing start
     * used for START_MEETING_SHARE.
     */
    private void handlerStartWhiteboard(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStartWhiteboardSharing(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerGetRoomList");
    		}
    	}
    }
    
    /**
     * reserve receives the same nullAsNil-processed payload that the other handlers call message.
     */
    private void handlerStopWhiteboard(int serialNumber, int reason, String reserve) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStopWhiteboardSharing(serialNumber, reason, reserve);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerGetRoomList");
    		}
    	}
    }
    
    /**
     * This is reached by UPDATE_HISTORY_CONF only; the history member list arrives separately
     * under code 92000.
     */
    private void handlerUpdateHistoryConf(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onUpdateHistoryConference(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerUpdateHistoryConf");
    		}
    	}
    }
    
    private void handlerGetAbstractList(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceAbstractList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerGetAbstractList");
    		}
    	}
    }
    
    private void handlerUpdateAbstract(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onUpdateConferenceAbstract(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerUpdateAbstract");
    		}
    	}
    }
    
    private void handlerDeleteAbstractList(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onDeleteConferenceAbstract(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerDeleteAbstractList");
    		}
    	}
    }
    
    /**
     * SEND_CMD payloads are forwarded as text without being parsed.
     */
    private void handlerSendCmd(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceSendCmd(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerSendCmd");
    		}
    	}
    }
    
    // 解析直播操作的JSON并回调
    private void handleConfLiveOperate(int serialNumber, int reason, String obj) {
		// The JSON is parsed even when no listener is set. A payload that is not valid JSON, or an
		// exception from the listener, ends in this catch and is printed with printStackTrace
		// rather than ECLogger.
		try {
			JSONObject result = new JSONObject(obj);
			// Missing keys fall back to an empty string, and router falls back to 0. For example,
			// {"confId":"c1","router":2} gives confId "c1", data "" and router 2.
			String confId=result.has("confId")?result.getString("confId"):"";
			String data=result.has("data")?result.getString("data"):"";
			int router = result.has("router")?result.getInt("router"):0;
			if(sCallBack != null){
				// The argument order differs from the other listener calls: confId sits between
				// serialNumber and reason.
				sCallBack.onConferenceLiveOperate(serialNumber, confId, reason, data,router);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * This is reached only by literal code 110, and serialNumber goes last to match the order of
     * onHandleThreeNotification.
     */
    private void handleThreeMeetingNotification(String message, int reason, int serialNumber) {
    	if(sCallBack!=null){
    		try {
				sCallBack.onHandleThreeNotification(message, reason, serialNumber);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerSendCmd");
    		}
    	}
    }
    
    /**
     * This is reached only by literal code 100000, which has no constant in ShareMeetingConsts.
     */
    private void handlerSummary(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceSummaryList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerSummary");
    		}
    	}
    }
    
    /**
     * This is reached only by literal code 100001, which has no constant in ShareMeetingConsts.
     */
    private void handlerRecord(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceRecordList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handlerRecord");
    		}
    	}
    }
    
    private void handleStartPublish(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStartPublishVideo(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStartPublish");
    		}
    	}
	}
    
    private void handleStopPublish(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStopPublishVideo(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStopPublish");
    		}
    	}
	}
    
    /**
     * START_MEETING_SHARE is delivered to the listener as the start of screen sharing.
     */
    private void handleStartShare(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStartScreenSharing(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStartShare");
    		}
    	}
	}
    
    private void handleStopShare(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceStopScreenSharing(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleStopShare");
    		}
    	}
	}
    
    /*
     * 会议录制相关回调
     */
    private void handleMeetingRecorder(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceRecord(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleMeetingRecorder");
    		}
    	}
    }
    
    /**
     * MEETING_MEDIA_CONTROL results go to onConferenceMediaControl with the same three values the
     * switch received.
     */
    private void handleMeetingControl(int serialNumber, int reason, String message) {
		if(sCallBack!=null){
			try {
				sCallBack.onConferenceMediaControl(serialNumber, reason, message);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleMeetingControl");
			}
		}
	}
    
    
    private void handleInviteMember(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceInviteMember(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleInviteMember");
    		}
    	}
    }
    
    private void handleKickMember(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onConferenceKickoutMember(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleKickMember");
    		}
    	}
    }
    
    private void handleGetMemberList(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceMemberInfoList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetMemberList");
    		}
    	}
    }
    
    /**
     * This is reached only by literal code 92000, while the current conference member list comes
     * through GET_MEMBER_LIST.
     */
    private void handleGetHistoryMemberList(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetHistoryConferenceMemberInfoList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetHistoryMemberList");
    		}
    	}
    }
    
    private void handleGetMember(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceMemberInfo(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetMember");
    		}
    	}
    }
    
    private void handleUpdateMember(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onUpdateConferenceMember(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleUpdateMember");
    		}
    	}
    }
    
    /**
     * Quit and join pushes (see handleMemberJoin) both pass serialNumber, reason and message
     * through unchanged.
     */
    private void handleMemberQuit(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onMemberQuitConference(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleMemberQuit");
    		}
    	}
    }
    
    private void handleMemberJoin(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onMemberJoinConference(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleMemberJoin");
    		}
    	}
    }
    
    /**
     * Shared by INFOS_MEETING and literal code 92001; the listener sees the same call for both.
     */
    private void handleGetConferences(int serialNumber, int reason, String message) {
    	if(sCallBack!=null){
    		try {
    			sCallBack.onGetConferenceInfoList(serialNumber, reason, message);
    		} catch (Exception e) {
    			ECLogger.printErrStackTrace(TAG,e,"get RemoteException on handleGetConferences");
    		}
    	}
    }
}
