/*
 * Runs the in-call screen of a voice call with an agent: call status text, a wait timer, hang-up,
 * accept, reject, mute and speaker buttons, a DTMF dial pad, and a panel that shows links sent
 * over IM in a web view. initView binds every widget and restores state kept in static VoipUtils
 * fields, so a new instance of the screen can pick up an open link or a running countdown.
 * Call-state, duration, IM text and password-verify events arrive through EventBus only between
 * onResume and onPause, and are handled on the main thread. onCallMessage reports each call-state
 * change through VoipRequestUtil. On ALL_RELEASE it sends the summary metrics (cswt, cscd, ce,
 * c15, unc) and resets them for the next call. Two Handlers bring timer ticks back to the UI
 * thread: one hides the notify icon, the other drives the IM countdown.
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
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediaimlib.CMIMTextMessage;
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
import com.melvera.cmallmediartccommon.widget.ProgressWebView;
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

/**
 * 通话界面
 */
public class VoIPImVoiceFragment extends IVoIPBaseFragment<VoIPVoiceView, VoIPVoicePresenter> implements VoIPVoiceView, View.OnClickListener,
        InputPadView.OnDialPadViewListener,
        DialpadKeyButton.OnPressedListener {

    public VoIPImVoiceFragment() {
    }

    /**
     * Message code that makes the first handler hide ivNotify; initView posts it with a 7000 ms
     * delay.
     */
    private static final int HIDE_IV_NOTIFY = 1;
    private final String TAG = "CMALLMEDIA." + "VoIPImVoiceFragment:";

    /**
     * Becomes true once the call is answered, either already at initView or on an ANSWERED event.
     * The keyboard-collapse button and ALL_RELEASE read it to tell an answered call from one that
     * was never connected.
     */
    private boolean haveCallinged = false;

    private ImageView ivNotify;
    private ImageView ivGotoneUserFlag;
    private TextView tvPackupKeyboard;
    private VoipBigIconCheckButton voipVoiceOpenKeyboard;
    private LinearLayout llKeyboardClose;
    private LinearLayout llKeyboardOpen;
    private Button mMiniSize;
    private Button mMiniSize2;
    private RelativeLayout rlImView;
    /**
     * Alias of mCallingStatusView (see initView), used to show the waiting text after accept.
     */
    TextView mVoipVoiceInviteTipsDotIncoming;
    TextView mVoipVoiceInviteTipsIncoming;
    private LinearLayout llMessage;
    private LinearLayout mCallTipsContainer;
    private String webviewUrl;
    private ProgressWebView webView;
    private ImageView ivPackupWebView;
    private EditText mDigits;
    private LinearLayout llWebview;
    private LinearLayout llRetryView;
    private Button reryClickView;
    private TextView tvAccessMessage;
    private ImageView iv_back;
    private ImageView ivBack2;
    private RelativeLayout rlAccessMesssage;
    private VoipBigIconButton mCallRejectView;
    private VoipBigIconButton mCallAcceptView;
    private VoipBigIconButton mCallCancelView;
    private VoipBigIconButton mCallHangupView;
    private VoipBigIconButton mCallHangupView2;
    private VoipBigIconButton mCallHangupView3;
    private VoipBigIconCheckButton voipVoiceMicSwitcher2;
    private VoipBigIconCheckButton voipVoiceSpeakerSwitcher2;
    private VoipBigIconCheckButton voipVoiceOpenKeyboard2;
    private ImageView mMiniSize3;
    private ImageView mMiniSize4;
    private ImageView mRemoteAvatarView;
    private TextView mCallingStatusView;
    /**
     * Repeating timer for the wait-status text; null when not running. The null check in its task
     * is what lets stopWaitTimer silence ticks that were already posted to the UI thread.
     */
    private Timer timer;
    private TextView tvCountDownTime;
    /**
     * Countdown timer for the IM link banner. startTimer replaces it, and countDownHandler cancels
     * it and sets it to null when the count reaches zero.
     */
    private Timer countDownTimer;
    TextView mVoipVoiceCallHint;
    private TimerTask countDownTimerTask;
    /**
     * Order matters: for the ten digits, the index equals the digit and is used as the key label,
     * and it also indexes letterRes in setUpKeyboard. Star and pound come last.
     */
    private final int[] mButtonIds = new int[]{R.id.voip_zero, R.id.voip_one, R.id.voip_two,
            R.id.voip_three, R.id.voip_four, R.id.voip_five, R.id.voip_six, R.id.voip_seven,
            R.id.voip_eight, R.id.voip_nine, R.id.voip_star, R.id.voip_pound};

    TextView mVoipVoiceTime;

    VoipBigIconCheckButton voipVoiceMicSwitcher;
    VoipBigIconCheckButton voipVoiceSpeakerSwitcher;

    /**
     * Last IM text reported to VoipRequestUtil, so the same text arriving again is not reported
     * twice.
     */
    private String lastImMsg = "";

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

    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Zero means the countdown is over: the banner is hidden, the timer is stopped,
                // and VoipUtils.imMessage is cleared so a later initView will not bring the link
                // back. For example, startTimer(10) sends 9, 8, …, 0, and the banner goes away on
                // the tick carrying 0.
                if (msg.arg1 == 0) {
                    tvCountDownTime.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    llMessage.setVisibility(View.GONE);
                    countDownTimer = null;
                    VoipUtils.imMessage = "";
                } else {
                    tvCountDownTime.setVisibility(View.VISIBLE);
                    tvCountDownTime.setText("(" + msg.arg1 + "s)");
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voip_im_voice;
    }

    @Override
    protected void initData() {
        super.initData();
        switch (VoIPTool.getInstance().getCallState()) {
            case OUTGOING_START:
                mVoipVoiceTime.setVisibility(View.GONE);
                //呼叫状态提示
                mDotUpdater.startDot(mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;
            case INCOMING_START:
                mVoipVoiceTime.setVisibility(View.GONE);
                mDotUpdater.startDot(mVoipVoiceInviteTipsDotIncoming, mCallDot);
                break;
            case OUTGOING_ANSWERED:
            case INCOMING_ANSWERED:
                if (rlImView.getVisibility() == View.GONE) {
                    mVoipVoiceTime.setVisibility(View.VISIBLE);
                }
                stopAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void setAlertingCallMsg(int reason) {
    }


    @Override
    public void finishAll() {
        super.finishAll();
    }

    @Override
    public void setProceedingCallMsg(int reason) {
    }


    @Override
    public void voipFailureWithoutPermission() {
        showAudioDialog();
    }

    /**
     * 打开音频
     */
    private void showAudioDialog() {
        // Both buttons end the call screen with finishAll. The second also opens this app's system
        // settings page first, so the user can grant the permission.
        DialogUtil.showBasicOkCancelDialog(
                getLifecycleActivity(),
                "检测到您未开启麦克风权限（部分机型为录音权限），开启后即可正常使用视频通话",
                "取消",
                "开启",
                new View.OnClickListener() {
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
                }, false
        );
    }

    @Override
    public void setCallHint(int calling) {

    }

    @Override
    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.white));
        mRemoteAvatarView = mContentView.findViewById(R.id.voip_voice_remote_talker_avatar);
        // The same helper flag picks both the avatar image and whether ivGotoneUserFlag is shown
        // further down.
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            mRemoteAvatarView.setImageResource(R.drawable.voip_gotone_kefu_header);
        } else {
            mRemoteAvatarView.setImageResource(R.drawable.voip_common_kefu_header);
        }
        mCallTipsContainer = mContentView.findViewById(R.id.voip_voice_invite_tips_ctn);
        mCallingStatusView = mContentView.findViewById(R.id.voip_voice_invite_tips);
        mVoipVoiceInviteTipsIncoming = mCallingStatusView;
        mVoipVoiceInviteTipsDotIncoming = mContentView.findViewById(R.id.voip_voice_invite_tips_dot);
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
        mCallHangupView.setOnClickListener(this);
        mCallHangupView2 = mContentView.findViewById(R.id.voip_voice_hangup_talking2);
        mCallHangupView2.setOnClickListener(this);

        mVoipVoiceCallHint = mContentView.findViewById(R.id.voip_voice_call_hint);

        mVoipVoiceTime = mContentView.findViewById(R.id.voip_voice_time);

        // On an answered call the duration label is filled at once, instead of waiting for the
        // next VoIPCallTimeEvent.
        if (VoIPTool.getInstance().isCallAnswered()) {
            //呼叫成功
            haveCallinged = true;
            mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
            mCallingStatusView.setVisibility(View.GONE);
            mCallTipsContainer.setVisibility(View.GONE);
        } else {
            //当前状态提示,呼叫状态提示控制
            startWaitTimer();
        }

        mMiniSize = mContentView.findViewById(R.id.btn_minimize_voip);
        mMiniSize2 = mContentView.findViewById(R.id.btn_minimize_voip2);
        mMiniSize.setOnClickListener(this);
        mMiniSize2.setOnClickListener(this);

        ivNotify = mContentView.findViewById(R.id.iv_notify);
        // The notify icon hides itself 7 seconds after the view is built, whether or not it was
        // made visible below.
        handler.sendEmptyMessageDelayed(HIDE_IV_NOTIFY, 7000);

        ivGotoneUserFlag = mContentView.findViewById(R.id.iv_gotone_user_flag);
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            ivGotoneUserFlag.setVisibility(View.VISIBLE);
        } else {
            ivGotoneUserFlag.setVisibility(View.GONE);
        }

        tvPackupKeyboard = mContentView.findViewById(R.id.tv_packup_keyboard);
        voipVoiceOpenKeyboard = mContentView.findViewById(R.id.voip_voice_open_keyboard);

        llKeyboardClose = mContentView.findViewById(R.id.ll_keyboard_close);
        llKeyboardOpen = mContentView.findViewById(R.id.ll_keyboard_open);
        // Collapsing the keypad puts back the label that opening it hid: the duration if connected
        // and the web panel is closed, or the status text and dots if not yet connected.
        tvPackupKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveCallinged && rlImView.getVisibility() == View.GONE) {
                    mVoipVoiceTime.setVisibility(View.VISIBLE);
                } else if (!haveCallinged) {
                    mCallingStatusView.setVisibility(View.VISIBLE);
                    mVoipVoiceInviteTipsDotIncoming.setVisibility(View.VISIBLE);
                }
                llKeyboardOpen.setVisibility(View.GONE);
            }
        });

        voipVoiceOpenKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoipVoiceTime.setVisibility(View.GONE);
                mCallingStatusView.setVisibility(View.GONE);
                mVoipVoiceInviteTipsDotIncoming.setVisibility(View.GONE);
                llKeyboardOpen.setVisibility(View.VISIBLE);
            }
        });
        initDialpadView(mContentView);
        // The speaker toggle starts out matching the audio state VoIPManager reports, because the
        // call may have begun before this view existed.
        voipVoiceSpeakerSwitcher.setChecked(VoIPManager.getLoudSpeakerStatus());

        tvAccessMessage = mContentView.findViewById(R.id.tv_access_message);
        llMessage = mContentView.findViewById(R.id.ll_message);
        tvAccessMessage.setOnClickListener(this);
        rlImView = mContentView.findViewById(R.id.rl_im_view);
        webView = mContentView.findViewById(R.id.webView);
        llWebview = mContentView.findViewById(R.id.ll_webview);
        mCallHangupView3 = mContentView.findViewById(R.id.voip_voice_hangup_talking3);
        mCallHangupView3.setOnClickListener(this);
        voipVoiceMicSwitcher2 = mContentView.findViewById(R.id.voip_voice_mic_switcher2);
        voipVoiceMicSwitcher2.setOnClickListener(this);
        voipVoiceSpeakerSwitcher2 = mContentView.findViewById(R.id.voip_voice_speaker_switcher2);
        voipVoiceSpeakerSwitcher2.setOnClickListener(this);
        mMiniSize3 = mContentView.findViewById(R.id.iv_mini);
        mMiniSize3.setOnClickListener(this);
        mMiniSize4 = mContentView.findViewById(R.id.iv_mini2);
        mMiniSize4.setOnClickListener(this);

        voipVoiceOpenKeyboard2 = mContentView.findViewById(R.id.voip_voice_open_keyboard2);
        voipVoiceOpenKeyboard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llKeyboardOpen.setVisibility(View.VISIBLE);
            }
        });

        tvCountDownTime = mContentView.findViewById(R.id.tv_time_count_down);

        rlAccessMesssage = mContentView.findViewById(R.id.rl_access_message);
        rlAccessMesssage.setOnClickListener(this);
        ivPackupWebView = mContentView.findViewById(R.id.iv_packup_webview);
        ivPackupWebView.setOnClickListener(this);
        iv_back = mContentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ivBack2 = mContentView.findViewById(R.id.iv_back2);
        ivBack2.setOnClickListener(this);
        initWebView();
        reryClickView = mContentView.findViewById(R.id.reryClickView);
        reryClickView.setOnClickListener(this);
        llRetryView = mContentView.findViewById(R.id.retry_view);

        // A fresh call: it shows the notify icon, counts one more voice call in SharedPreferences,
        // clears the flag so a rebuilt screen takes the restore path, and starts the wait timer.
        // ALL_RELEASE sets the flag back to true.
        if (VoipUtils.needShowNotify) {
            ivNotify.setVisibility(View.VISIBLE);
            //累计使用VOIP通话次数
            int useVoipVoiceNum = SharedPreferencesUtil.getUseVoipVoiceNum() + 1;
            SharedPreferencesUtil.setUseVoipVoiceNum(useVoipVoiceNum);
            VoipUtils.needShowNotify = false;
            startWaitTimer();
        } else {
            ivNotify.setVisibility(View.GONE);
            // Restore path: a link left open in VoipUtils.webviewUrl is reopened.
            if (!TextUtils.isEmpty(VoipUtils.webviewUrl)) {
                webviewUrl = VoipUtils.webviewUrl;
                openWebView();
            }
            if (!TextUtils.isEmpty(VoipUtils.imMessage)) {
                // A pending IM link is shown again only if its countdown had time left. The
                // countdown resumes from the saved VoipUtils.countTime. For example, 4 left means
                // the banner shows 3, 2, 1 and then hides.
                if (VoipUtils.countTime != 0) {
                    webviewUrl = VoipUtils.imMessage;
                    // Preloads the link into the hidden web view so it is ready if the user taps
                    // the banner.
                    if (rlImView.getVisibility() != View.VISIBLE) {
                        webView.loadUrl(webviewUrl);
                    }
                    llMessage.setVisibility(View.VISIBLE);
                    startTimer(VoipUtils.countTime);
                }
            }
        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setJavaScriptEnabled(true);
        webView.setSupportZoom(true);
        webView.setBuiltInZoomControls(true);
        webView.setUseWideViewPort(true);
        webView.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setLoadWithOverviewMode(true);
        webView.setWebClient(webView);
        webView.setWebviewLoadListener(new ProgressWebView.OnWebviewLoadListener() {
            @Override
            public void onLoadError() {
                showLoadWebViewFailer();
            }
        });
    }

    /**
     * Loads webviewUrl and shows the full-screen web panel. The URL is saved in VoipUtils so
     * initView can reopen it. The IM banner is hidden because its link is now open. The panel's
     * mic and speaker toggles are synced with VoIPManager, since the main toggles could have
     * changed them while the panel was closed.
     */
    private void openWebView() {
        webView.loadUrl(webviewUrl);
        switchWebViewToolbar();
        VoipUtils.webviewUrl = webviewUrl;
        rlImView.setVisibility(View.VISIBLE);
        llMessage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        llWebview.setVisibility(View.VISIBLE);
        mVoipVoiceTime.setVisibility(View.GONE);
        voipVoiceMicSwitcher2.setChecked(VoIPManager.getMuteStatus());
        voipVoiceSpeakerSwitcher2.setChecked(VoIPManager.getLoudSpeakerStatus());
        // Fades the panel's alpha to 1 over one second. Passing a null listener clears any
        // listener left from an earlier animation on this view.
        rlImView.animate().alpha(1.0f).setDuration(1000).setListener(null);
    }

    /**
     * Toggles the panel's toolbar, using the second mic toggle's visibility as the current state.
     * Visible means collapse and use the pack-up icon; hidden means expand and use the close icon.
     */
    private void switchWebViewToolbar() {
        if (voipVoiceMicSwitcher2.getVisibility() == View.VISIBLE) {
            ivPackupWebView.setImageResource(R.drawable.iv_pack_up);
            voipVoiceMicSwitcher2.setVisibility(View.GONE);
            voipVoiceSpeakerSwitcher2.setVisibility(View.GONE);
            voipVoiceOpenKeyboard2.setVisibility(View.GONE);
        } else {
            ivPackupWebView.setImageResource(R.drawable.iv_close);
            voipVoiceMicSwitcher2.setVisibility(View.VISIBLE);
            voipVoiceSpeakerSwitcher2.setVisibility(View.VISIBLE);
            voipVoiceOpenKeyboard2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the web view for the retry view; the retry button in onClick reverses this and
     * reloads.
     */
    private void showLoadWebViewFailer() {
        llRetryView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Reuses an existing timer if one is set, and ticks every second from now, with the text
     * updated on the UI thread. For the first 6000 ms it shows the connecting message. On the
     * first tick at or after 6 s it shows the busy-queue message and stops, so that text stays
     * until something else changes it.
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
                        // start is captured once, so the elapsed time is counted from this call
                        // and not from each tick.
                        if (System.currentTimeMillis() - start >= 1000 * 6) {
                            // A tick can be posted before stopWaitTimer runs (for example on
                            // ANSWERED). The null check stops that late tick from overwriting the
                            // status.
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

    private void stopWaitTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A non-empty message sets the status text, but it is only made visible when the keypad is
     * closed, because the keypad covers that area. An empty message hides both the text and its
     * container.
     */
    void setCallMsg(String msg) {
        if (mCallingStatusView != null) {
            if (!TextUtils.isEmpty(msg)) {
                mCallingStatusView.setText(msg);
                if (llKeyboardOpen.getVisibility() == View.GONE) {
                    mCallingStatusView.setVisibility(View.VISIBLE);
                }
            } else {
                mCallingStatusView.setVisibility(View.GONE);
                mCallTipsContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events sent while paused are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(VoIPCallTimeEvent timeEvent) {
        if (null == timeEvent) {
            return;
        }
        if (!"00:00".equals(VoIPTool.getInstance().getFormatDuration())) {
            mVoipVoiceTime.setText(VoIPTool.getInstance().getFormatDuration());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent event) {
        if (null == event) {
            return;
        }

        VoIPStateHelper voIPStateHelper = event.voIPStateHelper;

        if (null == voIPStateHelper) {
            return;
        }

        CMLogUtils.e(TAG + "onCallMessage", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());

        switch (voIPStateHelper.getCallState()) {
            case PROCEEDING:
                // The wait starts when the call is proceeding; ANSWERED and ALL_RELEASE measure
                // from this time.
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case PROCEEDING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", "" + voIPStateHelper.getFailureReason());
                break;
            case ALERTING:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "成功", "0");
                break;
            case ALERTING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", "" + voIPStateHelper.getFailureReason());
                break;
            case ANSWERED:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "成功", "0");
                VoipUtils.unc = "N";
                // The wait is measured only if PROCEEDING was seen. For example, answering 12000
                // ms after PROCEEDING gives cswt 12, which is under 15, so c15 becomes "Y". A 15 s
                // wait leaves c15 at its default.
                if (VoipUtils.startWaitTime != 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }
                haveCallinged = true;
                // Stops the wait-status text and hides the tips, because the duration label takes
                // over once connected.
                stopWaitTimer();
                mCallingStatusView.setVisibility(View.GONE);
                mCallTipsContainer.setVisibility(View.GONE);
                break;
            case SELF_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "用户挂断", "2");
                break;
            case SELF_CANCEL:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "用户挂断", "2");
                break;
            case TIMEOUT:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "超时挂机", "2");
                break;
            case REMOTE_BUSY:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "远端繁忙挂机", "2");
                break;
            case REMOTE_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "600", "客服挂断", "2");
                break;
            case ALL_RELEASE:
                // For an answered call cswt was already set at ANSWERED. Only an unanswered call
                // measures its wait here, up to the release.
                if (!haveCallinged && VoipUtils.startWaitTime != 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                }
                VoipUtils.cscd = voIPStateHelper.getDuration();
                // A call of 10 or more by getDuration sets ce to "Y". The satisfaction screen is
                // offered only if the call was also answered.
                if (voIPStateHelper.getDuration() >= 10) {
                    VoipUtils.ce = "Y";
                    if (haveCallinged) {
                        showSatifaction();
                    }
                }
                mVoipVoiceTime.setText("通话结束");
                // The summary is sent before the fields are reset below. Reversing the order would
                // send the default values.
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt, VoipUtils.cscd,
                        VoipUtils.ce, VoipUtils.c15, VoipUtils.unc);
                // Resets every shared per-call field to its start value, so the next call starts
                // clean: no restored link or banner, a fresh-call notify, a zero wait, and unc
                // back to "Y".
                VoipUtils.webviewUrl = "";
                VoipUtils.imMessage = "";
                VoipUtils.needShowNotify = true;
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";
                CMIMInstance.INSTANCE.logout(true, null);
                break;
            case FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "异常退出", "" + voIPStateHelper.getFailureReason());
                break;
            default:
                break;
        }
    }

    private void showSatifaction() {
        // Opens the satisfaction screen only when the channel settings in VoipVideoVoiceUtil ask
        // for it. It starts from the fragment's context with a plain intent.
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent intent = new Intent(getContext(), SatisfactionActivity.class);
            getContext().startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.voip_voice_hangup_talking || viewId == R.id.voip_voice_hangup_talking2 ||
                viewId == R.id.voip_voice_cancel_inviting || viewId == R.id.voip_voice_hangup_talking3) {
            //挂断按钮点击
            onMVoipVoiceCancelOutgoingClicked();
            VoipRequestUtil.instance.sendClickEvent("音频挂机");
        } else if (viewId == R.id.voip_voice_reject_invite) {
            //拒接
            onMVoipVoiceRejectInviteClicked();

        } else if (viewId == R.id.voip_voice_accept_invite) {
            //接听
            onMVoipVoiceAcceptInviteClicked();

        } else if (viewId == R.id.btn_minimize_voip || viewId == R.id.btn_minimize_voip2 ||
                viewId == R.id.iv_mini || viewId == R.id.iv_mini2) {
            //最小化点击
            onMBtnMinimizeVoipClicked();

        } else if (viewId == R.id.voip_voice_mic_switcher) {
            //麦克风开启，静音
            onMVoipVoiceMicSwitcherClicked(voipVoiceMicSwitcher);

        } else if (viewId == R.id.voip_voice_mic_switcher2) {
            //麦克风开启，静音
            onMVoipVoiceMicSwitcherClicked(voipVoiceMicSwitcher2);

        } else if (viewId == R.id.voip_voice_speaker_switcher) {
            //扬声器开启，关闭
            onMVoipVoiceSpeakerSwitcherClicked(voipVoiceSpeakerSwitcher);

        } else if (viewId == R.id.voip_voice_speaker_switcher2) {
            //扬声器开启，关闭
            onMVoipVoiceSpeakerSwitcherClicked(voipVoiceSpeakerSwitcher2);

        } else if (viewId == R.id.tv_access_message
                ||viewId == R.id.rl_access_message) {
            //点击查看消息
            openWebView();

        } else if (viewId == R.id.iv_packup_webview) {
            //收起/展开工具栏
            switchWebViewToolbar();

        } else if (viewId == R.id.iv_back
                ||viewId == R.id.iv_back2) {
            //关闭webview
            closeWebView();

        } else if (viewId == R.id.reryClickView) {
            // Retry hides the error view and reloads the current page in the web view.
            llRetryView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    /**
     * Clearing VoipUtils.webviewUrl stops initView from reopening this link. The duration label is
     * shown unconditionally, including when the call is not yet answered.
     */
    private void closeWebView() {
        VoipUtils.webviewUrl = "";
        llKeyboardClose.setVisibility(View.VISIBLE);
        rlImView.setVisibility(View.GONE);
        mVoipVoiceTime.setVisibility(View.VISIBLE);
    }

    @Override
    public VoIPVoicePresenter createPresenter() {
        return new VoIPVoicePresenter();
    }

    /**
     * Marks the hang-up as user-initiated before releasing, so code reading
     * VoipUtils.isUserClickHangup can tell it from a remote or failed end.
     */
    public void onMVoipVoiceCancelOutgoingClicked() {
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        mVoipVoiceTime.setText("通话结束");
    }

    public void onMVoipVoiceRejectInviteClicked() {
        setCallHint(R.string.voip_reject_call);
        presenter.rejectCall(mCallId);
    }

    public void onMVoipVoiceAcceptInviteClicked() {
        presenter.acceptCall(mCallId);
        // Shows the waiting text on the shared status view right after accept is requested.
        mVoipVoiceInviteTipsIncoming.setText(R.string.voip_waitting);
    }

    public void onMBtnMinimizeVoipClicked() {
        startMini();
    }

    public void onMVoipVoiceMicSwitcherClicked(VoipBigIconCheckButton button) {
        presenter.setMute(button);
    }

    public void onMVoipVoiceSpeakerSwitcherClicked(VoipBigIconCheckButton button) {
        presenter.enableLoudSpeaker(button);
    }

    /**
     * Same release path as the hang-up buttons, used by the input pad's onHangup callback.
     */
    public void onViewClicked() {
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallHint(R.string.voip_finish_call);
    }

    @Override
    public void showCallingView() {
        if (rlImView.getVisibility() == View.GONE) {
            mVoipVoiceTime.setVisibility(View.VISIBLE);
        }
        stopAnimation();
    }

    @Override
    public void onHide() {
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public void onDialKey(char number) {
        VoIPTool.getInstance().sendDTMF(mCallId, number);
    }

    @Override
    public void onTextChanged(CharSequence input) {
    }

    @Override
    public void onHangup() {
        onViewClicked();
    }

    /**
     * Fills in the key labels, then attaches press listeners only when the layout contains the
     * dial pad (checked by looking for the one key).
     */
    private void initDialpadView(View parent) {
        mDigits = parent.findViewById(R.id.voip_digits);
        setUpKeyboard(parent);

        View one = parent.findViewById(R.id.voip_one);
        if (one != null) {
            configureKeypadListeners(parent);
        }
    }

    public void onKeyboardClicked() {
    }

    /**
     * Labels each key from mButtonIds. Pound and star use their number strings, and digits use
     * their index formatted with the English locale, so i = 7 gives "7" in ASCII digits on any
     * device locale. A key's letters line is hidden when its letterRes string is empty.
     */
    private void setUpKeyboard(View dialPadView) {
        int[] letterRes = new int[]{
                R.string.voip_dialpad_0_letters,
                R.string.voip_dialpad_1_letters,
                R.string.voip_dialpad_2_letters,
                R.string.voip_dialpad_3_letters,
                R.string.voip_dialpad_4_letters,
                R.string.voip_dialpad_5_letters,
                R.string.voip_dialpad_6_letters,
                R.string.voip_dialpad_7_letters,
                R.string.voip_dialpad_8_letters,
                R.string.voip_dialpad_9_letters,
                R.string.voip_dialpad_star_letters,
                R.string.voip_dialpad_pound_letters
        };

        Resources resources = getContext().getResources();

        DialpadKeyButton dialpadKey;
        TextView numberView;
        TextView lettersView;

        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

        for (int i = 0; i < mButtonIds.length; i++) {
            dialpadKey = dialPadView.findViewById(mButtonIds[i]);
            numberView = dialpadKey.findViewById(R.id.dialpad_key_number);
            lettersView = dialpadKey.findViewById(R.id.dialpad_key_letters);

            if (mButtonIds[i] == R.id.voip_pound) {
                numberView.setText(resources.getString(R.string.voip_dialpad_pound_number));
            } else if (mButtonIds[i] == R.id.voip_star) {
                numberView.setText(resources.getString(R.string.voip_dialpad_star_number));
            } else {
                numberView.setText(nf.format(i));
            }

            String letters = resources.getString(letterRes[i]);
            if (lettersView != null && !TextUtils.isEmpty(letters)) {
                lettersView.setText(letters);
            } else {
                lettersView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches this fragment as the press and click listener for all twelve keys. The order here
     * does not matter, because onPressed works from the view id.
     */
    private void configureKeypadListeners(View fragmentView) {

        DialpadKeyButton dialpadKey;
        int[] buttonIds = new int[]{R.id.voip_one, R.id.voip_two, R.id.voip_three, R.id.voip_four,
                R.id.voip_five, R.id.voip_six, R.id.voip_seven, R.id.voip_eight, R.id.voip_nine, R.id.voip_star, R.id.voip_zero, R.id.voip_pound};

        for (int j = 0; j < buttonIds.length; j++) {
            dialpadKey = fragmentView.findViewById(buttonIds[j]);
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

    /**
     * Gives haptic feedback, then feeds a synthetic key-down into mDigits so the pressed character
     * is added as if typed.
     */
    private void keyPressed(View view, int keyCode) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDigits.onKeyDown(keyCode, event);

        // If the cursor is at the end of the text we hide it.
        final int length = mDigits.length();
        // The cursor is hidden when the selection is collapsed at the end of the text, which is
        // the usual state after typing.
        if (length == mDigits.getSelectionStart() && length == mDigits.getSelectionEnd()) {
            mDigits.setCursorVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImTextMessage(CMIMTextMessage imMessage) {
        if (imMessage == null) {
            // A null message is reported to VoipRequestUtil and otherwise ignored.
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getLifecycleActivity(), "500", "IM消息对象为空：", "0");
            return;
        }
        if (imMessage.text != null && !imMessage.text.equals(lastImMsg)) {
            lastImMsg = imMessage.text;
            VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getLifecycleActivity(), "500", "IM消息：" + imMessage.text, "0");
        }
        CMLogUtils.e(TAG + "onImTextMessage", imMessage.text);
        VoipUtils.countTime = 10;
        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://).*$";
        if (imMessage.text != null && imMessage.text.matches(regex)) {
            webviewUrl = imMessage.text;
            // The link is kept in VoipUtils so initView can show the banner again while the
            // countdown is still running.
            VoipUtils.imMessage = imMessage.text;
            llMessage.setVisibility(View.VISIBLE);
            startTimer(10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdVerify(PwdVerify pwdVerify) {
        if (pwdVerify == null) {
            return;
        }
        VoipUtils.emMessage = pwdVerify.getEmMessage();
        VoipUtils.jsonObject = pwdVerify.getJsonObject();
        Intent intent = new Intent(getLifecycleActivity(), PwdVerifyActivity.class);
        startActivity(intent);
    }

    /**
     * Cancels any running countdown first, so only one ever ticks. The first tick runs at once and
     * decrements before sending, so startTimer(10) sends 9, 8, …, 0, one per second. Each tick
     * also writes VoipUtils.countTime, so a new instance of this screen can resume with the time
     * left.
     */
    private void startTimer(int remainingTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new Timer();
        countDownTimerTask = new TimerTask() {
            int countTime = remainingTime;

            @Override
            public void run() {
                countTime--;
                Message message = Message.obtain();
                message.arg1 = countTime;
                VoipUtils.countTime = countTime;
                message.what = 0;
                countDownHandler.sendMessage(message);
            }
        };
        countDownTimer.schedule(countDownTimerTask, 0, 1000);
    }
}
