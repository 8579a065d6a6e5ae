/*
 * Event object wrapping a VoIPStateHelper call record in a public field.
 */
package com.melvera.cmallmediartccommon.voipbase;

public class VoIPStateHelperEvent {
    public VoIPStateHelper voIPStateHelper;

    public VoIPStateHelperEvent(VoIPStateHelper voIPStateHelper) {
        this.voIPStateHelper = voIPStateHelper;
    }
}
