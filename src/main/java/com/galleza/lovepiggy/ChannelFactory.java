package com.galleza.lovepiggy;

/**
 * Makes the connection for a spec, with its listeners added.
 */
public interface ChannelFactory {
    Channel create(ChannelSpec spec);
}
