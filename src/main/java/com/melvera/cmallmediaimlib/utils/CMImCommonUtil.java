/*
 * Static helpers that build an expression text message, map an integer chat type to a conversation
 * type, and read the silence flag.
 */
package com.melvera.cmallmediaimlib.utils;

import com.melvera.coreim.chat.EMConversation;
import com.melvera.coreim.chat.EMMessage;

public class CMImCommonUtil {
    /**
     * The text is the action in square brackets, so action smile gives [smile]. The id attribute
     * is set only when expressionId is non-null, while the big-expression flag is always set.
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String action, String expressionId) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + action + "]", toChatUsername);
        if (expressionId != null){
            message.setAttribute("em_expression_id", expressionId);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // 1 maps to Chat, 2 to GroupChat, and every other value, such as 0 or 3, to ChatRoom.
        if(chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if(chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    //判断是否是静默消息，消息不需要通知
    public static boolean isSilentMessage(EMMessage message){
        // A message without the attribute counts as not silent.
        return message.getBooleanAttribute("em_ignore_notification",false);
    }

}
