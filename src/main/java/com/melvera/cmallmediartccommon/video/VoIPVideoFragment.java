/*
 * Runs the video-call screen. It shows the outgoing, incoming or in-call panel from the call state
 * held by the VoIPTool singleton, and sends button taps to the presenter. While resumed, it
 * follows call-state and timer events from EventBus. It reports each call stage through
 * VoipRequestUtil and keeps per-call wait and duration metrics in static VoipUtils fields until
 * ALL_RELEASE reports and resets them. initData relies on the views that initView looks up, so
 * initView must run first. MyHandler times the toolbar auto-toggle and hides the notify icon.
 */
package com.melvera.cmallmediartccommon.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.beans.PwdVerify;
import com.melvera.cmallmedialib.utils.glide.CMGlide;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.PwdVerifyActivity;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.bean.HangupEvent;
import com.melvera.cmallmediartccommon.bean.MiniEvent;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.satisfaction.SatisfactionActivity;
import com.melvera.cmallmediartccommon.voipbase.IVoIPBaseFragment;
import com.melvera.cmallmediartccommon.voipbase.VoIPCallTimeEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.cmallmediartccommon.widget.MovableVideoView;
import com.melvera.cmallmediartccommon.widget.VoipBigIconCheckButton;
import com.melvera.cmallmediartccommon.widget.frameanimation.FrameAnimation;
import com.melvera.rtc.alib.ClickUtils;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the view for VoIPVideoPresenter and as the single click listener for every debounced
 * call button. Which renderer shows the local and which the remote video is chosen by
 * isSelfViewBig.
 */
public class VoIPVideoFragment extends IVoIPBaseFragment<VoIPVideoView, VoIPVideoPresenter> implements VoIPVideoView, View.OnClickListener {

    private final String TAG = "CMALLMEDIA.VoIPVideoFragment:";
    private ImageView incomingAnimeView;
    private FrameAnimation frameAnimation;
    private ImageView animeView;
    RelativeLayout mOutgoingView;
    RelativeLayout mIncomingView;
    private TextView mCallingStatusView;
    RelativeLayout mCallingView;
    VoIPOpenGlView mBigView;
    MovableVideoView mSmallView;
    VoIPCaptureView mCaptureView;
    private Button btnMiniWindow;
    /**
     * Set true in showCallingView; after that, onResume rebinds both renderers to the presenter.
     */
    private boolean isCalling = false;
    /**
     * True when mBigView takes the first argument of presenter.setVideoView; it is always mirrored
     * into VoIPTool.setSelfBig.
     */
    private boolean isSelfViewBig = false;
    /**
     * The message id MyHandler uses for the toolbar auto-toggle.
     */
    private static final int SWITCH_TOOLS_BAR = 99;
    /**
     * Becomes true once the call is answered. It gates toolbar toggling by tap or timer, and gates
     * the satisfaction screen on release.
     */
    private boolean haveCallinged = false;
    /**
     * Counts how many times the bar has been toggled; only ever incremented here.
     */
    private int mBarTriggerCount = 0;
    private MyHandler myHandler;
    private ImageView iv_notify;
    /**
     * Makes sure the capture view is detached from the presenter only once, however many times
     * finishAll runs.
     */
    private boolean isFinishAll = false;
    private static final int HIDE_IV_NOTIFY = 3;
    VoipBigIconCheckButton mVoipMute;
    TextView mVoipVideoCallHint;
    TextView mVoipVideoTime;
    private FrameLayout mCallRoot;
    private RelativeLayout rl_stock_customer;
    private ImageView customer_image;
    private TextView tv_customer_name;
    private TextView tv_sta_num;
    private ImageView ivGotoneUserFlag;
    private ImageView defaultImage;
    /**
     * Read from the "custom" argument. When true, mCallingView is never made visible, but the
     * toolbar timer still runs.
     */
    private boolean isCustom = false;

