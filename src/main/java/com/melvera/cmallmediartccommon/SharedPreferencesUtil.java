/*
 * Static wrapper over one SharedPreferences file that stores VoIP entry configuration, permission
 * explanation texts, usage counters, satisfaction timestamps, reminders and a province code. Every
 * getter and setter first calls getPreferences, which opens the file through the context captured
 * when the class loads. If that context was null, getters return their defaults and setters do
 * nothing. Many keys are built by appending a suffix to a base name: a cfgId, the current user's
 * phone number or the stored province code. The same base name therefore holds separate values per
 * config, user or province. Writes go through apply, so they are asynchronous.
 */
package com.melvera.cmallmediartccommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.rtc.alib.ALib;

public class SharedPreferencesUtil {
    /**
     * Captured once when the class loads and assigned nowhere else in this class, so if ALib has
     * no context at that moment, storage stays unavailable for the rest of the process.
     */
    private static Context mcontext  = ALib.getContext();
    private static final String Share_Preferences = "Share_Preferences";

    public static final String AUDIO_VIDEO_ENTRY_CONFIG = "AUDIO_VIDEO_ENTRY_CONFIG";

    private static String AUDIO_VIDEO_ENTRY_CACHE_EXPIRED = "AUDIO_VIDEO_ENTRY_CACHE_EXPIRED";

    private static String AUDIO_VIDEO_ENTRY_LAST_TIME = "AUDIO_VIDEO_ENTRY_LAST_TIME";

    private static final String OPEN_VIDEO_SATISFIED_TIME = "open_video_satisfied_time";

    private static final String OPEN_VOICE_SATISFIED_TIME = "open_voice_satisfied_time";

    private static final String USE_VOIP_VIDEO_NUM = "use_voip_video_num";

    private static final String USE_VOIP_VOICE_NUM = "use_voip_voice_num";

    private static final String LAST_GET_SERVICE_TIME = "last_get_service_time";

    public static final String CUSTOMER_VIDEO_TIME = "CUSTOMER_VIDEO_TIME";

    public static final String CUSTOMER_VOICE_TIME = "CUSTOMER_VOICE_TIME";

    private static final String AUDIO_KINDLY_REMINDER = "AUDIO_KINDLY_REMINDER";

    private static final String VIDEO_KINDLY_REMINDER = "VIDEO_KINDLY_REMINDER";

    public static final String Key_Province_Code = "Key_Province_Code";

    private static final String ENABLE_VOIP_VIDEO = "enable_voip_video";

    private static final String ENABLE_VOIP_VOICE = "enable_voip_voice";

    public static final String SKILL_CONFIG_OPEN_FLAG = "SDK_IS_OPEN_SKILL_CONFIG";

