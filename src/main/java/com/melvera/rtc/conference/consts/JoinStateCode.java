/*
 * JoinState compares these four join codes by exact value, never bit by bit.
 */
package com.melvera.rtc.conference.consts;

public interface JoinStateCode {
    int STATE_NONE = 0x80;
    int STATE_VOICE = 0xC0;
    int STATE_VIDEO = 0x84;
    int STATE_ALL = 0xC4;
}
