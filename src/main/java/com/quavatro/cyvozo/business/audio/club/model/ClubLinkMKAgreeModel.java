package com.quavatro.cyvozo.business.audio.club.model;

/**
 * A seat offer was accepted: the seat (slt) and the link list version it belongs to.
 */
public class ClubLinkMKAgreeModel {
    public int slt;
    public long version;
}
