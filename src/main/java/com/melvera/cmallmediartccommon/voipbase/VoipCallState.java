package com.melvera.cmallmediartccommon.voipbase;

/**
 * 自定义通话状态
 */
public enum VoipCallState {
    PROCEEDING,
    ALERTING,
    ANSWERED,
    SELF_HANG_UP,//主动挂断
    SELF_CANCEL,//主叫取消
    TIMEOUT, //呼叫超时
    REMOTE_REFUSE, //对方拒绝
    SELF_REFUSE, //自己拒绝
    REMOTE_HANG_UP, //对方挂断
    REMOTE_BUSY, //对方忙
    PROCEEDING_FAILURE,  //呼叫失败
    ALERTING_FAILURE,  //被叫失败
    FAILURE,//其他情况的失败
    ALL_RELEASE,//挂断,不需要处理
    /**
     * Failure with code 171514, which per VoIPFragView means no dialing permission.
     */
    FAILURE_171514;
}
