/*
 * Shared event fields; each subclass constructor sets type to its own code, from 1 to 12.
 */
package com.melvera.rtc.conference.event;

public class ConfEvent {
    public int type;
    public String confId;
    public String confName;
}
