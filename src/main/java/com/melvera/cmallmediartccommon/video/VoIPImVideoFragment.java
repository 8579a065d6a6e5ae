/*
 * Drives the video-call screen for an IM call: it binds the local capture view and the two render
 * views to the presenter, shows the outgoing, incoming or in-call layout, and routes button clicks
 * to presenter call actions. It subscribes on EventBus while resumed (between onResume and
 * onPause) for call-state, duration, IM text and auth events. Call-state events report statistics
 * and accumulate per-call figures in static VoipUtils fields, which are sent and reset when the
 * call is released. Links that arrive by IM can be opened in an embedded web view behind a
 * countdown. Link, countdown and notify state persist in VoipUtils, so a recreated fragment
 * restores them in initView.
 */
package com.melvera.cmallmediartccommon.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediaimlib.CMIMTextMessage;
import com.melvera.cmallmediaimlib.beans.AuthEvent;
import com.melvera.cmallmediaimlib.beans.CheckPhotoPwdVerify;
import com.melvera.cmallmediaimlib.beans.IMClientInfo;
import com.melvera.cmallmediaimlib.beans.PwdVerify;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.PwdVerifyActivity;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.auth.AuthActivity;
import com.melvera.cmallmediartccommon.bean.HangupEvent;
import com.melvera.cmallmediartccommon.bean.MiniEvent;
import com.melvera.cmallmediartccommon.bean.ShowAuthViewEvent;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.satisfaction.SatisfactionActivity;
import com.melvera.cmallmediartccommon.voipbase.IVoIPBaseFragment;
import com.melvera.cmallmediartccommon.voipbase.VoIPCallTimeEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.cmallmediartccommon.widget.AuthView;
import com.melvera.cmallmediartccommon.widget.MovableVideoView;
import com.melvera.cmallmediartccommon.widget.ProgressWebView;
import com.melvera.cmallmediartccommon.widget.VoipBigIconCheckButton;
import com.melvera.cmallmediartccommon.widget.frameanimation.FrameAnimation;
import com.melvera.rtc.alib.ClickUtils;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM视频通话界面
 */
