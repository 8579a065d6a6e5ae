/*
 * Receives pushed agent command messages and batch results, each tagged with a serial number.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.ECMcmCmdMessage;

public interface ICustomerServiceCallback {

    public abstract void onPushCommand(int serialNo, ECMcmCmdMessage message);

    public abstract void onCustomerBatch(int serialNo, int ret);


}
