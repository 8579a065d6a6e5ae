/*
 * Event object carrying a call duration in a public field.
 */
package com.melvera.cmallmediartccommon.voipbase;

public class VoIPCallTimeEvent {

    public int duration;

    public VoIPCallTimeEvent(int duration) {
        this.duration = duration;
    }
}
