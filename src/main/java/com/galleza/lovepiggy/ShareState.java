package com.galleza.lovepiggy;

/**
 * The share in progress: which kind of content is being shared (0, the default, a profile or
 * page link), read by the share result listeners to pick the message they post.
 */
public final class ShareState {

    private static final ShareState INSTANCE = new ShareState();

    public volatile int shareType;

    private ShareState() {
    }

    public static ShareState getInstance() {
        return INSTANCE;
    }
}
