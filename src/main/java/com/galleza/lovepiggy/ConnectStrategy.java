/*
 * Contract for opening a Netty connection from a Bootstrap, whose address and outcome callbacks go
 * through a ConnSource.
 */
package com.galleza.lovepiggy;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

public interface ConnectStrategy {
    void connect(Bootstrap bootstrap, ConnSource connSource);

    boolean isConnecting();

    void disconnect();

    Channel getChannel();
}
