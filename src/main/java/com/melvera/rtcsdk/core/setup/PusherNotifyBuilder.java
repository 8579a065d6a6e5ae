/*
 * Keeps notification settings, namely icons, sound, vibration, a quiet-time window, a master
 * switch and a ringtone, in one static instance and syncs them with the `SharedPreferences` from
 * `YuntxPushCore.getNotifyKeyPref`. `init(option)` marks the settings as user-supplied and
 * persists them through `update`. The no-argument `init()` either persists the user settings again
 * or, if none were given, loads stored or default values through `initDefault`. Both preference
 * paths do nothing until `UserAgent.isReady()`. `isDoNotDisturb` reads the preferences rather than
 * the fields, so `isSound` and `isShake` depend on what was last stored.
 */
package com.melvera.rtcsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melvera.rtcsdk.ECNotifyOptions;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 消息通知栏个性化配置
 */
public class PusherNotifyBuilder {
    private static final String TAG = ECLogger.getLogger(PusherNotifyBuilder.class);
    public static String mSettingRingtoneValue = null;
    /**
     * Created eagerly; both `init` methods still recreate it if it is null.
     */
    private static PusherNotifyBuilder ourInstance = new PusherNotifyBuilder();

    /**
     * 是否从用户的应用层进行设置
     */
    protected boolean mFromUser;
    /**
     * 通知栏大小图标
     */
    protected int mIcon;
    /**
     * A value of 0 or below makes the icon getters fall back to the application icon.
     */
    protected int mLargeIcon;


    /**
     * 默认夜间免打扰23:00~8:00
     */
    protected int mStartHourOfDay = 23;
    protected int mStartMinute = 0;
    protected int mEndHourOfDay = 8;
    protected int mEndMinute = 0;

    /**
     * 是否支持声音
     */
    protected boolean mSoundEnable = true;
    /**
     * 是否支持震动
     */
    protected boolean mShakeEnable = true;
    /**
     * 是否开启夜间免打扰
     */
    protected boolean mSilenceTimeEnable;

    /**
     * 消息通知栏总开关
     */
    protected boolean mNewMsgNotify;

    /**
     * 通知栏铃声设置
     */
    protected Uri mRingtoneUri;


    public static PusherNotifyBuilder getInstance() {
        return ourInstance;
    }

    private PusherNotifyBuilder() {

    }

    /**
     * 初始化通知栏个性化属性
     */
    public static void init(ECNotifyOptions option) {
        if (ourInstance == null)
            ourInstance = new PusherNotifyBuilder();

        // Setting this flag makes `update` write these values and makes a later `init()` reapply
        // them instead of loading defaults.
        ourInstance.mFromUser = true;
        ourInstance.mIcon = option.getIcon();
        ourInstance.mLargeIcon = option.getLargeIcon();
        ourInstance.mSilenceTimeEnable = option.isSilenceTimeEnable();

        ourInstance.mStartHourOfDay = option.getStartHourOfDay();
        ourInstance.mStartMinute = option.getStartMinute();
        ourInstance.mEndHourOfDay = option.getEndHourOfDay();
        ourInstance.mEndMinute = option.getEndMinute();

        ourInstance.mSoundEnable = option.isSoundEnable();
        ourInstance.mShakeEnable = option.isShakeEnable();

        ourInstance.mNewMsgNotify = option.isNewMsgNotify();
        ourInstance.mRingtoneUri = option.getRingtoneUri();
        // If `UserAgent` is not ready, the values stay in memory only; a later `init()` call
        // persists them because `mFromUser` is now true.
        update();
    }

    /**
     * 获取应用大图标
     */
    public static Bitmap getLargeIcon() {

        // The fallback icon id is cached in the field, so the application icon is looked up only
        // once.
        if (ourInstance.mLargeIcon <= 0) {
            ourInstance.mLargeIcon = getAppIcon();
        }
        return BitmapFactory.decodeResource(YuntxPushCore.getContext().getResources(),
                ourInstance.mLargeIcon);
    }

    /**
     * 获取应用小图标
     */
    public static int getNotificationIcon() {
        // If `getAppIcon` returned -1, the field stays at 0 or below and the lookup repeats on the
        // next call.
        if (ourInstance.mIcon <= 0)
            ourInstance.mIcon = getAppIcon();

        return ourInstance.mIcon;
    }

    /**
     * 是否开启消息通知
     */
    public static boolean isNewMsgNotify() {
        ECLogger.d(TAG, "is new message notify %b ", ourInstance.mNewMsgNotify);
        return ourInstance.mNewMsgNotify;
    }

    /**
     * 是否开启消息免打扰
     */
    public static boolean isDoNotDisturb() {
        SharedPreferences notifyKeyPref = YuntxPushCore.getNotifyKeyPref();
        // Uses the stored flag, not `mSilenceTimeEnable`, so options from `init(option)` take
        // effect only after `update` has committed them.
        boolean silenceTimeEnable = notifyKeyPref.getBoolean("notify_disturb_time_full", false);

        if (silenceTimeEnable) {
            // Missing keys give the default window of 23:00 to 8:00.
            int startHourOfDay = notifyKeyPref.getInt("DoNotDisturb_begin_time_hour", 23);
            int startMinute = notifyKeyPref.getInt("DoNotDisturb_begin_time_min", 0);
            int endHourOfDay = notifyKeyPref.getInt("DoNotDisturb_end_time_hour", 8);
            int endMinute = notifyKeyPref.getInt("DoNotDisturb_end_time_min", 0);
            return getActiveTimeFlag(startHourOfDay, startMinute,
                    endHourOfDay, endMinute);
        }
        return false;
    }