    @Override
    protected void initView() {
        super.initView();
        // The handler holds this fragment through a WeakReference. The notify icon is hidden 7 s
        // (7000 ms) later.
        myHandler = new MyHandler(new WeakReference<>(this));
        myHandler.sendEmptyMessageDelayed(HIDE_IV_NOTIFY, 7 * 1000);
        mOutgoingView = mContentView.findViewById(R.id.outgoing_view);
        mIncomingView = mContentView.findViewById(R.id.incoming_view);
        mCallingView = mContentView.findViewById(R.id.calling_view);
        mVoipVideoCallHint = mContentView.findViewById(R.id.voip_video_call_hint);
        mVoipVideoTime = mContentView.findViewById(R.id.voip_video_time);
        // Prefills the elapsed duration, so a screen opened mid-call shows time before the next
        // VoIPCallTimeEvent arrives.
        mVoipVideoTime.setText(VoIPTool.getInstance().getFormatDuration());
        mVoipMute = mContentView.findViewById(R.id.voip_mute);
        mBigView = mContentView.findViewById(R.id.big_view);
        mSmallView = mContentView.findViewById(R.id.small_view);
        mCaptureView = mContentView.findViewById(R.id.capture_view);
        btnMiniWindow = (Button) mContentView.findViewById(R.id.minimize);
        btnMiniWindow.setOnClickListener(this);
        // Covers a screen opened after the call was already answered. In that case no ANSWERED
        // event will arrive, so the answered flag and the first 3 s toolbar toggle are set up
        // here.
        if (VoIPTool.getInstance().isCallAnswered()) {
            haveCallinged = true;
            myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3 * 1000);
        }
        animeView = (ImageView) mContentView.findViewById(R.id.imageviewloading);
        incomingAnimeView = (ImageView) mContentView.findViewById(R.id.incoming_imageviewloading);
        mCallingStatusView = mContentView.findViewById(R.id.voip_video_calling_status);
        int[] array = {R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3};

        // The three-frame loading animation plays on the outgoing or the incoming spinner,
        // depending on call direction. showCallingView stops it.
        if (VoIPTool.getInstance().isOutgoing()) {
            frameAnimation = new FrameAnimation(animeView.getContext(), animeView, array);
            frameAnimation.setDuration(300).start();
        } else {
            frameAnimation = new FrameAnimation(incomingAnimeView.getContext(), incomingAnimeView, array);
            frameAnimation.setDuration(300).start();
        }
        iv_notify = (ImageView) mContentView.findViewById(R.id.iv_notify);
        // needShowNotify is a one-shot flag: this read consumes it, and ALL_RELEASE sets it true
        // again for the next call.
        if (VoipUtils.needShowNotify) {
            VoipUtils.needShowNotify = false;
            iv_notify.setVisibility(View.VISIBLE);
            // 记录视频通话使用次数，存量用户直接置为3
            int num = SharedPreferencesUtil.getUseVoipVideoNum();
            if (VoipUtils.isStockUser) {
                SharedPreferencesUtil.setUseVoipVideoNum(3);
            } else {
                // For example, a non-stock user with a stored count of 1 is saved as 2.
                num++;
                SharedPreferencesUtil.setUseVoipVideoNum(num);
            }

        } else {
            iv_notify.setVisibility(View.GONE);
        }
        ivGotoneUserFlag = (ImageView) mContentView.findViewById(R.id.iv_gotone_user_flag);
        if (CMAVMediaHelper.INSTANCE.isUseGonetoneUserFlag()) {
            ivGotoneUserFlag.setVisibility(View.VISIBLE);
        } else {
            ivGotoneUserFlag.setVisibility(View.GONE);
        }
        defaultImage = (ImageView) mContentView.findViewById(R.id.default_image);

