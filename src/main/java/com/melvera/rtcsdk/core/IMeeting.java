/*
 * Single-method hook through which an inner push message is handed on.
 */
package com.melvera.rtcsdk.core;

public interface IMeeting {

    public void call(ECPushMsgInner msg);

}