    /**
     * 是否开启声音
     */
    public static boolean isSound() {
        // Sound plays only when enabled and the current time is outside an active quiet window;
        // `isShake` applies the same rule to vibration.
        return !isDoNotDisturb() && ourInstance.mSoundEnable;
    }

    /**
     * 是否开启震动
     */
    public static boolean isShake() {
        return !isDoNotDisturb() && ourInstance.mShakeEnable;
    }

    /**
     * 获取通知栏铃声设置
     */
    public static String getRingtone() {
        return ourInstance.mRingtoneUri != null ? ourInstance.mRingtoneUri.toString() : null;
    }

    /**
     * 人为还原用户配置
     */
    public static void init() {
        if (ourInstance == null)
            ourInstance = new PusherNotifyBuilder();

        // `mFromUser` decides whether user options or stored defaults win.
        if (ourInstance.mFromUser) {
            update();
        } else {
            initDefault();
        }
    }

    /**
     * 初始化默认配置
     */
    private static void initDefault() {
        // Returning early leaves every field at its current value.
        if (!UserAgent.isReady())
            return;

        SharedPreferences notifyKeyPref = YuntxPushCore.getNotifyKeyPref();
        ourInstance.mIcon = notifyKeyPref.getInt("notify_icon", getAppIcon());
        ourInstance.mSilenceTimeEnable = notifyKeyPref.getBoolean("notify_disturb_time_full", false);

        ourInstance.mStartHourOfDay = notifyKeyPref.getInt("DoNotDisturb_begin_time_hour", 23);
        ourInstance.mStartMinute = notifyKeyPref.getInt("DoNotDisturb_begin_time_min", 0);
        ourInstance.mEndHourOfDay = notifyKeyPref.getInt("DoNotDisturb_end_time_hour", 8);
        ourInstance.mEndMinute = notifyKeyPref.getInt("DoNotDisturb_end_time_min", 0);

        ourInstance.mSoundEnable = notifyKeyPref.getBoolean("notify_sound", true);
        ourInstance.mShakeEnable = notifyKeyPref.getBoolean("notify_shake", true);
        ourInstance.mNewMsgNotify = notifyKeyPref.getBoolean("notify_new_message", true);

        String ringtoneUri = notifyKeyPref.getString("notify_ringtone", null);
        // The ringtone is replaced only by a non-empty stored value; otherwise the previous
        // `mRingtoneUri` is kept.
        if (!ECSDKUtils.isNullOrNil(ringtoneUri)) {
            ourInstance.mRingtoneUri = Uri.parse(notifyKeyPref.getString("notify_ringtone", null));
        }


        ourInstance.mLargeIcon = notifyKeyPref.getInt("notify_large_icon", getAppIcon());
        // Clearing the flag keeps `update` from writing these loaded values back.
        ourInstance.mFromUser = false;
        ECLogger.d(TAG, "init default notify builder.");
    }

    /*
    * 获取应用程序图标ID
    */
    private static int getAppIcon() {
        // Returns -1 when there is no context or no application info.
        Context context = YuntxPushCore.getContext();
        if (context == null) {
            return -1;
        }
        if (context.getApplicationInfo() == null)
            return -1;
        return context.getApplicationInfo().icon;
    }

    /**
     * 更新属性配置
     */
    private static void update() {
        // Only user-supplied settings are written to preferences.
        if (!ourInstance.mFromUser)
            return;

        if (!UserAgent.isReady())
            return;

        ECLogger.d(TAG, "update notify builder.");
        SharedPreferences.Editor editor = YuntxPushCore.getNotifyKeyPref().edit();
        editor.putBoolean("notify_sound", ourInstance.mSoundEnable);
        editor.putBoolean("notify_shake", ourInstance.mShakeEnable);
        editor.putBoolean("notify_new_message", ourInstance.mNewMsgNotify);
        // A null ringtone leaves any stored ringtone key in place instead of removing it.
        if (ourInstance.mRingtoneUri != null)
            editor.putString("notify_ringtone", ourInstance.mRingtoneUri.toString());
        editor.putBoolean("notify_disturb_time_full", ourInstance.mSilenceTimeEnable);

        editor.putInt("notify_icon", ourInstance.mIcon);
        editor.putInt("notify_large_icon", ourInstance.mLargeIcon);

        editor.putInt("DoNotDisturb_begin_time_hour", ourInstance.mStartHourOfDay);
        editor.putInt("DoNotDisturb_begin_time_min", ourInstance.mStartMinute);
        editor.putInt("DoNotDisturb_end_time_hour", ourInstance.mEndHourOfDay);
        editor.putInt("DoNotDisturb_end_time_min", ourInstance.mEndMinute);
        // `commit` writes to preferences synchronously, so the values are stored before this
        // method returns.
        editor.commit();
    }

    /**
     * 判断当前时刻(GMT+8)是否处于给定时间段内，时间段可跨越午夜
     */
    public static boolean getActiveTimeFlag(int hourStart, int minuteStart, int hourEnd, int minuteEnd) {
        // Both bounds and the current time become minutes since midnight in GMT+8, whatever the
        // device zone is. For 23:00 to 8:00, start is 1380 and end is 480. Because start is
        // greater than end, the window wraps midnight: 23:30 (1410) and 07:59 (479) are inside,
        // while 12:00 (720) is outside.
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int current = hour * 60 + minute;
        int start = hourStart * 60 + minuteStart;
        int end = hourEnd * 60 + minuteEnd;
        boolean result;
        // Both bounds are inclusive, so 8:00 itself still counts as quiet; equal start and end
        // match only that one minute.
        if (start <= end) {
            result = current >= start && current <= end;
        } else {
            result = current >= start || current <= end;
        }
        return result;
    }
}