        mCallRoot = (FrameLayout) mContentView.findViewById(R.id.call_root);
        // Taps on the call root toggle the toolbar only after the call is answered.
        setCallToolsBarSwitcher();
        rl_stock_customer = (RelativeLayout) mContentView.findViewById(R.id.rl_stock_customer);
        customer_image = (ImageView) mContentView.findViewById(R.id.customer_image);
        tv_customer_name = (TextView) mContentView.findViewById(R.id.tv_customer_name);
        tv_sta_num = (TextView) mContentView.findViewById(R.id.tv_sta_num);
        // A stock user with staff info sees a staff card (name, staff id, photo) instead of the
        // default image. The photo is loaded only when its URL is non-empty.
        if (VoipUtils.isStockUser && VoipUtils.stockStaffInfoBean != null) {
            defaultImage.setVisibility(View.GONE);
            rl_stock_customer.setVisibility(View.VISIBLE);
            tv_customer_name.setText(VoipUtils.stockStaffInfoBean.getNickNm());
            tv_sta_num.setText(VoipUtils.stockStaffInfoBean.getStaffId());
            if (!TextUtils.isEmpty(VoipUtils.stockStaffInfoBean.getPhoto())) {
                CMGlide.with(this).load(VoipUtils.stockStaffInfoBean.getPhoto()).into(customer_image);
            }

        }

