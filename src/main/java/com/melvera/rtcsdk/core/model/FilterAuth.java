package com.melvera.rtcsdk.core.model;

/**
 * Compile-time feature switches. Constant values are inlined into code that reads them, so
 * changing one requires recompiling every dependent class.
 */
public class FilterAuth {
    public static final int SDK_TEXT_LENGTH = 2048; //SDK默认长度
    public static final boolean TEST = false;//是否是测试环境
    public static final boolean TIAN_JIAN = true;
    public static final boolean HF_REDPACKET = true;
    public static final boolean WH = false;
    public static final boolean TONGMENG = false;
    public static final boolean AN_BANG = true;
    public static final boolean INIT_ROOM = true;//是否显示语音会议
    public static final boolean INIT_SHAREMEETING = true;//是否需要会议共享
    public static final boolean KU_GOU = true;
    public static final boolean isInitLiveStream = true;//互动直播
    public static final boolean CRASH_TAG = true;//奔溃日志上传
    public static final boolean SHAN_BU = false;
    public static final boolean isMessageType26 = true;//是否是消息类型26
    public static final boolean isForPublic = false;//是否是外部发布包
    public static final boolean mForFangZheng = false;
    public static final boolean sIsInitBQMM = false;//是否需要初始化表情 EmotionCloudManager
    public static final boolean mLimitGroup = true;// 限制群组相关（群组相关功能QQ模式）
    public static final boolean mLimitUserid = true;// 限制userid直接输入
    public static final boolean mLimitCooper = false;// 限制协作相关
    public static final boolean mLimitMCM = true;
    public static final boolean isIMVersion = false;//IM 版本（仅提供IM）不支持语音 视频会议等 相对于 isIMVoiceVersion标识
    public static final boolean isIMVoiceVersion = true;//IM voice 版本仅支持 视频，语音，会议
    public static final VERSION_TYPE sVersionType = VERSION_TYPE.IM;//sdk 版本控制

    public enum VERSION_TYPE {
        IM,// IM 版本仅IM 类型
        IM_VOICE,// IM  +  语音版本
        IM_VOICE_VIDEO// IM + LS 类型
    }
}
