package com.quavatro.cyvozo.business.audio.club.event;

/**
 * The user left the mic.
 */
public class ClubQuitMicEvent {
}
