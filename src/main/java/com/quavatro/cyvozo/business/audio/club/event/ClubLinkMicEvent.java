package com.quavatro.cyvozo.business.audio.club.event;

/**
 * The user went on the mic.
 */
public class ClubLinkMicEvent {
}
