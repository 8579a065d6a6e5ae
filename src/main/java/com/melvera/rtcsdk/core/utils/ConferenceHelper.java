/*
 * Converts between the SDK's conference enums and the integer codes and JSON text used to talk to
 * the server. The get* methods turn a raw integer code into an enum constant, and each falls back
 * to a fixed default for any code it does not list. The *ToString methods walk a member list and
 * encode each member as an idType/memberId object. buildMemberId builds the id and adds a device
 * suffix from getDeviceTypeNum. These serializers differ in the wrapper key, the optional fields
 * they add, and what they return for an empty list. Every method is static, and the log tag is the
 * only field.
 */
package com.melvera.rtcsdk.core.utils;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceEnums.ECAccountType;
import com.melvera.rtcsdk.ECConferenceEnums.ECAccountVersion;
import com.melvera.rtcsdk.ECConferenceEnums.ECConfAbstractType;
import com.melvera.rtcsdk.ECConferenceEnums.ECConferenceDeleteNotificationType;
import com.melvera.rtcsdk.ECConferenceEnums.ECConferenceType;
import com.melvera.rtcsdk.ECConferenceEnums.ECConferenceVoiceMode;
import com.melvera.rtcsdk.ECConferenceEnums.ECControlMediaAction;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECDeviceType;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceHelper {

    /**
     * Log tag used by every catch block in the serializers below.
     */
    private static final String TAG = ECLogger.getLogger(ConferenceHelper.class);

    /**
     * Only code 0 means a temporary conference. Every other value, including negatives, gives
     * permanent.
     */
    public static ECConferenceType getConfType(int type) {
        ECConferenceType confType = ECConferenceType.ECConferenceType_Permanent;
        if (type == 0) {
            confType = ECConferenceType.ECConferenceType_Temporary;
        }
        return confType;
    }

    public static ECConferenceVoiceMode getVoiceMode(int voiceMode) {
        // Defaults to All, so a code outside 0 to 3, such as 7, gives the same result as code 1.
        ECConferenceVoiceMode mode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
        switch (voiceMode) {
            case 0:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyBackground;
                break;
            case 1:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
                break;
            case 2:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_None;
                break;
            case 3:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyPrompt;
                break;
        }
        return mode;
    }

    public static ECControlMediaAction getMediaAction(int action) {
        // Any code not listed falls back to OpenListen, the same as code 1; for example, 4 or 30
        // returns OpenListen. The codes come in blocks: 0 to 3 for listen and speak, 10 to 13 for
        // video viewing and publishing, 20 to 23 for screen sharing, and 50 and above for roles,
        // member events, live streaming, files and voice publishing requests.
        ECControlMediaAction ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenListen;
        switch (action) {
            case -1:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_MoreChange;
                break;
            case 0:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_CloseListen;
                break;
            case 1:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenListen;
                break;
            case 2:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_CloseSpeak;
                break;
            case 3:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenSpeak;
                break;
            case 10:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_CloseLookVideo;
                break;
            case 11:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenLookVideo;
                break;
            case 12:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_StopPublish;
                break;
            case 13:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_PublishVideo;
                break;
            case 20:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_CloseLookScreen;
                break;
            case 21:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenLookScreen;
                break;
            case 22:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_CloseScreen;
                break;
            case 23:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_OpenScreen;
                break;
            case 50:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_SetRole;
                break;
            case 51:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_UserInfo;
                break;
            case 66:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_MultiMediaRemove;
                break;
            case 67:
                ecControlMediaAction = ECControlMediaAction.ECControlMediaAction_MemberQuit;
                break;
            case 69:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfLiveStart;
                break;
            case 70:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfLiveStop;
                break;
            case 71:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfLiveSwitch;
                break;
            case 72:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfLiveGetPlayUrl;
                break;
            case 75:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfFileChanged;
                break;
            case 76:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ConfAbstractChanged;
                break;
            case 77:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator;
                break;
            case 78:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator;
                break;
            case 79:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator;
                break;
            case 80:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator;
                break;
            case 81:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf;
                break;
            case 82:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf;
                break;
            case 83:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf;
                break;
            case 84:
                ecControlMediaAction = ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf;
                break;
        }
        return ecControlMediaAction;
    }

    public static ECConferenceDeleteNotificationType getDelNotifyAction(int action) {
        // Codes 60 to 65 each select a reason. Any other code is reported as deletion by a user,
        // the same as 60.
        ECConferenceDeleteNotificationType deleteNotificationType =
                ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
        switch (action) {
            case 60:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
                break;
            case 61:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYIDLECONF;
                break;
            case 62:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT;
                break;
            case 63:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR;
                break;
            case 64:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE;
                break;
            case 65:
                deleteNotificationType = ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB;
                break;
        }
        return deleteNotificationType;
    }

    public static ECAccountVersion getAccountVersion(int version) {
        // Only 8, 9 and 12 map to a known version. Every other code, including 0, gives UnKnow.
        ECAccountVersion accountVersion = ECAccountVersion.ECAccountVersion_UnKnow;
        switch (version) {
            case 8:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdCisco;
                break;
            case 9:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdPolycom;
                break;
            case 12:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdSip;
                break;
        }
        return accountVersion;
    }

    public static ECAccountType getMemberType(int type) {
        // Code 1 selects a phone number account. All other codes mean an app account.
        ECAccountType accountInfoType = ECAccountType.ECAccountType_AppNumber;
        if (type == 1) {
            accountInfoType = ECAccountType.ECAccountType_PhoneNumber;
        }
        return accountInfoType;
    }

    public static ECConfAbstractType getAbstractType(int type) {
        // Code 1 selects private, and anything else is public.
        ECConfAbstractType abstractType = ECConfAbstractType.ECConfAbstractType_Public;
        if (type == 1) {
            abstractType = ECConfAbstractType.ECConfAbstractType_Private;
        }
        return abstractType;
    }

    /**
     * Encodes the members as a bare JSON array of {idType, memberId} objects with no wrapper key.
     * Null or empty input gives "[]".
     */
    public static String memberToString(List<ECConferenceMemberInfo> members) {
        JSONArray array = new JSONArray();
        if ((members == null) || (members.size() < 1)) {
            return array.toString();
        }
        ECAccountInfo member;
        JSONObject memberObject;
        for (ECConferenceMemberInfo ecConfMember : members) {
            memberObject = new JSONObject();
            try {
                // Each entry needs a non-null member with a non-null account type, because only
                // JSONException is caught here.
                member = ecConfMember.getMember();
                // idType is the account type's position in the enum declaration plus one, so the
                // first declared constant is sent as 1. Reordering the enum constants changes the
                // values sent.
                memberObject.put("idType", member.getEcAccountType().ordinal() + 1);
                memberObject.put("memberId", buildMemberId(member));
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on memberToString");
            }

            // This put sits outside the try. An object left partly filled by a JSONException is
            // still added, which the serializers below do not do.
            array.put(memberObject);
        }
        return array.toString();
    }

    /**
     * Builds the member id sent to the server. A null member gives an empty string, and a missing
     * or UN_KNOW device type gives the bare account id. Any other device adds "@" and the device
     * code, so account 1001 on ANDROID_PAD becomes "1001@11".
     */
    public static String buildMemberId(ECAccountInfo member) {
        if (member == null) {
            return "";
        }
        if (member.getDeviceType() == null || member.getDeviceType() == ECDeviceType.UN_KNOW) {
            return member.getAccountId();
        }
        return member.getAccountId() + "@" + getDeviceTypeNum(member.getDeviceType());
    }

    /**
     * Maps each device type to its numeric code. UN_KNOW, and any constant not listed, give 0.
     * buildMemberId never passes null here, because it returns early for a null device type.
     */
    private static int getDeviceTypeNum(ECDeviceType type) {
        switch (type) {
            case ANDROID_PHONE:
                return 1;
            case ANDROID_LANDLINE:
                return 30;
            case ANDROID_PAD:
                return 11;
            case ANDROID_TV:
                return 31;
            case IPHONE:
                return 2;
            case IPAD:
                return 10;
            case MAC:
                return 22;
            case PC:
                return 20;
            case WEB:
                return 21;
            case WE_CHAT:
                return 51;
            case UN_KNOW:
            default:
                return 0;
        }
    }

    /**
     * Wraps the member array as {"members": [...]}. Null or empty input, however, returns the bare
     * "[]", not an object holding an empty members array.
     */
    public static String mediaControlMemberToString(List<ECConferenceMemberInfo> members) {
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        if ((members == null) || (members.size() < 1)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo ecConfMember : members) {
            JSONObject memberObject = new JSONObject();
            try {
                memberObject.put("idType", ecConfMember.getMember().getEcAccountType().ordinal() + 1);
                memberObject.put("memberId", buildMemberId(ecConfMember.getMember()));
                // Added only when both fields were written, so a member that raises JSONException
                // is left out of the array.
                array.put(memberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaControlMemberToString");
            }
        }
        try {
            result.put("members", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaControlMemberToString");
        }
        return result.toString();
    }

    public static String mediaRecorderMemberToString(List<ECConferenceMemberInfo> members) {
        // Unlike the other serializers, null or empty input gives an empty string here, not "[]".
        if (members == null || members.size() == 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        if ((members.size() < 1)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo ecConfMember : members) {
            JSONObject memberObject = new JSONObject();
            try {
                memberObject.put("idType", ecConfMember.getMember().getEcAccountType().ordinal() + 1);
                memberObject.put("memberId", buildMemberId(ecConfMember.getMember()));
                array.put(memberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaRecorderMemberToString");
            }
        }
        try {
            // The result has the same {"members": [...]} shape as mediaControlMemberToString.
            result.put("members", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaRecorderMemberToString");
        }
        return result.toString();
    }

    /**
     * Builds {"inviteMembers": [...]} and adds each optional field only when it has a value. Null
     * or empty input returns the bare "[]".
     */
    public static String inviteMemberToString(List<ECConferenceMemberInfo> members) {
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        if ((members == null) || (members.size() < 1)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo ecConfMember : members) {
            // Entries without a member are skipped, so the output can hold fewer objects than the
            // input list.
            if (ecConfMember.getMember() == null) {
                continue;
            }
            JSONObject memberObject = new JSONObject();
            try {
                memberObject.put("idType", ecConfMember.getMember().getEcAccountType().ordinal() + 1);
                memberObject.put("memberId", buildMemberId(ecConfMember.getMember()));
                // phoneNumber and userName are written only when non-empty, and roleId only when
                // positive. A member on ANDROID_PHONE with account 1001, roleId 0 and no phone or
                // name yields only idType and memberId, e.g. {"idType":1,"memberId":"1001@1"}.
                if (!TextUtils.isEmpty(ecConfMember.getMember().getPhoneNumber())) {
                    memberObject.put("phoneNumber", ECSDKUtils.nullAsNil(ecConfMember.getMember().getPhoneNumber()));
                }
                if (ecConfMember.getMember().getRoleId() > 0) {
                    memberObject.put("roleId", ecConfMember.getMember().getRoleId());
                }
                if (!TextUtils.isEmpty(ecConfMember.getMember().getUserName())) {
                    memberObject.put("userName", ECSDKUtils.nullAsNil(ecConfMember.getMember().getUserName()));
                }
                // The version is sent as its getValue() number, not its ordinal, and is left out
                // entirely for UnKnow.
                if (ecConfMember.getMember().getAccountVersion() != ECAccountVersion.ECAccountVersion_UnKnow) {
                    memberObject.put("version", ecConfMember.getMember().getAccountVersion().getValue());
                }
                array.put(memberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on inviteMemberToString");
            }
        }
        try {
            result.put("inviteMembers", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on inviteMemberToString");
        }
        return result.toString();
    }

    /**
     * Encodes each member the same way as mediaControlMemberToString, but wraps the array under
     * kickMembers. Null or empty input returns "[]".
     */
    public static String kickMemberToString(List<ECConferenceMemberInfo> members) {
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        if ((members == null) || (members.size() < 1)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo ecConfMember : members) {
            JSONObject memberObject = new JSONObject();
            try {
                memberObject.put("idType", ecConfMember.getMember().getEcAccountType().ordinal() + 1);
                memberObject.put("memberId", buildMemberId(ecConfMember.getMember()));
                array.put(memberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on kickMemberToString");
            }
        }
        try {
            result.put("kickMembers", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on kickMemberToString");
        }
        return result.toString();
    }

    /**
     * Only status 200 counts as success. Any other code, including other 2xx values, returns
     * false.
     */
    public static boolean isTrue(int result) {
        return result == 200;
    }

}
