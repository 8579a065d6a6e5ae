/*
 * Video counterpart of the audio float service: a floating window showing the remote and local
 * video, a timer, and a loading animation until the call is answered. onCreate inflates the
 * layout, configures the two OpenGL surfaces, and hands the capture view to VoIPManager. It then
 * shows the window and registers with EventBus. onStartCommand chooses between the timer and the
 * animation, and decides which surface gets which VoIPManager slot, based on whether the call is
 * answered. The subscribers report call states through VoipRequestUtil, using static VoipUtils
 * fields that ALL_RELEASE sends and resets, and a tap reopens the call activity and stops the
 * service.
 */
package com.melvera.cmallmediartccommon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.CMIMTextMessage;
import com.melvera.cmallmedialib.floatwindow.FloatWindow;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.VoipRequestUtil;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.satisfaction.SatisfactionActivity;
import com.melvera.cmallmediartccommon.voipbase.VoIPCallTimeEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.cmallmediartccommon.widget.frameanimation.FrameAnimation;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFloatViewService extends Service {
    private final String TAG = "CMALLMEDIA.VideoFloatViewService:";

    /**
     * Target of the loading frames; shown by startAnim and hidden by stopAnim.
     */
    private ImageView animeView;
    private ImageView ivShadow;
    /**
     * Non-null from startAnim until stopAnim finds it running and clears it.
     */
    private FrameAnimation frameAnimation;

    /**
     * Passed to VoIPManager in createFloatView before the window is shown.
     */
    private VoIPCaptureView captureView;
    private RelativeLayout localVideoLayout;
    private VoIPOpenGlView remoteSurfaceView;
    private VoIPOpenGlView localSurfaceView;
    private TextView tvTime; //时间

    /**
     * True once the call was answered while this service lived, or was already answered at start;
     * ALL_RELEASE then skips measuring the wait.
     */
    private boolean haveCallinged = false;
    //获取绑定
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
        // Registered after createFloatView, so tvTime and the surfaces exist before any handler
        // runs.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImTextMessage(CMIMTextMessage cmimTextMessage) {
        if (cmimTextMessage == null) {
            return;
        }
        CMLogUtils.e(TAG + "onImTextMessage", cmimTextMessage.text);
        if (cmimTextMessage.text != null && cmimTextMessage.text.matches("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://).*$")) {
            VoipUtils.imMessage = cmimTextMessage.text;
            VoipUtils.countTime = 10;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VoIPCallTimeEvent event) {
        if (event == null) {
            return;
        }
        // Only the event's arrival matters; the text comes from VoIPTool.
        tvTime.setText(VoIPTool.getInstance().getFormatDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent message) {
        if (message == null) {
            return;
        }

        VoIPStateHelper voIPStateHelper = message.voIPStateHelper;
        if (voIPStateHelper == null) {
            return;
        }
        CMLogUtils.e(TAG + "onCallMessage", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());
        // Codes and labels are forwarded unchanged; unlisted states fall through to default and
        // send nothing.
        switch (voIPStateHelper.getCallState()) {
            case ALERTING:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "成功", "0");
                break;
            case ANSWERED:
                VoipUtils.unc = "N";
                if (VoipUtils.startWaitTime > 0) {
                    // Whole seconds since PROCEEDING: 9 500 ms gives 9, which is under 15 and sets
                    // c15 to "Y"; the guard skips this when startWaitTime was reset to 0.
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }
                // Here the report follows the static updates, unlike the audio service, which
                // sends first.
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "成功", "0");
                haveCallinged = true;
                break;
            case SELF_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "600", "用户挂断", "2");
                break;
            case REMOTE_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "600", "客服挂断", "2");
                // Offers the satisfaction screen only for remote hang-ups lasting 10 or more.
                if (voIPStateHelper.getDuration() >= 10) {
                    showSatifaction();
                }
                break;
            case SELF_CANCEL:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "用户挂断", "2");
                break;
            case TIMEOUT:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "超时挂机", "2");
                break;
            case REMOTE_BUSY:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "远端繁忙挂机", "2");
                break;
            case ALERTING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case PROCEEDING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case PROCEEDING:
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case ALL_RELEASE:
                // Measures the wait only for a call that was never answered; an answered call
                // keeps its ANSWERED value.
                if (!haveCallinged && VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);  //呼叫等待时长
                }
                VoipUtils.cscd = voIPStateHelper.getDuration();   //通话时长
                // Strictly greater than 10: a duration of 10 leaves ce at "N", and 11 sets it to
                // "Y".
                if (voIPStateHelper.getDuration() > 10) {
                    VoipUtils.ce = "Y";   //正常互动
                }
                // Must run before the reset below, or only default values would be sent.
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt, VoipUtils.cscd, VoipUtils.ce, VoipUtils.c15, VoipUtils.unc);
                //初始化参数
                VoipUtils.needShowNotify = true;
                // Zero disables the wait computations until the next PROCEEDING sets a new start.
                VoipUtils.startWaitTime = 0;

                VoipUtils.webviewUrl = "";
                VoipUtils.imMessage = "";

                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";
                break;
            default:
                break;
        }
    }

    private void showSatifaction() {
        // Launches only when the channel info asks for it, using the same NEW_TASK requirement as
        // any start from a service context.
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent broadcastIntent = new Intent(this.getApplicationContext(),
                    SatisfactionActivity.class);
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(broadcastIntent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching views that destroy() removes.
        EventBus.getDefault().unregister(this);
        FloatWindow.destroy();
        super.onDestroy();
    }


    private void createFloatView() {
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // Inflated without a parent; the float window becomes its host.
        localVideoLayout = (RelativeLayout) inflater.inflate(R.layout.alert_float_video_layout, null);

        //初始化VoIPOpenGlView
        remoteSurfaceView = (VoIPOpenGlView) localVideoLayout.findViewById(R.id.rl_remote);
        // Both surfaces crop to fill, one rendering the remote stream and the other the local
        // preview.
        remoteSurfaceView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
        remoteSurfaceView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        localSurfaceView = (VoIPOpenGlView) localVideoLayout.findViewById(R.id.rl_local);
        localSurfaceView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        localSurfaceView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        captureView = (VoIPCaptureView) localVideoLayout.findViewById(R.id.capture_view);
        // VoIPManager gets the capture view here, before the window is shown.
        VoIPManager.setCaptureView(captureView);
        tvTime = (TextView) localVideoLayout.findViewById(R.id.tv_time);
        ivShadow = (ImageView) localVideoLayout.findViewById(R.id.iv_shadow);
        animeView = (ImageView) localVideoLayout.findViewById(R.id.imageviewloading);

        // When the helper reports the back camera as default, the capture view's camera is
        // switched once here.
        if (CMAVMediaHelper.INSTANCE.isDefaultBackCamera()) {
            captureView.switchCamera();
        }

        int padding_edge = CMScreenUtil.dip2px(ALib.getContext(), 10);
        FloatWindow.with(ALib.getContext())
                .setView(localVideoLayout)
                .setY(260)
                .setDesktopShow(true)
                .setX(CMScreenUtil.getScreenWidth(ALib.getContext()) - CMScreenUtil.dip2px(ALib.getContext(), 120) - padding_edge)
                .setMoveType(3, padding_edge, padding_edge)
                .setWidth(CMScreenUtil.dip2px(getApplicationContext(), 120))
                .setHeight(CMScreenUtil.dip2px(getApplicationContext(), 160))
                .build();
        FloatWindow.show();
        // A tap hides the timer and shadow, opens the call activity with VoIPTool's call details
        // and needShowNotify false, and then stops the service.
        localVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击悬浮窗后的处理
                tvTime.setVisibility(View.GONE);
                ivShadow.setVisibility(View.GONE);

                Intent activityIntent = new Intent(getApplicationContext(), CMAVMediaHelper.INSTANCE.getVoIPActivityClass());
                activityIntent.putExtra("KEY_PHONE", VoIPTool.getInstance().getPhoneNum());
                activityIntent.putExtra("KEY_CALL_ID", VoIPTool.getInstance().getCallId());
                activityIntent.putExtra("KEY_IS_OUTGOING", VoIPTool.getInstance().isOutgoing());
                activityIntent.putExtra("KEY_IS_VIDEO", VoIPTool.getInstance().isVideo());
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("needShowNotify", false);
                ALib.getContext().startActivity(activityIntent);
                VideoFloatViewService.this.stopSelf();
            }
        });
    }

    /**
     * Does nothing while an animation is already running; otherwise it builds a new FrameAnimation
     * over three loading drawables with setDuration(400) and starts it.
     */
    public final void startAnim() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            return;
        }
        animeView.setVisibility(View.VISIBLE);
        int[] imgRes = new int[]{R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3};
        frameAnimation = new FrameAnimation(animeView.getContext(), animeView, imgRes).setDuration(400);
        frameAnimation.start();
    }

    /**
     * Always hides the view, but stops, clears the cache and nulls the animation only when it is
     * running, so a stopped-but-kept instance stays until the next startAnim replaces it.
     */
    public final void stopAnim() {
        animeView.setVisibility(View.GONE);
        if (frameAnimation != null && frameAnimation.isRunning()) {
            if (frameAnimation != null) {
                frameAnimation.stop();
                frameAnimation.clearCache();
                frameAnimation = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Answered calls show the duration and stop the animation; unanswered calls blank the
        // timer and animate, and in that branch haveCallinged is left as it was.
        if (VoIPTool.getInstance().isCallAnswered()) {
            tvTime.setText(VoIPTool.getInstance().getFormatDuration());
            haveCallinged = true;
            stopAnim();
        } else {
            tvTime.setText("");
            startAnim();
        }

        // Before answering, the local surface is hidden and the surfaces go in the default order;
        // after answering, the local surface is shown and isSelfBig swaps the order in which they
        // are passed to setVideoView.
        if (VoIPTool.getInstance().isCallAnswered()) {
            localSurfaceView.setVisibility(View.VISIBLE);
            if (VoIPTool.getInstance().isSelfBig()) {
                VoIPManager.setVideoView(remoteSurfaceView, localSurfaceView);
            } else {
                VoIPManager.setVideoView(localSurfaceView, remoteSurfaceView);
            }
        } else {
            localSurfaceView.setVisibility(View.GONE);
            VoIPManager.setVideoView(remoteSurfaceView, localSurfaceView);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
