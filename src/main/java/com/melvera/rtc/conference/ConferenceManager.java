package com.melvera.rtc.conference;

import com.melvera.rtc.conference.bean.ConfInfo;
import com.melvera.rtc.conference.bean.ConfMember;
import com.melvera.rtc.conference.bean.JoinState;
import com.melvera.rtc.conference.core.ConfService;
import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtc.conference.view.CaptureView;
import com.melvera.rtc.conference.view.OpenGlView;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECVoIPCallManager;

import java.util.List;

/**
 * Singleton facade over ConfService. Nearly every method first checks serviceEnable(). When that
 * check is false, void methods return without calling their listener, so callers get no callback
 * at all. Methods that return int give -1 instead.
 */
public class ConferenceManager {

    public static ConferenceManager getInstance() {
        return ConferenceManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ConferenceManager INSTANCE = new ConferenceManager();
    }

    private ConferenceManager() {

    }

    /**
     * 初始化会议服务
     * @param listener 会议事件监听者
     */
    public void init(ConfEventListener listener) {
        // Not gated by serviceEnable(), so the event listener can be registered before the service
        // is usable.
        ConfService.getInstance().init(listener);
    }

    /**
     * 创建会议
     * @param name    会议名
     * @param desc    会议描述
     * @param host    创建者
     * @param guest   被邀请人
     * @param members 成员
     * @param pwd     会议密码
     * @param listener 监听者
     */
    public void createConference(String name, List<String> desc, JoinState host, JoinState guest, List<ConfMember> members, String pwd, ConfCreateListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // The false argument is fixed for every create made through this facade. The same applies
        // to reserve and update.
        ConfService.getInstance().createConference(name, desc, host, guest, members, pwd, false, listener);
    }

    /**
     * 预约会议
     * @param name          会议名
     * @param desc          会议描述
     * @param reservedTime  预约时间
     * @param reservedDuration  预约时长 分钟
     * @param host          创建者
     * @param guest         被邀请人
     * @param members       成员
     * @param pwd           会议密码
     * @param listener      监听者
     */
    public void reserveConference(String name, List<String> desc, String reservedTime, int reservedDuration, JoinState host, JoinState guest, List<ConfMember> members, String pwd, ConfReserveListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // The reserved duration is passed through unchanged, in minutes. The reserved time string
        // is forwarded without any parsing here.
        ConfService.getInstance().reserveConference(name, desc, reservedTime, reservedDuration, host, guest, members, pwd, false,listener);
    }

    /**
     * 更新会议
     * @param confId    会议ID
     * @param name      会议名
     * @param desc      会议描述
     * @param reservedTime  预约时间
     * @param reservedDuration  预约时长 分钟
     * @param host      创建者
     * @param guest     被邀请人
     * @param members   成员
     * @param pwd       会议密码
     * @param listener  监听者
     */
    public void updateConference(String confId, String name, List<String> desc, String reservedTime, int reservedDuration, JoinState host, JoinState guest, List<ConfMember> members, String pwd, ConfUpdateListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().updateConference(confId, name, desc, reservedTime, reservedDuration, host, guest, members, pwd, false,listener);
    }

    /**
     * 加入会议
     * @param confId    会议ID
     * @param state     加入状态
     * @param pwd       密码
     * @param listener  监听者
     */
    public void joinConference(String confId, JoinState state, String pwd, ConfJoinListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().joinConference(confId, state, pwd, listener);
    }

    /**
     * 邀请成员
     * @param confId    会议ID
     * @param members   成员
     * @param listener 监听者
     */
    public void inviteMembers(String confId, List<ConfMember> members, ConfInviteMemberListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().inviteMembers(confId, members, listener);
    }

    /**
     * 拒绝加入会议
     * @param confId   会议ID
     * @param listener  监听者
     */
    public void rejectInvitation(String confId, ConfRejectInvitationListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().rejectInvitation(confId, listener);
    }

    /**
     * 退出会议
     * @param confId    会议ID
     * @param listener  监听者
     */
    public void quitConference(String confId, ConfQuitListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().quitConference(confId, listener);
    }

    /**
     * 关闭会议
     * @param confId    会议ID
     * @param listener  监听者
     */
    public void closeConference(String confId, ConfCloseListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().closeConference(confId, listener);
    }

    /**
     * 推送音频流
     * @param confId            会议ID
     * @param enableAudioMix    是否进行混音
     * @param listener          监听者
     */
    public void startPublishVoice(String confId, boolean enableAudioMix, ConfPublishVoiceListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().startPublishVoice(confId, enableAudioMix, listener);
    }

