package com.melvera.coreim.chat;

import com.melvera.coreim.EMMessageListener;

import standin.rtc.ImLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the IM client. Messages are kept in their conversation; sending
 * goes through the client's session and needs a connected client, otherwise it fails with
 * EMClient.SERVER_NOT_REACHABLE. Messages the server delivers reach the listeners.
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
        final String token = mClient.getToken();
        if (token == null) {
            mClient.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    message.setSendResult(false, EMClient.SERVER_NOT_REACHABLE, "未登录 IM 服务器");
                }
            });
            return;
        }
        final String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        final JSONObject ext = new JSONObject();
        for (Map.Entry<String, Object> entry : message.ext().entrySet()) {
            try {
                ext.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // keys are never null
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ImLine.send(token, message.getMsgId(), message.getTo(), text, ext);
                final int code = result.optInt("code", EMClient.SERVER_NOT_REACHABLE);
                final String error = result.optString("message", "IM 服务器无应答");
                mClient.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        message.setSendResult(code == 200, code, error);
                    }
                });
            }
        }, "im-send").start();
    }

    /** Messages the server delivered (msgId, from, to, text, ext each): stored, then given to the listeners on the main thread. */
    void deliver(JSONArray delivered) {
        final List<EMMessage> messages = new ArrayList<EMMessage>();
        for (int i = 0; i < delivered.length(); i++) {
            JSONObject item = delivered.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, Object> ext = new HashMap<String, Object>();
            JSONObject extJson = item.optJSONObject("ext");
            if (extJson != null) {
                Iterator<String> keys = extJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ext.put(key, extJson.opt(key));
                }
            }
            EMMessage message = EMMessage.createReceivedTxtMessage(item.optString("from"), item.optString("to"),
                    item.optString("text"), ext);
            EMConversation conversation = getConversation(message.conversationId(),
                    EMConversation.EMConversationType.Chat, true);
            if (conversation != null) {
                conversation.putMessage(message);
            }
            messages.add(message);
        }
        if (messages.isEmpty()) {
            return;
        }
        mClient.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : mListeners) {
                    listener.onMessageReceived(messages);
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
