package com.melvera.rtcsdk.core.setup;

/**
 * 推送消息定义
 */
public class PushMsgTypeComm {


    /**
     * 普通的文本消息
     */
    public static final int TEXT = 1;
    /**
     * 语音消息*
     */
    public static final int VOICE = 2;
    /**
     * 视频*
     */
    public static final int VIDEO = 3;
    /**
     * 图片*
     */
    public static final int PIC = 4;
    /**
     * 位置*
     */
    public static final int LOCATION = 5;
    /**
     * 文件*
     */
    public static final int FILE = 6;
    /**
     * 不进行压缩的文件 *
     */
    public static final int UN_COMPRESS = 7;
    /**
     * 富文本*
     */
    public static final int RICH_TEXT = 8;


    /**
     * 群通知*
     */
    public static final int GROUP_NOTICE = 9;
    /**
     * VOIP呼叫*
     */
    public static final int VOIP_CALL = 10;
    /**
     * @ 提醒*
     */
    public static final int AT_NOTICE = 11;
    /**
     * 用户状态变化*
     */
    public static final int USERSTATE = 12;



    /**
     * 好友消息
     **/
    public static final int FEIEND_MESSAGE = 100;

    /**
     * 其它
     **/
    public static final int OTHER = 30;

    /**
     * 会议
     **/
    public static final int NEW_CONFERENCE = 50;

    /**
     * 匿名聊天下的消息
     */
    public static final int ANONYMITY = 22;
    /**
     * 协作邀请
     */
    public static final int COOPER_INVITE = 20;
    /**
     * 消息删除
     */
    public static final int MESSAGE_DEL = 21;

    // 消息撤回
    public static final int MESSAGE_REVOKE = 25;
    // 消息已读
    public static final int MESSAGE_READ = 24;
    // 透传命令
    public static final int MESSAGE_CMD = 26;
    // 登录登出
    public static final int MESSAGE_LOGIN_STATE = 27;


}
