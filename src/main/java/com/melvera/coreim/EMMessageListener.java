package com.melvera.coreim;

import com.melvera.coreim.chat.EMMessage;

import java.util.List;
import java.util.Map;

/**
 * Receives incoming messages and message state changes from the chat manager.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);

    void onCustomMessageReceived(List<EMMessage> messages);

    void onAllContactsStatusList(Map<String, String> statuses);

    void onQueryUserStatusList(Map<String, String> statuses);

    void onContactStatusChanged(Map<String, String> statuses);

    void onNoticeList(Map<String, String> notices);
}
