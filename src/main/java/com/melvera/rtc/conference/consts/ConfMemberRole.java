/*
 * Integer codes for a member's role: host, administrator or ordinary member.
 */
package com.melvera.rtc.conference.consts;

public interface ConfMemberRole {
    int ROLE_MASTER = 1; // 主持人
    int ROLE_ADMIN = 2; // 管理员
    int ROLE_MEMBER = 3; // 普通成员
}
