package com.melvera.coreim.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages exchanged with one user, group or room, in arrival order.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom,
        DiscussionGroup,
        HelpDesk
    }

    private final String conversationId;
    private final EMConversationType type;
    private final Map<String, EMMessage> messages = new LinkedHashMap<String, EMMessage>();
    private final List<String> unread = new ArrayList<String>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized void removeMessage(String msgId) {
        messages.remove(msgId);
        unread.remove(msgId);
    }

    public synchronized void markMessageAsRead(String msgId) {
        unread.remove(msgId);
    }

    synchronized void putMessage(EMMessage message) {
        messages.put(message.getMsgId(), message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            unread.add(message.getMsgId());
        }
    }

    synchronized boolean replaceMessage(EMMessage message) {
        if (!messages.containsKey(message.getMsgId())) {
            return false;
        }
        messages.put(message.getMsgId(), message);
        return true;
    }
}
