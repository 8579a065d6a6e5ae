/*
 * Declares the instant-messaging operations: sending and downloading messages, read receipts and
 * status, deletion, voice recording and voice changing, contact pinning, a red-packet token,
 * device reporting and push display settings. Most operations return a String.
 * IChatServiceCallback carries results tagged by serial number for sending, downloads, recording,
 * voice changes, deletion, receipts, contacts and push settings.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.Parameters;

/**
 *
 * 接口描述：客户端即时通信接口，包括IM消息的发送和接收、IM会话及IM会话内联系人管理等功能
 */
public interface IChatService {
    
    
    /**
     * 方法描述：发送单聊消息或群聊消息
     */
    public String sendMessage(ECMessage msg);

    /**
     * Attaches a listener for the results declared in IChatServiceCallback; unregisterCallback
     * takes the same listener off again.
     */
    public void setCallback(IChatServiceCallback proxyCallback);

    public void unregisterCallback(IChatServiceCallback callback);

    /**
     * 方法描述：下载消息附件（音频、视频、图片等）
     *
     * @param msg       消息内容实体，详查{@link com.melvera.rtcsdk.ECMessage}
     */
    public String downloadMediaMessage(boolean isSendSync, ECMessage msg);

    /**
     * 方法描述：设置消息已读状态（会话未读消息回执、群组阅读消息回执）
     */
    public String readedMessage(String param1, String param2, int param3);

    /**
     * 方法描述：查询消息的已读状态
     */
    public String queryMessageReadStatus(String msgId, String version);

    /**
     * 功能描述：删除消息，删除多个消息采用代码,分隔
     */
    public String delMessage(String msgId);

    /**
     * 方法描述：查看照片等文件信息
     */
    public String operateMessage(String fileName, int type);


    /**
     * 方法描述：开启录音
     */
    public String startVoiceRecording(String fileName);

    void stopVoiceRecording();

    public boolean isRecording();


    public String changeVoice(Parameters parameters);

    public abstract String getContactisTops();

    public abstract String setContactToTop(String contacter, boolean isTop);

    public abstract String getRedpacketToken();


    public abstract void cancelSendMessage(int serialNo);


    /**
     * @param reportInfo
     * @param deviceName
     * @param systemMode
     * @param systemVersion
     * @param clientVersion
     * @param iccid
     * @param network
     * @param width
     */
    public void	reportDeviceInfo(String reportInfo,String deviceName,String systemMode,String systemVersion,
                                                    String clientVersion,String iccid,int network,int width);


    public abstract String 	setPushDisplayDetail(int pushDisplayDetail);


    }
