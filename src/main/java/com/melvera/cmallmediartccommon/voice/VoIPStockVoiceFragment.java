/*
 * Drives the in-call screen for an outgoing or incoming voice call to a staff agent. It wires the
 * accept, reject, hang-up, mute, speaker, minimize and keypad controls, and hands call actions to
 * the presenter built by createPresenter. While resumed, it receives call-state, call-time and
 * password-verify events from the default EventBus on the main thread. Call-state events update
 * the screen and send call outcome data and wait-time figures through VoipRequestUtil, using
 * static fields in VoipUtils as state shared across calls. A one-second timer shows a waiting
 * message until the call is answered, and the dialpad both sends DTMF tones and echoes digits into
 * a text field.
 */
package com.melvera.cmallmediartccommon.voice;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.beans.PwdVerify;
import com.melvera.cmallmedialib.utils.glide.CMGlide;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.PwdVerifyActivity;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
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

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view in the presenter pair named by its type parameters. It is also its own click,
 * dialpad and key-press listener, so most wired controls route back into onClick, and dialpad keys
 * also into onPressed.
 */
public class VoIPStockVoiceFragment extends IVoIPBaseFragment<VoIPVoiceView, VoIPVoicePresenter> implements VoIPVoiceView, View.OnClickListener, InputPadView.OnDialPadViewListener, DialpadKeyButton.OnPressedListener {


    /**
     * Both minimize buttons go to the same onClick branch, which calls the inherited startMini.
     */
    private Button mMiniSize;
    private Button mMiniSize2;
    private ImageView mRemoteAvatarView;
    private LinearLayout mCallTipsContainer;
    private TextView mCallingStatusView;
    private VoipBigIconButton mCallRejectView;
    private VoipBigIconButton mCallAcceptView;
    private VoipBigIconButton mCallCancelView;
    /**
     * The two hang-up buttons share one branch in onClick, so either one releases the call and
     * reports the click.
     */
    private VoipBigIconButton mCallHangupView, mCallHangupView2;
    private RelativeLayout mVoiceController;
    private long mStartTime;

    TextView mVoipVoiceTime;

    VoipBigIconCheckButton mVoipVoiceSpeakerSwitcherOutgoing;

    TextView mVoipVoiceInviteTipsDotIncoming;

    TextView mVoipVoiceInviteTipsIncoming;

    TextView mVoipVoiceCallHint;

    VoipBigIconCheckButton voipVoiceMicSwitcher;

    VoipBigIconCheckButton voipVoiceSpeakerSwitcher;
    private ImageView ivNotify;
    /**
     * Message code that MyHandler handles by hiding ivNotify; initView posts it once with a 7000
     * ms delay.
     */
    private static final int HIDE_IV_NOTIFY = 1;
    private ImageView ivGotoneUserFlag;
    private TextView tvPackupKeyboard;
    private LinearLayout llKeyboardOpen;
    private LinearLayout llKeyboardClose;
    private VoipBigIconCheckButton voipVoiceOpenKeyboard;


    @Override
    public void finishAll() {
        super.finishAll();
    }

    /**
     * Left empty, so callers such as onMVoipVoiceRejectInviteClicked and onViewClicked change no
     * hint text on this screen.
     */
    @Override
    public void setCallHint(int strId) {

    }

    /**
     * A no-op here; the status text on this screen comes from setCallMsg and the wait timer.
     */
    @Override
    public void setAlertingCallMsg(int strId) {

    }

