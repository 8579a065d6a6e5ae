/*
 * Turns a JSON result holding a "members" array into typed meeting member objects, choosing the
 * voice, video or intercom member parser by meeting type. It also pushes any "voipprefix" value to
 * the native layer and to config storage. Each member parser reads optional keys, normalises the
 * "member" number through CallHelper.filterMobileNumber, and maps numeric codes to enum constants
 * using them as 1-based indexes. A JSONException inside one member drops only that member, while
 * one at the outer level makes the whole result null.
 */
package com.melvera.rtcsdk.core.call.meeting;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IMeetingNativeInterface;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.meeting.ECMeetingMember;
import com.melvera.rtcsdk.meeting.ECMeetingMsg;
import com.melvera.rtcsdk.meeting.ECVideoMeetingMember;
import com.melvera.rtcsdk.meeting.ECVoiceMeetingMember;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMsgLogic {

    private static final String TAG = ECLogger.getLogger(MeetingMsgLogic.class);


    /**
     * 解析会议成员列表
     *
     * @param result 通话返回数据包
     * @return 会议成员列表
     */
    public static List<ECMeetingMember> handleMeetingMemberResult(ECMeetingManager.ECMeetingType meetingType,
                                                                String result) {
        // Null or empty input yields null, not an empty list, so callers must handle null.
        if (ECSDKUtils.isNullOrNil(result)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            // The lowercased key is "voipprefix", and has() is case-sensitive. The prefix is
            // applied before any members are parsed, even when the "members" key is absent.
            if (jsonObject.has("voipPrefix".toLowerCase())) {
                setAppPrefix(jsonObject.getString("voipPrefix".toLowerCase()));
            }

            // Without a "members" key the method ends at the final return with null, while an
            // empty array yields an empty list.
            if (jsonObject.has("members")) {
                JSONArray array = jsonObject.getJSONArray("members");
                List<ECMeetingMember> members = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    // Each element is serialised back to text and parsed again by the
                    // type-specific parser.
                    JSONObject object = array.getJSONObject(i);
                    ECMeetingMember member = null;
                    if (ECMeetingManager.ECMeetingType.
                            MEETING_INTERCOM == meetingType) {
                        member = handleInterPhoneMeetingMemberResult
                                (object.toString());

                    } else if (ECMeetingManager.ECMeetingType.
                            MEETING_MULTI_VOICE == meetingType) {
                        member = handleVoiceMeetingMemberResult
                                (object.toString());
                    } else if (ECMeetingManager.ECMeetingType.
                            MEETING_MULTI_VIDEO == meetingType || ECMeetingManager.ECMeetingType.
                            MEETING_SHARED == meetingType) {
                        member = handleVideoMeetingMemberResult
                                (object.toString());
                    }
                    // A member is skipped if its parser returned null after a JSONException, or if
                    // the meeting type is none of the four handled types.
                    if (null != member) {
                        members.add(member);
                    }
                }
                return members;
            }
        } catch (JSONException e) {
            // The exception discards any members parsed so far, and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    private static ECVoiceMeetingMember handleVoiceMeetingMemberResult(String result) {
        try {
            ECVoiceMeetingMember member = new ECVoiceMeetingMember();
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("member")) {
                String originalNo = jsonObject.getString("member");
                CallHelper.MobileFilter mf = CallHelper.filterMobileNumber(originalNo);
                member.setNumber(mf.number);
                member.setIsMobile(mf.isMobile);
            }

            ECMeetingMsg.ForbidOptions forbidOptions = new ECMeetingMsg.ForbidOptions();

            if (jsonObject.has("forbid")) {

                // The value is read as a decimal whose tens digit is the listen state and units
                // digit the speak state. For example, "12" gives listen 1 and speak 2, and "5"
                // gives listen 0 and speak 5.
                int forbid = Integer.parseInt(jsonObject.getString("forbid"));
                int listen = forbid / 10;
                int speak = forbid % 10;
                forbidOptions.inListen = listen;
                forbidOptions.inSpeak = speak;
            }
            // The options are set even when "forbid" is absent, leaving ForbidOptions with its
            // constructor defaults.
            member.setForbid(forbidOptions);

            setMeetingMemberType(member, jsonObject);

            return member;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    private static ECVideoMeetingMember handleVideoMeetingMemberResult(String result) {
        try {
            ECVideoMeetingMember member = new ECVideoMeetingMember();
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("member")) {
                String originalNo = jsonObject.getString("member");
                CallHelper.MobileFilter mf = CallHelper.filterMobileNumber(originalNo);
                member.setNumber(mf.number);
                member.setIsMobile(mf.isMobile);
            }

            if (jsonObject.has("videocryptotype")) {
                member.setVideoCryptoType(jsonObject.getString("videocryptotype"));
            }
            if (jsonObject.has("videocryptokey")) {
                member.setVideoCryptoKey(jsonObject.getString("videocryptokey"));
            }

            ECMeetingMsg.ForbidOptions forbidOptions = new ECMeetingMsg.ForbidOptions();
            if (jsonObject.has("forbid")) {
                int forbid = Integer.parseInt(jsonObject.getString("forbid"));
                int listen = forbid / 10;
                int speak = forbid % 10;
                forbidOptions.inListen = listen;
                forbidOptions.inSpeak = speak;
            }
            member.setForbid(forbidOptions);

            if (jsonObject.has("videoState".toLowerCase())) {
                // Only the exact text "1" marks the member as publishing; any other value sets
                // false.
                member.setIsPublish("1".equals(
                        jsonObject.getString("videoState".toLowerCase())));
            }

            if (jsonObject.has("videoSource".toLowerCase())) {
                String videoSource = jsonObject.getString("videoSource".toLowerCase());
                if (!ECSDKUtils.isNullOrNil(videoSource)) {
                    String[] parts = ECSDKUtils.split(videoSource, ":");
                    if (parts != null) {
                        if (parts.length > 0) {
                            member.setIp(parts[0]);
                        }
                        if (parts.length > 1) {
                            member.setPort(ECSDKUtils.getInt(parts[1], 0));
                        }
                    }
                }
            }

            if (jsonObject.has("datasource".toLowerCase())) {
                String sourceData = jsonObject.getString("datasource".toLowerCase());
                if (!ECSDKUtils.isNullOrNil(sourceData)) {
                    // Same "a:b" split as videosource. For example, "src:1" gives data source
                    // "src" and data state 1, and a missing second part leaves the state unset.
                    String[] parts = ECSDKUtils.split(sourceData, ":");
                    if (parts != null) {
                        if (parts.length > 0) {
                            member.setDataSource(parts[0]);
                        }
                        if (parts.length > 1) {
                            member.setDataState(ECSDKUtils.getInt(parts[1], 0));
                        }
                    }
                }
            }

            if (jsonObject.has("datacryptotype".toLowerCase())) {
                String datacryptotype = jsonObject.getString("datacryptotype");
                if (!ECSDKUtils.isNullOrNil(datacryptotype)) {
                    member.setDatacryptotype(datacryptotype);
                }
            }
            if (jsonObject.has("datacryptokey".toLowerCase())) {
                String datacryptokey = jsonObject.getString("datacryptokey");
                if (!ECSDKUtils.isNullOrNil(datacryptokey)) {
                    member.setDatacryptokey(datacryptokey);
                }
            }
            // Setting the type can throw JSONException; it is caught by this method's handler,
            // which drops the whole member.
            setMeetingMemberType(member, jsonObject);

            return member;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    private static ECInterPhoneMeetingMember handleInterPhoneMeetingMemberResult(String result) {
        try {
            // The member starts empty and is filled from the "member" key below.
            ECInterPhoneMeetingMember member = new ECInterPhoneMeetingMember("");
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("member")) {
                String originalNo = jsonObject.getString("member");
                CallHelper.MobileFilter mf = CallHelper.filterMobileNumber(originalNo);
                member.setMember(mf.number);
            }
            if (jsonObject.has("mic")) {
                // The code is bounded by getEnumValue and then used as a 1-based index, so code 1
                // maps to the first Mic constant.
                int voiceStateString = jsonObject.getInt("mic");
                int voiceValue = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().
                        length, voiceStateString);
                ECInterPhoneMeetingMember.Mic[] states = ECInterPhoneMeetingMember.Mic.values();
                member.setMic(states[voiceValue - 1]);
            }

            if (jsonObject.has("online")) {
                int voiceStateString = jsonObject.getInt("online");
                // The online code goes through the same 1-based mapping, indexing Online.values().
                int voiceValue = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().
                        length, voiceStateString);
                ECInterPhoneMeetingMember.Online[] states = ECInterPhoneMeetingMember.Online.values();
                member.setOnline(states[voiceValue - 1]);
            }

            setMeetingMemberType(member, jsonObject);
            return member;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    private static void setMeetingMemberType(final ECMeetingMember member,
                                           final JSONObject jsonObject) throws JSONException {
        if (null != member && jsonObject != null) {

            if (jsonObject.has("type")) {
                // getInt throws JSONException for a non-numeric value; it propagates to the
                // calling parser, which drops the member.
                int typeString = jsonObject.getInt("type");
                int typeValue = ECSDKUtils.getEnumValue(ECMeetingMember.Type.values().length,
                        typeString);
                ECMeetingMember.Type[] types = ECMeetingMember.Type.values();
                // The 1-based mapping means type code 1 selects the first Type constant.
                member.setType(types[typeValue - 1]);
            }

        }

    }

    /**
     * 设置通话前缀到内核
     * @param prefix 服务器返回的前缀
     */
    public static void setAppPrefix(String prefix) {
        // After this line a null prefix no longer reaches the concatenation or storage below.
        prefix = ECSDKUtils.nullAsNil(prefix);
        // For a user id that is not a VoIP account, the native prefix gets "$" appended, so "abc"
        // becomes "abc$"; for a VoIP account it is cleared to an empty string.
        if (!ECSDKUtils.isVoIPAccount(UserAgent.getUserid())) {
            int ret = IMeetingNativeInterface.setVideoConferenceLocalNamePrefix(prefix + "$");
            ECLogger.d(TAG, "set app prefix %s , ret %d",prefix, ret);
        } else {
            IMeetingNativeInterface.setVideoConferenceLocalNamePrefix("");
            ECLogger.d(TAG, "no need set self app prefix");
        }

        // The prefix is stored without the "$" suffix under config key 25, whichever branch ran
        // above.
        ConfigFileStorage.getConfigFileStorage().set(25, prefix);
    }


}
