package com.quavatro.cyvozo.business.audio.club.entity;

/**
 * One stage of make-friend mode, as the room mode messages list them: its stage number, its key
 * (e.g. "express", "startOrEnd") and the text the seat area shows for it.
 */
public class FriendStepsModel {
    public int stage;
    public String name;
    public String desc;
}
