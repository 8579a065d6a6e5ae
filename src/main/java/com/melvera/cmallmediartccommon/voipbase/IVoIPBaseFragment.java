/*
 * Base fragment for a VoIP call screen. It reads the call's number, direction and id from its
 * arguments, and reports resume and pause to the VoIPTool singleton, so the module knows whether
 * the full call screen or the floating mini window is in use. Its presenter drives it through the
 * VoIPFragView callbacks, and most of those are left empty here. DynamicTextWrap and TimerHandler
 * animate a TextView through a cycle of string resources using a repeating Handler message.
 * finishAll stops that animation and then closes the host activity after a delay. Helpers set the
 * status bar colour, show timed call hints and format call durations.
 */
package com.melvera.cmallmediartccommon.voipbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartcbase.base.BaseFragment;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;

public abstract class IVoIPBaseFragment<V extends VoIPFragView, P extends VoIPPresenter<V>> extends BaseFragment<V, P>
        implements VoIPFragView {
    private static final String TAG = "IVoIPBaseFragment";
    /**
     * 远端号码
     */
    protected String mRemoteNum;
    /**
     * 通话状态呼叫或者呼入
     */
    protected boolean isOutgoing;
    protected static final long DEBOUNCE_DURATION = 200; // 设置防抖持续时间为 200 毫秒
    protected String mCallId;
    private static final int REQUEST_MINI = 1001;
    private String mDuration = "";    // 通话时间，初始化为 ""
    protected boolean isNeedSwitchCamera = false;//是否交换前后镜头

    /**
     * Nulls the updater's handler, so a later startDot on mDotUpdater stores the view but never
     * starts a timer; then cancels the call timer.
     */
    public void stopAnimation() {
        if (mDotUpdater != null) {
            mDotUpdater.stopDot();
            mDotUpdater.mTimerHandler = null;
        }
        stopCallTimer();
    }

    /**
     * 关于悬浮窗
     */
    public void startMini() {
        // The service is started first. Without the flag, the mini window opens through the
        // presenter right away; with it, the window opens only if the overlay permission check
        // passes, and otherwise the permission is requested and no window opens in this call.
        VoIPTool.getInstance().startService();
        if (!CMAVMediaHelper.INSTANCE.isCheckFloatPermissionUtilMiniBtnClicked()) {
            presenter.startMini(this.getLifecycleActivity());
        } else {
            try {
                if (RomUtilsEx.checkPermission(ALib.getContext())) {
                    presenter.startMini(this.getLifecycleActivity());
                } else {
                    RomUtilsEx.applyPermission(this.getLifecycleActivity());
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * getLifecycleActivity() is used without a null check, so the fragment must be attached.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent flag cleared for
     * setStatusBarColor to show; the method always ends by asking for dark status bar icons.
     */
    protected void setStatusBarColor(int statusColor) {
        Window window = getLifecycleActivity().getWindow();
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏颜色
        window.setStatusBarColor(statusColor);
        //将状态栏文字改为黑色
        setStatusBarFontIconDark(true);
    }

    /**
     * 设置状态栏深色浅色切换
     *
     * @param dark true:深色  false:浅色
     */
    public void setStatusBarFontIconDark(boolean dark) {
        // 小米
        try {
            // First of three attempts, each in its own try, so a reflected class or field that
            // does not exist on this device only prints a stack trace and the next attempt still
            // runs. setExtraFlags takes the value first and the mask second: (flag, flag) sets the
            // flag and (0, flag) clears it.
            Window mWindow = getLifecycleActivity().getWindow();
            Class clazz = getLifecycleActivity().getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //状态栏字体变成深色或恢复
            if (dark) {
                extraFlagField.invoke(mWindow, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(mWindow, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 魅族
        try {
            // Reads a flag constant and a flags field by reflection. For dark it ORs the constant
            // in; for light it masks it out with ~value. setAttributes must follow for the changed
            // params to apply.
            Window mWindow = getLifecycleActivity().getWindow();
            WindowManager.LayoutParams mWindowParams = mWindow.getAttributes();
            Field darkIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIconFlagField.setAccessible(true);
            meizuFlagsField.setAccessible(true);
            int value = darkIconFlagField.getInt(null);
            int oldFlags = meizuFlagsField.getInt(mWindowParams);
            //状态栏字体变成深色或恢复
            if (dark) {
                meizuFlagsField.setInt(mWindowParams, (value | oldFlags));
            } else {
                meizuFlagsField.setInt(mWindowParams, (~value & oldFlags));
            }
            mWindow.setAttributes(mWindowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 6.0以上系统
        try {
            // setSystemUiVisibility replaces the whole visibility value, so the light case passes
            // SYSTEM_UI_FLAG_VISIBLE (0), which clears every other system UI flag too.
            if (dark) {
                getLifecycleActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏深色字体
            } else {
                getLifecycleActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the REQUEST_MINI result is handled: if overlay permission is still missing on
        // return, a toast is shown; other request codes do nothing here.
        if (requestCode == REQUEST_MINI) {
            if (!Settings.canDrawOverlays(getLifecycleActivity())) {
                Toast.makeText(getLifecycleActivity(), "Need your permission", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 动态省略号文字
     */
    public static class DynamicTextWrap {
        public static final String TAG = "LaiDian.DynamicTextWrap";
        int[] mDots;
        TextView mView;
        int index = 0;
        private int delayMillis;
        /**
         * Each expiry shows mDots[index % length] and advances index, with -1 meaning empty text.
         * Returning true, with handle set to true, makes TimerHandler repost the tick. With
         * mCallDot and index 5, 5 % 4 = 1 selects voip_one_dot. The handler binds to the looper of
         * the thread that constructs this object.
         */
        public TimerHandler mTimerHandler = new TimerHandler(new TimerHandler.CallBack() {

            @Override
            public boolean onTimerExpired() {
                int resId = mDots[index % mDots.length];
                if (mView != null) {
                    if (resId != -1) {
                        mView.setText(resId);
                    } else {
                        mView.setText(null);
                    }
                }
                index++;
                return true;
            }
        }, true);

        /**
         * Null view or dots are ignored. Otherwise any running cycle is cancelled and index
         * restarts at 0; the first change comes 500 ms later, so the text stays as it was until
         * then.
         */
        public void startDot(TextView view, int[] dots) {
            if (view != null && dots != null) {
                stopDot();
                index = 0;
                mDots = dots;
                mView = view;
                delayMillis = 500;
                if (mTimerHandler != null) {
                    mTimerHandler.startTimer(delayMillis);
                }
                Log.d(TAG, "start textview:" + view);
            }
        }

        /**
         * Cancels pending ticks and drops the view; mDots, index and the handler are kept, so
         * startDot can run again.
         */
        public void stopDot() {
            if (mTimerHandler != null) {
                mTimerHandler.stopTimer();
            }
            Log.i(TAG, "stop textview: " + mView);
            if (mView != null) {
                mView = null;
            }
        }
    }

    private Timer mTimer;

    /**
     * Shows msg on the toast background with the shadow cleared. A millisInFuture of -1 leaves it
     * visible; any other value hides it after that delay on the UI thread, unless the activity is
     * gone or finishing by then.
     */
    void setCallHint(TextView callHint, String msg, final long millisInFuture) {
        if (callHint == null) {
            return;
        }
        callHint.setText(msg);
        callHint.setVisibility(View.VISIBLE);
        callHint.setShadowLayer(0, 0, 0, 0);
        callHint.setBackgroundResource(R.drawable.voip_toast_bg);
        if (millisInFuture == -1) {
            return;
        }
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                    return;
                }
                if (callHint != null) {
                    callHint.setVisibility(View.GONE);
                }
            }
        }, millisInFuture);
    }

    /**
     * getString needs an attached fragment.
     */
    void setCallHint(TextView view, int stringID, long millisInFuture) {
        String msg = getString(stringID);
        setCallHint(view, msg, millisInFuture);
    }

    /**
     * The hint hides after 5000 ms.
     */
    protected void setCallHint(TextView view, int stringID) {
        setCallHint(view, stringID, 5000);
    }

    /**
     * Takes seconds. For 3725: 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and 3725%60 = 5
     * seconds, giving "01:02:05". Under an hour only minutes and seconds show, so 125 gives
     * "02:05". Locale.US keeps ASCII digits on any device locale.
     */
    String formatTime(long time) {
        String timeStr;
        long hour;
        long minute;
        long second;
        if (time >= 3600) {
            hour = time / 3600;
            minute = time % 3600 / 60;
            second = time % 60;
            timeStr = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            minute = time / 60;
            second = time % 60;
            timeStr = String.format(Locale.US, "%02d:%02d", minute, second);
        }

        return timeStr;
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    protected void stopCallTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * One updater per fragment; once stopAnimation nulls its handler, it cannot animate again.
     */
    protected DynamicTextWrap mDotUpdater = new DynamicTextWrap();
    /**
     * Dot cycle in which the first step, -1, shows empty text.
     */
    protected final int[] mCallDot = new int[]{-1, R.string.voip_one_dot, R.string.voip_two_dot, R.string.voip_three_dot};

    @Override
    protected void initData() {
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this throws. Missing keys give null strings and false.
        Bundle bundle = getArguments();
        mRemoteNum = bundle.getString("KEY_PHONE");
        isOutgoing = bundle.getBoolean("KEY_IS_OUTGOING");
        mCallId = bundle.getString("KEY_CALL_ID");
        //视频才切换
        if (VoIPTool.getInstance().isVideo()) {
            isNeedSwitchCamera = CMAVMediaHelper.INSTANCE.isDefaultBackCamera();
            VoIPTool.getInstance().setSelfRemote(isNeedSwitchCamera);
        }
        Log.i(TAG, "initData: mRemoteNum=" + mRemoteNum + ";isOutgoing=" + isOutgoing);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on screen: marks the call fragment as running, stops VoIPTool's services and leaves
        // mini mode.
        VoIPTool.getInstance().setVideoOrVoiceFragmentStop(false);
        VoIPTool.getInstance().stopAllService();
        VoIPTool.getInstance().setInMini(false);
    }

    @Override
    public void onPause() {
        // The counterpart of onResume: the fragment is marked stopped whenever it leaves the
        // foreground.
        VoIPTool.getInstance().setVideoOrVoiceFragmentStop(true);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关闭Fragment
     */
    @Override
    public void finishAll() {
        // The animation stops at once, but the activity finishes 2000 ms later, so a hint set just
        // before stays visible; the presenter does this on a failed call. The delayed step checks
        // the activity again because it may be gone by then.
        stopAnimation();
        ALib.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getLifecycleActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.finish();
            }
        }, 2000);
    }

    /**
     * 通话时长
     */
    @Override
    public void callDurationMsg() {
    }

    /**
     * 取消呼叫
     */
    @Override
    public void incomingCanceled() {

    }

    /**
     * 呼出失败
     */
    @Override
    public void outgoingFail() {
    }

    @Override
    public void outgoingReject() {
    }

    @Override
    public void remoteBusy() {
    }

    /**
     * Timer built on one message with its own what code. With handle set to true and a callback
     * that returns true, each delivery posts the next one after the same delay, giving a repeating
     * tick on the handler's thread.
     */
    public static class TimerHandler extends Handler {
        /**
         * Counter shared by all instances, used to hand out what codes.
         */
        private static int HANDLER_WHAT = 0;
        public static final int MAX_WHAT = 1 << 13;

        private final CallBack mHandlerCallback;
        private final boolean mHandle;
        private final int mWhat;

        private long mDelayMillis;

        /**
         * Ticks run on the given looper.
         */
        public TimerHandler(Looper looper, CallBack callback, boolean handle) {
            super(looper);
            mDelayMillis = 0;
            mWhat = createWhat();
            mHandlerCallback = callback;
            mHandle = handle;
        }

        /**
         * Returns 1 up to MAX_WHAT + 1 (8193): once the counter passes 8192 it resets to 0 and the
         * next code is 1.
         */
        private static int createWhat() {
            if (HANDLER_WHAT > MAX_WHAT) {
                HANDLER_WHAT = 0;
            }
            return ++HANDLER_WHAT;
        }

        /**
         * No looper is given, so the handler binds to the current thread's Looper; creating it on
         * a thread without one throws.
         */
        public TimerHandler(CallBack callback, boolean handle) {
            mDelayMillis = 0;
            mWhat = createWhat();
            mHandlerCallback = callback;
            mHandle = handle;
        }

        @Override
        protected void finalize() throws Throwable {
            stopTimer();
            super.finalize();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == mWhat || mHandlerCallback != null) {
                if (mHandlerCallback.onTimerExpired() && mHandle) {
                    sendEmptyMessageDelayed(mWhat, mDelayMillis);
                }
            }
        }

        /**
         * The delay is stored for later reposts; any pending tick is removed before the first one
         * is scheduled nextTime ms later.
         */
        public void startTimer(long nextTime) {
            mDelayMillis = nextTime;
            stopTimer();
            sendEmptyMessageDelayed(mWhat, nextTime);
        }

        public void stopTimer() {
            removeMessages(mWhat);
        }

        /**
         * True when no tick is queued, as after stopTimer or after a callback returned false.
         */
        public boolean stopped() {
            return !hasMessages(mWhat);
        }

        public interface CallBack {
            boolean onTimerExpired();
        }
    }
}
