package com.melvera.rtc.conference.consts;

/**
 * 0 has no bit. ConfInfo.checkState matches a 0 input only against a 0 state.
 */
public interface ConfState {
    // 会议状态
    int STATE_NOT_START = 0; // 未开始
    int STATE_IN_PROGRESS = 1; // 进行中
    int STATE_LOCKED = 2; // 已锁定
}
