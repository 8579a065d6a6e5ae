/*
 * Shows a draggable floating window with the call timer during a voice call, and reports each
 * call-state change while the service is alive. onCreate builds and shows the window, then
 * registers with EventBus. The three main-thread subscribers refresh the timer text, keep incoming
 * URL messages, and turn call states into reports through VoipRequestUtil. Wait-time and outcome
 * fields live in static VoipUtils state, which ALL_RELEASE sends and then resets. onStartCommand
 * sets the first text from whether the call is already answered, and tapping the window reopens
 * the call activity and stops the service.
 */
package com.melvera.cmallmediartccommon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmediaimlib.CMIMInstance;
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
import com.melvera.rtc.alib.ALib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFloatViewService extends Service {
    /**
     * Prefix for log tags; each log call appends the handler name to it.
     */
    private final String TAG = "CMALLMEDIA.AudioFloatViewService:";

    /**
     * Assigned in createFloatView during onCreate, so the handlers and onStartCommand rely on
     * onCreate having run first.
     */
    TextView timeTextView;

    /**
     * True once the call was answered while this service lived, or was already answered when it
     * was started; ALL_RELEASE reads it to decide whether the wait time still needs measuring.
     */
    private boolean haveCallinged = false;

    public AudioFloatViewService() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();

        // Registered only after createFloatView, so no event can reach a handler before
        // timeTextView exists; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VoIPCallTimeEvent event) {
        if (event == null) {
            return;
        }
        // The event carries nothing used here; the shown text always comes from VoIPTool's
        // formatted duration.
        timeTextView.setText(
                VoIPTool.getInstance().getFormatDuration());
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
    public void onCallMessage(VoIPStateHelperEvent message) {
        if (message == null) {
            return;
        }

        VoIPStateHelper voIPStateHelper = message.voIPStateHelper;
        if (voIPStateHelper == null) {
            return;
        }
        CMLogUtils.e(TAG + "onCallMessage", voIPStateHelper.getCallState() + "---" + voIPStateHelper.getFailureReason());
        switch (voIPStateHelper.getCallState()) {
            // Status codes, labels and reason codes are passed through to VoipRequestUtil
            // unchanged; each case sends one report and nothing more.
            case ALERTING:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "成功", "0");
                break;
            case ANSWERED:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "成功", "0");
                VoipUtils.unc = "N";
                // The guard skips the measurement when no PROCEEDING was seen since the last
                // reset, because startWaitTime is then 0.
                if (VoipUtils.startWaitTime > 0) {
                    // Whole seconds since PROCEEDING, truncated by integer division: answered 14
                    // 900 ms after it gives 14, which is under 15 and sets c15 to "Y"; 15 000 ms
                    // gives 15 and leaves c15 unchanged.
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);
                    if (VoipUtils.cswt < 15) {
                        VoipUtils.c15 = "Y";
                    }
                }
                haveCallinged = true;
                break;
            case ALERTING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case PROCEEDING_FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "400", "呼叫失败", voIPStateHelper.getFailureReason() + "");
                break;
            case PROCEEDING:
                // Marks the start of the wait that ANSWERED and ALL_RELEASE measure from.
                VoipUtils.startWaitTime = System.currentTimeMillis();
                break;
            case ALL_RELEASE:
                // The wait is measured here only for a call that was never answered, so an
                // answered call keeps the value computed at ANSWERED.
                if (!haveCallinged && VoipUtils.startWaitTime > 0) {
                    VoipUtils.cswt = (int) ((System.currentTimeMillis() - VoipUtils.startWaitTime) / 1000);  //呼叫等待时长
                }
                VoipUtils.cscd = voIPStateHelper.getDuration();   //通话时长
                // A duration of exactly 10 already counts here, since the test is >=.
                if (voIPStateHelper.getDuration() >= 10) {
                    VoipUtils.ce = "Y";   //正常互动
                }
                // Sends the accumulated fields before the reset below clears them; moving the
                // reset above this call would send only defaults.
                VoipRequestUtil.instance.sendKeyEvent(VoipUtils.cswt, VoipUtils.cscd, VoipUtils.ce, VoipUtils.c15, VoipUtils.unc);
                VoipUtils.webviewUrl = "";
                VoipUtils.imMessage = "";
                VoipUtils.needShowNotify = true;
                //初始化参数
                VoipUtils.startWaitTime = 0;
                VoipUtils.cswt = 0;
                VoipUtils.cscd = 0;
                VoipUtils.ce = "N";
                VoipUtils.c15 = "N";
                VoipUtils.unc = "Y";

                // Each release also ends the IM session through CMIMInstance.
                CMIMInstance.INSTANCE.logout(true, null);
                break;
            case SELF_CANCEL:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "用户挂断", "2");
                break;
            case REMOTE_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "600", "客服挂断", "2");
                // The satisfaction screen is offered only when the remote side hangs up after a
                // call of at least 10 in duration.
                if (voIPStateHelper.getDuration() >= 10) {
                    showSatifaction();
                }
                break;
            case TIMEOUT:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "超时挂机", "2");
                break;
            case SELF_HANG_UP:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "600", "用户挂断", "2");
                break;
            case REMOTE_BUSY:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "远端繁忙挂机", "2");
                break;
            case FAILURE:
                VoipRequestUtil.newInstance().sendVoipCallDataWeixin(this.getApplicationContext(), "500", "异常退出", voIPStateHelper.getFailureReason() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Starts SatisfactionActivity only when the channel info asks for it; FLAG_ACTIVITY_NEW_TASK
     * is required because the start comes from a non-activity context.
     */
    private void showSatifaction() {
        if (VoipVideoVoiceUtil.basicChannalInfo.isNeedShowSatification()) {
            Intent broadcastIntent = new Intent(this.getApplicationContext(),
                    SatisfactionActivity.class);
            broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(broadcastIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only as a started service, so binding yields no interface.
        return null;
    }

    private void createFloatView() {
        LayoutInflater inflater = LayoutInflater.from(getApplication());

        // Inflated with no parent because FloatWindow hosts the view itself.
        LinearLayout moveView = (LinearLayout) inflater.inflate(R.layout.alert_float_voice_layout, null);
        timeTextView = (TextView) moveView.findViewById(R.id.tv_time);
        // 10 dp in pixels, used both as the right-edge margin for X and as the move-type bounds.
        int padding_edge = CMScreenUtil.dip2px(ALib.getContext(), 10);

        // With a 1080 px wide screen at density 3, X is 1080 − 180 − 30 = 870 px, which leaves 60
        // dp plus the margin to the right edge.
        FloatWindow.with(ALib.getContext())
                .setView(moveView)
                .setDesktopShow(true)
                .setY(260)
                .setX(CMScreenUtil.getScreenWidth(ALib.getContext()) - CMScreenUtil.dip2px(ALib.getContext(), 60) - padding_edge)
                .setMoveType(3, padding_edge, padding_edge)
                .build();
        FloatWindow.show();

        // A tap reopens the call activity with the current call details from VoIPTool, and then
        // stops this service, whose onDestroy removes the window.
        moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent activityIntent = new Intent(getApplicationContext(), CMAVMediaHelper.INSTANCE.getVoIPActivityClass());
                activityIntent.putExtra("KEY_PHONE", VoIPTool.getInstance().getPhoneNum());
                activityIntent.putExtra("KEY_CALL_ID", VoIPTool.getInstance().getCallId());
                activityIntent.putExtra("KEY_IS_OUTGOING", VoIPTool.getInstance().isOutgoing());
                activityIntent.putExtra("KEY_IS_VIDEO", VoIPTool.getInstance().isVideo());
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("needShowNotify", false);
                getApplicationContext().startActivity(activityIntent);
                AudioFloatViewService.this.stopSelf();
            }
        });
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call. When the call is answered, "00:00" is skipped so the
        // layout's own text stays until the first timer event; otherwise the connecting label is
        // shown and the answered flag is cleared.
        if (VoIPTool.getInstance().isCallAnswered()) {
            if (!"00:00".equals(VoIPTool.getInstance()
                    .getFormatDuration())) {
                timeTextView.setText(VoIPTool.getInstance()
                        .getFormatDuration());
            }
            haveCallinged = true;
        } else {
            haveCallinged = false;
            timeTextView.setText("正在接通");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        // Unregisters before destroying the window, so no later event can touch the view.
        EventBus.getDefault().unregister(this);
        FloatWindow.destroy();
        super.onDestroy();
    }
}
