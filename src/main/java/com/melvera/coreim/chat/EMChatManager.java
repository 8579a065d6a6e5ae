package com.melvera.coreim.chat;

import com.melvera.coreim.EMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and message sending of the IM client. Messages are kept in their conversation;
 * sending needs a connected client and otherwise fails with EMClient.SERVER_NOT_REACHABLE.
 */
public class EMChatManager {

    private final EMClient mClient;
    private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** The conversation with id; created when missing and createIfNotExists is set. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
            boolean createIfNotExists) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    /** Conversations live in memory for this session only, so there is nothing to load. */
    public synchronized void loadAllConversations() {
    }

    /** Stores the message in its conversation and sends it. */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        EMConversation conversation = getConversation(message.conversationId(),
                EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            conversation.putMessage(message);
        }
        mClient.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mClient.isConnected()) {
                    message.setSendResult(false, EMClient.SERVER_NOT_REACHABLE, "IM 传输不可用");
                } else {
                    message.setSendResult(false, EMClient.SERVER_NOT_REACHABLE, "未登录 IM 服务器");
                }
            }
        });
    }

    /** Replaces the stored copy of the message; false when it is not stored. */
    public boolean updateMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        EMConversation conversation = getConversation(message.conversationId(), null, false);
        boolean updated = conversation != null && conversation.replaceMessage(message);
        if (updated) {
            for (EMMessageListener listener : mListeners) {
                listener.onMessageChanged(message, null);
            }
        }
        return updated;
    }

    synchronized void clear() {
        mConversations.clear();
    }
}