    /**
     * 取消推送音频流
     * @param confId        会议ID
     * @param isBackground  是否后台 true 后台运行
     * @param listener      监听者
     */
    public void stopPublishVoice(String confId, boolean isBackground,ConfCancelVoiceListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // isBackground is passed through as given. True means the app is running in the
        // background.
        ConfService.getInstance().stopPublishVoice(confId,isBackground, listener);
    }

    /**
     * 推送视频流
     * @param confId            会议ID
     * @param listener          监听者
     */
    public void startPublishVideo(String confId, ConfPublishVideoListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().startPublishVideo(confId, listener);
    }
    /**
     * 取消推送视频流
     * @param confId        会议ID
     * @param listener      监听者
     */
    public void stopPublishVideo(String confId, ConfCancelVideoListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().stopPublishVideo(confId, listener);
    }

    /**
     * 获取某个成员的视频
     * @param confId            会议ID
     * @param member            成员
     * @param glView            接收视图
     */
    public int requestMemberVideo(String confId, ConfMember member, OpenGlView glView) {
        // -1 here means the service was not enabled and no request was made. Any other value is
        // whatever ConfService returns.
        if (!ConfService.getInstance().serviceEnable()) return -1;
        return ConfService.getInstance().requestMemberVideo(confId, member, glView);
    }

    /**
     * 重置接收视图
     * @param confId            会议ID
     * @param members           成员
     * @param glView            接收视图
     */
    public int resetMemberVideo(String confId, ConfMember members, OpenGlView glView) {
        if (!ConfService.getInstance().serviceEnable()) return -1;
        return ConfService.getInstance().resetMemberVideo(confId, members, glView);
    }

    /**
     * 停止接收视频
     * @param confId            会议ID
     * @param voipId            VoIP账号
     */
    public int stopMemberVideo(String confId, String voipId) {
        if (!ConfService.getInstance().serviceEnable()) return -1;
        return ConfService.getInstance().stopMemberVideo(confId, voipId);
    }

    /**
     * 踢出会议
     * @param confId            会议ID
     * @param members           成员
     * @param listener          监听者
     */
    public void kickOutMember(String confId, List<ConfMember> members, ConfKickMemberListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // Forwards to kickOutMembers, the plural name, with the whole list in one call.
        ConfService.getInstance().kickOutMembers(confId, members, listener);
    }

    /**
     * 锁定会议
     * @param confId            会议ID
     * @param isLock            true-锁定 false-解锁
     * @param listener          监听者
     */
    public void lockConference(String confId, boolean isLock, ConfLockListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().lockConference(confId, isLock, listener);
    }

    /**
     * 禁麦或禁画
     * @param confId        会议iD
     * @param action        操作
     * @param members       成员
     * @param mediaType     类型
     */
    public void mediaControl(String confId, ECConferenceEnums.ECControlMediaAction action, List<ConfMember> members, int mediaType, boolean isForbidden,ConfMediaControlListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // isForbidden is forwarded together with action and mediaType. No checks are made here on
        // any combination of them.
        ConfService.getInstance().mediaControl(confId, action, members, mediaType, isForbidden, listener);
    }

    /**
     * 更新成员信息
     * @param confId        会议ID
     * @param member        成员信息
     */
    public void updateMember(String confId, ConfMember member, ConfUpdateMemberListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().updateMember(confId, member, listener);
    }

    /**
     * 设置成员角色
     *
     * @param confId            当前会议ID
     * @param member            需要操作的会议成员
     */
    public void setMemberRole(String confId, ConfMember member, ConfSetMemberRoleListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().setMemberRole(confId, member, listener);
    }

    /**
     * 获取会议指定成员信息
     *
     * @param confId            当前会议ID
     * @param member            需要获取的会议成员
     */
    public void queryConferenceMemberInfo(String confId, ConfMember member, ConfQueryMemberListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // Forwards to queryConferenceMember, the singular name. Its listener has no failure
        // callback.
        ConfService.getInstance().queryConferenceMember(confId, member, listener);
    }

    /**
     * 获取会议成员
     * @param confId            当前会议ID
     */
    public void queryConferenceMembers(String confId, ConfQueryMembersListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().queryConferenceMembers(confId, listener);
    }

    /**
     * 根据ID查询会议
     * @param confId            会议ID
     */
    public void queryConferenceById(String confId, ConfQueryByIdListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().queryConferenceById(confId, listener);
    }

    /**
     * 查询会议列表
     */
    public void queryConferenceList(ConfQueryListListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().queryConferenceList(listener);
    }

    /**
     * 查询会议历史列表
     * @param page      页码
     * @param count     每页数量
     * @param listener  监听者
     */
    public void queryConferenceHistory(int page, int count, ConfHistoryQueryListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // page and count are forwarded without range checks.
        ConfService.getInstance().queryConferenceHistoryList(page, count, listener);
    }

