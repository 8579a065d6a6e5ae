/*
 * Base presenter for a call screen. While its view is attached, it receives call-state events from
 * the EventBus on the main thread and turns each into calls on the VoIPFragView. After this shared
 * handling, every event with a call is passed to onCallStateChange for subclass logic. The action
 * methods forward hang-up, reject, accept, speaker and mute to VoIPManager. Hang-up and reject
 * also record in VoIPTool that this side ended the call, which changes how the later released
 * event is handled.
 */
package com.melvera.cmallmediartccommon.voipbase;

import android.app.Activity;

import com.melvera.cmallmediartccommon.CallFailReason;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.VoIPCallback;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.voip.VoIPActivity;
import com.melvera.cmallmediartccommon.widget.VoipBigIconCheckButton;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.SdkErrorCode;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class VoIPPresenter<V extends VoIPFragView> extends MvpBasePresenter<V> {
    private static final String TAG = "VoIPPresenter";

    @Override
    public void attachView(V view) {
        // Paired with unregister in detachView, so events arrive only between attach and detach.
        super.attachView(view);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus 接收通话状态事件
     *
     * @param msg {@link VoIPCallback.VoIPPresenterMessage}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoIPCallback.VoIPPresenterMessage msg) {
        // A null message or a null call returns before onCallStateChange, so subclasses see only
        // events that carry a call.
        if (msg == null) {
            return;
        }
        ECVoIPCallManager.VoIPCall call = msg.voIPCall;
        if (null == call) {
            return;
        }
        switch (call.callState) {
            case ECCALL_PROCEEDING:
                getView().setProceedingCallMsg(R.string.voip_outcalling);
                break;
            case ECCALL_ALERTING:
                getView().setAlertingCallMsg(R.string.voip_invite_waiting_tip);
                break;
            case ECCALL_ANSWERED:
                getView().showCallingView();
                break;
            case ECCALL_FAILED:
                // Every failure sets the hint first, then the reason picks what follows. Busy,
                // declined and the no-permission code 171514 leave the screen open; timeout and
                // any other reason report the failure and close it.
                int reason = call.reason;
                getView().setCallHint(CallFailReason.getCallFailReason(reason));
                if (reason == SdkErrorCode.REMOTE_CALL_BUSY) {
                    getView().remoteBusy();
                } else if (reason == SdkErrorCode.CALL_TIMEOUT) {
                    getView().outgoingFail();
                    getView().finishAll();
                } else if (reason == SdkErrorCode.REMOTE_CALL_DECLINED) {
                    getView().outgoingReject();
                } else if (reason == 171514) {
                    getView().voipFailureWithoutPermission();
                } else {
                    getView().outgoingFail();
                    getView().finishAll();
                }
                break;
            //来电没有接听就被取消的场景处理
            case ECCALL_RELEASED:
                //未失败、非本方挂断且未接听时，视为来电被取消
                if (!VoIPTool.getInstance().isCallFailed() && !VoIPTool.getInstance().isCallEndBySelf() && !VoIPTool.getInstance().isCallAnswered()) {
                    getView().incomingCanceled();
                }
                //非本方挂断，且使用VoIPActivity时关闭页面
                if (!VoIPTool.getInstance().isCallEndBySelf()) {
                    if (CMAVMediaHelper.INSTANCE.getVoIPActivityClass() == VoIPActivity.class) {
                        getView().finishAll();
                    }
                }
                break;
        }
        onCallStateChange(call);
    }

    public abstract void onCallStateChange(ECVoIPCallManager.VoIPCall voIPCall);

    public void releaseCall(String callId) {
        //挂断电话
        try {
            // The flag is set and finishAll called even when releasing throws.
            VoIPManager.releaseCall(callId);
        } catch (Exception e) {
        }
        VoIPTool.getInstance().setCallEndBySelf(true);
        getView().finishAll();
    }

    public void rejectCall(String callId) {
        // An exception here leaves the flag unset and skips finishAll.
        VoIPManager.rejectCall(callId);
        VoIPTool.getInstance().setCallEndBySelf(true);
        getView().finishAll();
    }

    public void acceptCall(String callId) {
        VoIPManager.acceptCall(callId);
    }

    public void enableLoudSpeaker(boolean speakerOn) {
        //切换扬声器
        VoIPManager.enableLoudSpeaker(speakerOn);
    }

    public void enableLoudSpeaker(VoipBigIconCheckButton btn) {
        //切换扬声器
        VoIPManager.enableLoudSpeaker(!VoIPManager.getLoudSpeakerStatus());
        btn.setChecked(VoIPManager.getLoudSpeakerStatus());
    }

    public void setMute(VoipBigIconCheckButton btn) {
        // 切换静音状态
        VoIPManager.setMute(!VoIPManager.getMuteStatus());
        btn.setChecked(VoIPManager.getMuteStatus());
    }

    /**
     * 开启小窗，需要子类自己实现
     */
    public abstract void startMini(Activity activity);

}
