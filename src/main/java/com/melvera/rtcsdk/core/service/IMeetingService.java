/*
 * Declares meeting controls: microphone mode, requesting and cancelling remote members' camera or
 * shared video, local capture and share device, speaking-volume listening and window reset. It
 * also covers creating, listing, joining and deleting meetings by type, inviting and removing
 * members, intercom microphone, exiting, publishing share data and reading values. Most methods
 * return an int or a String. Listeners attach through setCallback and setOnMeetingListener.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.core.setup.MeetingParams;
import com.melvera.rtcsdk.meeting.ECShareDescriptor;

public interface IMeetingService {
	
	/**
     * 方法描述：上下麦控制(0自由模式，可多人说话，1：强制单方说话)
     */
    public abstract  void setRtpprofiletype(int enable );

    /**
     * 方法描述：取消请求查看远程成员视频
     */
    public abstract int cancelRequestMemberVideoInVideoMeeting(String voipid
            ,String meetingId,String member);

    /**
     * 方法描述：取消请求查看远程成员共享
     */
    public abstract int cancelRequestMemberShareVideoInVideoMeeting(String voipid
            ,String meetingId,String member,String userData,int videotype);


    /**
     * 请求发起分享会议
     */
    public abstract void setShare(String extra);

    /**
     * 方法描述：请求查看远程成员
     */
    public abstract int requestMemberVideoInVideoMeetingCry(String voipid
            ,String meetingId, String member, String userData, int videotype,String cryExtra,String userData2);

    /**
     * 方法描述：请求查看远程成员，使用指定的显示窗口
     */
    public abstract int requestMemberVideoInVideoMeetingCryUseSpecifyView(String voipid
            ,String meetingId, String member, String userData, String viewId, int videotype,String cryExtra,String userData2);

    /**
     * 方法描述：请求查看自己的视频（摄像头）
     */
    public abstract String  obtainSelfVideoFrameInVideoMeeting(boolean open,String objId);

    /**
     * 方法描述：请求查看远程成员
     */
    public abstract int requestMemberVideo(String address
            , String meetingId
            , String member
            , String extra
            , int videotype, String extraNameorId,	String sdkvoipId);

    /**
     * 方法描述：更新sdk本地中代表的摄像头或共享采集端
     */
    public abstract int setLocalShareDevice(String video,boolean fullscreen);


    /**
     * 方法描述：视频会议提供音量监听出口
     */
    public abstract String setMemberSpeakListen(String extra, int level,String meetingNoLocal,int metionLevel,boolean isshare);








	 /**
     * 方法描述：重置视频会议分屏窗口
     */
    public  int  resetVideoMeetingWindow(String currView);

	/**
	 * 模式分类接口，一个app为了区分而设置为指定模式
	 */
    public String deleteMultiMeetingByType(String userData2,String roomId);
    /**
     * The ByType methods do not agree on argument order: deleteMultiMeetingByType takes userData2
     * before the room id, while query and join take the room id first, so positional calls must be
     * checked against each signature.
     */
    public String createMultiMeetingByType(MeetingParams mParams,String userData2);
    public String queryMeetingMembersByType(String roomId ,String userData2);
    /**
     * This is the only ByType method without userData2; it takes an app id and token, maxId and
     * restType instead.
     */
    public String listAllMultiMeetingsByType(String appID, String appToken, int maxId, int restType , boolean forceRestUrl) ;
    public String joinMeetingByType(String mRoomId , String userData2, String mPassword);
    /**
     * All three invite variants take a room id and members. This one adds only an audio flag; the
     * After form adds a video flag, two audio flags, credentials and userData2; AddExtra adds an
     * extra string with credentials.
     */
    public String inviteMembersJoinToMeeting(String mRoomId, String[] members,boolean isaudiphone);
    public String inviteMembersJoinToMeetingAfter(String mRoomId, String[] members,boolean isVideo,boolean isaudiphone,boolean isaudiphone2,String appId,String appToken,String userData2);
    public String inviteMembersJoinToMeetingAddExtra(String mRoomId, String[] members,boolean isaudiphone,String extra,String appId,String appToken);
    public String  removeMemberFromMultiMeetingByType(String meetingId, String member, String displayName ,boolean ismeeting);
    //可视对讲麦克风控制
    public abstract	 String controlIntercomMic(boolean isopen,String intercomToken);

    public abstract	 String	createInterPhoneMeeting(String[] members, int type, boolean notifyDevice);

    /**
     * Returns a boolean, unlike the string results of the meeting operations above.
     */
    public abstract boolean exitMeeting(String userData);

    public abstract	String publishData(ECShareDescriptor descripter);

    public abstract	String cancelPublishData(ECShareDescriptor descripter);

    public abstract	String getValue(String type);


    /**
     * Takes the first five parameters of requestMemberVideo, without extraNameorId and sdkvoipId.
     */
    public abstract int requestMemberVideoInVideoMeeting(String address, String meetingId, String member, String extra, int videotype);


    /**
     * Registers the notice listener, which is separate from the IMeetingServiceCallback passed to
     * setCallback and removed with unregisterCallback.
     */
    public abstract void setOnMeetingListener (IMeetingMessageCallback paramIMeetingMessageCallback);

    public abstract void setCallback(IMeetingServiceCallback callback);

    public abstract void unregisterCallback(IMeetingServiceCallback callback);


 
}