    /**
     * 设置渲染视图
     * @param captureView 本地预览view
     */
    public void setupCaptureView(CaptureView captureView) {
        if (!ConfService.getInstance().serviceEnable()) return;
        // Default capture is 640 * 480 = 307200 pixels at 25 fps. The resolution is given as a
        // total pixel count, not as width and height.
        ConfService.getInstance().setupCaptureView(captureView, 640 * 480, 25);
    }

    /**
     * 设置渲染视图
     * @param captureView       预览View
     * @param captureResolution 采集分辨率（像素总数）
     * @param captureFps        采集帧率
     */
    public void setupCaptureView(CaptureView captureView, int captureResolution, int captureFps) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().setupCaptureView(captureView, captureResolution, captureFps);
    }

    /**
     * 设置采集码流监听
     * @param listener 码流监听
     * @see  com.melvera.rtcsdk.ECVoIPCallManager.OnMultiFrameChangeListener
     */
    public void setupConfFrameListener(ConfMultiFrameListener listener) {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().setupConfFrameListener(listener);
    }

    /**
     * 释放采集预览
     */
    public void releaseCaptureView() {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().releaseCaptureView();
    }

    /**
     * 释放码流监听
     */
    public void releaseConfFrameListener() {
        if (!ConfService.getInstance().serviceEnable()) return;
        ConfService.getInstance().releaseConfFrameListener();
    }

    /**
     * Not gated by serviceEnable(), so the loudspeaker can be switched even while the service is
     * disabled.
     */
    public void enableLoudSpeaker(boolean enable) {
        ConfService.getInstance().enableLoudSpeaker(enable);
    }

    public boolean getLoudSpeakerStatus() {
        return ConfService.getInstance().getLoudSpeakerStatus();
    }

    public interface ConfEventListener {
        void onConfEvent(ConfEvent event);
    }

    public interface ConfCreateListener {
        void onCreateSuccess(ConfInfo confInfo);
        void onCreateFail(int code, String msg);
    }

    public interface ConfReserveListener {
        void onReserveSuccess(ConfInfo confInfo);
        void onReserveFail(int code, String msg);
    }

    /**
     * This listener and the others that take only a code get both success and failure through that
     * single code.
     */
    public interface ConfUpdateListener {
        void onUpdateResult(int code, String msg);
    }

    public interface ConfJoinListener {
        void onJoinSuccess(ConfInfo confInfo);
        void onJoinFail(int code, String msg);
    }

    public interface ConfInviteMemberListener {
        void onInviteResult(int code);
    }

    public interface ConfRejectInvitationListener {
        void onRejectResult(int code);
    }

    /**
     * Quit and close report failure without any code or message.
     */
    public interface ConfQuitListener {
        void onQuitSuccess();
        void onQuitFail();
    }

    public interface ConfCloseListener {
        void onCloseSuccess();
        void onCloseFail();
    }

    public interface ConfPublishVoiceListener {
        void onPublishVoiceResult(int code);
    }

    public interface ConfCancelVoiceListener {
        void onCancelVoiceResult(int code);
    }

    public interface ConfPublishVideoListener {
        void onPublishVideoResult(int code);
    }

    public interface ConfCancelVideoListener {
        void onCancelVideoResult(int code);
    }

    public interface ConfKickMemberListener {
        void onKickResult(int code);
    }

    public interface ConfLockListener {
        void onLockResult(int code);
    }

    public interface ConfMediaControlListener {
        void onMediaControlResult(int code);
    }

    public interface ConfUpdateMemberListener {
        void onUpdateMemberResult(int code);
    }

    public interface ConfSetMemberRoleListener {
        void onSetRoleResult(int code, String msg);
    }

    public interface ConfQueryMemberListener {
        void onQueryMember(ConfMember member);
    }

    public interface ConfQueryMembersListener {
        void onQueryMembersSuccess(List<ConfMember> members);
        void onQueryMembersFail();
    }

    public interface ConfQueryByIdListener {
        void onQuerySuccess(ConfInfo confInfo);
        void onQueryFail(int reason, String msg);
    }

    public interface ConfQueryListListener {
        void onQueryList(int reason, List<ConfInfo> confList);
    }

    public interface ConfHistoryQueryListener {
        void onQueryHistory(int reason, List<ConfInfo> confList);
    }

    /**
     * Adds nothing to the SDK listener. It exists so callers can register for frame changes
     * through this package's type.
     */
    public interface ConfMultiFrameListener extends ECVoIPCallManager.OnMultiFrameChangeListener {

    }
}
