/*
 * Declares static JNI entry points for multimedia and video meeting operations. Some return a
 * String result and others return an int code. setMeetingCallBackParams registers a receiver
 * object, a method name and a signature so native code can call back into Java. The class has no
 * static initializer, so the library that provides these methods must already be loaded.
 */
package com.melvera.rtcsdk.core.jni;

import android.view.View;

public class IMeetingNativeInterface {

    public static native void setMeetingCallBackParams(Object receiver, String method, String signature);

    public static native int setVideoMeetingAddr(String local_ip);

    public static native int setLocalShareDevice(String nationalCode, boolean isShare);

    public static native String controlInterphoneMic(boolean isOpen, String code);

    public static native String obtainVideo(boolean isChanged, String conferenNumber);

    /**
     * 开始协同数据服务(单开)
     */
    public static native String startData(int softVersion, String dataServer, String codeNumber);

    public static native String cancelData(int fileServer, String dataServer, String confID);


    /**
     * list is a Java String array, which native code receives as a jobjectArray.
     */
    public static native String createInterphoneMeeting(String[] list, int maxUsers, boolean record);

    public static native String deleteMemberMultiMediaMeeting(int type, String conferenceNumber, String userIdentity, boolean isCmtblog);

    public static native String dismissMultiMediaMeeting(int type, String conferenceNumber);

    public static native String inviteJoinMultiMediaMeeting(String confName, String mediaDate, boolean enable, boolean needPass, String reason, String nativeSetting, String userData, String version);

    public static native String queryMultiMediaMeetings(int conferenId, String conferenceNumber, int type, int count, boolean isAll);

    public static native String createMultimediaMeeting(int confId, String conferenceNumber, String confName, String mediaDate, int maxMember, int voiceMode, boolean enable, boolean needPass, String reason, int type, String nativeSetting, boolean conNumber);

    public static native String queryMeetingMembers(int type, String conferenceNumber);

    public static native String setMemberSpeakListen(int type, String conferenceNumber, String member, boolean isSpeak, int mode);

    /**
     * Returns an int rather than a String, as does stopMemberVideo, which also takes ip and port.
     */
    public static native int requestMemberVideo(String conferenceNumber, String conferencePassword, String member, String videoSource, String ip, int port, String userData, String extra);

    public static native int setVideoConferenceLocalNamePrefix(String domain);

    /**
     * Hands an android.view.View reference to native code, which is why the class imports View.
     */
    public static native int resetVideoMeetingWindow(String member, View view);

    public static native int stopMemberVideo(String conferenceNumber, String conferencePassword, String member, String ip, int port);

    public static native int releaseVideoConference(String conferenceNumber);

    /**
     * Takes a conference number String, whereas CShareMeetingCore.setScreenShareActivity takes an
     * Object.
     */
    public static native int setScreenShareActivity(String conferenceNumber);
}
