package com.galleza.lovepiggy;

/**
 * Limits of chat messages. No setting of the server reaches the app, so the longest voice message
 * stays at its default of 60 seconds.
 */
public class isStateValid {

    private static final isStateValid INSTANCE = new isStateValid();

    private int maxVoiceSeconds = 60;

    public static isStateValid cancel() {
        return INSTANCE;
    }

    /** The longest voice message, in seconds. */
    public int INotificationSideChannel$Default() {
        return maxVoiceSeconds;
    }
}
