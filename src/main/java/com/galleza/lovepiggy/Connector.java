package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

/**
 * Opens and holds the channel of a {@link BaseConnection}.
 */
public interface Connector {

    void connect(Bootstrap bootstrap, BaseConnection connection);

    boolean isConnecting();

    void close();

    /**
     * The active channel, or null.
     */
    @Nullable
    Channel getChannel();
}
