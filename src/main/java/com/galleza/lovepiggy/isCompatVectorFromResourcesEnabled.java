package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the mic-apply state of the room changes; INotificationSideChannel
 * is the number the link button shows for it (the applicant count on a manager's button).
 */
public class isCompatVectorFromResourcesEnabled {
    public final int INotificationSideChannel;

    public isCompatVectorFromResourcesEnabled(int value) {
        this.INotificationSideChannel = value;
    }
}
