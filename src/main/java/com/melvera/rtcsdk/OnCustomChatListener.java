/*
 * Chat listener that also receives custom command messages.
 */
package com.melvera.rtcsdk;

public interface OnCustomChatListener extends OnChatReceiveListener{

    /**
     * 接收到自定义指令消息
     * @param messages
     */
    void onReceiveMcmCmdMessage(ECMcmCmdMessage messages);
}
