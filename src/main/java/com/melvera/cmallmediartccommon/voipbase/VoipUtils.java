/*
 * Holds process-wide static state for the voice and video customer-service call flow: two lookup
 * tables from code strings to service hours, and a set of mutable fields that the call screens
 * read and write. The static initializer fills both tables once, when the class is first loaded,
 * and both end up with the same 31 keys. Every field is a plain public static, so a value written
 * by one screen stays visible to every later reader until some caller overwrites it.
 */
package com.melvera.cmallmediartccommon.voipbase;

import com.melvera.cmallmediartccommon.bean.StockStaffInfoBean;
import com.melvera.coreim.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class VoipUtils {

    /**
     * Video service hours per province code, as two comma-separated "start-end" ranges that meet
     * at 12:00, for example "8:30-12:00,12:00-17:30". The map is public and mutable, so entries
     * can be replaced at runtime, and get() on a code that is not listed returns null.
     */
    public static Map<String, String> videoCustomerServerTime = new HashMap<>();
    /**
     * Voice service hours in the same format. Some values differ from the video table: "471"
     * closes at 17:30 for video but at 21:30 for voice, so a lookup must use the table that
     * matches the call type.
     */
    public static Map<String, String> voiceCustomerServerTime = new HashMap<>();

    static {
        // 视频客服服务时间，按省份编码
        videoCustomerServerTime.put("591", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("471", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("311", "8:00-12:00,12:00-22:00");
        videoCustomerServerTime.put("280", "8:00-12:00,12:00-22:00");
        videoCustomerServerTime.put("431", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("731", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("991", "10:00-12:00,12:00-19:00");
        videoCustomerServerTime.put("531", "8:30-12:00,12:00-21:30");
        videoCustomerServerTime.put("230", "9:00-12:00,12:00-21:00");
        videoCustomerServerTime.put("898", "8:30-12:00,12:00-22:00");
        videoCustomerServerTime.put("200", "8:30-12:00,12:00-17:30");

        videoCustomerServerTime.put("371", "9:00-12:00,12:00-21:00");
        videoCustomerServerTime.put("451", "8:00-12:00,12:00-22:00");
        videoCustomerServerTime.put("290", "8:00-12:00,12:00-22:00");
        videoCustomerServerTime.put("100", "9:00-12:00,12:00-18:00");
        videoCustomerServerTime.put("971", "8:30-12:00,12:00-22:00");
        videoCustomerServerTime.put("250", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("951", "8:30-12:00,12:00-21:00");
        videoCustomerServerTime.put("931", "9:00-12:00,12:00-19:00");
        videoCustomerServerTime.put("771", "8:30-12:00,12:00-21:30");
        videoCustomerServerTime.put("270", "8:30-12:00,12:00-17:30");

        videoCustomerServerTime.put("791", "8:00-12:00,12:00-22:00");
        videoCustomerServerTime.put("210", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("220", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("240", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("351", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("551", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("571", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("851", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("871", "8:30-12:00,12:00-17:30");
        videoCustomerServerTime.put("891", "8:30-12:00,12:00-17:30");

        // 语音客服服务时间，按省份编码
        voiceCustomerServerTime.put("591", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("951", "8:30-12:00,12:00-21:30");
        voiceCustomerServerTime.put("471", "8:30-12:00,12:00-21:30");
        voiceCustomerServerTime.put("311", "8:00-12:00,12:00-22:00");
        voiceCustomerServerTime.put("280", "8:00-12:00,12:00-22:00");
        voiceCustomerServerTime.put("431", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("731", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("991", "10:00-12:00,12:00-19:00");
        voiceCustomerServerTime.put("531", "8:30-12:00,12:00-21:30");
        voiceCustomerServerTime.put("230", "9:00-12:00,12:00-21:00");
        voiceCustomerServerTime.put("270", "8:30-12:00,12:00-22:00");
        voiceCustomerServerTime.put("898", "8:30-12:00,12:00-22:00");
        voiceCustomerServerTime.put("200", "8:30-12:00,12:00-17:30");

        voiceCustomerServerTime.put("371", "9:00-12:00,12:00-21:00");
        voiceCustomerServerTime.put("451", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("290", "8:30-12:00,12:00-22:00");
        voiceCustomerServerTime.put("100", "9:00-12:00,12:00-18:00");
        voiceCustomerServerTime.put("791", "8:00-12:00,12:00-22:00");
        voiceCustomerServerTime.put("210", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("220", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("240", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("250", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("351", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("551", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("571", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("771", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("851", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("871", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("891", "8:30-12:00,12:00-17:30");
        voiceCustomerServerTime.put("931", "8:30-12:00,12:00-21:30");
        voiceCustomerServerTime.put("971", "8:30-12:00,12:00-22:00");

    }

    //点击方式
    public static String clickType = "";
    //客服类型
    public static String customerType = "";
    public static String traceId = "";
    //web路径
    public static String webviewUrl = "";
    public static String imMessage = "";
    public static int countTime = 10;
    public static boolean needShowNotify = true;
    public static long startWaitTime = 0;
    public static int cswt = 0;
    public static int cscd = 0;
    public static String ce = "N";
    public static String c15 = "N";
    public static String unc = "Y";
    /**
     * Null until a caller stores a message, so readers need a null check.
     */
    public static EMMessage emMessage = null;
    /**
     * Holds text, not a parsed JSON object, and is null until assigned, so it must be checked
     * before parsing.
     */
    public static String jsonObject = null;
    public static boolean isUserClickHangup = false;
    /**
     * VoipStockCallBackActivity reads this once, when its views are set up. While it is null, that
     * screen leaves the staff name, ID and photo at their layout defaults.
     */
    public static StockStaffInfoBean stockStaffInfoBean = null;
    /**
     * Starts true, unlike the boolean flags around it, so it reads as true until some caller
     * stores false.
     */
    public static boolean isOauthSuccess = true;
    public static boolean isStockUser = false;
    public static boolean needHideInIpv6 = false;


}
