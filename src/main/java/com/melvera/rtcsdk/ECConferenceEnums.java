/*
 * Defines the SDK's conference enumerations as nested enums with no shared state. Some enums
 * attach an explicit integer code to each constant through a constructor and return it from
 * getValue. ECConferenceNotificationType and ECConferenceDeleteNotificationType expose getValue
 * only inside this package. ECAccountType instead derives its code from declaration order and
 * converts both ways between constants and the codes 1 and 2. The remaining enums carry no number
 * beyond ordinal().
 */
package com.melvera.rtcsdk;

/**
 * Holder only: it declares no fields or methods of its own, just the nested enums below.
 */
public class ECConferenceEnums {
    /**
     * description : 会议内容类型 DATA int 1：普通会议；2：实体会议 3：企业云会议 4：云企会议
     */
    public enum ECConferenceContentType {
        /**
         * 普通会议
         */
        ECConference_ContentTypeCommon,
        /**
         * 实体会议
         */
        ECConference_ContentTypeEntity,
        /**
         * 企业云会议
         */
        ECConference_ContentTypeEnterpriseCloud,
        /**
         * 云企会议
         */
        ECConference_ContentTypeEnterpriseEntity
    }

    /**
     * 多媒体通知类型
     */
    public enum ECConferenceNotificationType {
        //会议删除通知
        ECConferenceNotificationType_Delete(1),
        //会议邀请通知，会议无密码
        ECConferenceNotificationType_Join(2),
        //成员退出会议
        ECConferenceNotificationType_Quit(3),
        //踢人通知
        ECConferenceNotificationType_KickOut(4),
        /**
         * 成员信息
         */
        ECConferenceNotificationType_MemberInfo(5),
        /**
         * 会议邀请通知，会议有密码
         */
        ECConferenceNotificationType_Invite(6),
        /**
         * 更新会议
         */
        ECConferenceNotificationType_Update(17),
        /**
         * 控制通知
         */
        ECConferenceNotificationType_MediaControl(22);

        /**
         * Holds the notification code passed to the constructor. Codes jump from 6 to 17 and then
         * to 22, so the code cannot be computed from ordinal(): Update has ordinal 6 but code 17.
         */
        private int price;

        ECConferenceNotificationType(int price) {
            this.price = price;
        }

        /**
         * Package-private, so only code in com.melvera.rtcsdk can read the code.
         */
        int getValue() {
            // Returns the code fixed at construction, for example 22 for
            // ECConferenceNotificationType_MediaControl.
            return price;
        }
    }

    /**
     * 媒体控制行为类型
     */
    public enum ECControlMediaAction {
        /**
         * The only negative code, and it sits at ordinal 0. Look constants up by getValue rather
         * than ordinal, because the codes run with gaps from -1 up to 84.
         */
        ECControlMediaAction_MoreChange(-1), //控制同时

        /**
         * Codes are grouped by tens: listening at 0-1, speaking at 2-3, camera video at 10-13 and
         * screen at 20-23. Within each pair the even code closes or stops and the odd code opens
         * or starts.
         */
        ECControlMediaAction_CloseListen(0), //关闭听
        ECControlMediaAction_OpenListen(1), //打开听
        ECControlMediaAction_CloseSpeak(2), //闭麦
        ECControlMediaAction_OpenSpeak(3), //开麦
        ECControlMediaAction_CloseLookVideo(10), //关闭音频/关摄像头
        ECControlMediaAction_OpenLookVideo(11), //打开视频/开摄像头
        ECControlMediaAction_StopPublish(12), //闭视频
        ECControlMediaAction_PublishVideo(13), //开视频
        ECControlMediaAction_CloseLookScreen(20),//取消看屏幕
        ECControlMediaAction_OpenLookScreen(21), //看屏幕
        ECControlMediaAction_CloseScreen(22), //关闭屏幕流
        ECControlMediaAction_OpenScreen(23), //开启屏幕流
        ECControlMediaAction_SetRole(50), //新修改角色
        ECControlMediaAction_UserInfo(51), //更改成员显示名称
        ECControlMediaAction_MultiMediaRemove(66), //删除多媒体消息
        ECControlMediaAction_MemberQuit(67), //成员退出会议(踢自己)
        /**
         *控制行为类型
         */
        ECControlAction_ConfLiveStart(69), //会议直播
        ECControlAction_ConfLiveStop(70), //结束直播
        ECControlAction_ConfLiveSwitch(71), //开管道(第三方)
        ECControlAction_ConfLiveGetPlayUrl(72), //获取播放地址(第三方)
        ECControlAction_ConfFileChanged(75), //合并文件发生变化
        ECControlAction_ConfAbstractChanged(76), //纪要发生变化
        /**
         * Codes 77-80 cover exchanges started by the moderator and 81-84 those started by the
         * member. Each block runs apply, accept, reject, stop in that order, so the same step in
         * the two blocks differs by exactly 4.
         */
        ECControlAction_ApplyPublishVoiceByModerator(77), //主持人请求成员发言
        ECControlAction_AcceptPublishVoiceByModerator(78), //成员同意了主持人的发言请求
        ECControlAction_RejectPublishVoiceByModerator(79), //成员拒绝了主持人的发言请求
        ECControlAction_StopPublishVoiceByModerator(80), //主持人停止了成员的发言
        ECControlAction_ApplyPublishVoiceBySelf(81), //成员请求主持人允许自己发言
        ECControlAction_AcceptPublishVoiceBySelf(82), //主持人允许了成员发言的请求
        ECControlAction_RejectPublishVoiceBySelf(83), //主持人拒绝了成员发言的请求
        ECControlAction_StopPublishVoiceBySelf(84); //取消发言请求，主持人结束发言

