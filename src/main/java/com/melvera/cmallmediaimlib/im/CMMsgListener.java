/*
 * Callback interface for chat message events; CMMsgListenerMgr passes each event, with the same
 * message list it got, to every registered implementation.
 */
package com.melvera.cmallmediaimlib.im;

import com.melvera.coreim.chat.EMMessage;

import java.util.List;

public interface CMMsgListener{
    void onMessageReceived(List<EMMessage> messages);
    void onCmdMessageReceived(List<EMMessage> messages);
    void onMessageRead(List<EMMessage> messages);
    void onMessageDelivered(List<EMMessage> messages);
    void onMessageRecalled(List<EMMessage> messages);
    void onMessageChanged(EMMessage message, Object change);
}
