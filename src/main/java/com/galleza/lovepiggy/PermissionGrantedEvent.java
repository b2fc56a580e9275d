package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the permissions of a request were granted: the request code, and
 * the first permission when the sender names one.
 */
public class PermissionGrantedEvent {

    public final int requestCode;
    public final String permission;

    public PermissionGrantedEvent(int requestCode) {
        this(requestCode, null);
    }

    public PermissionGrantedEvent(int requestCode, String permission) {
        this.requestCode = requestCode;
        this.permission = permission;
    }
}
