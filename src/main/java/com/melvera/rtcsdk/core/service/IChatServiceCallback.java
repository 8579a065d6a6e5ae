/*
 * Receives asynchronous chat results, each tagged with the serial number of the request it
 * answers, along with an error code, progress counts or result data.
 */
package com.melvera.rtcsdk.core.service;

public interface IChatServiceCallback {

    /**
     * 发送附件回调
     */
    public abstract void notifyByteProgress(int serialNum,int position, int total);

    /**
     * 返回同步消息附件结果
     */
    public abstract void notifyFileSyncResult(int serialNum, boolean isSendFile, int result, int position, String msgId, String url);

    public abstract void onSendMessageComplete(int serialNo,int errcode,String msgId,String extra);

    public abstract void onRecordingComplete(int serialNo);

    /**
     * time_ms is a duration in milliseconds, carried as a long.
     */
    public abstract void onRecordingTimeOut(int serialNo,long time_ms);

    public abstract void onRecordingAmplitude(int serialNo,double amplitude);

    public abstract void onDownloadMessageComplete(int serialNo, int errcode);

    public abstract void onChangeVoice(int serialNo, int errcode);

    public abstract void onDeleteMessage(int serialNo ,int errcode);

    public abstract void onQueryMessageReceipt(int serialNo,int errcode,String receiptContent);

    public abstract void onGetContactResult(int serialNo, int errcode, String contact);

    public abstract void onSetContactResult(int serialNo, int errcode);

    public abstract void onPushDisplayDetailResult(int serialNo, int errcode);

    /**
     * Unlike the other results, this one carries no error code, only the token.
     */
    public abstract void onGetRedPacketToken(int serialNo, String token);
}
