package com.galleza.lovepiggy;

/**
 * Whether a room's emoji wall is live: set while an emoji manager exists (from its onCreate to its
 * onDestroy).
 */
public final class EmojiConfig {
    private static final EmojiConfig INSTANCE = new EmojiConfig();

    private volatile boolean loading;

    private EmojiConfig() {
    }

    public static EmojiConfig getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
