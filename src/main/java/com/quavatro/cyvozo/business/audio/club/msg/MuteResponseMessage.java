package com.quavatro.cyvozo.business.audio.club.msg;

/**
 * The reply to a mute request: the user (userid) and the state now in force (mute, 1 is muted).
 */
public class MuteResponseMessage {
    public int userid;
    public int mute;
}
