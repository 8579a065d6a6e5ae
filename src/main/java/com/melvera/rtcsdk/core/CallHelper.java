/*
 * Static helpers that turn JSON push strings into call objects: a video-resolution notice becomes
 * a VideoRatio, a media-path change becomes a VoipMediaChangedInfo, and an incoming-call notice
 * becomes an IncomingCall. dealVideoRatio passes the sipId through filterMobileNumber so that a
 * number pushed with a '$' prefix is reduced to the part after it. Each parser returns null for
 * null or empty input and for malformed JSON, logging the exception. Keys that are absent leave
 * the matching field at its default.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoipMediaChangedInfo;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pushMessage 帮助类
 *
 */
public class CallHelper {
    private final static String TAG = ECLogger.getLogger(CallHelper.class);

    /**
     * 处理号码,服务端push给客户端的,会出现号码加$的情况，需要特殊处理
     */
    public static MobileFilter filterMobileNumber(String phone) {
        // Starts by assuming a mobile number. Only a '$' in the string or a VoIP-account match
        // clears isMobile; e.g. "x$1001" gives number "1001" and isMobile false.
        MobileFilter mFilter = new MobileFilter(phone, true);
        if (!ECSDKUtils.isNullOrNil(phone) && phone.contains("$")) {
            mFilter.isMobile = false;
            // Keeps everything after the first '$', so "a$b$c" yields "b$c".
            mFilter.number = phone.substring(phone.indexOf("$") + 1);
        } else if (ECSDKUtils.isVoIPAccount(phone)) {
            mFilter.isMobile = false;
            mFilter.number = phone;
        }

        return mFilter;
    }

    /**
     * Result of filterMobileNumber: the cleaned number and whether it was treated as a mobile
     * number.
     */
    static public class MobileFilter {
        public String number;
        public boolean isMobile;

        public MobileFilter(String number, boolean isMobile) {
            this.number = number;
            this.isMobile = isMobile;
        }
    }

    /**
     * 解析视频分辨率数据
     *
     * @param msg JSON 字符串
     */
    public static VideoRatio dealVideoRatio(String msg) {
        if (!ECSDKUtils.isNullOrNil(msg)) {
            try {
                VideoRatio vr = new VideoRatio();
                JSONObject object = new JSONObject(msg);
                // The type can come from either of two keys.
                if (object.has("isVideoConference")) {
                    vr.setType(object.getBoolean("isVideoConference") ? 1 : 0);
                }
                // Set after the boolean key, so it wins when both are present; e.g.
                // isVideoConference true and isVideoMeetingType 2 gives type 2.
                if (object.has("isVideoMeetingType")) {
                    vr.setType(object.getInt("isVideoMeetingType"));
                }
                if (object.has("callid")) {
                    vr.setCallId(object.getString("callid"));
                }
                if (object.has("sipId")) {
                    // Only the cleaned number is kept; the isMobile flag is discarded.
                    MobileFilter filter = filterMobileNumber(object.getString("sipId"));
                    vr.setAccount(filter.number);
                }
                if (object.has("width")) {
                    vr.setWidth(object.getInt("width"));
                }
                if (object.has("height")) {
                    vr.setHeight(object.getInt("height"));
                }
                if (object.has("ip")) {
                    vr.setIp(object.getString("ip"));
                }
                if (object.has("port")) {
                    vr.setPort(object.getInt("port"));
                }
                // Returned even when no known key matched, with every field at its default.
                return vr;
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    public static VoipMediaChangedInfo parseMediaChange(String msg) {
        if (!ECSDKUtils.isNullOrNil(msg)) {
            try {
                VoipMediaChangedInfo vmci = new VoipMediaChangedInfo();
                JSONObject object = new JSONObject(msg);
                if (object.has("ip")) {
                    vmci.setIp(object.getString("ip"));
                }
                if (object.has("port")) {
                    vmci.setPort(object.getInt("port"));
                }
                if (object.has("type")) {
                    // Exactly 0 means the media passes by the server; any other value, including
                    // negatives, maps to P2P.
                    vmci.setMediaChangeType(object.getInt("type") == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P);
                }
                if (object.has("mediaType")) {
                    // Mode 0 is voice; every other value is treated as video.
                    vmci.setCallType(object.getInt("mediaType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
                }
                return vmci;

            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }


    public static IncomingCall dealIncomingCall(String msg) {
        // Logs the raw message at error level before the null check, so null input is logged too.
        ECLogger.e(TAG, "dealIncomingCall message is " + msg);
        if (!ECSDKUtils.isNullOrNil(msg)) {
            try {
                IncomingCall ic = new IncomingCall();
                JSONObject object = new JSONObject(msg);
                // Keys are case-sensitive; this parser reads "callId", while dealVideoRatio reads
                // "callid".
                if (object.has("callId")) {
                    ic.callId = object.getString("callId");
                }
                if (object.has("caller")) {
                    ic.caller = object.getString("caller");
                }
                if (object.has("confType")) {
                    ic.confType = object.getInt("confType");
                }
                if (object.has("callType")) {
                    // Same rule as parseMediaChange: 0 is voice, anything else is video. mCallType
                    // stays null when the key is missing.
                    ic.mCallType = object.getInt("callType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
                }
                return ic;
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Incoming-call data as parsed from the push. Fields that were not in the JSON stay null or 0.
     */
    static public class IncomingCall {
        public ECVoIPCallManager.CallType mCallType;
        public String callId;
        public String caller;
        public int confType;
    }

}
