package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Adds users to and removes them from the current user's blacklist. Looked up through
 * {@link ServiceLocator}; the default is {@link BlacklistServiceImpl}.
 */
public interface BlacklistService {

    /**
     * liveId is the room the user was blocked from (null or empty outside a room); from names the
     * screen that asked.
     */
    void addToBlacklist(Context context, int uid, String liveId, RequestCallback callback, String from);

    void removeFromBlacklist(Context context, int uid, RequestCallback callback);
}
