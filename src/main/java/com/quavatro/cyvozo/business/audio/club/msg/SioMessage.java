package com.quavatro.cyvozo.business.audio.club.msg;

/**
 * The result part of a long-connection reply: the error code ("err", 0 is success) and its text
 * ("c").
 */
public class SioMessage {
    public int err;
    public String msg;

    public SioMessage(int err, String msg) {
        this.err = err;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return err == 0;
    }

    @Override
    public String toString() {
        return "SioMessage{err=" + err + ", msg='" + msg + "'}";
    }
}
