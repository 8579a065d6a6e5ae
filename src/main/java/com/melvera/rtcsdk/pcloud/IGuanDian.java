/*
 * Declares call hooks for enabling data processing per VoIP number, stopping incoming media and
 * looking up call sids.
 */
package com.melvera.rtcsdk.pcloud;

import com.melvera.rtcsdk.ECVoIPCallManager;

public interface IGuanDian {
    public void setProcessDataEnabled(String voipNo, boolean mode, boolean isPreEncodeData, ECVoIPCallManager.OnCallProcessDataListener listener);
    public void stopIncomingMedia();
    public String getCallSid(String callId);
}
