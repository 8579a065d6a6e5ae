/*
 * Declares the Java side of a JNI bridge to native conference code. Every member is a static
 * native method, so each call goes straight into native code with its arguments and returns a
 * String or an int produced there. setCallBackObj takes an object, a method name and a method
 * signature, which are the three things JNI needs to find and invoke a Java method on that object.
 * setScreenShareActivity hands a Java object to the native side. The class has no static
 * initializer, so the library that defines these symbols must be loaded before the first call, or
 * the JVM throws UnsatisfiedLinkError.
 */
package com.melvera.rtcsdk.core.jni;

public class CShareMeetingCore {
    /**
     * methodSig must be a JNI type descriptor that matches the named method on object. For
     * example, "(ILjava/lang/String;)V" describes a void method taking an int and a String.
     */
    public static native void setCallBackObj(Object object, String methodName, String methodSig);

    public static native void setConferenceCallType(int type);

    public static native int setConferenceParticipantCallbackTimeInterVal(int interval);

    public static native int setConferenceAutoMediaControl(int autoMediaControl);

    /**
     * The conference setup is passed as separate positional arguments rather than one object, so
     * callers must keep the exact order. startTime is an int while endTime is a String, and w, h
     * and f are the last three ints.
     */
    public static native String createConference(String confId, String userId, String accessCode, int type, int conftype, int maxParicipants, String password,
                                                 int language, int startTime, String endTime, String conferenceLoop, String desc, int sms, int video, int record, int host_control, int conflist_public, int mutemode, int flag, String userdata, int holdtime, String warnConf, int w, int h, int f);

    public static native String getConferenceInfoList(String queryStr, String kw, String date, int querytype, int status, int hostStatus, int conftype, int offset, int count, int order, int smsSend, String username, String keyword1, String keyword2);

    /**
     * Follows the argument pattern of getConferenceInfoList but has no conftype or keyword2
     * parameter, so the arguments after hostStatus sit at different positions in the two calls.
     */
    public static native String getHistoryConferenceInfoList(String queryStr, String kw, String date, int querytype, int status, int hostStatus, int offset, int count, int order,
                                                             int smsSend, String username, String keyword1);

    public static native String getConferenceInfo(String conferences, String username);

    public static native String getConferenceMemberInfoList(String conferences, int memberversion, int confversion, String username);

    public static native String getHistoryConferenceMemberInfoList(String conferences, String username, int regVersion, int removeVersion, int hostStatus, int languageId);

    public static native String getConferenceMemberInfo(String conferences, String username, int regVersion, String infoVersion);

    public static native String conferenceInviteMember(String conferences, int memberType, String members, String alias);

    public static native String updateConferenceMember(String conferences, String members, String nick, int status, String notes);

    public static native String conferenceKickoutMember(String conferences, String owner, String members);

    public static native String conferenceRequestMemberVideo(String conferences, String members, String remotenumber, int callType);

    /**
     * conferenceRequestMemberVideo returns a String, but this SSRC variant returns an int and adds
     * w and h.
     */
    public static native int conferenceRequestMemberVideoSSRC(String conferences, String members, String remotenumber, int type, int w, int h);

    public static native int conferenceStartMemberRtpDump(String conferences, String members, int dumptype, String filename);

    public static native int conferenceStopMemberRtpDump(String conferences, String members, int dumptype);

    public static native String conferenceCancelMemberVideo(String conferences, String members, String remotenumber, int callType);

    /**
     * Unlike conferenceCancelMemberVideo, this variant takes no remotenumber argument.
     */
    public static native int conferenceCancelMemberVideoSSRC(String conferences, String members, int callType);

    public static native String conferenceSendCmd(String conferences, int type, String members, String data);

    public static native String conferenceResetMemberView(String conferences, String members, int callType);

    public static native int conferenceResetMemberViewSSRC(String conferences, String members, String name, int callType, int w, int h);

    public static native String conferenceMediaControl(String username, String conferences, int mute, int hold, int unhold);

    public static native String deleteConference(String username, String conferences);

    public static native String conferenceAudioPlay(String conferences, String filename, int isRepeat);

    public static native String conferenceStartPublishVoice(String conferences, int filealloc);

    public static native String conferenceStopPublishVoice(String conferences, int filereuse);

    public static native String conferenceMemberRejectInvitation(String username, String conferences, String reservecode);

    public static native String conferenceStartScreenSharing(String conferences);

    public static native String conferenceStopScreenSharing(String conferences);

    /**
     * dtmf is a Java char, which reaches native code as a 16-bit jchar.
     */
    public static native int conferenceSendDTMF(String conferences, char dtmf);

    public static native String conferenceStartPublishVideo(String desc);

    public static native String conferenceStopPublishVideo(String desc);

    /**
     * Declared with a plain Object, so the compiler accepts any reference and Java never checks
     * the type the native side expects.
     */
    public static native int setScreenShareActivity(Object activity);

    public static native int conferenceStartMemberVideoSSRC(String conferences, String members, int callType, String desc, int w, int h, int f, String ip, String password);

    public static native int conferenceStopMemberVideoSSRC(String conferences, String members, int callType);

    /**
     * mutemode here has the same name as the last argument of createConference and
     * updateConference.
     */
    public static native String lockConference(String conferences, int mutemode);

    public static native String getConferenceRoomList(int conftype, String centerno, String timerange);

    public static native String conferenceGetAppSetting();

    /**
     * Here conflist_public is a String, whereas createConference takes it as an int.
     */
    public static native String updateConference(String conferenceNumber, String username, String desc, String password, int maxmem, int type, int savemode, String time, int duration, int hold, String confuid, String topic, String audios, int host_control,
                                                 int record,
                                                 int sms, int video, int host_optype, int attorn, String conflist_public, int mutemode);

    public static native String memberJoinConference(String conferenceNumber, String conferenceNick, String vmno, String username, int type, String password, int cli, String appid, int pushmode, String conferenceuserdata, String nick, String conferenceNo);

    public static native String memberQuitConference(String conferenceNumber, String conferenceNick);

    public static native String conferenceRecord(String conferenceNumber, String autoconfirm, int mode);

    public static native String setConferenceMemberRole(String conferenceNumber, String vmno, int memberType, int role);

    public static native String updateConferenceAbstract(String conferenceNumber, int offset, String fileUri, String audioUri, int catalogFlag);

    public static native String deleteConferenceAbstract(String conferenceNumber, int offset, String fileUri);

    public static native String getConferenceAbstractList(String conferenceNumber, int offset, int count, int cataflag);

    public static native String getConferenceRecordList(String conferenceNumber, int offset, int count, int cataflag);

    /**
     * isOverview and isDirect are Java booleans, which native code receives as jboolean values.
     */
    public static native String confLiveOperate(String conferenceNumber, String conferenceNick, String liveLabel, boolean isOverview, boolean isDirect, String confPassword, int confOpcode);

    public static native String startWhiteboardSharing(String conferenceNumber, String clientNickName);

    public static native String stopWhiteboardSharing(String conferenceNumber, String clientNickName);

    public static native String getConferenceSummaryList(String conferenceNumber, int offset, int count);

    public static native String updateHistoryConference(String conferenceNumber, String username, String desc);

}
