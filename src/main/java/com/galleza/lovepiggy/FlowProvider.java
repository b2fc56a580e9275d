/*
 * Hands out the Channel stored in ChannelHolder.holder, read again on every call.
 */
package com.galleza.lovepiggy;

class FlowProvider {
    Channel channel() {
        return ChannelHolder.holder.get();
    }
}