public class VoIPImVideoFragment extends IVoIPBaseFragment<VoIPVideoView, VoIPVideoPresenter>
        implements VoIPVideoView, View.OnClickListener {

    /**
     * What codes for MyHandler: HIDE_IV_NOTIFY hides the notify icon, and SWITCH_TOOLS_BAR toggles
     * the in-call tool bar.
     */
    private static final int HIDE_IV_NOTIFY = 3;
    private static final int SWITCH_TOOLS_BAR = 99;

    /**
     * 呼叫中布局
     */
    RelativeLayout mCallingView;

    /**
     * 呼入布局
     */
    RelativeLayout mIncomingView;

    /**
     * 呼出布局
     */
    RelativeLayout mOutgoingView;

    /**
     * 用户标志
     */
    private ImageView ivGotoneUserFlag;

    /**
     * 静音
     */
    VoipBigIconCheckButton mVoipMute;

    /**
     * 全屏视频显示控件
     */
    VoIPOpenGlView mBigView;

    private TextView tvCountDownTime;

    /**
     * 移动视频显示控件
     */
    MovableVideoView mSmallView;

    /**
     * 捕获画面显示控件
     */
    VoIPCaptureView mCaptureView;

    /**
     * 拨打中文字提示
     */
    TextView mVoipVideoCallHint;

    /**
     * 通话时长
     */
    TextView mVoipVideoTime;

    // 通话状态动画效果
    private ImageView animeView;
    private ImageView incomingAnimeView;
    private FrameAnimation frameAnimation;
    private ImageView defaultImage;
    private TextView mCallingStatusView;

    /**
     * 通知图标，7秒后隐藏
     */
    private ImageView iv_notify;

    /**
     * 通话根布局
     */
    private FrameLayout mCallRoot;

    /**
     * Prefix for CMLogUtils output from this class.
     */
    private final String TAG = "CMALLMEDIA.VoIPImVideoFragment:";

    /**
     * Set by showCallingView; onResume then rebinds the render views for a call already in
     * progress.
     */
    private boolean isCalling = false;

    // 鉴权界面
    private AuthView authView;

    // 小窗
    private Button btnMiniWindow;

    /**
     * True when the local picture is on the full-screen view; starts from CMAVMediaHelper and is
     * flipped by tapping the small view.
     */
    private boolean isSelfViewBig = false;
    /**
     * True once the call has been answered; the tool-bar toggle, the root-tap handler and the
     * satisfaction prompt are all gated on it.
     */
    private boolean haveCallinged = false;
    /**
     * Count of tool-bar toggles whose 10-second dismiss runnable is still pending; the bar is
     * hidden only when it drops to zero.
     */
    private int mBarTriggerCount = 0;

    private MyHandler myHandler;
    /**
     * Guards presenter.setCaptureView(null) so it runs once, whether reached from finishAll or the
     * custom hang-up path.
     */
    private boolean isFinishAll = false;

    private LinearLayout llMessage;
    private String webviewUrl;     //webview的URL
    private TextView tvAccessMessage;
    /**
     * Last IM text reported via sendVoipCallDataWeixin; repeats of the same text are not reported
     * again.
     */
    private String lastImMsg = "";

    private RelativeLayout rlImView;

    private ProgressWebView webView;
    private LinearLayout llWebview;     //网页试图
    private RelativeLayout rlAccessMesssage;

    private Button reryClickView;
    private LinearLayout llRetryView;

    /**
     * Keeps showAuthView from re-showing the auth panel once shown; reset only by the "7" auth
     * branch.
     */
    private boolean alreadyShow = false;

    /**
     * Read from the "custom" argument; custom mode fixes the view binding and hides the
     * mini-window and switch-camera controls.
     */
    private boolean isCustom = false;
    private ImageView ivBack2;
    private ImageView ivShadow;
    private ImageView ivMini2;

    /**
     * At most one countdown timer exists; startTimer cancels the previous one and the handler
     * nulls it when the count reaches zero.
     */
    private Timer countDownTimer;
    private TimerTask countDownTimerTask;//倒计时任务

    @Override
    public VoIPVideoPresenter createPresenter() {
        return new VoIPVideoPresenter();
    }

    /**
     * Looks up views, wires click handlers, and starts the calling spinner. It then restores state
     * that static VoipUtils fields carried over from an earlier instance of this screen.
     */
    @Override
    protected void initView() {
        super.initView();

        // Drops sticky events queued before this screen existed, so the sticky subscribers below
        // do not act on stale mini, hang-up or auth requests at first registration.
        EventBus.getDefault()
                .removeAllStickyEvents();

        // The notify icon auto-hides 7000 ms after the screen is built.
        myHandler = new MyHandler(new WeakReference<>(this));
        myHandler.sendEmptyMessageDelayed(HIDE_IV_NOTIFY, 7000);

        mOutgoingView = (RelativeLayout) mContentView.findViewById(R.id.outgoing_view);
        mIncomingView = (RelativeLayout) mContentView.findViewById(R.id.incoming_view);
        mCallingView = (RelativeLayout) mContentView.findViewById(R.id.calling_view);
        mVoipVideoCallHint = (TextView) mContentView.findViewById(R.id.voip_video_call_hint);
        mVoipVideoTime = (TextView) mContentView.findViewById(R.id.voip_video_time);
        mVoipVideoTime.setText(VoIPTool.getInstance()
                .getFormatDuration());
        mVoipMute = (VoipBigIconCheckButton) mContentView.findViewById(R.id.voip_mute);
        mBigView = (VoIPOpenGlView) mContentView.findViewById(R.id.big_view);
        mSmallView = (MovableVideoView) mContentView.findViewById(R.id.small_view);
        mCaptureView = (VoIPCaptureView) mContentView.findViewById(R.id.capture_view);
        authView = (AuthView) mContentView.findViewById(R.id.auth_view);
        btnMiniWindow = (Button) mContentView.findViewById(R.id.minimize);
        btnMiniWindow.setOnClickListener(this);
        // Already answered (the screen was rebuilt mid-call): mark it so, and toggle the tool bar
        // after 3 s so it hides.
        if (VoIPTool.getInstance()
                .isCallAnswered()) {
            haveCallinged = true;
            myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3000);
        }

        // 通话状态
        animeView = (ImageView) mContentView.findViewById(R.id.imageviewloading);
        incomingAnimeView = (ImageView) mContentView.findViewById(R.id.incoming_imageviewloading);
        mCallingStatusView = (TextView) mContentView.findViewById(R.id.voip_video_calling_status);

        // Three loading frames cycled every 300 ms on the caller's spinner or the callee's
        // spinner, chosen by call direction; showCallingView stops it.
        int[] loadingFrames = {R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3};
        if (VoIPTool.getInstance()
                .isOutgoing()) { //主叫
            frameAnimation = new FrameAnimation(animeView.getContext(), animeView, loadingFrames)
                    .setDuration(300);
            frameAnimation.start();
        } else { // 被叫
            frameAnimation = new FrameAnimation(incomingAnimeView.getContext(), incomingAnimeView, loadingFrames).setDuration(300);
            frameAnimation.start();
        }

        // 通知图标
        iv_notify = (ImageView) mContentView.findViewById(R.id.iv_notify);
        // 用户标志，按配置显示
        ivGotoneUserFlag = (ImageView) mContentView.findViewById(R.id.iv_gotone_user_flag);
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            ivGotoneUserFlag.setVisibility(View.VISIBLE);
        } else {
            ivGotoneUserFlag.setVisibility(View.GONE);
        }
        defaultImage = (ImageView) mContentView.findViewById(R.id.default_image);
        mCallRoot = (FrameLayout) mContentView.findViewById(R.id.call_root);
        setCallToolsBarSwitcher();

        // 呼叫中View事件
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_cancel_video_invite), 200,
                VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_reject_video_invite), 200,
                VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_accept_video_invite), 200,
                VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_hangup_video_talking), 200,
                VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_mute), 200, VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_switch_camera), 200,
                VoIPImVideoFragment.this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.minimize), 200,
                VoIPImVideoFragment.this);

        // im数据
        tvAccessMessage = (TextView) mContentView.findViewById(R.id.tv_access_message);
        llMessage = (LinearLayout) mContentView.findViewById(R.id.ll_message);

        // 点击获取连接
        tvAccessMessage.setOnClickListener(this);
        tvCountDownTime = (TextView) mContentView.findViewById(R.id.tv_time_count_down);
        rlImView = (RelativeLayout) mContentView.findViewById(R.id.rl_im_view);
        webView = (ProgressWebView) mContentView.findViewById(R.id.webView);
        llWebview = (LinearLayout) mContentView.findViewById(R.id.ll_webview);

        // 接入访问
        rlAccessMesssage = (RelativeLayout) mContentView.findViewById(R.id.rl_access_message);
        rlAccessMesssage.setOnClickListener(this);
        initWebView();
        reryClickView = (Button) mContentView.findViewById(R.id.reryClickView);
        reryClickView.setOnClickListener(this);
        llRetryView = (LinearLayout) mContentView.findViewById(R.id.retry_view);
        ivBack2 = (ImageView) mContentView.findViewById(R.id.iv_back2);
        ivBack2.setOnClickListener(this);
        ivMini2 = (ImageView) mContentView.findViewById(R.id.iv_mini2);
        ivMini2.setOnClickListener(this);
        ivShadow = (ImageView) mContentView.findViewById(R.id.iv_shadow);

        // needShowNotify is set at ALL_RELEASE, so the first screen after a released call shows
        // the icon and bumps the stored usage count once; the flag is cleared here so later
        // screens skip this branch.
        if (VoipUtils.needShowNotify) {
            VoipUtils.needShowNotify = false;
            iv_notify.setVisibility(View.VISIBLE);

            SharedPreferencesUtil.setUseVoipVideoNum(SharedPreferencesUtil.getUseVoipVideoNum() + 1);

        } else {
            iv_notify.setVisibility(View.GONE);
            // Reopens the web page that was open when the previous instance went away;
            // closeWebView clears this URL.
            if (!TextUtils.isEmpty(VoipUtils.webviewUrl)) {
                webviewUrl = VoipUtils.webviewUrl;
                openWebView();
            }
            // Restores an IM link countdown: countTime holds the seconds left, written by each
            // timer tick. For example, with 6 left, the countdown restarts at 6 and shows
            // 5,4,...,0.
            if (!TextUtils.isEmpty(VoipUtils.imMessage) && VoipUtils.countTime != 0) {
                webviewUrl = VoipUtils.imMessage;
                // Preloads the link only when openWebView above has not already shown a page, so
                // that page is not replaced.
                if(rlImView.getVisibility() != View.VISIBLE) {
                    webView.loadUrl(webviewUrl);
                }
                llMessage.setVisibility(View.VISIBLE);
                startTimer(VoipUtils.countTime);
            }
        }
    }

    /**
     * A tap anywhere on the call root toggles the tool bar, but only after the call is answered
     * and while the web panel is hidden.
     */
    private void setCallToolsBarSwitcher() {
        if (mCallRoot != null)
            mCallRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (haveCallinged && rlImView.getVisibility() !=View.VISIBLE) {
                        switchToolsBar();
                    }
                }
            });
    }

    /**
     * Hides the bar if it is visible. Otherwise it shows the bar and replaces any pending
     * SWITCH_TOOLS_BAR message with a fresh 3-second one, so a shown bar auto-hides 3 s after the
     * latest tap.
     */
    private void switchToolsBar() {
        if (mCallingView.getVisibility() == View.VISIBLE) {
            mCallingView.setVisibility(View.INVISIBLE);
        } else {
            myHandler.removeMessages(SWITCH_TOOLS_BAR);
            mCallingView.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3000);
        }
        triggerBar();
    }

    /**
     * Each toggle schedules its own 10-second dismiss check. The count lets only the newest one
     * hide the bar: toggles at t=0 and t=4 leave the count at 1 at t=10 (bar kept) and 0 at t=14
     * (bar hidden).
     */
    private void triggerBar() {
        mBarTriggerCount++;
        ECHandlerHelper.postDelayedRunnOnUI(mTriggerDismissBar, 10000);
    }

    private Runnable mTriggerDismissBar = new Runnable() {
        @Override
        public void run() {
            mBarTriggerCount--;
            // Skips the view change when the host activity is gone or finishing, since this
            // runnable is not removed in onDestroy.
            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() && mBarTriggerCount <= 0) {
                mCallingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voip_im_video;
    }

    /**
     * Reads the custom flag and sets view modes. It binds local and remote video to the two GL
     * views and picks the visible layout from the current call state.
     */
    @Override
    protected void initData() {
        super.initData();

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("custom")) {
                isCustom = arguments.getBoolean("custom");
            }
        }

        // The stored default is mirrored into VoIPTool so other code sees the same big/small
        // choice.
        isSelfViewBig = CMAVMediaHelper.INSTANCE.isLocalViewDefaultBig();
        VoIPTool.getInstance()
                .setSelfBig(isSelfViewBig);
        mCaptureView.setResolution(307200);
        mCallingView.setVisibility(View.GONE);
        mSmallView.setVisibility(View.GONE);
        mSmallView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        mSmallView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        mBigView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        mBigView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);

        // Custom mode always binds in the order used when self is not big, and hides the minimize
        // and switch-camera controls.
        if (isCustom) {
            presenter.setVideoView(mSmallView, mBigView);
            defaultImage.setVisibility(View.GONE);
            btnMiniWindow.setVisibility(View.GONE);
            mContentView.findViewById(R.id.voip_switch_camera).setVisibility(View.GONE);
        } else {
            // Initial binding for non-custom mode; showCallingView rebinds from isSelfViewBig once
            // the call is answered.
            presenter.setVideoView(mBigView, mSmallView);
        }

        // decide which view should show
        switch (VoIPTool.getInstance()
                .getCallState()) {
            case OUTGOING_START:
                mCallingView.setVisibility(View.GONE);
                mIncomingView.setVisibility(View.GONE);
                mOutgoingView.setVisibility(View.VISIBLE);
                break;
            case INCOMING_START:
                mCallingView.setVisibility(View.GONE);
                mIncomingView.setVisibility(View.VISIBLE);
                mOutgoingView.setVisibility(View.GONE);
                break;
            case OUTGOING_ANSWERED:
            case INCOMING_ANSWERED:
                showCallingView();
                break;
        }

        presenter.enableLoudSpeaker(true);

        // 点击交换双方画面
        mSmallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoIPTool.getInstance()
                        .setSelfBig(!isSelfViewBig);
                isSelfViewBig = !isSelfViewBig;
                if (isSelfViewBig) {
                    presenter.setVideoView(mBigView, mSmallView);
                } else {
                    presenter.setVideoView(mSmallView, mBigView);
                }
            }
        });

    }

    /**
     * Subscribes to EventBus for the resumed period only. Sticky MiniEvent or HangupEvent posted
     * while paused are delivered on this register call.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault()
                .register(this);
        // The capture view is reattached on every resume and resumed with automatic rotation.
        presenter.setCaptureView(mCaptureView);
        mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
        // A pending camera flip (the inherited isNeedSwitchCamera flag) is applied once, only when
        // the channel has no business type, and then cleared.
        if (isNeedSwitchCamera && TextUtils.isEmpty(VoipVideoVoiceUtil.basicChannalInfo.getBusinessType())) {
            mCaptureView.switchCamera();
            isNeedSwitchCamera = false;
        }
        // Rebinds the render views after returning to a call in progress, with the same order rule
        // as the swap handler.
        if (isCalling && !isCustom) {
            if (isSelfViewBig) {
                presenter.setVideoView(mBigView, mSmallView);
            } else {
                presenter.setVideoView(mSmallView, mBigView);
            }
        }
    }

    @Override
    public void voipFailureWithoutPermission() {
        showAudioDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Cancels pending handler messages and the countdown so no queued callback touches this
     * screen's views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeMessages(SWITCH_TOOLS_BAR);
        myHandler.removeMessages(HIDE_IV_NOTIFY);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownHandler.removeMessages(0);
    }

    /**
     * @description VoIP计时EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(VoIPCallTimeEvent event) {
        if (event == null) {
            return;
        }

        // A formatted duration of "00:00" leaves the current text unchanged; any other value
        // replaces it.
        if (!"00:00".equals(VoIPTool.getInstance()
                .getFormatDuration())) {
            mVoipVideoTime.setText(VoIPTool.getInstance()
                    .getFormatDuration());
        }
    }

    @Override
    public void onStart() {
        System.out.println("VoIPVideoFragment.onStart");
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("VoIPVideoFragment.onHiddenChanged");
        System.out.println("hidden = [" + hidden + "]");
        super.onHiddenChanged(hidden);
    }

    /**
     * @description VoIP通话状态EventBus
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

        CMLogUtils.e(TAG + "onCallMessage", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());

        switch (voIPStateHelper.getCallState()) {
            case PROCEEDING:
                // 记录开始等待时间
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case ALERTING:
                // 呼叫成功
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "400", "成功", "0");
                break;
            case PROCEEDING_FAILURE:
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case ALERTING_FAILURE:
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case ANSWERED:
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "500", "成功", "0");
                // Answered: set unc to "N" and record the wait. For example, a start 12,400 ms ago
                // gives cswt 12, which is under 15, so c15 becomes "Y".
                VoipUtils.unc = "N";

                // 客服等待时长
                if (VoipUtils.startWaitTime > 0) {
                    int timeConnected = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    VoipUtils.cswt = timeConnected;
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }
                // Enables the tool-bar toggling and hides the bar 3 s after answer.
                haveCallinged = true;
                myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3000);
                break;
            case SELF_HANG_UP:
                // 用户挂断
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "600", "用户挂断", "2");
                break;
            case SELF_CANCEL:
                // 用户挂断
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "500", "用户挂断", "2");
                break;
            case TIMEOUT:
                // 超时挂机
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "500", "超时挂机", "2");
                break;
            case REMOTE_BUSY:
                // 远端繁忙挂机
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "500", "远端繁忙挂机", "2");
                break;
            case REMOTE_HANG_UP:
                // 客服挂断
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "600", "客服挂断", "2");
                break;
            // Call fully released: finalize and send the statistics, then restore every VoipUtils
            // call field to its start value.
            case ALL_RELEASE:
                mVoipVideoTime.setText("通话结束");

                // 客服等待时长
                if (!haveCallinged && VoipUtils.startWaitTime > 0) {
                    int timeNotConnected = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    VoipUtils.cswt = timeNotConnected;
                }
                // 客服服务时长
                VoipUtils.cscd = voIPStateHelper.getDuration();
                // Only calls lasting at least 10 (the duration reported by the state helper) set
                // ce to "Y". The satisfaction screen is also gated on this and on the call having
                // been answered.
                if (voIPStateHelper.getDuration() >= 10) {
                    VoipUtils.ce = "Y";
                    if (haveCallinged) {
                        showSatifaction();
                    }
                }

                // 发送通话数据
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt,
                        VoipUtils.cscd, VoipUtils.ce, VoipUtils.c15, VoipUtils.unc);

                // Clearing webviewUrl and imMessage here stops the next call's screen from
                // restoring this call's link or web page.
                VoipUtils.needShowNotify = true;
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";
                VoipUtils.webviewUrl = "";
                VoipUtils.imMessage = "";
                break;
            case FAILURE:
                // 异常退出
                VoipRequestUtil.newInstance()
                        .sendVoipCallDataWeixin(getContext(), "500", "异常退出",  voIPStateHelper.getFailureReason() + "");
                break;
        }
    }

    /**
     * Handles IM text pushed during the call. It reports each new distinct text once, and offers
     * any http or https link through the message bar with a 10-second countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImTextMessage(final CMIMTextMessage message) {
        if (message == null) {
            // A null message is itself reported, with code "500", before returning.
            VoipRequestUtil.newInstance()
                    .sendVoipCallDataWeixin(getLifecycleActivity(), "500", "IM消息对象为空：", "0");
            return;
        }

        if (message.text != null && !message.text.equals(lastImMsg)) {
            lastImMsg = message.text;
            VoipRequestUtil.newInstance()
                    .sendVoipCallDataWeixin(getLifecycleActivity(), "500", "IM消息：" + message.text, "0");
        }

        CMLogUtils.e(TAG + "onImTextMessage", message.text);

        // Set to 10 for every non-null message, including non-links; the timer overwrites it on
        // each tick.
        VoipUtils.countTime = 10;

        //链接为http的形式
        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://).*$";
        if (message.text != null && message.text.matches(regex)) {
            webviewUrl = message.text;
            // Saved so a rebuilt screen can restore the bar and countdown in initView.
            VoipUtils.imMessage = message.text;
            llMessage.setVisibility(View.VISIBLE);
            startTimer(10);
        }
    }

    /**
     * @description 密码鉴权回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdVerify(PwdVerify verify) {
        // Hands the verify message and JSON to PwdVerifyActivity through static VoipUtils fields
        // rather than intent extras.
        if (verify == null) {
            return;
        }
        VoipUtils.emMessage = verify.getEmMessage();
        VoipUtils.jsonObject = verify.getJsonObject();
        startActivity(new Intent(getLifecycleActivity(), PwdVerifyActivity.class));
    }

    /**
     * @description 拍照授权鉴权
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckPhotoPwdVerify(CheckPhotoPwdVerify verify) {
        if (verify == null) {
            return;
        }
        verify.getResult();
    }

    /**
     * @description 授权鉴权事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuth(AuthEvent event) {
        // Dispatches on the event detail string. "1" commits auth data with this channel's
        // business type. "7" and "3" may hand the event to AuthActivity, and "7" commits directly
        // while the auth panel is showing.
        if (event == null) {
            return;
        }
        if (event.getEventDetail()
                .equals("1")) {
            try {
                // The business type is serialized to JSON with CMGson and committed with mode "2";
                // a bad event JSON is printed and the commit is skipped.
                IMClientInfo info = new IMClientInfo();
                info.setBusinessType(VoipVideoVoiceUtil.basicChannalInfo.getBusinessType());
                CMGson gson = new CMGson();
                String infoDetail = gson.toJson(info);
                CMIMInstance.INSTANCE.commitAuthData(event.getEmMessage(), infoDetail,
                        new JSONObject(event.getJson()), "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.getEventDetail()
                .equals("7")) {
            // With the auth panel hidden, AuthActivity gets the message, raw JSON and type 7, and
            // alreadyShow is reset so a later ShowAuthViewEvent can show the panel again.
            if (authView.getVisibility() == View.GONE) {
                alreadyShow = false;
                authView.setVisibility(View.GONE);
                Intent intent = new Intent(getLifecycleActivity(), AuthActivity.class);
                intent.putExtra("message", event.getEmMessage());
                intent.putExtra("json", event.getJson());
                intent.putExtra("type", Integer.parseInt(event.getEventDetail()));
                startActivity(intent);
            } else {
                try {
                    // With the panel showing, the data is committed directly with "1" and mode "4"
                    // instead of opening AuthActivity.
                    CMIMInstance.INSTANCE.commitAuthData(event.getEmMessage(), "1", new JSONObject(event.getJson()), "4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (event.getEventDetail()
                .equals("3")) {
            // Only acts while the auth panel is showing. The event JSON holds a "message" string
            // that is itself JSON; any msgType other than "1" hides the panel and opens
            // AuthActivity with type 3.
            if (authView.getVisibility() == View.VISIBLE) {
                try {
                    JSONObject jsonObject = new JSONObject(event.getJson());
                    String json = jsonObject.optString("message");
                    JSONObject messageObject = new JSONObject(json);
                    String msgType = messageObject.optString("msgType");
                    if (!msgType.equals("1")) {
                        authView.setVisibility(View.GONE);
                        Intent intent = new Intent(getLifecycleActivity(), AuthActivity.class);
                        intent.putExtra("message", event.getEmMessage());
                        intent.putExtra("json", event.getJson());
                        intent.putExtra("type", Integer.parseInt(event.getEventDetail()));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 变小窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniSize(MiniEvent event) {
        // Removing the sticky event stops it being redelivered at the next register in onResume.
        EventBus.getDefault().removeStickyEvent(event);
        startMini();
    }

    /**
     * 挂断电话
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hangup(HangupEvent event) {
        // Removed for the same reason: otherwise every later resume would hang up again.
        EventBus.getDefault().removeStickyEvent(event);
        onMVoipHangupVideoTalkingClicked();
    }

    /**
     * @description 显示鉴权布局
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAuthView(ShowAuthViewEvent event) {
        if (event == null) {
            return;
        }
        // Shows the panel once until alreadyShow is reset. Hiding it also flips the camera.
        if (event.isShow()) {
            if (!alreadyShow) {
                authView.setVisibility(View.VISIBLE);
                alreadyShow = true;
            }
        } else {
            authView.setVisibility(View.GONE);
            mCaptureView.switchCamera();
        }
    }

    /**
     * Runs a once-per-second countdown starting at countTime on a Timer thread. Ticks go through
     * countDownHandler so views change on the main thread.
     */
    private void startTimer(int countTime) {
        final int transferTime = countTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new Timer();

        countDownTimerTask = new TimerTask() {
            // Each tick decrements first, so countTime 10 yields 9,8,...,0, and the first tick
            // fires immediately.
            private int remainTime = transferTime;

            @Override
            public void run() {
                remainTime--;
                Message message = Message.obtain();
                message.arg1 = remainTime;

                // Each tick writes the remaining seconds back for the initView restore path.
                VoipUtils.countTime = remainTime;

                message.what = 0;
                countDownHandler.sendMessage(message);
            }
        };

        countDownTimer.schedule(countDownTimerTask, 0, 1000);
    }

    /**
     * Shows "(Ns)" while N is above zero. At zero it hides the countdown and message bar, stops
     * the timer and clears imMessage so the link is not restored.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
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

    /**
     * Shown when the call fails for lack of microphone permission. "Cancel" ends the screen.
     * "Open" first opens this app's system settings page, then ends the screen.
     */
    private void showAudioDialog() {
        DialogUtil.showBasicOkCancelDialog(getLifecycleActivity(),
                "检测到您未开启麦克风权限（部分机型称为录音权限），开启后即可正常使用视频通话", "取消", "开启",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getLifecycleActivity().getApplicationContext()
                                .getPackageName(), null);
                        intent.setData(uri);
                        getLifecycleActivity().startActivity(intent);
                        finishAll();
                    }
                }, false);
    }

    /**
     * Opens the satisfaction screen only when the channel info asks for it.
     */
    private void showSatifaction() {
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent intent = new Intent(getContext(), SatisfactionActivity.class);
            getContext().startActivity(intent);
        }
    }


    /**
     * @description UI点击事件回调
     */
    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Cancel and hang-up also send a click statistic. The minimize
        // button and the web panel's mini icon share startMini, and both access-message views open
        // the web view.
        int i = v.getId();
        if (i == R.id.voip_cancel_video_invite) {
            onMVoipCancelVideoInviteClicked();
            VoipRequestUtil.instance.sendClickEvent("视频挂机");
        } else if (i == R.id.voip_reject_video_invite) {
            onMVoipRejectVideoInviteClicked();
        } else if (i == R.id.voip_accept_video_invite) {
            onMVoipAcceptVideoInviteClicked();
        } else if (i == R.id.voip_hangup_video_talking) {
            onMVoipHangupVideoTalkingClicked();
            VoipRequestUtil.instance.sendClickEvent("视频挂机");
        } else if (i == R.id.voip_mute) {
            onMVoipMuteClicked();
        } else if (i == R.id.voip_switch_camera) {
            onMVoipSwitchCameraClicked();
        } else if (i == R.id.minimize || i == R.id.iv_mini2) {
            startMini();
        } else if (i == R.id.tv_access_message || i == R.id.rl_access_message) {
            openWebView();
        } else if (i == R.id.iv_back2) {
            closeWebView();
        } else if (i == R.id.reryClickView) {
            // Retry swaps the error panel back for the web view and reloads the current page.
            llRetryView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    /**
     * Hides the web panel and forgets the stored URL. It restores the mini button and the
     * auto-hiding tool bar, and moves the small video back to the top-left, 38 dp down and 10 dp
     * in.
     */
    private void closeWebView() {
        VoipUtils.webviewUrl = "";

        rlImView.setVisibility(View.GONE);
        btnMiniWindow.setVisibility(View.VISIBLE);
        ivShadow.setVisibility(View.GONE);
        mCallingView.setVisibility(View.VISIBLE);
        myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3000);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = CMScreenUtil.dip2px(getLifecycleActivity(), 112);
        params.height = CMScreenUtil.dip2px(getLifecycleActivity(), 151);
        params.topMargin = CMScreenUtil.dip2px(getLifecycleActivity(), 38);
        params.leftMargin = CMScreenUtil.dip2px(getLifecycleActivity(), 10);
        mSmallView.setLayoutParams(params);
    }

    /**
     * Shows the link in the embedded web panel and saves the URL so a rebuilt screen reopens it.
     * It fades the panel in over 1000 ms and sets the status bar white.
     */
    private void openWebView() {
        VoipUtils.webviewUrl = webviewUrl;

        webView.loadUrl(webviewUrl);
        rlImView.setVisibility(View.VISIBLE);
        llMessage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        llWebview.setVisibility(View.VISIBLE);

        rlImView.animate()
                .alpha(1)
                .setDuration(1000)
                .setListener(null);

        setStatusBarColor(getResources().getColor(R.color.white));
        btnMiniWindow.setVisibility(View.GONE);
        ivShadow.setVisibility(View.VISIBLE);

        // The pending auto-hide is cancelled and the bar kept visible; root taps are ignored while
        // the panel shows, so the bar stays until the panel closes.
        myHandler.removeMessages(SWITCH_TOOLS_BAR);
        mCallingView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = CMScreenUtil.dip2px(getLifecycleActivity(), 112);
        params.height = CMScreenUtil.dip2px(getLifecycleActivity(), 151);
        params.topMargin = CMScreenUtil.dip2px(getLifecycleActivity(), 60);
        // Right-aligned: for a 1080 px screen at density 3, width is 336 px, so the left edge is
        // 1080-336-10 = 734 px (the 10 here is pixels, not dp).
        params.leftMargin = CMScreenUtil.getScreenWidth(getLifecycleActivity()) - params.width - 10;
        mSmallView.setLayoutParams(params);
    }

    @Override
    public void showCallingView() {
        mIncomingView.setVisibility(View.GONE);
        mBigView.setVisibility(View.VISIBLE);
        defaultImage.setVisibility(View.GONE);
        mOutgoingView.setVisibility(View.GONE);
        // The spinner is stopped only if still running; stopAnim nulls it, so a second call here
        // skips this block.
        if (frameAnimation != null && frameAnimation.isRunning()) {
            stopAnim();
            animeView.setVisibility(View.GONE);
            incomingAnimeView.setVisibility(View.GONE);
        }

        stopAnimation();
        isCalling = true;
        if (isCustom) {
            presenter.setVideoView(mSmallView, mBigView);
        } else {
            mCallingView.setVisibility(View.VISIBLE);
            mSmallView.setVisibility(View.VISIBLE);
            if (isSelfViewBig) {
                presenter.setVideoView(mBigView, mSmallView);
            } else {
                presenter.setVideoView(mSmallView, mBigView);
            }
        }
    }

    /**
     * Runs the delayed notify-hide and tool-bar toggle on the main thread, reading and changing
     * the enclosing fragment's views and flags.
     */
    private class MyHandler extends Handler {
        WeakReference<VoIPImVideoFragment> mViewRef;

        MyHandler(WeakReference<VoIPImVideoFragment> ref) {
            this.mViewRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_IV_NOTIFY:
                    iv_notify.setVisibility(View.GONE);
                    break;
                case SWITCH_TOOLS_BAR:
                    // Toggle requests that arrive before the call is answered are dropped.
                    if (!haveCallinged) {
                        break;
                    }
                    switchToolsBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the spinner, frees its frame cache and drops the reference, so the isRunning check in
     * showCallingView is skipped afterwards.
     */
    private void stopAnim() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.clearCache();
            frameAnimation = null;
        }
    }

    private void setCallMsg(String msg) {
        if (mCallingStatusView == null) {
            return;
        }
        // Null or empty text hides the status line instead of showing a blank one.
        if (!TextUtils.isEmpty(msg)) {
            mCallingStatusView.setText(msg);
            mCallingStatusView.setVisibility(View.VISIBLE);
        } else {
            mCallingStatusView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setAlertingCallMsg(int msgResId) {
    }

    @Override
    public void setProceedingCallMsg(int msgResId) {
    }

    @Override
    public void setCallHint(int msgResId) {
    }

    @Override
    public void finishAll() {
        // Detaches the capture view only once, even if finishAll is reached again or the custom
        // hang-up already did it.
        if (!isFinishAll) {
            presenter.setCaptureView(null);
            isFinishAll = true;
        }
        super.finishAll();
    }

    /**
     * UI点击回调类
     */
    public void onMVoipCancelVideoInviteClicked() {
        // Marks the end as user-initiated before releasing the call, so later code can tell it
        // apart from a remote end.
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallMsg("通话结束");
        setCallHint(R.string.voip_cancel_call);
    }

    public void onMVoipRejectVideoInviteClicked() {
        presenter.rejectCall(mCallId);
        setCallHint(R.string.voip_reject_call);
    }

    public void onMVoipAcceptVideoInviteClicked() {
        presenter.acceptCall(mCallId);
    }

    public void onMVoipHangupVideoTalkingClicked() {
        VoipUtils.isUserClickHangup = true;

        // Custom mode ends the call through VoIPManager directly, ignores any exception, flags the
        // end as self-initiated and detaches the capture view once. Other modes go through the
        // presenter.
        if (isCustom) {
            try {
                VoIPManager.releaseCall(mCallId);
            } catch (Exception e) {

            }
            VoIPTool.getInstance()
                    .setCallEndBySelf(true);
            if (!isFinishAll) {
                presenter.setCaptureView(null);
                isFinishAll = true;
            }
        } else {
            presenter.releaseCall(mCallId);
        }
        setCallMsg("通话结束");
        setCallHint(R.string.voip_finish_call);
    }

    public void onMVoipMuteClicked() {
        // The presenter is given the button itself so it can toggle mute and the button state.
        presenter.setMute(mVoipMute);
    }

    public void onMVoipSwitchCameraClicked() {
        // Flips the camera, inverts VoIPTool's self-remote flag and inverts the stored back-camera
        // default.
        mCaptureView.switchCamera();
        VoIPTool.getInstance()
                .setSelfRemote(!VoIPTool.getInstance()
                        .isSelfRemote());
        CMAVMediaHelper.INSTANCE.setDefaultBackCamera(!CMAVMediaHelper.INSTANCE.isDefaultBackCamera());
    }

    /**
     * Enables JavaScript and zoom, and lays the page out at overview width in one column. Load
     * errors switch to the retry panel.
     */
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
     * Replaces the web view with the retry panel; the retry button reverses this and reloads.
     */
    private void showLoadWebViewFailer() {
        llRetryView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
