/*
 * Parses the server's meeting-list JSON into ECMeeting objects and keeps a per-account store of
 * meeting numbers in step with it. getMeetings first clears the cached entries for the requested
 * type. Then, for the three types that check accepts, it splits each meeting number with
 * getMeetingNo, shows the shortened number to callers and saves the split records in one batch.
 * dealWithMeetingNo does the same for a single number, and getOriginalMeetingNo queries that
 * store. All storage access goes through getMeetingStorage, so CCPSDKCore must provide an account
 * storage before any of these calls.
 */
package com.melvera.rtcsdk.core.call.meeting;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.core.CallHelper;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storgemeeting.MeetingInner;
import com.melvera.rtcsdk.core.storgemeeting.MeetingStorage;
import com.melvera.rtcsdk.meeting.ECMeeting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingLogic {
    private static final String TAG = ECLogger.getLogger(MeetingLogic.class);

    /**
     * Fields missing from the object stay at ECMeeting's defaults. A parse error is printed and
     * the partly filled meeting is still returned, so this method never returns null.
     */
    private static ECMeeting getMeeting(String content) {
        ECMeeting meeting = new ECMeeting();
        if (ECSDKUtils.isNullOrNil(content)) {
            return meeting;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("meetingid")) {
                meeting.setMeetingNo(jsonObject.getString("meetingid"));
            }
            if (jsonObject.has("name")) {
                meeting.setMeetingName(jsonObject.getString("name"));
            }
            if (jsonObject.has("creator")) {
                meeting.setCreator(CallHelper.filterMobileNumber(jsonObject.getString("creator")).number);
            }
            if (jsonObject.has("square")) {
                meeting.setSquare(jsonObject.getInt("square"));
            }
            if (jsonObject.has("validate")) {
                // Only validate 2 counts as requiring validation; any other number gives false.
                meeting.setValidate(jsonObject.getInt("validate") == 2);
            }
            if (jsonObject.has("keywords")) {
                meeting.setKeywords(jsonObject.getString("keywords"));
            }
            if (jsonObject.has("joined")) {
                meeting.setJoined(jsonObject.getInt("joined"));
            }
            if (jsonObject.has("creatornickname")) {
                meeting.setCreatorNickName(jsonObject.getString("creatornickname"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meeting;
    }

    public static List<ECMeeting> getMeetings(ECMeetingManager.ECMeetingType meetingType, String content) {
        // The cache for this type is cleared before the content is checked, so an empty response
        // leaves no stored meetings of that type and returns null.
        long result = getMeetingStorage().delMeetings(meetingType.ordinal());
        ECLogger.d(TAG, "del meeting cache meetingType %s  result %d", meetingType, result);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<ECMeeting> meetings = new ArrayList<ECMeeting>();
        List<MeetingInner> list = new ArrayList<MeetingInner>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("meetings")) {
                JSONArray jsonArray = jsonObject.getJSONArray("meetings");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ECMeeting meeting = getMeeting(object.toString());
                    // Only multi-voice, shared and multi-video meetings have their number
                    // shortened and stored; other types are returned with the number as received.
                    if (check(meetingType)) {
                        MeetingInner meetingTmp = getMeetingNo(meeting.getMeetingNo());
                        meeting.setMeetingNo(meetingTmp.meetingNoUnListen);
                        meetingTmp.type = meetingType.ordinal();
                        // Each stored record keeps the whole response text, not only the meeting's
                        // own object.
                        meetingTmp.content = content;
                        list.add(meetingTmp);
                    }
                    meetings.add(meeting);
                }
            }

        } catch (JSONException e) {
            // On a malformed entry the loop stops, but meetings parsed before it are still
            // returned and saved below.
            e.printStackTrace();
            ECLogger.e(TAG, "[getMeetings] parser meetings error : " + e.getMessage());
        }
        if (!list.isEmpty()) {
            getMeetingStorage().onBatchMeeting(list);
        }
        return meetings;
    }

    public static MeetingInner getMeetingNo(String meetingNo) {
        MeetingInner meetingInner = new MeetingInner();
        meetingInner.meetingNo = meetingNo;
        // Same split as BaseMeetingParser.getMeetingNo: the first 30 characters form the shown
        // number, and any remainder is parsed into listen, with 11 used otherwise.
        if (!ECSDKUtils.isNullOrNil(meetingNo) && meetingNo.length() > 30) {
            meetingInner.meetingNoUnListen = meetingNo.substring(0, 30);
            meetingInner.listen = ECSDKUtils.getInt(meetingNo.replace(meetingInner.meetingNoUnListen, ""), 11);
        } else {
            meetingInner.meetingNoUnListen = meetingNo;
            meetingInner.listen = 11;
        }
        return meetingInner;
    }


    private static boolean check(ECMeetingManager.ECMeetingType meetingType) {
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE
                || meetingType == ECMeetingManager.ECMeetingType.MEETING_SHARED
                || meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
            return true;
        }
        return false;
    }

    public static String getOriginalMeetingNo(String meetingNo) {
        return getMeetingStorage().getOriginalMeetingNo(meetingNo);
    }

    public static String dealWithMeetingNo(ECMeetingManager.ECMeetingType meetingType, String meetingNo) {
        // For the checked types, the split record is saved with empty content and the shortened
        // number is returned; for other types, the number passes through unchanged.
        if (check(meetingType)) {
            MeetingInner meetingTmp = getMeetingNo(meetingNo);
            if (meetingTmp != null) {
                meetingTmp.type = meetingType.ordinal();
                meetingTmp.content = "";
                getMeetingStorage().insertMeeting(meetingTmp);
                return meetingTmp.meetingNoUnListen;
            }
        }
        return meetingNo;
    }

    public static MeetingStorage getMeetingStorage() {
        return CCPSDKCore.getAccountStorage().getMeetingStorage();
    }


}
