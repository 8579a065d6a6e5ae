package com.melvera.cmallmediaimlib;

/**
 * Callbacks for pass-through messages and for the agent call states: queueing, answered, failed,
 * busy.
 */
public interface CMIMCMDEventCallBack extends CMIMEventCallBack {

    /**
     * 透传消息发送成功
     */
    public void cmdSuccess();

    /**
     * 透传消息发送失败
     *
     * @param code
     * @param message
     */
    public void cmdFailure(int code, String message);

    /**
     * 在排队
     */
    void magentCallQueing();

    /**
     * 坐席接起电话成功
     */
    void magentCallSuccess();

    /**
     * 坐席接起电话失败
     */
    void magentCallFailure();

    /**
     * 坐席正忙
     */
    void magentCallProceeding();
}