    /**
     * 权限说明文案
     */
    public static final String PERMISSION_VIDEO_CONTENT = "PERMISSION_VIDEO_CONTENT";
    public static final String PERMISSION_AUDIO_CONTENT = "PERMISSION_AUDIO_CONTENT";
    public static final String PERMISSION_CUSTOMER_CONTENT = "PERMISSION_CUSTOMER_CONTENT";
    /**
     * Returns null when no context was captured; every accessor below checks for this and falls
     * back to its default instead of failing.
     */
    public static SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = null;
        if (mcontext != null) {
            sharedPreferences = mcontext.getSharedPreferences(Share_Preferences, Context.MODE_MULTI_PROCESS);
        }
        return sharedPreferences;
    }

    /**
     * Defaults to true both when the key was never written and when storage is unavailable, so a
     * flag reads as a first visit until setIfFirstIn stores false.
     */
    public static boolean getIfFirstIn(String key) {
        return getPreferences() != null ? getPreferences().getBoolean(key, true) : true;
    }

    public static void setIfFirstIn(String key, boolean value) {
        if (getPreferences() != null) {
            getPreferences().edit().putBoolean(key, value).apply();
        }
    }


    /**
     * Reads the key permissionType + "_CONTENT"; for example "PERMISSION_AUDIO" becomes
     * "PERMISSION_AUDIO_CONTENT". The built-in default text is returned only when storage exists
     * but the key is unset; without storage the result is an empty string.
     */
    public static String getAudioPermissionContent(String permissionType) {
        return getPreferences() != null ? getPreferences().getString(permissionType + "_CONTENT", "为了您与客服能够进行正常的语音通话，需要您授权麦克风权限(部分机型为音频权限)；" +
                "为了读取本地配置文件信息及保存会话信息，需要您授权外部存储权限；为了您通话期间可以将通话界面最小化，需要您授权悬浮窗权限；") : "";
    }

    public static void setAudioPermissionContent(String permissionType, String content) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(permissionType + "_CONTENT", content).apply();
        }
    }


    /**
     * Uses the same key scheme as the audio variant, so both read the same stored value for the
     * same permissionType and differ only in their built-in default text.
     */
    public static String getVideoPermissionContent(String permissionType) {
        return getPreferences() != null ? getPreferences().getString(permissionType + "_CONTENT", "为了确保您与客服能够进行正常的视频通话，需要您授权麦克风权限(部分机型为音频权限)；" +
                "为了确保客服能够正常看到您的画面以解决服务问题,需要您授权相机权限 ；为了读取本地配置文件信息及保存会话信息，需要您授权外部存储权限；" +
                "为了您通话期间可以将通话界面最小化，需要您授权悬浮窗权限；") : "";
    }

    public static void setVideoPermissionContent(String permissionType, String content) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(permissionType + "_CONTENT", content).apply();
        }
    }


    /**
     * Unlike the audio and video texts, this uses a fixed key and an empty default.
     */
    public static String getCustomerPermissionContent() {
        return getPreferences() != null ? getPreferences().getString(PERMISSION_CUSTOMER_CONTENT, "") : "";
    }

    public static void setCustomerPermissionContent(String content) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(PERMISSION_CUSTOMER_CONTENT, content).apply();
        }
    }

    /**
     * The key is the base name plus cfgId; for example cfgId "12" stores under
     * "AUDIO_VIDEO_ENTRY_CONFIG12". Each config id therefore keeps its own cached entry config,
     * and the expiry and last-success values below are suffixed the same way.
     */
    public static void setAudioVideoEntryConfig(String content,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(AUDIO_VIDEO_ENTRY_CONFIG+cfgId, content).apply();
        }
    }

    public static String getAudioVideoEntryConfig(String cfgId) {
        return getPreferences() != null ? getPreferences().getString(AUDIO_VIDEO_ENTRY_CONFIG+cfgId, "") : "";
    }

    public static void setAudioVideoEntryCacheExpired(long cacheTime,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putLong(AUDIO_VIDEO_ENTRY_CACHE_EXPIRED+cfgId, cacheTime).apply();
        }
    }

    /**
     * Returns 0 both when nothing is stored and when storage is unavailable, and a caller cannot
     * tell either case from a stored 0.
     */
    public static long getAudioVideoEntryCacheExpired(String cfgId) {
        return getPreferences() != null ? getPreferences().getLong(AUDIO_VIDEO_ENTRY_CACHE_EXPIRED+cfgId, 0) : 0;
    }

    public static void setAudioVideoEntryLastSuccessTime(long successTime,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putLong(AUDIO_VIDEO_ENTRY_LAST_TIME+cfgId, successTime).apply();
        }
    }

    public static long getAudioVideoEntryLastSuccessTime(String cfgId) {
        return getPreferences() != null ? getPreferences().getLong(AUDIO_VIDEO_ENTRY_LAST_TIME+cfgId, 0) : 0;
    }

    public static String getPhoneNumber() {
        return VoipVideoVoiceUtil.interfaceServiceUserInfo.getPhoneNum();
    }

    /**
     * If EncryptionUtil throws any exception, the stack trace is printed and the unencrypted phone
     * number is returned instead.
     */
    public static String getEncryptPhoneNumber(){
        try {
            return EncryptionUtil.getEncryptPhoneNumber(getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
            return getPhoneNumber();
        }
    }


    /**
     * The key is suffixed with the current phone number, so each user keeps a separate timestamp.
     * The number is read from VoipVideoVoiceUtil on every call, so whichever user is set at that
     * moment decides the key.
     */
    public static void setOpenVideoSatisfiedTime(long time) {
        if (getPreferences() != null) {
            getPreferences().edit().putLong(OPEN_VIDEO_SATISFIED_TIME + getPhoneNumber(), time).apply();
        }
    }

    public static long getOpenVideoSatisfiedTime() {
        return getPreferences() != null ? getPreferences().getLong(OPEN_VIDEO_SATISFIED_TIME + getPhoneNumber(), 0) : 0;
    }

    public static void setOpenVoiceSatisfiedTime(long time) {
        if (getPreferences() != null) {
            getPreferences().edit().putLong(OPEN_VOICE_SATISFIED_TIME + getPhoneNumber(), time).apply();
        }
    }

    public static long getOpenVoiceSatisfiedTime() {
        return getPreferences() != null ? getPreferences().getLong(OPEN_VOICE_SATISFIED_TIME + getPhoneNumber(), 0) : 0;
    }

    /**
     * This key has no user or config suffix, so one counter is shared by everyone using this
     * preferences file. The setter stores the given value as is, and any counting is left to the
     * caller.
     */
    public static int getUseVoipVideoNum(){
        return getPreferences() != null ? getPreferences().getInt(USE_VOIP_VIDEO_NUM, 0) : 0;
    }

    public static void setUseVoipVideoNum(int useNum) {
        if (getPreferences() != null) {
            getPreferences().edit().putInt(USE_VOIP_VIDEO_NUM, useNum).apply();
        }
    }

    public static int getUseVoipVoiceNum(){
        return getPreferences() != null ? getPreferences().getInt(USE_VOIP_VOICE_NUM, 0) : 0;
    }

    public static void setUseVoipVoiceNum(int useNum) {
        if (getPreferences() != null) {
            getPreferences().edit().putInt(USE_VOIP_VOICE_NUM, useNum).apply();
        }
    }

    /**
     * The value is stored as a string, not a long, and defaults to an empty string for a cfgId
     * that was never written.
     */
    public static void setLastGetServiceTimeDate(String lastGetServiceTimeDate,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(LAST_GET_SERVICE_TIME+cfgId, lastGetServiceTimeDate).apply();
        }
    }

    public static String getLastGetServiceTimeDate(String cfgId) {
        return getPreferences() != null ? getPreferences().getString(LAST_GET_SERVICE_TIME+cfgId, "") : "";
    }

    public static void setCustomerVideoTime(String customerVideoTime,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(CUSTOMER_VIDEO_TIME+cfgId, customerVideoTime).apply();
        }
    }

    public static String getCustomerVideoTime(String cfgId) {
        return getPreferences() != null ? getPreferences().getString(CUSTOMER_VIDEO_TIME+cfgId, "") : "";
    }

    public static void setCustomerVoiceTime(String customerVoiceTime,String cfgId) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(CUSTOMER_VOICE_TIME+cfgId, customerVoiceTime).apply();
        }
    }

    public static String getCustomerVoiceTime(String cfgId) {
        return getPreferences() != null ? getPreferences().getString(CUSTOMER_VOICE_TIME+cfgId, "") : "";
    }

    /**
     * The key suffix is the province code read at call time. A reminder written before
     * setProvinceCode sits under a different key than one read afterwards, so the province code
     * must be stored first.
     */
    public static void setAudioKindlyReminder(String content) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(AUDIO_KINDLY_REMINDER+SharedPreferencesUtil.getProvinceCode(), content).apply();
        }
    }

    public static String getAudioKindlyReminder() {
        return getPreferences() != null ? getPreferences().getString(AUDIO_KINDLY_REMINDER+SharedPreferencesUtil.getProvinceCode(), "") : "";
    }

    public static void setVideoKindlyReminder(String content) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(VIDEO_KINDLY_REMINDER+SharedPreferencesUtil.getProvinceCode(), content).apply();
        }
    }

    public static String getVideoKindlyReminder() {
        return getPreferences() != null ? getPreferences().getString(VIDEO_KINDLY_REMINDER+SharedPreferencesUtil.getProvinceCode(), "") : "";
    }

    public static void setProvinceCode(String provinceCode) {
        if (getPreferences() != null) {
            getPreferences().edit().putString(Key_Province_Code, provinceCode).apply();
        }
    }

    public static String getProvinceCode() {
        return getPreferences() != null ? getPreferences().getString(Key_Province_Code, "") : "";
    }

    /**
     * Reads back false when the flag is unset or storage is unavailable.
     */
    public static void setOpenSkillConfig(boolean isOpen) {
        if (getPreferences() != null) {
            getPreferences().edit().putBoolean(SKILL_CONFIG_OPEN_FLAG, isOpen).apply();
        }
    }

    public static boolean getOpenSkillConfig() {
        return getPreferences() != null ? getPreferences().getBoolean(SKILL_CONFIG_OPEN_FLAG, false) : false;
    }
}
