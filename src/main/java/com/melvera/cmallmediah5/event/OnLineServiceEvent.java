package com.melvera.cmallmediah5.event;

/**
 * A request of the online-service page (see ServiceActions), posted on the EventBus.
 */
public class OnLineServiceEvent {

    private final String eventType;

    public OnLineServiceEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