        // Every button ignores repeat taps within 200 ms, and all of them land in onClick.
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_cancel_video_invite), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_reject_video_invite), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_accept_video_invite), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_hangup_video_talking), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_mute), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.voip_switch_camera), 200, this);
        ClickUtils.applySingleDebouncing(mContentView.findViewById(R.id.minimize), 200, this);
    }

    private void setCallToolsBarSwitcher() {
        // mCallRoot is null-checked because the click listener is attached only when the view was
        // found.
        if (mCallRoot != null) {
            mCallRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!haveCallinged) return;
                    switchToolsBar();
                }
            });
        }
    }

    /**
     * A visible bar becomes INVISIBLE, which keeps its layout space. A hidden bar is shown and a
     * fresh 3 s SWITCH_TOOLS_BAR is scheduled; removing the pending one first keeps only one timer
     * alive. For example, a tap at 0 s shows the bar, and at 3 s the handler calls back here and
     * hides it.
     */
    private void switchToolsBar() {
        if (mCallingView.getVisibility() == View.VISIBLE) {
            mCallingView.setVisibility(View.INVISIBLE);
        } else {
            myHandler.removeMessages(SWITCH_TOOLS_BAR);
            if (!isCustom) {
                mCallingView.setVisibility(View.VISIBLE);
            }
            myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3 * 1000);
        }
        triggerBar();
    }

    /**
     * Increments the trigger count and posts mTriggerDismissBar to run on the UI thread 10 s
     * (10000 ms) later.
     */
    private void triggerBar() {
        mBarTriggerCount++;
        ECHandlerHelper.postDelayedRunnOnUI(mTriggerDismissBar, 10 * 1000);
    }

    private Runnable mTriggerDismissBar = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the hosting activity is gone or finishing, so no views are touched
            // after close.
            if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing())
                return;

            // Sets the bar GONE only when the trigger count is zero or less.
            if (mBarTriggerCount <= 0) {
                mCallingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reads the "custom" flag, configures both renderers and picks the starting panel. Every view
     * used here comes from initView.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (null != arguments) {
            if (arguments.containsKey("custom")) {
                isCustom = arguments.getBoolean("custom");
            }
        }
        // The default big/small layout comes from CMAVMediaHelper and is published to VoIPTool, so
        // other code can read it.
        isSelfViewBig = CMAVMediaHelper.INSTANCE.isLocalViewDefaultBig();
        VoIPTool.getInstance().setSelfBig(isSelfViewBig);
        mCaptureView.setResolution(307200);
        mCallingView.setVisibility(View.GONE);
        mSmallView.setVisibility(View.GONE);
        // The small view crops a preview render; the big view below renders the remote stream.
        mSmallView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        mSmallView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        // 设置视频显示的比例模式
        mBigView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        // 设置视频显示的type类型
        mBigView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
        // Both renderer slots start on mBigView until the call state is known.
        presenter.setVideoView(mBigView, mBigView);
        // Only an incoming call asks for permissions. Both answered states go straight to the
        // in-call panel. Any other state keeps mCallingView and mSmallView hidden, as set above.
        switch (VoIPTool.getInstance().getCallState()) {
            case OUTGOING_START:
                mCallingView.setVisibility(View.GONE);
                mIncomingView.setVisibility(View.GONE);
                mOutgoingView.setVisibility(View.VISIBLE);
                break;
            case INCOMING_START:
                checkVideoPermission();
                mCallingView.setVisibility(View.GONE);
                mIncomingView.setVisibility(View.VISIBLE);
                mOutgoingView.setVisibility(View.GONE);
                break;
            case OUTGOING_ANSWERED:
            case INCOMING_ANSWERED:
                showCallingView();
                break;
        }
        presenter.enableLoudSpeaker(true);//默认外放
        // Tapping the small view swaps the layout. The flag is flipped in VoIPTool and locally,
        // then the renderers are rebound. For example, false becomes true and binds (mBigView,
        // mSmallView).
        mSmallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoIPTool.getInstance().setSelfBig(!isSelfViewBig);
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
     * EasyPermissions.hasPermissions is true only if all three are granted, so the request, with
     * its rationale text, goes out when any one is missing.
     */
    private void checkVideoPermission() {
        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
        if (!EasyPermissions.hasPermissions(getLifecycleActivity(), permissions)) {
            EasyPermissions.requestPermissions(this, "需要为应用开启麦克风权限（部分机型称为录音权限）、相机权限、存储权限，以正常使用相关功能",
                    256, permissions);
        }
    }

    /**
     * EventBus registration lives between onResume and onPause, so call events arrive only while
     * resumed. Sticky MiniEvent or HangupEvent posts made while paused are delivered on
     * registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The capture view is re-attached on every resume, because finishAll may have detached it
        // by setting it to null.
        presenter.setCaptureView(mCaptureView);
        mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
        // A pending camera flip is applied once, and then the flag is cleared.
        if (isNeedSwitchCamera) {
            mCaptureView.switchCamera();
            isNeedSwitchCamera = false;
        }

        // After the call is live, returning to the screen rebinds the renderers in the current
        // big/small order.
        if (isCalling) {
            if (isSelfViewBig) {
                presenter.setVideoView(mBigView, mSmallView);
            } else {
                presenter.setVideoView(mSmallView, mBigView);
            }
        }
    }


    /**
     * Shows the microphone dialog, which always ends in finishAll.
     */
    @Override
    public void voipFailureWithoutPermission() {
        showAudioDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes both pending handler messages, so neither the toolbar toggle nor the notify hide
     * runs after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeMessages(SWITCH_TOOLS_BAR);
        myHandler.removeMessages(HIDE_IV_NOTIFY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(VoIPCallTimeEvent event) {
        if (null == event) {
            return;
        }
        if (!"00:00".equals(VoIPTool.getInstance().getFormatDuration())) {
            mVoipVideoTime.setText(VoIPTool.getInstance().getFormatDuration());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent event) {
        if (null == event) {
            return;
        }
        VoIPStateHelper states = event.voIPStateHelper;
        if (null == states) {
            return;
        }
        CMLogUtils.e("CMALLMEDIA.VoIPVideoFragment:onCallMessage", states.getCallState() + "---" + states.getFailureReason());
        switch (states.getCallState()) {
            case PROCEEDING:
                // Marks the wait start, which ANSWERED and ALL_RELEASE measure against.
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case ALERTING:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "成功", "0");
                break;

            case PROCEEDING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", "" + states.getFailureReason());
                break;
            case ALERTING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "400", "呼叫失败", "" + states.getFailureReason());
                break;


            case ANSWERED:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "成功", "0");
                // unc becomes "N" once answered; ALL_RELEASE sets it back to "Y".
                VoipUtils.unc = "N";
                // The elapsed milliseconds are divided into whole seconds, which are truncated:
                // a wait of 12,500 ms gives cswt 12, and 12 is under 15, so c15 becomes "Y".
                // Without a recorded start time the wait is not measured.
                if (VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }

                // Marks the call as answered and schedules the first toolbar auto-toggle 3 s
                // later.
                haveCallinged = true;
                myHandler.sendEmptyMessageDelayed(SWITCH_TOOLS_BAR, 3 * 1000);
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
                mVoipVideoTime.setText("通话结束");
                // An unanswered call measures its wait up to release, for example 20,000 ms gives
                // cswt 20. An answered call keeps the value set at ANSWERED.
                if (!VoIPTool.getInstance().isCallAnswered() && VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                }
                VoipUtils.cscd = states.getDuration();

                // A call of 10 or more marks ce "Y" and, if it was answered, opens the
                // satisfaction screen. For example, 9 leaves ce "N" and shows no screen.
                if (states.getDuration() >= 10) {
                    VoipUtils.ce = "Y";
                    if (haveCallinged) {
                        showSatifaction();
                    }

                }
                // The metrics are sent first and then reset to their defaults, so the next call
                // starts clean. A startWaitTime of 0 keeps the next call from measuring a wait
                // until PROCEEDING arrives.
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt, VoipUtils.cscd, VoipUtils.ce, VoipUtils.c15, VoipUtils.unc);
                VoipUtils.needShowNotify = true;
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";

                break;
            case FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(getContext(), "500", "异常退出", "" + states.getFailureReason());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdVerify(PwdVerify pwdVerify) {
        if (null == pwdVerify) {
            return;
        }
        Intent intent = new Intent(getLifecycleActivity(), PwdVerifyActivity.class);
        intent.putExtra("EmMessage", pwdVerify.getEmMessage());
        intent.putExtra("JsonObject", pwdVerify.getJsonObject());
        startActivity(intent);
    }

    /**
     * Either button finishes the call screen. "开启" first opens this app's system details settings,
     * built from its package name as a "package" URI.
     */
    private void showAudioDialog() {
        DialogUtil.showBasicOkCancelDialog(getLifecycleActivity(),
                "检测到您未开启麦克风权限（部分机型称为录音权限），开启后即可正常使用视频通话",
                "取消", "开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getLifecycleActivity().getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        getLifecycleActivity().startActivity(intent);
                        finishAll();
                    }
                }, false);
    }

    /**
     * The satisfaction screen opens only when the channel info asks for it.
     */
    private void showSatifaction() {
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent intent = new Intent(getContext(), SatisfactionActivity.class);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.voip_cancel_video_invite) {
            onMVoipCancelVideoInviteClicked();
            VoipRequestUtil.instance.sendClickEvent("视频挂机");
        } else if (id == R.id.voip_reject_video_invite) {
            onMVoipRejectVideoInviteClicked();
        } else if (id == R.id.voip_accept_video_invite) {
            onMVoipAcceptVideoInviteClicked();
        } else if (id == R.id.voip_hangup_video_talking) {
            onMVoipHangupVideoTalkingClicked();
            VoipRequestUtil.instance.sendClickEvent("视频挂机");
        } else if (id == R.id.voip_mute) {
            onMVoipMuteClicked();
        } else if (id == R.id.voip_switch_camera) {
            onMVoipSwitchCameraClicked();
        } else if (id == R.id.minimize) {
            startMini();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voip_video;
    }

    @Override
    public void setAlertingCallMsg(int resId) {

    }

    @Override
    public void setCallHint(int resId) {

    }

    @Override
    public void setProceedingCallMsg(int resId) {

    }

    @Override
    public void showCallingView() {

        if (!isCustom) {
            mCallingView.setVisibility(View.VISIBLE);
        }
        mIncomingView.setVisibility(View.GONE);
        mBigView.setVisibility(View.VISIBLE);
        if (!VoipUtils.isStockUser) {
            mSmallView.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
        }
        mOutgoingView.setVisibility(View.GONE);
        if (null != frameAnimation && frameAnimation.isRunning()) {
            stopAnim();
            animeView.setVisibility(View.GONE);
            incomingAnimeView.setVisibility(View.GONE);
        }
        stopAnimation();
        // Setting isCalling lets onResume rebind renderers from now on.
        isCalling = true;

        if (isSelfViewBig) {
            presenter.setVideoView(mBigView, mSmallView);
        } else {
            presenter.setVideoView(mSmallView, mBigView);
        }
    }


    /**
     * Stops the animation, clears its cached frames and drops it; later calls do nothing.
     */
    private void stopAnim() {
        if (null != frameAnimation) {
            frameAnimation.stop();
            frameAnimation.clearCache();
            frameAnimation = null;
        }
    }

    /**
     * Shows the message in the status view, or hides the view for null or empty text.
     */
    private void setCallMsg(String msg) {
        if (null != mCallingStatusView) {
            if (!TextUtils.isEmpty(msg)) {
                mCallingStatusView.setText(msg);
                mCallingStatusView.setVisibility(View.VISIBLE);
            } else {
                mCallingStatusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public VoIPVideoPresenter createPresenter() {
        return new VoIPVideoPresenter();
    }

    @Override
    public void finishAll() {
        if (!isFinishAll) {
            presenter.setCaptureView(null);
            isFinishAll = true;
        }
        super.finishAll();
    }

    public void onMVoipCancelVideoInviteClicked() {
        // Records that the user ended the call, then releases it by mCallId and shows the ended
        // text.
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallMsg("通话结束");
        setCallHint(R.string.voip_cancel_call);
    }

    public void onMVoipRejectVideoInviteClicked() {
        // Rejects the incoming call identified by mCallId.
        presenter.rejectCall(mCallId);
        setCallHint(R.string.voip_reject_call);
    }

    public void onMVoipAcceptVideoInviteClicked() {
        presenter.acceptCall(mCallId);
    }

    public void onMVoipHangupVideoTalkingClicked() {
        // Shared by the hangup button and the sticky HangupEvent handler.
        VoipUtils.isUserClickHangup = true;
        presenter.releaseCall(mCallId);
        setCallMsg("通话结束");
        setCallHint(R.string.voip_finish_call);
    }

    public void onMVoipMuteClicked() {
        // Hands the mute button itself to the presenter.
        presenter.setMute(mVoipMute);
    }

    public void onMVoipSwitchCameraClicked() {
        // Flips the camera, then toggles both the VoIPTool selfRemote flag and the helper's
        // default back camera, so each stays in step with the flip.
        mCaptureView.switchCamera();
        VoIPTool.getInstance().setSelfRemote(!VoIPTool.getInstance().isSelfRemote());
        CMAVMediaHelper.INSTANCE.setDefaultBackCamera(!CMAVMediaHelper.INSTANCE.isDefaultBackCamera());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniSize(MiniEvent miniEvent) {
        EventBus.getDefault().removeStickyEvent(miniEvent);
        startMini();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hangup(HangupEvent hangupEvent) {
        EventBus.getDefault().removeStickyEvent(hangupEvent);
        onMVoipHangupVideoTalkingClicked();
    }

    /**
     * Handles the two delayed message ids posted by this fragment. SWITCH_TOOLS_BAR is ignored
     * until the call is answered.
     */
    private class MyHandler extends Handler {

        WeakReference<VoIPVideoFragment> mViewRef;

        MyHandler(WeakReference<VoIPVideoFragment> viewRef) {
            mViewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case SWITCH_TOOLS_BAR:
                    if (!haveCallinged) return;
                    switchToolsBar();
                    break;
                case HIDE_IV_NOTIFY:
                    // Runs 7 s after initView and hides the notify icon, whether or not it was
                    // shown.
                    iv_notify.setVisibility(View.GONE);
                    break;
            }
        }
    }


}
