/*
 * Declares abstract operations whose parameters are named as connection pools, addresses, stream
 * allocations, SSL sockets, routes and header builders, with overloads told apart only by their
 * argument types. Callers reach one implementation through the static INotificationSideChannel
 * field. That field is null until assigned, so any call made through it before then throws
 * NullPointerException.
 */
package com.galleza.lovepiggy;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public abstract class applyThumbTint {

    public abstract makeLayout GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(
            getActivityIcon call, updateIntent request, getSplitTrack connection, setQueryRefinement streamAllocation);

    public abstract boolean cancel(getActivityIcon connectionPool, makeLayout connection);

    public abstract Socket GiftWishUploadImageAdapter(getActivityIcon connectionPool,
                                                        updateIntent address, getSplitTrack streamAllocation);

    public abstract void cancelAll(getActivityIcon connectionPool, makeLayout connection);

    /**
     * The isFallback flag lets one implementation configure the same socket differently on a retry
     * path.
     */
    public abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getDefaultIcon1 builder, SSLSocket sslSocket, boolean isFallback);

    public abstract IOException cancel(ShareActionProvider$ShareMenuItemOnMenuItemClickListener route, IOException e);

    /**
     * Returns a boolean comparison of two updateIntent values; the implementation decides what
     * counts as a match.
     */
    public abstract boolean cancelAll(updateIntent a, updateIntent b);

    public abstract getShowText INotificationSideChannel(getActivityIcon connectionPool);

    public abstract void GiftWishUploadImageAdapter(convertToString.cancel builder, String line, String value);

    public abstract void cancel(convertToString.cancel builder, String value);

    public abstract int cancelAll(SwitchCompat.cancel settings);

    /**
     * Static and shared, so a reassignment changes the implementation every caller uses.
     */
    public static applyThumbTint INotificationSideChannel;
}
