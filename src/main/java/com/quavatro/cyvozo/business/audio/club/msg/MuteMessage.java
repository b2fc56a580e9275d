package com.quavatro.cyvozo.business.audio.club.msg;

/**
 * A mute change made on a user's seat: the user (op_uid) and the new state (mute, 1 is muted).
 */
public class MuteMessage {
    public int op_uid;
    public int mute;
}
