/*
 * Drives the screen for a voice call to a customer-service agent. It wires the call buttons, the
 * mic and speaker toggles, the minimize buttons and a twelve-key DTMF pad to a presenter and the
 * call managers, and shows call progress in the views. While the call is unanswered, a one-second
 * timer updates the waiting message and switches to a queue-busy message after six seconds.
 * Between onResume and onPause it listens on EventBus for duration ticks, call-state changes and
 * password-verification requests. The state handler reports each stage and keeps wait and talk
 * metrics in shared VoipUtils fields, sends them on release, then resets them for the next call.
 */
package com.melvera.cmallmediartccommon.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.beans.PwdVerify;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.PwdVerifyActivity;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.satisfaction.SatisfactionActivity;
import com.melvera.cmallmediartccommon.voipbase.IVoIPBaseFragment;
import com.melvera.cmallmediartccommon.voipbase.VoIPCallTimeEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.cmallmediartccommon.widget.DialpadKeyButton;
import com.melvera.cmallmediartccommon.widget.InputPadView;
import com.melvera.cmallmediartccommon.widget.VoipBigIconButton;
import com.melvera.cmallmediartccommon.widget.VoipBigIconCheckButton;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtcsdk.ECDevice;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoIPVoiceFragment extends IVoIPBaseFragment<VoIPVoiceView, VoIPVoicePresenter>
        implements VoIPVoiceView, View.OnClickListener, InputPadView.OnDialPadViewListener,
        DialpadKeyButton.OnPressedListener {
    /**
     * Prefix for the onCallMessage log lines.
     */
    private final String TAG = "CMALLMEDIA.VoIPVoiceFragment:";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voip_voice;
    }


    VoipBigIconCheckButton voipVoiceMicSwitcher;
    VoipBigIconCheckButton voipVoiceSpeakerSwitcher;
    VoipBigIconCheckButton mVoipVoiceSpeakerSwitcherOutgoing;
    TextView mVoipVoiceCallHint;
    TextView mVoipVoiceInviteTipsIncoming;
    TextView mVoipVoiceInviteTipsDotIncoming;
    TextView mVoipVoiceTime;
    /**
     * Set when the call is answered: in initView if the call was already answered, or on the
     * ANSWERED event. ALL_RELEASE checks it, so the satisfaction survey is only offered for calls
     * that actually connected.
     */
    private boolean haveCallinged = false;

    private LinearLayout mCallTipsContainer; // 拨号提示容器
    private ImageView mRemoteAvatarView; // 拨号对方头像
    private VoipBigIconButton mCallRejectView; // 拒绝
    private VoipBigIconButton mCallAcceptView; // 接收
    private VoipBigIconButton mCallCancelView; // 取消呼叫
    private VoipBigIconButton mCallHangupView;
    private VoipBigIconButton mCallHangupView2;
    private TextView mCallingStatusView; // 拨号状态提示
    private Button mMiniSize;
    private Button mMiniSize2;
    private TextView tvPackupKeyboard;
    private VoipBigIconCheckButton voipVoiceOpenKeyboard;
    private LinearLayout llKeyboardClose;
    private LinearLayout llKeyboardOpen;

    private EditText mDigits;
    /**
     * For the first ten entries, index i holds the key for digit i; star and pound sit at 10 and
     * 11. setUpKeyboard depends on this order: it formats number labels from the index and pairs
     * each entry with its letters array.
     */
    private final int[] mButtonIds = {R.id.voip_zero, R.id.voip_one, R.id.voip_two,
            R.id.voip_three, R.id.voip_four, R.id.voip_five,
            R.id.voip_six, R.id.voip_seven, R.id.voip_eight,
            R.id.voip_nine, R.id.voip_star, R.id.voip_pound};
    /**
     * Non-null only while the wait timer runs; stopWaitTimer clears it, and the queued UI ticks
     * check it before writing.
     */
    private Timer timer;
    private ImageView ivNotify;

    /**
     * Message code for the delayed hide of ivNotify.
     */
    private static final int HIDE_IV_NOTIFY = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HIDE_IV_NOTIFY) {
                ivNotify.setVisibility(View.GONE);
            }
        }
    };
    private ImageView ivGotoneUserFlag;


    @Override
    protected void initData() {
        super.initData();
        switch (VoIPTool.getInstance().getCallState()) {
            case OUTGOING_START:
                //呼出开始
                mVoipVoiceTime.setVisibility(View.GONE);
                mDotUpdater.startDot( mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;
            case INCOMING_START:
                //呼入开始

                mVoipVoiceTime.setVisibility(View.GONE);
                mDotUpdater.startDot( mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;
            case OUTGOING_ANSWERED:
            case INCOMING_ANSWERED:
                //已经接通
                mVoipVoiceTime.setVisibility(View.VISIBLE);

                stopAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void finishAll() {
        super.finishAll();
    }

    /**
     * Called when the call cannot start for lack of media permission; it only opens the settings
     * dialog.
     */
    @Override
    public void voipFailureWithoutPermission() {//没有音视频权限的处理
        showAudioDialog();
    }

    /**
     * Both buttons end with finishAll, so the call screen closes whichever is chosen. The confirm
     * button first opens this app's system details page, using the APPLICATION_DETAILS_SETTINGS
     * action with a package URI built from the context's package name, so the user can grant the
     * microphone permission.
     */
    private void showAudioDialog() {
        DialogUtil.showBasicOkCancelDialog(getLifecycleActivity()
                , "检测到您未开启麦克风权限（部分机型称为录音权限），开启后即可正常使用视频通话", "取消", "开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        settingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        getLifecycleActivity().startActivity(settingsIntent);
                        finishAll();
                    }
                }, false);
    }

    @Override
    protected void initView() {
        mRemoteAvatarView = (ImageView) mContentView.findViewById(R.id.voip_voice_remote_talker_avatar);
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            mRemoteAvatarView.setImageResource(R.drawable.voip_gotone_kefu_header);
        } else {
            mRemoteAvatarView.setImageResource(R.drawable.voip_common_kefu_header);
        }

        // Voip Invite Tips
        mCallTipsContainer = (LinearLayout) mContentView.findViewById(R.id.voip_voice_invite_tips_ctn);
        mCallingStatusView = (TextView) mContentView.findViewById(R.id.voip_voice_invite_tips);
        mVoipVoiceInviteTipsDotIncoming = (TextView) mContentView.findViewById(R.id.voip_voice_invite_tips_dot);
        mVoipVoiceInviteTipsIncoming = (TextView) mContentView.findViewById(R.id.voip_voice_invite_tips);


        mCallRejectView = (VoipBigIconButton) mContentView.findViewById(R.id.voip_voice_reject_invite);
        mCallAcceptView = (VoipBigIconButton) mContentView.findViewById(R.id.voip_voice_accept_invite);
        mCallRejectView.setOnClickListener(this);
        mCallAcceptView.setOnClickListener(this);

        // mic, speaker
        voipVoiceMicSwitcher = (VoipBigIconCheckButton) mContentView.findViewById(R.id.voip_voice_mic_switcher);
        voipVoiceMicSwitcher.setOnClickListener(this);
        voipVoiceSpeakerSwitcher = (VoipBigIconCheckButton) mContentView.findViewById(R.id.voip_voice_speaker_switcher);
        voipVoiceSpeakerSwitcher.setOnClickListener(this);

        // Base Call Out Context
        mCallCancelView = (VoipBigIconButton) mContentView.findViewById(R.id.voip_voice_cancel_inviting);
        mCallCancelView.setOnClickListener(this);
        mCallHangupView = (VoipBigIconButton) mContentView.findViewById(R.id.voip_voice_hangup_talking);
        mCallHangupView2 = (VoipBigIconButton) mContentView.findViewById(R.id.voip_voice_hangup_talking2);
        mCallHangupView.setOnClickListener(this);
        mCallHangupView2.setOnClickListener(this);

        // Voip Talking Context
        mVoipVoiceCallHint = (TextView) mContentView.findViewById(R.id.voip_voice_call_hint);

        // Voip Talking Time
        mVoipVoiceTime = (TextView) mContentView.findViewById(R.id.voip_voice_time);

        // When the fragment is built mid-call, it fills the time at once and hides the invite tips
        // instead of starting the wait timer.
        if (VoIPTool.getInstance().isCallAnswered()) {
            haveCallinged = true;
            mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
            mCallingStatusView.setVisibility(View.GONE);
            mCallTipsContainer.setVisibility(View.GONE);
        } else {
            startWaitTimer();
        }


        mMiniSize = (Button) mContentView.findViewById(R.id.btn_minimize_voip);
        mMiniSize2 = (Button) mContentView.findViewById(R.id.btn_minimize_voip2);
        mMiniSize.setOnClickListener(this);
        mMiniSize2.setOnClickListener(this);
        ivNotify = (ImageView) mContentView.findViewById(R.id.iv_notify);
        // needShowNotify is a one-shot flag that ALL_RELEASE sets true. Clearing it here shows the
        // notice only on the next call screen after a release, and adds one to the stored usage
        // counter.
        if (VoipUtils.needShowNotify) {
            VoipUtils.needShowNotify = false;
            ivNotify.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setUseVoipVoiceNum(SharedPreferencesUtil.getUseVoipVoiceNum() + 1);
        } else {
            ivNotify.setVisibility(View.GONE);
        }
        // Posted in both branches, so a shown notice disappears after 7000 ms; if the image is
        // already gone, the message changes nothing.
        handler.sendEmptyMessageDelayed(HIDE_IV_NOTIFY, 7000L);

        ivGotoneUserFlag = (ImageView) mContentView.findViewById(R.id.iv_gotone_user_flag);
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            ivGotoneUserFlag.setVisibility(View.VISIBLE);
        } else {
            ivGotoneUserFlag.setVisibility(View.GONE);
        }


        //收起键盘
        tvPackupKeyboard = (TextView) mContentView.findViewById(R.id.tv_packup_keyboard);
        voipVoiceOpenKeyboard = (VoipBigIconCheckButton) mContentView.findViewById(R.id.voip_voice_open_keyboard);
        llKeyboardClose = (LinearLayout) mContentView.findViewById(R.id.ll_keyboard_close);
        llKeyboardOpen = (LinearLayout) mContentView.findViewById(R.id.ll_keyboard_open);


        // The two keyboard listeners set llKeyboardClose and llKeyboardOpen to opposite states, so
        // after either click exactly one of them is visible.
        tvPackupKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llKeyboardClose.setVisibility(View.VISIBLE);
                llKeyboardOpen.setVisibility(View.GONE);
            }
        });

        voipVoiceOpenKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llKeyboardClose.setVisibility(View.GONE);
                llKeyboardOpen.setVisibility(View.VISIBLE);
            }
        });
        initDialpadView(mContentView);


        // Matches the speaker toggle to the current loudspeaker status, but only when the setup
        // manager exists.
        if (ECDevice.getECVoIPSetupManager() != null) {
            voipVoiceSpeakerSwitcher.setChecked(VoIPManager.getLoudSpeakerStatus());
        }
    }

    /**
     * 开启每秒执行的Timer，6s后仍未接通则提示排队
     */
    private void startWaitTimer() {
        // An existing Timer is reused, so a second call schedules another task on the same timer
        // rather than creating a new one.
        if (timer == null) {
            timer = new Timer();
        }

        // Captured once per call; every tick measures elapsed time against this value.
        final long start = System.currentTimeMillis();
        // The task runs at once and then every 1000 ms on the timer's own thread. Each tick hops
        // to the UI thread through ALib.runOnUiThread before touching views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ALib.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With ticks at roughly 0 to 5 s, the connecting text shows; the first
                        // tick at 6 s or later shows the queue-busy text and cancels the timer.
                        // The timer != null checks skip ticks already queued on the UI thread
                        // after stopWaitTimer ran, for example after ANSWERED, so a late tick
                        // cannot rewrite the status.
                        if (System.currentTimeMillis() - start >= 6 * 1000) {
                            if (timer != null) {
                                setCallMsg("当前队列繁忙，请您耐心等待");
                                stopWaitTimer();
                            }
                        } else {
                            if (timer != null) {
                                setCallMsg("正在接通人工客服");
                            }
                        }


                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer and drops the reference. Calls made once timer is null do nothing. Nulling
     * the field is what the tick guards read.
     */
    private void stopWaitTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Non-empty text is shown in the status label; null or empty text hides both the label and its
     * tips container. Nothing happens before initView binds mCallingStatusView.
     */
    void setCallMsg(String msg) {
        if (mCallingStatusView != null) {
            if (!TextUtils.isEmpty(msg)) {
                mCallingStatusView.setText(msg);
                mCallingStatusView.setVisibility(View.VISIBLE);
            } else {
                mCallingStatusView.setVisibility(View.GONE);
                mCallTipsContainer.setVisibility(View.GONE);
            }
        }
    }

    public VoIPVoiceFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so this fragment receives events only while
        // resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(VoIPCallTimeEvent voIPCallTimeEvent) {
        if (voIPCallTimeEvent == null) {
            return;
        }

        if (("00:00").equals(VoIPTool.getInstance().getFormatDuration())) {//避免显示通话时长是00:00
            return;
        }

        mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent voIPStateHelperEvent) {
        if (voIPStateHelperEvent == null) {
            return;
        }
        VoIPStateHelper voIPStateHelper = voIPStateHelperEvent.voIPStateHelper;
        if (voIPStateHelper == null) {
            return;
        }
        CMLogUtils.e(TAG + "onCallMessage", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());

        switch (voIPStateHelper.getCallState()) {
            case PROCEEDING: //正在连接服务器
                // Records the wait start. ANSWERED and ALL_RELEASE measure from it, and
                // ALL_RELEASE resets it to 0.
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case ALERTING: //正在连接客服
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "成功", "0");
                break;
            case PROCEEDING_FAILURE: //连接服务器失败
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case ALERTING_FAILURE: //连接客服失败
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case ANSWERED: //客服接通
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "成功", "0");
                // Set to "N" on answer; after release it is reset to "Y".
                VoipUtils.unc = "N";
                // Seconds between PROCEEDING (which sets startWaitTime) and the agent answering.
                // The millisecond difference is divided first and then cast, so integer division
                // truncates, e.g. 14,900 ms gives 14. If startWaitTime is still 0 because
                // PROCEEDING never arrived, the wait is not measured.
                if (VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);


                    // For example, an answer 9 s after PROCEEDING sets cswt to 9 and c15 to "Y".
                    // At 15 s or more, c15 keeps its reset value "N".
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }

                // Marks the call as connected for the survey check, stops the waiting messages and
                // hides the tips.
                haveCallinged = true;
                stopWaitTimer();
                mCallingStatusView.setVisibility(View.GONE);
                mCallTipsContainer.setVisibility(View.GONE);
                break;
            case SELF_HANG_UP: //用户在通话中挂断
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "用户挂断", "2");
                break;
            case SELF_CANCEL: //用户在排队等接时挂断
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "用户挂断", "2");
                break;
            case TIMEOUT: //排队超时挂机
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "超时挂机", "2");
                break;
            case REMOTE_BUSY: //远端繁忙挂机
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "远端繁忙挂机", "2");
                break;
            case REMOTE_HANG_UP: //客服挂断
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "客服挂断", "2");
                break;
            case ALL_RELEASE: //释放资源，结束通话
                // For a call that was never answered, the wait is measured up to release instead.
                // For example, a hangup 20 s after PROCEEDING gives cswt 20. An answered call
                // keeps the value computed at ANSWERED.
                if (!VoIPTool.getInstance().isCallAnswered() && VoipUtils.startWaitTime > 0) { //如果还没有应答
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                }

                // The duration is stored as cscd. The survey needs the duration at or above 10,
                // haveCallinged set, and the channel flag checked in showSatifaction.
                VoipUtils.cscd = voIPStateHelper.getDuration();

                if (voIPStateHelper.getDuration() >= 10) {
                    VoipUtils.ce = "Y";//通话时长>=10s，已接通时弹出满意度调研
                    if (haveCallinged) {
                        showSatifaction();
                    }
                }

                mVoipVoiceTime.setText("通话结束");
                // Sends the metrics gathered for this call. The resets below must come after this
                // send, because they clear the values it reads. They restore the defaults for the
                // next call: needShowNotify true, zeros, "N" flags and unc "Y".
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt, VoipUtils.cscd, VoipUtils.ce,
                        VoipUtils.c15, VoipUtils.unc);

                VoipUtils.needShowNotify = true;
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";
                break;
            case FAILURE://其他异常挂机
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "异常退出", voIPStateHelper.getFailureReason() + "");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdVerify(PwdVerify pwdVerify) {
        if (pwdVerify == null) {
            return;
        }

        Intent intent = new Intent(getLifecycleActivity(), PwdVerifyActivity.class);
        intent.putExtra("EmMessage", pwdVerify.getEmMessage());
        intent.putExtra("JsonObject", pwdVerify.getJsonObject());
        startActivity(intent);
    }

    /**
     * Opens SatisfactionActivity only when the shared channel info asks for the survey; it starts
     * from getContext rather than the lifecycle activity.
     */
    private void showSatifaction() {
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent intent = new Intent(getContext(), SatisfactionActivity.class);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voip_voice_hangup_talking
                || id == R.id.voip_voice_hangup_talking2
                || id == R.id.voip_voice_cancel_inviting) {
            //点击挂机
            onMVoipVoiceCancelOutgoingClicked();
            VoipRequestUtil.instance.sendClickEvent("音频挂机");
        } else if (id == R.id.voip_voice_reject_invite) { //点击拒绝接受呼叫
            onMVoipVoiceRejectInviteClicked();
        } else if (id == R.id.voip_voice_accept_invite) {//点击接受呼叫
            onMVoipVoiceAcceptInviteClicked();
        } else if (id == R.id.btn_minimize_voip || id == R.id.btn_minimize_voip2) { //点击最小化
            onMBtnMinimizeVoipClicked();
        } else if (id == R.id.voip_voice_mic_switcher) { //点击设置对讲静音
            onMVoipVoiceMicSwitcherClicked();
        } else if (id == R.id.voip_voice_speaker_switcher) {//点击设置免提
            onMVoipVoiceSpeakerSwitcherClicked();
        }
    }

    @Override
    public VoIPVoicePresenter createPresenter() {
        return new VoIPVoicePresenter();
    }


    /**
     * Marks the hangup as user-initiated in VoipUtils before asking the presenter to release
     * mCallId, then shows the ended text without waiting for ALL_RELEASE.
     */
    public void onMVoipVoiceCancelOutgoingClicked() {
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        mVoipVoiceTime.setText("通话结束");
    }

    public void onMVoipVoiceSpeakerSwitcherOutgoingClicked() {
        presenter.enableLoudSpeaker(
                mVoipVoiceSpeakerSwitcherOutgoing);
    }

    public void onMVoipVoiceRejectInviteClicked() {
        setCallHint(R.string.voip_reject_call);
        presenter.rejectCall(mCallId);
    }

    /**
     * Accepts mCallId through the presenter and switches the invite tip to the waiting text.
     */
    public void onMVoipVoiceAcceptInviteClicked() {
        presenter.acceptCall(mCallId);
        mVoipVoiceInviteTipsIncoming.setText(R.string.voip_waitting);
    }

    public void onMBtnMinimizeVoipClicked() {
        startMini();
    }

    public void onMVoipVoiceMicSwitcherClicked() {
        // Passes the toggle button itself, rather than a boolean, to the presenter.
        presenter.setMute(
                voipVoiceMicSwitcher);
    }

    public void onMVoipVoiceSpeakerSwitcherClicked() {
        presenter.enableLoudSpeaker(
                voipVoiceSpeakerSwitcher);
    }

    /**
     * Same release path as the cancel button, but it shows its hint through setCallHint; onHangup
     * from the dial pad calls it.
     */
    public void onViewClicked() {
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallHint(R.string.voip_finish_call);
    }

    @Override
    public void setProceedingCallMsg(int msgId) {

    }

    @Override
    public void setAlertingCallMsg(int msgId) {

    }

    @Override
    public void showCallingView() {
        mVoipVoiceTime.setVisibility(View.VISIBLE);

        stopAnimation();
    }

    @Override
    public void setCallHint(int msgId) {

    }


    @Override
    public void onDialKey(char dial) {
        VoIPTool.getInstance().sendDTMF(mCallId, dial);
    }

    @Override
    public void onTextChanged(CharSequence text) {

    }

    @Override
    public void onHangup() {
        onViewClicked();
    }

    @Override
    public void onHide() {

    }

    public void onKeyboardClicked() {

    }

    /**
     * Binds the digits field and labels every key. Press listeners are attached only when the
     * layout contains the key views, which is checked through voip_one.
     */
    private void initDialpadView(View view) {
        mDigits = (EditText) view.findViewById(R.id.voip_digits);

        setUpKeyboard(view);
        if (view.findViewById(R.id.voip_one) != null) {
            configureKeypadListeners(view);
        }
    }


    private void setUpKeyboard(View view) {
        // numberIds matches mButtonIds index for index. Digits are formatted with the English
        // locale, so labels stay ASCII digits on any device locale; for example, index 7 becomes
        // "7". Star and pound take their labels from string resources instead.
        final int[] numberIds = {R.string.voip_dialpad_0_letters, R.string.voip_dialpad_1_letters, R.string.voip_dialpad_2_letters, R.string.voip_dialpad_3_letters,
                R.string.voip_dialpad_4_letters, R.string.voip_dialpad_5_letters, R.string.voip_dialpad_6_letters, R.string.voip_dialpad_7_letters,
                R.string.voip_dialpad_8_letters, R.string.voip_dialpad_9_letters, R.string.voip_dialpad_star_letters, R.string.voip_dialpad_pound_letters};
        final Resources resources = getContext().getResources();
        final NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        for (int i = 0; i < mButtonIds.length; i++) {
            DialpadKeyButton dialpadKey = (DialpadKeyButton) view.findViewById(mButtonIds[i]);
            TextView numberView = (TextView) dialpadKey.findViewById(R.id.dialpad_key_number);
            TextView lettersView = (TextView) dialpadKey.findViewById(R.id.dialpad_key_letters);


            String numberString;
            if (mButtonIds[i] == R.id.voip_pound) {
                numberString = resources.getString(R.string.voip_dialpad_pound_number);
            } else if (mButtonIds[i] == R.id.voip_star) {
                numberString = resources.getString(R.string.voip_dialpad_star_number);
            } else {
                numberString = nf.format(i);
            }

            String numberLetters = resources.getString(numberIds[i]);

            numberView.setText(numberString);
            // The letters label is hidden when the key has no letters string.
            if (lettersView != null && !TextUtils.isEmpty(numberLetters)) {
                lettersView.setText(numberLetters);
            } else {
                lettersView.setVisibility(View.GONE);
            }
        }
    }

    private void configureKeypadListeners(View fragmentView) {
        // Listed in phone-keypad order, unlike mButtonIds. The order does not matter here, because
        // every key gets the same two listeners.
        final int[] buttonIds = new int[]{R.id.voip_one, R.id.voip_two, R.id.voip_three, R.id.voip_four, R.id.voip_five, R.id.voip_six,
                R.id.voip_seven, R.id.voip_eight, R.id.voip_nine, R.id.voip_star, R.id.voip_zero, R.id.voip_pound};

        DialpadKeyButton dialpadKey;

        for (int i = 0; i < buttonIds.length; i++) {
            dialpadKey = (DialpadKeyButton) fragmentView.findViewById(buttonIds[i]);
            dialpadKey.setOnPressedListener(this);
            dialpadKey.setOnClickListener(this);
        }
    }

    @Override
    public void onPressed(View view, boolean pressed) {
        if (pressed) {
            int id = view.getId();
            if (id == R.id.voip_one) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '1');
                keyPressed(view, KeyEvent.KEYCODE_1);
            } else if (id == R.id.voip_two) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '2');
                keyPressed(view, KeyEvent.KEYCODE_2);
            } else if (id == R.id.voip_three) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '3');
                keyPressed(view, KeyEvent.KEYCODE_3);
            } else if (id == R.id.voip_four) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '4');
                keyPressed(view, KeyEvent.KEYCODE_4);
            } else if (id == R.id.voip_five) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '5');
                keyPressed(view, KeyEvent.KEYCODE_5);
            } else if (id == R.id.voip_six) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '6');
                keyPressed(view, KeyEvent.KEYCODE_6);
            } else if (id == R.id.voip_seven) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '7');
                keyPressed(view, KeyEvent.KEYCODE_7);
            } else if (id == R.id.voip_eight) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '8');
                keyPressed(view, KeyEvent.KEYCODE_8);
            } else if (id == R.id.voip_nine) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '9');
                keyPressed(view, KeyEvent.KEYCODE_9);
            } else if (id == R.id.voip_zero) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '0');
                keyPressed(view, KeyEvent.KEYCODE_0);
            } else if (id == R.id.voip_pound) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '#');
                keyPressed(view, KeyEvent.KEYCODE_POUND);
            } else if (id == R.id.voip_star) {
                ECDevice.getECVoIPCallManager().sendDTMF(mCallId, '*');
                keyPressed(view, KeyEvent.KEYCODE_STAR);
            } else {
                Log.i("VoipVoiceFragment", "Unexpected onTouch(ACTION_DOWN) event from: " + view);
            }
        }

    }

    private void keyPressed(View view, int keyCode) {
        // The synthetic ACTION_DOWN makes mDigits insert the character as a hardware key would,
        // after a virtual-key haptic tap.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDigits.onKeyDown(keyCode, event);

        // If the cursor is at the end of the text we hide it.
        final int length = mDigits.length();
        // With text "12" and the caret at 2, the cursor is hidden; with the caret at 1 or a range
        // selected, it stays visible.
        if (length == mDigits.getSelectionStart() && length == mDigits.getSelectionEnd()) {
            mDigits.setCursorVisible(false);
        }
    }

    @Override
    public long getStartTime() {
        return 0;
    }
}
