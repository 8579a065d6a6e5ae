/*
 * Relays chat SDK message events to any number of registered CMMsgListener objects. Before
 * relaying received messages, it removes certain notice-type ones from the local conversation. A
 * shared instance comes from getInstance, created lazily through a holder class. Each dispatch
 * method holds the listener list's lock and loops over a copy, so a listener may add or remove
 * listeners during a callback, while add or remove calls from other threads wait until delivery
 * ends. The chat target set by setChatInfo is the only state deleteMessages reads, and it must be
 * set before messages arrive.
 */
package com.melvera.cmallmediaimlib.im;

import android.util.Log;

import com.melvera.coreim.EMMessageListener;
import com.melvera.coreim.chat.EMClient;
import com.melvera.coreim.chat.EMConversation;
import com.melvera.coreim.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CMMsgListenerMgr implements EMMessageListener {

    public CMMsgListenerMgr(){
        messageListeners = Collections.synchronizedList(new ArrayList<CMMsgListener>());
    }
    /**
     * The holder class is loaded only on the first getInstance call, so class initialization
     * creates the shared instance once, without explicit locking.
     */
    private static class ICMMsgListenerMgrHolder{
        private static CMMsgListenerMgr instance = new CMMsgListenerMgr();
    }

    public static CMMsgListenerMgr getInstance(){
        return ICMMsgListenerMgrHolder.instance;
    }
    /**
     * Wrapped by Collections.synchronizedList, whose methods lock on the list itself; the dispatch
     * methods lock the same object, so they exclude concurrent add and remove calls.
     */
    private List<CMMsgListener> messageListeners;

    private String toChatUsername;
    private EMConversation.EMConversationType chatType;
    /**
     * Cache of the conversation for toChatUsername and chatType; null until deleteMessages first
     * looks it up, and reset to null by setChatInfo.
     */
    private EMConversation conversation;

    public void setChatInfo(String toChatUsername, EMConversation.EMConversationType chatType) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.conversation = null;
    }

    /**
     * The conversation is looked up once and then cached. setChatInfo must be called before the
     * first call here, and a later setChatInfo call clears the cached conversation so it is looked
     * up again. A null list is ignored.
     */
    public void deleteMessages(List<EMMessage> messages) {
        if (messages == null)
            return;
        if (conversation == null)
            conversation = EMClient.getInstance().chatManager().getConversation(
                    toChatUsername, chatType, true);
        Log.i("mgr",""+conversation.getAllMsgCount());
        for (EMMessage message : messages) {
            // Only received messages are removed; sent ones are kept even if their event is in the
            // isNotSaveMsg set.
            if (message.direct() == EMMessage.Direct.RECEIVE && isNotSaveMsg(message)) {
                Log.i("del",message.ext().toString());
                    conversation.removeMessage(message.getMsgId());
            }
        }
    }

    /**
     * 判断是否不存储的消息
     */
    public boolean isNotSaveMsg(EMMessage message){
        if (message == null)
            return false;

        // Each comparison reads the ext event again and matches it exactly and case-sensitively
        // against 14 fixed names; a missing or non-String value matches none. For example, event
        // SATISFACTION_EVENT gives true, while CHAT or an absent event gives false.
        if ("CONTENT_HOTTOPIC".equals(message.ext().get("event"))
                || "CMD_QUERY_TELEPHONE_FARE".equals(message.ext().get("event"))
                || "CMD_QUERY_TRAFFIC".equals(message.ext().get("event"))
                || "MAGENT_CALL_PROCEEDING".equals(message.ext().get("event"))
                || "MAGENT_CALL_QUEUING".equals(message.ext().get("event"))
                || "MAGENT_QUEUE_FAILED".equals(message.ext().get("event"))
                || "NOT_WORKING_TIME_EVENT".equals(message.ext().get("event"))
                || "MAGENT_CALL_FAILED".equals(message.ext().get("event"))
                || "NO_INTERWORKING_EVENT".equals(message.ext().get("event"))
                || "INTERNET_EXCEPTION_EVENT".equals(message.ext().get("event"))
                || "SATISFACTION_EVENT".equals(message.ext().get("event"))
                || "CURRENT_STATUS".equals(message.ext().get("event"))
                || "CLICK_INTERACTIVE_BACK_EVENT".equals(message.ext().get("event"))
                || "RECALL_MESSAGE_EVENT".equals(message.ext().get("event"))
        ) {
            return true;
        }
        return false;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        synchronized (messageListeners) {
            // Because the loop is inside the try, an exception from one listener is printed and
            // the listeners after it do not get this event; every dispatch method below behaves
            // the same way.
            try {
                // Removal runs first, but the list passed to listeners is left unchanged, so
                // listeners still see the removed messages in it.
                deleteMessages(messages);
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onMessageReceived(messages);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        synchronized (messageListeners) {
            try {
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onCmdMessageReceived(messages);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        synchronized (messageListeners) {
            try {
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onMessageRead(messages);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        synchronized (messageListeners) {
            try {
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onMessageDelivered(messages);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        synchronized (messageListeners) {
            try {
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onMessageRecalled(messages);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        synchronized (messageListeners) {
            try {
                for (CMMsgListener listener : new ArrayList<CMMsgListener>(messageListeners)) {
                    listener.onMessageChanged(message, change);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void addMessageListener(CMMsgListener listener) {
        if(listener == null){
            return;
        }
        // Duplicates are skipped by equals, so a listener added twice is still notified once per
        // event.
        if(!messageListeners.contains(listener)){
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(CMMsgListener listener) {
        if(listener == null){
            return;
        }
        // Removes the first equal entry; since add skips duplicates, one call fully unregisters a
        // listener.
        messageListeners.remove(listener);
    }

    /**
     * This SDK callback and the ones below do nothing, so such events never reach CMMsgListener
     * implementations.
     */
    @Override
    public void onCustomMessageReceived(List<EMMessage> messages) {

    }
    @Override
    public void onAllContactsStatusList(Map<String, String> map) {

    }

    @Override
    public void onQueryUserStatusList(Map<String, String> map) {

    }
    @Override
    public void onContactStatusChanged(Map<String, String> map) {
    }
    @Override
    public void onNoticeList(Map<String, String> map) {

    }

}
