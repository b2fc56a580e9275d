package com.galleza.lovepiggy;

/**
 * Event posted on the app's bus when the device's connectivity changes: whether a network is
 * connected now.
 */
public class ActivityChooserModel$ActivityChooserModelClient {

    public final boolean connected;

    public ActivityChooserModel$ActivityChooserModelClient(boolean connected) {
        this.connected = connected;
    }
}
