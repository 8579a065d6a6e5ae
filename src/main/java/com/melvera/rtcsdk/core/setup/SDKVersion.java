/*
 * Holds process-wide SDK capability state: a signalling version string and a SupportMode, both
 * static and shared by every caller. setVersion fills them from a JSON string such as
 * {"version":"5.4.13","type":2}, and setType sets the mode directly. The is... predicates read the
 * current values, so their answers depend on which setter ran last. getVersion joins the
 * signalling version with the fixed jar version for reporting.
 */
package com.melvera.rtcsdk.core.setup;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVersion {
    private static final String TAG = ECLogger.getLogger(SDKVersion.class);
    // IM  VOIP VERSION
    protected static String version;
    /**
     * Defaults to ALL, so before any setter runs every capability predicate except isOnlyVoice
     * returns true.
     */
    protected static  SupportMode type = SupportMode.ALL;
    public static final String IM_VERSION = "5.0.3";
    public static final String MULTI_VIDEO_VERSION = "5.1.6";

    public static final String VERSION_5_2_0 = "5.4.13";
    //SDK VERSION  JAR VERSION
    public static String jarVersion = "1.0.10";

    public static String getVersion(){
        // Example: after setVersion with version 5.4.13 this returns "jar:1.0.10;signal:5.4.13".
        return "jar:"+jarVersion+";"+"signal:"+version;
    }

    public static boolean isVoipChange(){
        // True when version equals VERSION_5_2_0 or is still null, because compareVersion returns
        // 0 in exactly those cases; any other string, such as 5.1.6, gives false.
        return compareVersion(VERSION_5_2_0 , version) != 1;
    }

    /**
     * 是否支持媒体（音视频）
     * */
    public static boolean isSupportMedia(){
        ECLogger.d(TAG, "isSupportMedia TYPE %s " , type);
        return type != SupportMode.IM;
    }

    /**
     * 是否支持会议
     * */
    public static boolean isSupportMeeting(){
        if(!iSupportMultiVideoMeeting()){
            return false;
        }
        // Since iSupportMultiVideoMeeting returns true for any input, type alone decides: ALL and
        // IM_AUDIO_MEETING allow meetings, IM and ONLY_VOICE do not.
        return type == SupportMode.ALL || type == SupportMode.IM_AUDIO_MEETING;
    }

    /**
     * 是否纯音频
     * */
    public static boolean isOnlyVoice(){
        return type == SupportMode.ONLY_VOICE;
    }
    /**
     * 是否支持视频
     * */
    public static boolean isSupportVideo(){
        return type == SupportMode.ALL;
    }
    /**
     * 是否支持即时通讯
     * */
    public static boolean isSupportIM(){
        // A null type, possible through setType, counts as no IM support here, while
        // isSupportMedia reports true for it.
        return type != null && type != SupportMode.ONLY_VOICE;
    }

    /**
     * 是否支持3方多人视频,团队会议等等
     */
    public static boolean iSupportMultiVideoMeeting(){
        return isMoreThanMultiVideo(version);
    }

    public static void setVersion(String version){
        if(ECSDKUtils.isNullOrNil(version))return;
        try {
            // A missing key leaves that field unchanged; if reading type fails after version was
            // stored, the new version stays while type keeps its old value.
            JSONObject jobj = new JSONObject(version);
            if(jobj.has("version")){
                SDKVersion.version = jobj.getString("version");
            }
            if(jobj.has("type")){
                SupportMode[] types= SupportMode.values();
                // type is 1-based in declaration order: 1 is IM, 2 is ALL, 3 is ONLY_VOICE, 4 is
                // IM_AUDIO_MEETING; larger values are clamped to the count, so 9 becomes 4 and
                // selects IM_AUDIO_MEETING.
                int index = jobj.getInt("type");
                index = index>=types.length?types.length:index;
                SDKVersion.type = types[index-1];
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG ,e,"get JSONException");
        }
    }
    public static void setType(SupportMode type){
        SDKVersion.type = type;
    }
    /**
     * version1 与 version2 相同或 version2 为 null 时返回0，否则返回1
     * */
    public static int compareVersion(String version1, String version2){
        // Only equality is tested, not ordering: ("5.4.13","5.4.13") and (x, null) give 0, while
        // "5.4.13" against "5.5.0" gives 1, just as against "5.0.0".
        if(version1.equals(version2) || version2 ==  null)return 0;
        return 1;
    }
    /***
     * 提取字符串中的数字
     * */
    private static String getStringNum(String str) {
        String reg = "[^0-9]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static boolean isMoreThanMultiVideo(String needCompareVersion) {
        // Ignores needCompareVersion and returns true for every input.
        return true;
    }

    /**
     * Declaration order matters: setVersion maps the JSON type number n to values()[n-1].
     */
    public enum SupportMode{
        IM ,
        ALL,
        ONLY_VOICE,
        /**
         * 支持IM  支持音频会议  不支持视频
         * */
        IM_AUDIO_MEETING
    }
}
