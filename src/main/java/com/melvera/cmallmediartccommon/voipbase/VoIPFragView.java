/*
 * View contract that VoIPPresenter drives: call-progress messages, the calling view, hints, one
 * callback for each kind of failure, and finishAll to close the screen.
 */
package com.melvera.cmallmediartccommon.voipbase;

import com.melvera.cmallmediartcbase.base.BaseView;

public interface VoIPFragView extends BaseView {
    void showCallingView();

    //通话时间
    void callDurationMsg();

    void setProceedingCallMsg(int stringID);

    void setAlertingCallMsg(int stringID);

    void setCallHint(int stringID);

    void incomingCanceled();

    void finishAll();

    void outgoingFail();

    /**
     * 当系统返回错误码为171514时，表示没有拨号权限
     */
    void voipFailureWithoutPermission();

    void outgoingReject();

    void remoteBusy();
}
