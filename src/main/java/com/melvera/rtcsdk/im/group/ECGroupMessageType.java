package com.melvera.rtcsdk.im.group;

/**
 * Kinds of group notices.
 */
public enum ECGroupMessageType {

    PROPOSE,
    INVITE,
    REMOVE_MEMBER,
    QUIT,
    DISMISS,
    JOIN,
    REPLY_INVITE,
    REPLY_JOIN,
    MODIFY_GROUP,
    MODIFY_GROUP_MEMBER,
    CHANGE_ADMIN,
    CHANGE_MEMBER_ROLE,
    ANONYMITY,
    INVITE_ALL,
    INVITE_PUSH_MANAGER,
    AGREE_PUSH_ALL,
}