        /**
         * Holds the action code given to the constructor; getValue returns it unchanged.
         */
        public int price;

        ECControlMediaAction(int price) {
            this.price = price;

        }

        public int getValue() {
            return price;
        }
    }


    /**
     * description : 会议类型
     */
    public enum ECConferenceType {
        /**
         * This enum declares no code field, so ordinal() (0 to 2) is the only number attached to
         * it. Inserting or reordering constants changes those ordinals.
         */
        ECConferenceType_Temporary,//临时会议
        ECConferenceType_Permanent,//永久会议
        ECConferenceType_Reservation;//预约会议
    }

    /**
     * description : 会议语音模式
     */
    public enum ECConferenceVoiceMode {
        ECConferenceVoiceMode_OnlyBackground,//仅播放背景声
        ECConferenceVoiceMode_All,//打开全部动态语音（音效）
        ECConferenceVoiceMode_None,//关闭全部动态语音（音效）
        ECConferenceVoiceMode_OnlyPrompt;//仅播放提示音
    }

    /**
     * 会议来源
     */
    public enum ECConferenceSourceType {
        ECConferenceSourceType_Video,//视频会议
        ECConferenceSourceType_Screen//屏幕共享
    }

    public enum ECAccountType {
        ECAccountType_PhoneNumber,
        ECAccountType_AppNumber;

        /**
         * Maps declaration order to a 1-based code: PhoneNumber gives 0 + 1 = 1 and AppNumber
         * gives 1 + 1 = 2.
         */
        public int intValue() {
            return ordinal() + 1;
        }

        /**
         * Inverse of intValue for the codes 1 and 2, so a round trip returns the same constant.
         */
        public static ECAccountType valueFromInt(int type) {
            switch (type) {
                case 1:
                    return ECAccountType_PhoneNumber;
                case 2:
                    return ECAccountType_AppNumber;

                default:
                    break;
            }
            // Any other input, such as 0, -1 or 3, falls through the switch to AppNumber. An
            // unknown code is therefore never reported, only treated as 2.
            return ECAccountType_AppNumber;
        }
    }

    public enum ECAccountVersion {
        /**
         * -1 is the only code outside the positive range 8, 9, 12. No method here maps an int back
         * to a constant.
         */
        ECAccountVersion_UnKnow(-1), //未知
        ECAccountVersion_ThirdCisco(8),//CISCO
        ECAccountVersion_ThirdPolycom(9),//POLYCOM
        ECAccountVersion_ThirdSip(12);//THIRDSIP
        public int price;

        ECAccountVersion(int price) {
            this.price = price;
        }

        public int getValue() {
            return price;
        }
    }

    public enum ECConfAbstractType {
        ECConfAbstractType_Private,
        ECConfAbstractType_Public
    }

    public enum ECRecordAction {
        /**
         * Codes pair up as start/stop, with the even code starting and the odd code stopping. The
         * tens digit picks the content: 0 sound, 10 camera, 20 screen, 30 H5, 40 everything.
         */
        ECRecordAction_RecordSound(0),//录制声音
        ECRecordAction_StopSound(1),//停止录制声音
        ECControlMediaAction_RecordCameraVideo(10), //录制摄像头
        ECControlMediaAction_StopCameraVideo(11), //停止摄像头
        ECControlMediaAction_RecordScreenVideo(20),//录制屏幕
        ECControlMediaAction_StopScreenVideo(21),//停止录屏
        ECControlMediaAction_RecordWbss(30),//录制H5内容
        ECControlMediaAction_StopWbss(31),//停止H5内容录制
        ECControlMediaAction_RecordAll(40),//录制所有内容
        ECControlMediaAction_StopAll(41);//停止所有录制

        private int value;

        ECRecordAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum ECSearchType {
        /**
         * No code field is declared, so only ordinal() (0 to 2) identifies these constants
         * numerically.
         */
        SELF,//查询自己创建的会议（包含预约、立即会议）
        JOINED,//查询已经参加的会议以及当前正在进行的会议
        ABOUT//获取当前会议以及所有预约会议
    }

    /**
     * 删除会议通知类型
     */
    public enum ECConferenceDeleteNotificationType {
        /**
         * The codes are contiguous from 60 to 65, so each one equals 60 plus the constant's
         * ordinal. getValue is package-private, as it is in ECConferenceNotificationType.
         */
        ECCONTROL_DELCONF_BYUSER(60),//用户删除
        ECCONTROL_DELCONF_BYIDLECONF(61),//空闲会议删除
        ECCONTROL_DELCONF_BYEXCEEDLIMIT(62),//超出限制删除(每个用户创建的会议条数限制)
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR(63),//预约时间冲突（预约占用会议室）
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE(64),//预约时间冲突（私有会议占用会议室）
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB(65);//预约时间冲突（企业或公共会议室占用会议室）

        private int price;

        ECConferenceDeleteNotificationType(int price) {
            this.price = price;
        }

        int getValue() {
            return price;
        }
    }
}