    @Override
    public void setProceedingCallMsg(int strId) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voip_stock_voice;
    }

    /**
     * Sets the first look of the screen from the call state in the VoIPTool singleton, read once
     * here; later changes arrive through onCallMessage and showCallingView.
     */
    @Override
    protected void initData() {
        super.initData();
        // Both start states hide the duration label and run the inherited dot animation beside the
        // invite tips. The two answered states fall through to one branch that shows the duration
        // and stops that animation. Any other state leaves the layout as inflated.
        switch (VoIPTool.getInstance().getCallState()) {
            case OUTGOING_START:
                mVoipVoiceTime.setVisibility(View.GONE);
                mDotUpdater.startDot(mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;

            case INCOMING_START:
                mVoipVoiceTime.setVisibility(View.GONE);
                mDotUpdater.startDot(mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;

            case OUTGOING_ANSWERED:
                //作为主叫 到被叫接听
            case INCOMING_ANSWERED:
                //作为被叫 已经接听
                mVoipVoiceTime.setVisibility(View.VISIBLE);
                stopAnimation();
                break;

            default:
                break;

        }
    }

    /**
     * Called when the call cannot go on without permission; the dialog offers only ways out of the
     * call screen.
     */
    @Override
    public void voipFailureWithoutPermission() {
        ///提示获取音频权限
        showAudioDialog();

    }

    /**
     * Shows a two-button dialog asking for microphone access. The first button closes the call
     * screens through finishAll. The second opens this app's system settings page and then also
     * calls finishAll, so either choice ends the screen.
     */
    private void showAudioDialog() {
        DialogUtil.showBasicOkCancelDialog(getLifecycleActivity(), "检测到您未开启麦克风权限（部分机型称为录音权限），开启后即可正常使用视频通话", "取消", "开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package-scheme URI with this app's package name is what
                // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the app's details page.
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                getLifecycleActivity().startActivity(intent);
                finishAll();
            }
        }, false);
    }

    /**
     * Created lazily by startWaitTimer and set to null by stopWaitTimer. The UI callbacks check it
     * for null, so a tick that reaches the UI thread after stopWaitTimer leaves the text alone.
     */
    private Timer timer;

    /**
     * Becomes true once the call is answered, either on entry in initView or by the ANSWERED
     * event. At ALL_RELEASE it gates the satisfaction screen, so a call that was not answered in
     * this fragment does not show it.
     */
    private boolean haveCallinged = false;
    /**
     * Binds views and listeners from mContentView. Besides the wiring, it starts the wait timer
     * only for unanswered calls, schedules the notify icon to hide, and sets the speaker toggle to
     * the current loudspeaker state.
     */
    @Override
    protected void initView() {
        // Resets the stored counter to 3 on each entry; the needShowNotify branch below may raise
        // it to 4, so after this method the stored value is 3 or 4.
        SharedPreferencesUtil.setUseVoipVoiceNum(3);
        mRemoteAvatarView = mContentView.findViewById(R.id.voip_voice_remote_talker_avatar);
        // The avatar loads only when the static staff info exists and has a non-empty photo URL;
        // otherwise the layout's own image stays.
        if (VoipUtils.stockStaffInfoBean!=null&&!TextUtils.isEmpty(VoipUtils.stockStaffInfoBean.getPhoto())) {
            CMGlide.with(this).load(VoipUtils.stockStaffInfoBean.getPhoto()).into(mRemoteAvatarView);
        }

        mCallTipsContainer = mContentView.findViewById(R.id.voip_voice_invite_tips_ctn);
        mCallingStatusView = mContentView.findViewById(R.id.voip_voice_invite_tips);
        // Both names point to the same TextView. setCallMsg writes through mCallingStatusView, and
        // the accept click writes through mVoipVoiceInviteTipsIncoming.
        mVoipVoiceInviteTipsIncoming = mCallingStatusView;
        mVoipVoiceInviteTipsDotIncoming = mContentView.findViewById(R.id.voip_voice_invite_tips_dot);

        mVoiceController = mContentView.findViewById(R.id.rl_voice_controllers);

        mCallRejectView = mContentView.findViewById(R.id.voip_voice_reject_invite);
        mCallAcceptView = mContentView.findViewById(R.id.voip_voice_accept_invite);

        mCallRejectView.setOnClickListener(this);
        mCallAcceptView.setOnClickListener(this);

        voipVoiceMicSwitcher = mContentView.findViewById(R.id.voip_voice_mic_switcher);
        voipVoiceMicSwitcher.setOnClickListener(this);

        voipVoiceSpeakerSwitcher = mContentView.findViewById(R.id.voip_voice_speaker_switcher);
        voipVoiceSpeakerSwitcher.setOnClickListener(this);

        mCallCancelView = mContentView.findViewById(R.id.voip_voice_cancel_inviting);
        mCallCancelView.setOnClickListener(this);

        mCallHangupView = mContentView.findViewById(R.id.voip_voice_hangup_talking);
        mCallHangupView2 = mContentView.findViewById(R.id.voip_voice_hangup_talking2);
        mCallHangupView.setOnClickListener(this);
        mCallHangupView2.setOnClickListener(this);

        mVoipVoiceCallHint = mContentView.findViewById(R.id.voip_voice_call_hint);
        mVoipVoiceTime = mContentView.findViewById(R.id.voip_voice_time);
        // For a call already answered, the duration shows at once, the waiting tips are hidden and
        // no wait timer runs. Otherwise the timer starts and drives the status text until ANSWERED
        // stops it.
        if (VoIPTool.getInstance().isCallAnswered()) {
            haveCallinged = true;
            mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
            mCallingStatusView.setVisibility(View.GONE);
            mCallTipsContainer.setVisibility(View.GONE);
        } else {
            startWaitTimer();
        }

        mMiniSize = mContentView.findViewById(R.id.btn_minimize_voip);
        mMiniSize2 = mContentView.findViewById(R.id.btn_minimize_voip2);
        mMiniSize.setOnClickListener(this);
        mMiniSize2.setOnClickListener(this);

        ivNotify = mContentView.findViewById(R.id.iv_notify);
        // needShowNotify is a one-shot static flag set at ALL_RELEASE. It is cleared here, so only
        // the first screen created after a released call shows the icon and raises the counter.
        if (VoipUtils.needShowNotify) {
            VoipUtils.needShowNotify = false;
            ivNotify.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setUseVoipVoiceNum(SharedPreferencesUtil.getUseVoipVoiceNum() + 1);
        } else {
            ivNotify.setVisibility(View.GONE);
        }
        // The hide message is posted whether or not the icon was shown; hiding a view that is
        // already gone changes nothing.
        MyHandler myHandler = new MyHandler(new WeakReference<>(this));
        myHandler.sendEmptyMessageDelayed(HIDE_IV_NOTIFY, 7000);
        ivGotoneUserFlag = mContentView.findViewById(R.id.iv_gotone_user_flag);
        //键盘
        tvPackupKeyboard = mContentView.findViewById(R.id.tv_packup_keyboard);
        voipVoiceOpenKeyboard = mContentView.findViewById(R.id.voip_voice_open_keyboard);
        llKeyboardClose = mContentView.findViewById(R.id.ll_keyboard_close);
        llKeyboardOpen = mContentView.findViewById(R.id.ll_keyboard_open);
        // Collapse and expand just swap which of the two keyboard containers is visible; each
        // click leaves exactly one of them visible.
        tvPackupKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llKeyboardClose.setVisibility(View.VISIBLE);
                llKeyboardOpen.setVisibility(View.GONE);
            }
        });

        voipVoiceOpenKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llKeyboardClose.setVisibility(View.GONE);
                llKeyboardOpen.setVisibility(View.VISIBLE);
            }
        });
        // Must run after mContentView is bound, since it looks up the digit field and the keys in
        // that view.
        initDialpadView(mContentView);

        // Reads the loudspeaker state only when the setup manager exists, so the toggle matches
        // the audio route already in use; without the manager the toggle keeps its layout default.
        if (ECDevice.getECVoIPSetupManager() != null) {
            boolean loudSpeakerStatus = VoIPManager.getLoudSpeakerStatus();
            voipVoiceSpeakerSwitcher.setChecked(loudSpeakerStatus);
        }
    }

    /**
     * Schedules one tick at once and then one every 1000 ms; each tick moves to the UI thread and
     * compares elapsed time with the start captured here. For example, ticks at 0 to 5000 ms show
     * the connecting text, and the tick near 6000 ms shows the queue-busy text and cancels the
     * timer, so the busy text stays until ANSWERED hides it.
     */
    private void startWaitTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        long start = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ALib.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Elapsed time is measured on the UI thread, so a late hop can push the
                        // switch to the busy text a little past 6000 ms.
                        if (System.currentTimeMillis() - start >= 6000) {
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
     * A second call finds timer null and does nothing. A cancelled java.util.Timer cannot take new
     * tasks, which is why the field is dropped so that startWaitTimer builds a fresh one.
     */
    private void stopWaitTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * An empty or null message hides both the status text and its container; nothing happens while
     * the status view is not yet bound.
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
    // region life cycle

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows resume and pause, so call-state, time and password events posted
        // while the fragment is paused, ALL_RELEASE included, are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each call-time event; the label text comes from VoIPTool, not
     * from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(VoIPCallTimeEvent event) {
        if (event == null) {
            return;
        }
        // Skips the "00:00" value, so the label keeps its earlier text instead of showing zero.
        if (!"00:00".equals(VoIPTool.getInstance().getFormatDuration())) {
            mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
        }
    }

    /**
     * Reacts to each call-state change. Most states only report an outcome through
     * VoipRequestUtil. PROCEEDING starts the wait clock. ANSWERED computes wait figures and clears
     * the waiting UI. ALL_RELEASE sends the summary event and resets the shared VoipUtils values
     * for the next call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent event) {
        if (event == null) {
            return;
        }
        VoIPStateHelper voIPStateHelper = event.voIPStateHelper;

        if (voIPStateHelper == null) {
            return;
        }

        Log.e("!!!!", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());
        switch (voIPStateHelper.getCallState()) {
            // The start time is kept in a static field so that ANSWERED and ALL_RELEASE, handled
            // later, can read it.
            case PROCEEDING:
                VoipUtils.startWaitTime = System.currentTimeMillis();
                //呼叫初始化
                break;

            case ALERTING:
                //请求振铃
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "成功", "0");

                break;

            case PROCEEDING_FAILURE:
                //呼叫初始化失败释放
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;

            case ALERTING_FAILURE:
                //请求振铃失败释放
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;

            case ANSWERED:
                //请求接通，即将和对方通话

                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "成功", "0");
                VoipUtils.unc = "N";
                // Example: a start at t and an answer at t+12.7 s give 12 after integer division,
                // which is under 15, so c15 becomes "Y". A start time of 0 means no PROCEEDING was
                // seen, and both values stay as they are.
                if (VoipUtils.startWaitTime > 0) {
                    int time = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);

                    VoipUtils.cswt = time;

                    if (VoipUtils.cswt < 15) {

                        VoipUtils.c15 = "Y";

                    }
                }

                // Marks the call as answered, then stops the wait timer so its ticks stop writing
                // status text, then hides the tips.
                haveCallinged = true;
                stopWaitTimer();
                mCallingStatusView.setVisibility(View.GONE);
                mCallTipsContainer.setVisibility(View.GONE);

                break;

            case SELF_HANG_UP:
                //自己挂断
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "用户挂断", "2");

                break;
            case SELF_CANCEL:
                //自己取消
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "用户挂断", "2");

                break;

            case TIMEOUT:
                //请求超时挂机
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "超时挂机", "2");

                break;
            case REMOTE_BUSY:
                //远端繁忙挂机
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "远端繁忙挂机", "2");

                break;
            case REMOTE_HANG_UP:

                //客服挂断
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "客服挂断", "2");
                break;
            case ALL_RELEASE:
                //呼叫释放
                if (!VoIPTool.getInstance().isCallAnswered() && VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                }
                VoipUtils.cscd = voIPStateHelper.getDuration();
                // A duration of 10 or more in the unit getDuration returns sets ce to "Y"; the
                // satisfaction screen opens only if the call was also answered while this fragment
                // handled it.
                if (voIPStateHelper.getDuration() >= 10) {
                    VoipUtils.ce = "Y";
                    if (haveCallinged) {
                        showSatifaction();
                    }
                }
                mVoipVoiceTime.setText("通话结束");


                // Sends the summary before the reset below, because the reset overwrites the
                // values it reads; the reset also restores the defaults that ANSWERED and this
                // branch expect on the next call.
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt,VoipUtils.cscd,VoipUtils.ce,VoipUtils.c15,VoipUtils.unc);

                // Makes the next initView show the notify icon once.
                VoipUtils.needShowNotify = true;
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";


                break;


            case FAILURE:
                //呼叫异常释放

                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "异常退出", voIPStateHelper.getFailureReason() + "");

                break;
        }
    }

    /**
     * Opens PwdVerifyActivity on the main thread, passing the event's two payload values as
     * extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdVerify(PwdVerify verify) {
        if (verify == null) {
            return;
        }
        Intent intent = new Intent(getLifecycleActivity(), PwdVerifyActivity.class);
        intent.putExtra("EmMessage", verify.getEmMessage());
        intent.putExtra("JsonObject", verify.getJsonObject());
        startActivity(intent);
    }

    /**
     * Opens SatisfactionActivity only when the static channel info asks for it, starting it from
     * the fragment's context.
     */
    private void showSatifaction() {

        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()){
            Intent intent = new Intent(getContext(), SatisfactionActivity.class);
            getContext().startActivity(intent);
        }



    }


    /**
     * Dialpad keys also register this listener, but their ids match no branch, so their clicks do
     * nothing here; their action happens in onPressed.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Hang-up and cancel-invite share one path: release the call, then report the click.
        if (id == R.id.voip_voice_hangup_talking
                || id == R.id.voip_voice_hangup_talking2
                || id == R.id.voip_voice_cancel_inviting) {
            onMVoipVoiceCancelOutgoingClicked();
            VoipRequestUtil.instance.sendClickEvent("音频挂机");

        } else if (id == R.id.voip_voice_reject_invite) {
            onMVoipVoiceRejectInviteClicked();

        } else if (id == R.id.voip_voice_accept_invite) {
            onMVoipVoiceAcceptInviteClicked();

        } else if (id == R.id.btn_minimize_voip
                || id == R.id.btn_minimize_voip2) {
            onMBtnMinimizeVoipClicked();

        } else if (id == R.id.voip_voice_mic_switcher) {
            onMVoipVoiceMicSwitcherClicked();

        } else if (id == R.id.voip_voice_speaker_switcher) {
            onMVoipVoiceSpeakerSwitcherClicked();
        }

    }


    // endregion

    // region presenter

    @Override
    public VoIPVoicePresenter createPresenter() {
        return new VoIPVoicePresenter();
    }

    // endregion

    // region click event

    public void onMVoipVoiceCancelOutgoingClicked() {
        // Marks the hang-up in VoipUtils as started by the user before asking the presenter to
        // release mCallId, and shows the call-ended text at once instead of waiting for
        // ALL_RELEASE.
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        mVoipVoiceTime.setText("通话结束");

    }

    public void onMVoipVoiceSpeakerSwitcherOutgoingClicked() {
        presenter.enableLoudSpeaker(mVoipVoiceSpeakerSwitcherOutgoing);
    }

    public void onMVoipVoiceRejectInviteClicked() {
        setCallHint(R.string.voip_reject_call);
        presenter.rejectCall(mCallId);
    }

    /**
     * The waiting text goes into the invite tips view, the same view that setCallMsg and the wait
     * timer write to.
     */
    public void onMVoipVoiceAcceptInviteClicked() {
        presenter.acceptCall(mCallId);
        mVoipVoiceInviteTipsIncoming.setText(R.string.voip_waitting);
    }

    public void onMBtnMinimizeVoipClicked() {
        startMini();
    }

    public void onMVoipVoiceMicSwitcherClicked() {
        presenter.setMute(voipVoiceMicSwitcher);
    }

    /**
     * Hands the toggle view itself to the presenter rather than a boolean.
     */
    public void onMVoipVoiceSpeakerSwitcherClicked() {
        presenter.enableLoudSpeaker(voipVoiceSpeakerSwitcher);
    }

    /**
     * Hang-up path used by the dialpad view's onHangup; unlike the button path, it sends no click
     * event and sets no label text.
     */
    public void onViewClicked() {
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallHint(R.string.voip_finish_call);
    }

    // endregion

    @Override
    public void showCallingView() {
        // Same effect as the answered branch of initData.
        mVoipVoiceTime.setVisibility(View.VISIBLE);
        stopAnimation();
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }


    /**
     * 键盘数字输入
     */

    private EditText mDigits;





    /**
     * Sends the pressed dialpad digit as DTMF.
     */
    @Override
    public void onDialKey(char ch) {
        // Goes through VoIPTool with mCallId, while onPressed sends its tones through ECDevice
        // directly.
        VoIPTool.getInstance().sendDTMF(mCallId,ch);


    }

    @Override
    public void onTextChanged(CharSequence phoneNumber) {

    }

    @Override
    public void onHide() {

    }

    /**
     * Delegates to onViewClicked, so a hang-up from the dialpad view releases the call the same
     * way.
     */
    @Override
    public void onHangup() {
        onViewClicked();

    }



    /**
     * setUpKeyboard labels the keys first; the press and click listeners are attached only when
     * the layout contains the digit keys, tested through the one key.
     */
    private void initDialpadView(View view) {
        mDigits = view.findViewById(R.id.voip_digits);

        setUpKeyboard(view);
        if (view.findViewById(R.id.voip_one) != null) {
            configureKeypadListeners(view);
        }
    }


    private void setUpKeyboard(View view) {
        // Letter resources in the same order as mButtonIds, zero to nine and then star and pound,
        // so index i picks the letters for key i.
        int[] dialerKeyIds = new int[]{
                R.string.voip_dialpad_0_letters, R.string.voip_dialpad_1_letters,
                R.string.voip_dialpad_2_letters,
                R.string.voip_dialpad_3_letters, R.string.voip_dialpad_4_letters,
                R.string.voip_dialpad_5_letters,
                R.string.voip_dialpad_6_letters,
                R.string.voip_dialpad_7_letters, R.string.voip_dialpad_8_letters,
                R.string.voip_dialpad_9_letters,
                R.string.voip_dialpad_star_letters,
                R.string.voip_dialpad_pound_letters,
        };

        Resources r = getContext().getResources();
        // The English locale keeps the digits Western Arabic under any device locale; the index
        // doubles as the digit, so i = 7 labels the seven key "7".
        NumberFormat numberFormat = DecimalFormat.getInstance(Locale.ENGLISH);
        for (int i = 0; i < mButtonIds.length; i++) {
            DialpadKeyButton dialpadKey = view.findViewById(mButtonIds[i]);
            TextView numberView = dialpadKey.findViewById(R.id.dialpad_key_number);
            TextView lettersView = dialpadKey.findViewById(R.id.dialpad_key_letters);

            String numberString;
            // Star and pound sit at indexes 10 and 11 and would otherwise be labelled "10" and
            // "11", so their labels come from string resources.
            if (mButtonIds[i] == R.id.voip_pound) {
                numberString = r.getString(R.string.voip_dialpad_pound_number);
            } else if (mButtonIds[i] == R.id.voip_star) {
                numberString = r.getString(R.string.voip_dialpad_star_number);
            } else {
                numberString = numberFormat.format(i);
            }

            numberView.setText(numberString);
            String letters = r.getString(dialerKeyIds[i]);

            // Show the letters, or hide the view when there are none.
            if (lettersView != null && TextUtils.isEmpty(letters)) {
                lettersView.setVisibility(View.GONE);
            } else if (lettersView != null) {
                lettersView.setText(letters);
            }
        }
    }

    /**
     * Sets both the press and the click listener on each of the twelve keys; this array's order
     * differs from mButtonIds, but only listener setup depends on it.
     */
    private void configureKeypadListeners(View fragmentView) {
        int[] buttonIds = new int[]{R.id.voip_one, R.id.voip_two, R.id.voip_three,
                R.id.voip_four, R.id.voip_five, R.id.voip_six, R.id.voip_seven,
                R.id.voip_eight, R.id.voip_nine, R.id.voip_star, R.id.voip_zero, R.id.voip_pound};

        DialpadKeyButton dialpadKey;
        for (int i = 0; i < buttonIds.length; i++) {
            dialpadKey = fragmentView.findViewById(buttonIds[i]);
            dialpadKey.setOnPressedListener(this);
            dialpadKey.setOnClickListener(this);
        }
    }

    /**
     * Order matters: setUpKeyboard uses each index both as the printed digit and as the index into
     * its letters array.
     */
    private final int[] mButtonIds = new int[]{
            R.id.voip_zero, R.id.voip_one, R.id.voip_two, R.id.voip_three,
            R.id.voip_four, R.id.voip_five, R.id.voip_six, R.id.voip_seven,
            R.id.voip_eight, R.id.voip_nine, R.id.voip_star, R.id.voip_pound
    };

    // ---- DialpadKeyButton.OnPressedListener implementation.
    private String suffix = "";

    /**
     * Acts only on the press-down edge. Each key sends its DTMF tone through the ECDevice call
     * manager for mCallId and then echoes the same key into mDigits; an id outside the twelve keys
     * is only logged.
     */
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


    /**
     * Handle keypresses for dialpad buttons.
     */
    private void keyPressed(View anchorButton, int keyCode) {
        anchorButton.performHapticFeedback(1);
        // A synthetic ACTION_DOWN makes the EditText insert the key's character as if it were
        // typed; for example, KEYCODE_POUND appends "#".
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDigits.onKeyDown(keyCode, event);

        // If the cursor is at the end of the text we hide it.
        final int length = mDigits.length();
        // The cursor is hidden only when the selection is collapsed at the end of the text.
        if (length == mDigits.getSelectionStart() && length == mDigits.getSelectionEnd()) {
            mDigits.setCursorVisible(false);
        }
    }


    /**
     * Created in initView on the UI thread, so the delayed hide message is handled on that thread.
     */
    private class MyHandler extends Handler {
        WeakReference<VoIPStockVoiceFragment> mViewRef;

        MyHandler(WeakReference<VoIPStockVoiceFragment> viewRef) {
            mViewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than HIDE_IV_NOTIFY are ignored.
            switch (msg.what) {
                case HIDE_IV_NOTIFY:
                    ivNotify.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Left empty; the keyboard containers are toggled by the listeners set in initView.
     */
    public void onKeyboardClicked() {

    }

}
