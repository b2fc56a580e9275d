package com.quavatro.cyvozo.business.room.entity;

/**
 * The "follow the host" hint in the chat: its text (c), how many seconds after entering it shows
 * (tm) and its style (sty).
 */
public class FollowHintModel {
    public String tip;
    public int delayTime;
    public int type;
}
