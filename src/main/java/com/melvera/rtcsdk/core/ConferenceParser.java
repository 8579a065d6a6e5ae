/*
 * Turns JSON text from the conference service into SDK model objects: app settings, conferences,
 * members, room details, room lists, summaries, recording files and abstracts. Each method creates
 * an empty result first and sets only the fields whose keys are present, so absent keys keep the
 * model's defaults. A caught parse error returns whatever was filled before the failure.
 * Conference parsing runs through parseConf, which hands each member to getMember, the room text
 * to parseInfo and the creator to parseMemberIdByString; list methods re-serialize each array
 * element and pass it to the single-item parser. All methods are static and share no state beyond
 * the log tag.
 */
package com.melvera.rtcsdk.core;

import android.text.TextUtils;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConfAbstract;
import com.melvera.rtcsdk.ECConfRecordFile;
import com.melvera.rtcsdk.ECConfRoomInfo;
import com.melvera.rtcsdk.ECConfSummary;
import com.melvera.rtcsdk.ECConferenceAppSettingInfo;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceInfo;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECConferenceRoomInfo;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.AndroidDeviceIdFactory;
import com.melvera.rtcsdk.core.utils.ConferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceParser {

    /**
     * Log tag passed to every ECLogger call in this class, so all parse errors are logged under
     * this class.
     */
    private static final String TAG= ECLogger.getLogger(ConferenceParser.class);

    /**
     * When ECSDKUtils.isNullOrNil reports the input empty, the default object is returned
     * untouched. On a JSONException, keys read before the failure stay set: if telNum is not an
     * array, maxMember, appData, mediaVendor and appId are kept but minMember and multiTerminal
     * are skipped.
     */
    public static ECConferenceAppSettingInfo getConfAppSetting(String json) {
        ECConferenceAppSettingInfo mInfo= new ECConferenceAppSettingInfo();
        if(!ECSDKUtils.isNullOrNil(json)){
            try {
                JSONObject o = new JSONObject(json);

                if (o.has("maxMember")) {
                    mInfo.setMaxMember(o.getInt("maxMember"));
                }
                if (o.has("appData")) {
                    mInfo.setAppData(o.getString("appData"));
                }
                if(o.has("mediaVendor")){
                    mInfo.setMediaVendor(o.getInt("mediaVendor"));
                }
                if(o.has("appId")){
                    mInfo.setAppId(o.getString("appId"));
                }
                // Phone numbers are copied in array order into a new list; an empty array sets an
                // empty list rather than leaving the field unset.
                if(o.has("telNum")){
                    List<String> tels= new ArrayList<>();
                    JSONArray jsonArrayTel= o.getJSONArray("telNum");
                    for(int i=0;i<jsonArrayTel.length();i++){
                        String telNum= jsonArrayTel.getString(i);
                        tels.add(telNum);
                    }
                    mInfo.setTelNums(tels);
                }
                if(o.has("minMember")){
                    mInfo.setMinMember(o.getInt("minMember"));
                }
                if(o.has("multiTerminal")){
                    mInfo.setMultiTerminal(o.getInt("multiTerminal"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mInfo;
    }

    /**
     * parseConf catches its own JSONException, so this catch only sees a failure to turn the text
     * itself into a JSONObject; both paths still return a non-null object.
     */
    public static ECConferenceInfo getConference(String json) {
        ECConferenceInfo mInfo= new ECConferenceInfo();
        if(!ECSDKUtils.isNullOrNil(json)){
            try {
                parseConf(mInfo,new JSONObject(json));
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG,e,"get Exception on getConference");
            }
        }
        return mInfo;
    }

    /**
     * 解析一个会议对象
     */
    public static void parseConf(ECConferenceInfo info, JSONObject jobject) {
        // Fills the caller's object in place and returns nothing. Keys are read in this fixed
        // order, and the first JSONException stops the rest. For example, malformed confRoomInfo
        // text means confAbstractCount, telNum, chatGroupId, liveStartTime and the creator are
        // never set.
        try {
            if(jobject.has("confId")){
                info.setConferenceId(jobject.getString("confId"));
            }
            if(jobject.has("suggestMaxMember")){
                info.setSuggestMaxMember(jobject.getInt("suggestMaxMember"));
            }
            if(jobject.has("confName")){
                info.setConfName(jobject.getString("confName"));
            }
            if(jobject.has("confType")){
                // confType and voiceMode integers are mapped through ConferenceHelper, while
                // contentType uses this class's getConfType. Any unknown contentType number
                // therefore falls back to the common type.
                info.setConfType(ConferenceHelper.getConfType(jobject.getInt("confType")));
            }
            if(jobject.has("voiceMode")){
                info.setVoiceMode(ConferenceHelper.getVoiceMode(jobject.getInt("voiceMode")));
            }
            if(jobject.has("ownerPassword")){
                info.setOwnerPassword(jobject.getString("ownerPassword"));
            }
            if(jobject.has("confRoomId")){
                info.setConfRoomId(jobject.getString("confRoomId"));
            }
            if(jobject.has("password")){
                info.setPassword(jobject.getString("password"));
            }
            if(jobject.has("maxPublishVoiceMember")){
                info.setMaxPublishVoiceMember(jobject.getInt("maxPublishVoiceMember"));
            }
            if(jobject.has("createTime")){
                info.setCreateTime(jobject.getString("createTime"));
            }
            if(jobject.has("updateTime")){
                info.setUpdateTime(jobject.getString("updateTime"));
            }
            if(jobject.has("maxMember")){
                info.setMaxMember(jobject.getInt("maxMember"));
            }
            if(jobject.has("contentType")){
                info.setContentType(getConfType( jobject.getInt("contentType")));
            }
            if(jobject.has("state")){
                info.setState(jobject.getInt("state"));
            }
            if(jobject.has("reserveEnable")){
                info.setReserveEnable(jobject.getInt("reserveEnable"));
            }
            if(jobject.has("duration")){
                info.setDuration(jobject.getLong("duration"));
            }
            if(jobject.has("reserveStartTime")){
                info.setReserveStartTime(jobject.getString("reserveStartTime"));
            }
            if(jobject.has("appData")){
                info.setAppData(jobject.getString("appData"));
            }
            if(jobject.has("mediaType")){
                info.setMediaType(jobject.getLong("mediaType"));
            }
            if(jobject.has("memberCount")){
                info.setMemberCount(jobject.getInt("memberCount"));
            }
            // Each member object is written back to text and parsed by getMember, which swallows
            // its own errors. A bad member field yields a partly filled member instead of
            // aborting. An element that is not an object makes getJSONObject throw, which ends
            // parseConf at this point.
            if(jobject.has("members")){
                List<ECConferenceMemberInfo> memberInfos= new ArrayList<>();
                JSONArray array= jobject.getJSONArray("members");

                for(int i=0;i<array.length();i++){
                    JSONObject object= array.getJSONObject(i);
                    ECConferenceMemberInfo memberInfo=ConferenceParser.getMember(object.toString());
                    memberInfos.add(memberInfo);
                }
                info.setMemberInfos(memberInfos);
            }
            if(jobject.has("startTime")){
                info.setStartTime(jobject.getString("startTime"));
            }
            if(jobject.has("endTime")){
                info.setEndTime(jobject.getString("endTime"));
            }
            if(jobject.has("confTopic")){
                info.setConfTopic(jobject.getString("confTopic"));
            }
            if(jobject.has("joinState")){
                info.setJoinState(jobject.getInt("joinState"));
            }
            if(jobject.has("wbInfo")){
                info.setWbInfo(jobject.getString("wbInfo"));
            }
            if(jobject.has("allowCallOut")){
                info.setAllowCallOut(jobject.getInt("allowCallOut"));
            }
            if(jobject.has("confRoomType")){
                info.setConfRoomType(jobject.getInt("confRoomType"));
            }
            // The room info is read as a string and parsed by parseInfo, which throws instead of
            // catching. A bad value therefore jumps to this method's catch and skips every later
            // key.
            if(jobject.has("confRoomInfo")){
                info.setRoomInfo(parseInfo(jobject.getString("confRoomInfo")));
            }
            if(jobject.has("confAbstractCount")){
                info.setConfAbstractCount(jobject.getInt("confAbstractCount"));
            }
            if(jobject.has("confFileCount")){
                info.setConfFileCount(jobject.getInt("confFileCount"));
            }
            if(jobject.has("multiTerminal")){
                info.setMultiTerminal(jobject.getInt("multiTerminal"));
            }
            if(jobject.has("telNum")){
                List<String> tels= new ArrayList<>();
                JSONArray jsonArrayTel= jobject.getJSONArray("telNum");
                for(int i=0;i<jsonArrayTel.length();i++){
                    String telNum= jsonArrayTel.getString(i);
                    tels.add(telNum);
                }
                info.setTelNums(tels);
            }
            if(jobject.has("chatGroupId")){
                info.setChatGroupId(jobject.getString("chatGroupId"));
            }
            if(jobject.has("liveStartTime")){
                info.setLiveStartTime(jobject.getString("liveStartTime"));
            }
            // The creator is set even when the key is absent, as an empty account, unless an
            // earlier key already threw. When present, the id is split first and the account type
            // is then fixed to the app-number type whatever the id contains.
            ECAccountInfo creator= new ECAccountInfo();
            if(jobject.has("creator")){
                parseMemberIdByString(jobject.getString("creator"),creator);
                creator.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
            }
            info.setCreator(creator);

        } catch (JSONException e) {
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG, e, " parseConf is error ");
        }
    }

    /**
     * 解析会议成员的信息
     */
    public static ECConferenceMemberInfo getMember(String json){
        // Builds the member and its account from the same JSON object. The account is attached
        // before the member-level fields are read, so a later failure still leaves the account in
        // place.
        ECConferenceMemberInfo memberInfo= new ECConferenceMemberInfo();
        if(!ECSDKUtils.isNullOrNil(json)){
            try {
                JSONObject o= new JSONObject(json);
                if(o.has("userName")){
                    memberInfo.setUserName(o.getString("userName"));
                }
                ECAccountInfo accountInfo= new ECAccountInfo();

                parseMemberId(o,accountInfo);

                // idType and memberIdType both set the account type. memberIdType is read second,
                // so it wins when both are present.
                if(o.has("idType")){
                    accountInfo.setEcAccountType(ConferenceHelper.getMemberType(o.getInt("idType")));
                }

                if(o.has("memberIdType")){
                    accountInfo.setEcAccountType(ConferenceHelper.getMemberType(o.getInt("memberIdType")));
                }

                // The same version key is used twice: here it is mapped through ConferenceHelper
                // for the account, and below it is stored raw on the member.
                if(o.has("version")){
                    accountInfo.setAccountVersion(ConferenceHelper.getAccountVersion(o.getInt("version")));
                }
                if(o.has("phoneNumber")){
                    accountInfo.setPhoneNumber(o.getString("phoneNumber"));
                }
                if(o.has("inviteResult")){
                    accountInfo.setInviteResult(o.getString("inviteResult"));
                }
                if(o.has("roleId")){
                    accountInfo.setRoleId(o.getInt("roleId"));
                }
                if(o.has("videoSsrc")){
                    accountInfo.setVideoSsrc(o.getString("videoSsrc"));
                }
                memberInfo.setMember(accountInfo);

                if(o.has("version")){
                    memberInfo.setVersion(o.getInt("version"));
                }
                if(o.has("state")){
                    memberInfo.setState(o.getInt("state"));
                }
                if(o.has("appData")){
                    memberInfo.setAppData(o.getString("appData"));
                }
                if(o.has("joinTime")){
                    memberInfo.setJoinTime(o.getString("joinTime"));
                }
                if(o.has("leaveTime")){
                    memberInfo.setLeaveTime(o.getString("leaveTime"));
                }
                if(o.has("deviceUserId")){
                    memberInfo.setDeviceUserId(o.getString("deviceUserId"));
                }
                // The master id is parsed into a separate account with the same id@number
                // splitting. No account type is set on it.
                if(o.has("masterUserId")){
                    ECAccountInfo accountInfo2= new ECAccountInfo();
                    parseMemberIdByString(o.getString("masterUserId"),accountInfo2);
                    memberInfo.setMasterInfo(accountInfo2);
                }

            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG,e,"get Exception on getMember");
            }
        }
        return memberInfo;
    }

    /**
     * Unlike the other parsers this one does not catch: malformed text or a key whose value has
     * the wrong type throws a JSONException to the caller. parseConf relies on this to abort its
     * remaining keys.
     */
    public static ECConfRoomInfo parseInfo(String json) throws JSONException{
        JSONObject o = new JSONObject(json);
        ECConfRoomInfo info = new ECConfRoomInfo();

        if (o.has("city")) {
            info.setCity(o.getString("city"));
        }
        if (o.has("position")) {
            info.setPosition(o.getString("position"));
        }
        if (o.has("deviceUserId")) {
            info.setDeviceUserId(o.getString("deviceUserId"));
        }
        if (o.has("confRoomType")) {
            info.setConfRoomType(o.getInt("confRoomType"));
        }
        if (o.has("memberId")) {
            info.setMemberId(o.getString("memberId"));
        }
        if (o.has("confRoomName")) {
            info.setConfRoomName(o.getString("confRoomName"));
        }
        if (o.has("idType")) {
            info.setIdType(o.getInt("idType"));
        }
        if (o.has("capacity")) {
            info.setCapacity(o.getInt("capacity"));
        }

        if (o.has("photoUrl")) {
            info.setPhotoUrl(o.getString("photoUrl"));
        }

        return info;
    }

    /**
     * Maps the numeric content type with a safe default. For example 2 gives the enterprise-cloud
     * type and 3 the enterprise-entity type. Any value outside 0 to 3, such as 7 or -1, returns
     * the common type, exactly as 0 does.
     */
    public static ECConferenceEnums.ECConferenceContentType getConfType(int type){
        switch (type){
            case 0:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
            case 1:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity;
            case 2:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseCloud;
            case 3:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseEntity;
            default:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
        }
    }

    /**
     * 解析会议列表
     */
    public static List<ECConferenceInfo> getConferList(String json) {
        // There is no empty check here, unlike getConference; text that is not JSON lands in the
        // catch and an empty list is returned. A missing confs key also gives an empty list. A
        // failure partway through keeps the conferences already added.
        List<ECConferenceInfo> infos= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if(o.has("confs")) {
                JSONArray array = o.getJSONArray("confs");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each element is serialized and re-parsed through getConference, so every
                    // conference goes through the same parseConf path as a single conference.
                    ECConferenceInfo info = getConference(object.toString());
                    infos.add(info);
                }
            }
        } catch (JSONException e) {
            ECLogger.e(TAG,"[getConferList] parser conferences error : "+e.getMessage());
        }
        return infos;
    }

    /**
     * 解析会议成员列表
     */
    public static List<ECConferenceMemberInfo> getMembers(String json) {
        // Works like getConferList but for a members array, with each entry passed through
        // getMember. The error log reuses the getConferList label.
        List<ECConferenceMemberInfo> infos= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if(o.has("members")) {
                JSONArray array = o.getJSONArray("members");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ECConferenceMemberInfo info = getMember(object.toString());
                    infos.add(info);
                }
            }
        } catch (JSONException e) {
            ECLogger.e(TAG,"[getConferList] parser conferencesMembers error : "+e.getMessage());
        }
        return infos;
    }

    /**
     * The conference is nested under conf. The top-level joinState is stored as the member join
     * state, which is separate from the conference's own joinState that parseConf may read from
     * inside conf. If conf is not an object, the exception skips the top-level joinState too.
     */
    public static ECConferenceInfo getJoinInfo(String json) {
        ECConferenceInfo info= new ECConferenceInfo();
        try {
            JSONObject o = new JSONObject(json);

            if(o.has("conf")){
                parseConf(info,o.getJSONObject("conf"));
            }
            if(o.has("joinState")){
                info.setMemberJoinState(o.getInt("joinState"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取会议进入的房间
     */
    public static List<ECConferenceRoomInfo> getRoomId(String json) {
        // Returns one entry per element of confRooms, keeping only the room id, join state,
        // maximum member count and multi-terminal value. A missing key or text that is not JSON
        // gives an empty list. A bad element keeps the rooms collected before it.
        List<ECConferenceRoomInfo> confRooms= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("confRooms")) {
                JSONArray array = o.getJSONArray("confRooms");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    ECConferenceRoomInfo info = new ECConferenceRoomInfo();

                    if (object.has("confRoomId")) {
                        info.setRoomId(object.getString("confRoomId"));
                    }
                    if (object.has("joinState")) {
                        info.setJoinState(object.getInt("joinState"));
                    }
                    if(object.has("maxMember")){
                        info.setMaxMember(object.getInt("maxMember"));
                    }
                    if(object.has("multiTerminal")){
                        info.setMultiTerminal(object.getInt("multiTerminal"));
                    }

                    confRooms.add(info);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return confRooms;
    }

    /**
     * 获取历史会议摘要的信息
     */
    public static List<ECConfSummary> getSummary(String json){
        // Summaries are built inline rather than through a helper. Timestamps are stored as
        // strings exactly as received, and idType stays a raw integer. One malformed element ends
        // the loop, and the earlier entries are returned.
        List<ECConfSummary> summarys= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("confSummarys")) {
                JSONArray array = o.getJSONArray("confSummarys");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ECConfSummary info = new ECConfSummary();
                    if (object.has("confId")) {
                        info.setConfId(object.getString("confId"));
                    }
                    if (object.has("confSummaryId")) {
                        info.setConfSummaryId(object.getString("confSummaryId"));
                    }
                    if (object.has("memberId")) {
                        info.setMemberId(object.getString("memberId"));
                    }
                    if (object.has("summaryText")) {
                        info.setSummaryText(object.getString("summaryText"));
                    }
                    if (object.has("startTimestamp")) {
                        info.setStartTimestamp(object.getString("startTimestamp"));
                    }
                    if (object.has("endTimestamp")) {
                        info.setEndTimestamp(object.getString("endTimestamp"));
                    }
                    if (object.has("idType")) {
                        info.setIdType(object.getInt("idType"));
                    }
                    summarys.add(info);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return summarys;
    }

    /**
     * 获取会议录制文件
     */
    public static List<ECConfRecordFile> getFiles(String json){
        // fileSize and fileStatus are read as strings, and only recordType is read as an integer.
        // A numeric fileStatus held as a JSON string parses fine, but an object value for
        // recordType throws. Files before the failing element are kept.
        List<ECConfRecordFile> confRecordFiles= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("confRecordFiles")) {
                JSONArray array = o.getJSONArray("confRecordFiles");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ECConfRecordFile info = new ECConfRecordFile();
                    if (object.has("confId")) {
                        info.setConfId(object.getString("confId"));
                    }
                    if (object.has("fileUrl")) {
                        info.setFileUrl(object.getString("fileUrl"));
                    }
                    if (object.has("startTime")) {
                        info.setStartTime(object.getString("startTime"));
                    }
                    if (object.has("endTime")) {
                        info.setEndTime(object.getString("endTime"));
                    }
                    if (object.has("fileSize")) {
                        info.setFileSize(object.getString("fileSize"));
                    }
                    if (object.has("fileStatus")) {
                        info.setFileStatus(object.getString("fileStatus"));
                    }
                    if (object.has("recordType")) {
                        info.setRecordType(object.getInt("recordType"));
                    }
                    confRecordFiles.add(info);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return confRecordFiles;
    }

    /**
     * 解析会议纪要列表
     */
    public static List<ECConfAbstract> getConfAbstractsList(String json){
        // This catch takes any Exception, not only JSONException. getAbstract already catches its
        // own JSON errors, so what reaches here is mainly a failure to read the outer text or an
        // array element that is not an object.
        List<ECConfAbstract> infos= new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            if(o.has("confAbstracts")) {

                JSONArray array = o.getJSONArray("confAbstracts");
                for (int i = 0; i < array.length(); i++) {
                    infos.add(getAbstract(array.getJSONObject(i).toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * The full input text is logged at info level before parsing. Abstract fields are read first,
     * and the member is attached last, from the same object.
     */
    public static ECConfAbstract getAbstract(String json){
        ECConfAbstract info= new ECConfAbstract();

        ECLogger.i(TAG,"getAbstract json is "+json);
        try {
            JSONObject dataJson= new JSONObject(json);

            if(dataJson.has("confId")){
                info.setConfId(dataJson.getString("confId"));
            }
            if(dataJson.has("abstractId")){
                info.setAbstractId(dataJson.getString("abstractId"));
            }
            if(dataJson.has("abstractData")){
                info.setAbstractData(dataJson.getString("abstractData"));
            }
            if(dataJson.has("createTime")){
                info.setCreateTime(dataJson.getString("createTime"));
            }
            if(dataJson.has("updateTime")){
                info.setUpdateTime(dataJson.getString("updateTime"));
            }
            if(dataJson.has("abstractType")){
                // The abstract type integer is mapped through ConferenceHelper rather than stored
                // raw.
                info.setType(ConferenceHelper.getAbstractType(dataJson.getInt("abstractType")));
            }

            // The member account takes its id from memberId and its type from idType. If any
            // earlier key threw, this step is skipped and no member is set on the abstract.
            ECAccountInfo accountInfo= new ECAccountInfo();

            parseMemberId(dataJson,accountInfo);

            if(dataJson.has("idType")){
                accountInfo.setEcAccountType(ConferenceHelper.getMemberType(dataJson.getInt("idType")));
            }
            info.setMember(accountInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 解析成员对象
     */
    public static void parseMemberId(JSONObject o,ECAccountInfo accountInfo){
        // Does nothing when memberId is absent, so the account keeps whatever it already held.
        // Only the lookup of the memberId string is guarded here, because parseMemberIdByString
        // catches its own failures.
        try {
            if(o.has("memberId")){
                String mid= o.getString("memberId");
                parseMemberIdByString(mid,accountInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG,e,"parseMemberId error ");
        }

    }

    /**
     * 解析成员ID字符串
     * @param mid  形如 accountId@deviceType
     * @param accountInfo
     */
    public static void parseMemberIdByString(String mid,ECAccountInfo accountInfo){
        // Splits an id into account and device type. "alice@2" sets account "alice" and the device
        // type for 2; "alice" sets only the account. "alice@" splits to a single part, because
        // split drops trailing empties, so nothing is set. "a@b@3" sets account "a" and then
        // parseInt("b") throws; the broad catch logs it and the account stays set. Empty or null
        // input changes nothing.
        try{
            ECLogger.d(TAG,"parseMemberIdByString memberid is "+mid);
            if(!TextUtils.isEmpty(mid)){
                if(mid.contains("@")){
                    String[] parts= mid.split("@");
                    // Only the first two parts are used. "@5" gives an empty account id with
                    // device type 5, and any third part is ignored.
                    if(parts.length>1){
                        accountInfo.setAccountId(parts[0]);
                        accountInfo.setDeviceType(AndroidDeviceIdFactory.getDeviceType(Integer.parseInt(parts[1])));
                    }
                }else{
                    accountInfo.setAccountId(mid);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG,e,"parseMemberIdByString error ");
        }
    }

}
