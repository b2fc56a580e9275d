package com.galleza.lovepiggy;

/**
 * Readies a share panel for a share about to start: a new share session stamp, so the share's
 * result tracking (ShareTracker.trackResult) pairs with this share.
 */
public final class ShareViewHelper {

    private ShareViewHelper() {
    }

    public static void prepare(Object panel) {
        ShareTracker.setSessionTimestamp(String.valueOf(System.currentTimeMillis()));
    }
}
