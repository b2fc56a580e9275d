package com.galleza.lovepiggy;

/**
 * Where a conn message is sent from; messages are built with the default one.
 */
public enum AttrRes {
    /** The default: the app's own long connection. */
    INotificationSideChannel
}
