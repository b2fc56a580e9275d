/*
 * Public record of an activity name, an event type and a time value, all left mutable after
 * construction.
 */
package com.galleza.lovepiggy;

public class EventRecord {
    public String activityName;
    public String eventType;
    public long time;

    /**
     * Leaves time at its default of 0, so callers needing a time must use the three-argument form
     * or set the field.
     */
    public EventRecord(String activityName, String eventType) {
        this.activityName = activityName;
        this.eventType = eventType;
    }

    public EventRecord(String activityName, String eventType, long time) {
        this.activityName = activityName;
        this.eventType = eventType;
        this.time = time;
    }
}
