package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Reports mic link events of the own push (the start of a push on a seat) to the log.
 */
public final class LinkReporter {

    private static final LinkReporter INSTANCE = new LinkReporter();

    private LinkReporter() {
    }

    public static LinkReporter getInstance() {
        return INSTANCE;
    }

    public void onLinkStart(String liveId, int slot) {
        IKLog.i("LinkReporter", "link start liveId=" + liveId + " slot=" + slot);
    }
}
