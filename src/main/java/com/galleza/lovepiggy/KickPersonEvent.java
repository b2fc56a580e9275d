package com.galleza.lovepiggy;

/**
 * The current user was removed from the room: the seconds until the room closes for them and the
 * hint shown in the kick dialog.
 */
public class KickPersonEvent {
    public final long leaveSecond;
    public final String hint;

    public KickPersonEvent(long leaveSecond, String hint) {
        this.leaveSecond = leaveSecond;
        this.hint = hint;
    }
}
