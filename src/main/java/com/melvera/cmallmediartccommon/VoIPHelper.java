/*
 * Registers the shared VoIPCallback instance as the VoIPManager call listener.
 */
package com.melvera.cmallmediartccommon;

import com.melvera.rtc.voip.VoIPManager;

public enum VoIPHelper {
    INSTANCE;

    public void initVoIP() {
        VoIPManager.setVoIPCallListener(VoIPCallback.VOIP_CALLBACK);
    }
}
