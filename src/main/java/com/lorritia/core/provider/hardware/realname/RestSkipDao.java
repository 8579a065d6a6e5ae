/*
 * Plain holder for the settings of a page that may be skipped: the target activity class, a
 * message, an order number, a key, two flags for skipping video or photo capture, and video
 * verification settings. There is no constructor, so the object and String fields start as null
 * and both flags start as false until their setters run. Its getters and setters only store and
 * return values, with no checks.
 */
package com.lorritia.core.provider.hardware.realname;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 跳过页面配置
 */
public class RestSkipDao {

    /**
     * 目标页面
     */
    private Class<? extends AppCompatActivity> cls;
    /**
     * 消息
     */
    private String message;
    /**
     * 订单号
     */
    private String caseNo;
    /**
     * 密钥
     */
    private String secret;

    /***
     * 跳过视频采集
     */
    private boolean skipVideo;

    /***
     * 跳过拍照
     */
    private boolean skipCamera;

    /**
     * 视频文件名称
     */
    private String videoName;
    /**
     * 视频人像核验
     */
    private String videoPortraitVerification;
    /**
     * 视频语音核验
     */
    private String videoVoiceVerification;
    /**
     * 核验视频模式
     */
    private String verificationVideoMode;

    /**
     * Returns null if setCls was never called; a caller that starts this class must set it first.
     */
    public Class<? extends AppCompatActivity> getCls() {
        return cls;
    }

    /**
     * Only AppCompatActivity subclasses are accepted, by the generic bound.
     */
    public void setCls(Class<? extends AppCompatActivity> cls) {
        this.cls = cls;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    /**
     * Returns the stored value exactly as set, with no encoding or copying.
     */
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * false by default, so video capture is not skipped unless setSkipVideo(true) was called.
     */
    public boolean isSkipVideo() {
        return skipVideo;
    }

    public void setSkipVideo(boolean skipVideo) {
        this.skipVideo = skipVideo;
    }

    /**
     * Also false by default; it is independent of skipVideo, so both, either or neither step can
     * be skipped.
     */
    public boolean isSkipCamera() {
        return skipCamera;
    }

    public void setSkipCamera(boolean skipCamera) {
        this.skipCamera = skipCamera;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPortraitVerification() {
        return videoPortraitVerification;
    }

    public void setVideoPortraitVerification(String videoPortraitVerification) {
        this.videoPortraitVerification = videoPortraitVerification;
    }

    public String getVideoVoiceVerification() {
        return videoVoiceVerification;
    }

    public void setVideoVoiceVerification(String videoVoiceVerification) {
        this.videoVoiceVerification = videoVoiceVerification;
    }

    public String getVerificationVideoMode() {
        return verificationVideoMode;
    }

    /**
     * Stores any string or null; this class puts no limit on the allowed modes.
     */
    public void setVerificationVideoMode(String verificationVideoMode) {
        this.verificationVideoMode = verificationVideoMode;
    }
}
