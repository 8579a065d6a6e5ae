/*
 * Carries a VoIP connection state paired with its ECError; both fields are public and can be
 * reassigned.
 */
package com.melvera.cmallmediartccommon;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;

public class VoIPLoginStatusEvent {
    public ECDevice.ECConnectState state;
    public ECError error;

    public VoIPLoginStatusEvent(ECDevice.ECConnectState state, ECError error) {
        this.state = state;
        this.error = error;
    }
}
