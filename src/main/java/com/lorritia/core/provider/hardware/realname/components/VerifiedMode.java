package com.lorritia.core.provider.hardware.realname.components;

/**
 * Chooses which verification flow runs; each constant's comment names its flow.
 */
public enum VerifiedMode {
    // 默认查询读身份证
    DEFAULT,
    // 零散注册
    REGISTRATION,
    // 零散注册钱箱拍照
    READER_PORTRAIT_VIDEO,
    // 绑定银行卡
    ONLY,
    // 仅补录信息
    ONLY_VERIFIED,
    // 读身份证
    READ_PORTRAIT,
    // 读身份证不同号可选择
    DIFFERENT_NUMBER,
    // 启用视频电子签名
    VIDEO_ELECTRONIC_SIGN,
    // 禁用电子签名，视频拍照模式
    SKIP_ELECTRONIC_SIGN
}
